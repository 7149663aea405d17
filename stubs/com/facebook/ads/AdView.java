/*
 * Stand-in for Facebook Audience Network ads (an ad service, not rebuilt): no ad ever fills.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner that reports no fill to its listener. */
public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public void destroy() {
    }
}
