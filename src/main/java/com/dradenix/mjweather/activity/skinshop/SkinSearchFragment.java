/*
 * Serves the skin search results page. Before delegating view creation to the base fragment, it
 * reads the search keyword from the hosting activity's "name" intent extra and sets the page type
 * and the not-found message. fetchSkins then requests the next page of matches for that keyword,
 * using the base class's nextPage and nextOffset, and parses the returned XML into skin entries.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.skin.SkinPullParser;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.List;

public class SkinSearchFragment extends SkinBaseFragment {

    private String searchKeyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageType = "SkinSearchFragment";
        // These fields are assigned before super.onCreateView runs, so anything the base fragment
        // does during view creation already sees the keyword, page type and not-found text.
        searchKeyword = getActivity().getIntent().getStringExtra("name");
        notifyTextRes = R.string.have_not_found_fitness_skin;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View logViewName() {
        return null;
    }

    @Override
    protected List<SkinSDInfo> fetchSkins() {
        // Stays null, not an empty list, when the server reports no matches or any step throws, so
        // callers get null in both cases.
        List<SkinSDInfo> skinSdInfos = null;
        try {
            String xml = MjServerApiImpl.getInstance().fetchStringIntsStrings(nextPage, nextOffset, searchKeyword, "0");
            // The server answers with an empty-result status when nothing matches
            if (!"<status rc=\"2\" msg=\"空结果集\"/>".equals(xml)) {
                skinSdInfos = SkinPullParser.getInstance().getSkinInfos(xml);
            }
        } catch (Exception e) {
            // Every exception from the request or the parse ends here: only its message is logged,
            // and the method still returns normally.
            MojiLog.debug("", "" + e.getMessage());
        }
        return skinSdInfos;
    }

}
