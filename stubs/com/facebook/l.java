// Stand-in for the Facebook SDK's Graph response (a sign-in service: a plain stand-in).
package com.facebook;

import org.json.JSONObject;

public class l {
    public final JSONObject a_4;

    l(JSONObject json) {
        a_4 = json;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + a_4 + "}";
    }
}
