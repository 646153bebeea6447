/*
 * Does the same setup as the download listener, merging the "cparams" settings into the parameter
 * map before the parent initialises. Its submitMessage ignores the message entirely.
 */
package com.talvalix.mail.middleware.impl.listener;

import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageStore;
import com.talvalix.mail.middleware.MessageSubmitter;
import com.talvalix.mail.middleware.impl.SmsMessageConsumer;
import com.talvalix.util.MdalUtils;

import java.util.Map;

import javax.mail.Message;

import brivavia.search.LocalFindModule;
import brivavia.util.Dao;

public class EmptyDownloadMessageListener extends SmsMessageConsumer {

    protected Dao dao;
    protected MessageStore mstore;
    protected Exception lastException;

    @Override
    public void init(Map params) throws Exception {

        String s = (String) params.get("cparams");
        MdalUtils.mergeParams(s, params);
        super.init(params);
    }

    public EmptyDownloadMessageListener(LocalFindModule lfm) {
        this.lfm = lfm;
    }

    public EmptyDownloadMessageListener() {
    }

    /**
     * Accepts every message and does nothing: no row is stored and no response is sent.
     */
    @Override
    public void submitMessage(Message m, MessageSubmitter ms, MessageRequest mr) {

    }
}
