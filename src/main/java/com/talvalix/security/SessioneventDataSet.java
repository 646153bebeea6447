package com.talvalix.security;

import brivavia.search.LocalFindModule;
import brivavia.security.User;
import brivavia.util.SimpleDataSet;

/**
 * The session event journal (table sessionevent, category -8): one row per traced action, with
 * the session, operation, category, user and object it concerns.
 */
public class SessioneventDataSet extends SimpleDataSet {
    public static final int CODE_CATEGORIE = -8;
    public static final String TABLENAME = "sessionevent";

    public SessioneventDataSet(LocalFindModule lfm) throws Exception {
        super(lfm, TABLENAME, CODE_CATEGORIE);
    }

    /**
     * Adds the event and saves it at once (in batch mode the edit listener leaves the saving to
     * the caller).
     */
    public void insertEvent(LocalFindModule lfm, int codop, int ccat, String codeTuple, String date,
            String hour, String desc, String params) throws Exception {
        // Opened on demand, so the same dataset can be reused for many events.
        if (!isOpen())
            open();
        insertRow(false);
        User u = lfm.getUser();
        // Without a session user, code_utilisateur and code_session are left unset on the row.
        if (u != null) {
            setInt("code_utilisateur", u.getUserCode());
            setInt("code_session", u.getMdalSession());
        }
        setInt("code_operation", codop);
        setInt("code_categorie", ccat);
        setString("code_tuple", codeTuple);
        setString("date_evenement", date);
        setString("heure_evenement", hour);
        setString("memo_description", desc);
        setString("memo_params", params);
        setString("code_statut_vie", STATUT_ACTIF);
        // post ends the edit of this row and saveChanges writes it, so each event is stored on its
        // own and a failed save throws to the caller.
        post();
        saveChanges();
    }
}
