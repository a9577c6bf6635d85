/*
 * Runnable that initialises the paints used by CurveDrawer and then the valid task list for the
 * sign-in credit task type.
 */
package com.dradenix.mjweather.activity.main;

import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.util.draw.CurveDrawer;

class ValidTaskInitRunnable implements Runnable {
	final MainActivity									activity;
	ValidTaskInitRunnable (MainActivity a){
		activity = a;
	}
	@Override
		public void run() {
			CurveDrawer.initPaints();
			CreditTaskHelper.initTaskValidList(CreditTaskType.SIGN_IN);
		}
}
