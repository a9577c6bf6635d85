/*
 * Holds lookup tables from short string codes to drawable ids, plus a city-name map read from a
 * bundled text asset. One instance is created lazily by getInstance; its constructor fills the
 * expression, t-icon and notification maps once, after which callers read the public maps
 * directly. cityNames is static and filled by loadCityNames, so it stays empty until that runs.
 */
package com.dradenix.mjweather.util;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class ResourceUtil{
	/**
	 * Set on the first getInstance call and kept from then on.
	 */
	private static ResourceUtil instance;

	/**
	 * 本地城市列表的缓存
	 */
	public static final HashMap<String,String> cityNames = new HashMap<String,String>();

	/** 心情符号的缓存 */
	public final Map<String,Integer> expressionIds = new HashMap<String,Integer>();
	/**
	 * Keys "t0" to "t9", each mapped to the drawable of the same name.
	 */
	public final Map<String,Integer> tIconIds = new HashMap<String,Integer>();
	/** 公告图标的缓存 */
	public final Map<String,Integer> notificationIds = new HashMap<String,Integer>();
	/**
	 * The constructor leaves this map and imageIds empty.
	 */
	public final Map<String,Integer> iconIds = new HashMap<String,Integer>();
	public final Map<String,Integer> imageIds = new HashMap<String,Integer>();

	private ResourceUtil(){
		//加载心情符号
		initExpressions();
		//加载t图标
		initTIcons();
		//加载公告图标
		initNotifications();
	}

	/**
	 * synchronized so two threads calling at once cannot build two instances; the maps themselves
	 * are plain HashMaps without locking.
	 */
	public static synchronized ResourceUtil getInstance(){
		if(instance == null){
			instance = new ResourceUtil();
		}
		return instance;
	}
	/**
	 * 从本地读入城市列表
	 */
	public void loadCityNames(){
		try{
			// Loading happens only while the map is empty, so a partial load from an earlier
			// failure is never retried.
			if(cityNames.isEmpty()){
				// Asset localcity.txt decoded as GBK; each line "k1,Name" stores k1 -> Name,
				// fields after the second are ignored and a later duplicate key overwrites the
				// earlier value.
				InputStream is = Gl.Ct().getResources().getAssets().open("localcity.txt");
				InputStreamReader isr=new InputStreamReader(is,"gbk");
				BufferedReader br = new BufferedReader(isr);
				String result = null;
				// Reading stops at end of file or at the first empty line, so lines after a blank
				// line are never loaded.
				while(!Util.isEmpty(result = br.readLine())){
					if(result!=null){
						String[] city = result.split(",");
						// A line without a comma throws here; the catch below logs it and ends
						// loading, keeping the entries read so far.
						cityNames.put(city[0],city[1]);
					}
				}
				is.close();
			}
		}catch(Exception e){
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	/**初始化t图标*/
	private void initTIcons(){

		tIconIds.put("t0",R.drawable.t0);
		tIconIds.put("t1",R.drawable.t1);
		tIconIds.put("t2",R.drawable.t2);
		tIconIds.put("t3",R.drawable.t3);
		tIconIds.put("t4",R.drawable.t4);
		tIconIds.put("t5",R.drawable.t5);
		tIconIds.put("t6",R.drawable.t6);
		tIconIds.put("t7",R.drawable.t7);
		tIconIds.put("t8",R.drawable.t8);
		tIconIds.put("t9",R.drawable.t9);
	}

	/** 初始化心情符号 */
	private void initExpressions(){

		// Keys are two-digit strings "01" to "37"; a lookup with "1" or "38" returns null.
		expressionIds.put("01",R.drawable.expression_01);
		expressionIds.put("02",R.drawable.expression_02);
		expressionIds.put("03",R.drawable.expression_03);
		expressionIds.put("04",R.drawable.expression_04);
		expressionIds.put("05",R.drawable.expression_05);
		expressionIds.put("06",R.drawable.expression_06);
		expressionIds.put("07",R.drawable.expression_07);
		expressionIds.put("08",R.drawable.expression_08);
		expressionIds.put("09",R.drawable.expression_09);
		expressionIds.put("10",R.drawable.expression_10);
		expressionIds.put("11",R.drawable.expression_11);
		expressionIds.put("12",R.drawable.expression_12);
		expressionIds.put("13",R.drawable.expression_13);
		expressionIds.put("14",R.drawable.expression_14);
		expressionIds.put("15",R.drawable.expression_15);
		expressionIds.put("16",R.drawable.expression_16);
		expressionIds.put("17",R.drawable.expression_17);
		expressionIds.put("18",R.drawable.expression_18);
		expressionIds.put("19",R.drawable.expression_19);
		expressionIds.put("20",R.drawable.expression_20);
		expressionIds.put("21",R.drawable.expression_21);
		expressionIds.put("22",R.drawable.expression_22);
		expressionIds.put("23",R.drawable.expression_23);
		expressionIds.put("24",R.drawable.expression_24);
		expressionIds.put("25",R.drawable.expression_25);
		expressionIds.put("26",R.drawable.expression_26);
		expressionIds.put("27",R.drawable.expression_27);
		expressionIds.put("28",R.drawable.expression_28);
		expressionIds.put("29",R.drawable.expression_29);
		expressionIds.put("30",R.drawable.expression_30);
		expressionIds.put("31",R.drawable.expression_31);
		expressionIds.put("32",R.drawable.expression_32);
		expressionIds.put("33",R.drawable.expression_33);
		expressionIds.put("34",R.drawable.expression_34);
		expressionIds.put("35",R.drawable.expression_35);
		expressionIds.put("36",R.drawable.expression_36);
		expressionIds.put("37",R.drawable.expression_37);
	}

	/** 初始化公告图片 */
	private void initNotifications(){
		// Keys run 000–008, 010–016 and 021–028; any other code, such as "009" or "020", returns
		// null.
		notificationIds.put("000",R.drawable.notification_000);
		notificationIds.put("001",R.drawable.notification_001);
		notificationIds.put("002",R.drawable.notification_002);
		notificationIds.put("003",R.drawable.notification_003);
		notificationIds.put("004",R.drawable.notification_004);
		notificationIds.put("005",R.drawable.notification_005);
		notificationIds.put("006",R.drawable.notification_006);
		notificationIds.put("007",R.drawable.notification_007);
		notificationIds.put("008",R.drawable.notification_008);

		notificationIds.put("010",R.drawable.notification_010);
		notificationIds.put("011",R.drawable.notification_011);
		notificationIds.put("012",R.drawable.notification_012);
		notificationIds.put("013",R.drawable.notification_013);
		notificationIds.put("014",R.drawable.notification_014);
		notificationIds.put("015",R.drawable.notification_015);
		notificationIds.put("016",R.drawable.notification_016);

		notificationIds.put("021",R.drawable.notification_021);
		notificationIds.put("022",R.drawable.notification_022);
		notificationIds.put("023",R.drawable.notification_023);
		notificationIds.put("024",R.drawable.notification_024);
		notificationIds.put("025",R.drawable.notification_025);
		notificationIds.put("026",R.drawable.notification_026);
		notificationIds.put("027",R.drawable.notification_027);
		notificationIds.put("028",R.drawable.notification_028);
	}

}
