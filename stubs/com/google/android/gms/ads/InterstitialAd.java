/*
 * Stand-in for Google Mobile Ads' InterstitialAd, an ad service that is not rebuilt here. No ad is
 * fetched or shown: loadAd marks it loaded, and show clears that and closes it at once, so the
 * listener's onAdClosed runs the caller's action.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
