/*
 * Maps indexes 0 to 9 onto the ten MESSAGE_LIFE message types, and checks whether any of those
 * types has a non-zero message count in Gl.
 */
package com.dradenix.mjweather.util;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.event.MessageEvent;

public class LifeTypeMessageUtil {

	public static MessageEvent.TYPE getLifeMessageType(final int i) {
		// Any index outside 0 to 9 falls back to this value, so 10 or -1 give the same type as 0.
		MessageEvent.TYPE type = MessageEvent.TYPE.MESSAGE_LIFE_ONE;
		switch (i) {
		case 0:
			type = MessageEvent.TYPE.MESSAGE_LIFE_ONE;
			break;
		case 1:
			type = MessageEvent.TYPE.MESSAGE_LIFE_TWO;
			break;
		case 2:
			type = MessageEvent.TYPE.MESSAGE_LIFE_THREE;
			break;
		case 3:
			type = MessageEvent.TYPE.MESSAGE_LIFE_FOUR;
			break;
		case 4:
			type = MessageEvent.TYPE.MESSAGE_LIFE_FIVE;
			break;
		case 5:
			type = MessageEvent.TYPE.MESSAGE_LIFE_SIX;
			break;
		case 6:
			type = MessageEvent.TYPE.MESSAGE_LIFE_SEVEN;
			break;
		case 7:
			type = MessageEvent.TYPE.MESSAGE_LIFE_EIGHT;
			break;
		case 8:
			type = MessageEvent.TYPE.MESSAGE_LIFE_NINE;
			break;
		case 9:
			type = MessageEvent.TYPE.MESSAGE_LIFE_TEN;
			break;
		default:
			break;
		}
		return type;
	}

	public static boolean hasAnyLifeMessage() {
		boolean has = false;
		// Each of the ten types is visited once, and the loop stops at the first type whose count
		// is non-zero.
		for (int i = 0; i <= 9; i++) {
			final MessageEvent.TYPE type = getLifeMessageType(i);
			final int count = Gl.getMessageNumByType(type);
			if (count != 0) {
				return true;
			}
		}
		return has;
	}
}
