package com.rentarel.models;

/**
 * The profile saved under user/<uid>. Sign-in fills the first four fields; nothing sets phone yet.
 */
public final class UserProfile {
    public String name;
    public String email;
    public String photoUrl;
    public String gender;
    public String phone;

    public UserProfile(String name, String email, String photoUrl, String gender, String phone) {
        this.name = name;
        this.email = email;
        this.photoUrl = photoUrl;
        this.gender = gender;
        this.phone = phone;
    }
}
