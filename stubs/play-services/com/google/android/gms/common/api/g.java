// Stand-in for Play services' PendingResult (short name): a call that holds its one result for the callback.
package com.google.android.gms.common.api;

public abstract class g<R> {
    private R result;
    private ResultCallback<? super R> callback;

    /** Runs the call on the connected client, which hands the result to a(R). */
    public abstract void b(a.c client);

    /** The result the call gives when it fails with the status. */
    public abstract R b(Status status);

    /** Sets the result. */
    public final void a(R result) {
        this.result = result;
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public final void setResultCallback(ResultCallback<? super R> callback) {
        this.callback = callback;
        if (result != null) {
            callback.onResult(result);
        }
    }
}
