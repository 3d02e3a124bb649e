// Stand-in for Play services' task (a sign-in service: a plain stand-in).
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** A result that comes once: a value or an exception. Listeners hear it on the main thread. */
public class d<T> {
    private final List<a<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /** Completes the task with a result, or with an exception when it is not null. */
    public synchronized void complete(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
        complete = true;
        for (a<T> listener : listeners) {
            notify(listener);
        }
        listeners.clear();
    }

    /** Whether it completed with a result. */
    public synchronized boolean b() {
        return complete && exception == null;
    }

    public synchronized Exception d() {
        return exception;
    }

    /** The result; throws the exception when it is of that type. */
    public synchronized <X extends Throwable> T a(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        if (!complete || exception != null) {
            throw new IllegalStateException("The task has no result", exception);
        }
        return result;
    }

    public synchronized d<T> a(Activity activity, a<T> listener) {
        if (complete) {
            notify(listener);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    private void notify(a<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
    }
}
