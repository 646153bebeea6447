package com.talvalix.mail.middleware.impl;

import com.talvalix.mail.middleware.ConsumerRegistry;
import com.talvalix.mail.middleware.MessageConsumer;
import com.talvalix.mail.middleware.MessageParser;
import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageResponseListener;
import com.talvalix.mail.middleware.MessageSubmitter;
import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.mail.Message;

/**
 * The consumers of the middleware, built from its context. With an "activeconsumerpath" entry the
 * context names a file read like activestores.txt: lines "ac;class[;custom parameters]" (// starts
 * a comment, lines not starting with ac are skipped); each consumer gets a copy of the context with
 * its custom parameters under "cparams". Without it the registry holds one SmsMessageConsumer
 * initialised with the context. A message goes to the first consumer that is its destinator.
 */
public class DefaultConsumerRegistry extends ConsumerRegistry {

    private final List<MessageConsumer> consumers = new ArrayList<MessageConsumer>();
    private final List<MessageResponseListener> listeners = new ArrayList<MessageResponseListener>();
    private final DefaultMessageParser parser = new DefaultMessageParser();

    public DefaultConsumerRegistry() {
    }

    public static DefaultConsumerRegistry getInstance(Map context) throws Exception {
        if (context == null) {
            context = new HashMap();
        }
        DefaultConsumerRegistry registry = new DefaultConsumerRegistry();
        registry.parser.setContext(context);
        String path = (String) context.get("activeconsumerpath");
        if (path == null) {
            MessageConsumer mc = new SmsMessageConsumer();
            mc.init(context);
            registry.register(mc);
            return registry;
        }
        BufferedReader bfr = MdalUtils.getReader(path);
        try {
            String line;
            while ((line = bfr.readLine()) != null) {
                if (line.trim().startsWith("//") || line.trim().length() == 0) {
                    continue;
                }
                String[] vals = line.split(";", 3);
                if (vals.length < 2 || !vals[0].trim().equalsIgnoreCase("ac")) {
                    continue;
                }
                MessageConsumer mc = (MessageConsumer) Class.forName(vals[1].trim()).newInstance();
                Map params = new HashMap(context);
                if (vals.length > 2) {
                    params.put(MessageConsumer.CUSTOM_PARAMS_KEY, vals[2].trim());
                }
                Logger.global.info("consommateur " + vals[1].trim());
                mc.init(params);
                registry.register(mc);
            }
        } finally {
            bfr.close();
        }
        return registry;
    }

    public void register(MessageConsumer mc) {
        consumers.add(mc);
    }

    public List<MessageConsumer> getConsumers() {
        return consumers;
    }

    @Override
    public MessageParser getMessageParser() {
        return parser;
    }

    /**
     * Hands each message to its consumer; the messages no consumer wants go into msgNotified.
     * Returns the messages handed over.
     */
    @Override
    public List<Message> submitMessage(List<Message> unread, List<Message> msgNotified, MessageSubmitter submi) throws Exception {
        List<Message> submitted = new ArrayList<Message>();
        for (Message m : unread) {
            MessageConsumer dest = null;
            for (MessageConsumer mc : consumers) {
                if (mc.isDestinator(m)) {
                    dest = mc;
                    break;
                }
            }
            if (dest == null) {
                msgNotified.add(m);
                continue;
            }
            dest.submitMessage(m, submi != null ? submi : this);
            submitted.add(m);
        }
        return submitted;
    }

    @Override
    public void addMessageResponseListener(MessageResponseListener mrl) {
        listeners.add(mrl);
    }

    @Override
    public void notifyResponse(Message msg, MessageRequest mr, String response) {
        for (MessageResponseListener mrl : listeners) {
            try {
                mrl.notifyResponse(msg, mr, response);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
