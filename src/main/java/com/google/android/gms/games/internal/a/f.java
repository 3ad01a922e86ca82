/*
 * Base for a_2.b calls built with no client. When given a Status to fail with, b wraps it in a g
 * result.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.a_2;

abstract class f extends a_2.b {
    @Override
    public final com.google.android.gms.common.api.i b(Status status) {
        return new g(this, status);
    }

    protected f() {
        super(null);
    }
}
