package com.dradenix.mjweather.data.enumdata;

/**
 * 可以分为 xxView（或xxImageView），xxLayout，xxAdater
 * View类View_type的定义如下
 */
public enum VIEW_TYPE {
    /**
     * ADAPTER_VIEW可以是GridView，ListView等
     */
    ADAPTER_VIEW,
    /**
     * VIEW_GROUP可以是LinearLayout， RelativeLayout， FrameLayout等
     */
    VIEW_GROUP,
    /**
     * IMAGE_VIEW可以是ImageView，也可以是button等
     */
    IMAGE_VIEW
}
