/*
 * Shows a dialog-style screen for a short-time event passed as a serializable ShortEvent extra.
 * onCreate finishes at once unless the event has a URL and an image and is active; otherwise it
 * resolves an image path, binds views, sets listeners and starts the image load. Tapping the
 * picture opens the event URL in BrowserActivity with the event content as title, and both the
 * picture and the close button finish this screen.
 */
package com.dradenix.mjweather.activity.shorttime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.weather.ShortEvent;
import com.dradenix.mjweather.util.ShortForecastUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.view.shorttime.RoundCornerImageView;
import com.dradenix.mjweather.x5webview.BrowserActivity;

import java.io.Serializable;

public class ShortTimeEventDialogActivity extends Activity implements View.OnClickListener {
    /**
     * Intent key the caller must use; a value of any other type is ignored, and the screen then
     * closes.
     */
    public static final String EVENT_EXTRA = "eventExtra";
    private ImageView closeView;
    private RoundCornerImageView picView;
    TextView loadFailedView;
    private ShortEvent event;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not close this screen.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.layout_short_time_event);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EVENT_EXTRA)) {
            Serializable extra = intent.getSerializableExtra(EVENT_EXTRA);
            if (extra instanceof ShortEvent) {
                event = (ShortEvent) extra;
            }
        }
        if (null == event || Util.isEmpty(event.url) || Util.isEmpty(event.img) || !ShortForecastUtil.isEventActive(event)) {
            finish();
        } else {
            // Cached copy path: the download directory plus getMd5 of the image URL, ending in
            // .sfe.
            imagePath = Constants.PATH_SD_DOWNLOAD_FILE + ShortForecastUtil.getMd5(event.img) + ".sfe";
            // If the built path is empty or lacks the .sfe suffix, the remote image URL itself is
            // used.
            if (Util.isEmpty(imagePath) || !imagePath.endsWith(".sfe")) {
                imagePath = event.img;
            }
            bindViews();
            setListeners();
            loadEventImage();
        }
    }

    private void bindViews() {
        picView = (RoundCornerImageView) findViewById(R.id.iv_short_time_event_pic);
        closeView = (ImageView) findViewById(R.id.iv_event_close);
        loadFailedView = (TextView) findViewById(R.id.tv_event_load_failed);
    }

    private void setListeners() {
        closeView.setOnClickListener(this);
        picView.setOnClickListener(this);
    }

    private void loadEventImage() {
        // When isValidImage rejects the path, no load is started.
        if (ShortForecastUtil.isValidImage(imagePath)) {
            String url = imagePath;
            if (!imagePath.startsWith("http") && !imagePath.startsWith("https")) {
                url = "file://" + imagePath;
            }

            ImageLoaderUtil.loadImage(picView, url, ImageLoaderUtil.getOptionsBuilder().a(R.drawable.clear).a(), new ShortTimeImageLoadListener(ShortTimeEventDialogActivity.this));
        }
    }

    @Override
    public void onClick(View v) {
        if (closeView == v) {
            finish();
        } else if (picView == v) {
            if (event != null) {
                Intent intent = new Intent(ShortTimeEventDialogActivity.this, BrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("target_url", event.url);
                bundle.putString("title", event.content);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            // The screen closes after a picture tap whether or not the browser was started.
            finish();
        }
    }
}
