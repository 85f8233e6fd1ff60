// Stand-in for the AdMob client (the ad service can't be had here): a rewarded video that loads at
// once and "plays" for VIDEO_MILLIS, then pays REWARD_AMOUNT; the player closes it CLOSE_MILLIS
// later. Every callback is posted to the main thread, as the real service calls back later.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    public static final int REWARD_AMOUNT = 2000;
    public static final long VIDEO_MILLIS = 1000;
    public static final long CLOSE_MILLIS = 500;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        loaded = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Plays a loaded video; after that no video is loaded until the next loadAd.
     */
    public void show() {
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        final RewardedVideoAdListener watcher = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                watcher.onRewardedVideoAdOpened();
                watcher.onRewardedVideoStarted();
            }
        });
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                watcher.onRewarded(new RewardItem(REWARD_AMOUNT));
                watcher.onRewardedVideoCompleted();
            }
        }, VIDEO_MILLIS);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                watcher.onRewardedVideoAdClosed();
            }
        }, VIDEO_MILLIS + CLOSE_MILLIS);
    }
}
