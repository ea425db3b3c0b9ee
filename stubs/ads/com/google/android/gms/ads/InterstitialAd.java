// Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves: only the members
// that Calculator and QuickBill call. There is no ad network, so an ad never loads or shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // No ad network to ask: the ad stays unloaded.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
