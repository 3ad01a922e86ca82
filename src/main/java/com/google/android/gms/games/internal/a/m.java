/*
 * Call object built by a(client, forceReload). It keeps the flag, and when run it casts the api
 * client to internal a_2 and calls b(this, flag).
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.internal.a_2;

final class m extends w {
    private boolean b;

    m(com.google.android.gms.games.internal.a.a owner, com.google.android.gms.common.api.f client, boolean forceReload) {
        super(client);
        b = forceReload;
    }

    @Override
    public final void b(com.google.android.gms.common.api.a.c apiClient) {
        ((a_2) apiClient).b(this, b);
    }
}
