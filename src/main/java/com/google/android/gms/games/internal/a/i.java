/*
 * Result built by h around a Status. b() returns that Status, while c() always returns null, so no
 * data comes with it. The owner argument is not kept.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

final class i implements com.google.android.gms.games.b.j.b {
    private Status a;

    i(h owner, Status status) {
        a = status;
    }

    @Override
    public final Status b() {
        return a;
    }

    @Override
    public final com.google.android.gms.games.b.e c() {
        return null;
    }
}
