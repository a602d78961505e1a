/*
 * Stand-in for com.youth.banner.loader.ImageLoader (youth banner library, served by no registry): the
 * app's loader that puts one banner image into its ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
