package com.dradenix.mjweather.data.liveview;

import java.util.ArrayList;

public class PersonalMsgs {

	public String paginationCallback;
	public ArrayList<PersonalMsg> messageFormatList;

}
