/*
 * Shows a list of subjects fetched in pages through LiveViewAsynClient.listSubjects; each row
 * shows a banner image, a title and a formatted creation time. initView builds the list with a
 * loading footer and requests the first page right away, and loadPage sends the stored pageCursor
 * and pageLength with each request. The request handler, the scroll listener and the item click
 * listener are separate classes built with this activity or its adapter, and the adapter shows
 * whatever the shared subjects list holds. Tapping the refresh panel hides it, shows the progress
 * bar and calls loadPage again.
 */
package com.dradenix.mjweather.activity.liveview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.liveview.SubjectList;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import org.json.JSONObject;

public class SpecialSubjectListActivity extends BaseFragmentActivity implements View.OnClickListener
{
    LinearLayout progressLayout;
    LinearLayout refreshLayout;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    ListView subjectListView;
    SubjectAdapter adapter;
    LinearLayout loadingFooter;
    boolean loading;
    boolean hasMore;
    /**
     * loadPage sends this cursor with each request; an empty or null value means the first page.
     */
    String pageCursor;
    /**
     * Page size is sent as a string, so each request asks for five subjects.
     */
    String pageLength = "5";
    /**
     * Backing data of SubjectAdapter; an adapter position is an index into this list.
     */
    final ArrayList<SubjectList.Subject> subjects = new ArrayList();

    @Override
    protected void initWindow()
    {
        setContentView(R.layout.sns_subject_list);
    }

    @Override
    protected void initActionBar()
    {
        initTitleBar();
        this.mTitleName.setText(R.string.subject);
        this.mTitleBar.setBackgroundColor(ResUtil.getColor(android.R.color.transparent));
    }

    @Override
    protected void initView()
    {
        // Options are built once from the base class builder with R.drawable.clear and reused for
        // every banner load.
        this.imageOptions = getImageOptionBulider().a(R.drawable.clear).a();
        this.inflater = ((LayoutInflater)getSystemService("layout_inflater"));
        this.subjectListView = ((ListView)findViewById(R.id.listview));
        this.subjectListView.setSelector(R.color.transparent);
        this.loadingFooter = ((LinearLayout)this.inflater.inflate(R.layout.loading_view, null));
        this.loadingFooter.setBackgroundColor(ResUtil.getColor(android.R.color.black));
        // The footer is added before setAdapter; older Android versions throw if addFooterView is
        // called after an adapter is set.
        this.subjectListView.addFooterView(this.loadingFooter);
        this.adapter = new SubjectAdapter();
        this.subjectListView.setAdapter(this.adapter);
        this.progressLayout = ((LinearLayout)findViewById(R.id.layout_progressbar));
        this.progressLayout.setVisibility(View.VISIBLE);
        this.refreshLayout = ((LinearLayout)findViewById(R.id.layout_subjectlist_refresh));
        // The first page is requested as soon as the views exist, while the progress layout is
        // already visible.
        loadPage();
    }

    final void loadPage()
    {
        try
        {
            JSONObject params = new JSONObject();
            // Util.isEmpty on the cursor picks page_past 0 for the first page and 1 for later
            // pages.
            if (Util.isEmpty(this.pageCursor))
                params.put("page_past", "0");
            else {
                params.put("page_past", "1");
            }
            params.put("page_length", this.pageLength);
            // With a null pageCursor, org.json's put removes the key, so the first request has no
            // page_cursor field.
            params.put("page_cursor", this.pageCursor);

            // Set only after the parameters are built, so a JSON error leaves loading and the
            // footer as they were.
            this.loading = true;
            if (this.loadingFooter != null)
                this.loadingFooter.setVisibility(View.VISIBLE);
            LiveViewAsynClient.listSubjects(this, params, new SpecialSubjectListHandler(this, this));
        }
        catch (Exception e)
        {
            // On failure nothing is sent and the error is only logged.
            MojiLog.warnObjectThrowable(this, e);
        }
    }

    @Override
    protected void initEvent()
    {
        this.refreshLayout.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
    }

