// Stand-in for AndEngine's VertexBufferObjectManager: handed to every shape; holds no buffers
// since nothing renders.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
