// Stand-in for Play services' Api (short name): an API a client is built with; it makes that API's client.
package com.google.android.gms.common.api;

import java.util.function.Supplier;

public final class a {
    /** Stand-in for Api.Client. */
    public interface c {
    }

    private final Supplier<c> clients;

    public a(Supplier<c> clients) {
        this.clients = clients;
    }

    c b() {
        return clients.get();
    }
}
