/*
 * Renders its vector of ActorDot instances onto the given canvas, one after another, on each draw
 * call.
 */
package com.dradenix.mjweather.util.airnut.animation;

import android.graphics.Canvas;

import java.util.Vector;

public class Layer2 {
	
	private Vector<ActorDot> dots = new Vector<ActorDot>();
	public void draw(Canvas canvas)
	{
		for(ActorDot dot : dots) {
			dot.draw(canvas);
		}
	}
}
