/*
 * Turns numeric alert type codes into drawable resource ids: a colour icon, a gray icon, a share
 * icon, and a background chosen from the code's last digit. It also picks a colour-keyed icon from
 * the colour words in an alert id string. The two SparseIntArray tables are filled once by the
 * static initializer and are only read after that, by getAlertIcon and getGrayAlertIcon, which
 * fall back to dw00 when a code is missing. getAlertInfoById and getShareInfoByIcon never build
 * new objects: each overwrites one static AlertInfo of its own and returns it, so a caller that
 * keeps the result sees it change on the next call to the same method. isPositiveNumber is a
 * separate string check that uses none of this state.
 */
package com.dradenix.mjweather.util;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.dradenix.mjweather.R;

public class AlertUtil {

    /**
     * Returned by every getShareInfoByIcon call; that path only writes shareIcon, so alertIcon
     * here keeps its earlier value, which is -1 unless a caller writes the public field.
     */
    private static final AlertInfo shareIconInfo = new AlertInfo();
    /**
     * Returned by every getAlertInfoById call; that path only writes alertIcon, so shareIcon here
     * stays -1 unless a caller changes it, and all callers share this one object.
     */
    private static final AlertInfo alertIdInfo = new AlertInfo();
    /**
     * Maps an alert type code to a colour icon id; SparseIntArray.get yields 0 for an absent key,
     * and the lookup methods treat 0 as "not found".
     */
    private static SparseIntArray alertIcons;
    /**
     * Holds the same key set as alertIcons, mapped to the gray variants.
     */
    private static SparseIntArray grayAlertIcons;

