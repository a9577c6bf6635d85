/*
 * Builds a list of apps for a picker: first the default entries from resources, then every
 * launcher activity on the device whose package name lacks this app's package string. onPreExecute
 * shows a progress dialog, doInBackground fills two parallel arrays of names and package strings,
 * and onPostExecute notifies the callback and then closes the dialog. getResultMap has data only
 * after doInBackground has run and returns null before then. Device entries store
 * "package|activityClass", while default entries keep their raw strings from resources.
 */
package com.dradenix.mjweather.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dradenix.mjweather.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AsyncLoadAppList extends
        MojiAsyncTask<String, Integer, String> {

    private final ArrayList<App> apps = new ArrayList<App>();
    private CharSequence[] appNames;
    private CharSequence[] appPackages;
    private final Context context;
    private final LoadAppCallback callback;
    private ProgressDialog progressDialog;
    
    private String[] defaultAppNames;
    private String[] defaultAppPackages;
    private int defaultAppCount;

    public AsyncLoadAppList(Context context, LoadAppCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
        loadDefaultApps();
    }

    private void loadDefaultApps() {
    	// The count comes from the name array, so the package array needs at least as many
    	// entries, or doInBackground throws ArrayIndexOutOfBoundsException.
    	defaultAppNames = context.getResources().getStringArray(R.array.widget_hotarea_default_name);
    	defaultAppPackages = context.getResources().getStringArray(R.array.widget_hotarea_default_package);
        defaultAppCount = defaultAppNames.length;
    }

    public HashMap<String, CharSequence[]> getResultMap() {
        HashMap<String, CharSequence[]> map = null;
        // Returns null, not an empty map, when either array is missing or empty, so callers must
        // check for null. Index i in "NAME" and "PACKAGE" always describes the same app.
        if (appNames != null && appNames.length > 0) {
            if (appPackages != null && appPackages.length > 0) {
                map = new HashMap<String, CharSequence[]>();
                map.put("NAME", appNames);
                map.put("PACKAGE", appPackages);
            }
        }
        return map;
    }

    @Override
    protected String doInBackground(String... packages) {
    	for(int i = 0; i < defaultAppCount; i++) {
    		App defaultApp = new App();
    		defaultApp.label = defaultAppNames[i];
    		defaultApp.packageName = defaultAppPackages[i];
    		apps.add(defaultApp);
    	}
    	
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);

        for (ResolveInfo info : resolveInfos) {
            // The check uses contains, not equals, so any package whose name includes this app's
            // package string is skipped as well.
            if (!info.activityInfo.packageName.contains("com.dradenix.mjweather")) {
                App app = new App();
                app.label = String.valueOf(info.loadLabel(pm));
                // The package and activity class are joined with '|' so a reader can split them
                // apart again to start that exact activity.
                app.packageName = info.activityInfo.packageName
                        + "|"
                        + info.activityInfo.name;
                apps.add(app);
            }
        }

        // Array order follows the list: defaults first, then the order the package query returned.
        int count = apps.size();
        appNames = new CharSequence[count];
        appPackages = new CharSequence[count];
        int index = 0;
        for (App app : apps) {
            appNames[index] = app.label;
            appPackages[index] = app.packageName;
            index++;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The callback runs while the dialog is still showing, and the dialog is closed only after
        // the callback returns.
        callback.onAppsLoaded();
        if (progressDialog != null) {
            progressDialog.dismiss(); 
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog();
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getResources().getString(R.string.voice_message_data_loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
    
    public static interface LoadAppCallback {
        public void onAppsLoaded();
    }

    public static class App {
        String label;
        String packageName;

        @Override
        public String toString() {
            return label + "pkg:" + packageName;
        }
    }
}
