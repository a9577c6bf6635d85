package com.dradenix.mjweather.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5加密算法
 */
public class MD5Util {
	/**
	 * Used to build output as Hex
	 */
	protected static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	public static String md5Salted(String password) {
		return md5(password + "_moji");
	}

	/**
	 * MD5算法
	 *
	 * @param code 待加密的字符串
	 * @return 加密后的字符串
	 */
	public static String md5(String code) {
		byte[] hash = null;
		try {
			MessageDigest dig = MessageDigest.getInstance("MD5");
			dig.update(code.getBytes(Charset.forName("UTF-8")));
			hash = dig.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytesToHexUpper(hash);
	}

	/**
	 * byte转16进制大写字符串
	 */
	private static String bytesToHexUpper(byte[] bytes) {
		StringBuffer hexString = new StringBuffer("");
		String stmp = "";
		for (byte aByte : bytes) {
			stmp = (Integer.toHexString(aByte & 0xFF));
			if (stmp.length() == 1) {
				hexString.append("0" + stmp);
			} else {
				hexString.append(stmp);
			}
		}
		return hexString.toString().toUpperCase();
	}

	/**
	 * 获取文件的MD5值
	 *
	 * @return 成功返回MD5文件值, 失败返回null
	 */
	public static String md5File(File file) {
		String ret = null;
		FileInputStream fis = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			fis = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int length = -1;
			while ((length = fis.read(buffer)) != -1) {
				messageDigest.update(buffer, 0, length);
			}
			ret = digestToHex(messageDigest.digest());
			return ret;
		} catch (Exception ex) {
			ex.printStackTrace();
			return ret;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Covert a binary MD5 byte array into a hex encoded string
	 */
	private static String digestToHex(byte[] bytes) {
		return bytesToHex(bytes, 0, bytes.length);
	}

	/**
	 * Covert an array of bytes to a hex encoded string starting at offset and
	 * continuing for length bytes
	 */
	private static String bytesToHex(byte[] bytes, int offset, int length) {
		StringBuffer sb = new StringBuffer(length * 2);
		int count = offset + length;

		for (; offset < count; offset++)
			appendHexByte(bytes[offset], sb);

		return sb.toString();
	}

	/**
	 * Hex encode (as ASCII) the specified byte and append it to a StringBuffer
	 */
	private static void appendHexByte(byte b, StringBuffer sb) {
		char h = HEX_DIGITS[(b & 0xF0) >> 4];
		char l = HEX_DIGITS[b & 0xF];

		sb.append(h);
		sb.append(l);
	}
}
