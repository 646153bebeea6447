package com.talvalix.util;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;

import org.junit.Assume;
import org.junit.Test;

import com.borland.dx.dataset.DataSet;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.util.TraitementAdapter;

/**
 * The insert and update processes configured by their operation parameters
 * (mdal.fieldsdescriptor, mdal.parametercategory): the insert adds a row of the category with the
 * values entered; the update opens with the current row's values and writes the changes back to
 * that row.
 */
public class DataAdaptersTest {

    /**
     * Group 2 is left out; ordering by code lists the inserted groups in insert order.
     */
    static final String GROUPS = "select libelle, path from groupe where code <> 2 order by code";

    /** OK of the parameters dialog; returns the messages shown (closed here). */
    static String ok(final TraitementAdapter t) throws Exception {
        return Dialogs.run(() -> t.okPerformed(null), false, "");
    }

    static Map params(LocalFindModule fm) {
        Map params = new HashMap();
        params.put("fm", fm);
        // Two newline-separated parameters: the fields the dialog offers, and category -5, the
        // groups.
        params.put("parametres_operation", "mdal.fieldsdescriptor=libelle;path\nmdal.parametercategory=-5");
        return params;
    }

    @Test(timeout = 30000)
    public void insertThenUpdateTheCurrentRow() throws Exception {
        // The adapters show dialogs, so a display is needed.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        DataDescriptor dd = MdalTestDatabase.create("mdal_adapters");
        // the administrators' rights on the groups: every access bit (read, modify, add, delete)
        MdalTestDatabase.execute(dd, "insert into operation(code, libelle, type, commande, code_liste_, code_statut_vie) values (15, 'Tous', 15, 'tous', 0, '321')");
        // Right 4 gives group 1 operation 15 on category -5.
        MdalTestDatabase.execute(dd, "insert into droit(code, code_groupe, operation, code_categorie, parametres, code_type_heritage, code_statut_vie) values (4, 1, 15, -5, '**', '1', '321')");
        LocalFindModule.setDd(dd);
        LocalFindModule.verify("admin", "admin", "adapters");
        LocalFindModule fm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "adapters");

        InsertProcessAdapter insert = new InsertProcessAdapter();
        insert.init(params(fm));
        DataSet p = insert.getParametersDataSet();
        // Opened only if the adapter left it closed.
        if (!p.isOpen())
            p.open();
        p.setString("libelle", "Vendeurs");
        p.setString("path", "1/2");
        // An empty string means no message was shown.
        assertEquals("", ok(insert));
        // Only libelle changes: path keeps "1/2" from the first OK, so both groups get it.
        p.setString("libelle", "Acheteurs");
        assertEquals("", ok(insert));
        assertEquals("Administrateurs 1;Vendeurs 1/2;Acheteurs 1/2;", MdalTestDatabase.rows(dd, GROUPS));

        // the update works on the dataset the form shows, on its current row
        DataSet groupes = fm.getDataSet(-5);
        groupes.first();
        while (!"Vendeurs".equals(groupes.getString("libelle")))
            groupes.next();
        UpdateDataAdapter update = new UpdateDataAdapter();
        update.init(params(fm));
        update.setDataSet(groupes);
        DataSet u = update.getParametersDataSet();
        if (!u.isOpen())
            u.open();
        // Loads the current row's values, so path reads back "1/2".
        update.setDynamicDefaults();
        assertEquals("1/2", u.getString("path"));
        u.setString("libelle", "Vendeurs export");
        assertEquals("", ok(update));
        assertEquals("Administrateurs 1;Vendeurs export 1/2;Acheteurs 1/2;", MdalTestDatabase.rows(dd, GROUPS));
    }
}
