/*
 * Creates one database for the whole class with three extra users: two named Martin, only one of
 * them with a fonction. The test then runs three searches with the same finder, closing any
 * message box after each one, and reads the logins from the category -4 dataset. Parameter values
 * stay set from one search to the next, so the criteria add up. The rows expected for admin and
 * newuser are not inserted here, so they come with the created database.
 */
package com.talvalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.borland.dx.dataset.DataSet;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

/**
 * The generic search process configured by its operation parameters
 * (mdal.fieldsdescriptor "parameter,field,operator[,type]", mdal.tablename, mdal.category): the
 * filled parameters become criteria, an empty one is ignored, the "null fields" list adds
 * is-null terms, and the category's dataset holds the rows found.
 */
public class GenericFinderTest {

    static DataDescriptor dd;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = MdalTestDatabase.create("mdal_finder");
        MdalTestDatabase.execute(dd, "insert into utilisateur(code, login, password, nom, langage, fonction, etat) values "
                + "(2, 'marie', 'x', 'Martin', 'dico_fr_FR', 'comptable', 'A'), "
                + "(3, 'paul', 'x', 'Martin', 'dico_en_GB', null, 'A'), "
                + "(4, 'jean', 'x', 'Durand', 'dico_fr_FR', null, 'A')");
    }

    static String logins(DataSet ds) {
        StringBuilder b = new StringBuilder();
        // Returns early because first and getString must not be called on an empty dataset.
        if (ds.getRowCount() == 0)
            return "";
        ds.first();
        // The do-while reads the first row before moving, and next returns false after the last
        // row.
        do
            b.append(ds.getString("login")).append(';');
        while (ds.next());
        return b.toString();
    }

    /** OK of the parameters dialog; the end message box is closed. */
    static void ok(final GenericFinder f) throws Exception {
        // OK runs on its own thread because the message box it shows at the end would otherwise
        // block this thread.
        Thread t = new Thread(() -> f.okPerformed(null));
        t.start();
        // Polls every 50 ms and disposes each showing dialog until OK returns; unlike Dialogs.run,
        // it keeps no text.
        while (t.isAlive()) {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing())
                    w.dispose();
            Thread.sleep(50);
        }
    }

    @Test(timeout = 30000)
    public void searchesWithTheFilledParameters() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        LocalFindModule.setDd(dd);
        LocalFindModule.verify("admin", "admin", "finder");
        LocalFindModule fm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "finder");
        Map params = new HashMap();
        params.put("fm", fm);
        // Two search fields, each given as parameter,field,operator, with no type.
        params.put("parametres_operation", "mdal.fieldsdescriptor=nom_cherche,nom,=;langue,langage,=\nmdal.tablename=utilisateur\nmdal.category=-4");
        GenericFinder f = new GenericFinder();
        f.init(params);
        DataSet p = f.getParametersDataSet();
        if (!p.isOpen())
            p.open();

        p.setString("nom_cherche", "Martin");
        ok(f);
        // Fetched once: later searches refill this same dataset, so found is read again after each
        // OK.
        DataSet found = fm.getDataSet(-4);
        assertEquals("marie;paul;", logins(found));

        // nom_cherche is still Martin, so both terms apply and paul (dico_en_GB) drops out.
        p.setString("langue", "dico_fr_FR");
        ok(f);
        assertEquals("marie;", logins(found));

        p.setString("nom_cherche", "");
        // langue is still dico_fr_FR, so paul, whose fonction is also null, is excluded.
        p.setString("champs_nuls", "fonction");
        ok(f);
        assertEquals("admin;jean;newuser;", logins(found));
    }
}
