/*
 * Serializable avatar description: an id and type, lists of Layer, Word and Assist entries, an
 * avatar id, an update time and an isEmpty flag. clear empties the three lists in place but leaves
 * the scalar fields and isEmpty as they were.
 */
package com.dradenix.mjweather.data.weather;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeatherAvatarInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public long id;
    public List<Layer> layers = new ArrayList<Layer>();
    /**
     * words is final while layers and mAssistArr are not, so only the latter two can be swapped
     * for new lists; clear() works on whichever lists are current at the time.
     */
    public final List<Word> words = new ArrayList<Word>();
    public int avatarId;
    public List<Assist> mAssistArr = new ArrayList<Assist>();
    public long updatetime;
    public boolean isEmpty;

    public void clear() {
        layers.clear();
        words.clear();
        mAssistArr.clear();
    }

    /**
     * One avatar layer with a code, a position and two callback strings.
     */
    public static class Layer implements Serializable {
        private static final long serialVersionUID = 1L;

        public String code;
        public int position;
        public String callback;
        public String clickCallback;
    }

    /**
     * Assist declares no serialVersionUID, so Java derives one from the class shape, and changing
     * its fields changes that id.
     */
    public static class Assist implements Serializable {
        public String id;
        public String image;
        public String callback;
        public String imgCallback;
        public String setting;
        public String url;
        public int skipType = 0;
    }

    /**
     * One word entry with ids, an order, an icon path, a description, an entry, callbacks, a type
     * and a URL.
     */
    public static class Word implements Serializable {
        private static final long serialVersionUID = 1L;

        public long id;
        public int order;
        public String topIconpath;
        public String description;
        public String entry;
        public int wordId;
        public String callback;
        public int type;
        public String wordCallback;
        public String url;
    }
}
