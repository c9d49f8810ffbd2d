// Stand-in for Realm's RealmAsyncTask (Realm cannot run on a JVM): the handle of a transaction run by
// Realm.executeTransactionAsync. Once cancelled, the transaction does not start if it has not yet,
// and its callbacks are not delivered.
package io.realm;

import java.util.concurrent.Future;

public class RealmAsyncTask {

    private volatile Future<?> future;
    private volatile boolean cancelled;

    void setFuture(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(false);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
