/*
 * Fills grid cells with coteries from a caller-supplied list, showing each one's name, its image
 * and a red dot when its is_point flag is set. getView reuses rows through a ViewHolder kept in
 * the row's tag, while each row's container carries the Coterie itself in its own tag for onClick
 * to read back. A click clears the flag, redraws the list so the dot disappears, then passes the
 * Coterie to the optional OnItemClickListener. The placeholder and red-dot drawables are each
 * built once on first use and shared by every row.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.Coterie;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class CoterieListAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    private ShapeDrawable drawable;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Coterie coterie);
    }

    /**
     * Optional; when null, clicks still clear the red dot but nothing else happens.
     */
    private OnItemClickListener itemClickListener;

    /**
     * item尺寸
     */
    private int itemSize;

    /**
     * true时使用item_coterie_root布局
     */
    private boolean isRootLayout;

    private DisplayImageOptions options;

    /**
     * 魔友圈列表
     */
    private ArrayList<Coterie> coteries = new ArrayList<Coterie>();

    /**
     * 默认占位色块
     */
    private ColorDrawable defaultPlaceholderDrawable;

    /**
     * Built on first call and then reused, so the image options and every row share one
     * placeholder instance.
     */
    public Drawable getDefaultPlaceholder() {
        if (defaultPlaceholderDrawable == null) {
            defaultPlaceholderDrawable = new ColorDrawable(0xfff0f0f0);
        }
        return defaultPlaceholderDrawable;
    }

    public CoterieListAdapter(Activity activity, ArrayList<Coterie> coteries) {
        this.activity = activity;
        this.coteries = coteries;
        // The options are built once per adapter with the shared placeholder passed in, and are
        // reused for every row.
        options = ImageLoaderUtil.createDefaultOptionsBuilder().a(getDefaultPlaceholder()).a();
    }

    public CoterieListAdapter(Activity activity, ArrayList<Coterie> coteries, boolean isRootLayout) {
        this(activity, coteries);
        this.isRootLayout = isRootLayout;
        if (isRootLayout) {
            // Splits the width left after a fixed dp margin into 8 parts; e.g. a 1080 px screen at
            // density 3 gives (1080 - 720) / 8 = 45 px here and (1080 - 480) / 8 = 75 px in the
            // other branch.
            this.itemSize = (int) ((Util.getScreenWidth() - 240 * ResUtil.getDensity()) / 8);
        } else {
            this.itemSize = (int) ((Util.getScreenWidth() - 160 * ResUtil.getDensity()) / 8);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        if (coteries == null) {
            return 0;
        }
        return coteries.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On first use of a row view, the layout chosen by isRootLayout is inflated and its child
        // views are cached in a ViewHolder stored as the row's tag; recycled rows read the holder
        // back instead of searching again.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(isRootLayout ? R.layout.item_coterie_root : R.layout.item_coterie, parent, false);
            holder = new ViewHolder();
            holder.container = (FrameLayout) convertView.findViewById(R.id.ll);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_coterie_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_coterie_name);
            holder.redDot = (ImageView) convertView.findViewById(R.id.iv_red_dot);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Coterie coterie = coteries.get(position);

        // The dot drawable is shared by all rows; when the dot is hidden, the icon and dot margins
        // are set to 0.
        if (coterie.is_point) {
            holder.redDot.setImageDrawable(getRedDotDrawable());
            holder.redDot.setVisibility(View.VISIBLE);
        } else {
            setRedDotMargins(holder.icon, holder.redDot, 0);
            holder.redDot.setVisibility(View.GONE);
        }
        holder.nameView.setText(coterie.name);
        // 没有icon时使用path
        String imageUrl = TextUtils.isEmpty(coterie.icon) ? coterie.path : coterie.icon;
        ImageLoaderUtil.displayImage(holder.icon, imageUrl, options);

        // The container, not the row, carries the Coterie tag, because the row's own tag already
        // holds the ViewHolder.
        holder.container.setOnClickListener(this);
        holder.container.setTag(coterie);

        return convertView;
    }

    /**
     * The casts require both views to sit in a FrameLayout; the value goes to setMargins
     * unchanged, so it is in pixels, set on both sides of the icon and on the right of the dot.
     */
    private void setRedDotMargins(ImageView icon, ImageView redDot, int dp) {
        FrameLayout.LayoutParams iconLayoutParams = (FrameLayout.LayoutParams) icon.getLayoutParams();
        iconLayoutParams.setMargins(dp, 0, dp, 0);
        FrameLayout.LayoutParams redDotLayoutParams = (FrameLayout.LayoutParams) redDot.getLayoutParams();
        redDotLayoutParams.setMargins(0, 0, dp, 0);
    }

    @Override
    public void onClick(View v) {
        // Only tagged containers react; is_point is cleared and the list redrawn before the
        // listener runs, so the listener already sees the flag as false.
        if (v.getTag() != null && v.getTag() instanceof Coterie) {
            Coterie coterie = (Coterie) v.getTag();
            coterie.is_point = false;
            notifyDataSetChanged();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(coterie);
            }
        }
    }

    private Drawable getRedDotDrawable() {
        if (drawable == null) {
            // 7 dp in pixels serves as the corner radius and also as the width and height, so the
            // rounded rectangle draws as a round dot.
            int radiu = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, activity.getResources().getDisplayMetrics());
            float[] outerR = new float[] { radiu, radiu, radiu, radiu, radiu, radiu, radiu, radiu };
            RoundRectShape roundRect = new RoundRectShape(outerR, null, null);
            drawable = new ShapeDrawable(roundRect);
            drawable.getPaint().setColor(0xffff544a);
            drawable.setBounds(0, 0, radiu, radiu);
            drawable.setIntrinsicHeight(radiu);
            drawable.setIntrinsicWidth(radiu);
            MojiLog.debug("reddot", "shapeDrawable.getIntrinsicHeight() = " + drawable.getIntrinsicHeight() + "， shapeDrawable.getIntrinsicWidth() = "
                    + drawable.getIntrinsicWidth());
        }
        return drawable;
    }

    public class ViewHolder {
        public FrameLayout container;
        public ImageView icon;
        public ImageView redDot;
        public TextView nameView;
    }
}
