/*
 * Content provider that answers only the call method, reporting version numbers for a fixed set of
 * API names in reply to the queries ApiVersionManager sends. The query, insert, update, delete and
 * getType overrides do no work and return null or 0. A request with any other method or name goes
 * to the ContentProvider default.
 */
package com.tencent.tws.api;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class ApiVersionProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {

		// TextUtils.equals also copes with a null method, which simply fails the match.
		if (TextUtils.equals(method, "METHOD_GET_API_VERSION")) {

			Bundle bundle = new Bundle();

			// Each of the six known names maps to version 1. An unknown or null name falls through
			// to super.call, which returns null, so ApiVersionManager reports -1.
			if ("tws_notification_api".equals(arg)) {
				bundle.putLong("EXTRA_API_VERSION_NUMBER", 1L);
				return bundle;
			} else if ("tws_passthrough_api".equals(arg)) {
				bundle.putLong("EXTRA_API_VERSION_NUMBER", 1L);
				return bundle;
			} else if ("tws_auth_api".equals(arg)) {
				bundle.putLong("EXTRA_API_VERSION_NUMBER", 1L);
				return bundle;
			} else if ("tws_lbs_api".equals(arg)) {
				bundle.putLong("EXTRA_API_VERSION_NUMBER", 1L);
				return bundle;
			} else if ("tws_healthkit_api".equals(arg)) {
				bundle.putLong("EXTRA_API_VERSION_NUMBER", 1L);
				return bundle;
			} else if ("tws_file_transfer_api".equals(arg)) {
				bundle.putLong("EXTRA_API_VERSION_NUMBER", 1L);
				return bundle;
			}
		}

		return super.call(method, arg, extras);
	}


}
