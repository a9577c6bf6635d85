/*
 * Shows three tag groups in one list on a weather search screen. Group 0 holds keywords to guess
 * what the user wants, group 1 holds what friends are searching, and group 2 holds the user's own
 * search history. On view creation tagGroups gets three placeholder groups in that index order.
 * Two network requests then replace groups 0 and 1 through handleKeywordResponse, while history is
 * read from SharedPreferences. A tag click is routed by goto_type to a native page, an H5 page,
 * the host activity or a web search, then saved to history and logged as an event. History is
 * stored oldest first as a JSON array string of at most five records and shown newest first.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.SearchKeyword;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.network.SearchAsyncClient;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.openpage.OpenNewPage;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.tagview.Tag;
import com.dradenix.mjweather.view.tagview.TagListView;
import com.dradenix.mjweather.view.tagview.TagView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关键字推荐、猜你想查、历史记录
 */
public class SearchWeatherKeywordFragment extends BaseFragment implements TagListAdapter.OnKeywordSelectedListener, TagListView.OnTagClickedListener {

    private ListView listView;
    /**
     * Indexed by group type 0, 1, 2; each map holds one key, the type as a string.
     * handleKeywordResponse and refreshRecordTags replace entries with set(), so all three entries
     * must exist first, which logViewName ensures.
     */
    private List<Map<String, List<Tag>>> tagGroups = new ArrayList<>();
    private TagListAdapter adapter;
    /**
     * The host activity, cast in onAttach; it receives type 0 from openMoreSearch and type 1 for
     * hot-city keywords from jumpToSearch.
     */
    private OnKeywordClickedListener listener;

    /**
     * Opened in onCreateView on the "search_record" file, so any method that reads or saves
     * history needs onCreateView to have run first.
     */
    private SharedPreferences sharedPreferences;

    private SharedPreferences.Editor editor;
    /**
     * Application context of the host, used for the toast in clearRecords.
     */
    private Context context;
    private SearchWeatherActivity activity;
    //分组的标题
    private final String[] titles = {
            ResUtil.getString2(R.string.guess_what_u_want),//"猜你想查",
            ResUtil.getString2(R.string.friend_searching),//"朋友们正在搜索",
            ResUtil.getString2(R.string.search_record)//"历史记录"
    };
    /**
     * History records in newest-first order, filled by loadRecordsFromArray and turned into the
     * tags of group 2.
     */
    private List<JSONObject> recordList = new ArrayList<>();//历史记录的数据


    /**
     * 关键字点击监听器
     */
    interface OnKeywordClickedListener {
        /**
         * 关键字点击监听器
         *
         * @param type    点击类型
         * @param keyword 点击的关键词
         */

        void onKeywordClicked(int type, SearchKeyword keyword);



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MojiLog.info("TempTest", "关键词推荐页面 startTime onDestroyView = " + System.currentTimeMillis());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here with a clearer message; the
            // cast below also requires the host to be a SearchWeatherActivity.
            listener = (OnKeywordClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnKeywordClickedListener");
        }
        this.activity = (SearchWeatherActivity) activity;
        this.context = this.activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_search_keyword_fragment, container, false);
        // Preferences and editor must be ready before logViewName, which reads stored history.
        sharedPreferences = getActivity().getSharedPreferences("search_record", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        listView = (ListView) view.findViewById(R.id.lv_tag);
        listView.setOnTouchListener(new KeywordTouchListener(this));
        adapter = new TagListAdapter(tagGroups, activity, this, this);
        listView.setAdapter(adapter);
        // logViewName must run before loadKeywords, because the responses overwrite indices 0 and
        // 1 with set(), which throws IndexOutOfBoundsException on a list without those entries.
        logViewName();
        loadKeywords(0);
        loadKeywords(1);
        return view;
    }

    public void updatePartailView(int wheretoscroll) {

        // A negative offset means the wanted row is above the first visible one, so nothing is
        // rebound.
        int wantedChild = wheretoscroll - listView.getFirstVisiblePosition();
        // Say, first visible position is 8, you want position 10,
        // wantedChild will now be 2
        // So that means your view is child #2 in the ViewGroup:
        if (wantedChild >= 0) {
            View wantedView = listView.getChildAt(wantedChild);

            // Positions 0 and 1 are bound as keyword groups and position 2 as history; any other
            // position is ignored.
            if (wheretoscroll == 0 || wheretoscroll == 1) {
                adapter.bindHotSpotView(wheretoscroll, wheretoscroll, wantedView);
            } else if (wheretoscroll == 2) {
                adapter.bindHistoryView(wheretoscroll, wheretoscroll, wantedView);
            }
        }
    }

