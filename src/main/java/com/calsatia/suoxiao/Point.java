package com.calsatia.suoxiao;

/**
 * One brick cell: top-left (x, y) and bottom-right (x1, y1) corners.
 */
public class Point {
	public int x;
	public int y;
	public int x1;
	public int y1;

	public void setXY(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
