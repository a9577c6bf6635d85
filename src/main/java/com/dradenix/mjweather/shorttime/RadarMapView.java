/*
 * A FrameLayout that hosts a map with the radar playback controls. The constructor only stores the
 * context; the host must call onOuterActivityCreate first, which inflates the layout, builds the
 * player and its helpers, and then starts the MapView, and must pass on the pause, resume, save
 * and destroy calls after that. When the camera stops moving, or when a clicked place is marked,
 * radar is loaded through the player at that point and zoom. The progress view sends frames to
 * MapMessageHandler, which draws each one as a half-transparent ground overlay decoded from the
 * disk cache into a reused bitmap.
 */
package com.dradenix.mjweather.shorttime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.GroundOverlay;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.location.AmapLocationManager;
import com.dradenix.mjweather.location.MJLocationListener;
import com.dradenix.mjweather.util.log.MojiLog;

public class RadarMapView extends FrameLayout implements View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnMapClickListener {

    private ImageView playControl;
    private MapProgressView progressView;
    private MapView mapView;
    AMap map;
    CameraPosition cameraPosition;
    private GeocodeSearch geocodeSearch;
    onMapEventOutListener eventListener;
    private MJLocationListener locationListener;
    private Marker placeMarker;
    private Marker myPositionMarker;
    private RadarPlayer player;
    private BitmapFactory.Options decodeOptions;
    private GroundOverlay overlay;
    private Bitmap overlayBitmap;
    /**
     * The map zoom, updated each time the camera stops; a marked place loads radar at this zoom.
     */
    float zoom = 5;
    /**
     * Set by resumeMap and pauseMap and returned by isShown.
     */
    private boolean visible = false;

    public RadarMapView(Context context) {
        this(context, null);
    }

    public RadarMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context context;

