/*
 * Contract for closing a session by id and for being notified when a session closes, with its last
 * access time.
 */
package com.talvalix.util;

public interface SessionClosable {

  public void closeSession(String sessionId) throws Exception;

  public void notifySessionClose(String sessionId, long lastAccessTime);
}
