/*
 * Stand-in for Facebook Audience Network ads (an ad service, not rebuilt): no ad ever fills.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
