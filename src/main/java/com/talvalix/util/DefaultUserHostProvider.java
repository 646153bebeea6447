/*
 * Reports the local machine's host name as the user's host, ignoring the module passed in.
 */
package com.talvalix.util;

import java.net.InetAddress;

import brivavia.search.LocalFindModule;

public class DefaultUserHostProvider implements UserHostProvider {

    public String getHost(LocalFindModule lfm) throws Exception {
        return InetAddress.getLocalHost().getHostName();
    }

}
