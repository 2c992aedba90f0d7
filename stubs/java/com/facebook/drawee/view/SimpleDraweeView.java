/*
 * Stand-in for Fresco's SimpleDraweeView (com.facebook.drawee.view). Fresco 1.13.0 is served, but
 * Fresco.initialize can't run under Robolectric: its SoLoader needs the app's native library folder,
 * which the JVM host has not got. This ImageView loads the image of the address it is given through
 * Glide instead.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        Glide.with(getContext()).load(uri).into(this);
    }
}
