/*
 * Builds a weather animation scene from the actor entries in the scene's XML data, then draws the
 * background and those actors layer by layer. Initialization walks the actor list and dispatches
 * each entry by its type string to a create method. Each create method turns the entry's relative
 * coordinates into a screen point with AnimationUtil.getBgSize, configures an actor from the
 * entry's fields, and registers it under its layer with addActor. The staticActor field links
 * entries: a vertical cloud with the district flag is positioned inside the most recently created
 * static actor, so that static entry must come earlier in the list. drawScene sorts the layer keys
 * once, then draws lower layers first, thinning the upper shower layers with a timed alpha cycle.
 */
package com.dradenix.mjweather.animation.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.animation.actor.CloudyActor;
import com.dradenix.mjweather.animation.actor.Firefly;
import com.dradenix.mjweather.animation.actor.FlikerStar;
import com.dradenix.mjweather.animation.actor.FlikerSunshine;
import com.dradenix.mjweather.animation.actor.FrameAnimation;
import com.dradenix.mjweather.animation.actor.Lightning;
import com.dradenix.mjweather.animation.actor.LightningCloud;
import com.dradenix.mjweather.animation.actor.Moon;
import com.dradenix.mjweather.animation.actor.PureColor;
import com.dradenix.mjweather.animation.actor.RainDrop;
import com.dradenix.mjweather.animation.actor.RoseCloud;
import com.dradenix.mjweather.animation.actor.RotateStar;
import com.dradenix.mjweather.animation.actor.Seawater;
import com.dradenix.mjweather.animation.actor.ShootingStar;
import com.dradenix.mjweather.animation.actor.SnowFall;
import com.dradenix.mjweather.animation.actor.StaticActor;
import com.dradenix.mjweather.animation.actor.Sunshine;
import com.dradenix.mjweather.animation.actor.VerticalCloud;
import com.dradenix.mjweather.animation.base.Actor;
import com.dradenix.mjweather.animation.base.Scene;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.animation.util.XMLActorData;
import com.dradenix.mjweather.animation.util.XMLSceneData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class CommonWeatherScene extends Scene {
    private static final String TAG = CommonWeatherScene.class.getSimpleName();
    /**
     * Holds the last StaticActor built by createStaticActor; createVerticalCloud reads it to
     * anchor district clouds, and each new static entry replaces it.
     */
    private StaticActor staticActor;
    /**
     * Fraction of each upper shower layer drawn per frame, kept between 0 and 1 and carried across
     * frames by drawScene's fade cycle.
     */
    float alphaScale = 1.0F;
    public CommonWeatherScene(Context context, boolean preload, int resId, XMLSceneData sceneData, boolean isQuickDraw) {
        super(context, preload, resId, sceneData,isQuickDraw);
        initPaint();
    }

    private Paint textPaint;

    private void initPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(35);
        textPaint.setColor(Color.WHITE);
    }

    @Override
    public void initAsync() {
        // Entries are handled in list order, which matters because later entries such as vertical
        // clouds can depend on the staticActor left by earlier ones.
        int size = sceneData.getActorDataList().size();
        for (int i = 0; i < size; i++) {
            XMLActorData actorData = (XMLActorData) sceneData.getActorDataList().get(i);
            dispatchActor(actorData, i);
        }
    }

    /**
     * Centres the actor's bitmap on pos using integer halves of its size, for example pos (540,
     * 300) with a 200x101 bitmap gives setPos(440, 250), then takes speed and layer from the
     * entry.
     */
    private void placeActor(Actor actor, XMLActorData actorData, float[] pos) {
        int layerIndex = actorData.getCommonLayer();
        int duration = actorData.getCommonSpeed();
        actor.setPos(pos[0] - actor.getActorBmp().getWidth() / 2, pos[1] - actor.getActorBmp().getHeight() / 2);
        actor.setSpeed(duration);
        this.addActor(layerIndex, actor);
    }

    private void dispatchActor(XMLActorData actorData, int index) {
        // Enum.valueOf throws if the type string matches no AnimationType constant, and that
        // exception is not caught here; the default branch only covers constants that have no case
        // below.
        switch (AnimationUtil.AnimationType.valueOf(actorData.getCommonType())) {
            case cloudActor:
                createCloudyActor(actorData);
                break;
            case frameAnimation:
                createFrameAnimation(actorData);
                break;
            case sunshine:
                createSunshine(actorData);
                break;
            case rotateStar:
                createRotateStars(actorData);
                break;
            case moon:
                createMoon(actorData);
                break;
            case firefly:
                createFireflies(actorData);
                break;
            case shootingStar:
                createShootingStars(actorData);
                break;
            case roseCloud:
                createRoseCloud(actorData);
                break;
            case rainDrop:
                createRainDrops(actorData);
                break;
            case lighting:
                createLightning(actorData);
                break;
            case lightingCloud:
                createLightningCloud(actorData);
                break;
            case flikerStar:
                createFlikerStars(actorData);
                break;
            case snowFall:
                createSnowFall(actorData);
                break;
            case seaWeather:
                createSeawater(actorData);
                break;
            case verticalCloud:
                createVerticalCloud(actorData);
                break;
            case flikerSunshine:
                createFlikerSunshine(actorData);
                break;
            case staticActor:
                createStaticActor(actorData);
                break;
            case pureColor:
                createPureColorActor(actorData);
                break;
            default:
                break;
        }
    }

    private void createPureColorActor(XMLActorData actorData) {
        float[] pos;
        // getBgSize maps the entry's relative position onto the background to give the screen
        // anchor; the actor's scale is the entry scale multiplied by the scene's uiScale.
        pos = AnimationUtil.getBgSize(context,resId,actorData.getCommonPosX(),actorData.getCommonPosY(),sceneData);
        PureColor pureColor= new PureColor(context,0,actorData.getCommonScale() * uiScale, actorData);

        placeActor(pureColor, actorData, pos);
    }

    private void createStaticActor(XMLActorData actorData) {
        // Skips the entry only when it is time-restricted and Util reports that animation is not
        // allowed now; otherwise it is built.
        if (!(actorData.isTimeRestrict() && !Util.isAnimationTimeAllowed())) {
            float scale = actorData.getCommonScale() * uiScale;
            int speed = actorData.getCommonSpeed();
            int layIndex = actorData.getCommonLayer();
            float[]pos ;
            pos = AnimationUtil.getBgSize(context, resId, actorData.getCommonPosX(), actorData.getCommonPosY(), sceneData);
            // A non-positive bitmap scale would give a zero or negative actor scale, so it is
            // reported as an animation error event and replaced by 1.
            float bmpScale = Util.getBitmapScale();
            if(bmpScale <=0){
                EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_ANIMATION_ERROR,bmpScale+"");
                bmpScale = 1;
            }
            // Stored in the field so that later vertical clouds with the district flag can
            // position themselves relative to this bitmap.
            staticActor = new StaticActor(context, 0, bmpScale * scale, actorData);
            // With the scale flag the anchor becomes the pivot and scaleX and scaleY choose which
            // point of the bitmap sits on the anchor: 0.5 centres it, 1.0 puts the right or bottom
            // edge on it.
            if (actorData.isNeedScale()) {
                staticActor.setPivot(pos[0], pos[1]);
                staticActor.setPos(pos[0] - staticActor.getActorBmp().getWidth() * actorData.getScaleX(), pos[1] -
                        staticActor.getActorBmp().getHeight() * actorData.getScaleY());
                staticActor.setSpeed(speed);
                staticActor.setIsRotate(actorData.isNeedScale());
                this.addActor(layIndex, staticActor);
            } else {
                placeActor(staticActor, actorData, pos);
            }
        }
    }

    private void createFlikerSunshine(XMLActorData actorData) {
        // Its pivot is the anchor point, and it is marked dynamic only when the scene was created
        // with preload.
        FlikerSunshine flikerSunShine = new FlikerSunshine(context, 0, actorData.getCommonScale() * uiScale, actorData);
        float[] pos;
        pos = AnimationUtil.getBgSize(context,resId,actorData.getCommonPosX(),actorData.getCommonPosY(),sceneData);
        flikerSunShine.setPivot(pos[0], pos[1]);
        flikerSunShine.setDynamic(preload);
        placeActor(flikerSunShine, actorData, pos);
    }

    private void createVerticalCloud(XMLActorData actorData) {
        float scale = actorData.getCommonScale() * uiScale;
        int speed = actorData.getCommonSpeed();
        int layIndex = actorData.getCommonLayer();
        float[] pos;
        pos = AnimationUtil.getBgSize(context,resId,actorData.getCommonPosX(),actorData.getCommonPosY(),sceneData);

        VerticalCloud vCloud = new VerticalCloud(context, 0, scale, actorData);
        // The entry's scaleX is passed as the destination, and the scale and wait settings come
        // from the shared flag and value fields.
        vCloud.setDestination(actorData.getScaleX());
        vCloud.setScaleGrowth(actorData.isNeedScale(), actorData.getScaleRatio());
        vCloud.setWaitInterval(actorData.isNeedWait(), actorData.getInterval());
        // District placement: the static actor's top-left is computed as if it were centred on the
        // start point, then commonPosX and commonPosY act as fractions of its size; e.g. start
        // (500, 400) and a 200x100 bitmap give (400, 350), and fractions 0.25 and 0.5 give (450,
        // 400), where the cloud is centred. Without a static actor it falls back to ordinary
        // placement.
        if(actorData.isNeedDistrict() && null != staticActor){
            float[] districtPos = AnimationUtil.getBgSize(context,resId,actorData.getStartX(),actorData.getStartY(),sceneData);
            float x = districtPos[0]- staticActor.getActorBmp().getWidth() / 2;
            float y = districtPos[1] - staticActor.getActorBmp().getHeight() / 2;
            float multiXX = x+staticActor.getActorBmp().getWidth()*actorData.getCommonPosX();
            float multiYY = y+ staticActor.getActorBmp().getHeight()*actorData.getCommonPosY();

            vCloud.setPos(multiXX  - vCloud.getActorBmp().getWidth() / 2, multiYY - vCloud.getActorBmp().getHeight() / 2);
            vCloud.setSpeed(speed);
            this.addActor(layIndex, vCloud);
        }else{
            placeActor(vCloud, actorData, pos);
        }

    }

    private void createSeawater(XMLActorData actorData) {
        float scale = actorData.getCommonScale() * uiScale;
        int speed = actorData.getCommonSpeed();
        int layIndex = actorData.getCommonLayer();
        float[] pos;
        pos = AnimationUtil.getBgSize(context,resId,actorData.getCommonPosX(),actorData.getCommonPosY(),sceneData);

        // Centres the sea bitmap on the anchor like placeActor, but reuses other fields: angle as
        // track angle, scaleX as height divider, scaleY as alpha ratio.
        Seawater sea = new Seawater(context, 0, scale, actorData.isNeedDistrict(), actorData);
        sea.setPos(pos[0] - sea.getActorBmp().getWidth() / 2, pos[1] - sea.getActorBmp().getHeight() / 2);
        sea.setTrackAngle(actorData.getAngle());
        sea.setSpeed(speed);
        sea.setHeightDivider(actorData.getScaleX());
        sea.setAlphaRatio(actorData.getScaleY());
        sea.setScaleEnabled(actorData.isNeedScale(), actorData.getScaleRatio());
        sea.setWaitInterval(actorData.isNeedWait(), actorData.getInterval());
        addActor(layIndex, sea);
    }

    private void createSnowFall(XMLActorData actorData) {

        float scale = actorData.getCommonScale() * uiScale;
        int speed = actorData.getCommonSpeed();
        int layIndex = actorData.getCommonLayer();

        // Creates getCount() independent flakes, each at a random screen offset with a random
        // track angle, and marks each to draw its first frame.
        for (int j = 0; j < actorData.getCount(); j++) {
            SnowFall snow = new SnowFall(context, 0, scale, actorData);
            snow.setPos(AnimationUtil.randomXOffset(context), AnimationUtil.randomYOffset(context));
            snow.setTrackAngle(AnimationUtil.randomCloudIndex());
            snow.setSpeed(speed);
            snow.setNeedDrawFirstFrame(true);
            this.addActor(layIndex, snow);
        }

    }

    private void createFlikerStars(XMLActorData actorData) {

        float scale = actorData.getCommonScale() * uiScale;
        int speed = actorData.getCommonSpeed();
        int layIndex = actorData.getCommonLayer();
        float[] pos;
        pos = AnimationUtil.getBgSize(context,resId,actorData.getCommonPosX(),actorData.getCommonPosY(),sceneData);

        actorData.getCommonPosX();
        actorData.getCommonPosY();
        for (int i = 0; i < actorData.getCount(); i++) {
            // A scaleX of -1 selects random placement; any other value fixes every star at the
            // anchor, offset by scaleX and scaleY fractions of the bitmap size.
            if (actorData.getScaleX() != -1) {
                FlikerStar flikerStar = new FlikerStar(context, 0, scale, actorData);
                flikerStar.setFickerInterval(actorData.getInterval());// 星星闪的间隔
                flikerStar.setPos(pos[0] - flikerStar.getActorBmp().getWidth() * actorData.getScaleX(), pos[1] - flikerStar.getActorBmp().getHeight() * actorData.getScaleY());// 星星的位置
                flikerStar.setSpeed(speed);// 星星的速度
                this.addActor(layIndex, flikerStar);// 星星的层级
            } else {
                // 随机一个间隔时间
                long interval = (AnimationUtil.randomInt(20)) * 100;
                // Random stars get an interval that is a multiple of 100 from randomInt(20), and
                // an anchor with x in [0.6, 0.9) and y in [0.1, 0.4) of the background because
                // Math.random returns values in [0, 1).
                FlikerStar flikerStar = new FlikerStar(context, 0, scale, actorData);
                float tmpPosX = (float) (0.6 + (0.3) * Math.random());
                float tmpPosY = (float) (0.1 + (0.3) * Math.random());
                pos = AnimationUtil.getBgSize(context,resId,tmpPosX,tmpPosY,sceneData);
                flikerStar.setFickerInterval(interval);// 星星闪的间隔
                placeActor(flikerStar, actorData, pos);
            }
        }

    }

    private void createLightningCloud(XMLActorData actorData) {

        float scale = actorData.getCommonScale() * uiScale;
        int speed = actorData.getCommonSpeed();
        int layIndex = actorData.getCommonLayer();
        float[] pos;
        pos = AnimationUtil.getBgSize(context,resId,actorData.getCommonPosX(),actorData.getCommonPosY(),sceneData);

        LightningCloud lCloud = new LightningCloud(context, 0, scale, actorData);
        // The count field is reused as the pause interval, isNeedWait decides whether the first
        // frame is drawn, and speed is given as a duration rather than through setSpeed.
        lCloud.setIntervalTime(actorData.getInterval()); // 闪电间隔时间
        lCloud.setPauseInterval(actorData.getCount()); // 闪电暂停间隔时间
        lCloud.setNeedDrawFirstFrame(actorData.isNeedWait());
        lCloud.setPos(pos[0] - lCloud.getActorBmp().getWidth() / 2, pos[1] - lCloud.getActorBmp().getHeight() / 2);// 闪电的位置
        lCloud.setDuration(speed);
        this.addActor(layIndex, lCloud);// 闪电的层级

    }

    private void createLightning(XMLActorData actorData) {
        float scale = actorData.getCommonScale() * uiScale;
        int speed = actorData.getCommonSpeed();
        int layIndex = actorData.getCommonLayer();
        float[] pos;
        pos = AnimationUtil.getBgSize(context,resId,actorData.getCommonPosX(),actorData.getCommonPosY(),sceneData);

        // Configured the same way as the lightning cloud: interval, count as pause, wait flag as
        // first-frame flag, centred on the anchor, speed as duration.
        Lightning lighting = new Lightning(context, 0, scale, actorData);
        lighting.setIntervalTime(actorData.getInterval()); // 闪电间隔时间
        lighting.setPauseInterval(actorData.getCount()); // 闪电暂停间隔时间
        lighting.setNeedDrawFirstFrame(actorData.isNeedWait());
        lighting.setPos(pos[0] - lighting.getActorBmp().getWidth() / 2, pos[1] - lighting.getActorBmp().getHeight() / 2);// 闪电的位置
        lighting.setDuration(speed);
        this.addActor(layIndex, lighting);// 闪电的层级
    }

    private void createRainDrops(XMLActorData actorData) {
        float scale = actorData.getCommonScale() * uiScale;
        int speed = actorData.getCommonSpeed();
        int layIndex = actorData.getCommonLayer();
        boolean isShower = actorData.isNeedDistrict();
        boolean isScrollBg = actorData.isNeedWait();
        int angle;
        for (int i = 0; i < actorData.getCount(); i++) {
            // For showers the angles fan out: the first half of the drops add their index and the
            // rest subtract it, so count 4 and angle 70 give 70, 71, 68 and 67.
            if (isShower) {
                if ((float) i < 0.5f * actorData.getCount()) {
                    angle = actorData.getAngle() + i;
                } else {
                    angle = actorData.getAngle() - i;
                }
            } else {
                angle = actorData.getAngle();
            }

            float bitmapScaleFactor = 1.0f;
            // Only shower or scrolling-background rain scales the bitmap itself; other rain keeps
            // a bitmap factor of 1 and passes scale separately.
            if (isShower || isScrollBg) {
                bitmapScaleFactor = scale; //如果动画为滚动图片或下雨，则bitmap的scale因子不同
            }
            RainDrop rain = new RainDrop(context, 0, bitmapScaleFactor, scale, angle, actorData);
            // The range extends one bitmap size beyond each screen edge, so drops can start partly
            // off-screen; a 1080-pixel-wide screen with 20-pixel drops gives x from -20 to 1100.
            int filterWidth = -rain.getActorBmp().getWidth();
            int xRangeEnd = this.screenWidth - filterWidth;

            int filterHeight = -rain.getActorBmp().getHeight();
            int yRangeEdn = this.screenHeight - filterHeight;

            HashMap<String, Integer> point = AnimationUtil.randomPositionInRange(filterWidth, xRangeEnd, filterHeight, yRangeEdn);
            Integer x = point.get("x");
            Integer y = point.get("y");
            // If no point comes back, no further drops are created for this entry.
            if (null == x || null == y) {
                break;
            }
            // Converts the configured angle into the track angle the drop uses, e.g. 70 becomes
            // 20.
            float newAngle = 90.0f - angle;
            rain.setPos(x, y);
            rain.setTrackAngle((int) newAngle);
            rain.setSpeed(speed);
            rain.setNeedDrawFirstFrame(true);

            this.addActor(layIndex, rain);
        }
    }

    private void createRoseCloud(XMLActorData actorData) {
        float scale = actorData.getCommonScale() * uiScale;
        int speed = actorData.getCommonSpeed();
        int layIndex = actorData.getCommonLayer();
        float[] pos;
        pos = AnimationUtil.getBgSize(context,resId,actorData.getCommonPosX(),actorData.getCommonPosY(),sceneData);

        RoseCloud rosecloud = new RoseCloud(context, 0, scale, actorData);
        rosecloud.setFickerInterval(actorData.getInterval());// 云闪的间隔
        rosecloud.setNeedWaitInterval(actorData.isNeedWait());
        rosecloud.setIsShower(actorData.isNeedDistrict());
        // As with flicker stars, a scaleX of -1 means the cloud is centred on the anchor; other
        // values offset it by fractions of its bitmap size.
        if (actorData.getScaleX() != -1) {
            rosecloud.setPos(pos[0] - rosecloud.getActorBmp().getWidth() * actorData.getScaleX(), pos[1] -
                    rosecloud.getActorBmp().getHeight() * actorData.getScaleY());// 云的位置
            rosecloud.setSpeed(speed);// 云的速度
            this.addActor(layIndex, rosecloud);// 云的层级
        } else {
            placeActor(rosecloud, actorData, pos);
        }
    }

    private void createShootingStars(XMLActorData actorData) {

        float scale = actorData.getCommonScale() * uiScale;
        int speed = actorData.getCommonSpeed();
        int layIndex = actorData.getCommonLayer();

        for (int i = 0; i < actorData.getCount(); i++) {
            boolean isEven = i % 2 == 0;
            ShootingStar star = new ShootingStar(context, 0, 1, scale, actorData.getAngle(), actorData);
            // x falls in the right half of the screen, up to half a bitmap past the right edge,
            // and y lies a full bitmap height plus up to a tenth of the screen above the top, so
            // each star enters from off-screen.
            star.setPos(this.screenWidth / 2 + AnimationUtil.randomInt(this.screenWidth / 2 + star.getActorBmp().getWidth() / 2), -(AnimationUtil.randomInt(this.screenHeight / 10) +
                    star.getActorBmp().getHeight()));
            // The track angle is mirrored as 180 minus the angle, and even-indexed stars wait
            // before their first run so the stars alternate.
            star.setTrackAngle(180 - actorData.getAngle());
            star.setMeteorInterval(actorData.getInterval());
            star.setSpeed(speed);
            star.setWaitIntervalForFirst(isEven);
            this.addActor(layIndex, star);
        }

    }

    private void createFireflies(XMLActorData actorData) {
        // No position is set here; the firefly receives the resource id and scene data, uses the
        // entry interval as its divider and starts without an initial wait.
        Firefly firefly = new Firefly(context, 0, actorData.getCommonScale() * uiScale, actorData);
        firefly.setSceneData(resId, sceneData);
        firefly.setDivider(actorData.getInterval());
        firefly.setFireflyType(actorData.isNeedDistrict());
        firefly.setFirstNeedWaitByInterval(false);
        firefly.setWaitInterval(500L);
        addActor(actorData.getCommonLayer(), firefly);
    }

    private void createMoon(XMLActorData actorData) {
        float[] pos;
        pos = AnimationUtil.getBgSize(context,resId,actorData.getCommonPosX(),actorData.getCommonPosY(),sceneData);
        Moon moon = new Moon(context, 0, actorData.getCommonScale() * uiScale, actorData);
        placeActor(moon, actorData, pos);
    }

    private void createRotateStars(XMLActorData actorData) {

        // The wait flag selects a single star at the anchor; otherwise getCount() stars are
        // scattered at random positions.
        if (actorData.isNeedWait()) {
            float[] pos;
            pos = AnimationUtil.getBgSize(context,resId,actorData.getCommonPosX(),actorData.getCommonPosY(),sceneData);
            // The flicker interval is the entry interval plus a random multiple of 100, so stars
            // built from one entry do not flicker together.
            long interval = (AnimationUtil.randomInt(20)) * 100;
            interval += actorData.getInterval();
            RotateStar rotateStar = new RotateStar(context, 0, actorData.getCommonScale() * uiScale, actorData);
            rotateStar.setFickerInterval(interval);
            rotateStar.setNeedWaitInterval(actorData.isNeedScale());
            placeActor(rotateStar,actorData,pos);

        } else {
            // Clears AnimationUtil's shared x and y position lists, only when both exist, before a
            // new batch is placed.
            if (AnimationUtil.yPositions != null && AnimationUtil.xPositions != null) {
                AnimationUtil.yPositions.clear();
                AnimationUtil.xPositions.clear();
            }
            for (int i = 0; i < actorData.getCount(); i++) {
                boolean isNeedWait;
                isNeedWait = i % 2 == 0;
                long interval = (AnimationUtil.randomInt(20)) * 100;
                interval += actorData.getInterval();
                RotateStar rotateStar = new RotateStar(context, 0, actorData.getCommonScale() * uiScale, actorData);
                // Positions come from the start and end bounds of the entry, alpha starts at
                // scaleRatio, and even-indexed stars wait before their first flicker.
                HashMap<String, Integer> point = AnimationUtil.randomPosition(context, actorData.getStartX(), actorData.getEndX(), actorData.getStartY(), actorData.getEndY());
                rotateStar.setPos(point.get("x"), point.get("y"));
                rotateStar.setSpeed(actorData.getCommonSpeed());
                rotateStar.setAlphaDefault(actorData.getScaleRatio());
                rotateStar.setNeedWaitInterval(isNeedWait);
                rotateStar.setFickerInterval(interval);
                this.addActor(actorData.getCommonLayer(), rotateStar);
            }
        }
    }

    private void createSunshine(XMLActorData actorData) {
        float[] pos;
        pos = AnimationUtil.getBgSize(context,resId,actorData.getCommonPosX(),actorData.getCommonPosY(),sceneData);
        // Rotates around the anchor point and is marked dynamic only when the scene was created
        // with preload.
        Sunshine sunShine = new Sunshine(context, 0, actorData.getCommonScale() * uiScale, actorData);
        sunShine.setPivot(pos[0], pos[1]);
        sunShine.setDynamic(preload);
        placeActor(sunShine, actorData, pos);
    }

    private void createFrameAnimation(XMLActorData actorData) {

        // Uses the same time restriction as static actors, so restricted frame animations are
        // omitted outside the allowed time.
        if (!(actorData.isTimeRestrict() && !Util.isAnimationTimeAllowed())) {
            float scale = actorData.getCommonScale() * uiScale;
            float[] pos;
            pos = AnimationUtil.getBgSize(context,resId,actorData.getCommonPosX(),actorData.getCommonPosY(),sceneData);
            FrameAnimation frameAnimation = new FrameAnimation(context, 0, scale, actorData);
            frameAnimation.setTrackAngle(actorData.getAngle());
            // The wait flag and interval set the start delay, and the scale flag turns alpha
            // scaling on.
            frameAnimation.setAnimationDelay(actorData.isNeedWait(), actorData.getInterval());
            frameAnimation.setIsAlphaScale(actorData.isNeedScale());
            placeActor(frameAnimation, actorData, pos);
        }

    }

    private void createCloudyActor(XMLActorData actorData) {
        // Any exception while building the cloud is logged, and only this entry is skipped; the
        // remaining entries are still dispatched.
        try {
            float scale = actorData.getCommonScale() * uiScale;
            float x = actorData.getCommonPosX();
            float y = actorData.getCommonPosY();
            int speed = actorData.getCommonSpeed();
            int layIndex = actorData.getCommonLayer();
            float bmpScale = Util.getBitmapScale();
            if(bmpScale <=0){
                EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_ANIMATION_ERROR,bmpScale+"");
                bmpScale = 1;
            }
            float[] pos;
            pos = AnimationUtil.getBgSize(context,resId,x,y,sceneData);
            // As for static actors, a non-positive bitmap scale is reported and replaced by 1
            // before it multiplies the entry scale.
            CloudyActor cloud = new CloudyActor(context, 0, scale * bmpScale, actorData);
            if (actorData.isNeedDistrict()) {
                cloud.setNeedDrawOverride(actorData.isNeedScale());
                cloud.setOutPosScale(actorData.getScaleRatio());
                // With the district flag the cloud is centred horizontally; if the anchor lies
                // exactly on the screen height its bottom edge rests there, otherwise its top edge
                // starts at the anchor.
                if (pos[1] == this.screenHeight) {
                    cloud.setPos(pos[0] - cloud.getActorBmp().getWidth() / 2, pos[1] - cloud.getActorBmp().getHeight());// 云的位置
                } else {
                    cloud.setPos(pos[0] - cloud.getActorBmp().getWidth() / 2, pos[1]);// 云的位置
                }
                cloud.setNeedAlpha(actorData.isNeedWait());
                cloud.setSpeed(speed);// 云的速度
                this.addActor(layIndex, cloud);// 云的层级
            } else {
                cloud.setNeedDrawOverride(actorData.isNeedScale());
                cloud.setOutPosScale(actorData.getScaleRatio());
                placeActor(cloud, actorData, pos);
            }
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }

    }

    @Override
    public void drawScene(Canvas canvas) {
        try {
            // Without a canvas or a usable background bitmap the frame is skipped after logging.
            if (canvas == null ||bgBitmap == null || bgBitmap.isRecycled()) {
                MojiLog.infoWithObject(TAG, "------------drawScene bgBitmap:" + bgBitmap);
                return;
            }
            // Builds the ascending array of layer keys only while keys is null, so lower layer
            // numbers are drawn first, beneath higher ones.
            if (keys == null) {
                Integer[] arrays = actors.keySet().toArray(new Integer[actors.size()]);
                Arrays.sort(arrays);
                keys = new int[arrays.length];
                for (int i = 0; i < arrays.length; i++) {
                    keys[i] = arrays[i];
                }
            }
            drawBackground(canvas);
            boolean shouldShowAd = NewAdUtil.shouldShowAd();
            boolean isNeedAdBg = AdSharedPref.getInstance().isNeedAdBg();
            boolean isScenePreview = AdSharedPref.getInstance().isScenePreview();
            // Actors are drawn only when ads are off, no ad background is needed, the scene is a
            // preview, or the default background switch is on; otherwise only the background
            // appears.
            if (!shouldShowAd || !isNeedAdBg || isScenePreview || Gl.getDefaultBgSwitch()) {
                //正常情况

                long t0 = AnimationUtil.getStartDrawTime();
                // A 25-second cycle from the start draw time: for 10 seconds alphaScale falls by
                // 0.005 per frame, for 5 seconds it is 0, and for 10 seconds it rises by 0.005 per
                // frame; after that, or before the start time, the cycle restarts from now. At 60
                // frames per second a full fall from 1 takes about 3.3 seconds.
                long t1 = t0 + 10000;
                long t2 = t1 + 5000;
                long t3 = t2 + 10000;
                long currentTime = AnimationUtil.getCurrentDrawTime();
                if (currentTime > t0 && currentTime <= t1) {
                    alphaScale = alphaScale - 0.005f;
                } else if (currentTime > t1 && currentTime <= t2) {
                    alphaScale = 0;
                } else if (currentTime > t2 && currentTime <= t3) {

                    alphaScale = (float) (alphaScale + 0.005);
                } else {
                    AnimationUtil.setStartDrawTime(System.currentTimeMillis());
                }
                // Clamps the value, since the per-frame steps would otherwise drift below 0 or
                // above 1.
                if (alphaScale > 1) {
                    alphaScale = 1f;
                } else if (alphaScale < 0) {
                    alphaScale = 0;
                }
                // In shower scenes the lowest layer is drawn in full, while each higher layer
                // draws only its first size times alphaScale actors, rounded down: 40 actors at
                // 0.37 draw 14.
                if ("shower".equals(bgKey)) {
                    if (keys != null) {
                        for (int i = 0; i < keys.length; i++) {
                            ArrayList<Actor> items = actors.get(keys[i]);
                            if (items != null) {
                                if (i == 0) {
                                    for (Actor actor : items) {
                                        actor.draw(canvas);
                                    }

                                } else {
                                    int newSize = (int) (items.size() * alphaScale);
                                    for (int j = 0; j < newSize; j++) {
                                        items.get(j).draw(canvas);
                                    }
                                }

                            }

                        }
                    }
                } else {
                    // All other scenes draw every actor of every layer on each frame.
                    if (keys != null) {
                        for (int i = 0; i < keys.length; i++) {
                            ArrayList<Actor> items = actors.get(keys[i]);
                            if (items != null) {
                                for (Actor actor : items) {
                                    actor.draw(canvas);
                                }

                            }

                        }
                    }
                }

                if (MojiLog.isDevelopMode()) {
                }

            }
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
    }

    /**
     * Builds the same actors as initAsync by calling it directly.
     */
    @Override
    public void initSync() {
        initAsync();
    }
}
