/*
 * Keeps a per-code send embargo. excludeFromSendingBeforeTime records an earliest send time in
 * milliseconds for a mail code. The canSendNow variants read the code from a dataset row or a
 * result set and refuse sending while the shared timer is still before that time. An entry is
 * removed at the first check on or after its time, so codes that were never excluded or have
 * expired always pass.
 */
package com.talvalix.mail;

import com.borland.dx.dataset.DataSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;

public class DefaultMailSenderControler implements MailSenderControler {

    /**
     * Maps a mail code to its earliest send time; a later exclusion for the same code replaces the
     * earlier one.
     */
    Map<String, Long> excluded = new HashMap<String, Long>();

    public DefaultMailSenderControler() {
    }
    LocalFindModule fm;

	@Override
    public void excludeFromSendingBeforeTime(String code, long time) {
        excluded.put(code, time);
    }

	@Override
    public boolean canSendNow(DataSet courrier) {
        return canSendNow(courrier.getString("code"));
    }

    private boolean canSendNow(String code) {
        Long val = excluded.get(code);
        if (val == null) {
            return true;
        }
        // For a code excluded until 1000, a check at 999 returns false. A check at 1000 removes
        // the entry and returns true.
        if (LocalFindModule.getTimer().currentTimeMillis() < val.longValue()) {
            Logger.global.info("Mis en suspension d'envoi " + code);
            return false;
        } else {
            excluded.remove(code);
            return true;
        }
    }

	@Override
    public void init(LocalFindModule lfm) {
        fm = lfm;
    }

	@Override
    public boolean canSendNow(ResultSet rs) {
        try {
            return canSendNow(rs.getString("code"));
        } catch (SQLException ex) {
            Logger.getLogger(DefaultMailSenderControler.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }
}
