// Stand-in for youth banner 1.4.x (com.youth.banner.listener.OnBannerListener), which no registry
// serves: told which page was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
