/*
 * Renders the image-style home screen widgets for each supported size (4x1, 4x2, 5x1 and 5x2) by
 * pairing two per-size objects: an updater singleton that holds skin info and draws the
 * background, weather and time layers, and a remote views object obtained from that size's create
 * method, whose update calls are pushed through the inherited updateWidget together with the
 * provider class for that size. Only init and updateForSize fetch skin info and store it in an
 * updater. Every other drawing method first checks hasSkinInfo on the updater and shows error info
 * when it is false. The methods that end in ForSize handle one requested size, while the others
 * loop over every size the provider reports as in use. All public methods are synchronized on this
 * instance, so calls on the same strategy run one at a time.
 */
package com.dradenix.mjweather.widget.imagewidget;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.CMojiWidget4x1;
import com.dradenix.mjweather.CMojiWidget4x2;
import com.dradenix.mjweather.CMojiWidget5x1;
import com.dradenix.mjweather.CMojiWidget5x2;
import com.dradenix.mjweather.data.skin.SkinInfo;
import com.dradenix.mjweather.widget.EWidgetSize;
import com.dradenix.mjweather.widget.MJAppWidgetProvider;
import com.dradenix.mjweather.widget.WidgetUpdateStrategy;

/**
 * The default update policy for image widgets.
 */
