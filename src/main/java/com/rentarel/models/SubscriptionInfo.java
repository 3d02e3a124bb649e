package com.rentarel.models;

/**
 * The app settings stored under appInfo: the recognition service's key pair and how many paid
 * analyses are allowed (0: none). A missing field reads as empty.
 */
public final class SubscriptionInfo {
    public String key = "";
    public String secretKey = "";
    public int limit;
}
