package com.dradenix.mjweather.library;

public final class BuildConfig {
}
