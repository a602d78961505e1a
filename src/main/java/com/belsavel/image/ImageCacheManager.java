/*
 * Lazily creates one shared ImageCacheManager and, on init, configures the universal-image-loader
 * singleton with fixed cache limits. MainApp.init must have run first, because the configuration
 * builder reads MainApp.getContext().
 */
package com.belsavel.image;

import com.belsavel.MainApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载缓存：初始化 universal-image-loader
 */
public class ImageCacheManager {
    private static ImageCacheManager instance;

    public static synchronized ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    public void init() {
        // The isInited check means only the first init call configures the loader, and later calls
        // do nothing.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(MainApp.getContext())
                    .memoryCacheSize(8 * 1024 * 1024)
                    .diskCacheSize(50 * 1024 * 1024)
                    .build());
        }
    }
}