    static {
        // Codes with the same tens share the icon named for the group's first code, e.g. 11, 12,
        // 13, 14, 15 and 17 all give dw11. Codes that are not listed, such as 16 or 25, have no
        // entry and fall back to dw00.
        alertIcons = new SparseIntArray();
        alertIcons.put(11, R.drawable.dw11);
        alertIcons.put(12, R.drawable.dw11);
        alertIcons.put(13, R.drawable.dw11);
        alertIcons.put(14, R.drawable.dw11);
        alertIcons.put(15, R.drawable.dw11);
        alertIcons.put(17, R.drawable.dw11);
        alertIcons.put(21, R.drawable.dw21);
        alertIcons.put(22, R.drawable.dw21);
        alertIcons.put(23, R.drawable.dw21);
        alertIcons.put(24, R.drawable.dw21);
        alertIcons.put(26, R.drawable.dw21);
        alertIcons.put(28, R.drawable.dw21);
        alertIcons.put(31, R.drawable.dw31);
        alertIcons.put(32, R.drawable.dw31);
        alertIcons.put(33, R.drawable.dw31);
        alertIcons.put(34, R.drawable.dw31);
        alertIcons.put(41, R.drawable.dw41);
        alertIcons.put(42, R.drawable.dw41);
        alertIcons.put(43, R.drawable.dw41);
        alertIcons.put(44, R.drawable.dw41);
        alertIcons.put(51, R.drawable.dw51);
        alertIcons.put(52, R.drawable.dw51);
        alertIcons.put(53, R.drawable.dw51);
        alertIcons.put(54, R.drawable.dw51);
        alertIcons.put(61, R.drawable.dw61);
        alertIcons.put(62, R.drawable.dw61);
        alertIcons.put(63, R.drawable.dw61);
        alertIcons.put(64, R.drawable.dw61);
        alertIcons.put(71, R.drawable.dw71);
        alertIcons.put(72, R.drawable.dw71);
        alertIcons.put(73, R.drawable.dw71);
        alertIcons.put(74, R.drawable.dw71);
        alertIcons.put(81, R.drawable.dw81);
        alertIcons.put(82, R.drawable.dw81);
        alertIcons.put(83, R.drawable.dw81);
        alertIcons.put(84, R.drawable.dw81);
        alertIcons.put(91, R.drawable.dw91);
        alertIcons.put(92, R.drawable.dw91);
        alertIcons.put(93, R.drawable.dw91);
        alertIcons.put(94, R.drawable.dw91);
        alertIcons.put(96, R.drawable.dw91);
        alertIcons.put(101, R.drawable.dw101);
        alertIcons.put(102, R.drawable.dw101);
        alertIcons.put(103, R.drawable.dw101);
        alertIcons.put(104, R.drawable.dw101);
        alertIcons.put(111, R.drawable.dw111);
        alertIcons.put(112, R.drawable.dw111);
        alertIcons.put(113, R.drawable.dw111);
        alertIcons.put(114, R.drawable.dw111);
        alertIcons.put(121, R.drawable.dw121);
        alertIcons.put(122, R.drawable.dw121);
        alertIcons.put(123, R.drawable.dw121);
        alertIcons.put(124, R.drawable.dw121);
        alertIcons.put(131, R.drawable.dw131);
        alertIcons.put(132, R.drawable.dw131);
        alertIcons.put(133, R.drawable.dw131);
        alertIcons.put(134, R.drawable.dw131);
        alertIcons.put(141, R.drawable.dw141);
        alertIcons.put(142, R.drawable.dw141);
        alertIcons.put(143, R.drawable.dw141);
        alertIcons.put(144, R.drawable.dw141);
        alertIcons.put(151, R.drawable.dw151);
        alertIcons.put(152, R.drawable.dw151);
        alertIcons.put(153, R.drawable.dw151);
        alertIcons.put(154, R.drawable.dw151);
        alertIcons.put(161, R.drawable.dw161);
        alertIcons.put(162, R.drawable.dw161);
        alertIcons.put(163, R.drawable.dw161);
        alertIcons.put(164, R.drawable.dw161);
        alertIcons.put(171, R.drawable.dw171);
        alertIcons.put(172, R.drawable.dw171);
        alertIcons.put(173, R.drawable.dw171);
        alertIcons.put(174, R.drawable.dw171);
        alertIcons.put(181, R.drawable.dw181);
        alertIcons.put(182, R.drawable.dw181);
        alertIcons.put(183, R.drawable.dw181);
        alertIcons.put(184, R.drawable.dw181);
        // From 206 upward, codes map one to one to their own icon, except 332, 334 and 336, which
        // share dw332.
        alertIcons.put(206, R.drawable.dw206);
        alertIcons.put(216, R.drawable.dw216);
        alertIcons.put(226, R.drawable.dw226);
        alertIcons.put(236, R.drawable.dw236);
        alertIcons.put(246, R.drawable.dw246);
        alertIcons.put(256, R.drawable.dw256);
        alertIcons.put(266, R.drawable.dw266);
        alertIcons.put(276, R.drawable.dw276);
        alertIcons.put(281, R.drawable.dw281);
        alertIcons.put(296, R.drawable.dw296);
        alertIcons.put(304, R.drawable.dw304);
        alertIcons.put(314, R.drawable.dw314);
        alertIcons.put(321, R.drawable.dw321);
        alertIcons.put(332, R.drawable.dw332);
        alertIcons.put(334, R.drawable.dw332);
        alertIcons.put(336, R.drawable.dw332);

        // Keep these keys in step with alertIcons; a code added to only one table gets dw00 from
        // the other lookup.
        grayAlertIcons = new SparseIntArray();
        grayAlertIcons.put(11, R.drawable.dw11_gray);
        grayAlertIcons.put(12, R.drawable.dw11_gray);
        grayAlertIcons.put(13, R.drawable.dw11_gray);
        grayAlertIcons.put(14, R.drawable.dw11_gray);
        grayAlertIcons.put(15, R.drawable.dw11_gray);
        grayAlertIcons.put(17, R.drawable.dw11_gray);
        grayAlertIcons.put(21, R.drawable.dw21_gray);
        grayAlertIcons.put(22, R.drawable.dw21_gray);
        grayAlertIcons.put(23, R.drawable.dw21_gray);
        grayAlertIcons.put(24, R.drawable.dw21_gray);
        grayAlertIcons.put(26, R.drawable.dw21_gray);
        grayAlertIcons.put(28, R.drawable.dw21_gray);
        grayAlertIcons.put(31, R.drawable.dw31_gray);
        grayAlertIcons.put(32, R.drawable.dw31_gray);
        grayAlertIcons.put(33, R.drawable.dw31_gray);
        grayAlertIcons.put(34, R.drawable.dw31_gray);
        grayAlertIcons.put(41, R.drawable.dw41_gray);
        grayAlertIcons.put(42, R.drawable.dw41_gray);
        grayAlertIcons.put(43, R.drawable.dw41_gray);
        grayAlertIcons.put(44, R.drawable.dw41_gray);
        grayAlertIcons.put(51, R.drawable.dw51_gray);
        grayAlertIcons.put(52, R.drawable.dw51_gray);
        grayAlertIcons.put(53, R.drawable.dw51_gray);
        grayAlertIcons.put(54, R.drawable.dw51_gray);
        grayAlertIcons.put(61, R.drawable.dw61_gray);
        grayAlertIcons.put(62, R.drawable.dw61_gray);
        grayAlertIcons.put(63, R.drawable.dw61_gray);
        grayAlertIcons.put(64, R.drawable.dw61_gray);
        grayAlertIcons.put(71, R.drawable.dw71_gray);
        grayAlertIcons.put(72, R.drawable.dw71_gray);
        grayAlertIcons.put(73, R.drawable.dw71_gray);
        grayAlertIcons.put(74, R.drawable.dw71_gray);
        grayAlertIcons.put(81, R.drawable.dw81_gray);
        grayAlertIcons.put(82, R.drawable.dw81_gray);
        grayAlertIcons.put(83, R.drawable.dw81_gray);
        grayAlertIcons.put(84, R.drawable.dw81_gray);
        grayAlertIcons.put(91, R.drawable.dw91_gray);
        grayAlertIcons.put(92, R.drawable.dw91_gray);
        grayAlertIcons.put(93, R.drawable.dw91_gray);
        grayAlertIcons.put(94, R.drawable.dw91_gray);
        grayAlertIcons.put(96, R.drawable.dw91_gray);
        grayAlertIcons.put(101, R.drawable.dw101_gray);
        grayAlertIcons.put(102, R.drawable.dw101_gray);
        grayAlertIcons.put(103, R.drawable.dw101_gray);
        grayAlertIcons.put(104, R.drawable.dw101_gray);
        grayAlertIcons.put(111, R.drawable.dw111_gray);
        grayAlertIcons.put(112, R.drawable.dw111_gray);
        grayAlertIcons.put(113, R.drawable.dw111_gray);
        grayAlertIcons.put(114, R.drawable.dw111_gray);
        grayAlertIcons.put(121, R.drawable.dw121_gray);
        grayAlertIcons.put(122, R.drawable.dw121_gray);
        grayAlertIcons.put(123, R.drawable.dw121_gray);
        grayAlertIcons.put(124, R.drawable.dw121_gray);
        grayAlertIcons.put(131, R.drawable.dw131_gray);
        grayAlertIcons.put(132, R.drawable.dw131_gray);
        grayAlertIcons.put(133, R.drawable.dw131_gray);
        grayAlertIcons.put(134, R.drawable.dw131_gray);
        grayAlertIcons.put(141, R.drawable.dw141_gray);
        grayAlertIcons.put(142, R.drawable.dw141_gray);
        grayAlertIcons.put(143, R.drawable.dw141_gray);
        grayAlertIcons.put(144, R.drawable.dw141_gray);
        grayAlertIcons.put(151, R.drawable.dw151_gray);
        grayAlertIcons.put(152, R.drawable.dw151_gray);
        grayAlertIcons.put(153, R.drawable.dw151_gray);
        grayAlertIcons.put(154, R.drawable.dw151_gray);
        grayAlertIcons.put(161, R.drawable.dw161_gray);
        grayAlertIcons.put(162, R.drawable.dw161_gray);
        grayAlertIcons.put(163, R.drawable.dw161_gray);
        grayAlertIcons.put(164, R.drawable.dw161_gray);
        grayAlertIcons.put(171, R.drawable.dw171_gray);
        grayAlertIcons.put(172, R.drawable.dw171_gray);
        grayAlertIcons.put(173, R.drawable.dw171_gray);
        grayAlertIcons.put(174, R.drawable.dw171_gray);
        grayAlertIcons.put(181, R.drawable.dw181_gray);
        grayAlertIcons.put(182, R.drawable.dw181_gray);
        grayAlertIcons.put(183, R.drawable.dw181_gray);
        grayAlertIcons.put(184, R.drawable.dw181_gray);
        grayAlertIcons.put(206, R.drawable.dw206_gray);
        grayAlertIcons.put(216, R.drawable.dw216_gray);
        grayAlertIcons.put(226, R.drawable.dw226_gray);
        grayAlertIcons.put(236, R.drawable.dw236_gray);
        grayAlertIcons.put(246, R.drawable.dw246_gray);
        grayAlertIcons.put(256, R.drawable.dw256_gray);
        grayAlertIcons.put(266, R.drawable.dw266_gray);
        grayAlertIcons.put(276, R.drawable.dw276_gray);
        grayAlertIcons.put(281, R.drawable.dw281_gray);
        grayAlertIcons.put(296, R.drawable.dw296_gray);
        grayAlertIcons.put(304, R.drawable.dw304_gray);
        grayAlertIcons.put(314, R.drawable.dw314_gray);
        grayAlertIcons.put(321, R.drawable.dw321_gray);
        grayAlertIcons.put(332, R.drawable.dw332_gray);
        grayAlertIcons.put(334, R.drawable.dw332_gray);
        grayAlertIcons.put(336, R.drawable.dw332_gray);
    }

