/*
 * Holds one map item's hitbox corner and kind name as plain values, set once in the constructor
 * and only read back through the getters.
 */
package com.misaza.ui;

/**
 * One map item as UiMap reads it: the top-left of its hitbox and its kind name.
 */
public class Items {
	private float x;
	private float y;
	private String name;

	public Items(float x, float y, String name) {
		this.x = x;
		this.y = y;
		this.name = name;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public String getName() {
		return name;
	}
}
