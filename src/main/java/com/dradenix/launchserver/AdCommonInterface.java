package com.dradenix.launchserver;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages of the ad socket (adlaunch host, port 8080), written by hand over protobuf-java's
 * wire format (proto2 rules: every singular field has a has-bit). Field numbers are the order in
 * which the fields are listed in each message, starting at 1. Enums map wire numbers through the
 * value maps beside this file (AdTypeValueMap and the like).
 */
public final class AdCommonInterface {

    private AdCommonInterface() {
    }

    public enum AdType implements Internal.EnumLite {
        SPLASH(1),
        RESOURCE_IMAGE(2),
        TAB_TYPE(3),
        OTHERS_TYPE(4),
        BGAVATAR(5);

        private static final Internal.EnumLiteMap<AdType> internalValueMap = new AdTypeValueMap();

        private final int value;

        AdType(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /** The constant with this wire number, or null. */
        public static AdType valueOf(int value) {
        for (AdType e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }

        public static Internal.EnumLiteMap<AdType> internalGetValueMap() {
            return internalValueMap;
        }
    }

    public enum AdPositionStat implements Internal.EnumLite {
        AD_UNAVAILABLE(1),
        AD_SELF_PRIORITY(2),
        AD_THIRD_SDK_PRIORITY(3),
        AD_THIRD_API_PRIORITY(4);

        private static final Internal.EnumLiteMap<AdPositionStat> internalValueMap = new AdPositionStatValueMap();

        private final int value;

        AdPositionStat(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /** The constant with this wire number, or null. */
        public static AdPositionStat valueOf(int value) {
        for (AdPositionStat e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }

        public static Internal.EnumLiteMap<AdPositionStat> internalGetValueMap() {
            return internalValueMap;
        }
    }

    public enum NetTypeDownload implements Internal.EnumLite {
        ONLY_WIFI(1),
        ALL_NETTYPE(2);

        private static final Internal.EnumLiteMap<NetTypeDownload> internalValueMap = new NetTypeDownloadValueMap();

        private final int value;

        NetTypeDownload(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /** The constant with this wire number, or null. */
        public static NetTypeDownload valueOf(int value) {
        for (NetTypeDownload e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }

        public static Internal.EnumLiteMap<NetTypeDownload> internalGetValueMap() {
            return internalValueMap;
        }
    }

    public enum SkipType implements Internal.EnumLite {
        SKIPIN(1),
        SKIPOUT(2);

        private static final Internal.EnumLiteMap<SkipType> internalValueMap = new SkipTypeValueMap();

        private final int value;

        SkipType(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /** The constant with this wire number, or null. */
        public static SkipType valueOf(int value) {
        for (SkipType e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }

        public static Internal.EnumLiteMap<SkipType> internalGetValueMap() {
            return internalValueMap;
        }
    }

    public enum ImageLevel implements Internal.EnumLite {
        LEVEL_TOP(1),
        LEVEL_BOTTOM(2);

        private static final Internal.EnumLiteMap<ImageLevel> internalValueMap = new ImageLevelValueMap();

        private final int value;

        ImageLevel(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /** The constant with this wire number, or null. */
        public static ImageLevel valueOf(int value) {
        for (ImageLevel e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }

        public static Internal.EnumLiteMap<ImageLevel> internalGetValueMap() {
            return internalValueMap;
        }
    }

    public enum CloseType implements Internal.EnumLite {
        CLOSE_WHILE_AD(1),
        CLOSE_ONE_DAY(2),
        NO_CLOSE(3);

        private static final Internal.EnumLiteMap<CloseType> internalValueMap = new CloseTypeValueMap();

        private final int value;

        CloseType(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /** The constant with this wire number, or null. */
        public static CloseType valueOf(int value) {
        for (CloseType e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }

        public static Internal.EnumLiteMap<CloseType> internalGetValueMap() {
            return internalValueMap;
        }
    }

    public enum AdShowType implements Internal.EnumLite {
        SPLASH_IMAGE(1),
        SPLASH_VIDEO(2),
        BG_IMAGE(3),
        BG_ANIMATION(4),
        AVATAR_ANIMATION(5),
        AVATAR_CLOTHING(6),
        AVATAR_PROPERTY(7),
        AVATAR_SENTENCE(8),
        UTIL_ICON_WORDS(9),
        UTIL_IMAGE_WORDS(10),
        UTIL_MP3(11),
        UTIL_ONLY_ICON(12),
        UTIL_ONLY_IMAGE(13),
        UTIL_ONLY_WORDS(14);

        private static final Internal.EnumLiteMap<AdShowType> internalValueMap = new AdShowTypeValueMap();

        private final int value;

        AdShowType(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /** The constant with this wire number, or null. */
        public static AdShowType valueOf(int value) {
        for (AdShowType e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }

        public static Internal.EnumLiteMap<AdShowType> internalGetValueMap() {
            return internalValueMap;
        }
    }

    public enum AdPartener implements Internal.EnumLite {
        PARTENER_NONE(0),
        PARTENER_GDT(1),
        PARTENER_BAIDU(2),
        PARTENER_TANX(3),
        PARTENER_MADHOUSE(4),
        PARTENER_ICLICK(5);

        private static final Internal.EnumLiteMap<AdPartener> internalValueMap = new AdPartenerValueMap();

        private final int value;

        AdPartener(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /** The constant with this wire number, or null. */
        public static AdPartener valueOf(int value) {
        for (AdPartener e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }

        public static Internal.EnumLiteMap<AdPartener> internalGetValueMap() {
            return internalValueMap;
        }
    }

    public enum AdPosition implements Internal.EnumLite {
        POS_SPLASH(1),
        POS_WEATHER_BACKGROUND(101),
        POS_DRESS_ASSISTANT(201),
        POS_DISCOURSE_DARD(202),
        POS_GAME_GATE(301),
        POS_DISCOUNT_ENTRY(302),
        POS_VOICE_BROADCAST_ABOVE(303),
        POS_VOICE_BROADCAST_UNDER(304),
        POS_WEATHER_FRONT_PAGE_TOP(305),
        POS_WEATHER_FRONT_PAGE_MIDDLE(306),
        POS_WEATHER_FRONT_PAGE_BOTTOM(307),
        POS_WEATHER_HOME_INDEX_ENTRY(308),
        POS_BELOW_CITY_SELECTION(1001),
        POS_LIVE_DETAILS_BOTTOM(1002),
        POS_DRESSING_INDEX(1003),
        POS_LOWER_DAILY_DETAILS(1004),
        POS_INDEX_H5_BELOW(1005),
        POS_LITTLE_INK_SISTER_TIPS(1006),
        POS_AIR_INDEX_REVIEW_LIST(1007),
        POS_TIME_SCENE_TOP(1008),
        POS_TIME_VIEW_COMMENTS_LIST(1009),
        POS_TIME_SCENE_TOP_TWO(1010),
        POS_MY_PAGE_FIND_APP(2001),
        POS_MY_PAGE_DYNAMIC_MENU(2002),
        POS_PUSH_ARTICLE_MIDDLE(3001),
        POS_OPERATING_ARTICLE_CENTRAL(3002),
        POS_FEED_STREAM_MIDDLE_ARTICLE(3003),
        POS_FEED_STREAM_CARD_ENTRY(4001),
        POS_MY_PAGE_DYNAMIC_MENU_TWO(4005),
        POS_TIME_SCENE_TOP_THREE(4006),
        POS_FEED_STREAM_CARD_CENTER_ENTRY(4007),
        POS_TAB_PAGE(4008);

        private static final Internal.EnumLiteMap<AdPosition> internalValueMap = new AdPositionValueMap();

        private final int value;

        AdPosition(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /** The constant with this wire number, or null. */
        public static AdPosition valueOf(int value) {
        for (AdPosition e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }

        public static Internal.EnumLiteMap<AdPosition> internalGetValueMap() {
            return internalValueMap;
        }
    }

    public enum Platform implements Internal.EnumLite {
        ANDROID(1),
        IOS(2);

        private static final Internal.EnumLiteMap<Platform> internalValueMap = new PlatformValueMap();

        private final int value;

        Platform(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /** The constant with this wire number, or null. */
        public static Platform valueOf(int value) {
        for (Platform e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }

        public static Internal.EnumLiteMap<Platform> internalGetValueMap() {
            return internalValueMap;
        }
    }

    public enum Language implements Internal.EnumLite {
        CN(1),
        TW(2),
        EN(3);

        private static final Internal.EnumLiteMap<Language> internalValueMap = new LanguageValueMap();

        private final int value;

        Language(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /** The constant with this wire number, or null. */
        public static Language valueOf(int value) {
        for (Language e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }

        public static Internal.EnumLiteMap<Language> internalGetValueMap() {
            return internalValueMap;
        }
    }

    public enum CarrierType implements Internal.EnumLite {
        UNKNOWN_CARRIER(0),
        CHINA_MOBILE(1),
        CHINA_UNICOM(2),
        CHINA_TELECOM(3);

        private static final Internal.EnumLiteMap<CarrierType> internalValueMap = new CarrierTypeValueMap();

        private final int value;

        CarrierType(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /** The constant with this wire number, or null. */
        public static CarrierType valueOf(int value) {
        for (CarrierType e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }

        public static Internal.EnumLiteMap<CarrierType> internalGetValueMap() {
            return internalValueMap;
        }
    }

    public enum DayOrNight implements Internal.EnumLite {
        DAY(1),
        NIGHT(2);

        private static final Internal.EnumLiteMap<DayOrNight> internalValueMap = new DayOrNightValueMap();

        private final int value;

        DayOrNight(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /** The constant with this wire number, or null. */
        public static DayOrNight valueOf(int value) {
        for (DayOrNight e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }

        public static Internal.EnumLiteMap<DayOrNight> internalGetValueMap() {
            return internalValueMap;
        }
    }

    public enum IsShortPrediction implements Internal.EnumLite {
        NOT_SHORT_PREDICTION(0),
        SHORT_PREDICTION(1);

        private static final Internal.EnumLiteMap<IsShortPrediction> internalValueMap = new IsShortPredictionValueMap();

        private final int value;

        IsShortPrediction(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /** The constant with this wire number, or null. */
        public static IsShortPrediction valueOf(int value) {
        for (IsShortPrediction e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }

        public static Internal.EnumLiteMap<IsShortPrediction> internalGetValueMap() {
            return internalValueMap;
        }
    }

    public enum ResponseStat implements Internal.EnumLite {
        RESPONSE_OK(0),
        RESPONSE_ERROR(1);

        private static final Internal.EnumLiteMap<ResponseStat> internalValueMap = new ResponseStatValueMap();

        private final int value;

        ResponseStat(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /** The constant with this wire number, or null. */
        public static ResponseStat valueOf(int value) {
        for (ResponseStat e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }

        public static Internal.EnumLiteMap<ResponseStat> internalGetValueMap() {
            return internalValueMap;
        }
    }

    /** the request the app sends on the ad socket */
    public static final class AdRequest {
        private static final AdRequest DEFAULT_INSTANCE = new AdRequest();

        private int bitField0_;
        private AdType type_ = AdType.SPLASH;
        private List<AdPosition> position_ = Collections.emptyList();
        private String sessionId_ = "";
        private List<Long> lastAdIds_ = Collections.emptyList();
        private List<Long> exsitedAdIds_ = Collections.emptyList();
        private int displayTimes_ = 0;
        private long lastTimeDisplay_ = 0L;
        private String imageName_ = "";
        private Platform platform_ = Platform.ANDROID;
        private String appVersion_ = "";
        private String osVersion_ = "";
        private Language language_ = Language.CN;
        private String identifier_ = "";
        private int width_ = 0;
        private int height_ = 0;

        private AdRequest() {
        }

        public static AdRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public AdRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasType() {
            return (bitField0_ & 0x1) != 0;
        }

        public AdType getType() {
            return type_;
        }

        public List<AdPosition> getPositionList() {
            return position_;
        }

        public int getPositionCount() {
            return position_.size();
        }

        public AdPosition getPosition(int index) {
            return position_.get(index);
        }

        public boolean hasSessionId() {
            return (bitField0_ & 0x4) != 0;
        }

        public String getSessionId() {
            return sessionId_;
        }

        public List<Long> getLastAdIdsList() {
            return lastAdIds_;
        }

        public int getLastAdIdsCount() {
            return lastAdIds_.size();
        }

        public long getLastAdIds(int index) {
            return lastAdIds_.get(index);
        }

        public List<Long> getExsitedAdIdsList() {
            return exsitedAdIds_;
        }

        public int getExsitedAdIdsCount() {
            return exsitedAdIds_.size();
        }

        public long getExsitedAdIds(int index) {
            return exsitedAdIds_.get(index);
        }

        public boolean hasDisplayTimes() {
            return (bitField0_ & 0x20) != 0;
        }

        public int getDisplayTimes() {
            return displayTimes_;
        }

        public boolean hasLastTimeDisplay() {
            return (bitField0_ & 0x40) != 0;
        }

        public long getLastTimeDisplay() {
            return lastTimeDisplay_;
        }

        public boolean hasImageName() {
            return (bitField0_ & 0x80) != 0;
        }

        public String getImageName() {
            return imageName_;
        }

        public boolean hasPlatform() {
            return (bitField0_ & 0x100) != 0;
        }

        public Platform getPlatform() {
            return platform_;
        }

        public boolean hasAppVersion() {
            return (bitField0_ & 0x200) != 0;
        }

        public String getAppVersion() {
            return appVersion_;
        }

        public boolean hasOsVersion() {
            return (bitField0_ & 0x400) != 0;
        }

        public String getOsVersion() {
            return osVersion_;
        }

        public boolean hasLanguage() {
            return (bitField0_ & 0x800) != 0;
        }

        public Language getLanguage() {
            return language_;
        }

        public boolean hasIdentifier() {
            return (bitField0_ & 0x1000) != 0;
        }

        public String getIdentifier() {
            return identifier_;
        }

        public boolean hasWidth() {
            return (bitField0_ & 0x2000) != 0;
        }

        public int getWidth() {
            return width_;
        }

        public boolean hasHeight() {
            return (bitField0_ & 0x4000) != 0;
        }

        public int getHeight() {
            return height_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasType()) {
                output.writeEnum(1, getType().getNumber());
            }
            for (AdPosition item : position_) {
                output.writeEnum(2, item.getNumber());
            }
            if (hasSessionId()) {
                output.writeString(3, getSessionId());
            }
            for (long item : lastAdIds_) {
                output.writeInt64(4, item);
            }
            for (long item : exsitedAdIds_) {
                output.writeInt64(5, item);
            }
            if (hasDisplayTimes()) {
                output.writeInt32(6, getDisplayTimes());
            }
            if (hasLastTimeDisplay()) {
                output.writeInt64(7, getLastTimeDisplay());
            }
            if (hasImageName()) {
                output.writeString(8, getImageName());
            }
            if (hasPlatform()) {
                output.writeEnum(9, getPlatform().getNumber());
            }
            if (hasAppVersion()) {
                output.writeString(10, getAppVersion());
            }
            if (hasOsVersion()) {
                output.writeString(11, getOsVersion());
            }
            if (hasLanguage()) {
                output.writeEnum(12, getLanguage().getNumber());
            }
            if (hasIdentifier()) {
                output.writeString(13, getIdentifier());
            }
            if (hasWidth()) {
                output.writeInt32(14, getWidth());
            }
            if (hasHeight()) {
                output.writeInt32(15, getHeight());
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static AdRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static AdRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static AdRequest parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 8: {
                        AdType value = AdType.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setType(value);
                        }
                        break;
                    }
                    case 16: {
                        AdPosition value = AdPosition.valueOf(input.readEnum());
                        if (value != null) {
                            builder.addPosition(value);
                        }
                        break;
                    }
                    case 26:
                        builder.setSessionId(input.readString());
                        break;
                    case 32:
                        builder.addLastAdIds(input.readInt64());
                        break;
                    case 34: {
                        int limit = input.pushLimit(input.readRawVarint32());
                        while (input.getBytesUntilLimit() > 0) {
                            builder.addLastAdIds(input.readInt64());
                        }
                        input.popLimit(limit);
                        break;
                    }
                    case 40:
                        builder.addExsitedAdIds(input.readInt64());
                        break;
                    case 42: {
                        int limit = input.pushLimit(input.readRawVarint32());
                        while (input.getBytesUntilLimit() > 0) {
                            builder.addExsitedAdIds(input.readInt64());
                        }
                        input.popLimit(limit);
                        break;
                    }
                    case 48:
                        builder.setDisplayTimes(input.readInt32());
                        break;
                    case 56:
                        builder.setLastTimeDisplay(input.readInt64());
                        break;
                    case 66:
                        builder.setImageName(input.readString());
                        break;
                    case 72: {
                        Platform value = Platform.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setPlatform(value);
                        }
                        break;
                    }
                    case 82:
                        builder.setAppVersion(input.readString());
                        break;
                    case 90:
                        builder.setOsVersion(input.readString());
                        break;
                    case 96: {
                        Language value = Language.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setLanguage(value);
                        }
                        break;
                    }
                    case 106:
                        builder.setIdentifier(input.readString());
                        break;
                    case 112:
                        builder.setWidth(input.readInt32());
                        break;
                    case 120:
                        builder.setHeight(input.readInt32());
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(AdRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private AdRequest result = new AdRequest();

            private Builder() {
            }

            public Builder mergeFrom(AdRequest other) {
                if (other.hasType()) {
                    setType(other.getType());
                }
                addAllPosition(other.getPositionList());
                if (other.hasSessionId()) {
                    setSessionId(other.getSessionId());
                }
                addAllLastAdIds(other.getLastAdIdsList());
                addAllExsitedAdIds(other.getExsitedAdIdsList());
                if (other.hasDisplayTimes()) {
                    setDisplayTimes(other.getDisplayTimes());
                }
                if (other.hasLastTimeDisplay()) {
                    setLastTimeDisplay(other.getLastTimeDisplay());
                }
                if (other.hasImageName()) {
                    setImageName(other.getImageName());
                }
                if (other.hasPlatform()) {
                    setPlatform(other.getPlatform());
                }
                if (other.hasAppVersion()) {
                    setAppVersion(other.getAppVersion());
                }
                if (other.hasOsVersion()) {
                    setOsVersion(other.getOsVersion());
                }
                if (other.hasLanguage()) {
                    setLanguage(other.getLanguage());
                }
                if (other.hasIdentifier()) {
                    setIdentifier(other.getIdentifier());
                }
                if (other.hasWidth()) {
                    setWidth(other.getWidth());
                }
                if (other.hasHeight()) {
                    setHeight(other.getHeight());
                }
                return this;
            }

            public Builder setType(AdType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x1;
                result.type_ = value;
                return this;
            }

            public Builder clearType() {
                result.bitField0_ &= ~0x1;
                result.type_ = AdType.SPLASH;
                return this;
            }

            public boolean hasType() {
                return result.hasType();
            }

            public AdType getType() {
                return result.getType();
            }

            private void ensurePosition() {
                if (!(result.position_ instanceof ArrayList)) {
                    result.position_ = new ArrayList<AdPosition>(result.position_);
                }
            }

            public Builder addPosition(AdPosition value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensurePosition();
                result.position_.add(value);
                return this;
            }

            public Builder addAllPosition(Iterable<? extends AdPosition> values) {
                ensurePosition();
                for (AdPosition value : values) {
                    result.position_.add(value);
                }
                return this;
            }

            public Builder setPosition(int index, AdPosition value) {
                ensurePosition();
                result.position_.set(index, value);
                return this;
            }

            public Builder clearPosition() {
                result.position_ = Collections.emptyList();
                return this;
            }

            public List<AdPosition> getPositionList() {
                return Collections.unmodifiableList(result.position_);
            }

            public int getPositionCount() {
                return result.position_.size();
            }

            public AdPosition getPosition(int index) {
                return result.position_.get(index);
            }

            public Builder setSessionId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x4;
                result.sessionId_ = value;
                return this;
            }

            public Builder clearSessionId() {
                result.bitField0_ &= ~0x4;
                result.sessionId_ = "";
                return this;
            }

            public boolean hasSessionId() {
                return result.hasSessionId();
            }

            public String getSessionId() {
                return result.getSessionId();
            }

            private void ensureLastAdIds() {
                if (!(result.lastAdIds_ instanceof ArrayList)) {
                    result.lastAdIds_ = new ArrayList<Long>(result.lastAdIds_);
                }
            }

            public Builder addLastAdIds(long value) {
                ensureLastAdIds();
                result.lastAdIds_.add(value);
                return this;
            }

            public Builder addAllLastAdIds(Iterable<? extends Long> values) {
                ensureLastAdIds();
                for (Long value : values) {
                    result.lastAdIds_.add(value);
                }
                return this;
            }

            public Builder setLastAdIds(int index, long value) {
                ensureLastAdIds();
                result.lastAdIds_.set(index, value);
                return this;
            }

            public Builder clearLastAdIds() {
                result.lastAdIds_ = Collections.emptyList();
                return this;
            }

            public List<Long> getLastAdIdsList() {
                return Collections.unmodifiableList(result.lastAdIds_);
            }

            public int getLastAdIdsCount() {
                return result.lastAdIds_.size();
            }

            public long getLastAdIds(int index) {
                return result.lastAdIds_.get(index);
            }

            private void ensureExsitedAdIds() {
                if (!(result.exsitedAdIds_ instanceof ArrayList)) {
                    result.exsitedAdIds_ = new ArrayList<Long>(result.exsitedAdIds_);
                }
            }

            public Builder addExsitedAdIds(long value) {
                ensureExsitedAdIds();
                result.exsitedAdIds_.add(value);
                return this;
            }

            public Builder addAllExsitedAdIds(Iterable<? extends Long> values) {
                ensureExsitedAdIds();
                for (Long value : values) {
                    result.exsitedAdIds_.add(value);
                }
                return this;
            }

            public Builder setExsitedAdIds(int index, long value) {
                ensureExsitedAdIds();
                result.exsitedAdIds_.set(index, value);
                return this;
            }

            public Builder clearExsitedAdIds() {
                result.exsitedAdIds_ = Collections.emptyList();
                return this;
            }

            public List<Long> getExsitedAdIdsList() {
                return Collections.unmodifiableList(result.exsitedAdIds_);
            }

            public int getExsitedAdIdsCount() {
                return result.exsitedAdIds_.size();
            }

            public long getExsitedAdIds(int index) {
                return result.exsitedAdIds_.get(index);
            }

            public Builder setDisplayTimes(int value) {
                result.bitField0_ |= 0x20;
                result.displayTimes_ = value;
                return this;
            }

            public Builder clearDisplayTimes() {
                result.bitField0_ &= ~0x20;
                result.displayTimes_ = 0;
                return this;
            }

            public boolean hasDisplayTimes() {
                return result.hasDisplayTimes();
            }

            public int getDisplayTimes() {
                return result.getDisplayTimes();
            }

            public Builder setLastTimeDisplay(long value) {
                result.bitField0_ |= 0x40;
                result.lastTimeDisplay_ = value;
                return this;
            }

            public Builder clearLastTimeDisplay() {
                result.bitField0_ &= ~0x40;
                result.lastTimeDisplay_ = 0L;
                return this;
            }

            public boolean hasLastTimeDisplay() {
                return result.hasLastTimeDisplay();
            }

            public long getLastTimeDisplay() {
                return result.getLastTimeDisplay();
            }

            public Builder setImageName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x80;
                result.imageName_ = value;
                return this;
            }

            public Builder clearImageName() {
                result.bitField0_ &= ~0x80;
                result.imageName_ = "";
                return this;
            }

            public boolean hasImageName() {
                return result.hasImageName();
            }

            public String getImageName() {
                return result.getImageName();
            }

            public Builder setPlatform(Platform value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x100;
                result.platform_ = value;
                return this;
            }

            public Builder clearPlatform() {
                result.bitField0_ &= ~0x100;
                result.platform_ = Platform.ANDROID;
                return this;
            }

            public boolean hasPlatform() {
                return result.hasPlatform();
            }

            public Platform getPlatform() {
                return result.getPlatform();
            }

            public Builder setAppVersion(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x200;
                result.appVersion_ = value;
                return this;
            }

            public Builder clearAppVersion() {
                result.bitField0_ &= ~0x200;
                result.appVersion_ = "";
                return this;
            }

            public boolean hasAppVersion() {
                return result.hasAppVersion();
            }

            public String getAppVersion() {
                return result.getAppVersion();
            }

            public Builder setOsVersion(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x400;
                result.osVersion_ = value;
                return this;
            }

            public Builder clearOsVersion() {
                result.bitField0_ &= ~0x400;
                result.osVersion_ = "";
                return this;
            }

            public boolean hasOsVersion() {
                return result.hasOsVersion();
            }

            public String getOsVersion() {
                return result.getOsVersion();
            }

            public Builder setLanguage(Language value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x800;
                result.language_ = value;
                return this;
            }

            public Builder clearLanguage() {
                result.bitField0_ &= ~0x800;
                result.language_ = Language.CN;
                return this;
            }

            public boolean hasLanguage() {
                return result.hasLanguage();
            }

            public Language getLanguage() {
                return result.getLanguage();
            }

            public Builder setIdentifier(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x1000;
                result.identifier_ = value;
                return this;
            }

            public Builder clearIdentifier() {
                result.bitField0_ &= ~0x1000;
                result.identifier_ = "";
                return this;
            }

            public boolean hasIdentifier() {
                return result.hasIdentifier();
            }

            public String getIdentifier() {
                return result.getIdentifier();
            }

            public Builder setWidth(int value) {
                result.bitField0_ |= 0x2000;
                result.width_ = value;
                return this;
            }

            public Builder clearWidth() {
                result.bitField0_ &= ~0x2000;
                result.width_ = 0;
                return this;
            }

            public boolean hasWidth() {
                return result.hasWidth();
            }

            public int getWidth() {
                return result.getWidth();
            }

            public Builder setHeight(int value) {
                result.bitField0_ |= 0x4000;
                result.height_ = value;
                return this;
            }

            public Builder clearHeight() {
                result.bitField0_ &= ~0x4000;
                result.height_ = 0;
                return this;
            }

            public boolean hasHeight() {
                return result.hasHeight();
            }

            public int getHeight() {
                return result.getHeight();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public AdRequest build() {
                AdRequest built = new AdRequest();
                built.bitField0_ = result.bitField0_;
                built.type_ = result.type_;
                built.position_ = Collections.unmodifiableList(new ArrayList<AdPosition>(result.position_));
                built.sessionId_ = result.sessionId_;
                built.lastAdIds_ = Collections.unmodifiableList(new ArrayList<Long>(result.lastAdIds_));
                built.exsitedAdIds_ = Collections.unmodifiableList(new ArrayList<Long>(result.exsitedAdIds_));
                built.displayTimes_ = result.displayTimes_;
                built.lastTimeDisplay_ = result.lastTimeDisplay_;
                built.imageName_ = result.imageName_;
                built.platform_ = result.platform_;
                built.appVersion_ = result.appVersion_;
                built.osVersion_ = result.osVersion_;
                built.language_ = result.language_;
                built.identifier_ = result.identifier_;
                built.width_ = result.width_;
                built.height_ = result.height_;
                return built;
            }

            public AdRequest buildPartial() {
                return build();
            }
        }
    }

    /** the answer to one AdRequest, matched by session_id */
    public static final class AdResponse {
        private static final AdResponse DEFAULT_INSTANCE = new AdResponse();

        private int bitField0_;
        private String sessionId_ = "";
        private List<Long> invalidAdvertId_ = Collections.emptyList();
        private AdSplashDetail adSplashDetail_ = null;
        private ByteString base64Img_ = ByteString.EMPTY;
        private List<AdUtilDetail> adUtilDetail_ = Collections.emptyList();
        private AdAvatarDetail asAvatarDetail_ = null;
        private AdDiscourseCardDetail adDiscourseCardDetail_ = null;
        private AdBackgroundDetail adBackGroundDetail_ = null;
        private AdTabDetail adTabDetail_ = null;
        private ResponseStat stat_ = ResponseStat.RESPONSE_OK;

        private AdResponse() {
        }

        public static AdResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public AdResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasSessionId() {
            return (bitField0_ & 0x1) != 0;
        }

        public String getSessionId() {
            return sessionId_;
        }

        public List<Long> getInvalidAdvertIdList() {
            return invalidAdvertId_;
        }

        public int getInvalidAdvertIdCount() {
            return invalidAdvertId_.size();
        }

        public long getInvalidAdvertId(int index) {
            return invalidAdvertId_.get(index);
        }

        public boolean hasAdSplashDetail() {
            return (bitField0_ & 0x4) != 0;
        }

        public AdSplashDetail getAdSplashDetail() {
            return adSplashDetail_ == null ? AdSplashDetail.getDefaultInstance() : adSplashDetail_;
        }

        public boolean hasBase64Img() {
            return (bitField0_ & 0x8) != 0;
        }

        public ByteString getBase64Img() {
            return base64Img_;
        }

        public List<AdUtilDetail> getAdUtilDetailList() {
            return adUtilDetail_;
        }

        public int getAdUtilDetailCount() {
            return adUtilDetail_.size();
        }

        public AdUtilDetail getAdUtilDetail(int index) {
            return adUtilDetail_.get(index);
        }

        public boolean hasAsAvatarDetail() {
            return (bitField0_ & 0x20) != 0;
        }

        public AdAvatarDetail getAsAvatarDetail() {
            return asAvatarDetail_ == null ? AdAvatarDetail.getDefaultInstance() : asAvatarDetail_;
        }

        public boolean hasAdDiscourseCardDetail() {
            return (bitField0_ & 0x40) != 0;
        }

        public AdDiscourseCardDetail getAdDiscourseCardDetail() {
            return adDiscourseCardDetail_ == null ? AdDiscourseCardDetail.getDefaultInstance() : adDiscourseCardDetail_;
        }

        public boolean hasAdBackGroundDetail() {
            return (bitField0_ & 0x80) != 0;
        }

        public AdBackgroundDetail getAdBackGroundDetail() {
            return adBackGroundDetail_ == null ? AdBackgroundDetail.getDefaultInstance() : adBackGroundDetail_;
        }

        public boolean hasAdTabDetail() {
            return (bitField0_ & 0x100) != 0;
        }

        public AdTabDetail getAdTabDetail() {
            return adTabDetail_ == null ? AdTabDetail.getDefaultInstance() : adTabDetail_;
        }

        public boolean hasStat() {
            return (bitField0_ & 0x200) != 0;
        }

        public ResponseStat getStat() {
            return stat_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasSessionId()) {
                output.writeString(1, getSessionId());
            }
            for (long item : invalidAdvertId_) {
                output.writeInt64(2, item);
            }
            if (hasAdSplashDetail()) {
                output.writeBytes(3, ByteString.copyFrom(getAdSplashDetail().toByteArray()));
            }
            if (hasBase64Img()) {
                output.writeBytes(4, getBase64Img());
            }
            for (AdUtilDetail item : adUtilDetail_) {
                output.writeBytes(5, ByteString.copyFrom(item.toByteArray()));
            }
            if (hasAsAvatarDetail()) {
                output.writeBytes(6, ByteString.copyFrom(getAsAvatarDetail().toByteArray()));
            }
            if (hasAdDiscourseCardDetail()) {
                output.writeBytes(7, ByteString.copyFrom(getAdDiscourseCardDetail().toByteArray()));
            }
            if (hasAdBackGroundDetail()) {
                output.writeBytes(8, ByteString.copyFrom(getAdBackGroundDetail().toByteArray()));
            }
            if (hasAdTabDetail()) {
                output.writeBytes(9, ByteString.copyFrom(getAdTabDetail().toByteArray()));
            }
            if (hasStat()) {
                output.writeEnum(10, getStat().getNumber());
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static AdResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static AdResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static AdResponse parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 10:
                        builder.setSessionId(input.readString());
                        break;
                    case 16:
                        builder.addInvalidAdvertId(input.readInt64());
                        break;
                    case 18: {
                        int limit = input.pushLimit(input.readRawVarint32());
                        while (input.getBytesUntilLimit() > 0) {
                            builder.addInvalidAdvertId(input.readInt64());
                        }
                        input.popLimit(limit);
                        break;
                    }
                    case 26:
                        builder.setAdSplashDetail(AdSplashDetail.parseFrom(input.readBytes()));
                        break;
                    case 34:
                        builder.setBase64Img(input.readBytes());
                        break;
                    case 42:
                        builder.addAdUtilDetail(AdUtilDetail.parseFrom(input.readBytes()));
                        break;
                    case 50:
                        builder.setAsAvatarDetail(AdAvatarDetail.parseFrom(input.readBytes()));
                        break;
                    case 58:
                        builder.setAdDiscourseCardDetail(AdDiscourseCardDetail.parseFrom(input.readBytes()));
                        break;
                    case 66:
                        builder.setAdBackGroundDetail(AdBackgroundDetail.parseFrom(input.readBytes()));
                        break;
                    case 74:
                        builder.setAdTabDetail(AdTabDetail.parseFrom(input.readBytes()));
                        break;
                    case 80: {
                        ResponseStat value = ResponseStat.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setStat(value);
                        }
                        break;
                    }
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(AdResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private AdResponse result = new AdResponse();

            private Builder() {
            }

            public Builder mergeFrom(AdResponse other) {
                if (other.hasSessionId()) {
                    setSessionId(other.getSessionId());
                }
                addAllInvalidAdvertId(other.getInvalidAdvertIdList());
                if (other.hasAdSplashDetail()) {
                    setAdSplashDetail(other.getAdSplashDetail());
                }
                if (other.hasBase64Img()) {
                    setBase64Img(other.getBase64Img());
                }
                addAllAdUtilDetail(other.getAdUtilDetailList());
                if (other.hasAsAvatarDetail()) {
                    setAsAvatarDetail(other.getAsAvatarDetail());
                }
                if (other.hasAdDiscourseCardDetail()) {
                    setAdDiscourseCardDetail(other.getAdDiscourseCardDetail());
                }
                if (other.hasAdBackGroundDetail()) {
                    setAdBackGroundDetail(other.getAdBackGroundDetail());
                }
                if (other.hasAdTabDetail()) {
                    setAdTabDetail(other.getAdTabDetail());
                }
                if (other.hasStat()) {
                    setStat(other.getStat());
                }
                return this;
            }

            public Builder setSessionId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x1;
                result.sessionId_ = value;
                return this;
            }

            public Builder clearSessionId() {
                result.bitField0_ &= ~0x1;
                result.sessionId_ = "";
                return this;
            }

            public boolean hasSessionId() {
                return result.hasSessionId();
            }

            public String getSessionId() {
                return result.getSessionId();
            }

            private void ensureInvalidAdvertId() {
                if (!(result.invalidAdvertId_ instanceof ArrayList)) {
                    result.invalidAdvertId_ = new ArrayList<Long>(result.invalidAdvertId_);
                }
            }

            public Builder addInvalidAdvertId(long value) {
                ensureInvalidAdvertId();
                result.invalidAdvertId_.add(value);
                return this;
            }

            public Builder addAllInvalidAdvertId(Iterable<? extends Long> values) {
                ensureInvalidAdvertId();
                for (Long value : values) {
                    result.invalidAdvertId_.add(value);
                }
                return this;
            }

            public Builder setInvalidAdvertId(int index, long value) {
                ensureInvalidAdvertId();
                result.invalidAdvertId_.set(index, value);
                return this;
            }

            public Builder clearInvalidAdvertId() {
                result.invalidAdvertId_ = Collections.emptyList();
                return this;
            }

            public List<Long> getInvalidAdvertIdList() {
                return Collections.unmodifiableList(result.invalidAdvertId_);
            }

            public int getInvalidAdvertIdCount() {
                return result.invalidAdvertId_.size();
            }

            public long getInvalidAdvertId(int index) {
                return result.invalidAdvertId_.get(index);
            }

            public Builder setAdSplashDetail(AdSplashDetail value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x4;
                result.adSplashDetail_ = value;
                return this;
            }

            public Builder setAdSplashDetail(AdSplashDetail.Builder builder) {
                return setAdSplashDetail(builder.build());
            }

            public Builder clearAdSplashDetail() {
                result.bitField0_ &= ~0x4;
                result.adSplashDetail_ = null;
                return this;
            }

            public boolean hasAdSplashDetail() {
                return result.hasAdSplashDetail();
            }

            public AdSplashDetail getAdSplashDetail() {
                return result.getAdSplashDetail();
            }

            public Builder setBase64Img(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x8;
                result.base64Img_ = value;
                return this;
            }

            public Builder clearBase64Img() {
                result.bitField0_ &= ~0x8;
                result.base64Img_ = ByteString.EMPTY;
                return this;
            }

            public boolean hasBase64Img() {
                return result.hasBase64Img();
            }

            public ByteString getBase64Img() {
                return result.getBase64Img();
            }

            private void ensureAdUtilDetail() {
                if (!(result.adUtilDetail_ instanceof ArrayList)) {
                    result.adUtilDetail_ = new ArrayList<AdUtilDetail>(result.adUtilDetail_);
                }
            }

            public Builder addAdUtilDetail(AdUtilDetail value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureAdUtilDetail();
                result.adUtilDetail_.add(value);
                return this;
            }

            public Builder addAllAdUtilDetail(Iterable<? extends AdUtilDetail> values) {
                ensureAdUtilDetail();
                for (AdUtilDetail value : values) {
                    result.adUtilDetail_.add(value);
                }
                return this;
            }

            public Builder setAdUtilDetail(int index, AdUtilDetail value) {
                ensureAdUtilDetail();
                result.adUtilDetail_.set(index, value);
                return this;
            }

            public Builder clearAdUtilDetail() {
                result.adUtilDetail_ = Collections.emptyList();
                return this;
            }

            public List<AdUtilDetail> getAdUtilDetailList() {
                return Collections.unmodifiableList(result.adUtilDetail_);
            }

            public int getAdUtilDetailCount() {
                return result.adUtilDetail_.size();
            }

            public AdUtilDetail getAdUtilDetail(int index) {
                return result.adUtilDetail_.get(index);
            }

            public Builder setAsAvatarDetail(AdAvatarDetail value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x20;
                result.asAvatarDetail_ = value;
                return this;
            }

            public Builder setAsAvatarDetail(AdAvatarDetail.Builder builder) {
                return setAsAvatarDetail(builder.build());
            }

            public Builder clearAsAvatarDetail() {
                result.bitField0_ &= ~0x20;
                result.asAvatarDetail_ = null;
                return this;
            }

            public boolean hasAsAvatarDetail() {
                return result.hasAsAvatarDetail();
            }

            public AdAvatarDetail getAsAvatarDetail() {
                return result.getAsAvatarDetail();
            }

            public Builder setAdDiscourseCardDetail(AdDiscourseCardDetail value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x40;
                result.adDiscourseCardDetail_ = value;
                return this;
            }

            public Builder setAdDiscourseCardDetail(AdDiscourseCardDetail.Builder builder) {
                return setAdDiscourseCardDetail(builder.build());
            }

            public Builder clearAdDiscourseCardDetail() {
                result.bitField0_ &= ~0x40;
                result.adDiscourseCardDetail_ = null;
                return this;
            }

            public boolean hasAdDiscourseCardDetail() {
                return result.hasAdDiscourseCardDetail();
            }

            public AdDiscourseCardDetail getAdDiscourseCardDetail() {
                return result.getAdDiscourseCardDetail();
            }

            public Builder setAdBackGroundDetail(AdBackgroundDetail value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x80;
                result.adBackGroundDetail_ = value;
                return this;
            }

            public Builder setAdBackGroundDetail(AdBackgroundDetail.Builder builder) {
                return setAdBackGroundDetail(builder.build());
            }

            public Builder clearAdBackGroundDetail() {
                result.bitField0_ &= ~0x80;
                result.adBackGroundDetail_ = null;
                return this;
            }

            public boolean hasAdBackGroundDetail() {
                return result.hasAdBackGroundDetail();
            }

            public AdBackgroundDetail getAdBackGroundDetail() {
                return result.getAdBackGroundDetail();
            }

            public Builder setAdTabDetail(AdTabDetail value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x100;
                result.adTabDetail_ = value;
                return this;
            }

            public Builder setAdTabDetail(AdTabDetail.Builder builder) {
                return setAdTabDetail(builder.build());
            }

            public Builder clearAdTabDetail() {
                result.bitField0_ &= ~0x100;
                result.adTabDetail_ = null;
                return this;
            }

            public boolean hasAdTabDetail() {
                return result.hasAdTabDetail();
            }

            public AdTabDetail getAdTabDetail() {
                return result.getAdTabDetail();
            }

            public Builder setStat(ResponseStat value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x200;
                result.stat_ = value;
                return this;
            }

            public Builder clearStat() {
                result.bitField0_ &= ~0x200;
                result.stat_ = ResponseStat.RESPONSE_OK;
                return this;
            }

            public boolean hasStat() {
                return result.hasStat();
            }

            public ResponseStat getStat() {
                return result.getStat();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public AdResponse build() {
                AdResponse built = new AdResponse();
                built.bitField0_ = result.bitField0_;
                built.sessionId_ = result.sessionId_;
                built.invalidAdvertId_ = Collections.unmodifiableList(new ArrayList<Long>(result.invalidAdvertId_));
                built.adSplashDetail_ = result.adSplashDetail_;
                built.base64Img_ = result.base64Img_;
                built.adUtilDetail_ = Collections.unmodifiableList(new ArrayList<AdUtilDetail>(result.adUtilDetail_));
                built.asAvatarDetail_ = result.asAvatarDetail_;
                built.adDiscourseCardDetail_ = result.adDiscourseCardDetail_;
                built.adBackGroundDetail_ = result.adBackGroundDetail_;
                built.adTabDetail_ = result.adTabDetail_;
                built.stat_ = result.stat_;
                return built;
            }

            public AdResponse buildPartial() {
                return build();
            }
        }
    }

    /** AdSplashDetail */
    public static final class AdSplashDetail {
        private static final AdSplashDetail DEFAULT_INSTANCE = new AdSplashDetail();

        private int bitField0_;
        private AdPositionStat posStat_ = AdPositionStat.AD_UNAVAILABLE;
        private boolean isClearLastIds_ = false;
        private boolean isLoadPic_ = false;
        private List<AdSplashDescription> adSplashDescription_ = Collections.emptyList();

        private AdSplashDetail() {
        }

        public static AdSplashDetail getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public AdSplashDetail getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasPosStat() {
            return (bitField0_ & 0x1) != 0;
        }

        public AdPositionStat getPosStat() {
            return posStat_;
        }

        public boolean hasIsClearLastIds() {
            return (bitField0_ & 0x2) != 0;
        }

        public boolean getIsClearLastIds() {
            return isClearLastIds_;
        }

        public boolean hasIsLoadPic() {
            return (bitField0_ & 0x4) != 0;
        }

        public boolean getIsLoadPic() {
            return isLoadPic_;
        }

        public List<AdSplashDescription> getAdSplashDescriptionList() {
            return adSplashDescription_;
        }

        public int getAdSplashDescriptionCount() {
            return adSplashDescription_.size();
        }

        public AdSplashDescription getAdSplashDescription(int index) {
            return adSplashDescription_.get(index);
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasPosStat()) {
                output.writeEnum(1, getPosStat().getNumber());
            }
            if (hasIsClearLastIds()) {
                output.writeBool(2, getIsClearLastIds());
            }
            if (hasIsLoadPic()) {
                output.writeBool(3, getIsLoadPic());
            }
            for (AdSplashDescription item : adSplashDescription_) {
                output.writeBytes(4, ByteString.copyFrom(item.toByteArray()));
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static AdSplashDetail parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static AdSplashDetail parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static AdSplashDetail parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 8: {
                        AdPositionStat value = AdPositionStat.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setPosStat(value);
                        }
                        break;
                    }
                    case 16:
                        builder.setIsClearLastIds(input.readBool());
                        break;
                    case 24:
                        builder.setIsLoadPic(input.readBool());
                        break;
                    case 34:
                        builder.addAdSplashDescription(AdSplashDescription.parseFrom(input.readBytes()));
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(AdSplashDetail prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private AdSplashDetail result = new AdSplashDetail();

            private Builder() {
            }

            public Builder mergeFrom(AdSplashDetail other) {
                if (other.hasPosStat()) {
                    setPosStat(other.getPosStat());
                }
                if (other.hasIsClearLastIds()) {
                    setIsClearLastIds(other.getIsClearLastIds());
                }
                if (other.hasIsLoadPic()) {
                    setIsLoadPic(other.getIsLoadPic());
                }
                addAllAdSplashDescription(other.getAdSplashDescriptionList());
                return this;
            }

            public Builder setPosStat(AdPositionStat value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x1;
                result.posStat_ = value;
                return this;
            }

            public Builder clearPosStat() {
                result.bitField0_ &= ~0x1;
                result.posStat_ = AdPositionStat.AD_UNAVAILABLE;
                return this;
            }

            public boolean hasPosStat() {
                return result.hasPosStat();
            }

            public AdPositionStat getPosStat() {
                return result.getPosStat();
            }

            public Builder setIsClearLastIds(boolean value) {
                result.bitField0_ |= 0x2;
                result.isClearLastIds_ = value;
                return this;
            }

            public Builder clearIsClearLastIds() {
                result.bitField0_ &= ~0x2;
                result.isClearLastIds_ = false;
                return this;
            }

            public boolean hasIsClearLastIds() {
                return result.hasIsClearLastIds();
            }

            public boolean getIsClearLastIds() {
                return result.getIsClearLastIds();
            }

            public Builder setIsLoadPic(boolean value) {
                result.bitField0_ |= 0x4;
                result.isLoadPic_ = value;
                return this;
            }

            public Builder clearIsLoadPic() {
                result.bitField0_ &= ~0x4;
                result.isLoadPic_ = false;
                return this;
            }

            public boolean hasIsLoadPic() {
                return result.hasIsLoadPic();
            }

            public boolean getIsLoadPic() {
                return result.getIsLoadPic();
            }

            private void ensureAdSplashDescription() {
                if (!(result.adSplashDescription_ instanceof ArrayList)) {
                    result.adSplashDescription_ = new ArrayList<AdSplashDescription>(result.adSplashDescription_);
                }
            }

            public Builder addAdSplashDescription(AdSplashDescription value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureAdSplashDescription();
                result.adSplashDescription_.add(value);
                return this;
            }

            public Builder addAllAdSplashDescription(Iterable<? extends AdSplashDescription> values) {
                ensureAdSplashDescription();
                for (AdSplashDescription value : values) {
                    result.adSplashDescription_.add(value);
                }
                return this;
            }

            public Builder setAdSplashDescription(int index, AdSplashDescription value) {
                ensureAdSplashDescription();
                result.adSplashDescription_.set(index, value);
                return this;
            }

            public Builder clearAdSplashDescription() {
                result.adSplashDescription_ = Collections.emptyList();
                return this;
            }

            public List<AdSplashDescription> getAdSplashDescriptionList() {
                return Collections.unmodifiableList(result.adSplashDescription_);
            }

            public int getAdSplashDescriptionCount() {
                return result.adSplashDescription_.size();
            }

            public AdSplashDescription getAdSplashDescription(int index) {
                return result.adSplashDescription_.get(index);
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public AdSplashDetail build() {
                AdSplashDetail built = new AdSplashDetail();
                built.bitField0_ = result.bitField0_;
                built.posStat_ = result.posStat_;
                built.isClearLastIds_ = result.isClearLastIds_;
                built.isLoadPic_ = result.isLoadPic_;
                built.adSplashDescription_ = Collections.unmodifiableList(new ArrayList<AdSplashDescription>(result.adSplashDescription_));
                return built;
            }

            public AdSplashDetail buildPartial() {
                return build();
            }
        }
    }

    /** AdSplashDescription */
    public static final class AdSplashDescription {
        private static final AdSplashDescription DEFAULT_INSTANCE = new AdSplashDescription();

        private int bitField0_;
        private long adId_ = 0L;
        private AdShowType showType_ = AdShowType.SPLASH_IMAGE;
        private int showTime_ = 0;
        private String clickUrl_ = "";
        private int clickArea_ = 0;
        private ImageInfo imageInfo_ = null;
        private String clickStaticsUrl_ = "";
        private String showStaticsUrl_ = "";
        private String adStatShowParams_ = "";
        private String adStatClickParams_ = "";
        private NetTypeDownload netType_ = NetTypeDownload.ONLY_WIFI;
        private long startTime_ = 0L;
        private long endTime_ = 0L;
        private int type_ = 0;

        private AdSplashDescription() {
        }

        public static AdSplashDescription getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public AdSplashDescription getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasAdId() {
            return (bitField0_ & 0x1) != 0;
        }

        public long getAdId() {
            return adId_;
        }

        public boolean hasShowType() {
            return (bitField0_ & 0x2) != 0;
        }

        public AdShowType getShowType() {
            return showType_;
        }

        public boolean hasShowTime() {
            return (bitField0_ & 0x4) != 0;
        }

        public int getShowTime() {
            return showTime_;
        }

        public boolean hasClickUrl() {
            return (bitField0_ & 0x8) != 0;
        }

        public String getClickUrl() {
            return clickUrl_;
        }

        public boolean hasClickArea() {
            return (bitField0_ & 0x10) != 0;
        }

        public int getClickArea() {
            return clickArea_;
        }

        public boolean hasImageInfo() {
            return (bitField0_ & 0x20) != 0;
        }

        public ImageInfo getImageInfo() {
            return imageInfo_ == null ? ImageInfo.getDefaultInstance() : imageInfo_;
        }

        public boolean hasClickStaticsUrl() {
            return (bitField0_ & 0x40) != 0;
        }

        public String getClickStaticsUrl() {
            return clickStaticsUrl_;
        }

        public boolean hasShowStaticsUrl() {
            return (bitField0_ & 0x80) != 0;
        }

        public String getShowStaticsUrl() {
            return showStaticsUrl_;
        }

        public boolean hasAdStatShowParams() {
            return (bitField0_ & 0x100) != 0;
        }

        public String getAdStatShowParams() {
            return adStatShowParams_;
        }

        public boolean hasAdStatClickParams() {
            return (bitField0_ & 0x200) != 0;
        }

        public String getAdStatClickParams() {
            return adStatClickParams_;
        }

        public boolean hasNetType() {
            return (bitField0_ & 0x400) != 0;
        }

        public NetTypeDownload getNetType() {
            return netType_;
        }

        public boolean hasStartTime() {
            return (bitField0_ & 0x800) != 0;
        }

        public long getStartTime() {
            return startTime_;
        }

        public boolean hasEndTime() {
            return (bitField0_ & 0x1000) != 0;
        }

        public long getEndTime() {
            return endTime_;
        }

        public boolean hasType() {
            return (bitField0_ & 0x2000) != 0;
        }

        public int getType() {
            return type_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasAdId()) {
                output.writeInt64(1, getAdId());
            }
            if (hasShowType()) {
                output.writeEnum(2, getShowType().getNumber());
            }
            if (hasShowTime()) {
                output.writeInt32(3, getShowTime());
            }
            if (hasClickUrl()) {
                output.writeString(4, getClickUrl());
            }
            if (hasClickArea()) {
                output.writeInt32(5, getClickArea());
            }
            if (hasImageInfo()) {
                output.writeBytes(6, ByteString.copyFrom(getImageInfo().toByteArray()));
            }
            if (hasClickStaticsUrl()) {
                output.writeString(7, getClickStaticsUrl());
            }
            if (hasShowStaticsUrl()) {
                output.writeString(8, getShowStaticsUrl());
            }
            if (hasAdStatShowParams()) {
                output.writeString(9, getAdStatShowParams());
            }
            if (hasAdStatClickParams()) {
                output.writeString(10, getAdStatClickParams());
            }
            if (hasNetType()) {
                output.writeEnum(11, getNetType().getNumber());
            }
            if (hasStartTime()) {
                output.writeInt64(12, getStartTime());
            }
            if (hasEndTime()) {
                output.writeInt64(13, getEndTime());
            }
            if (hasType()) {
                output.writeInt32(14, getType());
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static AdSplashDescription parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static AdSplashDescription parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static AdSplashDescription parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 8:
                        builder.setAdId(input.readInt64());
                        break;
                    case 16: {
                        AdShowType value = AdShowType.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setShowType(value);
                        }
                        break;
                    }
                    case 24:
                        builder.setShowTime(input.readInt32());
                        break;
                    case 34:
                        builder.setClickUrl(input.readString());
                        break;
                    case 40:
                        builder.setClickArea(input.readInt32());
                        break;
                    case 50:
                        builder.setImageInfo(ImageInfo.parseFrom(input.readBytes()));
                        break;
                    case 58:
                        builder.setClickStaticsUrl(input.readString());
                        break;
                    case 66:
                        builder.setShowStaticsUrl(input.readString());
                        break;
                    case 74:
                        builder.setAdStatShowParams(input.readString());
                        break;
                    case 82:
                        builder.setAdStatClickParams(input.readString());
                        break;
                    case 88: {
                        NetTypeDownload value = NetTypeDownload.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setNetType(value);
                        }
                        break;
                    }
                    case 96:
                        builder.setStartTime(input.readInt64());
                        break;
                    case 104:
                        builder.setEndTime(input.readInt64());
                        break;
                    case 112:
                        builder.setType(input.readInt32());
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(AdSplashDescription prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private AdSplashDescription result = new AdSplashDescription();

            private Builder() {
            }

            public Builder mergeFrom(AdSplashDescription other) {
                if (other.hasAdId()) {
                    setAdId(other.getAdId());
                }
                if (other.hasShowType()) {
                    setShowType(other.getShowType());
                }
                if (other.hasShowTime()) {
                    setShowTime(other.getShowTime());
                }
                if (other.hasClickUrl()) {
                    setClickUrl(other.getClickUrl());
                }
                if (other.hasClickArea()) {
                    setClickArea(other.getClickArea());
                }
                if (other.hasImageInfo()) {
                    setImageInfo(other.getImageInfo());
                }
                if (other.hasClickStaticsUrl()) {
                    setClickStaticsUrl(other.getClickStaticsUrl());
                }
                if (other.hasShowStaticsUrl()) {
                    setShowStaticsUrl(other.getShowStaticsUrl());
                }
                if (other.hasAdStatShowParams()) {
                    setAdStatShowParams(other.getAdStatShowParams());
                }
                if (other.hasAdStatClickParams()) {
                    setAdStatClickParams(other.getAdStatClickParams());
                }
                if (other.hasNetType()) {
                    setNetType(other.getNetType());
                }
                if (other.hasStartTime()) {
                    setStartTime(other.getStartTime());
                }
                if (other.hasEndTime()) {
                    setEndTime(other.getEndTime());
                }
                if (other.hasType()) {
                    setType(other.getType());
                }
                return this;
            }

            public Builder setAdId(long value) {
                result.bitField0_ |= 0x1;
                result.adId_ = value;
                return this;
            }

            public Builder clearAdId() {
                result.bitField0_ &= ~0x1;
                result.adId_ = 0L;
                return this;
            }

            public boolean hasAdId() {
                return result.hasAdId();
            }

            public long getAdId() {
                return result.getAdId();
            }

            public Builder setShowType(AdShowType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x2;
                result.showType_ = value;
                return this;
            }

            public Builder clearShowType() {
                result.bitField0_ &= ~0x2;
                result.showType_ = AdShowType.SPLASH_IMAGE;
                return this;
            }

            public boolean hasShowType() {
                return result.hasShowType();
            }

            public AdShowType getShowType() {
                return result.getShowType();
            }

            public Builder setShowTime(int value) {
                result.bitField0_ |= 0x4;
                result.showTime_ = value;
                return this;
            }

            public Builder clearShowTime() {
                result.bitField0_ &= ~0x4;
                result.showTime_ = 0;
                return this;
            }

            public boolean hasShowTime() {
                return result.hasShowTime();
            }

            public int getShowTime() {
                return result.getShowTime();
            }

            public Builder setClickUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x8;
                result.clickUrl_ = value;
                return this;
            }

            public Builder clearClickUrl() {
                result.bitField0_ &= ~0x8;
                result.clickUrl_ = "";
                return this;
            }

            public boolean hasClickUrl() {
                return result.hasClickUrl();
            }

            public String getClickUrl() {
                return result.getClickUrl();
            }

            public Builder setClickArea(int value) {
                result.bitField0_ |= 0x10;
                result.clickArea_ = value;
                return this;
            }

            public Builder clearClickArea() {
                result.bitField0_ &= ~0x10;
                result.clickArea_ = 0;
                return this;
            }

            public boolean hasClickArea() {
                return result.hasClickArea();
            }

            public int getClickArea() {
                return result.getClickArea();
            }

            public Builder setImageInfo(ImageInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x20;
                result.imageInfo_ = value;
                return this;
            }

            public Builder setImageInfo(ImageInfo.Builder builder) {
                return setImageInfo(builder.build());
            }

            public Builder clearImageInfo() {
                result.bitField0_ &= ~0x20;
                result.imageInfo_ = null;
                return this;
            }

            public boolean hasImageInfo() {
                return result.hasImageInfo();
            }

            public ImageInfo getImageInfo() {
                return result.getImageInfo();
            }

            public Builder setClickStaticsUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x40;
                result.clickStaticsUrl_ = value;
                return this;
            }

            public Builder clearClickStaticsUrl() {
                result.bitField0_ &= ~0x40;
                result.clickStaticsUrl_ = "";
                return this;
            }

            public boolean hasClickStaticsUrl() {
                return result.hasClickStaticsUrl();
            }

            public String getClickStaticsUrl() {
                return result.getClickStaticsUrl();
            }

            public Builder setShowStaticsUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x80;
                result.showStaticsUrl_ = value;
                return this;
            }

            public Builder clearShowStaticsUrl() {
                result.bitField0_ &= ~0x80;
                result.showStaticsUrl_ = "";
                return this;
            }

            public boolean hasShowStaticsUrl() {
                return result.hasShowStaticsUrl();
            }

            public String getShowStaticsUrl() {
                return result.getShowStaticsUrl();
            }

            public Builder setAdStatShowParams(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x100;
                result.adStatShowParams_ = value;
                return this;
            }

            public Builder clearAdStatShowParams() {
                result.bitField0_ &= ~0x100;
                result.adStatShowParams_ = "";
                return this;
            }

            public boolean hasAdStatShowParams() {
                return result.hasAdStatShowParams();
            }

            public String getAdStatShowParams() {
                return result.getAdStatShowParams();
            }

            public Builder setAdStatClickParams(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x200;
                result.adStatClickParams_ = value;
                return this;
            }

            public Builder clearAdStatClickParams() {
                result.bitField0_ &= ~0x200;
                result.adStatClickParams_ = "";
                return this;
            }

            public boolean hasAdStatClickParams() {
                return result.hasAdStatClickParams();
            }

            public String getAdStatClickParams() {
                return result.getAdStatClickParams();
            }

            public Builder setNetType(NetTypeDownload value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x400;
                result.netType_ = value;
                return this;
            }

            public Builder clearNetType() {
                result.bitField0_ &= ~0x400;
                result.netType_ = NetTypeDownload.ONLY_WIFI;
                return this;
            }

            public boolean hasNetType() {
                return result.hasNetType();
            }

            public NetTypeDownload getNetType() {
                return result.getNetType();
            }

            public Builder setStartTime(long value) {
                result.bitField0_ |= 0x800;
                result.startTime_ = value;
                return this;
            }

            public Builder clearStartTime() {
                result.bitField0_ &= ~0x800;
                result.startTime_ = 0L;
                return this;
            }

            public boolean hasStartTime() {
                return result.hasStartTime();
            }

            public long getStartTime() {
                return result.getStartTime();
            }

            public Builder setEndTime(long value) {
                result.bitField0_ |= 0x1000;
                result.endTime_ = value;
                return this;
            }

            public Builder clearEndTime() {
                result.bitField0_ &= ~0x1000;
                result.endTime_ = 0L;
                return this;
            }

            public boolean hasEndTime() {
                return result.hasEndTime();
            }

            public long getEndTime() {
                return result.getEndTime();
            }

            public Builder setType(int value) {
                result.bitField0_ |= 0x2000;
                result.type_ = value;
                return this;
            }

            public Builder clearType() {
                result.bitField0_ &= ~0x2000;
                result.type_ = 0;
                return this;
            }

            public boolean hasType() {
                return result.hasType();
            }

            public int getType() {
                return result.getType();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public AdSplashDescription build() {
                AdSplashDescription built = new AdSplashDescription();
                built.bitField0_ = result.bitField0_;
                built.adId_ = result.adId_;
                built.showType_ = result.showType_;
                built.showTime_ = result.showTime_;
                built.clickUrl_ = result.clickUrl_;
                built.clickArea_ = result.clickArea_;
                built.imageInfo_ = result.imageInfo_;
                built.clickStaticsUrl_ = result.clickStaticsUrl_;
                built.showStaticsUrl_ = result.showStaticsUrl_;
                built.adStatShowParams_ = result.adStatShowParams_;
                built.adStatClickParams_ = result.adStatClickParams_;
                built.netType_ = result.netType_;
                built.startTime_ = result.startTime_;
                built.endTime_ = result.endTime_;
                built.type_ = result.type_;
                return built;
            }

            public AdSplashDescription buildPartial() {
                return build();
            }
        }
    }

    /** ImageInfo */
    public static final class ImageInfo {
        private static final ImageInfo DEFAULT_INSTANCE = new ImageInfo();

        private int bitField0_;
        private long imageId_ = 0L;
        private String imageUrl_ = "";
        private int width_ = 0;
        private int height_ = 0;

        private ImageInfo() {
        }

        public static ImageInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public ImageInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasImageId() {
            return (bitField0_ & 0x1) != 0;
        }

        public long getImageId() {
            return imageId_;
        }

        public boolean hasImageUrl() {
            return (bitField0_ & 0x2) != 0;
        }

        public String getImageUrl() {
            return imageUrl_;
        }

        public boolean hasWidth() {
            return (bitField0_ & 0x4) != 0;
        }

        public int getWidth() {
            return width_;
        }

        public boolean hasHeight() {
            return (bitField0_ & 0x8) != 0;
        }

        public int getHeight() {
            return height_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasImageId()) {
                output.writeInt64(1, getImageId());
            }
            if (hasImageUrl()) {
                output.writeString(2, getImageUrl());
            }
            if (hasWidth()) {
                output.writeInt32(3, getWidth());
            }
            if (hasHeight()) {
                output.writeInt32(4, getHeight());
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static ImageInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static ImageInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static ImageInfo parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 8:
                        builder.setImageId(input.readInt64());
                        break;
                    case 18:
                        builder.setImageUrl(input.readString());
                        break;
                    case 24:
                        builder.setWidth(input.readInt32());
                        break;
                    case 32:
                        builder.setHeight(input.readInt32());
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(ImageInfo prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private ImageInfo result = new ImageInfo();

            private Builder() {
            }

            public Builder mergeFrom(ImageInfo other) {
                if (other.hasImageId()) {
                    setImageId(other.getImageId());
                }
                if (other.hasImageUrl()) {
                    setImageUrl(other.getImageUrl());
                }
                if (other.hasWidth()) {
                    setWidth(other.getWidth());
                }
                if (other.hasHeight()) {
                    setHeight(other.getHeight());
                }
                return this;
            }

            public Builder setImageId(long value) {
                result.bitField0_ |= 0x1;
                result.imageId_ = value;
                return this;
            }

            public Builder clearImageId() {
                result.bitField0_ &= ~0x1;
                result.imageId_ = 0L;
                return this;
            }

            public boolean hasImageId() {
                return result.hasImageId();
            }

            public long getImageId() {
                return result.getImageId();
            }

            public Builder setImageUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x2;
                result.imageUrl_ = value;
                return this;
            }

            public Builder clearImageUrl() {
                result.bitField0_ &= ~0x2;
                result.imageUrl_ = "";
                return this;
            }

            public boolean hasImageUrl() {
                return result.hasImageUrl();
            }

            public String getImageUrl() {
                return result.getImageUrl();
            }

            public Builder setWidth(int value) {
                result.bitField0_ |= 0x4;
                result.width_ = value;
                return this;
            }

            public Builder clearWidth() {
                result.bitField0_ &= ~0x4;
                result.width_ = 0;
                return this;
            }

            public boolean hasWidth() {
                return result.hasWidth();
            }

            public int getWidth() {
                return result.getWidth();
            }

            public Builder setHeight(int value) {
                result.bitField0_ |= 0x8;
                result.height_ = value;
                return this;
            }

            public Builder clearHeight() {
                result.bitField0_ &= ~0x8;
                result.height_ = 0;
                return this;
            }

            public boolean hasHeight() {
                return result.hasHeight();
            }

            public int getHeight() {
                return result.getHeight();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public ImageInfo build() {
                ImageInfo built = new ImageInfo();
                built.bitField0_ = result.bitField0_;
                built.imageId_ = result.imageId_;
                built.imageUrl_ = result.imageUrl_;
                built.width_ = result.width_;
                built.height_ = result.height_;
                return built;
            }

            public ImageInfo buildPartial() {
                return build();
            }
        }
    }

    /** IconInfo */
    public static final class IconInfo {
        private static final IconInfo DEFAULT_INSTANCE = new IconInfo();

        private int bitField0_;
        private long iconId_ = 0L;
        private String iconUrl_ = "";

        private IconInfo() {
        }

        public static IconInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public IconInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasIconId() {
            return (bitField0_ & 0x1) != 0;
        }

        public long getIconId() {
            return iconId_;
        }

        public boolean hasIconUrl() {
            return (bitField0_ & 0x2) != 0;
        }

        public String getIconUrl() {
            return iconUrl_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasIconId()) {
                output.writeInt64(1, getIconId());
            }
            if (hasIconUrl()) {
                output.writeString(2, getIconUrl());
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static IconInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static IconInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static IconInfo parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 8:
                        builder.setIconId(input.readInt64());
                        break;
                    case 18:
                        builder.setIconUrl(input.readString());
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IconInfo prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private IconInfo result = new IconInfo();

            private Builder() {
            }

            public Builder mergeFrom(IconInfo other) {
                if (other.hasIconId()) {
                    setIconId(other.getIconId());
                }
                if (other.hasIconUrl()) {
                    setIconUrl(other.getIconUrl());
                }
                return this;
            }

            public Builder setIconId(long value) {
                result.bitField0_ |= 0x1;
                result.iconId_ = value;
                return this;
            }

            public Builder clearIconId() {
                result.bitField0_ &= ~0x1;
                result.iconId_ = 0L;
                return this;
            }

            public boolean hasIconId() {
                return result.hasIconId();
            }

            public long getIconId() {
                return result.getIconId();
            }

            public Builder setIconUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x2;
                result.iconUrl_ = value;
                return this;
            }

            public Builder clearIconUrl() {
                result.bitField0_ &= ~0x2;
                result.iconUrl_ = "";
                return this;
            }

            public boolean hasIconUrl() {
                return result.hasIconUrl();
            }

            public String getIconUrl() {
                return result.getIconUrl();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public IconInfo build() {
                IconInfo built = new IconInfo();
                built.bitField0_ = result.bitField0_;
                built.iconId_ = result.iconId_;
                built.iconUrl_ = result.iconUrl_;
                return built;
            }

            public IconInfo buildPartial() {
                return build();
            }
        }
    }

    /** AdUtilDetail */
    public static final class AdUtilDetail {
        private static final AdUtilDetail DEFAULT_INSTANCE = new AdUtilDetail();

        private int bitField0_;
        private AdPositionStat posStat_ = AdPositionStat.AD_UNAVAILABLE;
        private AdPosition positionId_ = AdPosition.POS_SPLASH;
        private AdUtilDescription adUtilDescription_ = null;
        private ThirdAdControl controller_ = null;

        private AdUtilDetail() {
        }

        public static AdUtilDetail getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public AdUtilDetail getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasPosStat() {
            return (bitField0_ & 0x1) != 0;
        }

        public AdPositionStat getPosStat() {
            return posStat_;
        }

        public boolean hasPositionId() {
            return (bitField0_ & 0x2) != 0;
        }

        public AdPosition getPositionId() {
            return positionId_;
        }

        public boolean hasAdUtilDescription() {
            return (bitField0_ & 0x4) != 0;
        }

        public AdUtilDescription getAdUtilDescription() {
            return adUtilDescription_ == null ? AdUtilDescription.getDefaultInstance() : adUtilDescription_;
        }

        public boolean hasController() {
            return (bitField0_ & 0x8) != 0;
        }

        public ThirdAdControl getController() {
            return controller_ == null ? ThirdAdControl.getDefaultInstance() : controller_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasPosStat()) {
                output.writeEnum(1, getPosStat().getNumber());
            }
            if (hasPositionId()) {
                output.writeEnum(2, getPositionId().getNumber());
            }
            if (hasAdUtilDescription()) {
                output.writeBytes(3, ByteString.copyFrom(getAdUtilDescription().toByteArray()));
            }
            if (hasController()) {
                output.writeBytes(4, ByteString.copyFrom(getController().toByteArray()));
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static AdUtilDetail parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static AdUtilDetail parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static AdUtilDetail parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 8: {
                        AdPositionStat value = AdPositionStat.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setPosStat(value);
                        }
                        break;
                    }
                    case 16: {
                        AdPosition value = AdPosition.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setPositionId(value);
                        }
                        break;
                    }
                    case 26:
                        builder.setAdUtilDescription(AdUtilDescription.parseFrom(input.readBytes()));
                        break;
                    case 34:
                        builder.setController(ThirdAdControl.parseFrom(input.readBytes()));
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(AdUtilDetail prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private AdUtilDetail result = new AdUtilDetail();

            private Builder() {
            }

            public Builder mergeFrom(AdUtilDetail other) {
                if (other.hasPosStat()) {
                    setPosStat(other.getPosStat());
                }
                if (other.hasPositionId()) {
                    setPositionId(other.getPositionId());
                }
                if (other.hasAdUtilDescription()) {
                    setAdUtilDescription(other.getAdUtilDescription());
                }
                if (other.hasController()) {
                    setController(other.getController());
                }
                return this;
            }

            public Builder setPosStat(AdPositionStat value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x1;
                result.posStat_ = value;
                return this;
            }

            public Builder clearPosStat() {
                result.bitField0_ &= ~0x1;
                result.posStat_ = AdPositionStat.AD_UNAVAILABLE;
                return this;
            }

            public boolean hasPosStat() {
                return result.hasPosStat();
            }

            public AdPositionStat getPosStat() {
                return result.getPosStat();
            }

            public Builder setPositionId(AdPosition value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x2;
                result.positionId_ = value;
                return this;
            }

            public Builder clearPositionId() {
                result.bitField0_ &= ~0x2;
                result.positionId_ = AdPosition.POS_SPLASH;
                return this;
            }

            public boolean hasPositionId() {
                return result.hasPositionId();
            }

            public AdPosition getPositionId() {
                return result.getPositionId();
            }

            public Builder setAdUtilDescription(AdUtilDescription value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x4;
                result.adUtilDescription_ = value;
                return this;
            }

            public Builder setAdUtilDescription(AdUtilDescription.Builder builder) {
                return setAdUtilDescription(builder.build());
            }

            public Builder clearAdUtilDescription() {
                result.bitField0_ &= ~0x4;
                result.adUtilDescription_ = null;
                return this;
            }

            public boolean hasAdUtilDescription() {
                return result.hasAdUtilDescription();
            }

            public AdUtilDescription getAdUtilDescription() {
                return result.getAdUtilDescription();
            }

            public Builder setController(ThirdAdControl value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x8;
                result.controller_ = value;
                return this;
            }

            public Builder setController(ThirdAdControl.Builder builder) {
                return setController(builder.build());
            }

            public Builder clearController() {
                result.bitField0_ &= ~0x8;
                result.controller_ = null;
                return this;
            }

            public boolean hasController() {
                return result.hasController();
            }

            public ThirdAdControl getController() {
                return result.getController();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public AdUtilDetail build() {
                AdUtilDetail built = new AdUtilDetail();
                built.bitField0_ = result.bitField0_;
                built.posStat_ = result.posStat_;
                built.positionId_ = result.positionId_;
                built.adUtilDescription_ = result.adUtilDescription_;
                built.controller_ = result.controller_;
                return built;
            }

            public AdUtilDetail buildPartial() {
                return build();
            }
        }
    }

    /** AdUtilDescription */
    public static final class AdUtilDescription {
        private static final AdUtilDescription DEFAULT_INSTANCE = new AdUtilDescription();

        private int bitField0_;
        private AdPosition position_ = AdPosition.POS_SPLASH;
        private boolean isShowAdSign_ = false;
        private long adId_ = 0L;
        private AdShowType showType_ = AdShowType.SPLASH_IMAGE;
        private String positionName_ = "";
        private SkipType skipType_ = SkipType.SKIPIN;
        private String clickUrl_ = "";
        private CloseType closeType_ = CloseType.CLOSE_WHILE_AD;
        private String title_ = "";
        private String adUtilDescription_ = "";
        private ImageInfo imageInfo_ = null;
        private IconInfo iconInfo_ = null;
        private String clickStaticsUrl_ = "";
        private String showStaticsUrl_ = "";
        private String closeStaticsUrl_ = "";
        private long index_ = 0L;
        private int adStyle_ = 0;
        private int indexType_ = 0;
        private String adStatShowParams_ = "";
        private String adStatClickParams_ = "";

        private AdUtilDescription() {
        }

        public static AdUtilDescription getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public AdUtilDescription getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasPosition() {
            return (bitField0_ & 0x1) != 0;
        }

        public AdPosition getPosition() {
            return position_;
        }

        public boolean hasIsShowAdSign() {
            return (bitField0_ & 0x2) != 0;
        }

        public boolean getIsShowAdSign() {
            return isShowAdSign_;
        }

        public boolean hasAdId() {
            return (bitField0_ & 0x4) != 0;
        }

        public long getAdId() {
            return adId_;
        }

        public boolean hasShowType() {
            return (bitField0_ & 0x8) != 0;
        }

        public AdShowType getShowType() {
            return showType_;
        }

        public boolean hasPositionName() {
            return (bitField0_ & 0x10) != 0;
        }

        public String getPositionName() {
            return positionName_;
        }

        public boolean hasSkipType() {
            return (bitField0_ & 0x20) != 0;
        }

        public SkipType getSkipType() {
            return skipType_;
        }

        public boolean hasClickUrl() {
            return (bitField0_ & 0x40) != 0;
        }

        public String getClickUrl() {
            return clickUrl_;
        }

        public boolean hasCloseType() {
            return (bitField0_ & 0x80) != 0;
        }

        public CloseType getCloseType() {
            return closeType_;
        }

        public boolean hasTitle() {
            return (bitField0_ & 0x100) != 0;
        }

        public String getTitle() {
            return title_;
        }

        public boolean hasAdUtilDescription() {
            return (bitField0_ & 0x200) != 0;
        }

        public String getAdUtilDescription() {
            return adUtilDescription_;
        }

        public boolean hasImageInfo() {
            return (bitField0_ & 0x400) != 0;
        }

        public ImageInfo getImageInfo() {
            return imageInfo_ == null ? ImageInfo.getDefaultInstance() : imageInfo_;
        }

        public boolean hasIconInfo() {
            return (bitField0_ & 0x800) != 0;
        }

        public IconInfo getIconInfo() {
            return iconInfo_ == null ? IconInfo.getDefaultInstance() : iconInfo_;
        }

        public boolean hasClickStaticsUrl() {
            return (bitField0_ & 0x1000) != 0;
        }

        public String getClickStaticsUrl() {
            return clickStaticsUrl_;
        }

        public boolean hasShowStaticsUrl() {
            return (bitField0_ & 0x2000) != 0;
        }

        public String getShowStaticsUrl() {
            return showStaticsUrl_;
        }

        public boolean hasCloseStaticsUrl() {
            return (bitField0_ & 0x4000) != 0;
        }

        public String getCloseStaticsUrl() {
            return closeStaticsUrl_;
        }

        public boolean hasIndex() {
            return (bitField0_ & 0x8000) != 0;
        }

        public long getIndex() {
            return index_;
        }

        public boolean hasAdStyle() {
            return (bitField0_ & 0x10000) != 0;
        }

        public int getAdStyle() {
            return adStyle_;
        }

        public boolean hasIndexType() {
            return (bitField0_ & 0x20000) != 0;
        }

        public int getIndexType() {
            return indexType_;
        }

        public boolean hasAdStatShowParams() {
            return (bitField0_ & 0x40000) != 0;
        }

        public String getAdStatShowParams() {
            return adStatShowParams_;
        }

        public boolean hasAdStatClickParams() {
            return (bitField0_ & 0x80000) != 0;
        }

        public String getAdStatClickParams() {
            return adStatClickParams_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasPosition()) {
                output.writeEnum(1, getPosition().getNumber());
            }
            if (hasIsShowAdSign()) {
                output.writeBool(2, getIsShowAdSign());
            }
            if (hasAdId()) {
                output.writeInt64(3, getAdId());
            }
            if (hasShowType()) {
                output.writeEnum(4, getShowType().getNumber());
            }
            if (hasPositionName()) {
                output.writeString(5, getPositionName());
            }
            if (hasSkipType()) {
                output.writeEnum(6, getSkipType().getNumber());
            }
            if (hasClickUrl()) {
                output.writeString(7, getClickUrl());
            }
            if (hasCloseType()) {
                output.writeEnum(8, getCloseType().getNumber());
            }
            if (hasTitle()) {
                output.writeString(9, getTitle());
            }
            if (hasAdUtilDescription()) {
                output.writeString(10, getAdUtilDescription());
            }
            if (hasImageInfo()) {
                output.writeBytes(11, ByteString.copyFrom(getImageInfo().toByteArray()));
            }
            if (hasIconInfo()) {
                output.writeBytes(12, ByteString.copyFrom(getIconInfo().toByteArray()));
            }
            if (hasClickStaticsUrl()) {
                output.writeString(13, getClickStaticsUrl());
            }
            if (hasShowStaticsUrl()) {
                output.writeString(14, getShowStaticsUrl());
            }
            if (hasCloseStaticsUrl()) {
                output.writeString(15, getCloseStaticsUrl());
            }
            if (hasIndex()) {
                output.writeInt64(16, getIndex());
            }
            if (hasAdStyle()) {
                output.writeInt32(17, getAdStyle());
            }
            if (hasIndexType()) {
                output.writeInt32(18, getIndexType());
            }
            if (hasAdStatShowParams()) {
                output.writeString(19, getAdStatShowParams());
            }
            if (hasAdStatClickParams()) {
                output.writeString(20, getAdStatClickParams());
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static AdUtilDescription parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static AdUtilDescription parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static AdUtilDescription parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 8: {
                        AdPosition value = AdPosition.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setPosition(value);
                        }
                        break;
                    }
                    case 16:
                        builder.setIsShowAdSign(input.readBool());
                        break;
                    case 24:
                        builder.setAdId(input.readInt64());
                        break;
                    case 32: {
                        AdShowType value = AdShowType.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setShowType(value);
                        }
                        break;
                    }
                    case 42:
                        builder.setPositionName(input.readString());
                        break;
                    case 48: {
                        SkipType value = SkipType.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setSkipType(value);
                        }
                        break;
                    }
                    case 58:
                        builder.setClickUrl(input.readString());
                        break;
                    case 64: {
                        CloseType value = CloseType.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setCloseType(value);
                        }
                        break;
                    }
                    case 74:
                        builder.setTitle(input.readString());
                        break;
                    case 82:
                        builder.setAdUtilDescription(input.readString());
                        break;
                    case 90:
                        builder.setImageInfo(ImageInfo.parseFrom(input.readBytes()));
                        break;
                    case 98:
                        builder.setIconInfo(IconInfo.parseFrom(input.readBytes()));
                        break;
                    case 106:
                        builder.setClickStaticsUrl(input.readString());
                        break;
                    case 114:
                        builder.setShowStaticsUrl(input.readString());
                        break;
                    case 122:
                        builder.setCloseStaticsUrl(input.readString());
                        break;
                    case 128:
                        builder.setIndex(input.readInt64());
                        break;
                    case 136:
                        builder.setAdStyle(input.readInt32());
                        break;
                    case 144:
                        builder.setIndexType(input.readInt32());
                        break;
                    case 154:
                        builder.setAdStatShowParams(input.readString());
                        break;
                    case 162:
                        builder.setAdStatClickParams(input.readString());
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(AdUtilDescription prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private AdUtilDescription result = new AdUtilDescription();

            private Builder() {
            }

            public Builder mergeFrom(AdUtilDescription other) {
                if (other.hasPosition()) {
                    setPosition(other.getPosition());
                }
                if (other.hasIsShowAdSign()) {
                    setIsShowAdSign(other.getIsShowAdSign());
                }
                if (other.hasAdId()) {
                    setAdId(other.getAdId());
                }
                if (other.hasShowType()) {
                    setShowType(other.getShowType());
                }
                if (other.hasPositionName()) {
                    setPositionName(other.getPositionName());
                }
                if (other.hasSkipType()) {
                    setSkipType(other.getSkipType());
                }
                if (other.hasClickUrl()) {
                    setClickUrl(other.getClickUrl());
                }
                if (other.hasCloseType()) {
                    setCloseType(other.getCloseType());
                }
                if (other.hasTitle()) {
                    setTitle(other.getTitle());
                }
                if (other.hasAdUtilDescription()) {
                    setAdUtilDescription(other.getAdUtilDescription());
                }
                if (other.hasImageInfo()) {
                    setImageInfo(other.getImageInfo());
                }
                if (other.hasIconInfo()) {
                    setIconInfo(other.getIconInfo());
                }
                if (other.hasClickStaticsUrl()) {
                    setClickStaticsUrl(other.getClickStaticsUrl());
                }
                if (other.hasShowStaticsUrl()) {
                    setShowStaticsUrl(other.getShowStaticsUrl());
                }
                if (other.hasCloseStaticsUrl()) {
                    setCloseStaticsUrl(other.getCloseStaticsUrl());
                }
                if (other.hasIndex()) {
                    setIndex(other.getIndex());
                }
                if (other.hasAdStyle()) {
                    setAdStyle(other.getAdStyle());
                }
                if (other.hasIndexType()) {
                    setIndexType(other.getIndexType());
                }
                if (other.hasAdStatShowParams()) {
                    setAdStatShowParams(other.getAdStatShowParams());
                }
                if (other.hasAdStatClickParams()) {
                    setAdStatClickParams(other.getAdStatClickParams());
                }
                return this;
            }

            public Builder setPosition(AdPosition value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x1;
                result.position_ = value;
                return this;
            }

            public Builder clearPosition() {
                result.bitField0_ &= ~0x1;
                result.position_ = AdPosition.POS_SPLASH;
                return this;
            }

            public boolean hasPosition() {
                return result.hasPosition();
            }

            public AdPosition getPosition() {
                return result.getPosition();
            }

            public Builder setIsShowAdSign(boolean value) {
                result.bitField0_ |= 0x2;
                result.isShowAdSign_ = value;
                return this;
            }

            public Builder clearIsShowAdSign() {
                result.bitField0_ &= ~0x2;
                result.isShowAdSign_ = false;
                return this;
            }

            public boolean hasIsShowAdSign() {
                return result.hasIsShowAdSign();
            }

            public boolean getIsShowAdSign() {
                return result.getIsShowAdSign();
            }

            public Builder setAdId(long value) {
                result.bitField0_ |= 0x4;
                result.adId_ = value;
                return this;
            }

            public Builder clearAdId() {
                result.bitField0_ &= ~0x4;
                result.adId_ = 0L;
                return this;
            }

            public boolean hasAdId() {
                return result.hasAdId();
            }

            public long getAdId() {
                return result.getAdId();
            }

            public Builder setShowType(AdShowType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x8;
                result.showType_ = value;
                return this;
            }

            public Builder clearShowType() {
                result.bitField0_ &= ~0x8;
                result.showType_ = AdShowType.SPLASH_IMAGE;
                return this;
            }

            public boolean hasShowType() {
                return result.hasShowType();
            }

            public AdShowType getShowType() {
                return result.getShowType();
            }

            public Builder setPositionName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x10;
                result.positionName_ = value;
                return this;
            }

            public Builder clearPositionName() {
                result.bitField0_ &= ~0x10;
                result.positionName_ = "";
                return this;
            }

            public boolean hasPositionName() {
                return result.hasPositionName();
            }

            public String getPositionName() {
                return result.getPositionName();
            }

            public Builder setSkipType(SkipType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x20;
                result.skipType_ = value;
                return this;
            }

            public Builder clearSkipType() {
                result.bitField0_ &= ~0x20;
                result.skipType_ = SkipType.SKIPIN;
                return this;
            }

            public boolean hasSkipType() {
                return result.hasSkipType();
            }

            public SkipType getSkipType() {
                return result.getSkipType();
            }

            public Builder setClickUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x40;
                result.clickUrl_ = value;
                return this;
            }

            public Builder clearClickUrl() {
                result.bitField0_ &= ~0x40;
                result.clickUrl_ = "";
                return this;
            }

            public boolean hasClickUrl() {
                return result.hasClickUrl();
            }

            public String getClickUrl() {
                return result.getClickUrl();
            }

            public Builder setCloseType(CloseType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x80;
                result.closeType_ = value;
                return this;
            }

            public Builder clearCloseType() {
                result.bitField0_ &= ~0x80;
                result.closeType_ = CloseType.CLOSE_WHILE_AD;
                return this;
            }

            public boolean hasCloseType() {
                return result.hasCloseType();
            }

            public CloseType getCloseType() {
                return result.getCloseType();
            }

            public Builder setTitle(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x100;
                result.title_ = value;
                return this;
            }

            public Builder clearTitle() {
                result.bitField0_ &= ~0x100;
                result.title_ = "";
                return this;
            }

            public boolean hasTitle() {
                return result.hasTitle();
            }

            public String getTitle() {
                return result.getTitle();
            }

            public Builder setAdUtilDescription(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x200;
                result.adUtilDescription_ = value;
                return this;
            }

            public Builder clearAdUtilDescription() {
                result.bitField0_ &= ~0x200;
                result.adUtilDescription_ = "";
                return this;
            }

            public boolean hasAdUtilDescription() {
                return result.hasAdUtilDescription();
            }

            public String getAdUtilDescription() {
                return result.getAdUtilDescription();
            }

            public Builder setImageInfo(ImageInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x400;
                result.imageInfo_ = value;
                return this;
            }

            public Builder setImageInfo(ImageInfo.Builder builder) {
                return setImageInfo(builder.build());
            }

            public Builder clearImageInfo() {
                result.bitField0_ &= ~0x400;
                result.imageInfo_ = null;
                return this;
            }

            public boolean hasImageInfo() {
                return result.hasImageInfo();
            }

            public ImageInfo getImageInfo() {
                return result.getImageInfo();
            }

            public Builder setIconInfo(IconInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x800;
                result.iconInfo_ = value;
                return this;
            }

            public Builder setIconInfo(IconInfo.Builder builder) {
                return setIconInfo(builder.build());
            }

            public Builder clearIconInfo() {
                result.bitField0_ &= ~0x800;
                result.iconInfo_ = null;
                return this;
            }

            public boolean hasIconInfo() {
                return result.hasIconInfo();
            }

            public IconInfo getIconInfo() {
                return result.getIconInfo();
            }

            public Builder setClickStaticsUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x1000;
                result.clickStaticsUrl_ = value;
                return this;
            }

            public Builder clearClickStaticsUrl() {
                result.bitField0_ &= ~0x1000;
                result.clickStaticsUrl_ = "";
                return this;
            }

            public boolean hasClickStaticsUrl() {
                return result.hasClickStaticsUrl();
            }

            public String getClickStaticsUrl() {
                return result.getClickStaticsUrl();
            }

            public Builder setShowStaticsUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x2000;
                result.showStaticsUrl_ = value;
                return this;
            }

            public Builder clearShowStaticsUrl() {
                result.bitField0_ &= ~0x2000;
                result.showStaticsUrl_ = "";
                return this;
            }

            public boolean hasShowStaticsUrl() {
                return result.hasShowStaticsUrl();
            }

            public String getShowStaticsUrl() {
                return result.getShowStaticsUrl();
            }

            public Builder setCloseStaticsUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x4000;
                result.closeStaticsUrl_ = value;
                return this;
            }

            public Builder clearCloseStaticsUrl() {
                result.bitField0_ &= ~0x4000;
                result.closeStaticsUrl_ = "";
                return this;
            }

            public boolean hasCloseStaticsUrl() {
                return result.hasCloseStaticsUrl();
            }

            public String getCloseStaticsUrl() {
                return result.getCloseStaticsUrl();
            }

            public Builder setIndex(long value) {
                result.bitField0_ |= 0x8000;
                result.index_ = value;
                return this;
            }

            public Builder clearIndex() {
                result.bitField0_ &= ~0x8000;
                result.index_ = 0L;
                return this;
            }

            public boolean hasIndex() {
                return result.hasIndex();
            }

            public long getIndex() {
                return result.getIndex();
            }

            public Builder setAdStyle(int value) {
                result.bitField0_ |= 0x10000;
                result.adStyle_ = value;
                return this;
            }

            public Builder clearAdStyle() {
                result.bitField0_ &= ~0x10000;
                result.adStyle_ = 0;
                return this;
            }

            public boolean hasAdStyle() {
                return result.hasAdStyle();
            }

            public int getAdStyle() {
                return result.getAdStyle();
            }

            public Builder setIndexType(int value) {
                result.bitField0_ |= 0x20000;
                result.indexType_ = value;
                return this;
            }

            public Builder clearIndexType() {
                result.bitField0_ &= ~0x20000;
                result.indexType_ = 0;
                return this;
            }

            public boolean hasIndexType() {
                return result.hasIndexType();
            }

            public int getIndexType() {
                return result.getIndexType();
            }

            public Builder setAdStatShowParams(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x40000;
                result.adStatShowParams_ = value;
                return this;
            }

            public Builder clearAdStatShowParams() {
                result.bitField0_ &= ~0x40000;
                result.adStatShowParams_ = "";
                return this;
            }

            public boolean hasAdStatShowParams() {
                return result.hasAdStatShowParams();
            }

            public String getAdStatShowParams() {
                return result.getAdStatShowParams();
            }

            public Builder setAdStatClickParams(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x80000;
                result.adStatClickParams_ = value;
                return this;
            }

            public Builder clearAdStatClickParams() {
                result.bitField0_ &= ~0x80000;
                result.adStatClickParams_ = "";
                return this;
            }

            public boolean hasAdStatClickParams() {
                return result.hasAdStatClickParams();
            }

            public String getAdStatClickParams() {
                return result.getAdStatClickParams();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public AdUtilDescription build() {
                AdUtilDescription built = new AdUtilDescription();
                built.bitField0_ = result.bitField0_;
                built.position_ = result.position_;
                built.isShowAdSign_ = result.isShowAdSign_;
                built.adId_ = result.adId_;
                built.showType_ = result.showType_;
                built.positionName_ = result.positionName_;
                built.skipType_ = result.skipType_;
                built.clickUrl_ = result.clickUrl_;
                built.closeType_ = result.closeType_;
                built.title_ = result.title_;
                built.adUtilDescription_ = result.adUtilDescription_;
                built.imageInfo_ = result.imageInfo_;
                built.iconInfo_ = result.iconInfo_;
                built.clickStaticsUrl_ = result.clickStaticsUrl_;
                built.showStaticsUrl_ = result.showStaticsUrl_;
                built.closeStaticsUrl_ = result.closeStaticsUrl_;
                built.index_ = result.index_;
                built.adStyle_ = result.adStyle_;
                built.indexType_ = result.indexType_;
                built.adStatShowParams_ = result.adStatShowParams_;
                built.adStatClickParams_ = result.adStatClickParams_;
                return built;
            }

            public AdUtilDescription buildPartial() {
                return build();
            }
        }
    }

    /** ThirdAdControl */
    public static final class ThirdAdControl {
        private static final ThirdAdControl DEFAULT_INSTANCE = new ThirdAdControl();

        private int bitField0_;
        private AdPosition adPosition_ = AdPosition.POS_SPLASH;
        private AdPartener partener_ = AdPartener.PARTENER_NONE;
        private AdShowType showType_ = AdShowType.SPLASH_IMAGE;
        private String partenerId_ = "";
        private String appId_ = "";
        private int adStyle_ = 0;
        private String adStatShowParams_ = "";
        private String adStatClickParams_ = "";
        private long adId_ = 0L;
        private long index_ = 0L;
        private int indexType_ = 0;

        private ThirdAdControl() {
        }

        public static ThirdAdControl getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public ThirdAdControl getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasAdPosition() {
            return (bitField0_ & 0x1) != 0;
        }

        public AdPosition getAdPosition() {
            return adPosition_;
        }

        public boolean hasPartener() {
            return (bitField0_ & 0x2) != 0;
        }

        public AdPartener getPartener() {
            return partener_;
        }

        public boolean hasShowType() {
            return (bitField0_ & 0x4) != 0;
        }

        public AdShowType getShowType() {
            return showType_;
        }

        public boolean hasPartenerId() {
            return (bitField0_ & 0x8) != 0;
        }

        public String getPartenerId() {
            return partenerId_;
        }

        public boolean hasAppId() {
            return (bitField0_ & 0x10) != 0;
        }

        public String getAppId() {
            return appId_;
        }

        public boolean hasAdStyle() {
            return (bitField0_ & 0x20) != 0;
        }

        public int getAdStyle() {
            return adStyle_;
        }

        public boolean hasAdStatShowParams() {
            return (bitField0_ & 0x40) != 0;
        }

        public String getAdStatShowParams() {
            return adStatShowParams_;
        }

        public boolean hasAdStatClickParams() {
            return (bitField0_ & 0x80) != 0;
        }

        public String getAdStatClickParams() {
            return adStatClickParams_;
        }

        public boolean hasAdId() {
            return (bitField0_ & 0x100) != 0;
        }

        public long getAdId() {
            return adId_;
        }

        public boolean hasIndex() {
            return (bitField0_ & 0x200) != 0;
        }

        public long getIndex() {
            return index_;
        }

        public boolean hasIndexType() {
            return (bitField0_ & 0x400) != 0;
        }

        public int getIndexType() {
            return indexType_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasAdPosition()) {
                output.writeEnum(1, getAdPosition().getNumber());
            }
            if (hasPartener()) {
                output.writeEnum(2, getPartener().getNumber());
            }
            if (hasShowType()) {
                output.writeEnum(3, getShowType().getNumber());
            }
            if (hasPartenerId()) {
                output.writeString(4, getPartenerId());
            }
            if (hasAppId()) {
                output.writeString(5, getAppId());
            }
            if (hasAdStyle()) {
                output.writeInt32(6, getAdStyle());
            }
            if (hasAdStatShowParams()) {
                output.writeString(7, getAdStatShowParams());
            }
            if (hasAdStatClickParams()) {
                output.writeString(8, getAdStatClickParams());
            }
            if (hasAdId()) {
                output.writeInt64(9, getAdId());
            }
            if (hasIndex()) {
                output.writeInt64(10, getIndex());
            }
            if (hasIndexType()) {
                output.writeInt32(11, getIndexType());
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static ThirdAdControl parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static ThirdAdControl parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static ThirdAdControl parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 8: {
                        AdPosition value = AdPosition.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setAdPosition(value);
                        }
                        break;
                    }
                    case 16: {
                        AdPartener value = AdPartener.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setPartener(value);
                        }
                        break;
                    }
                    case 24: {
                        AdShowType value = AdShowType.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setShowType(value);
                        }
                        break;
                    }
                    case 34:
                        builder.setPartenerId(input.readString());
                        break;
                    case 42:
                        builder.setAppId(input.readString());
                        break;
                    case 48:
                        builder.setAdStyle(input.readInt32());
                        break;
                    case 58:
                        builder.setAdStatShowParams(input.readString());
                        break;
                    case 66:
                        builder.setAdStatClickParams(input.readString());
                        break;
                    case 72:
                        builder.setAdId(input.readInt64());
                        break;
                    case 80:
                        builder.setIndex(input.readInt64());
                        break;
                    case 88:
                        builder.setIndexType(input.readInt32());
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(ThirdAdControl prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private ThirdAdControl result = new ThirdAdControl();

            private Builder() {
            }

            public Builder mergeFrom(ThirdAdControl other) {
                if (other.hasAdPosition()) {
                    setAdPosition(other.getAdPosition());
                }
                if (other.hasPartener()) {
                    setPartener(other.getPartener());
                }
                if (other.hasShowType()) {
                    setShowType(other.getShowType());
                }
                if (other.hasPartenerId()) {
                    setPartenerId(other.getPartenerId());
                }
                if (other.hasAppId()) {
                    setAppId(other.getAppId());
                }
                if (other.hasAdStyle()) {
                    setAdStyle(other.getAdStyle());
                }
                if (other.hasAdStatShowParams()) {
                    setAdStatShowParams(other.getAdStatShowParams());
                }
                if (other.hasAdStatClickParams()) {
                    setAdStatClickParams(other.getAdStatClickParams());
                }
                if (other.hasAdId()) {
                    setAdId(other.getAdId());
                }
                if (other.hasIndex()) {
                    setIndex(other.getIndex());
                }
                if (other.hasIndexType()) {
                    setIndexType(other.getIndexType());
                }
                return this;
            }

            public Builder setAdPosition(AdPosition value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x1;
                result.adPosition_ = value;
                return this;
            }

            public Builder clearAdPosition() {
                result.bitField0_ &= ~0x1;
                result.adPosition_ = AdPosition.POS_SPLASH;
                return this;
            }

            public boolean hasAdPosition() {
                return result.hasAdPosition();
            }

            public AdPosition getAdPosition() {
                return result.getAdPosition();
            }

            public Builder setPartener(AdPartener value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x2;
                result.partener_ = value;
                return this;
            }

            public Builder clearPartener() {
                result.bitField0_ &= ~0x2;
                result.partener_ = AdPartener.PARTENER_NONE;
                return this;
            }

            public boolean hasPartener() {
                return result.hasPartener();
            }

            public AdPartener getPartener() {
                return result.getPartener();
            }

            public Builder setShowType(AdShowType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x4;
                result.showType_ = value;
                return this;
            }

            public Builder clearShowType() {
                result.bitField0_ &= ~0x4;
                result.showType_ = AdShowType.SPLASH_IMAGE;
                return this;
            }

            public boolean hasShowType() {
                return result.hasShowType();
            }

            public AdShowType getShowType() {
                return result.getShowType();
            }

            public Builder setPartenerId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x8;
                result.partenerId_ = value;
                return this;
            }

            public Builder clearPartenerId() {
                result.bitField0_ &= ~0x8;
                result.partenerId_ = "";
                return this;
            }

            public boolean hasPartenerId() {
                return result.hasPartenerId();
            }

            public String getPartenerId() {
                return result.getPartenerId();
            }

            public Builder setAppId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x10;
                result.appId_ = value;
                return this;
            }

            public Builder clearAppId() {
                result.bitField0_ &= ~0x10;
                result.appId_ = "";
                return this;
            }

            public boolean hasAppId() {
                return result.hasAppId();
            }

            public String getAppId() {
                return result.getAppId();
            }

            public Builder setAdStyle(int value) {
                result.bitField0_ |= 0x20;
                result.adStyle_ = value;
                return this;
            }

            public Builder clearAdStyle() {
                result.bitField0_ &= ~0x20;
                result.adStyle_ = 0;
                return this;
            }

            public boolean hasAdStyle() {
                return result.hasAdStyle();
            }

            public int getAdStyle() {
                return result.getAdStyle();
            }

            public Builder setAdStatShowParams(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x40;
                result.adStatShowParams_ = value;
                return this;
            }

            public Builder clearAdStatShowParams() {
                result.bitField0_ &= ~0x40;
                result.adStatShowParams_ = "";
                return this;
            }

            public boolean hasAdStatShowParams() {
                return result.hasAdStatShowParams();
            }

            public String getAdStatShowParams() {
                return result.getAdStatShowParams();
            }

            public Builder setAdStatClickParams(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x80;
                result.adStatClickParams_ = value;
                return this;
            }

            public Builder clearAdStatClickParams() {
                result.bitField0_ &= ~0x80;
                result.adStatClickParams_ = "";
                return this;
            }

            public boolean hasAdStatClickParams() {
                return result.hasAdStatClickParams();
            }

            public String getAdStatClickParams() {
                return result.getAdStatClickParams();
            }

            public Builder setAdId(long value) {
                result.bitField0_ |= 0x100;
                result.adId_ = value;
                return this;
            }

            public Builder clearAdId() {
                result.bitField0_ &= ~0x100;
                result.adId_ = 0L;
                return this;
            }

            public boolean hasAdId() {
                return result.hasAdId();
            }

            public long getAdId() {
                return result.getAdId();
            }

            public Builder setIndex(long value) {
                result.bitField0_ |= 0x200;
                result.index_ = value;
                return this;
            }

            public Builder clearIndex() {
                result.bitField0_ &= ~0x200;
                result.index_ = 0L;
                return this;
            }

            public boolean hasIndex() {
                return result.hasIndex();
            }

            public long getIndex() {
                return result.getIndex();
            }

            public Builder setIndexType(int value) {
                result.bitField0_ |= 0x400;
                result.indexType_ = value;
                return this;
            }

            public Builder clearIndexType() {
                result.bitField0_ &= ~0x400;
                result.indexType_ = 0;
                return this;
            }

            public boolean hasIndexType() {
                return result.hasIndexType();
            }

            public int getIndexType() {
                return result.getIndexType();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public ThirdAdControl build() {
                ThirdAdControl built = new ThirdAdControl();
                built.bitField0_ = result.bitField0_;
                built.adPosition_ = result.adPosition_;
                built.partener_ = result.partener_;
                built.showType_ = result.showType_;
                built.partenerId_ = result.partenerId_;
                built.appId_ = result.appId_;
                built.adStyle_ = result.adStyle_;
                built.adStatShowParams_ = result.adStatShowParams_;
                built.adStatClickParams_ = result.adStatClickParams_;
                built.adId_ = result.adId_;
                built.index_ = result.index_;
                built.indexType_ = result.indexType_;
                return built;
            }

            public ThirdAdControl buildPartial() {
                return build();
            }
        }
    }

    /** AdAvatarDetail */
    public static final class AdAvatarDetail {
        private static final AdAvatarDetail DEFAULT_INSTANCE = new AdAvatarDetail();

        private int bitField0_;
        private AdPositionStat posStat_ = AdPositionStat.AD_UNAVAILABLE;
        private AdAvatarDescription adAvatarDescription_ = null;

        private AdAvatarDetail() {
        }

        public static AdAvatarDetail getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public AdAvatarDetail getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasPosStat() {
            return (bitField0_ & 0x1) != 0;
        }

        public AdPositionStat getPosStat() {
            return posStat_;
        }

        public boolean hasAdAvatarDescription() {
            return (bitField0_ & 0x2) != 0;
        }

        public AdAvatarDescription getAdAvatarDescription() {
            return adAvatarDescription_ == null ? AdAvatarDescription.getDefaultInstance() : adAvatarDescription_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasPosStat()) {
                output.writeEnum(1, getPosStat().getNumber());
            }
            if (hasAdAvatarDescription()) {
                output.writeBytes(2, ByteString.copyFrom(getAdAvatarDescription().toByteArray()));
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static AdAvatarDetail parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static AdAvatarDetail parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static AdAvatarDetail parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 8: {
                        AdPositionStat value = AdPositionStat.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setPosStat(value);
                        }
                        break;
                    }
                    case 18:
                        builder.setAdAvatarDescription(AdAvatarDescription.parseFrom(input.readBytes()));
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(AdAvatarDetail prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private AdAvatarDetail result = new AdAvatarDetail();

            private Builder() {
            }

            public Builder mergeFrom(AdAvatarDetail other) {
                if (other.hasPosStat()) {
                    setPosStat(other.getPosStat());
                }
                if (other.hasAdAvatarDescription()) {
                    setAdAvatarDescription(other.getAdAvatarDescription());
                }
                return this;
            }

            public Builder setPosStat(AdPositionStat value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x1;
                result.posStat_ = value;
                return this;
            }

            public Builder clearPosStat() {
                result.bitField0_ &= ~0x1;
                result.posStat_ = AdPositionStat.AD_UNAVAILABLE;
                return this;
            }

            public boolean hasPosStat() {
                return result.hasPosStat();
            }

            public AdPositionStat getPosStat() {
                return result.getPosStat();
            }

            public Builder setAdAvatarDescription(AdAvatarDescription value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x2;
                result.adAvatarDescription_ = value;
                return this;
            }

            public Builder setAdAvatarDescription(AdAvatarDescription.Builder builder) {
                return setAdAvatarDescription(builder.build());
            }

            public Builder clearAdAvatarDescription() {
                result.bitField0_ &= ~0x2;
                result.adAvatarDescription_ = null;
                return this;
            }

            public boolean hasAdAvatarDescription() {
                return result.hasAdAvatarDescription();
            }

            public AdAvatarDescription getAdAvatarDescription() {
                return result.getAdAvatarDescription();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public AdAvatarDetail build() {
                AdAvatarDetail built = new AdAvatarDetail();
                built.bitField0_ = result.bitField0_;
                built.posStat_ = result.posStat_;
                built.adAvatarDescription_ = result.adAvatarDescription_;
                return built;
            }

            public AdAvatarDetail buildPartial() {
                return build();
            }
        }
    }

    /** AdAvatarDescription */
    public static final class AdAvatarDescription {
        private static final AdAvatarDescription DEFAULT_INSTANCE = new AdAvatarDescription();

        private int bitField0_;
        private long adId_ = 0L;
        private AdShowType showType_ = AdShowType.SPLASH_IMAGE;
        private List<Sentence> sentences_ = Collections.emptyList();
        private Clothing clothing_ = null;
        private Property property_ = null;

        private AdAvatarDescription() {
        }

        public static AdAvatarDescription getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public AdAvatarDescription getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasAdId() {
            return (bitField0_ & 0x1) != 0;
        }

        public long getAdId() {
            return adId_;
        }

        public boolean hasShowType() {
            return (bitField0_ & 0x2) != 0;
        }

        public AdShowType getShowType() {
            return showType_;
        }

        public List<Sentence> getSentencesList() {
            return sentences_;
        }

        public int getSentencesCount() {
            return sentences_.size();
        }

        public Sentence getSentences(int index) {
            return sentences_.get(index);
        }

        public boolean hasClothing() {
            return (bitField0_ & 0x8) != 0;
        }

        public Clothing getClothing() {
            return clothing_ == null ? Clothing.getDefaultInstance() : clothing_;
        }

        public boolean hasProperty() {
            return (bitField0_ & 0x10) != 0;
        }

        public Property getProperty() {
            return property_ == null ? Property.getDefaultInstance() : property_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasAdId()) {
                output.writeInt64(1, getAdId());
            }
            if (hasShowType()) {
                output.writeEnum(2, getShowType().getNumber());
            }
            for (Sentence item : sentences_) {
                output.writeBytes(3, ByteString.copyFrom(item.toByteArray()));
            }
            if (hasClothing()) {
                output.writeBytes(4, ByteString.copyFrom(getClothing().toByteArray()));
            }
            if (hasProperty()) {
                output.writeBytes(5, ByteString.copyFrom(getProperty().toByteArray()));
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static AdAvatarDescription parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static AdAvatarDescription parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static AdAvatarDescription parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 8:
                        builder.setAdId(input.readInt64());
                        break;
                    case 16: {
                        AdShowType value = AdShowType.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setShowType(value);
                        }
                        break;
                    }
                    case 26:
                        builder.addSentences(Sentence.parseFrom(input.readBytes()));
                        break;
                    case 34:
                        builder.setClothing(Clothing.parseFrom(input.readBytes()));
                        break;
                    case 42:
                        builder.setProperty(Property.parseFrom(input.readBytes()));
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(AdAvatarDescription prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private AdAvatarDescription result = new AdAvatarDescription();

            private Builder() {
            }

            public Builder mergeFrom(AdAvatarDescription other) {
                if (other.hasAdId()) {
                    setAdId(other.getAdId());
                }
                if (other.hasShowType()) {
                    setShowType(other.getShowType());
                }
                addAllSentences(other.getSentencesList());
                if (other.hasClothing()) {
                    setClothing(other.getClothing());
                }
                if (other.hasProperty()) {
                    setProperty(other.getProperty());
                }
                return this;
            }

            public Builder setAdId(long value) {
                result.bitField0_ |= 0x1;
                result.adId_ = value;
                return this;
            }

            public Builder clearAdId() {
                result.bitField0_ &= ~0x1;
                result.adId_ = 0L;
                return this;
            }

            public boolean hasAdId() {
                return result.hasAdId();
            }

            public long getAdId() {
                return result.getAdId();
            }

            public Builder setShowType(AdShowType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x2;
                result.showType_ = value;
                return this;
            }

            public Builder clearShowType() {
                result.bitField0_ &= ~0x2;
                result.showType_ = AdShowType.SPLASH_IMAGE;
                return this;
            }

            public boolean hasShowType() {
                return result.hasShowType();
            }

            public AdShowType getShowType() {
                return result.getShowType();
            }

            private void ensureSentences() {
                if (!(result.sentences_ instanceof ArrayList)) {
                    result.sentences_ = new ArrayList<Sentence>(result.sentences_);
                }
            }

            public Builder addSentences(Sentence value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSentences();
                result.sentences_.add(value);
                return this;
            }

            public Builder addAllSentences(Iterable<? extends Sentence> values) {
                ensureSentences();
                for (Sentence value : values) {
                    result.sentences_.add(value);
                }
                return this;
            }

            public Builder setSentences(int index, Sentence value) {
                ensureSentences();
                result.sentences_.set(index, value);
                return this;
            }

            public Builder clearSentences() {
                result.sentences_ = Collections.emptyList();
                return this;
            }

            public List<Sentence> getSentencesList() {
                return Collections.unmodifiableList(result.sentences_);
            }

            public int getSentencesCount() {
                return result.sentences_.size();
            }

            public Sentence getSentences(int index) {
                return result.sentences_.get(index);
            }

            public Builder setClothing(Clothing value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x8;
                result.clothing_ = value;
                return this;
            }

            public Builder setClothing(Clothing.Builder builder) {
                return setClothing(builder.build());
            }

            public Builder clearClothing() {
                result.bitField0_ &= ~0x8;
                result.clothing_ = null;
                return this;
            }

            public boolean hasClothing() {
                return result.hasClothing();
            }

            public Clothing getClothing() {
                return result.getClothing();
            }

            public Builder setProperty(Property value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x10;
                result.property_ = value;
                return this;
            }

            public Builder setProperty(Property.Builder builder) {
                return setProperty(builder.build());
            }

            public Builder clearProperty() {
                result.bitField0_ &= ~0x10;
                result.property_ = null;
                return this;
            }

            public boolean hasProperty() {
                return result.hasProperty();
            }

            public Property getProperty() {
                return result.getProperty();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public AdAvatarDescription build() {
                AdAvatarDescription built = new AdAvatarDescription();
                built.bitField0_ = result.bitField0_;
                built.adId_ = result.adId_;
                built.showType_ = result.showType_;
                built.sentences_ = Collections.unmodifiableList(new ArrayList<Sentence>(result.sentences_));
                built.clothing_ = result.clothing_;
                built.property_ = result.property_;
                return built;
            }

            public AdAvatarDescription buildPartial() {
                return build();
            }
        }
    }

    /** Sentence */
    public static final class Sentence {
        private static final Sentence DEFAULT_INSTANCE = new Sentence();

        private int bitField0_;
        private int sentenceId_ = 0;
        private int index_ = 0;
        private String content_ = "";
        private String skipUrl_ = "";
        private SkipType skipType_ = SkipType.SKIPIN;
        private String entryContent_ = "";
        private String showStaticsUrl_ = "";
        private String clickStaticsUrl_ = "";
        private String adStatShowParams_ = "";
        private String adStatClickParams_ = "";

        private Sentence() {
        }

        public static Sentence getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public Sentence getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasSentenceId() {
            return (bitField0_ & 0x1) != 0;
        }

        public int getSentenceId() {
            return sentenceId_;
        }

        public boolean hasIndex() {
            return (bitField0_ & 0x2) != 0;
        }

        public int getIndex() {
            return index_;
        }

        public boolean hasContent() {
            return (bitField0_ & 0x4) != 0;
        }

        public String getContent() {
            return content_;
        }

        public boolean hasSkipUrl() {
            return (bitField0_ & 0x8) != 0;
        }

        public String getSkipUrl() {
            return skipUrl_;
        }

        public boolean hasSkipType() {
            return (bitField0_ & 0x10) != 0;
        }

        public SkipType getSkipType() {
            return skipType_;
        }

        public boolean hasEntryContent() {
            return (bitField0_ & 0x20) != 0;
        }

        public String getEntryContent() {
            return entryContent_;
        }

        public boolean hasShowStaticsUrl() {
            return (bitField0_ & 0x40) != 0;
        }

        public String getShowStaticsUrl() {
            return showStaticsUrl_;
        }

        public boolean hasClickStaticsUrl() {
            return (bitField0_ & 0x80) != 0;
        }

        public String getClickStaticsUrl() {
            return clickStaticsUrl_;
        }

        public boolean hasAdStatShowParams() {
            return (bitField0_ & 0x100) != 0;
        }

        public String getAdStatShowParams() {
            return adStatShowParams_;
        }

        public boolean hasAdStatClickParams() {
            return (bitField0_ & 0x200) != 0;
        }

        public String getAdStatClickParams() {
            return adStatClickParams_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasSentenceId()) {
                output.writeInt32(1, getSentenceId());
            }
            if (hasIndex()) {
                output.writeInt32(2, getIndex());
            }
            if (hasContent()) {
                output.writeString(3, getContent());
            }
            if (hasSkipUrl()) {
                output.writeString(4, getSkipUrl());
            }
            if (hasSkipType()) {
                output.writeEnum(5, getSkipType().getNumber());
            }
            if (hasEntryContent()) {
                output.writeString(6, getEntryContent());
            }
            if (hasShowStaticsUrl()) {
                output.writeString(7, getShowStaticsUrl());
            }
            if (hasClickStaticsUrl()) {
                output.writeString(8, getClickStaticsUrl());
            }
            if (hasAdStatShowParams()) {
                output.writeString(9, getAdStatShowParams());
            }
            if (hasAdStatClickParams()) {
                output.writeString(10, getAdStatClickParams());
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static Sentence parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static Sentence parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static Sentence parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 8:
                        builder.setSentenceId(input.readInt32());
                        break;
                    case 16:
                        builder.setIndex(input.readInt32());
                        break;
                    case 26:
                        builder.setContent(input.readString());
                        break;
                    case 34:
                        builder.setSkipUrl(input.readString());
                        break;
                    case 40: {
                        SkipType value = SkipType.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setSkipType(value);
                        }
                        break;
                    }
                    case 50:
                        builder.setEntryContent(input.readString());
                        break;
                    case 58:
                        builder.setShowStaticsUrl(input.readString());
                        break;
                    case 66:
                        builder.setClickStaticsUrl(input.readString());
                        break;
                    case 74:
                        builder.setAdStatShowParams(input.readString());
                        break;
                    case 82:
                        builder.setAdStatClickParams(input.readString());
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Sentence prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private Sentence result = new Sentence();

            private Builder() {
            }

            public Builder mergeFrom(Sentence other) {
                if (other.hasSentenceId()) {
                    setSentenceId(other.getSentenceId());
                }
                if (other.hasIndex()) {
                    setIndex(other.getIndex());
                }
                if (other.hasContent()) {
                    setContent(other.getContent());
                }
                if (other.hasSkipUrl()) {
                    setSkipUrl(other.getSkipUrl());
                }
                if (other.hasSkipType()) {
                    setSkipType(other.getSkipType());
                }
                if (other.hasEntryContent()) {
                    setEntryContent(other.getEntryContent());
                }
                if (other.hasShowStaticsUrl()) {
                    setShowStaticsUrl(other.getShowStaticsUrl());
                }
                if (other.hasClickStaticsUrl()) {
                    setClickStaticsUrl(other.getClickStaticsUrl());
                }
                if (other.hasAdStatShowParams()) {
                    setAdStatShowParams(other.getAdStatShowParams());
                }
                if (other.hasAdStatClickParams()) {
                    setAdStatClickParams(other.getAdStatClickParams());
                }
                return this;
            }

            public Builder setSentenceId(int value) {
                result.bitField0_ |= 0x1;
                result.sentenceId_ = value;
                return this;
            }

            public Builder clearSentenceId() {
                result.bitField0_ &= ~0x1;
                result.sentenceId_ = 0;
                return this;
            }

            public boolean hasSentenceId() {
                return result.hasSentenceId();
            }

            public int getSentenceId() {
                return result.getSentenceId();
            }

            public Builder setIndex(int value) {
                result.bitField0_ |= 0x2;
                result.index_ = value;
                return this;
            }

            public Builder clearIndex() {
                result.bitField0_ &= ~0x2;
                result.index_ = 0;
                return this;
            }

            public boolean hasIndex() {
                return result.hasIndex();
            }

            public int getIndex() {
                return result.getIndex();
            }

            public Builder setContent(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x4;
                result.content_ = value;
                return this;
            }

            public Builder clearContent() {
                result.bitField0_ &= ~0x4;
                result.content_ = "";
                return this;
            }

            public boolean hasContent() {
                return result.hasContent();
            }

            public String getContent() {
                return result.getContent();
            }

            public Builder setSkipUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x8;
                result.skipUrl_ = value;
                return this;
            }

            public Builder clearSkipUrl() {
                result.bitField0_ &= ~0x8;
                result.skipUrl_ = "";
                return this;
            }

            public boolean hasSkipUrl() {
                return result.hasSkipUrl();
            }

            public String getSkipUrl() {
                return result.getSkipUrl();
            }

            public Builder setSkipType(SkipType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x10;
                result.skipType_ = value;
                return this;
            }

            public Builder clearSkipType() {
                result.bitField0_ &= ~0x10;
                result.skipType_ = SkipType.SKIPIN;
                return this;
            }

            public boolean hasSkipType() {
                return result.hasSkipType();
            }

            public SkipType getSkipType() {
                return result.getSkipType();
            }

            public Builder setEntryContent(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x20;
                result.entryContent_ = value;
                return this;
            }

            public Builder clearEntryContent() {
                result.bitField0_ &= ~0x20;
                result.entryContent_ = "";
                return this;
            }

            public boolean hasEntryContent() {
                return result.hasEntryContent();
            }

            public String getEntryContent() {
                return result.getEntryContent();
            }

            public Builder setShowStaticsUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x40;
                result.showStaticsUrl_ = value;
                return this;
            }

            public Builder clearShowStaticsUrl() {
                result.bitField0_ &= ~0x40;
                result.showStaticsUrl_ = "";
                return this;
            }

            public boolean hasShowStaticsUrl() {
                return result.hasShowStaticsUrl();
            }

            public String getShowStaticsUrl() {
                return result.getShowStaticsUrl();
            }

            public Builder setClickStaticsUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x80;
                result.clickStaticsUrl_ = value;
                return this;
            }

            public Builder clearClickStaticsUrl() {
                result.bitField0_ &= ~0x80;
                result.clickStaticsUrl_ = "";
                return this;
            }

            public boolean hasClickStaticsUrl() {
                return result.hasClickStaticsUrl();
            }

            public String getClickStaticsUrl() {
                return result.getClickStaticsUrl();
            }

            public Builder setAdStatShowParams(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x100;
                result.adStatShowParams_ = value;
                return this;
            }

            public Builder clearAdStatShowParams() {
                result.bitField0_ &= ~0x100;
                result.adStatShowParams_ = "";
                return this;
            }

            public boolean hasAdStatShowParams() {
                return result.hasAdStatShowParams();
            }

            public String getAdStatShowParams() {
                return result.getAdStatShowParams();
            }

            public Builder setAdStatClickParams(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x200;
                result.adStatClickParams_ = value;
                return this;
            }

            public Builder clearAdStatClickParams() {
                result.bitField0_ &= ~0x200;
                result.adStatClickParams_ = "";
                return this;
            }

            public boolean hasAdStatClickParams() {
                return result.hasAdStatClickParams();
            }

            public String getAdStatClickParams() {
                return result.getAdStatClickParams();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public Sentence build() {
                Sentence built = new Sentence();
                built.bitField0_ = result.bitField0_;
                built.sentenceId_ = result.sentenceId_;
                built.index_ = result.index_;
                built.content_ = result.content_;
                built.skipUrl_ = result.skipUrl_;
                built.skipType_ = result.skipType_;
                built.entryContent_ = result.entryContent_;
                built.showStaticsUrl_ = result.showStaticsUrl_;
                built.clickStaticsUrl_ = result.clickStaticsUrl_;
                built.adStatShowParams_ = result.adStatShowParams_;
                built.adStatClickParams_ = result.adStatClickParams_;
                return built;
            }

            public Sentence buildPartial() {
                return build();
            }
        }
    }

    /** Clothing */
    public static final class Clothing {
        private static final Clothing DEFAULT_INSTANCE = new Clothing();

        private int bitField0_;
        private ImageInfo imageInfo_ = null;
        private String showStaticsUrl_ = "";
        private String adStatShowParams_ = "";

        private Clothing() {
        }

        public static Clothing getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public Clothing getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasImageInfo() {
            return (bitField0_ & 0x1) != 0;
        }

        public ImageInfo getImageInfo() {
            return imageInfo_ == null ? ImageInfo.getDefaultInstance() : imageInfo_;
        }

        public boolean hasShowStaticsUrl() {
            return (bitField0_ & 0x2) != 0;
        }

        public String getShowStaticsUrl() {
            return showStaticsUrl_;
        }

        public boolean hasAdStatShowParams() {
            return (bitField0_ & 0x4) != 0;
        }

        public String getAdStatShowParams() {
            return adStatShowParams_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasImageInfo()) {
                output.writeBytes(1, ByteString.copyFrom(getImageInfo().toByteArray()));
            }
            if (hasShowStaticsUrl()) {
                output.writeString(2, getShowStaticsUrl());
            }
            if (hasAdStatShowParams()) {
                output.writeString(3, getAdStatShowParams());
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static Clothing parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static Clothing parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static Clothing parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 10:
                        builder.setImageInfo(ImageInfo.parseFrom(input.readBytes()));
                        break;
                    case 18:
                        builder.setShowStaticsUrl(input.readString());
                        break;
                    case 26:
                        builder.setAdStatShowParams(input.readString());
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Clothing prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private Clothing result = new Clothing();

            private Builder() {
            }

            public Builder mergeFrom(Clothing other) {
                if (other.hasImageInfo()) {
                    setImageInfo(other.getImageInfo());
                }
                if (other.hasShowStaticsUrl()) {
                    setShowStaticsUrl(other.getShowStaticsUrl());
                }
                if (other.hasAdStatShowParams()) {
                    setAdStatShowParams(other.getAdStatShowParams());
                }
                return this;
            }

            public Builder setImageInfo(ImageInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x1;
                result.imageInfo_ = value;
                return this;
            }

            public Builder setImageInfo(ImageInfo.Builder builder) {
                return setImageInfo(builder.build());
            }

            public Builder clearImageInfo() {
                result.bitField0_ &= ~0x1;
                result.imageInfo_ = null;
                return this;
            }

            public boolean hasImageInfo() {
                return result.hasImageInfo();
            }

            public ImageInfo getImageInfo() {
                return result.getImageInfo();
            }

            public Builder setShowStaticsUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x2;
                result.showStaticsUrl_ = value;
                return this;
            }

            public Builder clearShowStaticsUrl() {
                result.bitField0_ &= ~0x2;
                result.showStaticsUrl_ = "";
                return this;
            }

            public boolean hasShowStaticsUrl() {
                return result.hasShowStaticsUrl();
            }

            public String getShowStaticsUrl() {
                return result.getShowStaticsUrl();
            }

            public Builder setAdStatShowParams(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x4;
                result.adStatShowParams_ = value;
                return this;
            }

            public Builder clearAdStatShowParams() {
                result.bitField0_ &= ~0x4;
                result.adStatShowParams_ = "";
                return this;
            }

            public boolean hasAdStatShowParams() {
                return result.hasAdStatShowParams();
            }

            public String getAdStatShowParams() {
                return result.getAdStatShowParams();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public Clothing build() {
                Clothing built = new Clothing();
                built.bitField0_ = result.bitField0_;
                built.imageInfo_ = result.imageInfo_;
                built.showStaticsUrl_ = result.showStaticsUrl_;
                built.adStatShowParams_ = result.adStatShowParams_;
                return built;
            }

            public Clothing buildPartial() {
                return build();
            }
        }
    }

    /** Property */
    public static final class Property {
        private static final Property DEFAULT_INSTANCE = new Property();

        private int bitField0_;
        private int clickX_ = 0;
        private int clickY_ = 0;
        private int clickW_ = 0;
        private int clickH_ = 0;
        private int imgX_ = 0;
        private int imgY_ = 0;
        private String skipUrl_ = "";
        private SkipType skipType_ = SkipType.SKIPIN;
        private ImageInfo imageInfo_ = null;
        private ImageLevel imageLevel_ = ImageLevel.LEVEL_TOP;
        private String clickStaticsUrl_ = "";
        private String showStaticsUrl_ = "";
        private String adStatShowParams_ = "";
        private String adStatClickParams_ = "";

        private Property() {
        }

        public static Property getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public Property getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasClickX() {
            return (bitField0_ & 0x1) != 0;
        }

        public int getClickX() {
            return clickX_;
        }

        public boolean hasClickY() {
            return (bitField0_ & 0x2) != 0;
        }

        public int getClickY() {
            return clickY_;
        }

        public boolean hasClickW() {
            return (bitField0_ & 0x4) != 0;
        }

        public int getClickW() {
            return clickW_;
        }

        public boolean hasClickH() {
            return (bitField0_ & 0x8) != 0;
        }

        public int getClickH() {
            return clickH_;
        }

        public boolean hasImgX() {
            return (bitField0_ & 0x10) != 0;
        }

        public int getImgX() {
            return imgX_;
        }

        public boolean hasImgY() {
            return (bitField0_ & 0x20) != 0;
        }

        public int getImgY() {
            return imgY_;
        }

        public boolean hasSkipUrl() {
            return (bitField0_ & 0x40) != 0;
        }

        public String getSkipUrl() {
            return skipUrl_;
        }

        public boolean hasSkipType() {
            return (bitField0_ & 0x80) != 0;
        }

        public SkipType getSkipType() {
            return skipType_;
        }

        public boolean hasImageInfo() {
            return (bitField0_ & 0x100) != 0;
        }

        public ImageInfo getImageInfo() {
            return imageInfo_ == null ? ImageInfo.getDefaultInstance() : imageInfo_;
        }

        public boolean hasImageLevel() {
            return (bitField0_ & 0x200) != 0;
        }

        public ImageLevel getImageLevel() {
            return imageLevel_;
        }

        public boolean hasClickStaticsUrl() {
            return (bitField0_ & 0x400) != 0;
        }

        public String getClickStaticsUrl() {
            return clickStaticsUrl_;
        }

        public boolean hasShowStaticsUrl() {
            return (bitField0_ & 0x800) != 0;
        }

        public String getShowStaticsUrl() {
            return showStaticsUrl_;
        }

        public boolean hasAdStatShowParams() {
            return (bitField0_ & 0x1000) != 0;
        }

        public String getAdStatShowParams() {
            return adStatShowParams_;
        }

        public boolean hasAdStatClickParams() {
            return (bitField0_ & 0x2000) != 0;
        }

        public String getAdStatClickParams() {
            return adStatClickParams_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasClickX()) {
                output.writeInt32(1, getClickX());
            }
            if (hasClickY()) {
                output.writeInt32(2, getClickY());
            }
            if (hasClickW()) {
                output.writeInt32(3, getClickW());
            }
            if (hasClickH()) {
                output.writeInt32(4, getClickH());
            }
            if (hasImgX()) {
                output.writeInt32(5, getImgX());
            }
            if (hasImgY()) {
                output.writeInt32(6, getImgY());
            }
            if (hasSkipUrl()) {
                output.writeString(7, getSkipUrl());
            }
            if (hasSkipType()) {
                output.writeEnum(8, getSkipType().getNumber());
            }
            if (hasImageInfo()) {
                output.writeBytes(9, ByteString.copyFrom(getImageInfo().toByteArray()));
            }
            if (hasImageLevel()) {
                output.writeEnum(10, getImageLevel().getNumber());
            }
            if (hasClickStaticsUrl()) {
                output.writeString(11, getClickStaticsUrl());
            }
            if (hasShowStaticsUrl()) {
                output.writeString(12, getShowStaticsUrl());
            }
            if (hasAdStatShowParams()) {
                output.writeString(13, getAdStatShowParams());
            }
            if (hasAdStatClickParams()) {
                output.writeString(14, getAdStatClickParams());
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static Property parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static Property parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static Property parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 8:
                        builder.setClickX(input.readInt32());
                        break;
                    case 16:
                        builder.setClickY(input.readInt32());
                        break;
                    case 24:
                        builder.setClickW(input.readInt32());
                        break;
                    case 32:
                        builder.setClickH(input.readInt32());
                        break;
                    case 40:
                        builder.setImgX(input.readInt32());
                        break;
                    case 48:
                        builder.setImgY(input.readInt32());
                        break;
                    case 58:
                        builder.setSkipUrl(input.readString());
                        break;
                    case 64: {
                        SkipType value = SkipType.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setSkipType(value);
                        }
                        break;
                    }
                    case 74:
                        builder.setImageInfo(ImageInfo.parseFrom(input.readBytes()));
                        break;
                    case 80: {
                        ImageLevel value = ImageLevel.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setImageLevel(value);
                        }
                        break;
                    }
                    case 90:
                        builder.setClickStaticsUrl(input.readString());
                        break;
                    case 98:
                        builder.setShowStaticsUrl(input.readString());
                        break;
                    case 106:
                        builder.setAdStatShowParams(input.readString());
                        break;
                    case 114:
                        builder.setAdStatClickParams(input.readString());
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Property prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private Property result = new Property();

            private Builder() {
            }

            public Builder mergeFrom(Property other) {
                if (other.hasClickX()) {
                    setClickX(other.getClickX());
                }
                if (other.hasClickY()) {
                    setClickY(other.getClickY());
                }
                if (other.hasClickW()) {
                    setClickW(other.getClickW());
                }
                if (other.hasClickH()) {
                    setClickH(other.getClickH());
                }
                if (other.hasImgX()) {
                    setImgX(other.getImgX());
                }
                if (other.hasImgY()) {
                    setImgY(other.getImgY());
                }
                if (other.hasSkipUrl()) {
                    setSkipUrl(other.getSkipUrl());
                }
                if (other.hasSkipType()) {
                    setSkipType(other.getSkipType());
                }
                if (other.hasImageInfo()) {
                    setImageInfo(other.getImageInfo());
                }
                if (other.hasImageLevel()) {
                    setImageLevel(other.getImageLevel());
                }
                if (other.hasClickStaticsUrl()) {
                    setClickStaticsUrl(other.getClickStaticsUrl());
                }
                if (other.hasShowStaticsUrl()) {
                    setShowStaticsUrl(other.getShowStaticsUrl());
                }
                if (other.hasAdStatShowParams()) {
                    setAdStatShowParams(other.getAdStatShowParams());
                }
                if (other.hasAdStatClickParams()) {
                    setAdStatClickParams(other.getAdStatClickParams());
                }
                return this;
            }

            public Builder setClickX(int value) {
                result.bitField0_ |= 0x1;
                result.clickX_ = value;
                return this;
            }

            public Builder clearClickX() {
                result.bitField0_ &= ~0x1;
                result.clickX_ = 0;
                return this;
            }

            public boolean hasClickX() {
                return result.hasClickX();
            }

            public int getClickX() {
                return result.getClickX();
            }

            public Builder setClickY(int value) {
                result.bitField0_ |= 0x2;
                result.clickY_ = value;
                return this;
            }

            public Builder clearClickY() {
                result.bitField0_ &= ~0x2;
                result.clickY_ = 0;
                return this;
            }

            public boolean hasClickY() {
                return result.hasClickY();
            }

            public int getClickY() {
                return result.getClickY();
            }

            public Builder setClickW(int value) {
                result.bitField0_ |= 0x4;
                result.clickW_ = value;
                return this;
            }

            public Builder clearClickW() {
                result.bitField0_ &= ~0x4;
                result.clickW_ = 0;
                return this;
            }

            public boolean hasClickW() {
                return result.hasClickW();
            }

            public int getClickW() {
                return result.getClickW();
            }

            public Builder setClickH(int value) {
                result.bitField0_ |= 0x8;
                result.clickH_ = value;
                return this;
            }

            public Builder clearClickH() {
                result.bitField0_ &= ~0x8;
                result.clickH_ = 0;
                return this;
            }

            public boolean hasClickH() {
                return result.hasClickH();
            }

            public int getClickH() {
                return result.getClickH();
            }

            public Builder setImgX(int value) {
                result.bitField0_ |= 0x10;
                result.imgX_ = value;
                return this;
            }

            public Builder clearImgX() {
                result.bitField0_ &= ~0x10;
                result.imgX_ = 0;
                return this;
            }

            public boolean hasImgX() {
                return result.hasImgX();
            }

            public int getImgX() {
                return result.getImgX();
            }

            public Builder setImgY(int value) {
                result.bitField0_ |= 0x20;
                result.imgY_ = value;
                return this;
            }

            public Builder clearImgY() {
                result.bitField0_ &= ~0x20;
                result.imgY_ = 0;
                return this;
            }

            public boolean hasImgY() {
                return result.hasImgY();
            }

            public int getImgY() {
                return result.getImgY();
            }

            public Builder setSkipUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x40;
                result.skipUrl_ = value;
                return this;
            }

            public Builder clearSkipUrl() {
                result.bitField0_ &= ~0x40;
                result.skipUrl_ = "";
                return this;
            }

            public boolean hasSkipUrl() {
                return result.hasSkipUrl();
            }

            public String getSkipUrl() {
                return result.getSkipUrl();
            }

            public Builder setSkipType(SkipType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x80;
                result.skipType_ = value;
                return this;
            }

            public Builder clearSkipType() {
                result.bitField0_ &= ~0x80;
                result.skipType_ = SkipType.SKIPIN;
                return this;
            }

            public boolean hasSkipType() {
                return result.hasSkipType();
            }

            public SkipType getSkipType() {
                return result.getSkipType();
            }

            public Builder setImageInfo(ImageInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x100;
                result.imageInfo_ = value;
                return this;
            }

            public Builder setImageInfo(ImageInfo.Builder builder) {
                return setImageInfo(builder.build());
            }

            public Builder clearImageInfo() {
                result.bitField0_ &= ~0x100;
                result.imageInfo_ = null;
                return this;
            }

            public boolean hasImageInfo() {
                return result.hasImageInfo();
            }

            public ImageInfo getImageInfo() {
                return result.getImageInfo();
            }

            public Builder setImageLevel(ImageLevel value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x200;
                result.imageLevel_ = value;
                return this;
            }

            public Builder clearImageLevel() {
                result.bitField0_ &= ~0x200;
                result.imageLevel_ = ImageLevel.LEVEL_TOP;
                return this;
            }

            public boolean hasImageLevel() {
                return result.hasImageLevel();
            }

            public ImageLevel getImageLevel() {
                return result.getImageLevel();
            }

            public Builder setClickStaticsUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x400;
                result.clickStaticsUrl_ = value;
                return this;
            }

            public Builder clearClickStaticsUrl() {
                result.bitField0_ &= ~0x400;
                result.clickStaticsUrl_ = "";
                return this;
            }

            public boolean hasClickStaticsUrl() {
                return result.hasClickStaticsUrl();
            }

            public String getClickStaticsUrl() {
                return result.getClickStaticsUrl();
            }

            public Builder setShowStaticsUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x800;
                result.showStaticsUrl_ = value;
                return this;
            }

            public Builder clearShowStaticsUrl() {
                result.bitField0_ &= ~0x800;
                result.showStaticsUrl_ = "";
                return this;
            }

            public boolean hasShowStaticsUrl() {
                return result.hasShowStaticsUrl();
            }

            public String getShowStaticsUrl() {
                return result.getShowStaticsUrl();
            }

            public Builder setAdStatShowParams(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x1000;
                result.adStatShowParams_ = value;
                return this;
            }

            public Builder clearAdStatShowParams() {
                result.bitField0_ &= ~0x1000;
                result.adStatShowParams_ = "";
                return this;
            }

            public boolean hasAdStatShowParams() {
                return result.hasAdStatShowParams();
            }

            public String getAdStatShowParams() {
                return result.getAdStatShowParams();
            }

            public Builder setAdStatClickParams(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x2000;
                result.adStatClickParams_ = value;
                return this;
            }

            public Builder clearAdStatClickParams() {
                result.bitField0_ &= ~0x2000;
                result.adStatClickParams_ = "";
                return this;
            }

            public boolean hasAdStatClickParams() {
                return result.hasAdStatClickParams();
            }

            public String getAdStatClickParams() {
                return result.getAdStatClickParams();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public Property build() {
                Property built = new Property();
                built.bitField0_ = result.bitField0_;
                built.clickX_ = result.clickX_;
                built.clickY_ = result.clickY_;
                built.clickW_ = result.clickW_;
                built.clickH_ = result.clickH_;
                built.imgX_ = result.imgX_;
                built.imgY_ = result.imgY_;
                built.skipUrl_ = result.skipUrl_;
                built.skipType_ = result.skipType_;
                built.imageInfo_ = result.imageInfo_;
                built.imageLevel_ = result.imageLevel_;
                built.clickStaticsUrl_ = result.clickStaticsUrl_;
                built.showStaticsUrl_ = result.showStaticsUrl_;
                built.adStatShowParams_ = result.adStatShowParams_;
                built.adStatClickParams_ = result.adStatClickParams_;
                return built;
            }

            public Property buildPartial() {
                return build();
            }
        }
    }

    /** AdBackgroundDetail */
    public static final class AdBackgroundDetail {
        private static final AdBackgroundDetail DEFAULT_INSTANCE = new AdBackgroundDetail();

        private int bitField0_;
        private AdPositionStat posStat_ = AdPositionStat.AD_UNAVAILABLE;
        private AdBackgroundDescription adBackgroundDescription_ = null;

        private AdBackgroundDetail() {
        }

        public static AdBackgroundDetail getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public AdBackgroundDetail getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasPosStat() {
            return (bitField0_ & 0x1) != 0;
        }

        public AdPositionStat getPosStat() {
            return posStat_;
        }

        public boolean hasAdBackgroundDescription() {
            return (bitField0_ & 0x2) != 0;
        }

        public AdBackgroundDescription getAdBackgroundDescription() {
            return adBackgroundDescription_ == null ? AdBackgroundDescription.getDefaultInstance() : adBackgroundDescription_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasPosStat()) {
                output.writeEnum(1, getPosStat().getNumber());
            }
            if (hasAdBackgroundDescription()) {
                output.writeBytes(2, ByteString.copyFrom(getAdBackgroundDescription().toByteArray()));
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static AdBackgroundDetail parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static AdBackgroundDetail parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static AdBackgroundDetail parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 8: {
                        AdPositionStat value = AdPositionStat.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setPosStat(value);
                        }
                        break;
                    }
                    case 18:
                        builder.setAdBackgroundDescription(AdBackgroundDescription.parseFrom(input.readBytes()));
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(AdBackgroundDetail prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private AdBackgroundDetail result = new AdBackgroundDetail();

            private Builder() {
            }

            public Builder mergeFrom(AdBackgroundDetail other) {
                if (other.hasPosStat()) {
                    setPosStat(other.getPosStat());
                }
                if (other.hasAdBackgroundDescription()) {
                    setAdBackgroundDescription(other.getAdBackgroundDescription());
                }
                return this;
            }

            public Builder setPosStat(AdPositionStat value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x1;
                result.posStat_ = value;
                return this;
            }

            public Builder clearPosStat() {
                result.bitField0_ &= ~0x1;
                result.posStat_ = AdPositionStat.AD_UNAVAILABLE;
                return this;
            }

            public boolean hasPosStat() {
                return result.hasPosStat();
            }

            public AdPositionStat getPosStat() {
                return result.getPosStat();
            }

            public Builder setAdBackgroundDescription(AdBackgroundDescription value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x2;
                result.adBackgroundDescription_ = value;
                return this;
            }

            public Builder setAdBackgroundDescription(AdBackgroundDescription.Builder builder) {
                return setAdBackgroundDescription(builder.build());
            }

            public Builder clearAdBackgroundDescription() {
                result.bitField0_ &= ~0x2;
                result.adBackgroundDescription_ = null;
                return this;
            }

            public boolean hasAdBackgroundDescription() {
                return result.hasAdBackgroundDescription();
            }

            public AdBackgroundDescription getAdBackgroundDescription() {
                return result.getAdBackgroundDescription();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public AdBackgroundDetail build() {
                AdBackgroundDetail built = new AdBackgroundDetail();
                built.bitField0_ = result.bitField0_;
                built.posStat_ = result.posStat_;
                built.adBackgroundDescription_ = result.adBackgroundDescription_;
                return built;
            }

            public AdBackgroundDetail buildPartial() {
                return build();
            }
        }
    }

    /** AdBackgroundDescription */
    public static final class AdBackgroundDescription {
        private static final AdBackgroundDescription DEFAULT_INSTANCE = new AdBackgroundDescription();

        private int bitField0_;
        private ImageInfo imageInfo_ = null;
        private ImageInfo blurImageInfo_ = null;
        private NetTypeDownload netType_ = NetTypeDownload.ONLY_WIFI;
        private String showStaticsUrl_ = "";
        private String adStatShowParams_ = "";
        private long adId_ = 0L;

        private AdBackgroundDescription() {
        }

        public static AdBackgroundDescription getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public AdBackgroundDescription getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasImageInfo() {
            return (bitField0_ & 0x1) != 0;
        }

        public ImageInfo getImageInfo() {
            return imageInfo_ == null ? ImageInfo.getDefaultInstance() : imageInfo_;
        }

        public boolean hasBlurImageInfo() {
            return (bitField0_ & 0x2) != 0;
        }

        public ImageInfo getBlurImageInfo() {
            return blurImageInfo_ == null ? ImageInfo.getDefaultInstance() : blurImageInfo_;
        }

        public boolean hasNetType() {
            return (bitField0_ & 0x4) != 0;
        }

        public NetTypeDownload getNetType() {
            return netType_;
        }

        public boolean hasShowStaticsUrl() {
            return (bitField0_ & 0x8) != 0;
        }

        public String getShowStaticsUrl() {
            return showStaticsUrl_;
        }

        public boolean hasAdStatShowParams() {
            return (bitField0_ & 0x10) != 0;
        }

        public String getAdStatShowParams() {
            return adStatShowParams_;
        }

        public boolean hasAdId() {
            return (bitField0_ & 0x20) != 0;
        }

        public long getAdId() {
            return adId_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasImageInfo()) {
                output.writeBytes(1, ByteString.copyFrom(getImageInfo().toByteArray()));
            }
            if (hasBlurImageInfo()) {
                output.writeBytes(2, ByteString.copyFrom(getBlurImageInfo().toByteArray()));
            }
            if (hasNetType()) {
                output.writeEnum(3, getNetType().getNumber());
            }
            if (hasShowStaticsUrl()) {
                output.writeString(4, getShowStaticsUrl());
            }
            if (hasAdStatShowParams()) {
                output.writeString(5, getAdStatShowParams());
            }
            if (hasAdId()) {
                output.writeInt64(6, getAdId());
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static AdBackgroundDescription parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static AdBackgroundDescription parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static AdBackgroundDescription parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 10:
                        builder.setImageInfo(ImageInfo.parseFrom(input.readBytes()));
                        break;
                    case 18:
                        builder.setBlurImageInfo(ImageInfo.parseFrom(input.readBytes()));
                        break;
                    case 24: {
                        NetTypeDownload value = NetTypeDownload.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setNetType(value);
                        }
                        break;
                    }
                    case 34:
                        builder.setShowStaticsUrl(input.readString());
                        break;
                    case 42:
                        builder.setAdStatShowParams(input.readString());
                        break;
                    case 48:
                        builder.setAdId(input.readInt64());
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(AdBackgroundDescription prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private AdBackgroundDescription result = new AdBackgroundDescription();

            private Builder() {
            }

            public Builder mergeFrom(AdBackgroundDescription other) {
                if (other.hasImageInfo()) {
                    setImageInfo(other.getImageInfo());
                }
                if (other.hasBlurImageInfo()) {
                    setBlurImageInfo(other.getBlurImageInfo());
                }
                if (other.hasNetType()) {
                    setNetType(other.getNetType());
                }
                if (other.hasShowStaticsUrl()) {
                    setShowStaticsUrl(other.getShowStaticsUrl());
                }
                if (other.hasAdStatShowParams()) {
                    setAdStatShowParams(other.getAdStatShowParams());
                }
                if (other.hasAdId()) {
                    setAdId(other.getAdId());
                }
                return this;
            }

            public Builder setImageInfo(ImageInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x1;
                result.imageInfo_ = value;
                return this;
            }

            public Builder setImageInfo(ImageInfo.Builder builder) {
                return setImageInfo(builder.build());
            }

            public Builder clearImageInfo() {
                result.bitField0_ &= ~0x1;
                result.imageInfo_ = null;
                return this;
            }

            public boolean hasImageInfo() {
                return result.hasImageInfo();
            }

            public ImageInfo getImageInfo() {
                return result.getImageInfo();
            }

            public Builder setBlurImageInfo(ImageInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x2;
                result.blurImageInfo_ = value;
                return this;
            }

            public Builder setBlurImageInfo(ImageInfo.Builder builder) {
                return setBlurImageInfo(builder.build());
            }

            public Builder clearBlurImageInfo() {
                result.bitField0_ &= ~0x2;
                result.blurImageInfo_ = null;
                return this;
            }

            public boolean hasBlurImageInfo() {
                return result.hasBlurImageInfo();
            }

            public ImageInfo getBlurImageInfo() {
                return result.getBlurImageInfo();
            }

            public Builder setNetType(NetTypeDownload value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x4;
                result.netType_ = value;
                return this;
            }

            public Builder clearNetType() {
                result.bitField0_ &= ~0x4;
                result.netType_ = NetTypeDownload.ONLY_WIFI;
                return this;
            }

            public boolean hasNetType() {
                return result.hasNetType();
            }

            public NetTypeDownload getNetType() {
                return result.getNetType();
            }

            public Builder setShowStaticsUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x8;
                result.showStaticsUrl_ = value;
                return this;
            }

            public Builder clearShowStaticsUrl() {
                result.bitField0_ &= ~0x8;
                result.showStaticsUrl_ = "";
                return this;
            }

            public boolean hasShowStaticsUrl() {
                return result.hasShowStaticsUrl();
            }

            public String getShowStaticsUrl() {
                return result.getShowStaticsUrl();
            }

            public Builder setAdStatShowParams(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x10;
                result.adStatShowParams_ = value;
                return this;
            }

            public Builder clearAdStatShowParams() {
                result.bitField0_ &= ~0x10;
                result.adStatShowParams_ = "";
                return this;
            }

            public boolean hasAdStatShowParams() {
                return result.hasAdStatShowParams();
            }

            public String getAdStatShowParams() {
                return result.getAdStatShowParams();
            }

            public Builder setAdId(long value) {
                result.bitField0_ |= 0x20;
                result.adId_ = value;
                return this;
            }

            public Builder clearAdId() {
                result.bitField0_ &= ~0x20;
                result.adId_ = 0L;
                return this;
            }

            public boolean hasAdId() {
                return result.hasAdId();
            }

            public long getAdId() {
                return result.getAdId();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public AdBackgroundDescription build() {
                AdBackgroundDescription built = new AdBackgroundDescription();
                built.bitField0_ = result.bitField0_;
                built.imageInfo_ = result.imageInfo_;
                built.blurImageInfo_ = result.blurImageInfo_;
                built.netType_ = result.netType_;
                built.showStaticsUrl_ = result.showStaticsUrl_;
                built.adStatShowParams_ = result.adStatShowParams_;
                built.adId_ = result.adId_;
                return built;
            }

            public AdBackgroundDescription buildPartial() {
                return build();
            }
        }
    }

    /** AdDiscourseCardDetail */
    public static final class AdDiscourseCardDetail {
        private static final AdDiscourseCardDetail DEFAULT_INSTANCE = new AdDiscourseCardDetail();

        private int bitField0_;
        private AdPositionStat posStat_ = AdPositionStat.AD_UNAVAILABLE;
        private AdDiscourseCardDescription adDiscourseCardDescription_ = null;

        private AdDiscourseCardDetail() {
        }

        public static AdDiscourseCardDetail getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public AdDiscourseCardDetail getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasPosStat() {
            return (bitField0_ & 0x1) != 0;
        }

        public AdPositionStat getPosStat() {
            return posStat_;
        }

        public boolean hasAdDiscourseCardDescription() {
            return (bitField0_ & 0x2) != 0;
        }

        public AdDiscourseCardDescription getAdDiscourseCardDescription() {
            return adDiscourseCardDescription_ == null ? AdDiscourseCardDescription.getDefaultInstance() : adDiscourseCardDescription_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasPosStat()) {
                output.writeEnum(1, getPosStat().getNumber());
            }
            if (hasAdDiscourseCardDescription()) {
                output.writeBytes(2, ByteString.copyFrom(getAdDiscourseCardDescription().toByteArray()));
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static AdDiscourseCardDetail parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static AdDiscourseCardDetail parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static AdDiscourseCardDetail parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 8: {
                        AdPositionStat value = AdPositionStat.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setPosStat(value);
                        }
                        break;
                    }
                    case 18:
                        builder.setAdDiscourseCardDescription(AdDiscourseCardDescription.parseFrom(input.readBytes()));
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(AdDiscourseCardDetail prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private AdDiscourseCardDetail result = new AdDiscourseCardDetail();

            private Builder() {
            }

            public Builder mergeFrom(AdDiscourseCardDetail other) {
                if (other.hasPosStat()) {
                    setPosStat(other.getPosStat());
                }
                if (other.hasAdDiscourseCardDescription()) {
                    setAdDiscourseCardDescription(other.getAdDiscourseCardDescription());
                }
                return this;
            }

            public Builder setPosStat(AdPositionStat value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x1;
                result.posStat_ = value;
                return this;
            }

            public Builder clearPosStat() {
                result.bitField0_ &= ~0x1;
                result.posStat_ = AdPositionStat.AD_UNAVAILABLE;
                return this;
            }

            public boolean hasPosStat() {
                return result.hasPosStat();
            }

            public AdPositionStat getPosStat() {
                return result.getPosStat();
            }

            public Builder setAdDiscourseCardDescription(AdDiscourseCardDescription value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x2;
                result.adDiscourseCardDescription_ = value;
                return this;
            }

            public Builder setAdDiscourseCardDescription(AdDiscourseCardDescription.Builder builder) {
                return setAdDiscourseCardDescription(builder.build());
            }

            public Builder clearAdDiscourseCardDescription() {
                result.bitField0_ &= ~0x2;
                result.adDiscourseCardDescription_ = null;
                return this;
            }

            public boolean hasAdDiscourseCardDescription() {
                return result.hasAdDiscourseCardDescription();
            }

            public AdDiscourseCardDescription getAdDiscourseCardDescription() {
                return result.getAdDiscourseCardDescription();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public AdDiscourseCardDetail build() {
                AdDiscourseCardDetail built = new AdDiscourseCardDetail();
                built.bitField0_ = result.bitField0_;
                built.posStat_ = result.posStat_;
                built.adDiscourseCardDescription_ = result.adDiscourseCardDescription_;
                return built;
            }

            public AdDiscourseCardDetail buildPartial() {
                return build();
            }
        }
    }

    /** AdDiscourseCardDescription */
    public static final class AdDiscourseCardDescription {
        private static final AdDiscourseCardDescription DEFAULT_INSTANCE = new AdDiscourseCardDescription();

        private int bitField0_;
        private long adId_ = 0L;
        private String clickUrl_ = "";
        private String showStaticsUrl_ = "";
        private String clickStaticsUrl_ = "";
        private String adStatShowParams_ = "";
        private String adStatClickParams_ = "";
        private SkipType skipType_ = SkipType.SKIPIN;
        private boolean isEject_ = false;
        private String urlName_ = "";
        private String adUtilDescription_ = "";
        private IconInfo iconInfo_ = null;

        private AdDiscourseCardDescription() {
        }

        public static AdDiscourseCardDescription getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public AdDiscourseCardDescription getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasAdId() {
            return (bitField0_ & 0x1) != 0;
        }

        public long getAdId() {
            return adId_;
        }

        public boolean hasClickUrl() {
            return (bitField0_ & 0x2) != 0;
        }

        public String getClickUrl() {
            return clickUrl_;
        }

        public boolean hasShowStaticsUrl() {
            return (bitField0_ & 0x4) != 0;
        }

        public String getShowStaticsUrl() {
            return showStaticsUrl_;
        }

        public boolean hasClickStaticsUrl() {
            return (bitField0_ & 0x8) != 0;
        }

        public String getClickStaticsUrl() {
            return clickStaticsUrl_;
        }

        public boolean hasAdStatShowParams() {
            return (bitField0_ & 0x10) != 0;
        }

        public String getAdStatShowParams() {
            return adStatShowParams_;
        }

        public boolean hasAdStatClickParams() {
            return (bitField0_ & 0x20) != 0;
        }

        public String getAdStatClickParams() {
            return adStatClickParams_;
        }

        public boolean hasSkipType() {
            return (bitField0_ & 0x40) != 0;
        }

        public SkipType getSkipType() {
            return skipType_;
        }

        public boolean hasIsEject() {
            return (bitField0_ & 0x80) != 0;
        }

        public boolean getIsEject() {
            return isEject_;
        }

        public boolean hasUrlName() {
            return (bitField0_ & 0x100) != 0;
        }

        public String getUrlName() {
            return urlName_;
        }

        public boolean hasAdUtilDescription() {
            return (bitField0_ & 0x200) != 0;
        }

        public String getAdUtilDescription() {
            return adUtilDescription_;
        }

        public boolean hasIconInfo() {
            return (bitField0_ & 0x400) != 0;
        }

        public IconInfo getIconInfo() {
            return iconInfo_ == null ? IconInfo.getDefaultInstance() : iconInfo_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasAdId()) {
                output.writeInt64(1, getAdId());
            }
            if (hasClickUrl()) {
                output.writeString(2, getClickUrl());
            }
            if (hasShowStaticsUrl()) {
                output.writeString(3, getShowStaticsUrl());
            }
            if (hasClickStaticsUrl()) {
                output.writeString(4, getClickStaticsUrl());
            }
            if (hasAdStatShowParams()) {
                output.writeString(5, getAdStatShowParams());
            }
            if (hasAdStatClickParams()) {
                output.writeString(6, getAdStatClickParams());
            }
            if (hasSkipType()) {
                output.writeEnum(7, getSkipType().getNumber());
            }
            if (hasIsEject()) {
                output.writeBool(8, getIsEject());
            }
            if (hasUrlName()) {
                output.writeString(9, getUrlName());
            }
            if (hasAdUtilDescription()) {
                output.writeString(10, getAdUtilDescription());
            }
            if (hasIconInfo()) {
                output.writeBytes(11, ByteString.copyFrom(getIconInfo().toByteArray()));
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static AdDiscourseCardDescription parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static AdDiscourseCardDescription parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static AdDiscourseCardDescription parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 8:
                        builder.setAdId(input.readInt64());
                        break;
                    case 18:
                        builder.setClickUrl(input.readString());
                        break;
                    case 26:
                        builder.setShowStaticsUrl(input.readString());
                        break;
                    case 34:
                        builder.setClickStaticsUrl(input.readString());
                        break;
                    case 42:
                        builder.setAdStatShowParams(input.readString());
                        break;
                    case 50:
                        builder.setAdStatClickParams(input.readString());
                        break;
                    case 56: {
                        SkipType value = SkipType.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setSkipType(value);
                        }
                        break;
                    }
                    case 64:
                        builder.setIsEject(input.readBool());
                        break;
                    case 74:
                        builder.setUrlName(input.readString());
                        break;
                    case 82:
                        builder.setAdUtilDescription(input.readString());
                        break;
                    case 90:
                        builder.setIconInfo(IconInfo.parseFrom(input.readBytes()));
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(AdDiscourseCardDescription prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private AdDiscourseCardDescription result = new AdDiscourseCardDescription();

            private Builder() {
            }

            public Builder mergeFrom(AdDiscourseCardDescription other) {
                if (other.hasAdId()) {
                    setAdId(other.getAdId());
                }
                if (other.hasClickUrl()) {
                    setClickUrl(other.getClickUrl());
                }
                if (other.hasShowStaticsUrl()) {
                    setShowStaticsUrl(other.getShowStaticsUrl());
                }
                if (other.hasClickStaticsUrl()) {
                    setClickStaticsUrl(other.getClickStaticsUrl());
                }
                if (other.hasAdStatShowParams()) {
                    setAdStatShowParams(other.getAdStatShowParams());
                }
                if (other.hasAdStatClickParams()) {
                    setAdStatClickParams(other.getAdStatClickParams());
                }
                if (other.hasSkipType()) {
                    setSkipType(other.getSkipType());
                }
                if (other.hasIsEject()) {
                    setIsEject(other.getIsEject());
                }
                if (other.hasUrlName()) {
                    setUrlName(other.getUrlName());
                }
                if (other.hasAdUtilDescription()) {
                    setAdUtilDescription(other.getAdUtilDescription());
                }
                if (other.hasIconInfo()) {
                    setIconInfo(other.getIconInfo());
                }
                return this;
            }

            public Builder setAdId(long value) {
                result.bitField0_ |= 0x1;
                result.adId_ = value;
                return this;
            }

            public Builder clearAdId() {
                result.bitField0_ &= ~0x1;
                result.adId_ = 0L;
                return this;
            }

            public boolean hasAdId() {
                return result.hasAdId();
            }

            public long getAdId() {
                return result.getAdId();
            }

            public Builder setClickUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x2;
                result.clickUrl_ = value;
                return this;
            }

            public Builder clearClickUrl() {
                result.bitField0_ &= ~0x2;
                result.clickUrl_ = "";
                return this;
            }

            public boolean hasClickUrl() {
                return result.hasClickUrl();
            }

            public String getClickUrl() {
                return result.getClickUrl();
            }

            public Builder setShowStaticsUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x4;
                result.showStaticsUrl_ = value;
                return this;
            }

            public Builder clearShowStaticsUrl() {
                result.bitField0_ &= ~0x4;
                result.showStaticsUrl_ = "";
                return this;
            }

            public boolean hasShowStaticsUrl() {
                return result.hasShowStaticsUrl();
            }

            public String getShowStaticsUrl() {
                return result.getShowStaticsUrl();
            }

            public Builder setClickStaticsUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x8;
                result.clickStaticsUrl_ = value;
                return this;
            }

            public Builder clearClickStaticsUrl() {
                result.bitField0_ &= ~0x8;
                result.clickStaticsUrl_ = "";
                return this;
            }

            public boolean hasClickStaticsUrl() {
                return result.hasClickStaticsUrl();
            }

            public String getClickStaticsUrl() {
                return result.getClickStaticsUrl();
            }

            public Builder setAdStatShowParams(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x10;
                result.adStatShowParams_ = value;
                return this;
            }

            public Builder clearAdStatShowParams() {
                result.bitField0_ &= ~0x10;
                result.adStatShowParams_ = "";
                return this;
            }

            public boolean hasAdStatShowParams() {
                return result.hasAdStatShowParams();
            }

            public String getAdStatShowParams() {
                return result.getAdStatShowParams();
            }

            public Builder setAdStatClickParams(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x20;
                result.adStatClickParams_ = value;
                return this;
            }

            public Builder clearAdStatClickParams() {
                result.bitField0_ &= ~0x20;
                result.adStatClickParams_ = "";
                return this;
            }

            public boolean hasAdStatClickParams() {
                return result.hasAdStatClickParams();
            }

            public String getAdStatClickParams() {
                return result.getAdStatClickParams();
            }

            public Builder setSkipType(SkipType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x40;
                result.skipType_ = value;
                return this;
            }

            public Builder clearSkipType() {
                result.bitField0_ &= ~0x40;
                result.skipType_ = SkipType.SKIPIN;
                return this;
            }

            public boolean hasSkipType() {
                return result.hasSkipType();
            }

            public SkipType getSkipType() {
                return result.getSkipType();
            }

            public Builder setIsEject(boolean value) {
                result.bitField0_ |= 0x80;
                result.isEject_ = value;
                return this;
            }

            public Builder clearIsEject() {
                result.bitField0_ &= ~0x80;
                result.isEject_ = false;
                return this;
            }

            public boolean hasIsEject() {
                return result.hasIsEject();
            }

            public boolean getIsEject() {
                return result.getIsEject();
            }

            public Builder setUrlName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x100;
                result.urlName_ = value;
                return this;
            }

            public Builder clearUrlName() {
                result.bitField0_ &= ~0x100;
                result.urlName_ = "";
                return this;
            }

            public boolean hasUrlName() {
                return result.hasUrlName();
            }

            public String getUrlName() {
                return result.getUrlName();
            }

            public Builder setAdUtilDescription(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x200;
                result.adUtilDescription_ = value;
                return this;
            }

            public Builder clearAdUtilDescription() {
                result.bitField0_ &= ~0x200;
                result.adUtilDescription_ = "";
                return this;
            }

            public boolean hasAdUtilDescription() {
                return result.hasAdUtilDescription();
            }

            public String getAdUtilDescription() {
                return result.getAdUtilDescription();
            }

            public Builder setIconInfo(IconInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x400;
                result.iconInfo_ = value;
                return this;
            }

            public Builder setIconInfo(IconInfo.Builder builder) {
                return setIconInfo(builder.build());
            }

            public Builder clearIconInfo() {
                result.bitField0_ &= ~0x400;
                result.iconInfo_ = null;
                return this;
            }

            public boolean hasIconInfo() {
                return result.hasIconInfo();
            }

            public IconInfo getIconInfo() {
                return result.getIconInfo();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public AdDiscourseCardDescription build() {
                AdDiscourseCardDescription built = new AdDiscourseCardDescription();
                built.bitField0_ = result.bitField0_;
                built.adId_ = result.adId_;
                built.clickUrl_ = result.clickUrl_;
                built.showStaticsUrl_ = result.showStaticsUrl_;
                built.clickStaticsUrl_ = result.clickStaticsUrl_;
                built.adStatShowParams_ = result.adStatShowParams_;
                built.adStatClickParams_ = result.adStatClickParams_;
                built.skipType_ = result.skipType_;
                built.isEject_ = result.isEject_;
                built.urlName_ = result.urlName_;
                built.adUtilDescription_ = result.adUtilDescription_;
                built.iconInfo_ = result.iconInfo_;
                return built;
            }

            public AdDiscourseCardDescription buildPartial() {
                return build();
            }
        }
    }

    /** AdTabDetail */
    public static final class AdTabDetail {
        private static final AdTabDetail DEFAULT_INSTANCE = new AdTabDetail();

        private int bitField0_;
        private AdPositionStat posStat_ = AdPositionStat.AD_UNAVAILABLE;
        private AdPosition positionId_ = AdPosition.POS_SPLASH;
        private ADTabDescription adTabDescription_ = null;

        private AdTabDetail() {
        }

        public static AdTabDetail getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public AdTabDetail getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasPosStat() {
            return (bitField0_ & 0x1) != 0;
        }

        public AdPositionStat getPosStat() {
            return posStat_;
        }

        public boolean hasPositionId() {
            return (bitField0_ & 0x2) != 0;
        }

        public AdPosition getPositionId() {
            return positionId_;
        }

        public boolean hasAdTabDescription() {
            return (bitField0_ & 0x4) != 0;
        }

        public ADTabDescription getAdTabDescription() {
            return adTabDescription_ == null ? ADTabDescription.getDefaultInstance() : adTabDescription_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasPosStat()) {
                output.writeEnum(1, getPosStat().getNumber());
            }
            if (hasPositionId()) {
                output.writeEnum(2, getPositionId().getNumber());
            }
            if (hasAdTabDescription()) {
                output.writeBytes(3, ByteString.copyFrom(getAdTabDescription().toByteArray()));
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static AdTabDetail parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static AdTabDetail parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static AdTabDetail parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 8: {
                        AdPositionStat value = AdPositionStat.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setPosStat(value);
                        }
                        break;
                    }
                    case 16: {
                        AdPosition value = AdPosition.valueOf(input.readEnum());
                        if (value != null) {
                            builder.setPositionId(value);
                        }
                        break;
                    }
                    case 26:
                        builder.setAdTabDescription(ADTabDescription.parseFrom(input.readBytes()));
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(AdTabDetail prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private AdTabDetail result = new AdTabDetail();

            private Builder() {
            }

            public Builder mergeFrom(AdTabDetail other) {
                if (other.hasPosStat()) {
                    setPosStat(other.getPosStat());
                }
                if (other.hasPositionId()) {
                    setPositionId(other.getPositionId());
                }
                if (other.hasAdTabDescription()) {
                    setAdTabDescription(other.getAdTabDescription());
                }
                return this;
            }

            public Builder setPosStat(AdPositionStat value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x1;
                result.posStat_ = value;
                return this;
            }

            public Builder clearPosStat() {
                result.bitField0_ &= ~0x1;
                result.posStat_ = AdPositionStat.AD_UNAVAILABLE;
                return this;
            }

            public boolean hasPosStat() {
                return result.hasPosStat();
            }

            public AdPositionStat getPosStat() {
                return result.getPosStat();
            }

            public Builder setPositionId(AdPosition value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x2;
                result.positionId_ = value;
                return this;
            }

            public Builder clearPositionId() {
                result.bitField0_ &= ~0x2;
                result.positionId_ = AdPosition.POS_SPLASH;
                return this;
            }

            public boolean hasPositionId() {
                return result.hasPositionId();
            }

            public AdPosition getPositionId() {
                return result.getPositionId();
            }

            public Builder setAdTabDescription(ADTabDescription value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x4;
                result.adTabDescription_ = value;
                return this;
            }

            public Builder setAdTabDescription(ADTabDescription.Builder builder) {
                return setAdTabDescription(builder.build());
            }

            public Builder clearAdTabDescription() {
                result.bitField0_ &= ~0x4;
                result.adTabDescription_ = null;
                return this;
            }

            public boolean hasAdTabDescription() {
                return result.hasAdTabDescription();
            }

            public ADTabDescription getAdTabDescription() {
                return result.getAdTabDescription();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public AdTabDetail build() {
                AdTabDetail built = new AdTabDetail();
                built.bitField0_ = result.bitField0_;
                built.posStat_ = result.posStat_;
                built.positionId_ = result.positionId_;
                built.adTabDescription_ = result.adTabDescription_;
                return built;
            }

            public AdTabDetail buildPartial() {
                return build();
            }
        }
    }

    /** ADTabDescription */
    public static final class ADTabDescription {
        private static final ADTabDescription DEFAULT_INSTANCE = new ADTabDescription();

        private int bitField0_;
        private long id_ = 0L;
        private ImageInfo navTopImg_ = null;
        private ImageInfo navBottomImg_ = null;
        private ImageInfo homeSelect_ = null;
        private ImageInfo homeUnselect_ = null;
        private ImageInfo liveSelect_ = null;
        private ImageInfo liveUnselect_ = null;
        private ImageInfo meSelect_ = null;
        private ImageInfo meUnselect_ = null;
        private String showStaticsUrl_ = "";
        private String clickStaticsUrl_ = "";
        private String adStatShowParams_ = "";
        private String adStatClickParams_ = "";

        private ADTabDescription() {
        }

        public static ADTabDescription getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public ADTabDescription getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public boolean hasId() {
            return (bitField0_ & 0x1) != 0;
        }

        public long getId() {
            return id_;
        }

        public boolean hasNavTopImg() {
            return (bitField0_ & 0x2) != 0;
        }

        public ImageInfo getNavTopImg() {
            return navTopImg_ == null ? ImageInfo.getDefaultInstance() : navTopImg_;
        }

        public boolean hasNavBottomImg() {
            return (bitField0_ & 0x4) != 0;
        }

        public ImageInfo getNavBottomImg() {
            return navBottomImg_ == null ? ImageInfo.getDefaultInstance() : navBottomImg_;
        }

        public boolean hasHomeSelect() {
            return (bitField0_ & 0x8) != 0;
        }

        public ImageInfo getHomeSelect() {
            return homeSelect_ == null ? ImageInfo.getDefaultInstance() : homeSelect_;
        }

        public boolean hasHomeUnselect() {
            return (bitField0_ & 0x10) != 0;
        }

        public ImageInfo getHomeUnselect() {
            return homeUnselect_ == null ? ImageInfo.getDefaultInstance() : homeUnselect_;
        }

        public boolean hasLiveSelect() {
            return (bitField0_ & 0x20) != 0;
        }

        public ImageInfo getLiveSelect() {
            return liveSelect_ == null ? ImageInfo.getDefaultInstance() : liveSelect_;
        }

        public boolean hasLiveUnselect() {
            return (bitField0_ & 0x40) != 0;
        }

        public ImageInfo getLiveUnselect() {
            return liveUnselect_ == null ? ImageInfo.getDefaultInstance() : liveUnselect_;
        }

        public boolean hasMeSelect() {
            return (bitField0_ & 0x80) != 0;
        }

        public ImageInfo getMeSelect() {
            return meSelect_ == null ? ImageInfo.getDefaultInstance() : meSelect_;
        }

        public boolean hasMeUnselect() {
            return (bitField0_ & 0x100) != 0;
        }

        public ImageInfo getMeUnselect() {
            return meUnselect_ == null ? ImageInfo.getDefaultInstance() : meUnselect_;
        }

        public boolean hasShowStaticsUrl() {
            return (bitField0_ & 0x200) != 0;
        }

        public String getShowStaticsUrl() {
            return showStaticsUrl_;
        }

        public boolean hasClickStaticsUrl() {
            return (bitField0_ & 0x400) != 0;
        }

        public String getClickStaticsUrl() {
            return clickStaticsUrl_;
        }

        public boolean hasAdStatShowParams() {
            return (bitField0_ & 0x800) != 0;
        }

        public String getAdStatShowParams() {
            return adStatShowParams_;
        }

        public boolean hasAdStatClickParams() {
            return (bitField0_ & 0x1000) != 0;
        }

        public String getAdStatClickParams() {
            return adStatClickParams_;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasId()) {
                output.writeInt64(1, getId());
            }
            if (hasNavTopImg()) {
                output.writeBytes(2, ByteString.copyFrom(getNavTopImg().toByteArray()));
            }
            if (hasNavBottomImg()) {
                output.writeBytes(3, ByteString.copyFrom(getNavBottomImg().toByteArray()));
            }
            if (hasHomeSelect()) {
                output.writeBytes(4, ByteString.copyFrom(getHomeSelect().toByteArray()));
            }
            if (hasHomeUnselect()) {
                output.writeBytes(5, ByteString.copyFrom(getHomeUnselect().toByteArray()));
            }
            if (hasLiveSelect()) {
                output.writeBytes(6, ByteString.copyFrom(getLiveSelect().toByteArray()));
            }
            if (hasLiveUnselect()) {
                output.writeBytes(7, ByteString.copyFrom(getLiveUnselect().toByteArray()));
            }
            if (hasMeSelect()) {
                output.writeBytes(8, ByteString.copyFrom(getMeSelect().toByteArray()));
            }
            if (hasMeUnselect()) {
                output.writeBytes(9, ByteString.copyFrom(getMeUnselect().toByteArray()));
            }
            if (hasShowStaticsUrl()) {
                output.writeString(10, getShowStaticsUrl());
            }
            if (hasClickStaticsUrl()) {
                output.writeString(11, getClickStaticsUrl());
            }
            if (hasAdStatShowParams()) {
                output.writeString(12, getAdStatShowParams());
            }
            if (hasAdStatClickParams()) {
                output.writeString(13, getAdStatClickParams());
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing " + getClass().getSimpleName() + " failed", e);
            }
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }

        public ByteString toByteString() {
            return ByteString.copyFrom(toByteArray());
        }

        public static ADTabDescription parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        public static ADTabDescription parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.toByteArray());
        }

        public static ADTabDescription parseFrom(CodedInputStream input) throws IOException {
            Builder builder = newBuilder();
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return builder.build();
                    case 8:
                        builder.setId(input.readInt64());
                        break;
                    case 18:
                        builder.setNavTopImg(ImageInfo.parseFrom(input.readBytes()));
                        break;
                    case 26:
                        builder.setNavBottomImg(ImageInfo.parseFrom(input.readBytes()));
                        break;
                    case 34:
                        builder.setHomeSelect(ImageInfo.parseFrom(input.readBytes()));
                        break;
                    case 42:
                        builder.setHomeUnselect(ImageInfo.parseFrom(input.readBytes()));
                        break;
                    case 50:
                        builder.setLiveSelect(ImageInfo.parseFrom(input.readBytes()));
                        break;
                    case 58:
                        builder.setLiveUnselect(ImageInfo.parseFrom(input.readBytes()));
                        break;
                    case 66:
                        builder.setMeSelect(ImageInfo.parseFrom(input.readBytes()));
                        break;
                    case 74:
                        builder.setMeUnselect(ImageInfo.parseFrom(input.readBytes()));
                        break;
                    case 82:
                        builder.setShowStaticsUrl(input.readString());
                        break;
                    case 90:
                        builder.setClickStaticsUrl(input.readString());
                        break;
                    case 98:
                        builder.setAdStatShowParams(input.readString());
                        break;
                    case 106:
                        builder.setAdStatClickParams(input.readString());
                        break;
                    default:
                        if (!input.skipField(tag)) {
                            return builder.build();
                        }
                        break;
                }
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(ADTabDescription prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder {
            private ADTabDescription result = new ADTabDescription();

            private Builder() {
            }

            public Builder mergeFrom(ADTabDescription other) {
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasNavTopImg()) {
                    setNavTopImg(other.getNavTopImg());
                }
                if (other.hasNavBottomImg()) {
                    setNavBottomImg(other.getNavBottomImg());
                }
                if (other.hasHomeSelect()) {
                    setHomeSelect(other.getHomeSelect());
                }
                if (other.hasHomeUnselect()) {
                    setHomeUnselect(other.getHomeUnselect());
                }
                if (other.hasLiveSelect()) {
                    setLiveSelect(other.getLiveSelect());
                }
                if (other.hasLiveUnselect()) {
                    setLiveUnselect(other.getLiveUnselect());
                }
                if (other.hasMeSelect()) {
                    setMeSelect(other.getMeSelect());
                }
                if (other.hasMeUnselect()) {
                    setMeUnselect(other.getMeUnselect());
                }
                if (other.hasShowStaticsUrl()) {
                    setShowStaticsUrl(other.getShowStaticsUrl());
                }
                if (other.hasClickStaticsUrl()) {
                    setClickStaticsUrl(other.getClickStaticsUrl());
                }
                if (other.hasAdStatShowParams()) {
                    setAdStatShowParams(other.getAdStatShowParams());
                }
                if (other.hasAdStatClickParams()) {
                    setAdStatClickParams(other.getAdStatClickParams());
                }
                return this;
            }

            public Builder setId(long value) {
                result.bitField0_ |= 0x1;
                result.id_ = value;
                return this;
            }

            public Builder clearId() {
                result.bitField0_ &= ~0x1;
                result.id_ = 0L;
                return this;
            }

            public boolean hasId() {
                return result.hasId();
            }

            public long getId() {
                return result.getId();
            }

            public Builder setNavTopImg(ImageInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x2;
                result.navTopImg_ = value;
                return this;
            }

            public Builder setNavTopImg(ImageInfo.Builder builder) {
                return setNavTopImg(builder.build());
            }

            public Builder clearNavTopImg() {
                result.bitField0_ &= ~0x2;
                result.navTopImg_ = null;
                return this;
            }

            public boolean hasNavTopImg() {
                return result.hasNavTopImg();
            }

            public ImageInfo getNavTopImg() {
                return result.getNavTopImg();
            }

            public Builder setNavBottomImg(ImageInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x4;
                result.navBottomImg_ = value;
                return this;
            }

            public Builder setNavBottomImg(ImageInfo.Builder builder) {
                return setNavBottomImg(builder.build());
            }

            public Builder clearNavBottomImg() {
                result.bitField0_ &= ~0x4;
                result.navBottomImg_ = null;
                return this;
            }

            public boolean hasNavBottomImg() {
                return result.hasNavBottomImg();
            }

            public ImageInfo getNavBottomImg() {
                return result.getNavBottomImg();
            }

            public Builder setHomeSelect(ImageInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x8;
                result.homeSelect_ = value;
                return this;
            }

            public Builder setHomeSelect(ImageInfo.Builder builder) {
                return setHomeSelect(builder.build());
            }

            public Builder clearHomeSelect() {
                result.bitField0_ &= ~0x8;
                result.homeSelect_ = null;
                return this;
            }

            public boolean hasHomeSelect() {
                return result.hasHomeSelect();
            }

            public ImageInfo getHomeSelect() {
                return result.getHomeSelect();
            }

            public Builder setHomeUnselect(ImageInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x10;
                result.homeUnselect_ = value;
                return this;
            }

            public Builder setHomeUnselect(ImageInfo.Builder builder) {
                return setHomeUnselect(builder.build());
            }

            public Builder clearHomeUnselect() {
                result.bitField0_ &= ~0x10;
                result.homeUnselect_ = null;
                return this;
            }

            public boolean hasHomeUnselect() {
                return result.hasHomeUnselect();
            }

            public ImageInfo getHomeUnselect() {
                return result.getHomeUnselect();
            }

            public Builder setLiveSelect(ImageInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x20;
                result.liveSelect_ = value;
                return this;
            }

            public Builder setLiveSelect(ImageInfo.Builder builder) {
                return setLiveSelect(builder.build());
            }

            public Builder clearLiveSelect() {
                result.bitField0_ &= ~0x20;
                result.liveSelect_ = null;
                return this;
            }

            public boolean hasLiveSelect() {
                return result.hasLiveSelect();
            }

            public ImageInfo getLiveSelect() {
                return result.getLiveSelect();
            }

            public Builder setLiveUnselect(ImageInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x40;
                result.liveUnselect_ = value;
                return this;
            }

            public Builder setLiveUnselect(ImageInfo.Builder builder) {
                return setLiveUnselect(builder.build());
            }

            public Builder clearLiveUnselect() {
                result.bitField0_ &= ~0x40;
                result.liveUnselect_ = null;
                return this;
            }

            public boolean hasLiveUnselect() {
                return result.hasLiveUnselect();
            }

            public ImageInfo getLiveUnselect() {
                return result.getLiveUnselect();
            }

            public Builder setMeSelect(ImageInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x80;
                result.meSelect_ = value;
                return this;
            }

            public Builder setMeSelect(ImageInfo.Builder builder) {
                return setMeSelect(builder.build());
            }

            public Builder clearMeSelect() {
                result.bitField0_ &= ~0x80;
                result.meSelect_ = null;
                return this;
            }

            public boolean hasMeSelect() {
                return result.hasMeSelect();
            }

            public ImageInfo getMeSelect() {
                return result.getMeSelect();
            }

            public Builder setMeUnselect(ImageInfo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x100;
                result.meUnselect_ = value;
                return this;
            }

            public Builder setMeUnselect(ImageInfo.Builder builder) {
                return setMeUnselect(builder.build());
            }

            public Builder clearMeUnselect() {
                result.bitField0_ &= ~0x100;
                result.meUnselect_ = null;
                return this;
            }

            public boolean hasMeUnselect() {
                return result.hasMeUnselect();
            }

            public ImageInfo getMeUnselect() {
                return result.getMeUnselect();
            }

            public Builder setShowStaticsUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x200;
                result.showStaticsUrl_ = value;
                return this;
            }

            public Builder clearShowStaticsUrl() {
                result.bitField0_ &= ~0x200;
                result.showStaticsUrl_ = "";
                return this;
            }

            public boolean hasShowStaticsUrl() {
                return result.hasShowStaticsUrl();
            }

            public String getShowStaticsUrl() {
                return result.getShowStaticsUrl();
            }

            public Builder setClickStaticsUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x400;
                result.clickStaticsUrl_ = value;
                return this;
            }

            public Builder clearClickStaticsUrl() {
                result.bitField0_ &= ~0x400;
                result.clickStaticsUrl_ = "";
                return this;
            }

            public boolean hasClickStaticsUrl() {
                return result.hasClickStaticsUrl();
            }

            public String getClickStaticsUrl() {
                return result.getClickStaticsUrl();
            }

            public Builder setAdStatShowParams(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x800;
                result.adStatShowParams_ = value;
                return this;
            }

            public Builder clearAdStatShowParams() {
                result.bitField0_ &= ~0x800;
                result.adStatShowParams_ = "";
                return this;
            }

            public boolean hasAdStatShowParams() {
                return result.hasAdStatShowParams();
            }

            public String getAdStatShowParams() {
                return result.getAdStatShowParams();
            }

            public Builder setAdStatClickParams(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField0_ |= 0x1000;
                result.adStatClickParams_ = value;
                return this;
            }

            public Builder clearAdStatClickParams() {
                result.bitField0_ &= ~0x1000;
                result.adStatClickParams_ = "";
                return this;
            }

            public boolean hasAdStatClickParams() {
                return result.hasAdStatClickParams();
            }

            public String getAdStatClickParams() {
                return result.getAdStatClickParams();
            }

            /** A message holding the fields set so far; the builder can go on from there. */
            public ADTabDescription build() {
                ADTabDescription built = new ADTabDescription();
                built.bitField0_ = result.bitField0_;
                built.id_ = result.id_;
                built.navTopImg_ = result.navTopImg_;
                built.navBottomImg_ = result.navBottomImg_;
                built.homeSelect_ = result.homeSelect_;
                built.homeUnselect_ = result.homeUnselect_;
                built.liveSelect_ = result.liveSelect_;
                built.liveUnselect_ = result.liveUnselect_;
                built.meSelect_ = result.meSelect_;
                built.meUnselect_ = result.meUnselect_;
                built.showStaticsUrl_ = result.showStaticsUrl_;
                built.clickStaticsUrl_ = result.clickStaticsUrl_;
                built.adStatShowParams_ = result.adStatShowParams_;
                built.adStatClickParams_ = result.adStatClickParams_;
                return built;
            }

            public ADTabDescription buildPartial() {
                return build();
            }
        }
    }

}
