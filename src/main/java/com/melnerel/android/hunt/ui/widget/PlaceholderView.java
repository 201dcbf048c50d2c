/*
 * A bare View subclass that adds no drawing, state or behaviour.
 */
package com.melnerel.android.hunt.ui.widget;

import android.content.Context;
import android.view.View;

final class PlaceholderView extends View {
    PlaceholderView(Context context) {
        super(context);
    }
}
