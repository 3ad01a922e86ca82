// Stand-in for the ads SDK's ad configuration (short name); the banner gives none.
package com.google.android.gms.internal;

public final class ani {
    private ani() {
    }
}
