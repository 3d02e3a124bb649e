// Stand-in for Play services' status (a sign-in service: a plain stand-in).
package com.google.android.gms.common.api;

public class Status {
    /** An internal error. */
    public static final Status c = new Status(8);
    final int code;

    public Status(int code) {
        this.code = code;
    }

    /** Whether it is a success. */
    public boolean b() {
        return code <= 0;
    }

    public int getStatusCode() {
        return code;
    }
}
