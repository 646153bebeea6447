/*
 * Checks SimpleCoherenceControlReport on a fresh test database. It writes a script of three
 * selects, each headed by an id comment, then runs them for a period given as quoted date
 * literals. It reads the returned page as UTF-8 HTML. The third select names a missing table, so
 * its id must be absent while the other two appear.
 */
package com.talvalix.reports;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.search.Reporter;

import com.talvalix.test.MainClass;

/**
 * Coherence control: the named selects of the control script run with the period's dates and
 * each becomes a section of the report page, with a summary of the row counts; a select that fails
 * is left out and the others still run.
 */
public class SimpleCoherenceControlReportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 60000)
    public void eachNamedSelectOfTheScriptBecomesASectionOfTheReport() throws Exception {
        DataDescriptor dd = MdalTestDatabase.create("mdal_coherence");
        LocalFindModule lfm = MainClass.getFindModule(null, "admin", "admin", dd);
        Reporter.setReportsDir(tmp.getRoot().getAbsolutePath() + File.separator);
        File script = tmp.newFile("controles_coherence.sql");
        // Both named parameters are bound, and the condition compares only the two dates, so it
        // holds for any period whose start is not after its end.
        Files.write(script.toPath(), ("-- id=utilisateurs_actifs\n"
                + "select login from utilisateur where code_statut_vie = '321' and :date_debut <= :date_fin;\n"
                + "-- id=groupes_sans_chemin\n"
                + "select code from groupe where path is null;\n"
                + "-- id=table_absente\n"
                + "select code from table_absente;\n").getBytes(StandardCharsets.UTF_8));
        SimpleCoherenceControlReport report = new SimpleCoherenceControlReport(lfm);
        // init reads the module under "fm" and the script path under "mdal.scriptfile".
        Map params = new HashMap();
        params.put("fm", lfm);
        params.put("mdal.scriptfile", script.getAbsolutePath());
        report.init(params);
        // The dates are passed with their SQL quotes, as they are put into the statements as text.
        String page = report.buildReports("'2026-01-01'", "'2026-12-31'");
        String html = new String(Files.readAllBytes(new File(page).toPath()), StandardCharsets.UTF_8);
        // The first section must list the login of the database's admin user, whose row has status
        // '321'.
        assertTrue(html, html.contains("utilisateurs_actifs") && html.contains("admin"));
        assertTrue(html, html.contains("groupes_sans_chemin"));
        assertFalse(html, html.contains("table_absente"));
        assertTrue(report.isNotifiable());
    }
}
