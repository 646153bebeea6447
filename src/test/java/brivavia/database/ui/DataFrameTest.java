package brivavia.database.ui;

import static org.junit.Assert.assertEquals;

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
 * J4: a row entered in a DataFrame on a category's dataset is written to its table when the
 * frame is validated, and dropped when it is cancelled.
 */
public class DataFrameTest {

    static int count(DataDescriptor dd, String where) throws Exception {
        Connection c = dd.getConnection();
        ResultSet rs = c.createStatement().executeQuery("select count(*) from groupe where " + where);
        rs.next();
        int n = rs.getInt(1);
        c.close();
        return n;
    }

    @Test
    public void aRowEnteredInTheFrameIsSavedOnOkAndDroppedOnCancel() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        DataDescriptor dd = MdalTestDatabase.create("mdal_p8_dataframe");
        // Without rights per column, the user's default access type decides: 1 allows every edit.
        MdalTestDatabase.execute(dd, "update utilisateur set default_access_type='1' where code=1");
        LocalFindModule.setDd(dd);
        // The desktop login: the shared module becomes the default one.
        MainDataModule.verify("admin", "admin");
        LocalFindModule lfm = MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
        FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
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
            assertEquals(1, ds.getRowCount());
            f.dispose();
        } finally {
            lfm.closeSession();
        }
    }
}
