/*
 * Holds one page of recharge entries plus pagination values; only totalCount is parsed into an
 * integer.
 */
package com.dradenix.mjweather.data.skin;

import java.util.ArrayList;
import java.util.List;

public class SkinRechargeRecords {

	public String pageNum;
	public String pageSize;
	public int totalCount;
	public String totalPage;
	/**皮肤充值记录条目*/
	public final List<SkinRechargeRecord> skinRechargeRecords = new ArrayList<SkinRechargeRecord>();

}
