// Stand-in for Mobile Ads' AdView: a banner that shows no ad; its view comes through internal/ll; see README.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.internal.lf;
import com.google.android.gms.internal.ll;
import com.google.android.gms.internal.lt;

public final class AdView extends FrameLayout implements lt {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private AdRequest adRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Each load makes a new view for the banner; the listener hears that no ad came. */
    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
        removeAllViews();
        lf view = new ll().a(getContext(), this, 0, false, null, null);
        if (view != null) {
            addView(view);
        }
    }

    @Override
    public AdSize s() {
        return adSize;
    }

    @Override
    public String i() {
        return adUnitId;
    }

    @Override
    public AdListener g() {
        return adListener;
    }

    @Override
    public AdRequest c() {
        return adRequest;
    }
}
