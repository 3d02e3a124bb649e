// Stand-in for the Facebook SDK's argument checks (a sign-in service: a plain stand-in).
package com.facebook.internal;

public final class Validate {
    private Validate() {
    }

    /** Throws when the argument is null or empty. */
    public static void notNullOrEmpty(String argument, String name) {
        if (argument == null || argument.isEmpty()) {
            throw new IllegalArgumentException("Argument '" + name + "' cannot be null or empty");
        }
    }
}
