/*
 * Declares an empty package-private class with no members.
 */
package com.dradenix.mjweather.ad.network;

class AdCommonSwitchMaps {
}
