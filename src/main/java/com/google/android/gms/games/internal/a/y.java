/*
 * Base for client-bound a_2.b calls such as v that also keep a string key in field b. A Status to
 * fail with is wrapped in a new z result.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.a_2;

abstract class y extends a_2.b {
    private final String b;

    public y(String key, com.google.android.gms.common.api.f client) {
        super(client);
        b = key;
    }

    @Override
    public final com.google.android.gms.common.api.i b(Status status) {
        return new z(this, status);
    }
}
