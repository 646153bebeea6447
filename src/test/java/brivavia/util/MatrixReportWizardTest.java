/*
 * Drives the pivot-matrix wizard the way a user would. A shared setup builds database mdal_matrix
 * with extra groupe rows and opens the main FindForm. The test makes a groupe dataset current and
 * opens the wizard. For each of the three FieldSelectors it clicks "...", moves a caption across
 * in the ColumnsFrame and presses OK. Pressing the wizard's OK then replaces the category's
 * dataset with the matrix. The find and click helpers locate buttons and lists by type and label
 * anywhere in a component tree and fire AWT buttons through their listeners.
 */
package brivavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.List;

import javax.swing.AbstractButton;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.borland.dx.dataset.DataSet;
import com.talvalix.test.MainDataModule;

import InterGest.util.DataDescriptor;
import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.search.ui.FindForm;
import brivavia.ui.ColumnsFrame;
import brivavia.util.ui.FieldSelector;

/**
 * The pivot-matrix wizard over the main window's current dataset: its first OK shows it, the
 * line, column and value fields are chosen in the columns window each field's button opens, and
 * OK builds the matrix (one line per libelle, one column per life status, totals), which becomes
 * the category's current dataset in the main window (database mdal_matrix).
 */
public class MatrixReportWizardTest {

    /**
     * Static so that the class-level setup and the test share one module and one main window.
     */
    static LocalFindModule lfm;
    static FindForm form;

    @BeforeClass
    public static void start() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        DataDescriptor dd = MdalTestDatabase.create("mdal_matrix");
        MdalTestDatabase.execute(dd, "delete from groupe where code=2");
        // Two Ventes rows with different life statuses and one Achats row, so the pivot gets a
        // libelle spread over both status columns and one with a zero cell.
        MdalTestDatabase.execute(dd, "insert into groupe(code, libelle, path, code_statut_vie) values "
                + "(2, 'Ventes', '2', '321'), (3, 'Ventes', '3', '322'), (4, 'Achats', '4', '322')");
        LocalFindModule.setDd(dd);
        MainDataModule.verify("admin", "admin");
        MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
        FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
        lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        form = new FindForm();
    }

    @AfterClass
    public static void close() {
        // Clears the static FindForm reference and disposes every frame, so no window outlives
        // this class into other tests.
        FindForm.setFindForm(null);
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    /**
     * Depth-first search that returns the first component of the given type whose label matches. A
     * null label matches any component. A label is read only from Button.getLabel or
     * AbstractButton.getText, so other types match only when label is null.
     */
    static <T extends Component> T find(Container c, Class<T> type, String label) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (label == null || label.equals(k instanceof Button ? ((Button) k).getLabel()
                    : k instanceof AbstractButton ? ((AbstractButton) k).getText() : null)))
                return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type, label);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    /** Clicks the field's "..." button, moves the caption to the selected list and clicks OK. */
    static void choose(FieldSelector field, String caption) {
        // The "..." button opens a ColumnsFrame; the loop keeps the last visible one found among
        // all frames.
        find(field, AbstractButton.class, "...").doClick();
        ColumnsFrame cf = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof ColumnsFrame && f.isVisible())
                cf = (ColumnsFrame) f;
        assertNotNull("columns window", cf);
        List available = find(cf, List.class, null);
        // Selects by the caption's index in the available list; a caption missing from the list
        // gives index -1.
        available.select(java.util.Arrays.asList(available.getItems()).indexOf(caption));
        click(find(cf, Button.class, ">"));
        // The OK label comes from the dictionary, so the lookup follows the current language's
        // text.
        click(find(cf, Button.class, Dictionnary.getDictionnary().getString("OK")));
        // The window closing shows that the choice was accepted.
        assertTrue(!cf.isVisible());
    }

    /** An AWT button has no doClick: its listeners get the event a click sends. */
    static void click(Button b) {
        // Each listener gets the ACTION_PERFORMED event a real click sends, with the button label
        // as its command.
        for (java.awt.event.ActionListener l : b.getActionListeners())
            l.actionPerformed(new java.awt.event.ActionEvent(b, java.awt.event.ActionEvent.ACTION_PERFORMED, b.getLabel()));
    }

    @Test(timeout = 60000)
    public void wizardBuildsThePivotOfTheCurrentDataSet() throws Exception {
        form.setCurrentCategorie(Categorie.get(-5));
        SimpleDataSet groupes = new SimpleDataSet(lfm, "groupe", -5);
        groupes.setPromptConfirm(false);
        // Codes 1 to 4: the Administrateurs row plus the three inserted in setup.
        groupes.select("code", "1", "2", "3", "4");
        lfm.setCurrentDataset(groupes);

        MatrixReportWizard wizard = new MatrixReportWizard();
        wizard.doReport();
        assertTrue(wizard.isVisible());
        choose(wizard.fEntete, groupes.getColumn("libelle").getCaption());
        choose(wizard.fDetail, groupes.getColumn("code_statut_vie").getCaption());
        choose(wizard.fPied, groupes.getColumn("code").getCaption());
        // The selector holds the chosen column's ordinal as text, which is what the columns window
        // wrote into it.
        assertEquals("" + groupes.getColumn("libelle").getOrdinal(), wizard.fEntete.getText());

        find(wizard, AbstractButton.class, Dictionnary.getDictionnary().getString("OK")).doClick();
        DataSet matrix = lfm.getDataSet(-5);
        // The wizard's OK installed a new dataset for category -5 in place of groupes.
        assertTrue(matrix != groupes);
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < matrix.getRowCount(); r++) {
            matrix.goToRow(r);
            sb.append(matrix.getString("libelle")).append(':').append(matrix.getDouble("321")).append(',')
                    .append(matrix.getDouble("322")).append(',').append(matrix.getDouble("_total_")).append(';');
        }
        // Cells sum the code per libelle and status. Ventes gets 2 under 321 and 3 under 322,
        // totalling 5. Achats gets 4 under 322. The last row, with a null libelle, holds the
        // column totals 1+2=3 and 3+4=7, and the grand total 10.
        assertEquals("Administrateurs:1.0,0.0,1.0;Ventes:2.0,3.0,5.0;Achats:0.0,4.0,4.0;null:3.0,7.0,10.0;", sb.toString());
        wizard.dispose();
    }
}
