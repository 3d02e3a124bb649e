// Stand-in for Play services' task completion listener (a sign-in service: a plain stand-in).
package com.google.android.gms.tasks;

public interface a<T> {
    void a(d<T> task);
}
