/*
 * Once installed as the default Authenticator, supplies fixed credentials to java.net connections,
 * answering only proxy challenges.
 */
package com.library.managers;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers proxy authentication with the given user and password.
 */
public class ProxyAuthenticator extends Authenticator {
    private final String user;
    private final String password;

    public ProxyAuthenticator(String user, String password) {
        this.user = user;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        // Server challenges get null, so the credentials go only to the proxy; a null password
        // would throw when toCharArray is called.
        if (getRequestorType() != RequestorType.PROXY) {
            return null;
        }
        return new PasswordAuthentication(user, password.toCharArray());
    }
}