    @Override
    public void onClick(View view)
    {
        // Util.canClick filters repeated taps before any view id is checked.
        if (Util.canClick())
            switch (view.getId()) {
            case R.id.layout_subjectlist_refresh:
                // Swaps the refresh panel for the progress bar before the reload starts.
                this.refreshLayout.setVisibility(View.GONE);
                this.progressLayout.setVisibility(View.VISIBLE);
                loadPage();
            default:
                break;
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first: setupScrollListener uses subjectListView, which initView
        // assigns, so this relies on the base class calling initView during onCreate.
        super.onCreate(savedInstanceState);
        setupScrollListener();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    private void setupScrollListener()
    {
        this.subjectListView.setOnScrollListener(new SpecialSubjectScrollListener(this));
    }

    // scroll offset of the list, assuming rows of equal height
    final int computeScrollY(ListView listView) {
        int scrollY = 0;
        // A null list, or one with no child views, gives 0.
        if (listView != null)
        {
            View firstChild = listView.getChildAt(0);
            if (firstChild != null) {
                // With top padding 10, a first child top of -50, first visible position 3 and a
                // row height of 200, scrollY is 50 + 10 + 3 * 200 = 660.
                scrollY = -firstChild.getTop() + listView.getPaddingTop();
                scrollY += listView.getFirstVisiblePosition() * firstChild.getHeight();
            }
        }
        return scrollY;
    }

    /**
     * Holds a row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder
    {
        RemoteImageView banner;
        TextView nameView;
        TextView timeView;
    }

    class SubjectAdapter extends BaseAdapter
    {
        final SpecialSubjectListActivity listActivity = SpecialSubjectListActivity.this;

        /**
         * Holder of the row being bound; getView sets it before clearText reads it, so clearText
         * is only valid during getView.
         */
        private SpecialSubjectListActivity.ViewHolder holder;

        SubjectAdapter()
        {
        }

        @Override
        public int getCount()
        {
            return SpecialSubjectListActivity.this.subjects.size();
        }

        @Override
        public Object getItem(int position)
        {
            return SpecialSubjectListActivity.this.subjects.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Ids are plain positions; getCount covers only subjects, not the footer added in
            // initView.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            SubjectList.Subject subject = SpecialSubjectListActivity.this.subjects.get(position);

            if (convertView == null) {
                // Passing false for attachToRoot lets the ListView attach the row itself, while
                // parent still supplies the layout params.
                convertView = SpecialSubjectListActivity.this.inflater.inflate(R.layout.sns_subject_list_jtem, parent, false);
                this.holder = new SpecialSubjectListActivity.ViewHolder();
                this.holder.banner = ((RemoteImageView)convertView.findViewById(R.id.sns_subject_banner));
                this.holder.banner.setBorder(true);
                this.holder.banner.setBkgFrameResID(R.drawable.singlepic_and_banner_back);
                this.holder.nameView = ((TextView)convertView.findViewById(R.id.sns_subject_name));
                this.holder.timeView = ((TextView)convertView.findViewById(R.id.sns_subject_time));
                this.holder.banner.setBorder(true);
                convertView.setTag(this.holder);
            } else {
                this.holder = ((SpecialSubjectListActivity.ViewHolder)convertView.getTag());
            }

            // Resets a recycled row's text before the new subject's values are written.
            clearText();

            this.holder.nameView.setText(subject.title);
            this.holder.timeView.setText(MojiDateUtil.formatTime(subject.create_time));

            // With no banner URL, nothing is tagged or loaded, so a recycled row's banner keeps
            // what it showed before.
            if (subject.banner_url != null) {
                // The URL is set as the banner's tag before loadImage is called with the options
                // built in initView.
                this.holder.banner.setTag(subject.banner_url);
                SpecialSubjectListActivity.this.loadImage(this.holder.banner, subject.banner_url, SpecialSubjectListActivity.this.imageOptions);
            }

            // A new listener is created on every bind with the current position, so a click on a
            // recycled row reports the position it now shows.
            this.holder.banner.setOnClickListener(new SpecialSubjectItemClickListener(this, position));
            return convertView;
        }

        private void clearText()
        {
            this.holder.nameView.setText("");
            this.holder.timeView.setText("");
        }
    }
}
