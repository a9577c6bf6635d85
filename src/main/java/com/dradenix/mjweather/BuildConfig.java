package com.dradenix.mjweather;

public final class BuildConfig {
}
