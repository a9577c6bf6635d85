/*
 * Builds, once when the class initializes, the two tables of the standard Base64 alphabet. One
 * maps an ASCII code to its 6-bit value, and the other maps a value back to its character, with
 * '=' as the pad character.
 */
package com.dradenix.mjweather.data.alipay;

public final class Base64 {


    static private char PAD = '=';


    static private byte[] base64Alphabet = new byte[128];


    static private char[] lookUpBase64Alphabet = new char[64];


    static {
        // Every ASCII code starts at -1, so a character outside the alphabet stays marked invalid.
        for (int i = 0; i < 128; i++) {
            base64Alphabet[i] = -1;
        }
        // Each letter or digit maps to its offset plus a base: 'C' gets 2, 'c' gets 2 + 26 = 28,
        // and '5' gets 5 + 52 = 57.
        for (int i = 'Z'; i >= 'A'; i--) {
            base64Alphabet[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            base64Alphabet[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            base64Alphabet[i] = (byte) (i - '0' + 52);
        }

        base64Alphabet['+'] = 62;
        base64Alphabet['/'] = 63;
        // The reverse table mirrors those entries: index 28 yields 'a' + 2 = 'c'.
        for (int i = 0; i <= 25; i++)
            lookUpBase64Alphabet[i] = (char) ('A' + i);

        for (int i = 26, j = 0; i <= 51; i++, j++)
            lookUpBase64Alphabet[i] = (char) ('a' + j);

        for (int i = 52, j = 0; i <= 61; i++, j++)
            lookUpBase64Alphabet[i] = (char) ('0' + j);
        lookUpBase64Alphabet[62] = (char) '+';
        lookUpBase64Alphabet[63] = (char) '/';
    }

}
