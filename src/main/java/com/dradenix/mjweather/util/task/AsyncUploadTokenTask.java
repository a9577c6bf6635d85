/*
 * Makes one background call to MjServerApiImpl.fetchStringMixedB with four arguments, the first
 * parsed as an int; a bad number or a short argument array is printed and swallowed.
 */
package com.dradenix.mjweather.util.task;

import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;

public class AsyncUploadTokenTask extends MojiAsyncTask<String, Void, Void>{

	@Override
	protected Void doInBackground(String... content) {
		try{
		MjServerApiImpl.getInstance().fetchStringMixedB(Integer.parseInt(content[0]), content[1], content[2],content[3]);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
