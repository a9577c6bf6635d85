package com.dradenix.mjweather.data.liveview;

import java.util.ArrayList;
import java.util.List;

public class PictureFlow {

	public String beginPos;

	public String endPos;

	public int personalcount = 0;

	public int personalPointcount = 0;

	public int count = 0;

	private final List<Picture> pictures = new ArrayList<Picture>();

	public String respCode;

	public List<Picture> getPictures() {
		return pictures;
	}

	public void addPicture(final Picture picture) {
		pictures.add(picture);
	}

}
