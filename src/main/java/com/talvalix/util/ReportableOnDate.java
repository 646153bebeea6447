/*
 * Contract for a report run by ReportSender: init with settings, processOnDate returning a file
 * name or null, and isNotifiable to decide on mailing.
 */
package com.talvalix.util;

import java.util.Map;

public interface ReportableOnDate 
{
    String processOnDate(Map params) throws Exception;
    void init(Map params) throws Exception;
    boolean isNotifiable();
}
