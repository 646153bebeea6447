/*
 * Parses a two-term null filter with LT, checks the shape of the LogicalTerm it yields and the SQL
 * text it renders, then runs that text on a throwaway personne table to see which rows it keeps.
 * The rendered condition is pasted straight into the query, which works because it binds no
 * parameter.
 */
package brivavia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A filter text "champ,est null;champ,est non null" (GenericFinder's mdal.filtres,
 * ListEditorServletListener) becomes IsNullTerms in a LogicalTerm: the condition must read
 * "is null" / "is not null", bind no parameter, and select the right rows.
 */
public class IsNullTermTest {

    /**
     * Server root with no database selected; the test creates and switches to mdal_isnull itself,
     * as root with an empty password.
     */
    static final String URL = "jdbc:mysql://127.0.0.1:3306/";

    @Test
    public void nullFiltersRenderAndSelectTheRightRows() throws Exception {
        LogicalTerm lt = LT.getLogicalTerm("nom,est null;prenom,est non null", null);
        assertEquals(2, lt.size());
        assertEquals(0, lt.getParamSize());
        assertFalse(lt.isCtOnly());
        String cond = lt.getQueryCondition(null, null, null).toString();
        // Runs of whitespace are collapsed first, so only the tokens and parentheses are compared,
        // not the exact spacing.
        assertEquals("( (nom is null ) and (prenom is not null ) )", cond.replaceAll("\\s+", " ").trim());

        try (Connection c = DriverManager.getConnection(URL, "root", "")) {
            Statement st = c.createStatement();
            st.executeUpdate("create database if not exists mdal_isnull");
            st.executeUpdate("use mdal_isnull");
            st.executeUpdate("drop table if exists personne");
            st.executeUpdate("create table personne (code int primary key, nom varchar(40), prenom varchar(40))");
            st.executeUpdate("insert into personne values (1,null,'Ana'),(2,'Eto',null),(3,null,null),(4,'Mba','Paul')");
            ResultSet rs = st.executeQuery("select code from personne where " + cond + " order by code");
            List<Integer> codes = new ArrayList<Integer>();
            while (rs.next()) {
                codes.add(rs.getInt(1));
            }
            // Only row 1 has a null nom and a non-null prenom; rows 2 and 4 fail the first term
            // and row 3 fails the second.
            assertEquals(java.util.Arrays.asList(1), codes);
            st.executeUpdate("drop table personne");
        }
    }
}
