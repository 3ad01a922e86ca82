// Stand-in for Play services' Result (short name).
package com.google.android.gms.common.api;

public interface i {
    /** The status. */
    Status b();
}
