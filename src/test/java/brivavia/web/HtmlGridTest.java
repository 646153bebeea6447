package brivavia.web;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;

import brivavia.util.DataGridDescriptor;

/**
 * The detail grid of a descriptor whose format type has the ratio layout (bit 4): the caption of
 * a numeric column spans two cells, and its value row fills both.
 */
public class HtmlGridTest {

    @Test
    public void theValueRowHasAsManyCellsAsTheCaptionsSpan() throws Exception {
        TableDataSet ds = new TableDataSet();
        ds.setColumns(new Column[] { new Column("mois", "Mois", Variant.STRING), new Column("montant", "Montant", Variant.DOUBLE) });
        ds.open();
        ds.insertRow(false);
        ds.setString("mois", "jan");
        ds.setDouble("montant", 10);
        ds.post();
        DataGridDescriptor dg = new DataGridDescriptor(new String[] { "mois", "montant" }, new String[] { "Mois", "Montant" }, ds, 2);
        dg.setFormatType(4);
        for (HtmlGrid g : new HtmlGrid[] { HtmlGrid.getDetailGrid(null, ds, dg), HtmlGrid.getDetailMultiGrid(null, ds, dg) }) {
            String[] rows = g.toString().split("</TR>");
            assertEquals(g.toString(), 3, rows[0].split("<TD").length - 1 + rows[0].split("COLSPAN").length - 1);
            assertEquals(g.toString(), 3, rows[1].split("<TD").length - 1);
        }
    }
}
