/*
 * Ball subclass drawn from its top-left corner at x1,y1, with x2,y2 the bottom-right corner taken
 * from the bitmap size, so setBitmap must precede setXY. Its radius is 100 times the display
 * scale, or 1.5 times that when long: scale 1.5 gives 150 and 225.
 */
package com.calsatia.suoxiao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

public class Mallet extends Ball
{
	protected float x1;
	protected float y1;
	protected float x2;
	protected float y2;
	
	private float scale;
	
	private static final int STANDARD_RADIUS = 100;

	public Mallet(float scale) {
		super(0, 0);
		
		radius = STANDARD_RADIUS * scale;
		this.scale = scale;
	}
	
	public void setBitmap(Bitmap bw) {
		this.bmpWrapper = bw;
		this.width = bmpWrapper.getWidth();
		this.height = bmpWrapper.getHeight();
	}
	
	public void setXY(float x, float y){
		x1 = x;
		y1 = y;
		x2 = width + x;
		y2 = height + y;
	}
	
	@Override
	public void onDraw(Canvas c) {
		c.drawBitmap(bmpWrapper, x1, y1, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public void setDefaultRadius() {
		radius = STANDARD_RADIUS * scale;
	}
	
	public void setLongRadius() {
		radius = STANDARD_RADIUS * scale * 1.5f;
	}
}
