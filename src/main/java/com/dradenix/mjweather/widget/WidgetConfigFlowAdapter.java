/*
 * Feeds widget preview bitmaps into a cover-flow carousel. Each position wraps one
 * WidgetConfigImageInfo in an ItemView built from the application context. A valid bitmap is shown
 * scaled to fit, with margins that depend on the size. An invalid one is replaced by a centered
 * text placeholder whose margins come from the item height and the given scale.
 */
package com.dradenix.mjweather.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.view.fancycoverflow.FancyCoverFlow;
import com.dradenix.mjweather.view.fancycoverflow.FancyCoverFlowAdapter;

import java.util.List;

public class WidgetConfigFlowAdapter extends FancyCoverFlowAdapter{

    private Context appContext;
    private List<WidgetConfigImageInfo> imageInfos;
    private EWidgetSize size;
    private int itemHeight;
    private int itemWidth;
    private double scale;

    public WidgetConfigFlowAdapter(Context context, List<WidgetConfigImageInfo> infos, int itemHeight, int itemWidth, EWidgetSize size, double scale){
        this.appContext = context.getApplicationContext();
        this.imageInfos = infos;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        this.size = size;
        this.scale = scale;
    }

    @Override
    public int getCount() {
        return imageInfos != null ? imageInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return imageInfos != null ? imageInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getCoverFlowView(int position, View view, ViewGroup viewGroup) {
        // Positions past the list, or a null list, yield no view.
        if(imageInfos != null && imageInfos.size() > position){
            final ItemView item;
            if(view == null){
                item = new ItemView(this.appContext, this.size);
            }else{
                // Recycled views are cast to ItemView, so they must come from this adapter.
                item = (ItemView)view;
            }

            // Only a landscape size with positive height is used; anything else falls back to 320
            // by 128 pixels.
            if(itemWidth > itemHeight && itemHeight > 0){
                item.setLayoutParams(new FancyCoverFlow.LayoutParams(itemWidth, itemHeight));
            }else{
                item.setLayoutParams(new FancyCoverFlow.LayoutParams(320, 128));
            }
            WidgetConfigImageInfo info = imageInfos.get(position);
            if(info.valid){
                item.getImageView().setImageBitmap(info.bitmap);
                item.getImageView().setVisibility(View.VISIBLE);
            }else{
                item.showPlaceholder();
            }
            return item;
        }else{
            return null;
        }
    }


    private class ItemView extends LinearLayout{
        private ImageView imageView;

        private ItemView(Context context, EWidgetSize size) {
            super(context);

            setOrientation(LinearLayout.VERTICAL);
            setWeightSum(5);
            setBackgroundColor(ResUtil.getColor2(R.color.black_50p));
            imageView = new ImageView(context);
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Two-row sizes get 20dp on every side; one-row sizes get half of 10dp (5dp) left and
            // right, and 10dp top and bottom.
            if(EWidgetSize.ST_4x2 == size || EWidgetSize.ST_5x2 == size){
                int margin = UiUtil.dpToPx(20);
                param.setMargins(margin, margin, margin, margin);
            }else{
                int margin = UiUtil.dpToPx(10);
                param.setMargins(margin / 2, margin, margin / 2, margin);
            }
            imageView.setLayoutParams(param);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(true);
            addView(imageView);
        }

        private ImageView getImageView(){
            return imageView;
        }

        private void showPlaceholder() {
            TextView textView = new TextView(getContext());
            LayoutParams location = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            textView.setText(R.string.widget_preview_generate_one);
            textView.setTextColor(ResUtil.getColor2(R.color.white));
            textView.setTextSize(15);
            // Measuring with unspecified specs gives the text's natural size, which the centering
            // margins below need.
            textView.measure(0, 0);
            double widget_item_scale = scale + 0.1;
            int itemHeight = WidgetConfigFlowAdapter.this.itemHeight - UiUtil.dpToPx(6);
            // The width is the height divided by scale plus 0.1: a height of 200 px and a scale of
            // 0.4 give 400 px, so a 100 by 40 px text gets 150 px side margins and 80 px top and
            // bottom margins.
            int itemWidth = (int) (itemHeight / widget_item_scale);
            int margin = (itemHeight - textView.getMeasuredHeight()) / 2;
            int hmargin = (itemWidth - textView.getMeasuredWidth()) / 2;
            location.setMargins(hmargin, margin, hmargin, margin);

            textView.setLayoutParams(location);
            // GONE removes the image from layout, so only the placeholder text takes the item's
            // space.
            getImageView().setVisibility(View.GONE);
            addView(textView);
        }
    }
}
