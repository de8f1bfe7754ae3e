// Stand-in for AndEngine's FillResolutionPolicy: the camera is stretched over the whole view,
// which is how Engine.onTouch maps touches.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
