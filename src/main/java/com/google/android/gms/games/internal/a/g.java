/*
 * Result built by f around a Status. b() returns that Status, a() does nothing, and the owner
 * argument is not kept.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

final class g implements com.google.android.gms.games.b.j.a {
    private Status a;

    g(f owner, Status status) {
        a = status;
    }

    @Override
    public final void a() {}

    @Override
    public final Status b() {
        return a;
    }
}
