package brivavia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import InterGest.util.DataDescriptor;

/**
 * Categorie.main fills the homonym and metaphone keys of entreprise.raison_sociale, on a
 * database given as its argument.
 */
public class CategorieMainTest {

    @Test
    public void homonymKeysAreWrittenForEveryNamedCompany() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_homonymes");
        MdalTestDatabase.execute(dd, "create table entreprise (code int primary key, raison_sociale varchar(255), "
                + "homonyme varchar(255), metaphone varchar(255))");
        MdalTestDatabase.execute(dd, "insert into entreprise(code, raison_sociale) values (1, 'Smith'), (2, 'Smyth'), "
                + "(3, 'Bernard Freres'), (4, null), (5, 'Blocks'), (6, 'Block')");
        Categorie.main(new String[] {dd.url + "?user=root"});
        Map<Integer, String[]> keys = new HashMap<Integer, String[]>();
        Connection c = dd.getConnection();
        ResultSet rs = c.createStatement().executeQuery("select code, homonyme, metaphone from entreprise");
        while (rs.next()) {
            keys.put(rs.getInt(1), new String[] {rs.getString(2), rs.getString(3)});
        }
        c.close();
        // Smith and Smyth sound alike: same homonym and metaphone keys.
        assertEquals(keys.get(1)[0], keys.get(2)[0]);
        assertEquals(keys.get(1)[1], keys.get(2)[1]);
        // A plural in -cks gets the homonym key of its singular.
        assertEquals(keys.get(6)[0], keys.get(5)[0]);
        assertNotNull(keys.get(3)[0]);
        assertNotNull(keys.get(3)[1]);
        // A company without a name is left without keys.
        assertNull(keys.get(4)[0]);
        assertNull(keys.get(4)[1]);
    }
}
