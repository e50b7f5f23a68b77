package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' entry point, which no registry here serves: it reaches no ad
 * service.
 */
public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
