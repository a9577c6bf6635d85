/*
 * Declares a package-private class with no fields or methods.
 */
package com.dradenix.mjweather.activity.skinshop;

class SkinEmptyStub {
}