    /**
     * Fills the shared alertIdInfo from the colour words in id and returns it. id must not be
     * null, because setAlertId calls id.contains and would throw NullPointerException.
     */
    public static AlertInfo getAlertInfoById(String id) {
        alertIdInfo.setAlertId(id);
        return alertIdInfo;
    }

    /**
     * Sets the shared shareIconInfo's shareIcon from the type code and returns that same object,
     * not a copy.
     */
    public static AlertInfo getShareInfoByIcon(int type) {
        shareIconInfo.setShareIcon(type);
        return shareIconInfo;
    }

    /*
     * 获取预警Icon
     */
    public static int getAlertIcon(int type) {
        // Android resource ids are never 0, so a 0 from get can only mean the key is absent. For
        // example, type 12 gives dw11, while type 16 gives 0 and so dw00.
        int icon = alertIcons.get(type);
        if (icon == 0) {
            icon = R.drawable.dw00;
        }
        return icon;
    }

    public static int getGrayAlertIcon(int id) {
        // Uses the same 0-means-absent fallback and looks the key up twice on a hit. For example,
        // id 334 gives dw332_gray, while 999 gives dw00.
        return (grayAlertIcons.get(id) == 0) ? R.drawable.dw00 : grayAlertIcons.get(id);
    }

    /*
     * 获取预警background
     */
    public static int getAlertBackground(int type) {
        // Uses only the last digit of the code and ignores the icon tables, so a code with no icon
        // still gets a colour. For example, 23 % 10 = 3 gives orange, 206 % 10 = 6 gives black,
        // and 281 % 10 = 1 gives blue.
        int background = 0;
        switch (type % 10) {
            case 1:
                background = R.drawable.alert_bg_blue;
                break;
            case 2:
                background = R.drawable.alert_bg_yellow;
                break;
            case 3:
                background = R.drawable.alert_bg_orange;
                break;
            case 4:
                background = R.drawable.alert_bg_red;
                break;
            case 6:
                background = R.drawable.alert_bg_black;
                break;
            case 7:
                background = R.drawable.alert_bg_green;
                break;
            case 8:
                background = R.drawable.alert_bg_purple;
                break;
            // This branch is reached for last digits 0, 5 and 9, e.g. 15 gives normal, and for any
            // negative type, because Java's % keeps the sign (-21 % 10 = -1).
            default:
                background = R.drawable.alert_bg_normal;
                break;
        }
        return background;
    }

