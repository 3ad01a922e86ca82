// Stand-in for the ads SDK's class marker annotation (short name).
package com.google.android.gms.internal;

public @interface azr {
}
