/*
 * Builds an HTML report of consistency checks over a date range. A script file named through
 * init(Map) is run with the dates as variables. Each SELECT query the script yields is executed
 * against the database and shown as a numbered grid. A summary table lists each query's name and
 * row count. okPerformed, processOnDate and process all end in buildReports, which also records
 * whether any query returned rows.
 */
package com.talvalix.reports;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.lowagie.text.pdf.PdfWriter;
import com.talvalix.test.MainClass;
import com.talvalix.util.MdalUtils;
import com.talvalix.util.ReportableOnDate;
import com.talvalix.util.ScriptRunner;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.HashVect;
import brivavia.util.ReportableAdapter;
import brivavia.util.SimpleDataSet;
import brivavia.util.pdf.PdfParser;
import brivavia.web.HtmlGrid;
import brivavia.web.HtmlPage;
import brivavia.web.Text;

/**
 * un exemple simple de controles de coherence
 * La requete appelée prend pour parametres la date de debut et la date de fin
 * les constantes sont :
 * 	&&date_debut et &&date_fin
  qui peuvent etre associés aux parametres or buildReports
 */
public class SimpleCoherenceControlReport extends ReportableAdapter implements ReportableOnDate {

    HashVect table;
    static Hashtable zones = new Hashtable();
    static int img_width = 800;
    static int img_heigth = 500;
    private String GROUP_KEY_DENSITY_COLUMN_NAME = "_groupkey_";
    private String VALEUR_FREQUENCE = "valeur_frequence";
    private String TAUX_OCCURENCES = "taux_occurences";
    private String FONCTION_REPARTITION = "fonction_repartition";
    private HashMap<String, Map> objectMap;

    String srFile = "";
    Map params;
    PdfWriter writer;

    @Override
    public void init(Map params) throws Exception {
        // this.params keeps the map as passed. The label and script file are then read from the
        // version merged with parametres_operation, while scriptvariables is later read from
        // this.params.
        super.init(params);
        this.params = params;
        String parop = (String) params.get("parametres_operation");
        if (!(fm.estVide(parop))) {
            params = MdalUtils.mergeParams(parop, params);
        }
        if (params != null) {
            String lib = (String) params.get("mdal.libelle");
            if (lib != null) {
                setLibelle(trans(lib));
            }
            // This is null when the key is missing. buildReports then runs no script, and the
            // report holds only the empty summary.
            srFile = (String) params.get("mdal.scriptfile");
        }
        Logger.global.info("script file "+srFile);

    }

    @Override
    public void init(LocalFindModule lfm) {
        fm = lfm;

        setLibelle(lfm.getDefaultResourceValue("Controle de coherence"));
        // Both dates are declared as parameters and also marked as required.
        setParametres(new String[]{"date_debut_periode", "date_fin_periode"}, true);
        setRequiredParameters(new String[]{"date_debut_periode", "date_fin_periode"});

    }

    public SimpleCoherenceControlReport(LocalFindModule lfm) {
        init(lfm);
    }

    public SimpleCoherenceControlReport() {
    }

    public void okPerformed(ActionEvent e) {
        try {
            validateParameters();
            getParametersDataSet();
            String datedebut = getParametersDataSet().getString("date_debut_periode");
            String datefin = getParametersDataSet().getString("date_fin_periode");

            // An empty date defaults to today's database date. Single quotes are doubled so the
            // value can sit inside the quoted literal built for buildReports.
            if (fm.estVide(datedebut)) {
                datedebut = AwtUtils.dbToday();
            }
            datedebut = datedebut.replace("'", "''");

            datedebut = AwtUtils.getDbDate(datedebut);

            if (fm.estVide(datefin)) {
                datefin = AwtUtils.dbToday();
            }
            datefin = AwtUtils.getDbDate(datefin);
            datefin = datefin.replace("'", "''");

            // Each date reaches buildReports already wrapped in single quotes, so the script
            // variables date_debut and date_fin hold SQL literals.
            buildReports("'" + datedebut + "'", "'" + datefin + "'");
        } catch (Exception ig) {
            notifyError(trans("Erreur"), ig);
        }

    }

