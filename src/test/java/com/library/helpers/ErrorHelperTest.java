/*
 * Checks ErrorHelper.getErrorMsg's two messages: status -1002 gives the connection text, and any
 * other code, such as 404, gives the server-updating text.
 */
package com.library.helpers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorHelperTest {

    /**
     * Sets only the status code, so each message depends on that alone.
     */
    private static String messageFor(int statusCode) {
        FeedResponse response = new FeedResponse();
        response.setStatusCode(statusCode);
        return ErrorHelper.getErrorMsg(response);
    }

    @Test
    public void noConnectionAsksToCheckInternet() {
        assertEquals("Can't Connect. Please check your Internet connection.", messageFor(-1002));
    }

    @Test
    public void anyOtherFailureSaysServersAreUpdating() {
        assertEquals("We are updating our servers. Please try after some time.", messageFor(404));
    }
}
