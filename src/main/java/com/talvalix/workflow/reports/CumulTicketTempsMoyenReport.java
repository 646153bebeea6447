/*
 * Builds an HTML report of ticket counts and activation-to-closure durations over a date range,
 * with one grid per grouping definition. Both entry points, the parameter dialog through
 * okPerformed and a map through process(Map), end in process(String,String,String). That method
 * reads the grouping definitions and calls construireDataSet once for each. construireDataSet
 * rewrites the shared table structure of the dataset category before each query, so each grid is
 * queried right after its own structure is set. Every grid is appended to one page, which is shown
 * at the end.
 */
package com.talvalix.workflow.reports;

import com.talvalix.test.MainClass;

import java.awt.event.ActionEvent;
import java.util.Map;

import brivavia.search.Categorie;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;
import brivavia.util.AwtUtils;
import brivavia.util.ReportableAdapter;
import brivavia.util.SimpleDataSet;
import brivavia.web.HtmlElement;
import brivavia.web.HtmlGrid;
import brivavia.web.HtmlPage;
import brivavia.web.Text;

public class CumulTicketTempsMoyenReport extends ReportableAdapter {
    private LocalFindModule lfm;
    static String EMPTY_COL = "v-ide--";
    static int catcumul = 8880358;
    /**
     * View name given to the logical term and to each date criterion, so the filters and the term
     * name the same table.
     */
    private String tableName = "vuetempsmoyenticketmdaljourcloturepentiere";
    static int img_width = 800;
    static int img_heigth = 800;

    public CumulTicketTempsMoyenReport(LocalFindModule lfm) {
        init(lfm);
    }

    public void init(LocalFindModule lfm) {
        this.fm = lfm;

       setLibelle(fm.getDefaultResourceValue(trans("Statistique Temps Moyen entre l'activation et la clôture d'un ticket")));
            setDescription(fm.getDefaultResourceValue("br.description"));
            this.setParametres(new String[] {"date_debut_periode","date_fin_periode","code_code_libelle_vuetempsmoyenticketmdaljourcloturepentieregroup_groupement"},true);
            // Only the two dates are required; the grouping parameter may be left empty, which
            // process treats like "*" and so reports every grouping definition.
            setRequiredParameters(new String[] {"date_debut_periode","date_fin_periode"});
    }

    public void okPerformed(ActionEvent e) {
        this.getParametersDataSet().open();
        String dateDebut = this.getParametersDataSet().getString("date_debut_periode");
        String dateFin =this.getParametersDataSet().getString("date_fin_periode");
        String col_groupement=this.getParametersDataSet().getString("code_code_libelle_vuetempsmoyenticketmdaljourcloturepentieregroup_groupement");

        try {
            process(dateDebut, dateFin, col_groupement);
        } catch (Exception err) {
            // Any failure from process is printed and then reported to the user through
            // notifyError, not rethrown.
            err.printStackTrace();
            notifyError(fm.getDefaultResourceValue("erreur"), err);
        }
    }

    /**
     * recevoir les paramètres du report.
     * @param params Map
     */
    public void process(Map params) throws Exception {
        // Values are cast to String, so a map holding another type fails here with
        // ClassCastException; a missing key gives null, which process passes on.
        String dateDebut = (String)params.get("date_debut_periode");
        String dateFin = (String)params.get("date_fin_periode");
        String col_groupement = (String)params.get("code_code_libelle_vuetempsmoyenticketmdaljourcloturepentieregroup_groupement");

        process(dateDebut, dateFin, col_groupement);
    }

    public CumulTicketTempsMoyenDataset construireDataSet(String date_debut, String date_fin,String groupement) throws Exception{
        // Criteria start empty on the view; date bounds are added below only when they are given.
        LogicalTerm criteres = LT.getLogicalTerm("",tableName);

        CumulTicketTempsMoyenDataset.initStructure(fm);
        Categorie currentCategorie = Categorie.get(CumulTicketTempsMoyenDataset.CODE_CATEGORIE);
        Table t = currentCategorie.getTable();
        String group=groupement;
        String sel=groupement;
        // The structure is rewritten on every call: the grouping expression is both the selected
        // fields and the group by clause, e.g. groupement "x" selects x and appends " group by x".
        // updateStructure applies this before the query runs.
        t.setEmptyCriteria("code='-1'");
        t.setSelectedFieldsString(sel);
        t.setFinalClause(" group by "+group);
        currentCategorie.updateStructure();

        // Both bounds are inclusive on the opening date after conversion by getJJMMDate; with both
        // dates empty, no date filter applies.
        if (!fm.estVide(date_debut)){
           criteres.add(Fvuetempsmoyenticketmdaljouretat.Date_ouverture, ">=", AwtUtils.getJJMMDate(date_debut), tableName);
        }
        if (!fm.estVide(date_fin)){
           criteres.add(Fvuetempsmoyenticketmdaljouretat.Date_ouverture, "<=", AwtUtils.getJJMMDate(date_fin), tableName);
        }

        criteres.setCodeCategorie(currentCategorie.getCode());


        // The result is cast to the report's dataset type and registered as ds1, replacing the one
        // stored by an earlier loop pass.
        CumulTicketTempsMoyenDataset qds = (CumulTicketTempsMoyenDataset)this.fm.getResultDataSet(criteres,true);
        qds.setDefaultReportFileName(this.trans("CumulTicketTempsMoyen"));

        this.putDataSet("ds1", qds);
        return qds;
    }

