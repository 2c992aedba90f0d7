/*
 * Loads an image URL into an ImageView with Glide, cropping to fill the view and showing the given
 * resource when loading fails.
 */
package com.daltelor.my_mooc.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    public static void loadImageUrl(String url, ImageView img, Context context, int defres) {
        Glide.with(context).load(url).apply(new RequestOptions().error(defres).centerCrop()).into(img);
    }

}
