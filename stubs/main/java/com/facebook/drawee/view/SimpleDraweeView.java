package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the Fresco image library's image view. Nothing is downloaded: the view shows a
 * solid grey placeholder and remembers the last Uri it was asked to show.
 */
public class SimpleDraweeView extends ImageView {

    private static final int PLACEHOLDER_COLOR = 0xFFBDBDBD;

    private Uri imageUri;

    public SimpleDraweeView(Context context) {
        this(context, null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(PLACEHOLDER_COLOR);
    }

    @Override
    public void setImageURI(Uri uri) {
        imageUri = uri;
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
