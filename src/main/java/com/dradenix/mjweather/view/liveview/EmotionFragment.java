/*
 * Fragment that splits the face_emotion_array strings into pages of 31 faces, each shown as an
 * 8-column, 4-row grid whose 32nd cell is a delete button. The pages sit in a HorizontalScroller
 * with a CityIndexControlView page indicator. Cell and page sizes come from the screen width and
 * density in logViewName, and onStart later sizes the root to fit four rows. Taps create
 * FaceClickListener or DeleteClickListener objects bound to this fragment.
 */
package com.dradenix.mjweather.view.liveview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.view.CityIndexControlView;
import com.dradenix.mjweather.view.HorizontalScroller;

import java.util.ArrayList;

/**
 * 表情列表
 */
public class EmotionFragment extends BaseFragment {

    private LinearLayout rootView;

    EditText commentEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.emotion_view, container, false);
        logViewName();
        return rootView;
    }

    public void setmEditComment(EditText mEditComment) {
        this.commentEdit = mEditComment;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs after onCreateView has set faceSize and density. For example, density 2 and
        // faceSize 70 give 4 * (70 + 10) + 60 = 380 px.
        rootView.getLayoutParams().height = 4 * (faceSize + Math.round(5 * density)) + Math.round(30 * density);
        rootView.requestLayout();
    }

    HorizontalScroller faceChooser;

    CityIndexControlView faceControl;

    private float density;

    /**
     * Called from onCreateView right after inflation; it builds every page, so rootView must
     * already be set.
     */
    private void logViewName() {
        faceChooser = (HorizontalScroller) rootView.findViewById(R.id.emotion_face_chooser);
        faceControl = (CityIndexControlView) rootView.findViewById(R.id.emotion_face_control);

        faceControl.setBitmaps(R.drawable.liveview_indicator, R.drawable.liveview_indicator_focused);

        final String[] faceEmotions = getResources().getStringArray(R.array.face_emotion_array);
        final ArrayList<String[]> facePage = new ArrayList<String[]>();

        // This first array is replaced at i = 0. An empty string array yields no pages.
        String[] screenFaceStrings = new String[31];

        for (int i = 0; i < faceEmotions.length; i++) {
            // Each index divisible by 31 opens a new page, so 70 faces give three pages and the
            // last holds 8 faces and 23 null slots.
            if (i % 31 == 0) {
                screenFaceStrings = new String[31];
                facePage.add(screenFaceStrings);
                screenFaceStrings[i % 31] = faceEmotions[i];
            } else {
                screenFaceStrings[i % 31] = faceEmotions[i];
            }
        }
        density = getResources().getDisplayMetrics().density;
        int scrollerWidth = getResources().getDisplayMetrics().widthPixels - Math.round(20 * density);
        // Eight columns fill the scroller minus 30dp of margins, minus 5dp per cell. With 1080 px
        // and density 3: scrollerWidth 1020, (1020 - 90) / 8 = 116 by integer division, 116 - 15 =
        // 101 px.
        faceSize = Math.round(scrollerWidth - 30 * density) / 8 - Math.round(5 * density);
        // Four rows, each a face plus 5dp spacing; the parent adds 3dp on top of that.
        int gridViewHeight = 4 * (faceSize + Math.round(5 * density));
        int gridParentHeight = gridViewHeight + Math.round(3 * density);

        for (String[] page : facePage) {
            LinearLayout gridParent = new LinearLayout(getActivity());
            gridParent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridParentHeight));
            gridParent.setGravity(Gravity.CENTER_HORIZONTAL);
            GridView gridView = new GridView(getActivity());
            MarginLayoutParams layoutParams = new MarginLayoutParams(scrollerWidth, MarginLayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(Math.round(15 * density), 0, Math.round(15 * density), 0);
            gridView.setLayoutParams(layoutParams);
            gridView.setVerticalSpacing(Math.round(5 * density));
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setGravity(Gravity.CENTER);
            gridView.setColumnWidth(faceSize);
            // 8 columns x 4 rows = 32 cells, matching 31 faces plus the delete cell.
            gridView.setNumColumns(8);
            gridView.setAdapter(new FaceAdapter(page));
            gridView.setSelector(R.color.transparent);
            gridParent.addView(gridView);
            faceChooser.addView(gridParent);
        }
        faceChooser.getLayoutParams().height = gridParentHeight;
        faceChooser.requestLayout();
        // Sets the indicator to the page count, with the first page selected.
        faceControl.selectIndex(faceChooser.getChildCount(), 0);

        faceChooser.addOnScrollListener(new PageScrollListener(this));

        final int imageSize = Math.round(64.4f * density);
        final int lineViewWidth = Math.round(55.35f * density);
        final int paddingTop = Math.round(8 * density);
        TextView emotionTextView = new TextView(getActivity());
        emotionTextView.setLayoutParams(new ViewGroup.LayoutParams(imageSize, lineViewWidth));
        emotionTextView.setTextSize(20);
        emotionTextView.setTextColor(Color.WHITE);
        emotionTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        emotionTextView.setPadding(0, paddingTop, 0, 0);
        emotionTextView.setBackgroundResource(R.drawable.sns_recomment);

    }

    class FaceAdapter extends BaseAdapter {

        private final String[] faces;

        public FaceAdapter(String[] faces) {
            super();
            this.faces = faces;
        }

        @Override
        public int getCount() {
            // One extra cell for the delete button.
            return faces.length + 1;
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
            // The delete cell is always last, at index faces.length, and is built fresh instead of
            // reusing convertView.
            if (position == faces.length) {
                ImageView imageDeleteView = new ImageView(parent.getContext());
                imageDeleteView.setScaleType(ScaleType.FIT_CENTER);
                imageDeleteView.setPadding(Math.round(2 * density), Math.round(2 * density),
                        Math.round(2 * density), Math.round(2 * density));
                imageDeleteView.setLayoutParams(new AbsListView.LayoutParams(faceSize, faceSize));
                imageDeleteView.setImageResource(R.drawable.delete_selector);
                imageDeleteView.setOnClickListener(new DeleteClickListener(EmotionFragment.this));
                convertView = imageDeleteView;
            } else {
                final String face = faces[position];
                // A recycled cell may be any ImageView from this grid, so its image is reset for
                // the current face.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(parent.getContext());
                    imageView.setImageBitmap(SnsMgr.getInstance().getEmotionBitmap(face));
                    imageView.setScaleType(ScaleType.FIT_XY);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(faceSize, faceSize));
                } else {
                    imageView.setImageBitmap(SnsMgr.getInstance().getEmotionBitmap(face));
                }
                convertView = imageView;
                convertView.setTag(face);
                // Null slots that pad the last page are made non-clickable.
                if (face == null) {
                    convertView.setClickable(false);
                } else {
                    convertView.setOnClickListener(new FaceClickListener(EmotionFragment.this, face));
                }
            }
            return convertView;
        }
    }

    /**
     * Acts on the inflated root view, not on the fragment itself, so rootView must exist.
     */
    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    private int faceSize;

    public int getRootVisibility() {
        return rootView.getVisibility();
    }
}
