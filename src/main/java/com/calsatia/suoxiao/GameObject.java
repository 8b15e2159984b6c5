/*
 * Base for drawable, touchable pieces: stores bitmap and size and gives each instance its own
 * velocity and position vectors, while subclasses supply drawing and touch handling.
 */
package com.calsatia.suoxiao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class GameObject {
	protected Bitmap bmpWrapper;
	protected int width;
	protected int height;
	
	protected Vector2 velocity;
	protected Vector2 position;

	public GameObject(int width, int height) {
		this.width = width;
		this.height = height;
		
		velocity = new Vector2();
		position = new Vector2();
	}
	
	public abstract void onDraw(Canvas c);
	public abstract boolean onTouchEvent(MotionEvent event);

}
