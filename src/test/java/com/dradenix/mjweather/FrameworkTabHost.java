package com.dradenix.mjweather;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run (robolectric.properties): Robolectric's ShadowTabHost replaces its tab code,
 * adding each indicator straight into the TabHost with no click handler, so the tab bar can't be touched.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    /** The framework's TabSpec, for the same reason. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