    /**
     * Holds two drawable ids, with -1 meaning unset; each setter writes only its own field and
     * leaves the other untouched.
     */
    public static class AlertInfo {

        public int alertIcon = -1;
        public int shareIcon = -1;

        /**
         * Group icons are named after the group's code ending in 4, e.g. 21–28 give alertdef_24,
         * while single codes from 206 up map to their own drawable. Any code without a case, such
         * as 171–184, gets alertdef_na.
         */
        public void setShareIcon(int type) {
            switch (type) {
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 17:
                    shareIcon = R.drawable.alertdef_14;
                    break;
                case 21:
                case 22:
                case 23:
                case 24:
                case 26:
                case 28:
                    shareIcon = R.drawable.alertdef_24;
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                    shareIcon = R.drawable.alertdef_34;
                    break;
                case 41:
                case 42:
                case 43:
                case 44:
                    shareIcon = R.drawable.alertdef_44;
                    break;
                case 51:
                case 52:
                case 53:
                case 54:
                    shareIcon = R.drawable.alertdef_54;
                    break;
                case 61:
                case 62:
                case 63:
                case 64:
                    shareIcon = R.drawable.alertdef_64;
                    break;
                case 71:
                case 72:
                case 73:
                case 74:
                    shareIcon = R.drawable.alertdef_74;
                    break;
                case 81:
                case 82:
                case 83:
                case 84:
                    shareIcon = R.drawable.alertdef_84;
                    break;
                case 91:
                case 92:
                case 93:
                case 94:
                case 96:
                    shareIcon = R.drawable.alertdef_94;
                    break;
                case 101:
                case 102:
                case 103:
                case 104:
                    shareIcon = R.drawable.alertdef_104;
                    break;
                case 111:
                case 112:
                case 113:
                case 114:
                    shareIcon = R.drawable.alertdef_114;
                    break;
                case 121:
                case 122:
                case 123:
                case 124:
                    shareIcon = R.drawable.alertdef_124;
                    break;
                case 131:
                case 132:
                case 133:
                case 134:
                    shareIcon = R.drawable.alertdef_134;
                    break;
                case 141:
                case 142:
                case 143:
                case 144:
                    shareIcon = R.drawable.alertdef_144;
                    break;
                case 152:
                case 153:
                case 154:
                    shareIcon = R.drawable.alertdef_154;
                    break;
                case 161:
                case 162:
                case 163:
                case 164:
                    shareIcon = R.drawable.alertdef_164;
                    break;
                case 206:
                    shareIcon = R.drawable.alertdef_206;
                    break;
                case 216:
                    shareIcon = R.drawable.alertdef_216;
                    break;
                case 226:
                    shareIcon = R.drawable.alertdef_226;
                    break;
                case 236:
                    shareIcon = R.drawable.alertdef_236;
                    break;
                case 246:
                    shareIcon = R.drawable.alertdef_246;
                    break;
                case 256:
                    shareIcon = R.drawable.alertdef_256;
                    break;
                case 266:
                    shareIcon = R.drawable.alertdef_266;
                    break;
                case 276:
                    shareIcon = R.drawable.alertdef_276;
                    break;
                case 281:
                    shareIcon = R.drawable.alertdef_281;
                    break;
                case 296:
                    shareIcon = R.drawable.alertdef_296;
                    break;
                case 304:
                    shareIcon = R.drawable.alertdef_304;
                    break;
                case 314:
                    shareIcon = R.drawable.alertdef_314;
                    break;
                case 321:
                    shareIcon = R.drawable.alertdef_321;
                    break;
                case 332:
                case 334:
                case 336:
                    shareIcon = R.drawable.alertdef_336;
                    break;
                // This branch covers codes outside the listed groups, including 0 and negative
                // values.
                default:
                    shareIcon = R.drawable.alertdef_na;
                    break;
            }
        }

