/*
 * Encrypts a string with RSA under the public key of an X.509 certificate read from the app assets
 * and returns the ciphertext as Base64 text.
 */
package com.dradenix.mjweather.util;

import android.content.Context;
import android.util.Base64;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

/**
 * 证书工具类
 */
public abstract class CertificateCoder {

	/**
	 * Flag 0 is Base64.DEFAULT, which keeps padding and breaks the output into lines.
	 */
	public static String encodeBase64(byte[] bs) {
		return Base64.encodeToString(bs, 0);
	}

	// Encrypts the data with the public key of the bundled X.509 certificate
	public static String encryptWithCertificate(String data, Context context) throws Exception {
		CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509");
        InputStream in = context.getAssets().open("mojicert.cer");
        Certificate cert = certificatefactory.generateCertificate(in);
        in.close();
		PublicKey publickey = cert.getPublicKey();
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publickey);
		// PKCS#1 padding limits one block to the key size minus 11 bytes, so longer UTF-8 input
		// makes doFinal throw.
		byte[] cipherbytes = cipher.doFinal(data.getBytes(Charset.forName("UTF-8")));
		return encodeBase64(cipherbytes);
	}
}
