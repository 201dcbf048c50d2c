package com.facebook.drawee.backends.pipeline;

import android.content.Context;

/**
 * Stand-in for the Fresco image library's entry point. The stand-in views load no images, so
 * there is nothing to set up and this does nothing.
 */
public final class Fresco {

    private Fresco() {
    }

    public static void initialize(Context context) {
    }
}
