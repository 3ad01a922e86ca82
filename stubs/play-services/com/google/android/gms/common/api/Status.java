// Stand-in for Play services' Status: a status code, 0 for success.
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    /** The status code. */
    public int d() {
        return statusCode;
    }
}
