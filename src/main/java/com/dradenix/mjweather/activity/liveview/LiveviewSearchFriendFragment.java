/*
 * Shows the remote user search results for the live-view search, using the same page and row
 * layouts as the city fragment. The activity only clears this list here (sets it to null) and
 * shows or hides the tips. Each row loads the face_url avatar, shows the nick on one line, and
 * shows create_time as a formatted date followed by a suffix string. Tapping a row passes the
 * whole item to a FriendItemClickListener. Unlike the city fragment, the tip methods here do not
 * check for null views, so they need onCreateView to have run first.
 */
package com.dradenix.mjweather.activity.liveview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.account.SearchUserResultItem;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * LiveView搜索，好友搜索
 */
public class LiveviewSearchFriendFragment extends BaseFragment {
	
	private ImageView tipsImage;
	
	private LinearLayout tipsLayout;
	
	private TextView tipsText;
		
	/**
	 * Stays null until onCreateView; the activity checks it before calling this fragment.
	 */
	public LiveviewAdapter adapter;
	
	private ListView listView;
	
	private DisplayImageOptions imageOptions;
	
	private LayoutInflater inflater;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		this.inflater = inflater;
		
		View view = inflater.inflate(R.layout.layout_liveview_search_fragment, null);
		
		tipsImage = (ImageView) view.findViewById(R.id.iv_liveview_search_tips);
		tipsLayout = (LinearLayout) view.findViewById(R.id.ll_liveview_search_tips);
		tipsText = (TextView) view.findViewById(R.id.tv_liveview_search);
		
		listView = (ListView) view.findViewById(R.id.lv_livevie_search);
		
		adapter = new LiveviewAdapter();
		listView.setAdapter(adapter);
		
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		imageOptions = createImageOptionsBuilder().a(R.drawable.sns_face_default).a();
	}
	
	/**
	 * Each tip method here dereferences the views directly, so calling it before onCreateView
	 * throws.
	 */
	public void hideTips(){
		
		tipsLayout.setVisibility(View.GONE);		
	}
	
	public void showNoResultTips(){
		
		tipsLayout.setVisibility(View.VISIBLE);
		tipsImage.setImageResource(R.drawable.city_search_no_result_bg);
		tipsText.setText(R.string.liveview_search_tips);
	}
	
	public void showStartTips(){
		
		tipsLayout.setVisibility(View.VISIBLE);
		tipsImage.setImageResource(R.drawable.liveview_search_bg_liveview);
		tipsText.setText(R.string.liveview_search_start_tips);
	}
	
	public class LiveviewAdapter extends BaseAdapter{
		final LiveviewSearchFriendFragment fragment = LiveviewSearchFriendFragment.this;


		private List<SearchUserResultItem> userList = new ArrayList<SearchUserResultItem>();
		
		@Override
		public int getCount() {
			
			// A null list, as set when the input is cleared, reports zero rows.
			return userList==null? 0:userList.size();
		}

		public void setUserDataList(List<SearchUserResultItem> users) {
			
			// Keeps the reference without copying it; the caller has to notify the adapter
			// afterwards.
			userList = users;	
		}
		
		@Override
		public Object getItem(int position) {
			
			return position;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			
			if (convertView==null){
				
				convertView = inflater.inflate(R.layout.liveview_search_list_item, null);
				
				holder = new ViewHolder();
				holder.icon = (RoundImageView) convertView.findViewById(R.id.riv_user_icon);
				holder.localNameText = (TextView) convertView.findViewById(R.id.tv_search_result_local_name);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_search_result_name);
				
				convertView.setTag(holder);
				
			}else{
				
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Visibility is reset on every bind because bindUserItem can leave a recycled row's
			// second line INVISIBLE.
			holder.icon.setVisibility(View.VISIBLE);
			holder.localNameText.setVisibility(View.VISIBLE);
						
			// getCount is 0 for an empty list, so this branch is reached only if the list changes
			// without a notify.
			if (userList.size()<=0 || userList.isEmpty()){
				
				showNoResultTips();
				
			}else{
				
				bindUserItem(position, holder, convertView);
			}
			
			return convertView;
		}
		

		private void bindUserItem(int position, ViewHolder holder, View convertView ) {
			
			// Everything after this lookup is inside the try; an exception is logged and leaves
			// the row partly bound from whichever item it last showed.
			SearchUserResultItem data = userList.get(position);
			
			try {
				
				String	headUrl = data.face_url;
				String	nick = data.nick;
				long	snsID = data.sns_id;
				Long	joinTime = data.create_time;
				
				if (joinTime==null){
										
					// INVISIBLE rather than GONE keeps the row height the same whether or not a
					// join time is present.
					holder.localNameText.setVisibility(View.INVISIBLE);					
					
				}else{
					
					holder.localNameText.setVisibility(View.VISIBLE);
					// The formatted date and the string resource are joined with no separator, so
					// any spacing has to come from the resource text.
					String time = MojiDateUtil.formatDate(joinTime);
					time += ResUtil.getString2(R.string.liveview_search_user_time);
					holder.localNameText.setText(time);
				}
								
				// Loads the avatar with the options built in onCreate, which fall back to the
				// default face drawable.
				displayImageWithOptions(holder.icon, headUrl, imageOptions);
				
				holder.nameText.setSingleLine(true);
				
				holder.nameText.setText(nick);
				
				convertView.setOnClickListener(new FriendItemClickListener(this, data));
				
			} catch (Exception e) {
				
				MojiLog.errorWithObjectException(this, "", e);
			}	
		}
	}
	
	public class ViewHolder{
		
		public RoundImageView icon;
		
		public TextView nameText;
		
		public TextView localNameText;
	}
	
}