    public RadarMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views are not built here; onOuterActivityCreate does that.
        this.context = context;
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.map_layout, this);
        mapView = (MapView) findViewById(R.id.map_view);
        map = mapView.getMap();
        map.getUiSettings().setZoomControlsEnabled(false);
        map.setOnMapClickListener(this);
        map.setOnCameraChangeListener(this);
        map.setInfoWindowAdapter(this);
        findViewById(R.id.iv_my_location).setOnClickListener(this);
        playControl = (ImageView) findViewById(R.id.iv_play_control);
        // The play button stays disabled here; no shown code in this class enables it.
        playControl.setOnClickListener(this);
        // the play control starts disabled
        playControl.setEnabled(false);
        ((ImageView) findViewById(R.id.iv_un_expand_map)).setOnClickListener(this);
        progressView = (MapProgressView) findViewById(R.id.pb_radar_progress);
    }

    private void initPlayer() {
        MapMessageHandler handler = new MapMessageHandler(this);
        player = new RadarPlayer(handler, progressView, playControl);
        initLocationListener();
        initGeocoder();
        decodeOptions = new BitmapFactory.Options();
        // A 16 KB scratch buffer for decoding; bitmaps are decoded as mutable because Android
        // reuses a bitmap through inBitmap only if it is mutable.
        decodeOptions.inTempStorage = new byte[16 * 1024];
        decodeOptions.inMutable = true;
    }

    /**
     * Reverse geocoding for the place clicked on the map
     */
    private void initGeocoder() {
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(new RegeocodeSearchListener(this));
    }

    private void initLocationListener() {
        locationListener = new RadarMapLocationListener(this);
    }

    void showMyPosition(LatLng latLng) {
        if (myPositionMarker != null) {
            myPositionMarker.remove();
        }
        myPositionMarker = map.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.short_time_map_myposition)));
    }

    void showClickMarker(LatLng latLng, String place) {
        EventManager.getInstance().logEvent(EVENT_TAG.SHOWER_MAP_PLACE_CLICK);
        removeClickMarker();
        // Names shorter than two characters, such as an empty result, are replaced with a generic
        // place string.
        if (place.length() < 2) {
            place = context.getString(R.string.short_time_map_earth_somewhere);
        }
        placeMarker = map.addMarker(new MarkerOptions().position(latLng).anchor(0.75f, 0.75f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.short_time_map_click_marker))
                .title(place));
        if (!TextUtils.isEmpty(place)) {
            try {
                // Errors from showing the info window are printed and do not stop the radar load
                // below.
                placeMarker.showInfoWindow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Marking a place also reloads radar centered on it at the current zoom.
        updateZoom(latLng, zoom);
    }

    private void reverseGeocode(LatLng latLng) {
        LatLonPoint startPos = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Reverse geocoding with a radius of 0 and the given coordinate type string; the result
        // arrives on the RegeocodeSearchListener set in initGeocoder.
        RegeocodeQuery query = new RegeocodeQuery(startPos, 0.f, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    private void updateZoom(LatLng latLng, float zoom) {
        player.loadRadarAt(latLng, zoom);
    }

    private void removeClickMarker() {
        if (placeMarker != null) {
            placeMarker.remove();
        }
    }

    private void locate() {
        AmapLocationManager locationManager = new AmapLocationManager();
        // Each call builds a new location manager; fixes go to the listener made in initPlayer.
        locationManager.startLocation(locationListener);
    }

    ///////////////////////////////////////////////////////////////
    // Public interfaces
    ///////////////////////////////////////////////////////////////

    public void onOuterActivityCreate(Bundle instanceState) {
        // Order matters: initPlayer passes progressView and playControl to the player, so the
        // views must be inflated first.
        initViews(context);
        initPlayer();
        mapView.onCreate(instanceState);
    }

    public void onOuterActivitySaveInstanceState(Bundle state) {
        mapView.onSaveInstanceState(state);
    }

    public void pauseMap() {
        mapView.onPause();
        // Pausing the map also pauses playback, and resumeMap does not restart it; resumeMap only
        // locates the user again.
        stopPlay();
        visible = false;
    }

    public void resumeMap() {
        mapView.onResume();
        locate();
        visible = true;
    }

    public void destroyMap() {
        mapView.onDestroy();
        player.stopLoading();
    }

    ///////////////////////////////////////////////////////////////
    // Click handlers
    ///////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_un_expand_map:
                if (eventListener != null) {
                    eventListener.onUnExpandIVClicked();
                }
                break;
            case R.id.iv_my_location:
                locate();
                break;
            case R.id.iv_play_control:
                EventManager.getInstance().logEvent(EVENT_TAG.SHOWER_MAP_PLAY_CLICK);
                togglePlay();
                break;
        }
    }

    private void togglePlay() {
        // The button toggles on the player's own state, so the button and the progress bar's drag
        // handling stay in step.
        if (player.isPlaying()) {
            stopPlay();
        } else {
            startPlay();
        }
    }

    private void startPlay() {
        // Playback resumes from the current position rather than from the start.
        player.resumeFromSeek();
    }

    private void stopPlay() {
        player.pause();
    }

    //////////////////////////////////////////////////////////
    // Map related
    //////////////////////////////////////////////////////////

    @Override
    public void onMapClick(LatLng latLng) {
        reverseGeocode(latLng);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The zoom is saved so that later place clicks load radar at the same level.
        zoom = cameraPosition.zoom;
        updateZoom(cameraPosition.target, zoom);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // This custom view replaces the whole info window and shows the marker's title, so
        // getInfoContents is never needed and returns null.
        View view = LayoutInflater.from(context).inflate(R.layout.short_time_map_info_window, null);
        ((TextView) view.findViewById(R.id.title)).setText(marker.getTitle());
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    private void removeOverlay() {
        if (overlay != null) {
            // The overlay is hidden before it is removed.
            overlay.setVisible(false);
            overlay.remove();
        }
    }

    private void showOverlay(RadarImage ri) {
        // A frame not yet in the disk cache is skipped, and the current overlay stays on the map.
        if (ri.getLocalPath() != null) {
            if (overlay != null) {
                overlay.remove();
            }
            try {
                if (overlayBitmap == null) {
                    overlayBitmap = BitmapFactory.decodeFile(ri.getLocalPath(), decodeOptions);
                } else {
                    // The decode writes into the previous bitmap's memory; if the new image cannot
                    // reuse it, the decode throws and the catch below decodes again into a new
                    // bitmap.
                    decodeOptions.inBitmap = overlayBitmap;
                    overlayBitmap = BitmapFactory.decodeFile(ri.getLocalPath(), decodeOptions);
                }
            } catch (Throwable e) {
                // Throwable also catches OutOfMemoryError; the retry allocates a new bitmap, and
                // if it also fails no overlay is added.
                overlayBitmap = null;
                try {
                    decodeOptions.inBitmap = null;
                    overlayBitmap = BitmapFactory.decodeFile(ri.getLocalPath(), decodeOptions);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    MojiLog.errorWithException("radar", "decode overlay bitmap error", e);
                }
            }
            if (overlayBitmap != null) {
                // The frame is drawn at half transparency and stretched over the frame's bounds.
                overlay = map.addGroundOverlay(new GroundOverlayOptions().anchor(0.5f, 0.5f)
                        .transparency(0.5f)
                        .image(BitmapDescriptorFactory.fromBitmap(overlayBitmap))
                        .positionFromBounds(ri.getArea()));
            }
        }
    }

    /**
     * Message codes: 1 shows the RadarImage in obj as the overlay and is sent by
     * MapProgressView.setProgress; 2 removes the overlay. Messages that arrive after the view has
     * been collected are dropped.
     */
    static class MapMessageHandler extends NoLeakHandler<RadarMapView> {

        public MapMessageHandler(RadarMapView target) {
            super(target);
        }

        @Override
        public void handleTypedMessage(Message msg, RadarMapView ref) {
            if (ref == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    RadarImage ri = (RadarImage) msg.obj;
                    ref.showOverlay(ri);
                    break;
                case 2:
                    ref.removeOverlay();
                    break;
            }
        }
    }

    public void setOnMapEventOutListener(onMapEventOutListener listener) {
        this.eventListener = listener;
    }

    @Override
    public boolean isShown() {
        return visible;
    }

    public interface onMapEventOutListener {

        void onUnExpandIVClicked();

        void onMarkerChanged(LatLng latLng, String location, String distance, boolean highLimit, boolean lowLimit);
    }

}
