package brivavia.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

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
import brivavia.util.SimpleDataSet;
import brivavia.util.SqlDirect;
import brivavia.util.Traitement;

/**
 * A process's parameter window: the SQL process of the main window opens it with its memo
 * parameter; the query typed there, on OK, fills the current dataset. The window is built once
 * and shown again, emptied, on the next run (database mdal_params).
 */
public class ParametersFrameTest {

    static LocalFindModule lfm;

    @BeforeClass
    public static void start() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        DataDescriptor dd = MdalTestDatabase.create("mdal_params");
        MdalTestDatabase.execute(dd, "delete from groupe where code=2");
        MdalTestDatabase.execute(dd, "insert into groupe(code, libelle, path, code_statut_vie) values (2, 'Ventes', '2', '321'), (3, 'Achats', '3', '321')");
        // The SQL process checks operation 281 on the category: the administrators' group is given it.
        MdalTestDatabase.execute(dd, "insert into operation(code, libelle, type, commande, code_liste_, code_statut_vie) values (281, 'Requetes SQL', 281, 'sql', 0, '321')");
        MdalTestDatabase.execute(dd, "insert into droit(code, code_groupe, operation, code_categorie, parametres, code_type_heritage, code_statut_vie) values (10, 1, 281, -5, '-do-', '1', '321')");
        LocalFindModule.setDd(dd);
        MainDataModule.verify("admin", "admin");
        MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
        FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
        lfm = (LocalFindModule) FindModuleProvider.getFindModule();
    }

    @AfterClass
    public static void close() {
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    static ParametersFrame shown() {
        for (Frame f : Frame.getFrames())
            if (f instanceof ParametersFrame && f.isVisible())
                return (ParametersFrame) f;
        return null;
    }

    @Test(timeout = 60000)
    public void parametersTypedInTheWindowRunTheProcess() throws Exception {
        lfm.setCurrentCategorie(Categorie.get(-5));
        SimpleDataSet groupes = (SimpleDataSet) lfm.getDataSet(-5);
        groupes.setPromptConfirm(false);
        groupes.select("code", "1");
        lfm.setCurrentDataset(groupes);
        assertEquals(1, groupes.getRowCount());

        SqlDirect process = new SqlDirect(lfm);
        process.doAction(null);
        ParametersFrame pf = shown();
        assertNotNull("parameter window", pf);
        DataSet params = pf.getDataSet();
        params.setString("memo_requete", "select * from groupe where code > 1");
        pf.getButtonOk().doClick();
        assertTrue(!pf.isVisible());
        assertEquals(2, groupes.getRowCount());

        // The next run shows the same window; after a run without error its values start afresh.
        process.doAction(null);
        assertTrue(shown() == pf);
        assertEquals("", pf.get(0));
        params.setString("memo_requete", "select * from groupe where code <= 2");
        pf.getButtonOk().doClick();
        assertEquals(2, groupes.getRowCount());
        groupes.first();
        assertEquals("Administrateurs", groupes.getString("libelle"));
    }

    @Test
    public void newProcessesReplaceTheTabsOfTheProcessPanel() throws Exception {
        Traitement[] processes = new Traitement[] { new SqlDirect(lfm) };
        Traitement3Panel panel = new Traitement3Panel(processes, "process");
        assertEquals(1, panel.ptraitements.getTabCount());
        // What setDataSet does with the processes of a new data set.
        panel.init(processes);
        assertEquals(1, panel.ptraitements.getTabCount());
    }
}
