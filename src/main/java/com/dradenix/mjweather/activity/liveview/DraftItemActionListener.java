package com.dradenix.mjweather.activity.liveview;

import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.DraftMsg;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class DraftItemActionListener implements View.OnClickListener
{
    private final PersonalHomepageActivity.DraftAdapter adapter;
    private final int position;

    DraftItemActionListener(PersonalHomepageActivity.DraftAdapter adapter,int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view)
    {
        if (position < adapter.activity.mDraftMsgs.size())
        {

            TextView deleteButton = (TextView) view;
            String deleteString = deleteButton.getText().toString().trim();
            if (deleteString.equals(adapter.activity.getResources().getString(R.string.delete)))
            {
                try
                {
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_DRAFT_EDIT_STATE_BUTTON_CLICK, "3");

                    adapter.activity.mDraftManager.deleteSnsDraft(String.valueOf(((DraftMsg) adapter.activity.mDraftMsgs.get(position)).getSqlId()));
                    PersonalHomepageActivity.deleteSdPic(((DraftMsg) adapter.activity.mDraftMsgs.get(position)).getImgPath());
                    MojiLog.debugWithObject(this, "LoadDraftTask()");
                    adapter.activity.new LoadDraftTask().execute();
                    // 發送廣播，通知草稿已變更
                    Util.sendBroadcast(adapter.activity, "com.dradenix.mjweather.sns.change_draft");
                    adapter.activity.mSelectedPos = -1;
                    adapter.notifyDataSetChanged();
                }
                catch (Exception e)
                {
                    MojiLog.errorWithObjectException(adapter.activity, "", e);
                }

            }
            else
            {
                String saveType = ((DraftMsg) adapter.activity.mDraftMsgs.get(position)).getSaveType();

                if (saveType.equals("0"))
                {
                    // 获取到当前的草稿信息
                    DraftMsg currentDraft = (DraftMsg) adapter.activity.mDraftMsgs.get(position);
                    if (!Util.isNetworkConnected())
                    {
                        currentDraft.setSaveType("3");
                        currentDraft.setSendTime(String.valueOf(System.currentTimeMillis()));
                        adapter.activity.mNeedUpdateDraft = true;
                    }
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_DRAFT_EDIT_STATE_BUTTON_CLICK, "2");

                    adapter.activity.new DraftUploadTask(currentDraft).execute();

                    adapter.activity.mDraftMsgs.remove(position);
                    adapter.activity.mDraftAdapter.notifyDataSetChanged();
                }
                else
                {
                    adapter.openDraftForEdit(position);
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_DRAFT_EDIT_STATE_BUTTON_CLICK, "1");
                }
            }
        }
    }
}
