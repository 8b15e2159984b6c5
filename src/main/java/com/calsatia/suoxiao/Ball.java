package com.calsatia.suoxiao;

/**
 * A round piece: its position is the centre and radius the collision radius.
 */
public abstract class Ball extends GameObject {
	protected float radius;

	public Ball(int width, int height) {
		super(width, height);
	}
}
