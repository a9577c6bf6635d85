/*
 * Keeps a list row's child views so a recycled row is rebound without looking them up again;
 * fields missing from a row's layout stay null, and the adapter checks several of them before use.
 */
package com.dradenix.mjweather.activity.customshop.data;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenix.mjweather.activity.customshop.view.TopRightTextView;
import com.dradenix.mjweather.view.liveview.RoundImageView;

public class ViewHolder {
    public TopRightTextView avatarName;
    public ImageView avatarRankArrow;
    public TextView avatarRankNum;
    public TextView avatarDes;
    public TextView avatarUseNum;
    public TextView avatarLifeTime;//有效期
    public TextView avatarDownload;
    public TextView avatarRecommend;
    public RoundImageView avatarIcon;
    public ImageView avatarLine;
    public ProgressBar downloadProgress;
}
