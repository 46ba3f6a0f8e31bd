/*
 * Receives rewarded video ad events and reports each one to the user with a toast. Only onRewarded
 * changes any state: it stores demo as 1 in App.preferences, and Var.LoadSettingdata reads that
 * value into Var.demo the next time it runs.
 */
package ixrelia.CartoonCamera;

import android.content.SharedPreferences;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import lib.helper.Toast;

public class rewardedvideo implements RewardedVideoAdListener {

    @Override
    public void onRewardedVideoAdLoaded() {
        Toast.makeText(App.ctx,"Reward video loaded", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRewardedVideoAdOpened() {


    }

    @Override
    public void onRewardedVideoStarted() {


    }

    @Override
    public void onRewardedVideoAdClosed() {
        Toast.makeText(App.ctx,"Reward video closed :No reward", Toast.LENGTH_LONG).show();


    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewardItem.getType();
        rewardItem.getAmount();

        Toast.makeText(App.ctx,"Thanks for warching a reward video ", Toast.LENGTH_LONG).show();

        SharedPreferences.Editor editor = App.preferences.edit();
        // commit writes the preference synchronously, but Var.demo in memory keeps its old value
        // until the settings are loaded again.
        editor.putInt("demo",1);//activate to full
        editor.commit();

        Toast.makeText(App.ctx, Var.unlocked, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Toast.makeText(App.ctx,"Reward video Left:No reward ", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Toast.makeText(App.ctx,"Reward video failed to load:Retry ", Toast.LENGTH_LONG).show();
    }


    public void onRewardedVideoCompleted() {

    }

}
