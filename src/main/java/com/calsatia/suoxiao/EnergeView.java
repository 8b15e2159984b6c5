package com.calsatia.suoxiao;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A falling gift: top-left (x, y), bottom-right (x1, y1), and the effect type it gives when
 * caught.
 */
public class EnergeView {
	public float x;
	public float y;
	public float x1;
	public float y1;
	public int type;

	private Bitmap bitmap;

	public EnergeView(float x, float y, Bitmap bitmap) {
		this.bitmap = bitmap;
		this.x = x;
		x1 = x + bitmap.getWidth();
		setY(y);
	}

	public void setY(float y) {
		this.y = y;
		y1 = y + bitmap.getHeight();
	}

	public void onDraw(Canvas c) {
		c.drawBitmap(bitmap, x, y, null);
	}
}
