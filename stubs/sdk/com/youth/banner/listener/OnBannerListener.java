/*
 * Stand-in for com.youth.banner.listener.OnBannerListener (youth banner library, served by no registry):
 * told the position of the banner image the user clicked.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
