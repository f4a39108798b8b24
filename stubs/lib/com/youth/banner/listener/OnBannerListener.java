// Stands in for the Banner library's OnBannerListener (not served by any registry here).
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the index of the clicked picture in the list given to setImages. */
    void OnBannerClick(int position);
}
