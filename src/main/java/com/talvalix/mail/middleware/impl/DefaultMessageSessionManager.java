/*
 * Assigns each incoming request to a session, keyed either by the sender address or by a random
 * numeric id. A sender's first request creates a session stored under the sender itself. A request
 * to a new set of receivers gets a fresh random-id session, and later requests reuse, open or
 * resume sessions according to their "ac" and "sn" parameters. numberRecipients remembers, for
 * each sender, the receiver lists that already have a session.
 */
package com.talvalix.mail.middleware.impl;

import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageSession;
import com.talvalix.mail.middleware.MessageSessionManager;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultMessageSessionManager implements MessageSessionManager {

    /**
     * Created lazily by getInstance with an unsynchronized null check, so two threads calling it
     * together can each create an instance.
     */
    private static DefaultMessageSessionManager dsm;

    /**
     * Keys are either a sender address (that sender's first session) or a random id from
     * newSession(), and entries stay until an expired one is requested by id.
     */
    private Map sessions = new HashMap();

    /**
     * A user can have multiple sessions if messages are addressed to different
     * recipients.
     */
    private Map numberRecipients = new HashMap();

    private DefaultMessageSessionManager() {
    }

    private int ids = 0;

    private final SecureRandom idGenerator = new SecureRandom();

    public static DefaultMessageSessionManager getInstance() {
        if (dsm == null) {
            dsm = new DefaultMessageSessionManager();
        }
        return dsm;
    }

    /**
     * Check if msg is part of a session.
     * The first session of a user is bound to the sender key, so one user can have multiple sessions.
     */
    public void attribSession(MessageRequest mr) throws Exception {
        // A request that already carries a session is left unchanged.
        if (mr.getSession() == null) {
            Set currentRecipients = (Set) numberRecipients.get(mr.getSender());
            // First request from this sender: the session id is the sender address, and the
            // receiver list is recorded so that later requests to the same receivers fall through
            // to reuse.
            if (!sessions.containsKey(mr.getSender())) {
                MessageSession ms = newSession(mr.getSender());
                ms.setOwner(mr.getSender());
                ms.setReceivers(mr.getReceivers());
                mr.setSession(ms);
                sessions.put(mr.getSender(), ms);

                numberRecipients.put(mr.getSender(), new HashSet());
                ((Set) numberRecipients.get(mr.getSender())).add(mr.getReceivers());
                ms.start();

                return;
            } else if (!currentRecipients.contains(mr.getReceivers())) {
                //existing user, new receivers
                MessageSession ms = newSession();
                // The set holds Lists and compares them with List.equals, so the same receivers in
                // a different order, such as [b, a] after [a, b], count as new and get a new
                // session.
                ms.setOwner(mr.getSender());
                ms.setReceivers(mr.getReceivers());
                mr.setSession(ms);
                sessions.put(ms.getId(), ms);
                currentRecipients.add(mr.getReceivers());
                ms.start();

                return;
            }

            // existing user, existing receivers: new session on request, or reuse old session
            if (mr.containsKey("ac")) {
                // Action "ms" always opens a new session, even for receivers that already have
                // one.
                String ac = mr.getAction();
                if (ac.equals("ms")) {
                    MessageSession ms = newSession();
                    ms.setOwner(mr.getSender());
                    ms.setReceivers(mr.getReceivers());
                    mr.setSession(ms);
                    sessions.put(ms.getId(), ms);
                    ms.start();

                    return;
                }
            }
            // "sn" resumes a session by id, but only when it exists, has a case-insensitively
            // matching owner and has not expired; an expired one is removed before the exception.
            if (mr.containsKey("sn")) {
                String sn = (String) mr.getParameter("sn");

                if (!sessions.containsKey(sn)) {
                    throw new Exception("Wrong session id or already close session!");
                }

                MessageSession ms = (MessageSession) sessions.get(sn);

                if (!ms.getOwner().equalsIgnoreCase(mr.getSender())) {
                    throw new Exception("Wrong session owner!");
                }

                if (!ms.isActive()) {
                    sessions.remove(sn);
                    throw new Exception("Wrong session id or already close session!");
                }

                mr.setSession(ms);
                ms.update();
                return;
            }

            // Otherwise the request joins the sender's first session, keyed by the sender address,
            // and that session's expiry is extended.
            MessageSession ms = (MessageSession) sessions.get(mr.getSender());
            mr.setSession(ms);
            ms.update();

        }
    }

    private MessageSession newSession() {
        String id;
        do {
            // Masking with Long.MAX_VALUE clears the sign bit so ids are never negative; for
            // example, -1 becomes 9223372036854775807. The loop retries on a clash with an
            // existing key.
            id = Long.toString(idGenerator.nextLong() & Long.MAX_VALUE);
        } while (sessions.containsKey(id));
        return newSession(id);
    }

    private MessageSession newSession(String id) {
        // Returns null when the id is already taken; attribSession calls this with the sender only
        // after checking that the sender has no session.
        if (!sessions.containsKey(id)) {
            sessions.put(id, new DefaultMessageSession(id));
            return (MessageSession) sessions.get(id);
        }
        return null;
    }

    /**
     * @return the sessions that have not timed out
     */
    public List<MessageSession> getActiveSessions() {
        // Only filters; expired sessions stay in the map.
        ArrayList activeSessions = new ArrayList();
        for (Iterator it = sessions.values().iterator(); it.hasNext();) {
            MessageSession ms = (MessageSession) it.next();
            if (ms.isActive()) {
                activeSessions.add(ms);
            }
        }
        return activeSessions;
    }
}
