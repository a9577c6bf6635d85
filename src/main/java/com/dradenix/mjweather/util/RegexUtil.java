/*
 * Static checks for email addresses, 11-digit phone numbers, short digit strings and CJK
 * ideographs, plus masking that hides part of an email or phone number for display. Each method
 * compiles its pattern on every call and keeps no state.
 */
package com.dradenix.mjweather.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {
	
	/**
	 * 判断邮箱
	 */
	public static boolean isEmail(String email) {
		// Accepts a local part of letters, digits, "_", "-" and ".", then dotted domain labels or
		// a bracketed run of three numeric groups, ending in a 2–4 letter or 1–3 digit label and
		// an optional "]".
		Pattern pattern = Pattern
				.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	public static boolean isPhoneNumber(String phoneNumber){
		Pattern pattern = Pattern.compile("\\d{11}");
		if(!TextUtils.isEmpty(phoneNumber)) {
			Matcher matches = pattern.matcher(phoneNumber);
			return matches.matches();
		}
		return  false;
	}

	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("^\\d{1,10}$");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	public static boolean containsChinese(String name) {
		if(Util.isEmpty(name)) {
			return false;
		}
		Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]");
		Matcher matcher = pattern.matcher(name);
			return matcher.find();
	}

	public static String maskEmail(String email) {
		int n = email.indexOf("@");
		String pre = email.substring(0, n);
		if(pre.length() <= 3) {
			pre = "***"+email.substring(n, email.length());
		} else if(pre.length() > 6){
			pre = pre.substring(0, 3)+"***"+email.substring(6, n)+email.substring(n, email.length());
		} else {
			pre = pre.substring(0, 3)+"***"+email.substring(n, email.length());
		}
		if(pre.length() > 12){
			pre = pre.substring(0 , 12) + "...";
		}
		return pre;
	}

	public static String maskPhone(String phoneNumber) {
		// Expects at least 7 chars; "13812345678" becomes "138***5678", four digits hidden behind
		// three stars.
		return Util.isEmpty(phoneNumber) ? "" : phoneNumber.substring(0, 3) + "***" + phoneNumber.substring(7);
	}
}
