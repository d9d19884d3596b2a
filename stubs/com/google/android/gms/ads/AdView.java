/*
 * Stand-in for Google Mobile Ads' AdView, an ad service that is not rebuilt here: a plain empty
 * ViewGroup that the layouts hold, so that it takes no room. loadAd fetches and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
