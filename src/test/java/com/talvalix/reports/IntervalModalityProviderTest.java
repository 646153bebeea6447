package com.talvalix.reports;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;

/**
 * Interval modalities: a value gets the index of the first bound at or above it, whatever the
 * column's number type; an empty decimal counts as 0.
 */
public class IntervalModalityProviderTest {

    @Test
    public void aValueFallsInTheIntervalOfTheFirstBoundAtOrAboveIt() throws Exception {
        // The bounds are sorted before use (7, 11, 22, 30, 90): 8 gets index 1 for 11, 100 is
        // above every bound and gets 5, their count, and 12.5 gets 2 for 22.
        IntervalModalityProvider imp = new IntervalModalityProvider(new double[] {30, 7, 90, 11, 22});
        TableDataSet ds = new TableDataSet();
        ds.setColumns(new Column[] {new Column("jours", "jours", Variant.INT),
                new Column("montant", "montant", Variant.BIGDECIMAL)});
        ds.open();
        int[] jours = {0, 7, 8, 11, 100};
        String[] attendu = {"0", "0", "1", "1", "5"};
        for (int i = 0; i < jours.length; i++) {
            ds.insertRow(false);
            ds.setInt("jours", jours[i]);
            ds.post();
            assertEquals("" + jours[i], attendu[i], imp.getModality(ds, "jours", null));
            // montant is never set, so the empty decimal counts as 0 and falls in the first
            // interval.
            assertEquals("" + jours[i], "0", imp.getModality(ds, "montant", null));
        }
        assertEquals("2", imp.getModality(12.5));
    }
}
