package com.talvalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

/**
 * The report of the views left broken by a dropped table (the "Vues incorrectes" process):
 * each broken view with its definition and the broken views that use it, the most used first;
 * a view on a table still there is not listed.
 */
public class IncorrectViewTest {

    @Test
    public void listsBrokenViewsMostUsedFirst() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_views");
        // v_article reads article, v_prix reads v_article, v_cher reads both; dropping article
        // breaks these three, while v_stock keeps working.
        for (String s : new String[] {"create table article (code int, prix double)", "create table stock (code int, qte int)",
                "create view v_article as select code, prix from article",
                "create view v_prix as select code from v_article where prix > 1",
                "create view v_cher as select a.code from v_article a join v_prix p on a.code = p.code",
                "create view v_stock as select code from stock", "drop table article"})
            MdalTestDatabase.execute(dd, s);
        // the tables of this database only (Connector/J lists every database's otherwise)
        LocalFindModule fm = new LocalFindModule(dd.url + "?nullCatalogMeansCurrent=true", dd.login, dd.passWord, dd.driver, "views");

        String report = IncorrectView.listIncorrectViews(fm);
        String[] lines = report.split("\\R");
        // Three lines for each broken view: name, definition and dependents, so 9 for three views.
        assertEquals(report, 9, lines.length);
        // Order by number of dependents: v_article is used by two views, v_prix by one, v_cher by
        // none.
        assertEquals("v_article requete : ", lines[0]);
        // The definition shows the table qualified with the database name, as MySQL stores view
        // queries.
        assertTrue(lines[1], lines[1].contains("from `mdal_views`.`article`"));
        assertEquals(" dependances : [v_prix, v_cher]", lines[2]);
        assertEquals("v_prix requete : ", lines[3]);
        assertEquals(" dependances : [v_cher]", lines[5]);
        assertEquals("v_cher requete : ", lines[6]);
        assertEquals(" dependances : []", lines[8]);
        assertFalse(report, report.contains("v_stock"));
    }

    /** A database whose views all work: an empty report. */
    @Test
    public void noBrokenViewGivesAnEmptyReport() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_h8_views");
        // A freshly created database with no view of its own.
        LocalFindModule fm = new LocalFindModule(dd.url + "?nullCatalogMeansCurrent=true", dd.login, dd.passWord, dd.driver, "h8-views");
        assertEquals("", IncorrectView.listIncorrectViews(fm));
    }
}
