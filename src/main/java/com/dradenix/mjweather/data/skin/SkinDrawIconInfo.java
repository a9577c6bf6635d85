/*
 * Describes one icon to draw: position, content type, a custom bitmap name, a needScale flag and
 * the original width and height. By default it is at 0,0 with a custom content type, no scaling
 * and an empty bitmap name.
 */
package com.dradenix.mjweather.data.skin;

public class SkinDrawIconInfo {
    public int x = 0;
    public int y = 0;
    public SkinInfo.BitmapContentType contentType = SkinInfo.BitmapContentType.CT_CUSTOM;
    public String customBitmapName = "";
    public boolean needScale = false;//针对用户自定义分辨率的大小缩放
    public int width = 0;//原始的宽
    public int height = 0;//原始的高
}
