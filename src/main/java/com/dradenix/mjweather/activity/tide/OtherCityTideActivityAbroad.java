package com.dradenix.mjweather.activity.tide;

/**
 * The tide screen for a city other than the current one; the same screen as MojiTideActivity.
 */
public class OtherCityTideActivityAbroad extends MojiTideActivity {
}
