// Stand-in for Play services' API exception (a sign-in service: a plain stand-in).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    final Status status;

    public ApiException(Status status) {
        super("Status code " + status.code);
        this.status = status;
    }
}
