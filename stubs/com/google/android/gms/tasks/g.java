// Stand-in for Play services' completed tasks (a sign-in service: a plain stand-in).
package com.google.android.gms.tasks;

public final class g {
    private g() {
    }

    public static <T> d<T> a(T result) {
        d<T> task = new d<>();
        task.complete(result, null);
        return task;
    }

    public static <T> d<T> a(Exception exception) {
        d<T> task = new d<>();
        task.complete(null, exception);
        return task;
    }
}
