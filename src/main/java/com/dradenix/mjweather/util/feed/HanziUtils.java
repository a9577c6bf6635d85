/*
 * Converts a non-negative int up to 109999 into Chinese numerals by writing each digit with its
 * place unit, then trimming trailing zeros, collapsing repeated zeros and dropping a leading 一
 * before 十.
 */
package com.dradenix.mjweather.util.feed;

public class HanziUtils {
    private static String[] unitNames = {"", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿", "千亿", "万亿"};
    private static char[] digitChars = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    /**
     * 将整数转为中文数字，大于109999时返回空串
     *
     * @param num
     * @return
     */
    public static String toChinese(int num) {

        if (num > 109999) {
            return "";
        }
        // 0, 1 and 10 are answered directly without the digit loop.
        if (num == 0) {
            return "零";
        }
        if (num == 1) {
            return "一";
        }
        if (num == 10) {
            return "十";
        }
        String numStr = String.valueOf(num);
        char[] valueChars = numStr.toCharArray();
        int valueLenth = valueChars.length;
        boolean tag = false;
        StringBuilder chineseStr = new StringBuilder();
        for (int i = 0; i < valueLenth; i++) {
            int index = Integer.valueOf("" + valueChars[i]);
            tag = index == 0;
            // The unit is picked by distance from the rightmost digit; in 305 the 3 is two places
            // from the end and gets 百.
            String unitName = unitNames[valueLenth - 1 - i];
            if (!tag) {
                chineseStr.append(digitChars[index]);
                chineseStr.append(unitName);
            } else {
                if (!("0".equals(valueChars[i - 1]))) {
                    chineseStr.append(digitChars[index]);
                }
            }

        }
        //去掉后面的零
        numStr = chineseStr.toString();
        int length = numStr.length();
        // Strips trailing 零, so 一百二十零 becomes 一百二十; the first digit is nonzero, so the string
        // never empties.
        while (numStr.substring(length - 1, length).equals("零")) {
            int len = length - 1;
            numStr = numStr.substring(0, len);
            chineseStr = new StringBuilder(numStr);
            numStr = chineseStr.toString();
            length = numStr.length();
        }
        //去掉连续零
        while (chineseStr.toString().contains("零零")) {
            String s = chineseStr.toString().replace("零零", "零");
            chineseStr = new StringBuilder(s);
        }
        // Drops the leading 一, so 15 reads 十五 and 100000 reads 十万.
        if (chineseStr.toString().startsWith("一十")){
            numStr = new StringBuilder(chineseStr.toString()).toString();
            int i = numStr.length();
            chineseStr = new StringBuilder(numStr.substring(1,i));
        }
        return chineseStr.toString();
    }
}
