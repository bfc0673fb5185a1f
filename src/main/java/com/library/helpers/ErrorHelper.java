/*
 * Turns a feed response's status code into a message for the user: code -1002 gives the
 * connection-check text, and every other code, listed or not, falls back to the server-update text
 * set before the switch.
 */
package com.library.helpers;

public class ErrorHelper {
    public static String getErrorMsg(FeedResponse error) {
        String errorMsg = "We are updating our servers. Please try after some time.";
        switch (error.getStatusCode()) {
            case -1201:
            case -1005:
            case -1003:
                errorMsg = "We are updating our servers. Please try after some time.";
                break;
            case -1004:
                errorMsg = "We are updating our servers. Please try after some time.";
                break;
            case -1002:
                errorMsg = "Can't Connect. Please check your Internet connection.";
                break;
        }
        return errorMsg;
    }
}
