/*
 * Holds a mutable integer rectangle with right and bottom exclusive, plus a zOrder for stacking.
 * The rectangle can be offset, copied, scaled and compared, and written to or read from a Parcel
 * field by field.
 */
package com.dradenix.mjweather.view.avatar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Integer rectangle of the avatar layout (cut point, hot spots, assist images), with the
 * stacking of an assist image: zOrder 0 puts it below the avatar, anything else above.
 */
public class AdRect implements Parcelable {

	public static final Parcelable.Creator CREATOR = new AdRectCreator();

	public int left;
	public int top;
	public int right;
	public int bottom;
	/**
	 * zOrder is parcelled, but set, equals and hashCode ignore it.
	 */
	public int zOrder;

	public AdRect() {
	}

	public AdRect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Negative when the edges are out of order.
	 */
	public final int width() {
		return right - left;
	}

	public final int height() {
		return bottom - top;
	}

	/**
	 * A rectangle with left >= right or top >= bottom contains no point.
	 */
	public boolean contains(int x, int y) {
		return left < right && top < bottom && x >= left && x < right && y >= top && y < bottom;
	}

	public void offset(int dx, int dy) {
		left += dx;
		top += dy;
		right += dx;
		bottom += dy;
	}

	public void set(AdRect src) {
		left = src.left;
		top = src.top;
		right = src.right;
		bottom = src.bottom;
	}

	/** Scales all edges, rounding towards the inside of the rectangle. */
	public void scaleRoundIn(float scale) {
		if (scale != 1.0f) {
			left = (int) Math.ceil(left * scale);
			top = (int) Math.ceil(top * scale);
			right = (int) Math.floor(right * scale);
			bottom = (int) Math.floor(bottom * scale);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof AdRect)) {
			return false;
		}
		AdRect r = (AdRect) o;
		return left == r.left && top == r.top && right == r.right && bottom == r.bottom;
	}

	@Override
	public int hashCode() {
		return 31 * (31 * (31 * left + top) + right) + bottom;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(left);
		out.writeInt(top);
		out.writeInt(right);
		out.writeInt(bottom);
		out.writeInt(zOrder);
	}

	public void readFromParcel(Parcel in) {
		left = in.readInt();
		top = in.readInt();
		right = in.readInt();
		bottom = in.readInt();
		zOrder = in.readInt();
	}
}
