/*
 * Holds a pair of float coordinates. Only y has a setter, so outside code cannot change x after
 * construction, but subclasses can.
 */
package com.dradenix.mjweather.data.draw;

/**
 * <p>
 * 横纵坐标为浮点型
 * </p>
 * 
 */
public class FloatPoint {

	protected float dataX;
	protected float dataY;

	public FloatPoint(float x, float y) {
		dataX = x;
		dataY = y;
	}

	public FloatPoint() {
		this(0,0);
	}
	
	public float getX() {
		return dataX;
	}

	public float getY() {
		return dataY;
	}
	
	public void setDataY(float dataY) {
		this.dataY = dataY;
	}
}
