/*
 * Stand-in for Facebook Audience Network ads (an ad service, not rebuilt): no ad ever fills, and an empty
 * FrameLayout takes no room, as a banner with no ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner that reports no fill to its listener. */
public class AdView extends FrameLayout implements Ad {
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
