package com.talvalix.querysubmitter;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;

/** J11: a SQL file run statement by statement through the module's database, as FileFrame's button does. */
public class QuerySubmitterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static DataDescriptor dd;

    @BeforeClass
    public static void createDatabase() throws Exception {
        dd = MdalTestDatabase.create("mdal_p15_sql");
    }

    @Test
    public void runsEachStatementOfTheFileSkippingComments() throws Exception {
        File sql = tmp.newFile("script.sql");
        Files.write(sql.toPath(), ("-- table de essai\n"
                + "create table essaip (code int, libelle varchar(30));\n"
                + "insert into essaip (code, libelle) values (12, 'premier'); -- un\n"
                + "insert into essaip (code, libelle) values (13, 'second');\n"
).getBytes("UTF-8"));
        LocalFindModule fm = new LocalFindModule(dd.url, dd.login, dd.passWord, dd.driver, "p15-sql");
        new QuerySubmitter(sql.getPath(), fm).submit();

        Connection con = dd.getConnection();
        Statement st = con.createStatement();
        ResultSet rs = st.executeQuery("select code, libelle from essaip order by code");
        StringBuilder rows = new StringBuilder();
        while (rs.next())
            rows.append(rs.getInt(1)).append(' ').append(rs.getString(2)).append(';');
        con.close();
        assertEquals("12 premier;13 second;", rows.toString());
    }
}
