/*
 * Ties a find module's session to an HTTP session attribute: binding only logs, while unbinding,
 * on attribute removal or session end, calls closeSession and prints any error.
 */
package com.talvalix.util;

public class HttpServletModuleSessionListener  implements  javax.servlet.http.HttpSessionBindingListener
{
    private brivavia.search.LocalFindModule lfm;
    public HttpServletModuleSessionListener(brivavia.search.LocalFindModule fm)
    {
        lfm = fm;
    }
    public void valueBound(javax.servlet.http.HttpSessionBindingEvent hsbe)
    {
        java.util.logging.Logger.global.info("session ajoutee");
    }

    public void valueUnbound(javax.servlet.http.HttpSessionBindingEvent hsbe)
    {
        try
        {
            lfm.closeSession();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
