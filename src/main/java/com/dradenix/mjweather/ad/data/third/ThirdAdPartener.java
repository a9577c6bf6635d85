/*
 * Lists the third-party ad networks as enum constants, each with an id and a value, and converts
 * the launch-server partner enum into them. PARTENER_NONE has id 0 and value -1, and the others
 * use matching id and value from 1 to 5. getThirdPartener maps constants of the same name one to
 * one, and any unmatched constant stays PARTENER_NONE.
 */
package com.dradenix.mjweather.ad.data.third;

import com.dradenix.launchserver.AdCommonInterface;

public enum ThirdAdPartener {
	PARTENER_NONE(0, -1),
    PARTENER_GDT(1, 1),
    PARTENER_BAIDU(2, 2),
    PARTENER_TANX(3, 3),
    PARTENER_MADHOUSE(4, 4),
    PARTENER_ICLICK(5, 5),;

    private int mId;
    private int mValue;

    ThirdAdPartener(int Id, int Value) {
        mId = Id;
        mValue = Value;
    }

    /**
     * The argument must be non-null, since switching on a null enum throws NullPointerException.
     */
    public static ThirdAdPartener getThirdPartener(AdCommonInterface.AdPartener partener) {
        ThirdAdPartener thirdAdPartener = PARTENER_NONE;
        switch (partener) {
            case PARTENER_NONE:
                thirdAdPartener = PARTENER_NONE;
                break;
            case PARTENER_BAIDU:
                thirdAdPartener = PARTENER_BAIDU;
                break;
            case PARTENER_GDT:
                thirdAdPartener = PARTENER_GDT;
                break;
            case PARTENER_TANX:
                thirdAdPartener = PARTENER_TANX;
                break;
            case PARTENER_MADHOUSE:
                thirdAdPartener = PARTENER_MADHOUSE;
                break;
            case PARTENER_ICLICK:
                thirdAdPartener = PARTENER_ICLICK;
                break;
        }
        return thirdAdPartener;
    }

    public int getId() {
        return mId;
    }
}
