package com.dradenix.mjweather.activity.customshop.voice_shop.model;

import java.io.Serializable;
import java.util.List;

/**
 * The voice pack list answer (json/voice/voiceList), read with Gson: {"voiceList":[{...}]}.
 * A VoiceEntity is stored serialized inside VoiceData in the voice cache.
 */
public class VoiceEntityData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<VoiceEntity> voiceList;

    public List<VoiceEntity> getVoiceList() {
        return voiceList;
    }

    public static class VoiceEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        private String key;
        private String name;
        /** Voice sex, as saved with the voice in use. */
        private int sex;
        /** 0 or 1, shown as two kinds of pack in the list. */
        private int type;
        private int useNum;
        private String imgUrl;
        private String voiceUrl;
        private String trialUrl;
        private String content;
        /** Validity window ("yyyy-MM-dd..." strings, see Util.isNowBetween); an expired pack falls back to the default voice. */
        private String startDate;
        private String endDate;
        private String cardValidTimeDetails;
        private boolean isNew;

        public int getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public int getType() {
            return type;
        }

        public int getUseNum() {
            return useNum;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public String getTrialUrl() {
            return trialUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getCardValidTimeDetails() {
            return cardValidTimeDetails;
        }

        public boolean isIsNew() {
            return isNew;
        }
    }
}
