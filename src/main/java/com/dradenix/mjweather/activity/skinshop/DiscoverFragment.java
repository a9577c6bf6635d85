/*
 * Shows the skin discovery page: a grid of category images under a search header. A background
 * task fetches an XML string from the server, and parseDiscovers turns each category element into
 * a Discover. On the UI thread the result replaces the discovers list and the header is shown. An
 * empty or failed load shows a refresh view whose click runs the task again, and the search button
 * opens SkinSearchActivity with the typed name.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.skin.Discover;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {
  private static final String TAG = DiscoverFragment.class.getSimpleName();
  private EditText searchEdit;
  private Button searchButton;
  private ListView gridView;
  private DiscoverGridAdapter adapter;
  private LinearLayout loadingView;
  private LinearLayout refreshLayout;
  /**
   * Replaced as a whole after a successful load rather than appended to; the adapter reads it on
   * every call.
   */
  List<Discover> discovers = new ArrayList<Discover>();
  private LayoutInflater inflater;
  private RelativeLayout headerLayout;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.discoverfragment, container, false);
    // Kept for the adapter, which inflates grid items with it.
    this.inflater = inflater;
    bindViews(view);
    setupGrid();
    setupListeners();
    return view;
  }

  private void setupGrid() {
    adapter = new DiscoverGridAdapter(getActivity());
    // The search header is added before the adapter is set, and it stays hidden until the first
    // successful load.
    headerLayout = createHeaderView();
    gridView.addHeaderView(headerLayout);
    headerLayout.setVisibility(View.GONE);
    headerLayout.setOnClickListener(this);
    gridView.setAdapter(adapter);
    adapter.setNumColumns(2);
    DiscoverLoadTask loadTask = new DiscoverLoadTask();
    loadTask.execute();
  }

  private void setupListeners() {
    searchButton.setOnClickListener(this);
    refreshLayout.setOnClickListener(this);
  }

  /**
   * The data count comes straight from the discovers field, so replacing the field and notifying
   * is enough to refresh the grid.
   */
  class DiscoverGridAdapter extends GridViewWithHeaderBaseAdapter {
    final DiscoverFragment fragment = DiscoverFragment.this;
    public DiscoverGridAdapter(Context context) {
      super(context);
    }

    @Override
    public Object getItem(int position) {
      // Returns the position itself, not the Discover, so callers must look entries up in
      // discovers.
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public int getDataCount() {
      return discovers.size();
    }

    /**
     * Each call rebinds the item: it sets the placeholder background, clears the image, attaches
     * new listeners, then loads the entry's backurl.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
      final Discover myDiscover = discovers.get(position);
      DiscoverViewHolder holder;
      if (convertView == null) {
        holder = new DiscoverViewHolder();
        convertView = inflater.inflate(R.layout.discoverfragment_item, parent, false);
        holder.nameView = (TextView) convertView.findViewById(R.id.name);
        holder.imageView = (RemoteImageView) convertView.findViewById(R.id.image);
        holder.imageView.setNeedCache(true);
        holder.imageView.setIsloadAnnimation(true);
        convertView.setTag(holder);
      } else {
        holder = (DiscoverViewHolder) convertView.getTag();
      }
      // Two tags are used: the keyed tag R.id.image holds the position, and the plain tag set
      // below holds the image URL.
      holder.imageView.setTag(R.id.image, position);
      holder.imageView.setBackgroundResource(R.drawable.moji_cloud_skin);
      holder.imageView.setLoadNotify(new SkinDiscoverImageLoadListener(this, holder));
      holder.imageView.setOnClickListener(new SkinDiscoverItemClickListener(this));
      holder.imageView.setTag(myDiscover.backurl);
      // Clearing the image first keeps a recycled item from showing the previous entry's picture
      // while the new one loads.
      holder.imageView.setImageResource(R.drawable.clear);
      holder.imageView.loadImage(myDiscover.backurl);
      return convertView;
    }
  }

  @Override
  public void onResume() {
    StatUtil.eventUmeng("skin_discover");
    super.onResume();
  }


  private void bindViews(View view) {
    gridView = (ListView) view.findViewById(R.id.grid);
    loadingView = (LinearLayout) view.findViewById(R.id.loading);
    refreshLayout = (LinearLayout) view.findViewById(R.id.layout_skin_refresh);
  }


  protected RelativeLayout createHeaderView() {
    LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with a null parent, so the layout_ attributes on the header's XML root are not
    // applied.
    RelativeLayout headerLayout = (RelativeLayout) inflater2.inflate(R.layout.head_skin_search, null);
    searchEdit = (EditText) headerLayout.findViewById(R.id.search_edittext);
    searchButton = (Button) headerLayout.findViewById(R.id.search_button);
    searchEdit.setOnClickListener(this);
    return headerLayout;
  }


  static class DiscoverViewHolder {
    public TextView nameView;
    public RemoteImageView imageView;

    private DiscoverViewHolder() {}
  }

  private class DiscoverLoadTask extends MojiAsyncTask<Void, Void, List<Discover>> {

    @Override
    protected void onPreExecute() {
      // The loading view appears only when there is nothing to show yet, so a reload does not
      // cover existing items.
      if (discovers == null || discovers.isEmpty()) {
        loadingView.setVisibility(View.VISIBLE);
      }
      refreshLayout.setVisibility(View.GONE);
      super.onPreExecute();
    }

    @Override
    protected List<Discover> doInBackground(Void... params) {
      // This local list shadows the field; the field is only replaced later, on the UI thread.
      List<Discover> discovers = null;
      try {
        // A fetch exception is logged and yields null, which the result handler treats like an
        // empty list.
        String result = MjServerApiImpl.getInstance().fetchStringF();
        discovers = parseDiscovers(result);
      } catch (Exception e) {
        MojiLog.debug(TAG, "" + e.getMessage());
      }
      return discovers;
    }

    @Override
    protected void onPostExecute(List<Discover> result) {
      onDiscoversLoaded(result);
    }

    /**
     * Runs on the UI thread from onPostExecute and calls the base onPostExecute first.
     */
    protected void onDiscoversLoaded(List<Discover> result) {
      super.onPostExecute(result);
      loadingView.setVisibility(View.GONE);
      // Null and empty results both show the refresh view and keep the current items.
      if (result == null || result.isEmpty()) {
        refreshLayout.setVisibility(View.VISIBLE);
      } else {
        // After the first success the header stays visible, even if a later reload fails.
        headerLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        discovers = result;
        adapter.notifyDataSetChanged();
      }
    }
  }


  /**
   * Builds one Discover per category element from its name, type, classid and backurl attributes,
   * and adds it at that element's end tag. Any exception while parsing makes the whole result
   * null, so a partial list is never returned.
   */
  private List<Discover> parseDiscovers(String result) {
    XmlPullParser parser = Xml.newPullParser();
    List<Discover> discovers = new ArrayList<Discover>();
    try {
      parser.setInput(new StringReader(result));
      // 获得事件类型
      int eventType = parser.getEventType();
      // Holds the most recently opened category until its end tag adds it.
      Discover discover = null;
      // 如果事件类型不为XmlPullParser.END_DOCUMENT,则解析数据
      while (eventType != XmlPullParser.END_DOCUMENT) {
        String tagName;
        switch (eventType) {
          case XmlPullParser.START_DOCUMENT:
            break;
          case XmlPullParser.START_TAG:
            // 获得标记名
            tagName = parser.getName();
            // 匹配标记为category的
            if ("category".equals(tagName)) {
              discover = new Discover();
              // 解析属性
              discover.name = parser.getAttributeValue(null, "name");
              discover.type = parser.getAttributeValue(null, "type");
              discover.classid = parser.getAttributeValue(null, "classid");
              discover.backurl = parser.getAttributeValue(null, "backurl");
            }
            break;
          case XmlPullParser.END_TAG:
            tagName = parser.getName();
            if ("category".equals(tagName)) {
              discovers.add(discover);
            }
            break;
        }
        // Advancing at the end of the loop covers every event type, including those with no case.
        eventType = parser.next();
      }
    } catch (Exception e) {
      MojiLog.errorWithException(TAG, "", e);
      discovers = null;
    }
    return discovers;
  }


  /**
   * Hides the soft keyboard from the search box's window, and calls hideSoftInputFromWindow a
   * second time only when the first call reports success.
   */
  public void logViewName() {
    if (getActivity() != null) {
      InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (manager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0)) {
        manager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0); // 隐藏软键盘
      }
    }
  }

  @Override
  public void onClick(View v) {
    if (Util.canClick()) {
      // The search event is logged before the network and empty-text checks, so every press is
      // counted.
      if (v == searchButton) {
        EventManager.getInstance().logEvent(EVENT_TAG.SKIN_SEARCH);
        String name = searchEdit.getText().toString();
        // With no network a toast is shown and nothing opens. Otherwise a non-empty name goes to
        // SkinSearchActivity under the extra key name, and an empty one gets a toast.
        if (!Util.isNetworkConnected(getActivity())) {
          Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
        } else if (!Util.isEmpty(name)) {
          Intent intent = new Intent();
          intent.setClass(getActivity(), SkinSearchActivity.class);
          intent.putExtra("name", name);
          startActivity(intent);
        } else {
          Toast.makeText(getActivity(), R.string.search_cant_null, Toast.LENGTH_SHORT).show();
        }
      } else if (v == refreshLayout) {
        DiscoverLoadTask loadTask = new DiscoverLoadTask();
        loadTask.execute();
      }
    }
  }


}
