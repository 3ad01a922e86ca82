/*
 * Base for client-bound a_2.b calls such as m. When given a Status to fail with, b returns a new x
 * built from this and it.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.a_2;

abstract class w extends a_2.b {
    w(com.google.android.gms.common.api.f client) {
        super(client);
    }

    @Override
    public final com.google.android.gms.common.api.i b(Status status) {
        return new x(this, status);
    }
}
