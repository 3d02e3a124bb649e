// Stand-in for the Facebook SDK's login button (a sign-in service: a plain stand-in).
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.login.j;

import java.util.ArrayList;
import java.util.List;

/** A button that asks the login manager for sign-in with its read permissions. */
public class LoginButton extends Button {
    private List<String> permissions = new ArrayList<>();

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        setOnClickListener(view -> getLoginManager().logIn((Activity) getContext(), permissions));
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = new ArrayList<>(permissions);
    }

    public j getLoginManager() {
        return j.a();
    }
}
