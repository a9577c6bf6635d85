package com.tencent.tws.api;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class ApiVersionManager
{
	public static long queryApiVersion(String apiName, Context context)
	{
		Bundle bundle;
		try
		{
			Uri uri = Uri.parse("content://com.tencent.tws.api");
			bundle = context.getContentResolver().call(uri, "METHOD_GET_API_VERSION", apiName, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("getApiVersion", e.getMessage());
			bundle = null;
		}
		// Returns -1 when the call threw or gave no bundle, 0 when the bundle lacks the version
		// key, and otherwise the stored long.
		if (bundle != null)
		{
			return bundle.getLong("EXTRA_API_VERSION_NUMBER", 0);
		}
		else
			return -1;
	}
}
