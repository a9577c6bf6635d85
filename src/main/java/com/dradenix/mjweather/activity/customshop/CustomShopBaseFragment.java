/*
 * Base fragment for the shop list tabs. It pages through avatar data from the server for one
 * ITEM_TYPE, keeps the items in avsList and shows them through an AvatarShopAdapter built over
 * that same list. A tap on an item's download button is passed to that item's state machine, an
 * AvtStateChangedEvent may be posted, and the list is then refreshed. The fragment stays
 * registered on the default EventBus from onCreate until onDestroy.
 */
package com.dradenix.mjweather.activity.customshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.adapter.AvatarShopAdapter;
import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.activity.customshop.data.enumdata.AVATAR_DATA_TYPE;
import com.dradenix.mjweather.activity.customshop.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.activity.customshop.data.enumdata.ITEM_TYPE;
import com.dradenix.mjweather.activity.customshop.event.AvtStateChangedEvent;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.network.AvsAsyncClient;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 艾薇图标商店基本fragment主要提供加载数据，下载，使用形象
 */
public class CustomShopBaseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 是否加载数据
     */
    public boolean loading = true;
    /**
     * 分页
     */
    public int pageNo = 1;
    /**
     * 是否拥有更多数据
     */

    public boolean hasMore = true;
    /**
     * adapter
     */
    public BaseAdapter adapter;
    /**
     * 是否选中状态中
     */
    public boolean hasSelection;
    /**
     * 是否已刷新
     */
    public boolean refreshed;
    /**
     * 艾薇数据列表
     */
    public List<AvsData> avsList = new ArrayList<AvsData>();

    /**
     * Set on each request and read by onClick to pick the event code it posts.
     */
    public ITEM_TYPE itemType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the fragment receives bus events only while it
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载艾薇数据
     * 
     * @param type
     *            艾薇商店类型中的区域
     * @param more
     *            是否加载更多数据
     * @param listener
     *            加载数据成功或者失败回调
     */
    public void loadData(final ITEM_TYPE type, final boolean more, final onLoadAvtDataListener listener) {
        requestData(type, more, listener);
    }

    private void requestData(ITEM_TYPE type, boolean more, onLoadAvtDataListener listener) {
        itemType = type;
        try {
            // loading is set before the request goes out; pageNo is sent as it currently stands,
            // and the handler receives the more flag, the type and the listener.
            loading = true;
            JSONObject object = new JSONObject();
            object.put("city", WeatherData.getCurrentCityID());
            object.put("pageNo", pageNo);
            // getActivity() must be non-null here, so this is only called while the fragment is
            // attached.
            AvsAsyncClient.requestAvatarsByType(getActivity().getApplicationContext(), type, object, new AvatarDataLoadHandler(this, getActivity(),
                    listener, more, type));
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
    }

    /**
     * 根据商店类型创建adapter
     * 
     * @param type
     *            商店类型
     * @return
     */
    public BaseAdapter createAdapter(ITEM_TYPE type) {
        // Each call replaces the adapter, and the new one shares avsList by reference.
        adapter = new AvatarShopAdapter(getActivity().getApplicationContext(), type, avsList, this);
        return adapter;
    }

    @Override
    public void onClick(View v) {

        if (Util.canClick()) {
            switch (v.getId()) {
                case R.id.tv_avatar_download:
                    // The button's tag must hold the item's Integer index. The size check drops
                    // clicks on positions beyond the current list.
                    int position = (Integer) v.getTag();
                    if (avsList != null && !avsList.isEmpty() && position < avsList.size()) {

                        if (avsList.get(position) != null) {
                            final AvsData data = avsList.get(position);
                            AvatarShopStateMachine stateMachine = data.getStateMachine();
                            boolean inTime = Util.isInTime(data.strartDate, data.endDate);
                            // An advertising avatar tapped outside its start and end dates gets a
                            // toast, and the state machine is not touched.
                            if (data.getAvatarType() == AVATAR_DATA_TYPE.AVATAR_TYPE_AD && !inTime) {
                                ToastUtil.showToastRes(v.getContext(), R.string.avatar_ad_isnot_intime, Toast.LENGTH_SHORT);
                                return;
                            }
                            // What the click does (download, use and so on) is decided by the
                            // item's current state in its state machine.
                            stateMachine.handleButtonClick(new AvatarDownloadListener(this, data));
                            // Events go out only while the avatar switch is on: code 2 for
                            // official avatars and 3 for star avatars; any other itemType posts
                            // nothing.
                            if (Gl.getAvatarSwitchState()) {
                                if (itemType == ITEM_TYPE.OFFIC_AVATAR) {
                                    EventBus.getDefault().post(new AvtStateChangedEvent(data, 2));
                                } else if (itemType == ITEM_TYPE.STAR_AVATAR) {
                                    EventBus.getDefault().post(new AvtStateChangedEvent(data, 3));
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }

    }

    /**
     * 如果正在使用的形象不在本地,重新加载
     */
    public void loadUsingAvatarImage() {
        // A new AvatarLoadTask starts only when the image for the avatar in use is missing.
        if (AvatarImageUtil.isUsingAvatarMissing(Gl.getUsingAvatarID().intValue())) {
            new AvatarLoadTask(this).execute();
        }
    }

    /**
     * 加载数据接口
     */
    public interface onLoadAvtDataListener {
        /**
         * 加载成功
         * 
         * @param list
         *            艾薇数据列表
         */
        void onLoadSuccess(List<AvsData> list);

        /**
         * 加载失败
         * 
         * @param code
         *            返回错误码
         */
        void onLoadFail(ERROR_CODE code);
    }

    public void setItemClick(AvsData data) {
        try {
            if (data != null) {
                // No dialog opens for items whose state code is 12. Any exception here, for
                // example from a null state machine, is printed and ignored.
                int stateCode = data.getStateMachine().getCurrentState().getStateCode();
                if (stateCode != 12) {
                    Intent intent = new Intent(getActivity(), AvatarDialogActivity.class);
                    Bundle bundle = new Bundle();
                    // The item travels as a Serializable inside a Bundle, and the Bundle is stored
                    // as an extra under the same key.
                    bundle.putSerializable("avatar_dialog_data", data);
                    intent.putExtra("avatar_dialog_data", bundle);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
