/*
 * Ball subclass for the puck, drawn centred on its position with radius 12 times the display
 * scale, e.g. 24 at scale 2; setRadius lets callers change it later.
 */
package com.calsatia.suoxiao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

public class Puck extends Ball
{
	private static final int STANDARD_RADIUS = 12;
	
	public Puck(float scale) {
		super(0, 0);
		radius = STANDARD_RADIUS * scale;
	}
	
	public void setBitmap(Bitmap bw) {
		this.bmpWrapper = bw;
		this.width = bmpWrapper.getWidth();
		this.height = bmpWrapper.getHeight();
	}

	@Override
	public void onDraw(Canvas c) {
		// Half-sizes use integer division, so an odd-sized bitmap sits half a pixel toward the
		// lower right.
		c.drawBitmap(bmpWrapper, position.x - width / 2, 
								 position.y - height / 2, null);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	public void setRadius(float radius){
		this.radius = radius;
	}

	public float getRadius(){
		return radius;
	}
}
