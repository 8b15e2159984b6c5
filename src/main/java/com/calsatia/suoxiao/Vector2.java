package com.calsatia.suoxiao;

/**
 * A position or velocity on the game field, in pixels (velocity in pixels per millisecond).
 */
public class Vector2 {
	public float x;
	public float y;

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
