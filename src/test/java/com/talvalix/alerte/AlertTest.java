package com.talvalix.alerte;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.web.AlertServletListener;

/**
 * An alert (what the alert listener hands to the dispatcher: event type et, object oi,
 * signaler si, emission time eti) records an event of that type on the object, with the event
 * type's "provoked" choice; the same alert again, while the event is open, only moves its last
 * observation time; an alert under probability 1 records nothing; a non-continuous one (co=0)
 * always records a new event.
 */
public class AlertTest {

    private static String events(DataDescriptor dd) throws Exception {
        Connection con = dd.getConnection();
        Statement st = con.createStatement();
        ResultSet rs = st.executeQuery("select code_type_evenement, element__source_principale, personne__signaleur, choix__provoque, date_debut,"
                + " heure_debut, temps_derniere_observation, code_statut_resolution, code_statut_vie from evenement order by code");
        StringBuilder b = new StringBuilder();
        while (rs.next())
            for (int i = 1; i <= 9; i++)
                b.append(rs.getString(i)).append(i == 9 ? "; " : " ");
        con.close();
        return b.toString();
    }

    @Test(timeout = 60000)
    public void alertsRecordEvents() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_alert");
        MdalTestDatabase.execute(dd, "insert into typeevenement(code, libelle, choix__provoque) values (501, 'Temperature haute', '0'), (502, 'Porte ouverte', '1')");
        LocalFindModule lfm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "alert");
        AlertServletListener listener = new AlertServletListener(lfm);

        // the open event is looked up without an error (IsNullTerm of a term without a category)
        java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
        java.io.PrintStream stderr = System.err;
        System.setErr(new java.io.PrintStream(err, true));
        try {
            listener.processEvent(null, "et=501;oi=77;si=12;eti=2026-12-01 10:00:00", lfm);
        } finally {
            System.setErr(stderr);
        }
        assertEquals(-1, err.toString().indexOf("NullPointerException"));
        listener.processEvent(null, "et=501;oi=77;si=12;eti=2026-12-01 11:30:00", lfm);
        listener.processEvent(null, "et=502;oi=78;si=12;pr=0.5;eti=2026-12-01 11:40:00", lfm);
        listener.processEvent(null, "et=502;oi=79;si=13;co=0;eti=2026-12-01 12:00:00", lfm);
        // an alert to store (st): kept in table alerte too, its probability there 50 % when not given
        listener.processEvent(null, "et=502;oi=80;si=14;st=1;al=A7;te=porte forcee;eti=2026-12-01 13:00:00", lfm);
        assertEquals("501 77 12 0 2026/12/01 10:00:00 2026-12-01 11:30:00 1 321; 502 79 13 1 2026/12/01 12:00:00 null 1 321;"
                + " 502 80 14 1 2026/12/01 13:00:00 null 1 321; ", events(dd));
        Connection con = dd.getConnection();
        ResultSet rs = con.createStatement().executeQuery("select code_alerte_reference, memo_description, element__source_principale, probabilite, date_alerte, heure_alerte, code_statut_vie from alerte");
        StringBuilder b = new StringBuilder();
        while (rs.next())
            for (int i = 1; i <= 7; i++)
                b.append(rs.getString(i)).append(i == 7 ? "; " : " ");
        con.close();
        assertEquals("A7 porte forcee 80 50 2026/12/01 13:00:00 321; ", b.toString());
    }

    /** An alert of a variable (var) whose event of another type of that variable is open moves that event's last observation time. */
    @Test(timeout = 60000)
    public void anAlertOfAVariableMovesTheOpenEventOfThatVariable() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_alert_var");
        MdalTestDatabase.execute(dd, "insert into typeevenement(code, libelle, choix__provoque, code_variable) values (503, 'Temperature haute', '0', 'TEMP'), (504, 'Temperature tres haute', '0', 'TEMP')");
        LocalFindModule lfm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "alertvar");
        AlertServletListener listener = new AlertServletListener(lfm);
        listener.processEvent(null, "et=503;oi=90;si=12;var=TEMP;eti=2026-12-01 10:00:00", lfm);
        listener.processEvent(null, "et=504;oi=90;si=12;var=TEMP;eti=2026-12-01 11:00:00", lfm);
        assertEquals("503 90 12 0 2026/12/01 10:00:00 2026-12-01 11:00:00 1 321; 504 90 12 0 2026/12/01 11:00:00 null 1 321; ", events(dd));
    }
}
