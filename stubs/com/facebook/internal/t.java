// Stand-in for the Facebook SDK's argument checks (a sign-in service: a plain stand-in).
package com.facebook.internal;

public final class t {
    private t() {
    }

    /** Throws when the argument is null or empty. */
    public static void a(String argument, String name) {
        if (argument == null || argument.isEmpty()) {
            throw new IllegalArgumentException("Argument '" + name + "' cannot be null or empty");
        }
    }
}
