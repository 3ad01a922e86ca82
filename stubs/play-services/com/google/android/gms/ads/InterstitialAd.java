// Stand-in for Mobile Ads' InterstitialAd: never loads, so never shows; see README.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class InterstitialAd {
    private final List<String> calls = new ArrayList<String>();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        calls.add("loadAd");
    }

    public boolean isLoaded() {
        calls.add("isLoaded");
        return false;
    }

    public void show() {
        calls.add("show");
    }

    /** For tests: the calls the game made, in order. */
    public List<String> getCalls() {
        return calls;
    }
}
