package com.talvalix.mail.middleware;

/**
 * Authentication API (to change and to improve mainly in security matter
 * Main goal to delegate authentication
 */
public interface MessageAuthenticator {
 /**
  * Returns true when the request is authenticated; may throw instead of returning false.
  */
 public boolean authentificate(MessageRequest mr) throws Exception;

}
