// Stand-in for the ads SDK's ad loader (short name): it has no ad for the request, and tells the listener so.
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public final class lu {
    public lu(Context context, String adUnitId, AdListener listener, ani config, AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}
