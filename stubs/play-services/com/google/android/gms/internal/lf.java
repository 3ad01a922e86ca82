// Stand-in for the ads SDK's ad view (short name).
package com.google.android.gms.internal;

import android.content.Context;
import android.view.View;

public abstract class lf extends View {
    protected lf(Context context) {
        super(context);
    }
}
