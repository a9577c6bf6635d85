/*
 * Describes one text item to draw: position, size, color, alignment, font name, shadow settings
 * and style flags. It also keeps the text the user entered separately from the text actually
 * shown. Defaults are left alignment, custom content type, no shadow, plain style and empty
 * strings.
 */
package com.dradenix.mjweather.data.skin;

import android.graphics.Paint;

public class SkinDrawTextInfo {
    public int x = 0;
    public int y = 0;
    public int size = 0;
    /**
     * Read as an Android ARGB int, 0xffffff has an alpha byte of 0.
     */
    public int color = 0xffffff;
    public Paint.Align align = Paint.Align.LEFT;
    public SkinInfo.TextContentType contentType = SkinInfo.TextContentType.CT_CUSTOM;
    public String foneName = "";
    public boolean useShadow = false;
    public int shadowColor = 0x000000;
    public int shadowOffsetX = 0;
    public int shadowOffsetY = 0;
    public int shadowSize = 0;
    public int shadowBlurSize = 0;
    public boolean bold = false;
    public boolean italic = false;
    public boolean underline = false;
    public String userSettingText = "";
    public String realShowText = "";
    public String direction = "";// "direction":"l2r",
    public String rotate = "";// "rotate":90 //角度
}
