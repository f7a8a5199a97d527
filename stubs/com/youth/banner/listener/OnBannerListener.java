/*
 * Stand-in for the banner library 1.4 (com.youth.banner, not served in its 1.4 form): the click
 * callback of a banner's page.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
