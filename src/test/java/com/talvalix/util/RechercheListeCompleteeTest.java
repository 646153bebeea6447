/*
 * Each test creates its own database with utilisateur rows. The first test configures
 * RechercheListeCompletee from its operation parameter text, types the list into its parameters
 * dataset and presses OK. The second test calls RechercheListeCodes.process directly with a list
 * and its separator. Both tests read the result as the logins in the module's dataset for category
 * -4.
 */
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

/**
 * The list search (RechercheListeCompletee) from its operation parameters: each value of the
 * typed list is completed to the configured width with the prefix and the padding, and the
 * category's dataset holds the rows whose field is one of them; a value longer than the width is kept whole.
 */
public class RechercheListeCompleteeTest {

    static String ok(final RechercheListeCompletee r) throws Exception {
        return Dialogs.run(() -> r.okPerformed(null), false, "");
    }

    /**
     * Returns "" for an empty dataset before calling first. Otherwise it returns each login
     * followed by ';', in dataset order.
     */
    static String logins(DataSet ds) {
        StringBuilder b = new StringBuilder();
        if (ds.getRowCount() == 0)
            return "";
        ds.first();
        do
            b.append(ds.getString("login")).append(';');
        while (ds.next());
        return b.toString();
    }

    @Test(timeout = 30000)
    public void completesEachValueOfTheList() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        DataDescriptor dd = MdalTestDatabase.create("mdal_liste");
        // Prefix DGD-, pad 0 and width 9 complete "2" to "DGD-00002" (marie) and "19" to
        // "DGD-00019" (paul). "123456" gives "DGD-123456", 10 characters, kept whole (jean). luc's
        // bare "19" matches no completed value.
        MdalTestDatabase.execute(dd, "insert into utilisateur(code, login, password, code_poste, etat) values "
                + "(2, 'marie', 'x', 'DGD-00002', 'A'), (3, 'paul', 'x', 'DGD-00019', 'A'), "
                + "(4, 'jean', 'x', 'DGD-123456', 'A'), (5, 'luc', 'x', '19', 'A')");
        LocalFindModule.setDd(dd);
        LocalFindModule.verify("admin", "admin", "liste");
        LocalFindModule fm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "liste");
        Map params = new HashMap();
        params.put("fm", fm);
        params.put("parametres_operation", "mdal.parameterfieldname=code_poste\nmdal.parameterdefaultprefix=DGD-\n"
                + "mdal.parameterdefaultpad=0\nmdal.parameterdefaultsize=9\nmdal.parametercategory=-4");
        RechercheListeCompletee r = new RechercheListeCompletee();
        r.init(params);
        DataSet p = r.getParametersDataSet();
        if (!p.isOpen())
            p.open();
        // " 19" and "7 " carry spaces; paul being found shows they are trimmed. "7" becomes
        // "DGD-00007", which no user has.
        p.setString("memo_valeurs", "2, 19,7 ,123456");
        assertEquals("", ok(r));
        assertEquals("marie;paul;jean;", logins(fm.getDataSet(-4)));
    }

    @Test(timeout = 30000)
    public void theCodesListIsCutAtTheTypedSeparatorAsItIs() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_liste_codes");
        MdalTestDatabase.execute(dd, "insert into utilisateur(code, login, password, etat) values "
                + "(12, 'marie', 'x', 'A'), (13, 'paul', 'x', 'A'), (14, 'jean', 'x', 'A')");
        LocalFindModule fm = MdalTestDatabase.module(dd);
        RechercheListeCodes r = new RechercheListeCodes(fm);
        DataSet ds = fm.getDataSet(-4);
        if (!ds.isOpen())
            ds.open();
        r.setDataSet(ds);
        // Split at "|" into 12 and 14. The second call with "." gives 13 and 12, and the dataset
        // then holds only those, not the earlier rows as well.
        r.process("12|14", "|");
        assertEquals("marie;jean;", logins(ds));
        r.process("13.12", ".");
        assertEquals("marie;paul;", logins(ds));
    }
}
