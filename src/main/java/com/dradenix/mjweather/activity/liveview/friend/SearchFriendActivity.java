/*
 * Keyword search for users, built on BaseAttentionActivity's paged attention list. A search click
 * checks the trimmed keyword and the network, resets paging state and starts GetAttentionListTask.
 * fetchAttentionPage queries the server with the stored keyword, offset, page size and cursor.
 * parseAttentionList reads the user rows and the next cursor from the XML reply, and bindHolder
 * picks each row's follow state. On create it also loads manual share channel info from the share
 * database and drops an expired CHANNEL_SINA token.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.Blog;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.liveview.PersonalAttention;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareInfo;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.db.ShareOAuthShareSqliteManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.parser.XmlParser;

import java.util.List;

/**
 * 搜索好友
 */
public class SearchFriendActivity extends BaseAttentionActivity implements TextWatcher{

    /** 搜索输入框的内容  */
    private String searchKeyword;
    /** 搜索输入框  */
    private EditText searchEditText;
    /** 管理键盘的对象 */
    private InputMethodManager inputMethodManager;
    /**
     * Created in initShareViews; onCreate's token cleanup and loadBlogShareInfos both use it, so
     * initShareViews must run first.
     */
    private ShareOAuthShareSqliteManager shareDbManager;
    /** 保存各手动分享渠道信息的数组 */
    private final ShareInfo[] shareInfos = new ShareInfo[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceName = SearchFriendActivity.class.getSimpleName();
        // pageSize 10 is passed to searchFriends as the number of users per page.
        pageSize = 10;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        initSearchBar();
        initShareViews();

        // An expired CHANNEL_SINA token is reported with a toast, removed, and its stored account
        // deleted from the share database.
        if (Gl.getIsOauthTokenExpires(ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString())) {
            Toast.makeText(this, R.string.sina_authorization_overdue, Toast.LENGTH_SHORT).show();
            Gl.removeBlogOauthToken(ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString());
            shareDbManager.deleteAccountByShareType(ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString());
        }
        // Share info is loaded again after the possible account deletion.
        loadBlogShareInfos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * 初始化分享渠道信息
     */
    public void initShareViews(){
        shareDbManager = new ShareOAuthShareSqliteManager(this);
        // Slot i gets the i-th ManualShareType, so the array length of 3 must not exceed the
        // number of types.
        for (int i = 0; i < shareInfos.length; i++) {
            ShareInfo shareInfo = new ShareInfo(ShareMicroBlogUtil.ManualShareType.values()[i]);
            shareInfos[i] = shareInfo;
        }
        loadBlogShareInfos();
    }

    private void initSearchBar() {
        mTitleName.setText(R.string.search_friend);
        LinearLayout searchBar = (LinearLayout) findViewById(R.id.searchBar);
        searchBar.setVisibility(View.VISIBLE);
        searchEditText = (EditText) searchBar.findViewById(R.id.key);
        searchEditText.addTextChangedListener(this);
        Button search = (Button) searchBar.findViewById(R.id.search);
        search.setOnClickListener(this);

    }

    @Override
    protected void initHolder(final ViewHolder holder, final int position) {
        // Each row's state icon gets its own SearchFriendClickListener bound to this activity;
        // position is not used.
        holder.stateIcon.setOnClickListener(new SearchFriendClickListener(SearchFriendActivity.this));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.search:
            // requesting blocks a second search while one is in flight; every early exit below
            // resets it.
            if (!this.requesting) {
                this.requesting = true;
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(), 0); // 隐藏键盘
                // 友盟统计
                StatUtil.eventUmeng("personal_search_search");
                StatUtil.eventBoth(STAT_TAG.forum_addfriends_search_click);
                searchKeyword = searchEditText.getText().toString().trim();
                // The trimmed keyword is checked first, then connectivity; either failure shows a
                // toast and clears requesting.
                if (Util.isEmpty(searchKeyword)) {
                    Toast.makeText(this, R.string.search_cant_null, Toast.LENGTH_SHORT).show(); //弹提示
                    this.requesting = false;
                }else if (!Util.isNetworkConnected(this)) {
                    Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show(); //弹提示
                    this.requesting = false;
                } else {
                    // A new search restarts paging by resetting the old results, offset, cursor
                    // and end flag. The loading footer is re-added if it was removed.
                    attentionList.clear();
                    attentionCount = 0;
                    cursor = null;
                    noMoreData = false;
                    if (mLvAttention.getFooterViewsCount()==0) {
                        mLvAttention.addFooterView(footerView);
                    }
                    // The task gets no arguments; the page parameters come from the fields set
                    // above.
                    new GetAttentionListTask().execute(new Integer[0]);
                }
            }
            break;
        default:
            break;
        }
    }
    /**
     * 从数据库中获取各个手动分享渠道的分享对象
     */
    private void loadBlogShareInfos() {
        // Each stored blog account is merged into shareInfos by fillShareInfoArray.
        for (Blog blog : shareDbManager.getAllBlogs()) {
            ShareMicroBlogUtil.fillShareInfoArray(blog, shareInfos);
        }
    }
    @Override
    protected void bindHolder(ViewHolder holder, PersonalAttention attention) {
        // Checks run in order: own account gives MySelf, not followed gives AddAttention, isfans
        // set gives EachotherAttention, and anything else gives CancleAttention.
        if (Gl.getUserInfo().snsId.equals(attention.snsId)) {
            this.setAttentionState(holder, StateType.MySelf.ordinal());
        }else if (!attention.isAttention) {
            this.setAttentionState(holder, StateType.AddAttention.ordinal());
        } else if (attention.isfans) {
            this.setAttentionState(holder, StateType.EachotherAttention.ordinal());
        } else {
            this.setAttentionState(holder, StateType.CancleAttention.ordinal());
        }
    }

    @Override
    protected String fetchAttentionPage(String userId,String snsID) {
        String attentionHttpResult = null;
        try {
            // attentionCount serves as the offset and cursor carries the position from the
            // previous reply; a failed call is logged and null is returned.
            attentionHttpResult = MjServerApiImpl.getInstance().searchFriends(searchKeyword, attentionCount, pageSize, cursor);
        } catch (Exception e) {
            MojiLog.error(TAG, e.toString());
        }
        return attentionHttpResult;
    }
    @Override
    protected List<PersonalAttention> parseAttentionList(String attentionHttpResult) {
        // The next-page cursor is read with parseLastDt under the attention key before the user
        // list is parsed.
        cursor = XmlParser.getInstance().parseLastDt("attention", attentionHttpResult);
        return XmlParser.getInstance().parseUserList(attentionHttpResult);
    }

    @Override
    protected void showEmptyView() {
        // Only the cloud icon and the no-friend text remain visible; emptyTextTwo ends up hidden.
        emptyText.setVisibility(View.VISIBLE);
        emptyTextTwo.setVisibility(View.VISIBLE);
        cloudIcon.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.no_friend);
        emptyTextTwo.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onBackBtnClick() {
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(), 0); // 隐藏键盘
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the field hides the result list and every empty-state view; typing again does
        // not show them here.
        if (s.length() == 0) {
            mLvAttention.setVisibility(View.GONE);
            cloudIcon.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            emptyTextTwo.setVisibility(View.GONE);
        } 
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
