package com.common;

/**
 * Ad and store actions that the game asks of its platform start; the Android start implements
 * them, and the desktop start sets none.
 */
public interface AdShower {
    void initAds();

    void showFullPage();

    void rateApp();

    void shareApp();

    void moreApps();

    void hideBanner();

    void showBanner(boolean top);
}
