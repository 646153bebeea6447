/*
 * Builds a TableDataSet of alert rows with a label column and a family column, attaches
 * AlerteRefEditListener, and posts edits to the same row. A label that starts with the family code
 * is accepted on insert and again on update. A label with another prefix makes post throw a
 * ValidationException with the listener's message. The listener's module comes from a test
 * database created once for the class.
 */
package com.talvalix.test.nexus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.ValidationException;
import com.borland.dx.dataset.Variant;

/**
 * The codification of the alerts: the label of an alert must start with the code of its family.
 */
public class AlerteRefEditListenerTest {

    /**
     * Set once by createDatabase before the test runs.
     */
    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        lfm = MdalTestDatabase.module(MdalTestDatabase.create("mdal_alerteref_test"));
    }

    @Test
    public void aLabelStartingWithItsFamilyIsAddedAndUpdatedAndAnotherIsRefused() throws Exception {
        // the alerts' rows: their label and their family (a list column on the families)
        TableDataSet ds = new TableDataSet();
        ds.setTableName("alerteref");
        ds.setColumns(new Column[] { new Column("libelle", "libelle", Variant.STRING),
                new Column(AlerteRefEditListener.FAMILLE, "famille", Variant.STRING) });
        ds.open();
        // The listener is attached before the first insert, so every post below goes through it.
        ds.addEditListener(new AlerteRefEditListener(null, lfm, 0));
        ds.insertRow(false);
        ds.setString("libelle", "INC-001 Incendie");
        ds.setString(AlerteRefEditListener.FAMILLE, "INC");
        // Accepted: "INC-001 Incendie" starts with the family "INC".
        ds.post();
        ds.setString("libelle", "INC-002 Incendie");
        // No insertRow before this post, so it updates the same row; the count stays at 1.
        ds.post();
        assertEquals(1, ds.getRowCount());
        assertEquals("INC-002 Incendie", ds.getString("libelle"));
        // "FEU-001" does not start with "INC", so the next post must throw; fail is reached only
        // if it goes through.
        ds.setString("libelle", "FEU-001 Feu");
        try {
            ds.post();
            fail("accepted");
        } catch (ValidationException e) {
            assertEquals("Mauvaise codification de l'alerte", e.getMessage());
        }
    }
}
