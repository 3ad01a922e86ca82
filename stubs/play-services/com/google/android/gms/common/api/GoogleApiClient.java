// Stand-in for Play services' GoogleApiClient: connecting signs in a local player at once; see README.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient extends f {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private ConnectionCallbacks callbacks;
        private a api;

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /** The stand-in never fails to connect, so it never calls the listener. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /** Adds an API. */
        public Builder a(a api) {
            this.api = api;
            return this;
        }

        /** Adds a scope. */
        public Builder a(Scope scope) {
            return this;
        }

        /** Builds the client. */
        public GoogleApiClient b() {
            return new GoogleApiClient(callbacks, api.b());
        }
    }

    private final ConnectionCallbacks callbacks;
    private final a.c client;
    private boolean connected;

    private GoogleApiClient(ConnectionCallbacks callbacks, a.c client) {
        this.callbacks = callbacks;
        this.client = client;
    }

    /** Connects: the local player is signed in and the callbacks hear it. */
    public void b() {
        if (!connected) {
            connected = true;
            callbacks.onConnected(null);
        }
    }

    /** Disconnects. */
    public void c() {
        connected = false;
    }

    /** Whether it is connected. */
    public boolean d() {
        return connected;
    }

    /** The API's client; it keeps what the player did while the app runs. */
    public a.c getClient() {
        return client;
    }

    @Override
    public <T extends g<?>> T a(T request) {
        return b(request);
    }

    @Override
    public <T extends g<?>> T b(T request) {
        run((g<?>) request);
        return request;
    }

    private <R> void run(g<R> request) {
        if (connected) {
            request.b(client);
        } else {
            // SIGN_IN_REQUIRED
            request.a(request.b(new Status(4)));
        }
    }
}
