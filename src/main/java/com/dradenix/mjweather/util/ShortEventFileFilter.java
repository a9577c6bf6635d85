/*
 * Accepts names ending with ".sfe", compared case-sensitively; the directory argument is not used.
 */
package com.dradenix.mjweather.util;

import java.io.File;
import java.io.FilenameFilter;

final class ShortEventFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith(".sfe");
        }
    }
