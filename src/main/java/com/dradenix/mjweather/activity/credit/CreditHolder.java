/*
 * Package-private class with no fields or methods declared.
 */
package com.dradenix.mjweather.activity.credit;

class CreditHolder {
}
