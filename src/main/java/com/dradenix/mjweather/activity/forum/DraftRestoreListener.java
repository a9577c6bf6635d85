/*
 * Restores a saved new-topic draft into NewTopicActivity when the user confirms the restore
 * dialog. Draft values are read by activity.mId through Gl getters: the @-mention list, title,
 * content (rebuilt by ForumUtils.buildAtText), tag name and id, activity title and image list. The
 * image list is normalized so that the add cell (type 1) appears at most once, at the end, and
 * only when fewer than 3 entries exist. Finally the draft tag is matched against the loaded tags,
 * or isTagShown is set so that TagListResponseHandler does the match.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.forum.ImageInfo;
import com.dradenix.mjweather.data.forum.TagList;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class DraftRestoreListener implements DialogInterface.OnClickListener {

    final NewTopicActivity activity;

    DraftRestoreListener(NewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The mention list is restored before the content so that buildAtText sees the draft's
        // mentions.
        if (Gl.getNewTopicAtInfoList(activity.mId) != null) {
            activity.atInfoList = Gl.getNewTopicAtInfoList(activity.mId);
        }
        activity.titleEdit.setText(Gl.getNewTopicTitle(activity.mId));
        // Puts the cursor at the end of the restored title; the content gets the same below.
        activity.titleEdit.setSelection(Gl.getNewTopicTitle(activity.mId).length());
        activity.contentEdit.setText(ForumUtils.buildAtText(activity, Gl.getNewTopicContent(activity.mId), activity.atInfoList));
        activity.contentEdit.setSelection(Gl.getNewTopicContent(activity.mId).length());
        activity.tagSelectText.setText("#" + Gl.getNewTopicTAG(activity.mId) + "#");
        String activeTitle = Gl.getTopicActiveTitle(activity.mId);
        if (Util.isNotEmpty(activeTitle)) {
            activity.activeTitleView.setVisibility(View.VISIBLE);
            activity.activeTitleView.setText(activeTitle);
        }
        // Zero means no coterie color, which leaves the default tag text color.
        if (activity.coterieColor != 0)
            activity.tagSelectText.setTextColor(activity.coterieColor);
        activity.addedTagId = Gl.getNewTopicTagId(activity.mId);
        // -1 means no tag; any other id marks a tag as pending.
        if (activity.addedTagId != -1) {
            activity.hasPendingTag = true;
        }
        if (Gl.getNewTopicImageList(activity.mId) != null) {
            // The current list is cleared, then replaced by the stored one, and the adapter is
            // pointed at it so both share the same list.
            activity.imageList.clear();
            activity.imageList = Gl.getNewTopicImageList(activity.mId);
            activity.imageAdapter.setImageList(activity.imageList);
            MojiLog.debugWithObject(this, "mImageList.size = " + activity.imageList.size());
            // Every add cell is removed, and i-- rechecks the entry that shifted into that index.
            // One add cell is then appended if fewer than 3 remain; 2 photos become 3 entries,
            // while 3 photos get none.
            for (int i = 0; i < activity.imageList.size(); i++) {
                if (activity.imageList.get(i).type == 1) {
                    MojiLog.debugWithObject(this, "mImageList.remove");
                    activity.imageList.remove(i);
                    i--;
                }
            }
            if (activity.imageList.size() < 3) {
                activity.imageList.add(new ImageInfo(1));
            }
            MojiLog.debugWithObject(this, "mImageList.size = " + activity.imageList.size());
            for (ImageInfo imageInfo : activity.imageList) {
                MojiLog.debugWithObject(this, "imageinfo = " + imageInfo.toString());
            }
        }
        activity.updateImageState();
        activity.imageAdapter.notifyDataSetChanged();
        boolean isExists = false;
        // Whichever of this listener and TagListResponseHandler runs second matches the draft's
        // tag name to a current id, or -1 if it is gone; whichever runs first only sets
        // isTagShown.
        if (activity.isTagShown) {
            if (Util.isNotEmpty(Gl.getNewTopicTAG(activity.mId))) {
                for (TagList.Tag tag : activity.tagList) {
                    if (tag.name.equals(Gl.getNewTopicTAG(activity.mId))) {
                        isExists = true;
                        activity.addedTagId = tag.id;
                        break;
                    }
                }
                if (!isExists) {
                    activity.addedTagId = -1;
                }
                activity.refreshTagColor();
            }
        } else {
            activity.isTagShown = true;
        }
    }
}
