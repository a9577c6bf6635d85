/*
 * Wraps two DES ciphers, one for encryption and one for decryption, that share the same 8-byte
 * key, and uses them to stream data between an input stream and a file. newInstance builds the key
 * with toKey from FileUtil.getNativeString() and then calls init. The file methods read the cipher
 * fields, so init must run before them. encryptFile reads ciphertext through a CipherInputStream,
 * while decryptFile writes into a CipherOutputStream over the target file. Errors are logged
 * rather than thrown, except when the String overloads fail to open the source path.
 */
package com.dradenix.mjweather.util;

import com.dradenix.mjweather.util.log.MojiLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
    private static final String TAG = CipherUtil.class.getSimpleName();
    private Cipher encryptCipher;
    private Cipher decryptCipher;
    private static AlgorithmParameterSpec paramSpec = null;
    /**
     * 密匙有8个字节，不足的8位用0补全
     */
    public static CipherUtil newInstance() {
        CipherUtil cipherUtil = new CipherUtil();
        // 加密算法/反馈模式/填充方式
        String transformation = "DES/ECB/PKCS7Padding";
        // The key material is whatever FileUtil.getNativeString() returns, and toKey keeps only
        // its first 8 UTF-8 bytes.
        Key key = cipherUtil.toKey(FileUtil.getNativeString());
        cipherUtil.init(transformation, key);
        return cipherUtil;
    }

    private CipherUtil() {
    }

    /**
     * Copies at most 8 UTF-8 bytes of keyStr into a zero-filled 8-byte array. A 3-byte string
     * fills bytes 0 to 2 and leaves 3 to 7 at zero, while a 12-byte string loses its last 4 bytes.
     */
    public Key toKey(String keyStr) {
        byte salt[] = keyStr.getBytes(Charset.forName("UTF-8"));
        byte[] keyBytes = new byte[8];
        for (int i = 0; i < keyBytes.length && i < salt.length; ++i) {
            keyBytes[i] = salt[i];
        }
        Key key = new SecretKeySpec(keyBytes, "DES");
        return key;
    }

    /**
     * 初始化编码与解码器
     *
     * @param transformation 编码密码方法
     * @param key            编码KEY
     */
    public void init(String transformation, Key key) {
        // Any failure here is only logged, so encryptCipher may already be set while decryptCipher
        // stays null, and later calls then fail inside their own try blocks.
        try {
            encryptCipher = Cipher.getInstance(transformation);
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);
            decryptCipher = Cipher.getInstance(transformation);
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "init Cipher error", e);
        }
    }

    /**
     * 把InputStream里面的数据加密后写入到文件里
     *
     * @param is       数据来源
     * @param FileName 需要写入的文件
     */
    public void encryptFile(InputStream is, String FileName) {
        // A null stream does nothing, and no output file is created.
        if (is != null) {
            FileOutputStream fos = null;
            CipherInputStream cis = null;
            try {
                // Reads from cis return ciphertext, and the final padded block only appears once
                // the source stream reaches its end.
                cis = new CipherInputStream(is, encryptCipher);
                fos = new FileOutputStream(FileName);

                byte[] buf = new byte[1024];
                int numRead;
                while ((numRead = cis.read(buf)) != -1) {
                    fos.write(buf, 0, numRead);
                }
                fos.flush();
            } catch (Exception e) {
                MojiLog.errorWithException(TAG, "do Encrypt File", e);
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                    if (is != null)
                        is.close();
                    if (cis != null)
                        cis.close();
                } catch (IOException e) {
                    MojiLog.errorWithException(TAG, "Close Encrypt file error", e);
                }
            }
        }
    }

    /**
     * The argument named gbk is opened as a source file path, and a missing file throws before
     * anything is written.
     */
    public void encryptFile(String gbk, String FileName) throws FileNotFoundException {
        encryptFile(new FileInputStream(gbk), FileName);
    }

    /**
     * 将解密的文件内容，以字节流复制到新文件
     *
     * @param is          原文件输入流
     */
    public void decryptFile(InputStream is, String newFileFullPath) {
        MojiLog.debug(TAG, "解密文件：" + newFileFullPath);
        if (is != null) {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(is);
                // The CipherOutputStream decrypts as bytes are written. Its close further down
                // finishes the cipher, removes the padding and writes the last block, so the
                // output file is incomplete until that close runs.
                CipherOutputStream cos = new CipherOutputStream(new FileOutputStream(new File(newFileFullPath)), decryptCipher);
                byte[] buf = new byte[1024];
                int b;
                while ((b = bis.read(buf)) != -1) {
                    cos.write(buf, 0, b);
                }
                cos.close();
                bis.close();
                is.close();
            } catch (Exception e) {
                MojiLog.warnWithException(TAG, "解密文件以及拷贝setting文件时出错!  do Decrypt File:" + newFileFullPath, e);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                    MojiLog.errorWithException(TAG, "Close Decrypt file error", e);
                }
            }
        }
    }
    /**
     * A missing source file throws FileNotFoundException here, before decryption starts.
     */
    public void decryptFile(String fileName, String newFileFullPath) throws Exception {
        decryptFile(new FileInputStream(fileName), newFileFullPath);
    }

}
