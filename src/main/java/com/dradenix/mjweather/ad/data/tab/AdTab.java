/*
 * Tab-ad record holding its AdTabDescription images and a MojiAdPositionStat value.
 */
package com.dradenix.mjweather.ad.data.tab;

import com.dradenix.mjweather.ad.data.MojiRecordData;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;

public class AdTab extends MojiRecordData {

    public AdTabDescription tabDescription;
	public MojiAdPositionStat adPositionStat;
}
