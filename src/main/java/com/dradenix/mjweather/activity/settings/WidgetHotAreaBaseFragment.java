/*
 * Shared base for the hot-area fragments: it builds a single-choice app list, a preview area and a
 * title, and keeps the app name and package arrays on the owning WidgetHotAreaSettingActivity so
 * fragments can reuse one load. If the activity already holds non-empty arrays the adapter is set
 * at once; otherwise an AsyncLoadAppList runs and onAppsLoaded stores its results on the activity
 * before setting the adapter. Subclasses supply the preview and section weights, and check rows by
 * package value through findPackagePosition.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.AsyncLoadAppList;

import java.util.HashMap;

public abstract class WidgetHotAreaBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AsyncLoadAppList.LoadAppCallback {
    protected WidgetHotAreaSettingActivity settingActivity;
    protected Context context;
    protected ListView appListView;
    protected TextView titleView;
    protected AsyncLoadAppList appLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_widget_hotarea, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        LinearLayout topLayout = (LinearLayout) rootView.findViewById(R.id.layout_hotarea_top);
        LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(R.id.layout_hotarea_bottom);

        setLayoutWeights(topLayout, bottomLayout);
        context = getActivity();
        // The host must be a WidgetHotAreaSettingActivity, or this cast throws ClassCastException.
        settingActivity = (WidgetHotAreaSettingActivity) getActivity();
        appListView = (ListView) rootView.findViewById(R.id.listView_app);
        appListView.setItemsCanFocus(false);
        appListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        appListView.setOnItemClickListener(this);
        Bitmap divideBitmap = BitmapFactory.decodeResource(Gl.Ct().getResources(),
                R.drawable.skin_horizontal_divider);
        BitmapDrawable divisionDrawable = new BitmapDrawable(getResources(), divideBitmap);
        appListView.setDivider(divisionDrawable);
        appListView.setDividerHeight(1);
        // Both arrays must be non-empty; if either is missing, the whole list is loaded again.
        if (settingActivity.isLoadedAppName() && settingActivity.isLoadedAppPackage()) {
            setAdapter(settingActivity.getAppNameList());
        } else {
            appLoader = new AsyncLoadAppList(context, this);
            appLoader.execute();
        }
        // titleView is assigned only after addPreview returns, so a subclass must not call
        // setItemTitle from addPreview.
        addPreview((LinearLayout) rootView.findViewById(R.id.layout_hotarea_preview));
        titleView = (TextView) rootView.findViewById(R.id.textView_hotarea_title);
    }

    protected abstract void addPreview(LinearLayout previewLayout);

    protected abstract void setLayoutWeights(LinearLayout topLayout, LinearLayout bottomLayout);

    /**
     * Ignored before onCreateView has assigned appListView.
     */
    public void setListChecked(int index) {
        if (appListView != null) {
            appListView.setItemChecked(index, true);
        }
    }

    public void setItemTitle(String title) {
        titleView.setText(title);
    }

    public void setListChecked(String packageValue) {
        if (appListView != null) {
            int index = findPackagePosition(packageValue);
            appListView.setItemChecked(index, true);
        }
    }

    /**
     * Linear search for the first package equal to packageValue. Returns 0 when nothing matches or
     * the activity has no package list yet, so an unknown value checks the first row. packageValue
     * must be non-null, since equals is called on it.
     */
    public int findPackagePosition(String packageValue) {
        int index = 0;
        CharSequence[] packageList = settingActivity.getAppPackageList();
        if (packageList != null) {
            for (int i = 0; i < packageList.length; i++) {
                if (packageValue.equals(packageList[i])) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Does nothing before appListView exists; subclasses override this to check a default row
     * after the adapter is set.
     */
    public void setAdapter(CharSequence[] appNames) {
        if (appListView != null) {
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context,
                    R.layout.simple_list_item_single_choice, appNames);
            appListView.setAdapter(adapter);
        }
    }

    @Override
    public void onAppsLoaded() {
        if (appLoader != null) {
            HashMap results = appLoader.getResultMap();
            if (results != null) {
                CharSequence[] appNames = (CharSequence[]) results.get("NAME");
                CharSequence[] appPackages = (CharSequence[]) results.get("PACKAGE");
                settingActivity.setAppNameList(appNames);
                settingActivity.setAppPackageList(appPackages);
                setAdapter(appNames);
            }
        }
    }

    public void shakeAnim(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
    }
}