    /**
     * 向加载特定关键词
     *
     * @param type 0代表猜你想查，1代表朋友们正在搜索
     */
    private void loadKeywords(final int type) {
        // The request carries a position code (2 for type 0, 3 for type 1) and the current city
        // id; any other type sends no position. The handler keeps the type so the response lands
        // in the matching group.
        JSONObject jsonObject = new JSONObject();
        try {
            if (type == 0) {//猜你想查
                jsonObject.put("position", 2);
            } else if (type == 1) {//朋友们正在搜
                jsonObject.put("position", 3);
            }
            jsonObject.put("city_id", SnsMgr.getCityId());
            SearchAsyncClient.buildJsonEntity(jsonObject, new KeywordSearchResponseHandler (SearchWeatherKeywordFragment.this, getActivity(), type));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /*
     * 处理返回成功的结果
     */
    protected void handleKeywordResponse(JSONObject json, int type) throws JSONException {
        //关键词
        MojiLog.info("TempTest", "关键词返回数据 = " + json.toString());
        // Turns a response into tags for one group and replaces that group's placeholder. A
        // missing "list" array throws JSONException to the caller.
        Map<String, List<Tag>> keywordMap = new HashMap<>();
        List<Tag> keywords = new ArrayList<>();
        //关键词数据集
        JSONArray keywordArray = json.getJSONArray("list");
        // Type ids are collected only from the tags actually kept, so every per-type list built in
        // reportKeywordShow has at least one tag.
        Set<Integer> keyWordTypeIds = new HashSet<>();
        for (int i = 0; i < keywordArray.length(); i++) {
            SearchKeyword keyword = (SearchKeyword) JsonUtils.fromJson(keywordArray.getJSONObject(i).toString(), SearchKeyword.class);
            keyWordTypeIds.add(keyword.key_word_type);
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(true);
            tag.setKeyword(keyword);
            tag.setTagType(type);
            tag.setTitle(keyword.key_word_name);
            if (type == 0) {
                tag.setParentName(titles[0]);
            } else if (type == 1) {
                tag.setParentName(titles[1]);
            }
            keywords.add(tag);
            // The check comes after the add, so indices 0 to 19 are kept: at most 20 tags.
            if (i == 19) {//不能超过20个
                break;
            }
        }
        keywordMap.put(type + "", keywords);
        // Replaces the placeholder at index type; this method itself does not notify the adapter.
        tagGroups.set(type, keywordMap);
        reportKeywordShow(keywords, keyWordTypeIds, type);
    }

    private void reportKeywordShow(List<Tag> keywords, Set<Integer> keyWordTypeIds, int type) {
        // Splits the shown tags by key_word_type and logs one show event per type. Example: tags
        // a, b, c with types 2, 1, 2 give the lists {b} and {a, c}, in HashSet iteration order, so
        // two events.
        List<List<Tag>> list = new ArrayList<>();
        for (Integer typeId : keyWordTypeIds) {
            List<Tag> typeTagList = new ArrayList<>();
            for (int i = 0; i < keywords.size(); i++) {
                if (keywords.get(i).getKeyword().key_word_type == typeId) {
                    typeTagList.add(keywords.get(i));
                }
            }
            list.add(typeTagList);
        }
        for (int i = 0; i < list.size(); i++) {
            List<Tag> typeTagList = list.get(i);
            JSONObject event_jo = null;
            try {
                event_jo = new JSONObject().put("city_id", SnsMgr.getCityId());
                int size = 0;
                if (typeTagList.size() != 0) {
                    // Only the first 10 tags of each type are reported, as property0 to property9.
                    size = typeTagList.size() < 10 ? typeTagList.size() : 10;
                }
                for (int k = 0; k < size; k++) {
                    // Each property prefers the city id, then the keyword id, then the keyword
                    // name, with -1 meaning the id is absent.
                    if (typeTagList.get(k).getKeyword().city_id != -1) {
                        event_jo.put("property" + k, typeTagList.get(k).getKeyword().city_id);
                    } else if (typeTagList.get(k).getKeyword().id != -1) {
                        event_jo.put("property" + k, typeTagList.get(k).getKeyword().id);
                    } else {
                        event_jo.put("property" + k, typeTagList.get(k).getKeyword().key_word_name);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // get(0) cannot fail because each type id came from at least one kept tag; that type
            // id is logged as the event parameter.
            if (type == 0) {//猜你想查
                EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.WEATHER_SEARCH_GUESS_SHOW, typeTagList.get(0).getKeyword().key_word_type + "", event_jo);
            } else if (type == 1) {//朋友们正在搜
                EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.WEATHER_SEARCH_FRIEND_SHOW, typeTagList.get(0).getKeyword().key_word_type + "", event_jo);
            }
        }
    }

    /**
     * 初始化keyword和历史记录
     */
    private void logViewName() {
        // Groups are appended in fixed order so their index equals their type; groups 0 and 1
        // start empty until their responses arrive.
        addTagGroup(new ArrayList<JSONObject>(), titles[0], 0);//加载默认第一位
        addTagGroup(new ArrayList<JSONObject>(), titles[1], 1);//加载默认第二位
        //历史记录
        loadRecords();
        addTagGroup(recordList, titles[2], 2);//加载历史记录
        adapter.notifyDataSetChanged();
    }


    /**
     * 添加keyword或者历史记录
     */
    private void addTagGroup(List<JSONObject> json, String title, int type) {
        // Appends, so the order of calls decides the group's index.
        Map<String, List<Tag>> keywordMap = buildTagMap(json, title, type);
        tagGroups.add(keywordMap);
    }

    /**
     * 包装tag
     */
    @NonNull
    private Map<String, List<Tag>> buildTagMap(List<JSONObject> json, String title, int type) {
        Map<String, List<Tag>> keywordMap = new HashMap<>();
        List<Tag> keywords = new ArrayList<>();
        // Each tag's id is its position in the list. Unlike handleKeywordResponse, these tags get
        // no tag type set.
        for (int i = 0; i < json.size(); i++) {
            SearchKeyword keyword = (SearchKeyword) JsonUtils.fromJson(json.get(i).toString(), SearchKeyword.class);
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(keyword.key_word_name);
            tag.setParentName(title);
            tag.setKeyword(keyword);
            keywords.add(tag);
        }
        keywordMap.put(type + "", keywords);
        return keywordMap;
    }

    @Override
    public void onKeywordSelected(int type, SearchKeyword keyword) {
        // Type 1 refetches group 1. Type 2 comes from history: a null keyword asks to clear all
        // history, otherwise it is handled like a tag click. Other types do nothing.
        switch (type) {
            case 1:
                loadKeywords(type);
                break;
            case 2:
                if (keyword == null) {
                    showClearDialog();
                    return;
                }
                Tag tag = new Tag();
                tag.setKeyword(keyword);
                // The null view marks this click as coming from history, which onTagClicked uses
                // when reporting.
                onTagClicked(null, tag);
                break;
            default:
                break;
        }
    }

    private void showClearDialog() {
        new CustomDialog.Builder(activity)
                .setTitle3(ResUtil.getString2(R.string.clear_search_record))
                .setMessage(ResUtil.getString2(R.string.confirm_clear_search_record))
                .setPositiveButton(R.string.ok, new ConfirmDialogClickListener(this))
                .setNegativeButton(R.string.cancel, new EmptyDialogClickListener(this))
                .setCanceledOnTouchOutside(true)
                .create().show();
    }


    @Override
    public void onTagClicked(TagView view, Tag tag) {
        // Requires a non-null keyword on the tag.
        SearchKeyword keyword = tag.getKeyword();//如果是热门关键词或者历史记录
        MojiLog.info("KeyWordJump", "点击关键词 keyword = " + keyword.toString());
        // goto_type 1 opens a native page from native_param, 2 opens h5_url, and any other value
        // goes to jumpToSearch.
        if (keyword.goto_type == 1) {//端内跳转
            MojiLog.info("KeyWordJump", "端内跳转  ");
            jumpToNativePage(keyword);
        } else if (keyword.goto_type == 2) {//h5跳转
            openH5Page(keyword);
            MojiLog.info("KeyWordJump", "h5跳转");
        } else {
            jumpToSearch(keyword);//其他
            MojiLog.info("KeyWordJump", "搜索城市天气");
        }
        // Every click is saved to history whichever way it navigated, which also rebuilds group 2.
        saveRecordAsKeyword(keyword);
        //上报点击事件
        if (view == null) {//不是热搜词或焦点城市
            if (keyword.id != -1) {
                reportClickEvent(keyword, 2);//历史记录
            }
        } else {//其他
            reportClickEvent(keyword, tag.getTagType());
        }
    }

    private void reportClickEvent(SearchKeyword keyword, int type) {
        // property1 carries the keyword id and city_id has its own field; when both are -1,
        // property1 is set to -1 so the event never lacks it. Example: id -1 and city_id 101 give
        // {"city_id":101}.
        JSONObject event_jo = null;
        try {
            event_jo = new JSONObject();
            if (keyword.id != -1) {
                event_jo.put("property1", keyword.id);
            }
            if (keyword.city_id != -1) {
                event_jo.put("city_id", keyword.city_id);
            }

            if (keyword.id == -1 && keyword.city_id == -1) {
                event_jo.put("property1", -1);
            }

            EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.WEATHER_SEARCH_CLICK, type + "", event_jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void jumpToSearch(SearchKeyword keyword) {
        // Only type 2 keywords with a real city id go to the host as type 1; every other keyword
        // opens a web search with its name.
        if (keyword.key_word_type == 2&&keyword.city_id!=-1) {//热搜城市词
            listener.onKeywordClicked(1, keyword);
        } else {
            searchBaidu(keyword.key_word_name);//百度搜索的内容
            MojiLog.info("KeyWordJump", "普通词语搜索，h5跳转");
        }
    }


    private void jumpToNativePage(SearchKeyword keyword) {
        try {
            // A null or empty native_param returns with no toast; invalid JSON or JSON without
            // "ids" shows the failure toast.
            if (keyword.native_param == null || keyword.native_param.equals("")) return;//防止空指针
            MojiLog.info("KeyWordJump", "native_param = " + keyword.native_param);
            JSONObject object = new JSONObject(keyword.native_param);
            if (object.has("ids")) {
                // The raw string is passed on, not the parsed object.
                openNewPage(keyword.native_param);
            } else {
                ToastUtil.showToastShort(getActivity().getApplicationContext(), ResUtil.getString2(R.string.failed_to_open_this_page));
            }
        } catch (JSONException e) {
            ToastUtil.showToastShort(getActivity().getApplicationContext(), ResUtil.getString2(R.string.failed_to_open_this_page));
            e.printStackTrace();
        }
    }

    final void openMoreSearch() {
        // Type 0 with a null keyword asks the host to open its fuller search.
        listener.onKeywordClicked(0, null);
    }

    private void openH5Page(SearchKeyword keyword) {
        // Opens the same result activity as searchBaidu; the extra key "h5_url" instead of
        // "keyword" tells them apart.
        Intent intent = new Intent(getActivity(), SearchBaiduResultActivity.class);
        intent.putExtra("h5_url", keyword.h5_url);
        getActivity().startActivity(intent);
    }

    /**
     * 进行百度查询
     *
     * @param final_key 查询的关键词
     */
    private void searchBaidu(String final_key) {
        Intent intent = new Intent(getActivity(), SearchBaiduResultActivity.class);
        intent.putExtra("keyword", final_key);
        startActivity(intent);
    }

    private void openNewPage(String url) {
        OpenNewPage newPage = new OpenNewPage();
        newPage.jumpToNewPage(url);
    }


    public void clearRecords() {
        // Finds the history group by key "2"; the lookup then uses i as the key, which matches
        // because that group sits at index 2.
        for (int i = 0; i < tagGroups.size(); i++) {
            if (tagGroups.get(i).containsKey("2")) {
                tagGroups.get(i).get(i + "").clear();
            }
        }
        // clear() removes every key in the "search_record" file, and commit writes it before
        // returning.
        editor.clear().commit();
        adapter.notifyDataSetChanged();//刷新
        ToastUtil.showToastResShort(context, R.string.clear_success);
    }

    /**
     * 加载历史记录数据
     */
    private void loadRecords() {
        try {
            // A missing key yields "", which means no history; in that case, or with an empty
            // array, recordList keeps its previous contents.
            String search_records = sharedPreferences.getString("search_records", "");
            if (!search_records.equals("")) {
                JSONArray jsonArray = new JSONArray(search_records);
                loadRecordsFromArray(jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadRecordsFromArray(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null || jsonArray.length() == 0) return;
        recordList.clear();
        // Walks backwards so the last stored record, the most recent, comes first. Example: stored
        // [A, B, C] gives recordList [C, B, A].
        for (int i = jsonArray.length(); i > 0; i--) {
            recordList.add((JSONObject) jsonArray.get(i - 1));//获取数组数据
        }
    }


    /**
     * 关键词点击处理
     */
    public void saveRecordAsKeyword(SearchKeyword keyword) {
        try {
            // Null strings are saved as "", so key_word_name is always present for the duplicate
            // check in addRecordUnique.
            JSONObject record = new JSONObject();
            record.put("id", keyword.id);
            record.put("city_id", keyword.city_id);
            record.put("goto_type", keyword.goto_type);
            record.put("key_word_type", keyword.key_word_type);
            record.put("h5_url", keyword.h5_url == null ? "" : keyword.h5_url);
            record.put("native_param", keyword.native_param == null ? "" : keyword.native_param);
            record.put("key_word_name", keyword.key_word_name == null ? "" : keyword.key_word_name);

            saveOnSharePre(record);//保存进sp
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存历史搜索进sp
     */
    public void saveOnSharePre(JSONObject currentRecord) {
        try {
            // This local list hides the field of the same name and holds records in stored order,
            // oldest first.
            List<JSONObject> recordList = new LinkedList<>();
            String search_records = sharedPreferences.getString("search_records", "");
            JSONArray array = new JSONArray();
            if (!search_records.equals("")) {
                JSONArray jsonArray = new JSONArray(search_records);
                appendJsonObjects(recordList, jsonArray);//添加到一个数组
                addRecordUnique(recordList, currentRecord);//添加或替换该条数据
                for (int i = 0; i < recordList.size(); i++) {
                    array.put(i, recordList.get(i));
                }
            } else {
                // With no stored history the array is just the new record.
                array.put(0, currentRecord);
            }
            editor.putString("search_records", array.toString());
            // apply writes to disk asynchronously but updates the in-memory values at once, so
            // refreshRecordTags, which reads right after, sees the new record.
            editor.apply();
            refreshRecordTags();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 去掉重复的历史记录
     *
     * @throws JSONException
     */
    private void addRecordUnique(List<JSONObject> recordList, JSONObject currentRecord) throws JSONException {
        // Matches by key_word_name. A match is moved to the end as most recent and keeps its old
        // fields; otherwise the new record is appended, after dropping the oldest if five are
        // already stored. Example: [A, B, C, D, E] plus F gives [B, C, D, E, F]; plus C gives [A,
        // B, D, E, C].
        JSONObject updateWait = null;
        for (int j = 0; j < recordList.size(); j++) {
            if (recordList.get(j).get("key_word_name").equals(currentRecord.get("key_word_name"))) {
                updateWait = recordList.get(j);
                recordList.remove(j);
                recordList.add(updateWait);
                break;
            }
        }
        if (updateWait == null) {
            if (recordList.size() >= 5) {
                recordList.remove(0);
            }
            recordList.add(currentRecord);
        }
    }

    /**
     * 刷新历史记录
     */
    private void refreshRecordTags() {
        // Rebuilds group 2 from storage, so the tags appear newest first.
        loadRecords();
        Map<String, List<Tag>> keywordMap = buildTagMap(recordList, titles[2], 2);
        tagGroups.set(2, keywordMap);
        adapter.notifyDataSetChanged();
    }


    private void appendJsonObjects(List<JSONObject> recordList, JSONArray jsonArray) throws JSONException {
        // Keeps the stored order, oldest first, for addRecordUnique.
        for (int i = 0; i < jsonArray.length(); i++) {
            recordList.add((JSONObject) jsonArray.get(i));
        }
    }
}
