/*
 * Receives the page index that Banner passes when a banner image is tapped.
 */
package com.mellavan.mssclient.view.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
