/*
 * Public fields of one ad response: image, texts, size, click URL, tracking lists and a return
 * code.
 */
package com.dradenix.mjweather.data.ad;

import java.util.List;

public class MadHouseData {
    public String imgurl;
    public String displaytitle;
    public String displaytext;
    public int adwidth;
    public int adheight;
    public String clickurl;
    public List<String> thclkurl;
    public List<String> imgtracking;
    public int returncode;
}
