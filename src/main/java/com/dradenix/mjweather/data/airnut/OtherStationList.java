/*
 * Pairs a ReturnCode with a list of Ord wrappers whose natural order puts complete entries first,
 * by descending ord.is.wt, then by descending ord.is.dt.
 */
package com.dradenix.mjweather.data.airnut;

import java.util.List;

public class OtherStationList {
    public ReturnCode rc;
    public List<Ord> sl;
    public List<Ord> getSl() {
		return sl;
	}

	public void setSl(List<Ord> sl) {
		this.sl = sl;
	}

	public static class Ord implements Comparable<Ord>{
    	public StationCard.Data.NewData ord;
    	@Override
    	public int compareTo(Ord another) {
    		// A null anywhere along ord, is or wt ranks an entry after complete ones, and two such
    		// entries compare equal.
    		if (another == null || another.ord == null || another.ord.is == null || another.ord.is.wt == null) {
    			return (this.ord == null || this.ord.is == null || this.ord.is.wt == null) ? 0 : -1;
    		} else if(this.ord == null || this.ord.is == null || this.ord.is.wt == null) {
    			return 1;
    		}
    		// When wt ties, a null dt goes after a non-null one, and non-null dt values sort
    		// newest-string-first through the same negation.
    		if (this.ord.is.wt.compareTo(another.ord.is.wt) == 0) {
    			if (another.ord.is.dt == null) {
    				return this.ord.is.dt == null ? 0 : -1;
    			} else if (this.ord.is.dt == null) {
    				return 1;
    			}
    			return -this.ord.is.dt.compareTo(another.ord.is.dt);
    		}
    		// Strings compare lexicographically, so wt "20" against "19" gives a positive result,
    		// and negating it puts "20" first.
    		return -this.ord.is.wt.compareTo(another.ord.is.wt);
    	}
    }
}
