/*
 * Tags a list row with an item type, an id and a name so two rows can be compared; the type can be
 * changed after construction while id and name are fixed.
 */
package com.dradenix.mjweather.activity.main;

import com.dradenix.mjweather.data.enumdata.ITEM_TYPE;

public class ListviewItemTag {
    private ITEM_TYPE mType;
    private final long id;
    private final String name;

    public ITEM_TYPE getType() {
        return mType;
    }

    public void setmType(ITEM_TYPE mType) {
        this.mType = mType;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ListviewItemTag(ITEM_TYPE type, long id, String name) {
        super();
        this.id = id;
        this.name = name;
        mType = type;
    }

    /**
     * True only when the ids match and the names are both null or equal; the type is ignored and a
     * null argument gives false.
     */
    public boolean isSameItem(ListviewItemTag other) {
        boolean result = false;
        if (other != null) {
            if (other.getId() == id) {
                if (name == null) {
                    if (other.getName() == null) {
                        result = true;
                    }
                } else {
                    result = name.equals(other.getName());
                }
            }
        }
        return result;
    }

}
