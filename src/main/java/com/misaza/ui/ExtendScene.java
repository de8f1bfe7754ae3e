/*
 * Base scene that binds each touch area on action-down; its popup and transition hooks do nothing
 * and report 0.
 */
package com.misaza.ui;

import org.andengine.entity.scene.Scene;

public class ExtendScene extends Scene{
	public void showPopup(){		
	}
	
	public float transitionIn(){		
		return 0;		
	}
	
	public float transitionOut(){		
		return 0;		
	}

	public ExtendScene() {
		this.setTouchAreaBindingOnActionDownEnabled(true);
	}
}
