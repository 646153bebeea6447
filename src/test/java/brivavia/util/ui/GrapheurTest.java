package brivavia.util.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;

import org.junit.Test;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.search.ui.FindForm;

/**
 * The chart dialog after a search of the main window: the columns and label column typed in, OK
 * draws the category's rows the search found in a chart window, titled with the dialog's title
 * (database mdal_chart).
 */
public class GrapheurTest {

    @Test
    public void okDrawsTheRowsOfTheSearchInAChartWindow() throws Exception {
        // This test gets a database of its own.
        LocalFindModule lfm = MdalTestDatabase.module(MdalTestDatabase.create("mdal_chart"));
        FindForm form = new FindForm();
        form.setCurrentCategorie(Categorie.get(-4));
        // The search runs on the event thread and is awaited, so its rows exist before the dialog
        // draws them.
        java.awt.EventQueue.invokeAndWait(form.btnRechercher::doClick);
        Grapheur g = new Grapheur();
        g.lfm = lfm;
        // Column 0 serves as both the value and the label.
        g.textColonnes.setText("0");
        g.textLabel.setText("0");
        g.jTextField1.setText("Utilisateurs");
        g.buttonOk1.doClick();
        int shown = 0;
        // Exactly one visible frame with the title means one chart. Each one is disposed so later
        // tests do not see it.
        for (Frame f : Frame.getFrames())
            if (f.isVisible() && "Utilisateurs".equals(f.getTitle())) {
                shown++;
                f.dispose();
            }
        g.dispose();
        form.dispose();
        assertEquals(1, shown);
    }
}
