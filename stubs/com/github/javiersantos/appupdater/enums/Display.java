// Stand-in for the app updater library's display kinds (not served by any registry).
package com.github.javiersantos.appupdater.enums;

public enum Display {
    NOTIFICATION
}
