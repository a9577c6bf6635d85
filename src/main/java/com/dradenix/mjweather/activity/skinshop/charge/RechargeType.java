/*
 * Declares an empty package-private class with no members.
 */
package com.dradenix.mjweather.activity.skinshop.charge;

class RechargeType {
}
