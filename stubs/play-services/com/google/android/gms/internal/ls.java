// Stand-in for the ads SDK's ad view parameters (short name); the banner gives none.
package com.google.android.gms.internal;

public final class ls {
    private ls() {
    }
}
