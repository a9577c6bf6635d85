/*
 * Empty package-private class with no fields or methods.
 */
package com.dradenix.mjweather.activity.forum;

class ForumPlaceholder {
}
