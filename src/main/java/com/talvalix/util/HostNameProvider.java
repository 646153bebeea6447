package com.talvalix.util;

import brivavia.search.LocalFindModule;

// As it is interface, you may have only
// One HostName Provider Implementation defined in the app.
// (Set the value of this provider to Client and Server)
// OR Have 2 eventually differrent implementations of this provider one for Client and One for Server
// (set the same provider to its different implementation)
public interface HostNameProvider extends Initializable
{
    /**
     * System property style keys under which the server and client host names are looked up.
     */
    public final static String SERVER_HOST_KEY = "mdal.server.host", CLIENT_HOST_KEY = "mdal.client.host";
    public String getClientHost(LocalFindModule lfm, java.util.Map params) throws Exception;
    public String getServerHost(LocalFindModule lfm, java.util.Map params) throws Exception;
}
