// Stands in for the Weibo SDK's Oauth2AccessToken; b() is the obfuscated getToken().
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String token;
    private String expiresIn;

    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        setExpiresIn(expiresIn);
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String b() {
        return token;
    }
}
