/*
 * Result built by y. It keeps its owner and the given Status, and b() returns that Status.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

final class z implements com.google.android.gms.games.achievement.b.b_2 {
    private y b;
    private Status a;

    z(y owner, Status status) {
        b = owner;
        a = status;
    }

    @Override
    public final Status b() {
        return a;
    }
}
