/*
 * Glide target that puts a loaded bitmap into an ImageView, then resizes the view's height so it
 * keeps the bitmap's aspect ratio at the view's current width.
 */
package com.example.auction.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * 类描述：bitmap图片设置
 */
public class TransformationUtils extends ImageViewTarget<Bitmap> {

    private ImageView target;

    public TransformationUtils(ImageView target) {
        super(target);
        this.target = target;
    }

    @Override
    protected void setResource(Bitmap resource) {

        view.setImageBitmap(resource);
        int intrinsicWidth = resource.getWidth();
        int intrinsicHeight = resource.getHeight();

//      img 控件的宽度
        double width = target.getWidth();

//      设置比例
        float ratio = (float) (width*0.1)/(float) (intrinsicWidth*0.1);

//      动态设置当前 view 的大小
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // Example: a 1080x720 bitmap in a 540-wide view gives ratio 0.5 (the 0.1 factors cancel)
        // and height 360. A view not yet laid out has width 0, so its height becomes 0.
        params.height = (int) (intrinsicHeight * ratio);
//      set layoutparams
        target.setLayoutParams(params);
    }
}
