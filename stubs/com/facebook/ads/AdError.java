/*
 * Stand-in for Facebook Audience Network ads (an ad service, not rebuilt): no ad ever fills.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
