// Stand-in for Google Play services' RewardItem: the reward handed to a rewarded video listener.
package com.google.android.gms.ads.reward;

public interface RewardItem {

    String getType();

    int getAmount();
}
