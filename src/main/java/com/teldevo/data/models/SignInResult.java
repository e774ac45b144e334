package com.teldevo.data.models;

import O3.c_2;

/**
 * Nothing here sets these fields, so they stay null and false unless filled from outside.
 */
public class SignInResult {
    @c_2("X-Auth-Token")
    private String token;
    private boolean isFirstLogin;

    public String getToken() {
        return token;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }
}
