// Stands in for the Intowow ad SDK's AdError.
package com.intowow.sdk;

public class AdError {
    public static final int NO_FILL = 1001;

    final int code;
    final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
