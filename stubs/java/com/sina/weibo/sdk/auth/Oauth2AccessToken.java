// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth): the access token handed to WbAuthListener.onSuccess.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private final String token;

    public Oauth2AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "Oauth2AccessToken{token=" + token + "}";
    }
}
