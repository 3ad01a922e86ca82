// Stand-in for Play services' GoogleApiClient (short name): what the API implementations run their calls on.
package com.google.android.gms.common.api;

public abstract class f {
    /** Enqueues a call; the stand-in runs it at once. */
    public abstract <T extends g<?>> T a(T request);

    /** Executes a call. */
    public abstract <T extends g<?>> T b(T request);
}
