package brivavia.util.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;

import org.junit.Test;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;

import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

/**
 * The chart dialog: the columns and label column typed in, OK draws the current dataset of the
 * find module in a chart window, titled with the dialog's title (database mdal_p10_chart).
 */
public class GrapheurTest {

    @Test
    public void okDrawsTheCurrentDataSetInAChartWindow() throws Exception {
        LocalFindModule lfm = new LocalFindModule(MdalTestDatabase.create("mdal_p10_chart").url, "root", "",
                MdalTestDatabase.DRIVER, null);
        TableDataSet ds = new TableDataSet();
        ds.setColumns(new Column[] { new Column("mois", "Mois", Variant.STRING), new Column("montant", "Montant", Variant.DOUBLE) });
        ds.open();
        for (int i = 0; i < 3; i++) {
            ds.insertRow(false);
            ds.setString("mois", "m" + i);
            ds.setDouble("montant", 10 * i);
            ds.post();
        }
        lfm.setCurrentDataset(ds);
        Grapheur g = new Grapheur();
        g.lfm = lfm;
        g.textColonnes.setText("1");
        g.textLabel.setText("0");
        g.jTextField1.setText("Montants par mois");
        g.buttonOk1.doClick();
        int shown = 0;
        for (Frame f : Frame.getFrames())
            if (f.isVisible() && "Montants par mois".equals(f.getTitle())) {
                shown++;
                f.dispose();
            }
        g.dispose();
        assertEquals(1, shown);
    }
}
