/*
 * Builds the display-options set used for every image load.
 */
package com.example.auction.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片显示参数（universal-image-loader）；ImageLoader 本身由 ImageCacheManager.init() 初始化。
 */
public class ImageUtil {

    /**
     * @param defaultImg 加载中、地址为空、加载失败时显示的占位图
     */
    public static DisplayImageOptions getDisplayImageOptions(int defaultImg) {
        // Images are cached in memory and on disk, EXIF orientation is honored, and images are
        // decoded to RGB_565. RGB_565 uses half the memory of ARGB_8888 but drops alpha.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImg)
                .showImageForEmptyUri(defaultImg)
                .showImageOnFail(defaultImg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
