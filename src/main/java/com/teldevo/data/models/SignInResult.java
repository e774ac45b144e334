/*
 * Gson-mapped sign-in response that reads the token from the JSON key "X-Auth-Token" and also
 * carries a first-login flag.
 */
package com.teldevo.data.models;

import com.google.gson.annotations.SerializedName;

public class SignInResult {
    @SerializedName("X-Auth-Token")
    private String token;
    private boolean isFirstLogin;

    public String getToken() {
        return token;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }
}
