package com.talvalix.mail.middleware.impl;

import brivavia.search.LocalFindModule;

/**
 * Gives the message account (code of a mailuseraccount row) a reply is sent with when the request
 * names none: the application parameter mdal.globalsmsaccount for SMS, mdal.globalemailaccount for
 * e-mail; null when it is not set.
 */
public class DefaultMessageAccountProvider {

    public DefaultMessageAccountProvider() {
    }

    /**
     * The value is returned as it is: not trimmed, not checked against mailuseraccount, and never
     * replaced by the e-mail account.
     */
    public String getDefaultUserSmsAccount(LocalFindModule lfm) {
        return lfm.getAppliParameters().getParameter("mdal.globalsmsaccount");
    }

    public String getDefaultUserEmailAccount(LocalFindModule lfm) {
        return lfm.getAppliParameters().getParameter("mdal.globalemailaccount");
    }
}
