/*
 * Subclass of SmsMessageConsumer whose constructor ignores the given find module and stores
 * nothing.
 */
package com.talvalix.mail.middleware.impl.listener;

import com.talvalix.mail.middleware.impl.SmsMessageConsumer;

import brivavia.search.LocalFindModule;

public class ViewRequestSmsListener  extends SmsMessageConsumer{
    
    public ViewRequestSmsListener (LocalFindModule lfm) {
       
    }
}
