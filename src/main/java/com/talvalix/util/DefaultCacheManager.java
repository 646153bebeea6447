/*
 * Supplies cache settings read from the application parameters of a LocalFindModule, falling back
 * to built-in defaults when a parameter is empty. The change-tracking methods return null, so this
 * manager reports no modified, created or deleted records. A minimum valid date is written both to
 * the in-memory parameters and, through a Dao, to the database.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;

import java.util.Calendar;
import java.util.Hashtable;

import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.Dao;

public class DefaultCacheManager implements CacheManager {

	public int getDefaultCacheSize(LocalFindModule fm) {
		String taille = fm.getAppliParameters().getParameter("mdal.default_zoom_cache_size");
		// The parameter text is trimmed and parsed, so a non-numeric value throws
		// NumberFormatException instead of falling back to the default.
		if (!fm.estVide(taille))
			return Integer.parseInt(taille.trim());
		return 10000;
	}

	public int getCacheSize(LocalFindModule fm, String table) {
		// The per-table size comes from mdal.cache.<table>, so table orders reads
		// mdal.cache.orders; a missing module or parameter set gives 10000.
		if (fm == null)
			return 10000;
		if (fm.getAppliParameters() == null)
			return 10000;
		String ntaille = fm.getAppliParameters().getParameter("mdal.cache." + table);
		if (!fm.estVide(ntaille))
			return Integer.parseInt(ntaille.trim());
		return 10000;
	}

	public Hashtable getModifiedCacheList(LocalFindModule fm, Calendar since) throws Exception {
		return null;
	}

	public DataSet getCreatedOrUpdatedRecords(LocalFindModule fm, Calendar since, String table) throws Exception {
		return null;
	}

	public DataSet getDeletedRecords(LocalFindModule fm, Calendar since, String table) throws Exception {
		return null;
	}

	public int getCacheExpirationDelay(LocalFindModule fm, String table) throws Exception {
		String delay = fm.getAppliParameters().getParameter("mdal.cache.delay_" + table);
		if (fm.estVide(delay)) delay = fm.getAppliParameters().getParameter("mdal.cache.delay.default");
		// The per-table delay is tried first, then the default; if both are empty the result is 7
		// * 24 * 60 = 10080, the number of minutes in a week.
		return fm.estVide(delay) ? 7 * 24 * 60 : Integer.parseInt(delay.trim());
	}

	public int getSelectiveLoadCacheLimit(LocalFindModule fm, String table) throws Exception {
		return 100;
	}

	public void setMinimumEntryValidDate(LocalFindModule fm, String table, long date) throws Exception {
	    String param = "mdal.cache.minimumvaliddate_" + table;
	    String val = Long.toString(date);
		// Memory is updated before the database, so this module sees the new value even if the
		// database update throws.
		fm.getAppliParameters().putParameter(param, val);
		Dao dao = fm.createDao();
		dao.updateParametre(param, val, fm.getDatabase().getJdbcConnection());
	}

	public long getMinimumEntryValidDate(LocalFindModule fm, String table) {
		String delay = fm.getAppliParameters().getParameter("mdal.cache.minimumvaliddate_" + table);
		try {
			// A plain millisecond number is parsed directly; anything else, including null, throws
			// into the catch, where an empty value gives -1 and other text is read as a database
			// date and converted to milliseconds.
			return Long.parseLong(delay);
		} catch(Exception nfe) {
            return fm.estVide(delay) ? -1 : AwtUtils.getCalendar(AwtUtils.getDbDate(delay.trim())).getTimeInMillis();
        }
	}

}
