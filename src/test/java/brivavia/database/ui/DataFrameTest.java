package brivavia.database.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Assume;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

import com.borland.dx.dataset.DataSet;
import com.talvalix.test.MainDataModule;

/**
 * A row entered in a DataFrame on a category's dataset is written to its table when the
 * frame is validated, and dropped when it is cancelled.
 */
public class DataFrameTest {

    /**
     * Counts rows through a connection of its own, apart from the frame's dataset, so only what
     * reached the table is counted.
     */
    static int count(DataDescriptor dd, String where) throws Exception {
        Connection c = dd.getConnection();
        ResultSet rs = c.createStatement().executeQuery("select count(*) from groupe where " + where);
        rs.next();
        int n = rs.getInt(1);
        c.close();
        return n;
    }

    /** Deletes the current row, answering the confirmation with the given button. */
    static void confirm(final DataSet ds, String answer) throws Exception {
        // deleteRow runs on its own thread because the confirmation dialog holds it until
        // answered; a refused delete throws, and that is ignored so the row just stays.
        answer(new Thread() {
            public void run() {
                try {
                    ds.deleteRow();
                } catch (Exception vetoed) {
                }
            }
        }, answer);
    }

    /** Runs the thread, answering the dialog it opens with the given button. */
    static void answer(Thread t, String answer) throws Exception {
        t.start();
        java.awt.Button b = null;
        // Polls every 50 ms until a showing dialog holds the button; the test timeout ends the
        // wait if none comes.
        while (b == null) {
            Thread.sleep(50);
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof java.awt.Dialog && w.isShowing())
                    b = button((java.awt.Container) w, answer);
        }
        // Dispatching the event presses the button without needing mouse or focus.
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, answer));
        // The join is capped so a thread still blocked cannot hang the test.
        t.join(5000);
    }

    static java.awt.Button button(java.awt.Container c, String label) {
        for (java.awt.Component x : c.getComponents()) {
            if (x instanceof java.awt.Button && label.equals(((java.awt.Button) x).getLabel()))
                return (java.awt.Button) x;
            // Searches nested containers, since the buttons may sit inside a panel.
            if (x instanceof java.awt.Container && button((java.awt.Container) x, label) != null)
                return button((java.awt.Container) x, label);
        }
        return null;
    }

    static DataDescriptor start(String db) throws Exception {
        // Skipped rather than failed without a display, since frames and dialogs need one.
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        DataDescriptor dd = MdalTestDatabase.create(db);
        LocalFindModule.setDd(dd);
        // The desktop login: the shared module becomes the default one.
        MainDataModule.verify("admin", "admin");
        MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
        FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
        return dd;
    }

    /**
     * The timeout also bounds the dialog polling in answer.
     */
    @Test(timeout = 30000)
    public void aRowEnteredInTheFrameIsSavedOnOkAndDroppedOnCancel() throws Exception {
        DataDescriptor dd = start("mdal_dataframe");
        LocalFindModule lfm = (LocalFindModule) MainDataModule.getDataModule();
        try {
            DataSet ds = lfm.getDataSet(-5);
            DataFrame f = new DataFrame();
            f.setCodeCategorie(-5);
            f.setDataSet(ds);
            ds.insertRow(false);
            ds.setInt("code", 7);
            ds.setString("libelle", "Ventes");
            ds.setString("path", "7");
            f.okPerformed(new ActionEvent(f, 0, "ok"));
            assertEquals(1, count(dd, "code=7 and libelle='Ventes'"));
            ds.insertRow(false);
            ds.setInt("code", 8);
            ds.setString("libelle", "Achats");
            f.cancelPerformed(new ActionEvent(f, 0, "cancel"));
            assertEquals(0, count(dd, "code=8"));
            // Only the saved row is left; the cancelled one is gone from the dataset too.
            assertEquals(1, ds.getRowCount());
            // A row deleted in the frame's dataset (once the user confirms) is deleted from its
            // table on OK; refused, it stays.
            ds.first();
            // The answer must equal the button label exactly: "Non" refuses, "Oui" confirms.
            confirm(ds, "Non");
            assertEquals(1, ds.getRowCount());
            confirm(ds, "Oui");
            assertEquals(0, ds.getRowCount());
            f.okPerformed(new ActionEvent(f, 0, "ok"));
            assertEquals(0, count(dd, "code=7"));
            // Closed with nothing to save, the window goes.
            f.pack();
            // pack makes the frame displayable, so the check below shows that closing it disposed
            // it without asking.
            f.this_windowClosing(null);
            assertTrue(!f.isDisplayable());
        } finally {
            lfm.closeSession();
        }
    }

    @Test(timeout = 30000)
    public void aRowLackingARequiredFieldIsNotWritten() throws Exception {
        // Each test uses its own database, so their rows never mix.
        DataDescriptor dd = start("mdal_dataframe_req");
        LocalFindModule lfm = (LocalFindModule) MainDataModule.getDataModule();
        try {
            // The category's required fields (shipped: the group's label) are set on its dataset when it is made.
            DataSet ds = lfm.getDataSet(-5);
            assertTrue(ds.getColumn("libelle").isRequired());
            DataFrame f = new DataFrame();
            f.setCodeCategorie(-5);
            f.setDataSet(ds);
            ds.insertRow(false);
            ds.setInt("code", 9);
            ds.setString("path", "9");
            // The refusal is shown and the row stays in edit, so the user can complete it.
            answer(new Thread(() -> f.okPerformed(new ActionEvent(f, 0, "ok"))), "OK");
            assertEquals(0, count(dd, "code=9"));
            assertTrue(ds.isEditingNewRow());
            ds.cancel();
            assertEquals(0, ds.getRowCount());
            // Without a code, the row gets a key of its category (from tablesc.valeurcode on).
            ds.insertRow(false);
            ds.setString("libelle", "Stock");
            ds.setString("path", "x");
            f.okPerformed(new ActionEvent(f, 0, "ok"));
            // Only a lower bound is checked, not the exact key.
            assertEquals(1, count(dd, "code>=100 and libelle='Stock'"));
            f.dispose();
        } finally {
            lfm.closeSession();
        }
    }
}
