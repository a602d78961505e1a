/*
 * Builds a loading-spinner animation that turns the view one full circle about its own centre each
 * second, repeating forever.
 */
package com.belsavel.common;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class UICommon {

    /**
     * 绕中心不停旋转的动画（加载中）
     */
    public static RotateAnimation getRotateAnimationForLoop(Context context) {
        // A pivot of 0.5f relative to self puts the rotation point at the view's midpoint.
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setRepeatCount(Animation.INFINITE);
        // With linear interpolation the speed stays even, so there is no pause where one 1000 ms
        // turn joins the next.
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }
}
