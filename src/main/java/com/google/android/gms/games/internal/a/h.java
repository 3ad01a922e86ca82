/*
 * Base for a_2.b calls bound to a client. When given a Status to fail with, b returns an i result
 * carrying it.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.a_2;

abstract class h extends a_2.b {
    h(com.google.android.gms.common.api.f client) {
        super(client);
    }

    @Override
    public final com.google.android.gms.common.api.i b(Status status) {
        return new i(this, status);
    }
}
