/*
 * Supplies cells for a grid of picked images. Entries with type 1 show an add button, and every
 * other entry shows its local file along with a delete button. Items report themselves as
 * disabled, so taps are handled by click listeners bound to each cell's views, and those listeners
 * receive this adapter (the delete listener also receives the position). Each bound ImageInfo is
 * stored as a view tag, which lets previews identify their image and lets rebinding skip reloading
 * an unchanged file.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.ImageInfo;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

    Context context;

    ArrayList<ImageInfo> imageList;

    ImageAdapterListener listener;

    /**
     * Pixel width and height applied to the three image views once, when a cell is inflated.
     */
    private int imageSize;

    private DisplayImageOptions displayOptions;

    public ImageAdapter(Context context, ArrayList<ImageInfo> imageList, int imageSize) {
        this.context = context;
        this.imageList = imageList;
        this.imageSize = imageSize;

        displayOptions = ImageLoaderUtil.createDefaultOptionsBuilder().build();
    }

    /**
     * 设置ImageAdapterListener
     */
    public void setImageAdapterListener(ImageAdapterListener newListener) {
        listener = newListener;
    }

    public void setImageList(ArrayList<ImageInfo> imageList) {
        // Only the reference is swapped here. This method does not call notifyDataSetChanged
        // itself.
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions are not backed by items here. Callers use the ImageInfo stored in the view
        // tags instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabling every position turns off list item clicks and selection for the whole cell.
        // Only the child views' own click listeners respond.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.topic_image_item, parent, false);
            holder = new ViewHolder();
            holder.addImage = (ImageView) convertView.findViewById(R.id.iv_topic_add_image);
            holder.invisibleImage = (ImageView) convertView.findViewById(R.id.iv_topic_image_invisible);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_topic_image);
            holder.deleteImage = (ImageView) convertView.findViewById(R.id.topic_delete_comment_pic);
            holder.imageContainer = (FrameLayout) convertView.findViewById(R.id.fl_topic_image);
            // Sizes are set only when a cell is first created, because recycled cells already have
            // them.
            UiUtil.setViewSize(holder.addImage, imageSize, imageSize);
            UiUtil.setViewSize(holder.invisibleImage, imageSize, imageSize);
            UiUtil.setViewSize(holder.image, imageSize, imageSize);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MojiLog.debugWithObject(this, "position = " + position + ", type = " + imageList.get(position).type);
        // type为1时显示"＋"按钮
        if (imageList.get(position).type == 1) {
            holder.imageContainer.setVisibility(View.GONE);
            holder.deleteImage.setVisibility(View.GONE);
            holder.addImage.setVisibility(View.VISIBLE);
        } else {
            holder.imageContainer.setVisibility(View.VISIBLE);
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.addImage.setVisibility(View.GONE);
            // 判断原来的图片是否就是显示在imageview上面的图片
            if (holder.image.getTag() == null
                    || ((ImageInfo) holder.image.getTag()).filePath.equals(imageList.get(position).filePath) == false) {
                // The stored path is a local file path, so the file scheme is added for the image
                // loader.
                ImageLoaderUtil.displayImage(holder.image, "file://" + imageList.get(position).filePath, displayOptions);
            }
        }

        // Tags are updated on every bind, including add cells, so the next rebind compares against
        // this position's entry.
        holder.invisibleImage.setTag(imageList.get(position));
        holder.image.setTag(imageList.get(position));
        holder.addImage.setOnClickListener(new AddPictureClickListener(this));// +号
        holder.invisibleImage.setOnClickListener(new PreviewPictureClickListener(this));// 图片
        // The delete listener captures the position at bind time, which stays correct only while
        // the list order does not change between binding and the click.
        holder.deleteImage.setOnClickListener(new DeletePictureClickListener(this, position));// 删除
        return convertView;
    }

    public static class ViewHolder {
        public ImageView image;

        public ImageView invisibleImage;

        public ImageView addImage;

        public ImageView deleteImage;

        public FrameLayout imageContainer;
    }

    public interface ImageAdapterListener {
        /**
         * 点击"＋"的回调
         */
        void onAddImage();

        /**
         * 删除图片的回调
         */
        void onRemoveImage();

    }
}
