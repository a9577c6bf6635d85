/*
 * Shows the photographer ranking chosen by the rankid and rankname extras, with the first three
 * photographers in two list headers and the rest as rows of a ListView. Every view reads the
 * shared photographers list, and that list is filled in pages by loadPhotographers through
 * PhotographerListHandler. Follow buttons start an AddAttentionTask when the user is logged in,
 * and open SnsLoginActivity when not. AttentionEvents from EventBus keep each entry's is_attention
 * flag and its button in step with follows made in other screens. After a login, or when the
 * logged-in account changes, the list is cleared and the first page is loaded again.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.event.AttentionEvent;
import com.dradenix.mjweather.data.liveview.RankDetail;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullToFreshContainer;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class PhotographerHotListActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Intent extra key for the ranking id; onCreate reads it with getInt, which gives 0 when the
	 * key is missing.
	 */
	public final static String RANKID = "rankid";
	
	public static final String RANKNAME = "rankname";
	
	static final String TAG = PhotographerHotListActivity.class.getSimpleName();
	
	PhotoAdapter adapter;
	
	int rankId;
	
	private String rankName;
	
	RankDetail rankDetail;
	
	private DisplayImageOptions imageOptions;
	
	private FrameLayout loadingFrame;
	
	LinearLayout loadingView;
	
	ListView listView;
	
	private LayoutInflater inflater;
	
	private RemoteImageView backImage1;
	
	private RemoteImageView faceImage1;
	
	private TextView nickName1;
	
	private TextView photoNum1;
	
	private TextView praiseNum1;
	
	private TextView attention1;
	
	private RemoteImageView backImage2;
	
	private RemoteImageView faceImage2;
	
	private TextView nickName2;
	
	private TextView attention2;
	
	private RemoteImageView backImage3;
	
	private RemoteImageView faceImage3;
	
	private TextView nickName3;
	
	private TextView attention3;
	
	/**
	 * Sent as page_length, so each request asks for up to 25 photographers.
	 */
	private final int pageLength = 25;

	/**
	 * Set only when a header image is tapped, to the index (0 to 2) of the photographer whose home
	 * page is opened.
	 */
	int clickedIndex;
	
	String pageCursor; 
	
	boolean isRefreshing = false;
	
	boolean isLoadingPage = false;
	
	PullToFreshContainer refreshContainer;
	
	boolean isAttentionPending = false;
	
	/**
	 * Full ranking in server order. Indexes 0 to 2 fill the headers and index 3 onward fill the
	 * adapter rows, so the adapter, header binding and task callbacks all share this one list.
	 */
	final List<RankDetail.PhotoGrapher> photographers = new ArrayList<RankDetail.PhotoGrapher>();
	
	private String snsUserId;
	
	/**
	 * Request code for SnsLoginActivity; onActivityResult matches it and reloads the list.
	 */
	private final int loginRequestCode = 11122;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers before super.onCreate so AttentionEvents are delivered from the start;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		// getExtras() must not be null, so the starting intent has to carry these extras.
		this.rankId = this.getIntent().getExtras().getInt(RANKID); 
		this.rankName = this.getIntent().getExtras().getString(RANKNAME);
		super.onCreate(savedInstanceState);
		
		MojiLog.debug(TAG, "rankId"+rankId);
		// listView and adapter are assigned only in initView, so these lines rely on
		// super.onCreate having run it. By then the headers and footer are already added, ahead of
		// setAdapter.
		this.listView.setAdapter(this.adapter);
		this.listView.setOnScrollListener(new PhotographerScrollListener(this));
		this.listView.setOnItemClickListener(new PhotographerItemClickListener(this));
	}

	/**
	 * Finds the first photographer whose sns_id matches the event. Type 1 marks it followed, type
	 * 2 unfollowed, and any other type leaves the flag as it is but still redraws. Only indexes 0
	 * to 2 have a header button to update; other rows change through notifyDataSetChanged.
	 */
	public void onEventMainThread(AttentionEvent event){
		MojiLog.debug(this, "AttentionEvent : "+event.type);
		try{
			for(int i =0; i<photographers.size(); i++){
				// A null sns_id in the list throws here and is caught and logged, which ends the
				// search.
				if(photographers.get(i).sns_id.equals(event.snsId)){
					if(event.type == 1){
						photographers.get(i).is_attention = true;
					}else if(event.type == 2){
						photographers.get(i).is_attention = false;
					}
					updateAttentionButton(i, photographers.get(i).is_attention);
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}catch(Exception e){
			MojiLog.logException(this, e);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void initWindow() {
		this.setContentView(R.layout.layout_photographer_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume while logged in, snsUserId is only recorded. On later resumes the
		// list reloads only if the logged-in account differs from the recorded one.
		if(Gl.isSnsLogin()){
			if(!Util.isEmpty(snsUserId) && !snsUserId.equals(Gl.getUserInfo().getSnsUserSnsId())){
				this.refreshList();	
			}
			snsUserId = Gl.getUserInfo().getSnsUserSnsId();
		}
	}
	
	/**
	 * Clears the rows first so no stale entries show, then asks for the first page again (isPast
	 * true means no cursor).
	 */
	private void refreshList() {
		this.photographers.clear();
		this.adapter.notifyDataSetChanged();
		this.loadPhotographers(this.rankId, true);
	}

	/**
	 * Two headers: header1 holds photographer 0 with photo and praise counts, header2 holds
	 * photographers 1 and 2. The loading view goes in as the footer, and all of this happens
	 * before setAdapter in onCreate.
	 */
	private void initHeaderViews(){
		LinearLayout header1 =(LinearLayout) inflater.inflate(R.layout.layout_photographer_list_item1, this.listView, false);
		this.listView.addHeaderView(header1);
		
		LinearLayout header2 =(LinearLayout) inflater.inflate(R.layout.layout_photographer_list_item2, this.listView, false);
		this.listView.addHeaderView(header2);
		this.listView.addFooterView(loadingView);
		this.listView.setDividerHeight(0);
		
		this.backImage1 = (RemoteImageView)header1.findViewById(R.id.hot_list_item_image1);
		this.backImage1.setBkgFrameResID(R.drawable.hot_photographer_image_frame);
		this.backImage1.setBorder(true);
		this.faceImage1 = (RemoteImageView)header1.findViewById(R.id.hot_list_item_face1);
		this.faceImage1.setCircle(true);
		this.nickName1 = (TextView)header1.findViewById(R.id.hot_list_item_nick1);
		this.photoNum1 = (TextView)header1.findViewById(R.id.hot_list_item_photonum1);
		this.praiseNum1 = (TextView)header1.findViewById(R.id.hot_list_item_praisenum1);
		this.attention1 = (TextView)header1.findViewById(R.id.hot_list_item_attention1);
		
		
		this.backImage2 = (RemoteImageView)header2.findViewById(R.id.hot_list_item_image2);
		this.backImage2.setBkgFrameResID(R.drawable.hot_photographer_image_frame);
		this.backImage2.setBorder(true);
		this.faceImage2 = (RemoteImageView)header2.findViewById(R.id.hot_list_item_face2);
		this.faceImage2.setCircle(true);
		this.nickName2 = (TextView)header2.findViewById(R.id.hot_list_item_nick2);
		this.attention2 = (TextView)header2.findViewById(R.id.hot_list_item_attention2);
		
		this.backImage3 = (RemoteImageView)header2.findViewById(R.id.hot_list_item_image3);
		this.backImage3.setBkgFrameResID(R.drawable.hot_photographer_image_frame);
		this.backImage3.setBorder(true);
		this.faceImage3 = (RemoteImageView)header2.findViewById(R.id.hot_list_item_face3);
		this.faceImage3.setCircle(true);
		this.nickName3 = (TextView)header2.findViewById(R.id.hot_list_item_nick3);
		this.attention3 = (TextView)header2.findViewById(R.id.hot_list_item_attention3);
	}
	
	@Override
	protected void initView() {
		// Options used by the adapter rows, which show sns_face_default in place of a face image.
		this.imageOptions = this.getImageOptionBulider().a(R.drawable.sns_face_default).a();
		this.adapter = new PhotoAdapter(this);
		this.rankDetail =new RankDetail();
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadingFrame = (FrameLayout)this.findViewById(R.id.frame_loading);
		this.listView = (ListView)findViewById(R.id.photographer_listview);
		loadingView = (LinearLayout)inflater.inflate(R.layout.loading_view, this.listView, false);
		refreshContainer = (PullToFreshContainer)findViewById(R.id.hot_photographer_pulltofresh);
		// Clears the pull-to-refresh header's background and recolours its text to match this
		// screen.
		refreshContainer.getHeaderView().setBackgroundDrawable(null);
		refreshContainer.getHeaderText().setTextColor(this.getResources().getColor(R.color.sns_adbc_text_color_unselected));
		this.initHeaderViews();
	}
	
	@Override
	protected void initActionBar() {
		this.initTitleBar();
		this.mTitleName.setText(rankName);
	}

	@Override
	protected void initEvent() {
		this.backImage1.setOnClickListener(this);
		this.backImage2.setOnClickListener(this);
		this.backImage3.setOnClickListener(this);
		this.attention1.setOnClickListener(this);
		this.attention2.setOnClickListener(this);
		this.attention3.setOnClickListener(this);
		this.refreshContainer.setOnRefreshListener(new PhotographerRefreshListener(this));
	}

	@Override
	protected void initData() {
		// Only stops any refresh animation; no request is sent from here.
		refreshContainer.stopRefresh();
	}
	
	/**
	 * isPast true sends page_past "0" and no cursor, which asks for the first page. false sends
	 * page_past "1" plus the current pageCursor to ask for the next page. With no connection, only
	 * a toast is shown and isLoadingPage is left unchanged.
	 */
	void loadPhotographers(int rankId, boolean isPast) {
		if (Util.isConnectInternet(this)) {
			try {
				JSONObject param = new JSONObject();
				param.put("photo_rank_id", rankId);
				if (isPast){
					param.put("page_past", "0");
				}else{
					param.put("page_past", "1");
					MojiLog.debug(this, "mPageCursor = " + pageCursor);
					param.put("page_cursor", pageCursor);
				}
				param.put("page_length", pageLength);
				// Set before the request so scroll handling can tell a page is in flight; this
				// method never sets it back to false.
				isLoadingPage = true;
				LiveViewAsynClient.getRankingDetail(this, param, new PhotographerListHandler(this, this, isPast));
			} catch (Exception e) {
				MojiLog.logException(this, e);
			}
		} else {
			Toast.makeText(this, this.getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
		}
	}
	
	 /**
	  * Any return from the login screen reloads the list, whatever resultCode is, so the follow
	  * flags match the account now logged in.
	  */
	 @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         switch (requestCode) {
         case loginRequestCode:
        	 this.refreshList();
                 break;

         default:
                 break;
         }
 }

	@Override
	public void onClick(View v) {
		// Util.canClick gates every tap; when it returns false the click is ignored.
		if(!Util.canClick()){
			return;
		}
		// Header image taps open the home page of entry 0, 1 or 2. A tap is ignored when the list
		// is too short or that entry has an empty user_id.
		if(v==backImage1){
			if(photographers == null || photographers.isEmpty()){
				return; 
			}
			if(Util.isEmpty(photographers.get(0).user_id)){
				return;
			}
			clickedIndex = 0;
			HomePageActivity.redirectForIntent(this, HomePageActivity.getIntentUserInfo(photographers.get(0).sns_id, photographers.get(0).user_id, 
					photographers.get(0).face_url, photographers.get(0).nick_name));
		}else if(v==backImage2){
			if(photographers == null || photographers.size() < 2){
				return; 
			}
			if(Util.isEmpty(photographers.get(1).user_id)){
				return;
			}
			clickedIndex = 1;
			HomePageActivity.redirectForIntent(this, HomePageActivity.getIntentUserInfo(photographers.get(1).sns_id, photographers.get(1).user_id, 
					photographers.get(1).face_url, photographers.get(1).nick_name));
		}else if(v==backImage3){
			if(photographers == null || photographers.size() < 3){
				return; 
			}
			if(Util.isEmpty(photographers.get(2).user_id)){
				return;
			}
			clickedIndex = 2;
			HomePageActivity.redirectForIntent(this, HomePageActivity.getIntentUserInfo(photographers.get(2).sns_id, photographers.get(2).user_id, 
					photographers.get(2).face_url, photographers.get(2).nick_name));
		}else if(v==attention1){
			if(photographers == null || photographers.isEmpty()){
				return; 
			}
			if(Gl.isSnsLogin()){
				if(!photographers.get(0).is_attention){
					addAttention(photographers.get(0).rank,photographers.get(0).user_id,photographers.get(0).sns_id);
				}
			}else{
				this.startLogin();
			}
		}else if(v==attention2){
			if(photographers == null || photographers.size() < 2){
				return; 
			}
			if(Gl.isSnsLogin()){
				if(!photographers.get(1).is_attention){
					addAttention(photographers.get(1).rank,photographers.get(1).user_id,photographers.get(1).sns_id);
				}
			}else{
				this.startLogin();
			}
		}else if(v==attention3){
			if(photographers == null || photographers.size() < 3){
				return; 
			}
			if(Gl.isSnsLogin()){
				if(!photographers.get(2).is_attention){
					addAttention(photographers.get(2).rank,photographers.get(2).user_id,photographers.get(2).sns_id);
				}
			}else{
				this.startLogin();
			}
		}
	}

	final void startLogin(){
		Intent intent=new Intent();
		intent.setClass(this, SnsLoginActivity.class);
        startActivityForResult(intent, loginRequestCode);
	}
	
	/**
	 * Runs the follow request off the UI thread. rank is later used as the list position rank-1,
	 * so it must match the entry's place in photographers.
	 */
	final void addAttention(int rank,String userId,String snsId) {
		(new AddAttentionTask(rank,userId,snsId)).execute(new Void[0]);
	}
	
	/**
	 * Reads indexes 0, 1 and 2 directly, so it needs at least three photographers. Each entry also
	 * needs a non-null nick_name.
	 */
	final void bindTopPhotographers() {
		this.photoNum1.setText(photographers.get(0).pic_num);
		this.praiseNum1.setText(photographers.get(0).priase_num);
		// Only a non-empty URL ending in ".jpg" is loaded. Anything else gets the default
		// background, or its new-year variant when Util.isNewYear is true.
		if(photographers.get(0).back_ground_url!= null && !"".equals(photographers.get(0).back_ground_url) 
				&& photographers.get(0).back_ground_url.endsWith(".jpg")){
			this.backImage1.loadImage(photographers.get(0).back_ground_url);
		}else{
			MojiLog.debug(TAG, "personalBack1 default");
			if(Util.isNewYear()){
				this.backImage1.setBackgroundResource(R.drawable.personal_back_new_year);
			}else{
				this.backImage1.setBackgroundResource(R.drawable.personal_back);
			}
		}
		if(photographers.get(1).back_ground_url!= null && !"".equals(photographers.get(1).back_ground_url) 
				&& photographers.get(1).back_ground_url.endsWith(".jpg")){
			this.backImage2.loadImage(photographers.get(1).back_ground_url);
		}else{
			MojiLog.debug(TAG, "personalBack2 default");
			if(Util.isNewYear()){
				this.backImage2.setBackgroundResource(R.drawable.personal_back_new_year);
			}else{
				this.backImage2.setBackgroundResource(R.drawable.personal_back);
			}
		}
		if(photographers.get(2).back_ground_url!= null && !"".equals(photographers.get(2).back_ground_url) 
				&& photographers.get(2).back_ground_url.endsWith(".jpg")){
			this.backImage3.loadImage(photographers.get(2).back_ground_url);
		}else{
			MojiLog.debug(TAG, "personalBack3 default");
			if(Util.isNewYear()){
				this.backImage3.setBackgroundResource(R.drawable.personal_back_new_year);
			}else{
				this.backImage3.setBackgroundResource(R.drawable.personal_back);
			}
		}
		this.backImage1.setBkgFrameResID(R.drawable.hot_photographer_image_frame);
		this.backImage1.setBorder(true);
		this.backImage2.setBkgFrameResID(R.drawable.hot_photographer_image_frame);
		this.backImage2.setBorder(true);
		this.backImage3.setBkgFrameResID(R.drawable.hot_photographer_image_frame);
		this.backImage3.setBorder(true);
		if(photographers.get(0).face_url != null && !"".equals(photographers.get(0).face_url)){
			faceImage1.loadImage(photographers.get(0).face_url);
		}else{
			faceImage1.setImageResource(R.drawable.sns_face_default);
		}
		if(photographers.get(1).face_url != null && !"".equals(photographers.get(1).face_url)){
			faceImage2.loadImage(photographers.get(1).face_url);
		}else{
			faceImage2.setImageResource(R.drawable.sns_face_default);
		}
		if(photographers.get(2).face_url != null && !"".equals(photographers.get(2).face_url)){
			faceImage3.loadImage(photographers.get(2).face_url);
		}else{
			faceImage3.setImageResource(R.drawable.sns_face_default);
		}
		faceImage1.setBorder(true);
		faceImage2.setBorder(true);
		faceImage3.setBorder(true);
		int level = UiUtil.getScreenLevel();
		// The first name is cut to 12 characters in the model itself, so a 15-character name is
		// stored and shown as its first 12. The other two are cut only on screen, to
		// UiUtil.getScreenLevel characters; with a level of 6, an 8-character name shows its first
		// 6.
		if(photographers.get(0).nick_name.length()>12){
			photographers.get(0).nick_name = photographers.get(0).nick_name.substring(0, 12);
		}
		this.nickName1.setText(photographers.get(0).nick_name);
		if(photographers.get(1).nick_name.length()>level){
			this.nickName2.setText(photographers.get(1).nick_name.substring(0, level));
		}else{
			this.nickName2.setText(photographers.get(1).nick_name);
		}
		if(photographers.get(2).nick_name.length()>level){
			this.nickName3.setText(photographers.get(2).nick_name.substring(0, level));
		}else{
			this.nickName3.setText(photographers.get(2).nick_name);
		}
		// Redraws all three header follow buttons from the current flags.
		for(int i =0; i<3; i++){
			updateAttentionButton(i, photographers.get(i).is_attention);
		}
	}
	
	/**
	 * Maps list indexes 0 to 2 to the three header buttons; any other index is ignored, because
	 * rows draw their own button in getView.
	 */
	private void updateAttentionButton(int index, boolean isAttention){
		switch (index) {
		case 0:
			setAttentionState(this.attention1, isAttention);
			break;
		case 1:
			setAttentionState(this.attention2, isAttention);
			break;
		case 2:
			setAttentionState(this.attention3, isAttention);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Followed shows a fixed label in a grey-blue colour on a clear background. Not followed shows
	 * the follow string in white on the green button selector.
	 */
	private void setAttentionState(TextView attentionText, boolean isAttentioned){
		if(isAttentioned){
			attentionText.setText("已关注");
			attentionText.setTextColor(0xff8c93aa);
			attentionText.setBackgroundResource(R.drawable.clear);
		}else{
			attentionText.setText(R.string.follow);
			attentionText.setTextColor(0xffffffff);
			attentionText.setBackgroundResource(R.drawable.common_btn_green_selector);
		}
	}
	
	/**
	 * Adapter for rows after the three headers: adapter position p shows photographers.get(p + 3).
	 */
	class PhotoAdapter extends BaseAdapter {
		final PhotographerHotListActivity activity = PhotographerHotListActivity.this;

		
		private final LayoutInflater inflater;

		public PhotoAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		// the first three photographers are shown in the list headers
		@Override
		public int getCount() {
			// Example: 28 photographers give 25 rows. Three or fewer give 0 rows, because those
			// entries are all in the headers.
			return photographers!=null && photographers.size()>3?photographers.size()-3:0;
		}

		@Override
		public Object getItem(int position) {
			return photographers.get(position+3);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Shifts to list indexes, so row 0 binds photographer 3 and the rank shown is that
			// entry's rank field.
			position = position + 3;
			HotItemHolder holder;
			if (convertView == null) {
				holder = new HotItemHolder();
				convertView = inflater.inflate(R.layout.layout_hot_pglist_item, parent, false);
				holder.faceImage = (RemoteImageView) convertView.findViewById(R.id.hot_list_item_face);
				holder.rankText = (TextView) convertView.findViewById(R.id.hot_list_item_rank);
				holder.nickText = (TextView) convertView.findViewById(R.id.hot_list_item_nick);
				holder.attentionText = (TextView) convertView.findViewById(R.id.hot_list_item_attention);
				convertView.setTag(holder);
			}
			// Recycled views keep their holder in the tag, so findViewById runs only when a view
			// is first inflated.
			holder = (HotItemHolder) convertView.getTag();
			holder.rankText.setText(String.valueOf(photographers.get(position).rank));
			holder.nickText.setText(photographers.get(position).nick_name);
			// The image view is tagged and set with this row's URL before loading, which lets a
			// recycled view hold the URL of the entry it now shows.
			holder.faceImage.setTag(photographers.get(position).face_url);
			holder.faceImage.setUrl(photographers.get(position).face_url);
			loadImage(holder.faceImage, photographers.get(position).face_url, imageOptions);
			holder.faceImage.setBorder(true);
			holder.faceImage.setCircle(true);
			PhotographerHotListActivity.this.setAttentionState(holder.attentionText, photographers.get(position).is_attention);
			// A new listener is attached on each bind, so a recycled view always acts on the list
			// index of its current entry.
			holder.attentionText.setOnClickListener(new PhotographerAttentionClickListener(this, position));
			return convertView;
		}
	}
	
	/**
	 * Follow request task. onPreExecute shows the loading frame, doInBackground calls the server,
	 * and onPostExecute applies the result on the UI thread.
	 */
	public class AddAttentionTask extends MojiAsyncTask
	{
		private final int rank;
		private final String userId;
		private final String snsId;

		@Override
		protected Object doInBackground(Object[] params) {
			return requestAttention((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleAttentionResult((String) result);
		}

		public AddAttentionTask(int rank,String userId,String snsId){
			this.rank=rank;
			this.userId=userId;
			this.snsId=snsId;
		}
		@Override
		protected void onPreExecute(){
			loadingFrame.setVisibility(View.VISIBLE);
			// Marks a follow request as running; handleAttentionResult clears it once the result
			// arrives.
			isAttentionPending = true;
			super.onPreExecute();
		}
		
		/**
		 * Any exception from the server call is logged and gives a null result, which
		 * handleAttentionResult treats as a failure.
		 */
		protected String requestAttention(Void... params) {
			String result=null;
			try {
				result=MjServerApiImpl.getInstance().addAttention(snsId,userId);
			} catch (Exception e) {
				MojiLog.error(TAG, e.toString());
			}
			return result;
		}

		/**
		 * An empty or null result shows the failure toast. A non-empty result counts as success
		 * only when it trims to "0".
		 */
		protected void handleAttentionResult(String result) {
			loadingFrame.setVisibility(View.GONE);
			if (!Util.isEmpty(result)) {
				if ("0".equals(result.trim())) {
					// Also reaches this activity's own onEventMainThread, which sets the flag by
					// sns_id for every screen that subscribes.
					EventBus.getDefault().post(new AttentionEvent(1, snsId));
					SnsMgr.getInstance().shareCount++;
					Toast.makeText(getApplicationContext(), 
							ResUtil.getString2(R.string.add_attention_success), Toast.LENGTH_SHORT).show();
					// Takes rank as one-based: rank 5 marks photographers.get(4).
					photographers.get(rank-1).is_attention = true;
					adapter.notifyDataSetChanged();
					for(int i=0; i<3; i++){
						updateAttentionButton(i, photographers.get(i).is_attention);
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), 
						ResUtil.getString2(R.string.add_attention_failed), Toast.LENGTH_SHORT).show();
			}
			isAttentionPending = false;
		}
	}
	
	/**
	 * Caches one row's child views so rebinding does not look them up again.
	 */
	static class HotItemHolder {
		RemoteImageView faceImage;
		TextView rankText;
		TextView nickText;
		TextView attentionText;
	}
	
	@Override
	protected void onBackBtnClick() {
		onBackPressed();
	}
	
}
