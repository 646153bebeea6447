/*
 * Resolves host names from the local machine's name, letting a mdal.server.host setting override
 * it for the server host.
 */
package com.talvalix.util;

import java.net.InetAddress;
import java.util.Map;

import brivavia.search.LocalFindModule;

public class DefaultHostNameProvider implements HostNameProvider {

    public String getClientHost(LocalFindModule lfm, Map params) throws Exception {
        return InetAddress.getLocalHost().getHostName();
    }

    public String getServerHost(LocalFindModule lfm, Map params) throws Exception {
        String ipad = InetAddress.getLocalHost().getHostName(), hn = null;
        if (params == null && lfm == null)
            return ipad;
        else if (params != null) {
            hn = (String) params.get("mdal.server.host");
            if (hn != null)
                return hn;
        }
        // Reached when params is null but lfm is not, or when params has no mdal.server.host
        // entry; the module's parameter is checked next, then the local name is used.
        hn = lfm.getAppliParameters().getParameter("mdal.server.host");
        return (hn != null) ? hn : ipad;
    }

    public void init(Map params) throws Exception {
    }
}
