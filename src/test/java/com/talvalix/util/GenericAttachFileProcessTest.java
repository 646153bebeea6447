/*
 * Builds a database with a documents table and group 7, then links the groups dataset to a detail
 * dataset on groupe.code = groupedocument.code_groupe and makes group 7 the current row. It fills
 * two of the numbered upload paths, runs the process's OK through Dialogs.run and reads
 * groupedocument back over JDBC. An empty string from ok means no message box appeared. The test
 * is skipped without a display because the process may show windows.
 */
package com.talvalix.util;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.Assume;
import org.junit.Test;

import com.borland.dx.dataset.DataSet;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.util.SimpleDataSet;

/**
 * The attach-files process on a dataset with a documents detail (table and field named by the
 * operation parameters): each filled path becomes a document row of the current master row; the
 * empty paths are skipped.
 */
public class GenericAttachFileProcessTest {

    /**
     * Returns the texts of the boxes that OK shows, with no titles or separator, so "" means none
     * were shown.
     */
    static String ok(final GenericAttachFileProcess r) throws Exception {
        return Dialogs.run(() -> r.okPerformed(null), false, "");
    }

    @Test(timeout = 30000)
    public void attachesEachFilledPathToTheCurrentRow() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        DataDescriptor dd = MdalTestDatabase.create("mdal_attach");
        // The auto-increment key gives the insertion order that the final query's order by code
        // relies on.
        MdalTestDatabase.execute(dd, "create table groupedocument (code int auto_increment primary key, code_groupe int, fichier varchar(255))");
        MdalTestDatabase.execute(dd, "insert into groupe(code, libelle, path) values (7, 'Vendeurs', '1')");
        LocalFindModule.setDd(dd);
        LocalFindModule.verify("admin", "admin", "attach");
        LocalFindModule fm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "attach");

        SimpleDataSet groupes = (SimpleDataSet) fm.getDataSet(-5);
        groupes.list();
        SimpleDataSet documents = new SimpleDataSet(fm, "groupedocument", false);
        // The relation ties each document row to its master through code_groupe, which is where
        // the process must write the master row's key.
        SimpleDataSet.createRelation(groupes, documents, new String[] {"code"}, new String[] {"code_groupe"}, "Documents", fm);
        groupes.first();
        // Stops on the row inserted above, so the current row, and the key expected in the
        // documents, is 7.
        while (groupes.getInt("code") != 7)
            groupes.next();

        Map params = new HashMap();
        params.put("fm", fm);
        // Parameters are separated by newlines; they name the detail table and the column that
        // receives each path.
        params.put("parametres_operation", "mdal.documenttablename=groupedocument\nmdal.documentfieldname=fichier");
        GenericAttachFileProcess p = new GenericAttachFileProcess(fm);
        p.init(params);
        p.setDataSet(groupes);
        DataSet values = p.getParametersDataSet();
        if (!values.isOpen())
            values.open();
        values.setString("chemin_upload_fichier_1_", "uploadedfiles/contrat.pdf");
        // Slot 2 is left empty, so only two of the three paths should become rows.
        values.setString("chemin_upload_fichier_3_", "uploadedfiles/annexe.pdf");
        assertEquals("", ok(p));

        Connection con = dd.getConnection();
        ResultSet rs = con.createStatement().executeQuery("select code_groupe, fichier from groupedocument order by code");
        StringBuilder b = new StringBuilder();
        // Each row is written as "code_groupe fichier;" in insertion order, so the expected string
        // also checks the order and that nothing extra was added.
        while (rs.next())
            b.append(rs.getInt(1)).append(' ').append(rs.getString(2)).append(';');
        con.close();
        assertEquals("7 uploadedfiles/contrat.pdf;7 uploadedfiles/annexe.pdf;", b.toString());
    }
}
