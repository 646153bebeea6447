/*
 * Test listener that, when a response arrives, wakes a thread blocked in wait() on this listener's
 * own monitor.
 */
package com.talvalix.mail.middleware.tests;

import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageResponseListener;

import javax.mail.Message;

public class TestMessageResponseListener implements MessageResponseListener {

    @Override
    public void notifyResponse(Message msg, MessageRequest msgReq, String respone) throws Exception {
        // Calling notify requires holding this object's lock, which is why the synchronized block
        // is needed.
        synchronized (this) {
            notify();
        }
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getResponse(Message msg) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
