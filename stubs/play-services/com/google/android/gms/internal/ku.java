// Stand-in for the ads SDK's ad web view (short name): an empty view as high as the ad.
package com.google.android.gms.internal;

import android.content.Context;

public final class ku extends lf {
    public ku(Context context, boolean flag, int heightDp, ls params, lu loader) {
        super(context);
        setMinimumHeight(Math.round(heightDp * context.getResources().getDisplayMetrics().density));
    }
}
