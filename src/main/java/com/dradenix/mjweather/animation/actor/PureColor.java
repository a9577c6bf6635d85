/*
 * Fills the whole canvas with one fixed ARGB colour on every draw, ignoring position, bitmap and
 * paint, so it tints whatever was drawn on the canvas before it.
 */
package com.dradenix.mjweather.animation.actor;

import android.content.Context;
import android.graphics.Canvas;

import com.dradenix.mjweather.animation.base.Actor;
import com.dradenix.mjweather.animation.util.XMLActorData;

public class PureColor extends Actor {

    public PureColor(Context ctx, int actorType, float layerIndex, XMLActorData data) {
        super(ctx, actorType, layerIndex, data);
    }

    @Override
    public void draw(Canvas canvas)
    {
        canvas.drawARGB(0x72, 0xCC, 0x85, 0x39);
    }
}
