/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.dradenix.mjweather.activity.tutorial;

class TutorialPlaceholder {
}