public class DefaultUpdateStrategy extends WidgetUpdateStrategy
{
	/*
	 * (non-Javadoc)
	 * @see com.dradenix.mjweather.widget.WidgetUpdateStrategy#init(android.content.Context)
	 */
	@Override
	public synchronized void init(Context context)
	{
		// Reassigned in every matching branch before it is read, so a null result for one size
		// never decides the outcome for another size in the same pass.
		SkinInfo skinInfo = null;
		// Each entry is a size name string that is matched against the EWidgetSize constant names.
		// An entry matching none of them is skipped silently. A name that appears twice makes that
		// widget go through the whole fetch, draw and push sequence twice.
		Iterable<String> widgetSize = MJAppWidgetProvider.getUsingWidgetArr();
		for (String widget : widgetSize) {
			// The call runs on the constant's name rather than on the entry, so a null entry just
			// fails every comparison and does not throw.
			if (EWidgetSize.ST_4x1.name().equals(widget)) {
				// The skin is looked up again on every init call. The updater's stored copy is
				// replaced only when this lookup returns a non-null value.
				skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_4x1);
				
				ImageRemoteViews imageRemoteView = ImageRemoteViews4X1.create(context);
				ImageAppWidgetUpdater widgetUpdater = Default4X1Updater.getInstance();
				// When there is no skin, the updater keeps whatever skin info it already had. A
				// later hasSkinInfo check can therefore still pass on the strength of an earlier
				// successful init.
				if (skinInfo == null) {
					imageRemoteView.showErrorInfo(context);
				} else { 
					// Must run before the draw calls. It is also what makes hasSkinInfo true for
					// the layer-only methods further down, and only init and updateForSize call
					// it.
					widgetUpdater.setSkinInfo(skinInfo);
					// All three layers are drawn on the updater before any update call on the
					// remote views. This draw-before-push order holds in every branch of this
					// file, so keep it when editing.
					widgetUpdater.drawBackgroundLayer(context);
					widgetUpdater.drawWeatherLayer(context);
					widgetUpdater.drawTimeLayer(context);
					
					// After pushing all layers, the background is made visible. Only init and
					// updateForSize make this visibleBackground call. The refresh methods leave
					// visibility as it is.
					imageRemoteView.updateTimeLayer(context);
					imageRemoteView.updateWeatherLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
					imageRemoteView.visibleBackground(View.VISIBLE);
				}
				// Runs in both branches, so the widget receives either the full rendering or the
				// error info, and never goes without an update.
				updateWidget(context, CMojiWidget4x1.class, imageRemoteView);
			} else if (EWidgetSize.ST_4x2.name().equals(widget)) {

				// The 4x2 size differs from the other three sizes in two ways. It builds its views
				// with DefaultRemoteViews4X2, and no method in this file ever calls drawTimeLayer
				// on the 4x2 updater. Only background and weather are drawn here.
				skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_4x2);
				ImageRemoteViews imageRemoteView = DefaultRemoteViews4X2.create(context);
				ImageAppWidgetUpdater widgetUpdater = Default4X2Updater.getInstance();
				if (skinInfo == null) {
					imageRemoteView.showErrorInfo(context);
				} else { 
					widgetUpdater.setSkinInfo(skinInfo);
					widgetUpdater.drawBackgroundLayer(context);
					widgetUpdater.drawWeatherLayer(context);
					
					// For 4x2 the layers are pushed as weather, background, time, while the other
					// sizes push time, weather, background. The time layer is still pushed even
					// though nothing was drawn for it on the updater.
					imageRemoteView.updateWeatherLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
					imageRemoteView.updateTimeLayer(context);
					imageRemoteView.visibleBackground(View.VISIBLE);
				}
				updateWidget(context, CMojiWidget4x2.class, imageRemoteView);
			} else if (EWidgetSize.ST_5x1.name().equals(widget)) {
				// The 5x1 branch follows the same steps as 4x1: fetch the skin, store it on
				// success, draw all three layers, push them, then show the background.
				skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_5x1);
				
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X1.create(context);
				ImageAppWidgetUpdater widgetUpdater = Default5X1Updater.getInstance();
				if (skinInfo == null) { 
					imageRemoteView.showErrorInfo(context);
				} else { 
					widgetUpdater.setSkinInfo(skinInfo);
					widgetUpdater.drawBackgroundLayer(context);
					widgetUpdater.drawWeatherLayer(context);
					widgetUpdater.drawTimeLayer(context);
					
					imageRemoteView.updateTimeLayer(context);
					imageRemoteView.updateWeatherLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
					imageRemoteView.visibleBackground(View.VISIBLE);
				}
				updateWidget(context, CMojiWidget5x1.class, imageRemoteView);
			} else if (EWidgetSize.ST_5x2.name().equals(widget)) {
				// The 5x2 branch follows the same steps again, with its own updater singleton and
				// provider class. The skin is looked up once per size, even when several sizes are
				// active.
				skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_5x2);
				
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X2.create(context);
				ImageAppWidgetUpdater widgetUpdater = Default5X2Updater.getInstance();
				if (skinInfo == null) {
					imageRemoteView.showErrorInfo(context);
				} else {
					widgetUpdater.setSkinInfo(skinInfo);
					widgetUpdater.drawBackgroundLayer(context);
					widgetUpdater.drawWeatherLayer(context);
					widgetUpdater.drawTimeLayer(context);
					
					imageRemoteView.updateTimeLayer(context);
					imageRemoteView.updateWeatherLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
					imageRemoteView.visibleBackground(View.VISIBLE);
				}
				updateWidget(context, CMojiWidget5x2.class, imageRemoteView);
			}
		}
	}
	

	/*
	 * (non-Javadoc)
	 * @see com.dradenix.mjweather.widget.WidgetUpdateStrategy#updateTimeLayer(android.content.Context)
	 */
	@Override
	public synchronized void updateTimeLayer(Context context)
	{
		// Refreshes the time portion of every active widget without fetching skin info again. It
		// relies entirely on the skin that init or updateForSize stored earlier on each updater.
		Iterable<String> widgetSize = MJAppWidgetProvider.getUsingWidgetArr();
		for (String widget : widgetSize) {
			if (EWidgetSize.ST_4x1.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = ImageRemoteViews4X1.create(context);
				ImageAppWidgetUpdater widgetUpdater = Default4X1Updater.getInstance();
				// Acts as a guard against drawing with no skin. If init never succeeded for this
				// size, the widget switches to error info instead of being drawn.
				if (widgetUpdater.hasSkinInfo()) {
					
					// The time layer is redrawn first and then pushed. The other layers are not
					// touched, so their last pushed state remains on screen.
					widgetUpdater.drawTimeLayer(context);
					imageRemoteView.updateTimeLayer(context);
				} else {
					
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget4x1.class, imageRemoteView);
			} else if (EWidgetSize.ST_4x2.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = DefaultRemoteViews4X2.create(context);
				ImageAppWidgetUpdater widgetUpdater = Default4X2Updater.getInstance();
				// For 4x2 this check only decides between pushing the time layer and showing error
				// info. No drawing happens on the 4x2 updater in this method.
				if (widgetUpdater.hasSkinInfo()) {
					
					imageRemoteView.updateTimeLayer(context);
				} else {
					
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget4x2.class, imageRemoteView);
			} else if (EWidgetSize.ST_5x1.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X1.create(context);
				ImageAppWidgetUpdater widgetUpdater = Default5X1Updater.getInstance();
				if (widgetUpdater.hasSkinInfo()) {

					widgetUpdater.drawTimeLayer(context);
					imageRemoteView.updateTimeLayer(context);
				} else {
					
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget5x1.class, imageRemoteView);
			} else if (EWidgetSize.ST_5x2.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X2.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default5X2Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) {

					imageWidgetUpdater.drawTimeLayer(context);
					imageRemoteView.updateTimeLayer(context);
				} else {
					
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget5x2.class, imageRemoteView);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.dradenix.mjweather.widget.WidgetUpdateStrategy#updateBackgroundLayer(android.content.Context)
	 */
	@Override
	public synchronized void updateBackgroundLayer(Context context) 
	{
		// Refreshes only the background layer of every active widget. It uses the same hasSkinInfo
		// gate as the time refresh and does not call visibleBackground.
		Iterable<String> widgetSize = MJAppWidgetProvider.getUsingWidgetArr();
		for (String widget : widgetSize) {
			if (EWidgetSize.ST_4x1.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = ImageRemoteViews4X1.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default4X1Updater.getInstance();
				// With skin info present, the background is drawn on the updater and then pushed.
				// Without it, the whole widget is replaced by error info, which covers up any
				// layers drawn earlier.
				if (imageWidgetUpdater.hasSkinInfo()) {
					
					imageWidgetUpdater.drawBackgroundLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
				} else {
					
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget4x1.class, imageRemoteView);
			} else if (EWidgetSize.ST_4x2.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = DefaultRemoteViews4X2.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default4X2Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) {
					
					// Unlike its time refresh, the 4x2 path here really does draw before pushing,
					// because background is one of the two layers the 4x2 updater draws.
					imageWidgetUpdater.drawBackgroundLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
				} else {
					
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget4x2.class, imageRemoteView);
			} else if (EWidgetSize.ST_5x1.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X1.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default5X1Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) {
					
					imageWidgetUpdater.drawBackgroundLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
				} else {
					
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget5x1.class, imageRemoteView);
			} else if (EWidgetSize.ST_5x2.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X2.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default5X2Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) {

					imageWidgetUpdater.drawBackgroundLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
				} else {
					
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget5x2.class, imageRemoteView);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.dradenix.mjweather.widget.WidgetUpdateStrategy#updateWeatherLayer(android.content.Context)
	 */
	@Override
	public synchronized void updateWeatherLayer(Context context) 
	{
		// Refreshes only the weather layer for every active size, with the same hasSkinInfo gate
		// and the same error fallback as the other single-layer loops.
		Iterable<String> widgetSize = MJAppWidgetProvider.getUsingWidgetArr();
		for (String widget : widgetSize) {
			if (EWidgetSize.ST_4x1.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = ImageRemoteViews4X1.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default4X1Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) {

					imageWidgetUpdater.drawWeatherLayer(context);
					imageRemoteView.updateWeatherLayer(context);
				} else {

					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget4x1.class, imageRemoteView);
			} else if (EWidgetSize.ST_4x2.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = DefaultRemoteViews4X2.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default4X2Updater.getInstance();
				// The 4x2 path draws and pushes weather exactly like the other sizes, since
				// weather is also drawn for 4x2.
				if (imageWidgetUpdater.hasSkinInfo()) {
					imageWidgetUpdater.drawWeatherLayer(context);
					imageRemoteView.updateWeatherLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget4x2.class, imageRemoteView);
			} else if (EWidgetSize.ST_5x1.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X1.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default5X1Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) {
					imageWidgetUpdater.drawWeatherLayer(context);
					imageRemoteView.updateWeatherLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget5x1.class, imageRemoteView);
			} else if (EWidgetSize.ST_5x2.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X2.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default5X2Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) {
					imageWidgetUpdater.drawWeatherLayer(context);
					imageRemoteView.updateWeatherLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget5x2.class, imageRemoteView);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.dradenix.mjweather.widget.WidgetUpdateStrategy#updateAllFrame(android.content.Context)
	 */
	@Override
	public synchronized void updateAllFrame(Context context)
	{
		
		// Redraws all layers for every active widget, like init, but reuses the stored skin
		// instead of looking it up again. It also skips visibleBackground, so it assumes an
		// earlier init or updateForSize already showed the background.
		Iterable<String> widgetSize = MJAppWidgetProvider.getUsingWidgetArr();
		for (String widget : widgetSize) {
			if (EWidgetSize.ST_4x1.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = ImageRemoteViews4X1.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default4X1Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) {
					// The draw calls run background, weather, time, and the push calls run time,
					// weather, background. The updater is fully redrawn before any push happens.
					imageWidgetUpdater.drawBackgroundLayer(context);
					imageWidgetUpdater.drawWeatherLayer(context);
					imageWidgetUpdater.drawTimeLayer(context);
					imageRemoteView.updateTimeLayer(context);
					imageRemoteView.updateWeatherLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget4x1.class, imageRemoteView);
			} else if (EWidgetSize.ST_4x2.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = DefaultRemoteViews4X2.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default4X2Updater.getInstance();
				// For 4x2 only two layers are drawn, but all three update calls are still made on
				// the remote views.
				if (imageWidgetUpdater.hasSkinInfo()) {
					imageWidgetUpdater.drawBackgroundLayer(context);
					imageWidgetUpdater.drawWeatherLayer(context);
					imageRemoteView.updateTimeLayer(context);
					imageRemoteView.updateWeatherLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget4x2.class, imageRemoteView);
			} else if (EWidgetSize.ST_5x1.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X1.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default5X1Updater.getInstance();
				// The 5x1 and 5x2 branches repeat the 4x1 sequence exactly, with their own updater
				// and provider class.
				if (imageWidgetUpdater.hasSkinInfo()) {
					imageWidgetUpdater.drawBackgroundLayer(context);
					imageWidgetUpdater.drawWeatherLayer(context);
					imageWidgetUpdater.drawTimeLayer(context);
					imageRemoteView.updateTimeLayer(context);
					imageRemoteView.updateWeatherLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget5x1.class, imageRemoteView);
			} else if (EWidgetSize.ST_5x2.name().equals(widget)){
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X2.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default5X2Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) {
					imageWidgetUpdater.drawBackgroundLayer(context);
					imageWidgetUpdater.drawWeatherLayer(context);
					imageWidgetUpdater.drawTimeLayer(context);
					imageRemoteView.updateTimeLayer(context);
					imageRemoteView.updateWeatherLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget5x2.class, imageRemoteView);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.dradenix.mjweather.widget.WidgetUpdateStrategy#setHotAreAction(android.content.Context)
	 */
	@Override
	public synchronized void setHotAreAction(Context context)
	{
		// Attaches the hot area actions to every active widget. There is no skin check here, so
		// the actions are set even when the widget is currently showing error info.
		Iterable<String> widgetSize = MJAppWidgetProvider.getUsingWidgetArr();
		for (String widget : widgetSize) {
			if (EWidgetSize.ST_4x1.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = ImageRemoteViews4X1.create(context);
				// Only setHotAreaAction is called on the views before updateWidget. No layer is
				// drawn or pushed in this method.
				imageRemoteView.setHotAreaAction(context);
				updateWidget(context, CMojiWidget4x1.class, imageRemoteView);
			} else if (EWidgetSize.ST_4x2.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = DefaultRemoteViews4X2.create(context);
				imageRemoteView.setHotAreaAction(context);
				updateWidget(context, CMojiWidget4x2.class, imageRemoteView);
			} else if (EWidgetSize.ST_5x1.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X1.create(context);
				imageRemoteView.setHotAreaAction(context);
				updateWidget(context, CMojiWidget5x1.class, imageRemoteView);
			} else if (EWidgetSize.ST_5x2.name().equals(widget)) {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X2.create(context);
				imageRemoteView.setHotAreaAction(context);
				updateWidget(context, CMojiWidget5x2.class, imageRemoteView);
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.dradenix.mjweather.widget.WidgetUpdateStrategy#updateForSize(android.content.Context, com.dradenix.mjweather.widget.EWidgetSize)
	 */
	@Override
	public synchronized void updateForSize(Context context, EWidgetSize size) 
	{
		// The single-size form of init: it fetches the skin for the requested size, stores it,
		// draws, pushes and shows the background. A null size throws NullPointerException, because
		// Java switch statements on enums reject null.
		SkinInfo skinInfo = null;
		switch (size) {
			case ST_4x1: {
				skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_4x1);
				
				ImageRemoteViews imageRemoteView = ImageRemoteViews4X1.create(context);
				ImageAppWidgetUpdater widgetUpdater = Default4X1Updater.getInstance();
				// A failed lookup leaves the updater's previous skin in place, as in init, while
				// the widget itself shows error info.
				if (skinInfo == null) {
					imageRemoteView.showErrorInfo(context); 
				} else { 
					// This is the second of the only two places that store skin info. A later
					// single-layer refresh for this size passes its hasSkinInfo check after this
					// has succeeded once.
					widgetUpdater.setSkinInfo(skinInfo);
					widgetUpdater.drawBackgroundLayer(context);
					widgetUpdater.drawWeatherLayer(context);
					widgetUpdater.drawTimeLayer(context);
					
					imageRemoteView.updateTimeLayer(context);
					imageRemoteView.updateWeatherLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
					imageRemoteView.visibleBackground(View.VISIBLE);
				}
				updateWidget(context, CMojiWidget4x1.class, imageRemoteView);
				break;
			}
				
			case ST_4x2: {
				skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_4x2);
				// The 4x2 case again uses DefaultRemoteViews4X2 and draws only background and
				// weather before pushing all three layers.
				ImageRemoteViews imageRemoteView = DefaultRemoteViews4X2.create(context);
				ImageAppWidgetUpdater widgetUpdater = Default4X2Updater.getInstance();
				if (skinInfo == null) { 
					imageRemoteView.showErrorInfo(context); 
				} else { 
					widgetUpdater.setSkinInfo(skinInfo);
					widgetUpdater.drawBackgroundLayer(context);
					widgetUpdater.drawWeatherLayer(context);
					
					imageRemoteView.updateTimeLayer(context);
					imageRemoteView.updateWeatherLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
					imageRemoteView.visibleBackground(View.VISIBLE);
				}
				updateWidget(context, CMojiWidget4x2.class, imageRemoteView);
				break;
			}
				
			// The 5x1 case follows the 4x1 steps, including the lookup, the null check and the
			// visibleBackground call.
			case ST_5x1: {
				skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_5x1);
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X1.create(context);
				ImageAppWidgetUpdater widgetUpdater = Default5X1Updater.getInstance();
				if (skinInfo == null) { 
					imageRemoteView.showErrorInfo(context); 
				} else { 
					widgetUpdater.setSkinInfo(skinInfo);
					widgetUpdater.drawBackgroundLayer(context);
					widgetUpdater.drawWeatherLayer(context);
					widgetUpdater.drawTimeLayer(context);
					
					imageRemoteView.updateTimeLayer(context);
					imageRemoteView.updateWeatherLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
					imageRemoteView.visibleBackground(View.VISIBLE);
				}
				updateWidget(context, CMojiWidget5x1.class, imageRemoteView);
				break;
			}
				
			// The 5x2 case matches 5x1 apart from its updater singleton and provider class.
			case ST_5x2: {
				skinInfo = ImageSkinInfo.getInstance().getSkinInfo(context, EWidgetSize.ST_5x2);
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X2.create(context);
				ImageAppWidgetUpdater widgetUpdater = Default5X2Updater.getInstance();
				if (skinInfo == null) { 
					imageRemoteView.showErrorInfo(context); 
				} else { 
					widgetUpdater.setSkinInfo(skinInfo);
					widgetUpdater.drawBackgroundLayer(context);
					widgetUpdater.drawWeatherLayer(context);
					widgetUpdater.drawTimeLayer(context);
					
					imageRemoteView.updateTimeLayer(context);
					imageRemoteView.updateWeatherLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
					imageRemoteView.visibleBackground(View.VISIBLE);
				}
				updateWidget(context, CMojiWidget5x2.class, imageRemoteView);
				break;
			}
			// Any other size constant is ignored without any update being sent.
			default:
				break;
		}
	}

	/**
	 * Handles only the requested size. It uses the same hasSkinInfo gate and error fallback as the
	 * looping refresh methods and never fetches skin info itself.
	 */
	@Override
	public synchronized void updateBackgroundForSize(Context context, EWidgetSize size)
	{
		switch (size) {
			case ST_4x1: {
				ImageRemoteViews imageRemoteView = ImageRemoteViews4X1.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default4X1Updater.getInstance();
				// The drawing work for this size runs only if earlier skin info exists. Otherwise
				// error info replaces the widget.
				if (imageWidgetUpdater.hasSkinInfo()) {
					imageWidgetUpdater.drawTimeLayer(context);
					imageRemoteView.updateTimeLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget4x1.class, imageRemoteView);
				break;
			}
				
			case ST_4x2: {
				ImageRemoteViews imageRemoteView = DefaultRemoteViews4X2.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default4X2Updater.getInstance();
				// The 4x2 case only pushes through the remote views here and makes no draw call on
				// the updater, consistent with the 4x2 updater never drawing a time layer in this
				// file.
				if (imageWidgetUpdater.hasSkinInfo()) {
					imageRemoteView.updateTimeLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget4x2.class, imageRemoteView);
				break;
			}
				
			case ST_5x1: {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X1.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default5X1Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) { 
					imageWidgetUpdater.drawTimeLayer(context);
					imageRemoteView.updateTimeLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				
				updateWidget(context, CMojiWidget5x1.class, imageRemoteView);
				break;
			}
				
			case ST_5x2: {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X2.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default5X2Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) { 
					imageWidgetUpdater.drawTimeLayer(context);
					imageRemoteView.updateTimeLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget5x2.class, imageRemoteView);
				break;
			}
			// Sizes without a case are ignored, but as with every switch here, a null size throws
			// before this point.
			default:
				break;
		}
	}
	

	/**
	 * Handles one requested size with the common pattern: check hasSkinInfo, draw on the updater,
	 * push through the remote views, then call updateWidget whatever the result.
	 */
	@Override
	public synchronized void updateWeatherForSize(Context context, EWidgetSize size)
	{
		switch (size) {
			case ST_4x1: {
				ImageRemoteViews imageRemoteView = ImageRemoteViews4X1.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default4X1Updater.getInstance();
				// Without stored skin info this size falls back to error info, the same as every
				// other gated branch.
				if (imageWidgetUpdater.hasSkinInfo()) {
					imageWidgetUpdater.drawBackgroundLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget4x1.class, imageRemoteView);
				break;
			}
			case ST_4x2: {
				ImageRemoteViews imageRemoteView = DefaultRemoteViews4X2.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default4X2Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) {
					imageWidgetUpdater.drawBackgroundLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget4x2.class, imageRemoteView);
				break;
			}
				
			case ST_5x1: {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X1.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default5X1Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) { 
					imageWidgetUpdater.drawBackgroundLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget5x1.class, imageRemoteView);
				break;
			}
				
			case ST_5x2: {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X2.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default5X2Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) { 
					imageWidgetUpdater.drawBackgroundLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget5x2.class, imageRemoteView);
				break;
			}
			// Any other enum constant leaves the widget untouched.
			default:
				break;
		}
	}


	/**
	 * Handles one requested size. It needs a skin stored by an earlier init or updateForSize,
	 * because it never performs a lookup.
	 */
	@Override
	public synchronized void updateTimeForSize(Context context, EWidgetSize size) 
	{
		switch (size) {
			case ST_4x1: {
				ImageRemoteViews imageRemoteView = ImageRemoteViews4X1.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default4X1Updater.getInstance();
				// The draw on the updater comes before the update on the remote views, matching
				// the draw-before-push order used throughout.
				if (imageWidgetUpdater.hasSkinInfo()) {
					imageWidgetUpdater.drawWeatherLayer(context);
					imageRemoteView.updateWeatherLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget4x1.class, imageRemoteView);
				break;
			}
				
			case ST_4x2: {
				ImageRemoteViews imageRemoteView = DefaultRemoteViews4X2.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default4X2Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) {
					imageWidgetUpdater.drawWeatherLayer(context);
					imageRemoteView.updateWeatherLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget4x2.class, imageRemoteView);
				break;
			}
				
			case ST_5x1: {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X1.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default5X1Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) {
					imageWidgetUpdater.drawWeatherLayer(context);
					imageRemoteView.updateWeatherLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget5x1.class, imageRemoteView);
				break;
			}
				
			case ST_5x2: {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X2.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default5X2Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) {
					imageWidgetUpdater.drawWeatherLayer(context);
					imageRemoteView.updateWeatherLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget5x2.class, imageRemoteView);
				break;
			}
			default:
				break;
		}
	}


	/**
	 * The single-size form of updateAllFrame: it redraws every layer the updater for that size
	 * supports, using the stored skin, and does not call visibleBackground.
	 */
	@Override
	public synchronized void updateFrameForSize(Context context, EWidgetSize size)
	{
		
		switch (size) {
			case ST_4x1: {
				ImageRemoteViews imageRemoteView = ImageRemoteViews4X1.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default4X1Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) {
					imageWidgetUpdater.drawBackgroundLayer(context);
					imageWidgetUpdater.drawWeatherLayer(context);
					imageWidgetUpdater.drawTimeLayer(context);
					imageRemoteView.updateTimeLayer(context);
					imageRemoteView.updateWeatherLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget4x1.class, imageRemoteView);
				break;
			}
				
			case ST_4x2: {
				ImageRemoteViews imageRemoteView = DefaultRemoteViews4X2.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default4X2Updater.getInstance();
				// For 4x2, two layers are drawn and three are pushed, as in updateAllFrame.
				if (imageWidgetUpdater.hasSkinInfo()) {
					imageWidgetUpdater.drawBackgroundLayer(context);
					imageWidgetUpdater.drawWeatherLayer(context);
					imageRemoteView.updateTimeLayer(context);
					imageRemoteView.updateWeatherLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget4x2.class, imageRemoteView);
				break;
			}
				
			case ST_5x1: {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X1.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default5X1Updater.getInstance();
				// The 5x1 and 5x2 cases draw all three layers and then push them in time, weather,
				// background order.
				if (imageWidgetUpdater.hasSkinInfo()) {
					
					imageWidgetUpdater.drawBackgroundLayer(context);
					imageWidgetUpdater.drawWeatherLayer(context);
					imageWidgetUpdater.drawTimeLayer(context);
					imageRemoteView.updateTimeLayer(context);
					imageRemoteView.updateWeatherLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget5x1.class, imageRemoteView);
				break;
			}
				
			case ST_5x2: {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X2.create(context);
				ImageAppWidgetUpdater imageWidgetUpdater = Default5X2Updater.getInstance();
				if (imageWidgetUpdater.hasSkinInfo()) {
				
					imageWidgetUpdater.drawBackgroundLayer(context);
					imageWidgetUpdater.drawWeatherLayer(context);
					imageWidgetUpdater.drawTimeLayer(context);
					imageRemoteView.updateTimeLayer(context);
					imageRemoteView.updateWeatherLayer(context);
					imageRemoteView.updateBackgroundLayer(context);
				} else {
					imageRemoteView.showErrorInfo(context);
				}
				updateWidget(context, CMojiWidget5x2.class, imageRemoteView);
				break;
			}
			default:
				break;
		}
	}


	/**
	 * Sets hot area actions for one size without checking for a skin, like setHotAreAction but
	 * limited to the requested size.
	 */
	@Override
	public synchronized void updateHotAreaForSize(Context context, EWidgetSize size) 
	{
		switch (size) {
			case ST_4x1: {
				ImageRemoteViews imageRemoteView = ImageRemoteViews4X1.create(context);
				// No layer is touched here. The call only adds the actions and hands the views to
				// updateWidget.
				imageRemoteView.setHotAreaAction(context);
				updateWidget(context, CMojiWidget4x1.class, imageRemoteView);
				break;
			}
				
			case ST_4x2: {
				
				ImageRemoteViews imageRemoteView = DefaultRemoteViews4X2.create(context);
				imageRemoteView.setHotAreaAction(context);
				updateWidget(context, CMojiWidget4x2.class, imageRemoteView);
				break;
			}
				
			case ST_5x1: {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X1.create(context);
				imageRemoteView.setHotAreaAction(context);
				updateWidget(context, CMojiWidget5x1.class, imageRemoteView);
				break;
			}
				
			case ST_5x2: {
				ImageRemoteViews imageRemoteView = ImageRemoteViews5X2.create(context);
				imageRemoteView.setHotAreaAction(context);
				updateWidget(context, CMojiWidget5x2.class, imageRemoteView);
				break;
			}
			// Sizes without a case are skipped. A null size throws, as in the other switches.
			default:
				break;
		}
	}

	/**
	 * Asks each of the four updater singletons to recycle its cached bitmap, in the order 5x2,
	 * 5x1, 4x2, 4x1. Nothing is pushed to any widget, and this method makes no call that changes
	 * the stored skin info.
	 */
	@Override
	public synchronized void reset() {
		Default5X2Updater.getInstance().recycleCachedBitmap();
		Default5X1Updater.getInstance().recycleCachedBitmap();
		Default4X2Updater.getInstance().recycleCachedBitmap();
		Default4X1Updater.getInstance().recycleCachedBitmap();
	}
}
