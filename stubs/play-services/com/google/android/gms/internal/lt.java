// Stand-in for the ads SDK's ad host (short name): the banner that ll makes a view for.
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public interface lt {
    /** The ad size. */
    AdSize s();

    /** The ad unit id. */
    String i();

    /** The listener. */
    AdListener g();

    /** The request being loaded. */
    AdRequest c();
}