    /**
     * Resets notifiable to false, then sets it to true as soon as one executed query returns rows;
     * isNotifiable reads that flag. Returns whatever showPage returns.
     */
    public String buildReports(String dateDebut, String dateFin) throws Exception {
        //indicateur de notification de resultats non nul

        notifiable = false;

        HtmlPage hp = HtmlPage.getHtmlPage(getLibelle());
        String titre = getLibelle() + " " + ((fm.estVide(dateDebut)) ? "" : (trans("du")) + " " + AwtUtils.getJJMMDate(dateDebut)) + " " + ((fm.estVide(dateFin)) ? "" : trans("au") + " " + AwtUtils.getJJMMDate(dateFin));

        hp.add(Text.getText(Text.T1, titre));

        try {
            // If formatting the edition time fails, the exception is ignored and only this
            // subtitle is lost.
            hp.add(Text.getText(Text.T2, fm.trans("heure_edition") + ": " + AwtUtils.today(fm) + " " + AwtUtils.getTimeAsString(AwtUtils.getCalendar(AwtUtils.dbToday(fm)))));

        } catch (Exception e) {
        }

        ScriptRunner sr = null;
        objectMap = new HashMap<String, Map>();

        TableDataSet resume = new TableDataSet();
        resume.setColumns(new Column[]{new Column("N°_", "N°_", Variant.INT), new Column("nom", fm.trans("nom"), Variant.STRING)
                    , new Column("nombre_lignes", fm.trans("nombre_lignes"), Variant.INT)});
        resume.open();

        String[] cols = resume.getColumnNames(resume.getColumnCount());
        HtmlGrid hg = HtmlGrid.getDetailGridModel(resume, cols, cols);
        hp.add(Text.getText(Text.T2, fm.trans("resume")));
        hp.add(hg);

        // Every data set opened in this run, the summary included, is collected so that it can be
        // closed after the page is shown.
        List<DataSet> lqds = new ArrayList<DataSet>();
        lqds.add(resume);

        String scriptRunnerFile = srFile;
        // A path ending in "null" is treated like no path, so no script runs and the query map is
        // empty.
        if ((scriptRunnerFile != null) && (!scriptRunnerFile.endsWith("null"))) {
            sr = new ScriptRunner(fm, false);
            sr.setVariable("date_debut", dateDebut);
            sr.setVariable("date_fin", dateFin);
            sr.setDebug(true);
            if ((params != null) && (params.get("scriptvariables") != null)) {
                String variables = (String) params.get("scriptvariables");
                // scriptvariables is a comma-separated list of parameter names. Each name is
                // trimmed and lowercased, so " Client" becomes client. It is passed to the script
                // only when params holds a value under that lowercase key.
                String[] tvariables = variables.split(",");
                for (String s : tvariables) {
                    if ((s != null) && (params.get(s.trim().toLowerCase()) != null)) {
                        sr.setVariable(s.trim().toLowerCase(), (String) params.get(s.trim().toLowerCase()));
                    }
                }
            }
            sr.runScript(scriptRunnerFile, false, true);

        }
        Map<String, String> queries = (sr != null) ? sr.getQueries() : new HashMap<String, String>();
        Set<Entry<String, String>> entrySet = queries.entrySet();
        for (Entry<String, String> e : entrySet) {
            String s = e.getKey();
            String query = e.getValue();
            // Only entries whose text begins with select, in any letter case, are run. The map key
            // serves as the section title and as the summary name.
            if (!query.trim().toLowerCase().startsWith("select")) {
                continue;
            }
            QueryDataSet qds1 = new QueryDataSet();
            try {
                qds1.setQuery(new QueryDescriptor(fm.getDatabase(), query));
                // The extra N°_ column is declared before execution, and setNumeros fills it with
                // row numbers below.
                qds1.setColumns(new Column[]{new Column("N°_", "N°_", Variant.INT)});

                System.out.println("execution requete : " + query);
                Logger.global.info("execution requete : " + query);

                qds1.executeQuery();
            } catch (Exception exp) {
                exp.printStackTrace();
                String errreq = "requete erreur: " + query + System.getProperty("line.separator") + " " + MdalUtils.getThrowableTrace(exp);
                System.out.println(errreq);
                Logger.global.info(errreq);
                continue;
            }
            if (!qds1.isOpen()) {
                continue;
            }
            if (qds1.isOpen() && (qds1.getRowCount() > 0)) {
                notifiable = true;
            }
            cols = qds1.getColumnNames(qds1.getColumnCount());
            qds1.last();
            qds1.first();
            SimpleDataSet.setNumeros(qds1, "N°_");
            qds1.first();
            hg = HtmlGrid.getDetailGridModel(qds1, cols, cols);

            hp.add(Text.getText(Text.T2, s + " " + fm.trans("nombre_lignes") + ": " + qds1.getRowCount()));
            hp.add(hg);
            lqds.add(qds1);
            // Each successful query adds one summary row with its name and row count. The numbers
            // for these rows are assigned after the loop.
            resume.insertRow(false);
            resume.setString("nom", s);
            resume.setInt("nombre_lignes", qds1.getRowCount());
            resume.post();

        }
        resume.first();
        SimpleDataSet.setNumeros(resume, "N°_");
        resume.first();

        String br = showPage("coherence control", hp);

        /*fermeture des data set */
        for (DataSet ds : lqds) {
            // The data sets are closed only after showPage has built the page from them.
            ds.close();
        }

        return br;

    }

    public static void main(String[] args) throws Exception {
        LocalFindModule lfm = MainClass.getFindModule();

        SimpleCoherenceControlReport srcr = new SimpleCoherenceControlReport(lfm);
        // Runs the report with empty dates against a fixed local script path.
        srcr.srFile="D:\\utilisateur\\utilisateur\\mdalerp\\dossier_migration\\controles_coherence.sql";

        try {
            srcr.buildReports("", "");
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    public void initTable() throws Exception {

        try {
            // If the model file cannot be parsed, table falls back to an empty HashVect.
            table = PdfParser.parse(fm.getAppliParameters().getParameter("dsp.mainreports_model_file"));
        } catch (Exception ex) {
            ex.printStackTrace();
            table = new HashVect();
        }
    }

    /**
     * la constante dateDebut est visible dans le script sous la forme
     * &&date_debut
     * dbtoday est passé comme date de fin
     */
    public String processOnDate(Map repa) throws Exception {
        // The dates pass through unchanged, without the quoting that okPerformed adds. The end
        // date is the map's dbtoday entry.
        return buildReports((String) repa.get("date_debut"), (String) repa.get("dbtoday"));
    }

    public void process(Map params) throws Exception {
        // Works like processOnDate, but the end date comes from date_fin and the returned page is
        // discarded.
        buildReports((String) params.get("date_debut"), (String) params.get("date_fin"));
    }
    private boolean notifiable = false;

    public boolean isNotifiable() {
        return notifiable;
    }
}
