// Stand-in for the AdMob client (the ad service can't be had here): hands out the app's one
// rewarded video ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.Map;
import java.util.WeakHashMap;

public class MobileAds {

    private static final Map<Context, RewardedVideoAd> rewardedVideoAds = new WeakHashMap<>();

    public static void initialize(Context context, String applicationCode) {
    }

    /**
     * The same instance for every call from one application.
     */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        Context application = context.getApplicationContext();
        if (!rewardedVideoAds.containsKey(application)) {
            rewardedVideoAds.put(application, new RewardedVideoAd());
        }
        return rewardedVideoAds.get(application);
    }
}
