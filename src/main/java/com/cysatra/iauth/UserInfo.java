/*
 * Holds one account's password and email, fixed at construction; neither is checked, so either may
 * be null.
 */
package com.cysatra.iauth;

public class UserInfo {

    private final String password;
    private final String email;

    public UserInfo(String password, String email) {
        this.password = password;
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public String getEmail() {
        return email;
    }

}
