/*
 * Load manager that can also be handed a process identifier.
 */
package com.talvalix.etl;

public interface ProcessableLoadManager extends LoadManager
{
    public void setProcessId(String id);
}
