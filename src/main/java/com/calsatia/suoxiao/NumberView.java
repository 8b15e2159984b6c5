/*
 * Draws an integer as a fixed number of digits cut from a strip bitmap of ten equal glyphs, 0 to
 * 9; call setBitmap and setLength before setXY, which needs glyph width and length.
 */
package com.calsatia.suoxiao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class NumberView {

	private Bitmap mNumberBmp;
	/**
	 * Holds at most 8 digits, so length must not exceed 8.
	 */
	private int[] mNumber = new int[8];
	private Rect[] dest = new Rect[10];
	private Rect[] src = new Rect[10];
	private int mWidth;
	private int mHeight;
	private int length;

	public void setBitmap(Bitmap bmp){
		mNumberBmp = bmp;
		mWidth = mNumberBmp.getWidth() / 10;
		mHeight = mNumberBmp.getHeight();
		setRect();
	}
	
	public void setLength(int length){
		this.length = length;
	}
	
	public void setXY(int x, int y){
		for(int i=0; i<length; i++){
			dest[i] = new Rect(i * mWidth + x, y, (i + 1) * mWidth + x, y + mHeight);
		}
	}
	
	private void setRect(){
		for(int i=0; i<10; i++){
			src[i] = new Rect(i * mWidth, 0, (i + 1) * mWidth, mHeight);
		}
	}
	
	/**
	 * Fills digits from the right, zero-padded and cutting higher digits: with length 4, 57 gives
	 * 0057 and 12345 gives 2345.
	 */
	public void setNumber(int x) {
		int temp = x;
		for(int i = length -1; i >= 0; i--) {
			mNumber[i] = temp % 10;
			temp /= 10;
		}
	}
	
	public void onDraw(Canvas canvas) {
		for (int i = 0; i < length; i++) {
			canvas.drawBitmap(mNumberBmp, src[mNumber[i]], dest[i], null);
		}
	}
}
