// Stand-in for the ads SDK's ad view factory (short name); ll makes the views.
package com.google.android.gms.internal;

import android.content.Context;

public abstract class lg {
    /** Makes the view of an ad for its host. */
    public abstract lf a(Context context, lt host, int value, boolean flag, ani config, ls params);
}
