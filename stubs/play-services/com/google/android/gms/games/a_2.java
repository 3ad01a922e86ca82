// Stand-in for Play Games' internal Games helper (short name): finds the games client and bases the API calls.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.g;

public final class a_2 {
    private a_2() {
    }

    /** The connected games client. */
    public static com.google.android.gms.games.internal.a_2 a(f client) {
        return a(client, true);
    }

    /** The games client if connected; otherwise null, or an exception if required. */
    public static com.google.android.gms.games.internal.a_2 a(f client, boolean required) {
        GoogleApiClient apiClient = (GoogleApiClient) client;
        if (apiClient.d()) {
            return (com.google.android.gms.games.internal.a_2) apiClient.getClient();
        }
        if (required) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return null;
    }

    /** Base of the games API calls. */
    public abstract static class b<R> extends g<R> {
        public b(f client) {
        }
    }
}
