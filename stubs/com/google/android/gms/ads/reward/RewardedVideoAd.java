// Stand-in for Google Play services' RewardedVideoAd: no ad server here, it never loads.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }

    /**
     * Always false here, unlike the library.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
