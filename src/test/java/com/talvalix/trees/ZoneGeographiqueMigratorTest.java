/*
 * Inserts provinces, departments and districts into a fresh database, then lets the migrator
 * create the country root and process the zones. The test then reads back a sample of rows, each
 * rendered as parent, path, level and child counter separated by spaces.
 */
package com.talvalix.trees;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.MdalTestDatabase;

import com.talvalix.trees.migrations.ZoneGeographiqueMigrator;

/**
 * Migration: the zones of levels 1 to 3 (provinces, departments, districts) get their parent,
 * materialised path and level under the country root, and each parent counts its children.
 */
public class ZoneGeographiqueMigratorTest {

    /**
     * Joins the four columns of one zone with spaces, in the order parent, path, level, max_child.
     */
    static String row(DataDescriptor dd, String code) throws Exception {
        Connection c = dd.getConnection();
        ResultSet rs = c.createStatement().executeQuery(
                "select parent, path, level, max_child from zonegeographique where code='" + code + "'");
        rs.next();
        String s = rs.getString(1) + " " + rs.getString(2) + " " + rs.getInt(3) + " " + rs.getInt(4);
        c.close();
        return s;
    }

    @Test(timeout = 60000)
    public void theZonesAreHungUnderTheCountryWithTheirPaths() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_zones");
        MdalTestDatabase.execute(dd, "insert into zonegeographique(code, libelle, niveau_geographique, code_province,"
                + " code_departement) values ('CE', 'Centre', 1, null, null), ('LT', 'Littoral', 1, null, null),"
                + " ('MF', 'Mfoundi', 2, 'CE', null), ('WO', 'Wouri', 2, 'LT', null), ('Y1', 'Yaounde 1', 3, 'CE', 'MF'),"
                + " ('Y2', 'Yaounde 2', 3, 'CE', 'MF')");
        ZoneGeographiqueMigrator m = new ZoneGeographiqueMigrator();
        // The migrator gets its own URL with the root user appended, not the descriptor's login.
        m.init(dd.url + "?user=root&password=");
        m.creerRacine();
        m.process();
        // Each counter is one more than the zone's children: CMR with CE and LT has 3, MF with Y1
        // and Y2 has 3, CE with only MF has 2, and WO and Y2 have 1. A path appends the zone's
        // rank under its parent, for example Y2 as MF's second district gets CMR,1,1,2, and the
        // level counts the path's elements.
        assertEquals("- CMR 1 3", row(dd, "CMR"));
        assertEquals("CMR CMR,1 2 2", row(dd, "CE"));
        assertEquals("CMR CMR,2 2 2", row(dd, "LT"));
        assertEquals("CE CMR,1,1 3 3", row(dd, "MF"));
        assertEquals("LT CMR,2,1 3 1", row(dd, "WO"));
        assertEquals("MF CMR,1,1,2 4 1", row(dd, "Y2"));
    }
}