        /**
         * The colour words are tested in a fixed order (blue, yellow, orange, red, white, green,
         * black, purple), and the first one found wins. So an id that mentions both red and blue
         * gets the blue icon, and white maps to the normal icon.
         */
        public void setAlertId(String id) {
            if (id.contains("蓝色")) {
                alertIcon = R.drawable.ic_alert_bule;
            } else if (id.contains("黄色")) {
                alertIcon = R.drawable.ic_alert_yellow;
            } else if (id.contains("橙色")) {
                alertIcon = R.drawable.ic_alert_orange;
            } else if (id.contains("红色")) {
                alertIcon = R.drawable.ic_alert_red;
            } else if (id.contains("白色")) {
                alertIcon = R.drawable.ic_alert_normal;
            } else if (id.contains("绿色")) {
                alertIcon = R.drawable.ic_alert_green;
            } else if (id.contains("黑色")) {
                alertIcon = R.drawable.ic_alert_black;
            } else if (id.contains("紫色")) {
                alertIcon = R.drawable.ic_alert_purple;
            } else {
                alertIcon = R.drawable.ic_alert_bule;
            }
        }
    }
    
    /**
     * Returns true only for a non-empty string of digits whose int value is above zero. For
     * example, "12" gives true; "0" and "000" give false; "-5" gives false because '-' is not a
     * digit; "" and null give false.
     */
    public static boolean isPositiveNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        else {
            // isDigitsOnly rejects signs, spaces and decimal points, so parseInt below never sees
            // them.
            boolean isDigital = TextUtils.isDigitsOnly(number);
            if (isDigital) {
                // A digit string beyond Integer.MAX_VALUE, e.g. "99999999999", passes the digit
                // check, and parseInt then throws NumberFormatException instead of returning
                // false.
                int value = Integer.parseInt(number);
                if (value > 0) {
                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                return false;
            }
        }
    }

}