    public void process(String date_debut, String date_fin,String col_groupement) throws Exception{
        String separator=System.getProperty("file.separator");
        String champs_group="";
        // Grouping definitions, one row per grouping, each read below for its libelle and
        // memo_champsgroupage.
        SimpleDataSet spv= new SimpleDataSet(this.fm,"vuetempsmoyenticketmdaljourcloturepentieregroup",false);
        // A given id locates one definition; an empty value or "*" lists them all. In both cases
        // the cursor is moved to the first row before the loop.
        if(! fm.estVide(col_groupement) && ! col_groupement.trim().equalsIgnoreCase("*")){
            spv.locateById(col_groupement, true);
        }
        else {
            spv.list();
            spv.last();
        }
        // Nothing is shown when no definition matches.
        if(spv.getRowCount()==0)return;
        spv.first();
        HtmlPage  hp = HtmlPage.getHtmlPage(this.trans("Statistique Temps Moyen entre l'activation et la cloture d'un ticket"));
        hp.addBodyPart(HtmlElement.NEWLINE);
         hp.addBodyPart(HtmlElement.NEWLINE);
         hp.addBodyPart(HtmlElement.NEWLINE);
         hp.addBodyPart(HtmlElement.NEWLINE);
        do{
            // memo_champsgroupage needs at least two comma-separated parts. The first is the
            // grouping expression sent to construireDataSet, the second the column shown first in
            // the grid; e.g. "a, b" groups by a and displays b. With only one part, index [1]
            // throws.
            champs_group=spv.getString("memo_champsgroupage");
            CumulTicketTempsMoyenDataset qds =this.construireDataSet(date_debut, date_fin,champs_group.split(",")[0].trim());
            qds.last();qds.first();
            // Names pair one-to-one with the headers in entete. The duration aggregates prefix
            // avg_, max_ and min_ to the field name, e.g. avg_duree_entre_activation_cloture_.
            String[] names=new String[] {champs_group.split(",")[1].trim(),
                    "sum_nombre_ticket_",
                    "avg_"+Fvuetempsmoyenticketmdaljouretat.Duree_entre_activation_cloture,
                    "max_"+Fvuetempsmoyenticketmdaljouretat.Duree_entre_activation_cloture,
                    "min_"+Fvuetempsmoyenticketmdaljouretat.Duree_entre_activation_cloture
            };
            String[] entete= new String[] {spv.getString("libelle"),
                                           "Nombre de Ticket",
                                           "Moyenne duree entre activation cloture",
                                         "Max duree entre activation cloture",
                                         "Min duree entre activation cloture"
            };
        // Each grouping adds to the same page its title, built from the label and both dates, then
        // a row count and its grid.
        hp.addBodyPart(Text.getText(HtmlElement.BOLD,trans("Statistique Temps Moyen entre l'activation et la cloture d'un ticket     ")+spv.getString("libelle")+AwtUtils.getJJMMDate(date_debut)+trans("  Au  ")+AwtUtils.getJJMMDate(date_fin)),"center");
        hp.addBodyPart(HtmlElement.NEWLINE);
        hp.addBodyPart(Text.getText(HtmlElement.BOLD,trans("Nombre Ligne: ")+ qds.getRowCount()),"center");
            hp.addBodyPart(HtmlElement.NEWLINE);
            HtmlGrid hg = HtmlGrid.getDetailGridModel(qds, names, entete);
            hp.addBodyPart(hg, "CENTER");

        }while (spv.next());
         try{
              this.showPage(this.trans("Statistique Temps Moyen entre l'activation et la cloture d'un ticket"), hp);
         }
         catch (Exception e){}

    }

    public static void main(String[] args) throws Exception {
        // Runs the report on its own for a fixed date range and grouping id "5", then closes the
        // session and exits the JVM.
        LocalFindModule lfm = MainClass.getFindModule();
   CumulTicketTempsMoyenReport tmp=new CumulTicketTempsMoyenReport(lfm);
        tmp.process("2012/11/19", "2012/11/20","5");

        lfm.closeSession();
        System.exit(0);
        System.exit(0);

    }
}
