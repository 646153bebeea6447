/*
 * Builds a LocalFindModule on a fresh database and hands it to EventServletListener, checks which
 * subjects the listener claims, then submits three field lists with one message. Replies are
 * caught by a proxy MessageSubmitter that keeps the third argument of each notifyResponse call.
 * The answers and the rows read back from evenement show two events recorded with codes 101 and
 * 102 and the third refused.
 */
package brivavia.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

import com.talvalix.mail.middleware.MessageSubmitter;
import com.talvalix.mail.middleware.impl.DefaultMessageRequest;

/**
 * The events listener (action evt) takes the messages whose subject starts with "event-": each
 * records an event row (category 3219962) with the fields of the message and answers the new
 * event's code; a field the events table lacks is answered with the error and records nothing.
 */
public class EventServletListenerTest {

    @Test(timeout = 60000)
    public void anEventMessageRecordsAnEventAndAnswersItsCode() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_events");
        LocalFindModule lfm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "events");
        EventServletListener listener = new EventServletListener(lfm);

        MimeMessage m = new MimeMessage((Session) null);
        // The subject is claimed although its capital E differs from the documented prefix, so the
        // match does not depend on case.
        m.setSubject("Event-panne");
        assertTrue(listener.isDestinator(m));
        MimeMessage other = new MimeMessage((Session) null);
        other.setSubject("alerte");
        assertFalse(listener.isDestinator(other));

        final List<String> answers = new ArrayList<String>();
        // A dynamic proxy implements MessageSubmitter with no mail backend: every method returns
        // null, and notifyResponse also records its third argument as the answer.
        MessageSubmitter ms = (MessageSubmitter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MessageSubmitter.class}, (p, method, a) -> {
                    if (method.getName().equals("notifyResponse"))
                        answers.add((String) a[2]);
                    return null;
                });
        // Each entry is name=value pairs joined by commas; the third one names a column the table
        // lacks.
        for (String fields : new String[] {"libelle=Panne du serveur,criticite_=2", "libelle=Coupure",
                "libelle=Erreur,nosuchfield=1"}) {
            // Each request carries the find module under fm, the action type evt and the field
            // list.
            Map<String, Object> r = new HashMap<String, Object>();
            r.put("fm", lfm);
            r.put("ty", "evt");
            r.put("fields", fields);
            listener.submitMessage(m, ms, new DefaultMessageRequest(r));
        }
        assertEquals(answers.toString(), 3, answers.size());
        // The codes follow one another, 101 then 102.
        assertEquals("101", answers.get(0));
        assertEquals("102", answers.get(1));
        // The error answer names the unknown field.
        assertTrue(answers.get(2), answers.get(2).contains("nosuchfield"));

        Connection con = dd.getConnection();
        ResultSet rs = con.createStatement().executeQuery("select code, libelle, criticite_ from evenement order by code");
        StringBuilder b = new StringBuilder();
        while (rs.next())
            b.append(rs.getString(1)).append(',').append(rs.getString(2)).append(',').append(rs.getString(3)).append(';');
        con.close();
        // Only two rows: the refused request left none, and Coupure, sent without criticite_, has
        // it null.
        assertEquals("101,Panne du serveur,2;102,Coupure,null;", b.toString());
    }
}
