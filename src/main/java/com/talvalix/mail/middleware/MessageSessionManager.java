package com.talvalix.mail.middleware;

import java.util.List;

/**
 * This interface is made to manage sessions. It assumes that all requests are
 * attached to session. A request can not be treated outside a session
 * It's the only way to authenticate or to use consumer
 * 
 */
public interface MessageSessionManager {

    /**
     * Binds a session to the request; parsers call it before returning each request.
     */
    public void attribSession(MessageRequest mr) throws Exception;

    /**
     * Only sessions still active are expected here.
     */
    public List<MessageSession> getActiveSessions();
}
