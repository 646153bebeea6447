/*
 * Runs a message-store round trip. It registers a response listener with the consumer registry and
 * instantiates the store class named by the caller through reflection. It then empties the store,
 * adds one SMS message, blocks on the listener's monitor and compares the listener's response with
 * an expected string.
 */
package com.talvalix.mail.middleware.tests;

import com.talvalix.mail.SmsMessage;
import com.talvalix.mail.middleware.ConsumerRegistry;
import com.talvalix.mail.middleware.MessageStore;

import java.util.HashMap;
import java.util.Map;

import javax.mail.Message;

public class TestMessageStore {

    public boolean testMessageRegistry(String storeClassName) throws Exception {
        // getting registry instance
        ConsumerRegistry mr = ConsumerRegistry.getInstance(null);
        // adding an Message Response Listener for next test
        TestMessageResponseListener mrl = new TestMessageResponseListener();
        mr.addMessageResponseListener(mrl);
        // Creating Store
        MessageStore ms = (MessageStore) Class.forName(storeClassName).newInstance();
        Map params = new HashMap();
        ms.init(params);
        ms.connect();

        ms.clear();
        // adding a test msg
        SmsMessage msg = new SmsMessage();
        msg.from = "200000001";
        msg.addRecipients(Message.RecipientType.TO, "20000002");
        msg.setText(":60?ac=ns&au=def&lg=system&pw=toto");
        ms.add(msg);

        // waiting for response

        synchronized (mrl) {
            try {
                mrl.wait();
            } catch (Exception ig) {
                ig.printStackTrace();
            }

        }

        return equals(mrl.getResponse(msg), "responseattendue");
    }

    public boolean equals(String response, String expectedValue) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
