// Stand-in for Play services' exception maker (a sign-in service: a plain stand-in).
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class z {
    private z() {
    }

    public static ApiException a(Status status) {
        return new ApiException(status);
    }
}
