/*
 * Status queries for an object that has a start date: cancelled, closed, business transaction or
 * business started object.
 */
package com.talvalix.ai;

public interface StartedObject {
    public boolean isCancelled()  throws Exception;
    public boolean isClosed() throws Exception;
    public boolean isABusinessTransaction() throws Exception;
    public boolean isABusinessStartedObject()  throws Exception;
    public String getStartDate() throws Exception;
}
