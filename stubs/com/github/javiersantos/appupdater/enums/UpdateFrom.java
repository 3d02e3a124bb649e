// Stand-in for the app updater library's update sources (not served by any registry).
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY
}
