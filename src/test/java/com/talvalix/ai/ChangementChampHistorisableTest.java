/*
 * Checks that a ChangementChampHistorisable bound to a dataset writes the entered value into the
 * current row's field and saves it to the database. A fresh database holds two indicator rows; the
 * test narrows the dataset to one of them, runs the change, then reads both rows back over plain
 * JDBC to see that only the current one changed.
 */
package com.talvalix.ai;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;

import com.borland.dx.dataset.Variant;

/**
 * The dated change of a field writes the value entered in the current row of the dataset
 * and saves it.
 */
public class ChangementChampHistorisableTest {

    static DataDescriptor dd;
    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = AiTestDatabase.create("mdal_histo");
        lfm = AiTestDatabase.module(dd, "histo");
        AiTestDatabase.execute(dd, "insert into indicateur(code, libelle) values ('TAUX', 'taux'), ('MARGE', 'marge')");
    }

    /**
     * Reads a row's libelle straight from the table, so the check sees what was saved rather than
     * the dataset's copy; it expects a row of that code to exist.
     */
    static String libelle(String code) throws Exception {
        Connection con = dd.getConnection();
        ResultSet rs = con.createStatement().executeQuery("select libelle from indicateur where code='" + code + "'");
        rs.next();
        String s = rs.getString(1);
        con.close();
        return s;
    }

    @Test
    public void theValueEnteredReplacesTheFieldOfTheCurrentRowOnly() throws Exception {
        SimpleDataSet sds = new SimpleDataSet(lfm, "indicateur", false, false);
        sds.select("code", "MARGE");
        assertEquals(1, sds.getRowCount());
        ChangementChampHistorisable cch = new ChangementChampHistorisable(lfm, "changer_libelle", "libelle", "libelle");
        cch.setDataSet(sds);
        Variant v = new Variant();
        v.setString("marge brute");
        cch.process(v, "correction", "2026/12/01", "10:00:00", "", null);
        assertEquals("marge brute", libelle("MARGE"));
        assertEquals("taux", libelle("TAUX"));
    }
}
