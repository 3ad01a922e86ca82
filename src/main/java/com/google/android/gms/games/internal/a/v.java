/*
 * Call object built by a(client, achievementId). Its superclass y keeps the id as its key. When
 * run, it casts the api client to internal a_2 and passes null plus the id to a.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.internal.a_2;

final class v extends y {
    private String b;

    v(com.google.android.gms.games.internal.a.a owner, String key, com.google.android.gms.common.api.f client, String achievementId) {
        super(key, client);
        b = achievementId;
    }

    @Override
    public final void b(com.google.android.gms.common.api.a.c apiClient) {
        ((a_2) apiClient).a(null, b);
    }
}
