/*
 * Implements achievement interface b over the client f. Intents come from the object a_2.a returns
 * for the client, and the other two calls wrap their arguments in m or v and hand them to f's a or
 * b.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;

import com.google.android.gms.games.a_2;

public final class a implements com.google.android.gms.games.achievement.b {
    @Override
    public final Intent a(com.google.android.gms.common.api.f client) {
        return a_2.a(client).p();
    }

    @Override
    public final com.google.android.gms.common.api.g<com.google.android.gms.games.achievement.b.a> a(com.google.android.gms.common.api.f client,
            boolean forceReload) {
        return client.a(new m(this, client, forceReload));
    }

    @Override
    public final void a(com.google.android.gms.common.api.f client, String achievementId) {
        // achievementId is passed twice because the superclass y keeps one copy as its key and v
        // keeps the other as the id it sends.
        client.b(new v(this, achievementId, client, achievementId));
    }
}
