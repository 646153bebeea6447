/*
 * Keeps a data set over the transitionmatrix table and enforces transition rules when audited
 * columns of records in other tables change, opening or closing tickets linked to those
 * transitions. Audited column names per table come from a properties file and the
 * champssurtransition table, loaded once into a static map. Rules come from two caches built from
 * the database: a per-instance map of the current user's rows from vuematricestransition, and a
 * static map of default rows from vuematricestransitiontable. Both caches use the same lowercase
 * key built from category, table name, operation code, column and optional old and new values.
 * checkTransitionRigth compares old and new values column by column, looks up the user's rules
 * first and then the defaults, and throws unless one rule's predicate holds; the ticket methods
 * add each data set they change to a caller-supplied set for saving.
 */
package com.talvalix.security.transition;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.ai.ValeurStatutVie;
import com.talvalix.security.interfaces.ITransitionmatrix;
import com.talvalix.util.MdalUtils;

import java.awt.Color;
import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.SetTerm;
import brivavia.search.Table;
import brivavia.security.Predicate;
import brivavia.security.UpdaterEditListener;
import brivavia.util.AwtUtils;
import brivavia.util.Dao;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

/**
 * Row accessors without a row argument work on the current row of this data set; the overloads
 * taking a ReadRow or ReadWriteRow work on the given row instead.
 */
public class TransitionMatrixDataSet extends SimpleDataSet implements ITransitionmatrix {

    public final static int CODE_CATEGORIE = 1039;

    public final static int CODE_CATEGORIE_TICKET = 3219011;

    public static final int CODE_RECHERCHE = 11039;

    /**
     * Quoted literal spliced into the initial query in jbInit, so the data set opens on rows whose
     * code equals this value.
     */
    public static final String CODE_IND_EMPTY_REQ = "'-1'";

    public static final String TABLENAME = "transitionmatrix";

    /**
     * Self reference used by the no-argument accessors at the end of the class.
     */
    SimpleDataSet myds = this;

    public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;

    Table table;

    /**
     * Data set of template tickets read by initialiserListeTicket; while it is null, that method
     * builds a new ticket data set on each call.
     */
    SimpleDataSet ticketsTransition;

    /**
     * Same value as CODE_CATEGORIE_TICKET; used to fetch the shared ticket data set from the find
     * module.
     */
    public static final int CODE_CATEGORIE_TICKETS = 3219011;

    /**
     * Filled on the first initialiserListeTicket call and reused afterwards, so later changes to
     * the model's non-copiable columns are not picked up by this instance.
     */
    String[] ticketCopiableColumn;

    /**
     * Resolved once by updateChampEtatTicket and then kept for the life of the instance.
     */
    String champEtatTicket;

    public TransitionMatrixDataSet() {
        this(null, null);
    }

    public TransitionMatrixDataSet(LocalFindModule lfm) {
        this(null, lfm);
    }

    public TransitionMatrixDataSet(DataSet ds) {
        this(ds, null);
    }

    /**
     * Uses the given find module when present, otherwise the shared one. The module must be set
     * before jbInit, which reads its database. If the module has no data set for this category,
     * empty process and report lists are registered. Any exception is printed, so the constructor
     * returns even when setup stopped partway.
     */
    public TransitionMatrixDataSet(DataSet ds, LocalFindModule lfm) {
        if (lfm != null) {
            fm = lfm;
        } else {
            fm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        try {
            jbInit();
            Categorie.get(CODE_CATEGORIE);
            String ccat = "" + CODE_CATEGORIE;
            if (!fm.hasDataSet(ccat)) {
                fm.setProcesses(new Traitement[]{}, "" + CODE_CATEGORIE);
                fm.setReports(new Reportable[]{}, "" + CODE_CATEGORIE);
            }

            if (ds != null) {
                setMaster(ds);
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Configures query, editors, edit listener, resolver, external link and required columns on
     * fm, so fm must already be assigned.
     */
    private void jbInit() throws Exception {

        setCodeCategorie(CODE_CATEGORIE);

        setQuery(new QueryDescriptor(fm.getDatabase(),
                "select * from transitionmatrix where code=" + CODE_IND_EMPTY_REQ, null, true, 0));

        DateTextFormatter.setDefaultSep('/');

        fm.setEditors(this, false, CODE_CATEGORIE, true);

        // Keys for new rows come from a provider built for this category, and the edit listener
        // applies them on edit.
        DistributedKeyProvider keys1 = new DistributedKeyProvider(CODE_CATEGORIE);
        iel = new UpdaterEditListener(keys1, fm, CODE_CATEGORIE);
        addEditListener(iel);

        QueryResolver qr = new QueryResolver();
        qr.setDatabase(fm.getDatabase());
        qr.setUpdateMode(2);
        setResolver(qr);
        Categorie c = Categorie.get("" + CODE_CATEGORIE, fm);
        c.createExternalLink(this, fm);
        // When the category declares no required fields, no column is marked required.
        String[] requis = c.getRequiredFields();
        if (requis != null) {
            fm.setRequiredColumn(this, requis);
        }
    }

    /**
     * Acts on the tickets of the record in newRow according to the mode returned by ivm. Mode "2"
     * does nothing, "3" refuses the transition while matching tickets exist, and "4" closes the
     * matching tickets. Any other mode returns without effect, and a null mode throws
     * NullPointerException at the first comparison.
     */
    public void cloturerTickets(IVuematricestransition ivm, int ccat, ReadWriteRow newRow, Set<DataSet> dataSetToSave) throws Exception {

        LocalFindModule lfm = fm;
        SimpleDataSet ticketsEvenement = (SimpleDataSet) lfm.getDataSet(CODE_CATEGORIE_TICKETS);
        int co = 0;
        try {
            // If the record's codeobjet cannot be read, the error is printed and the method
            // returns without checking or closing anything.
            co = SimpleDataSet.getAsInt(newRow, "codeobjet");

        } catch (Exception ig) {
            ig.printStackTrace();
            return;
        }
        String modeClotureTicket = ivm.getModeClotureTicket();
        if (modeClotureTicket.equals("2")) {

            return;
        } else if (modeClotureTicket.equals("3")) {
            // Matches tickets whose element__principal is the record, whose code_transition is the
            // transition line of ivm, and whose Code_statut_vie is one of the two values in the
            // set term.
            LogicalTerm lt = LT.getLogicalTerm("", "ticket");
            lt.setTableName("ticket");
            lt.setCategorie(CODE_CATEGORIE_TICKETS + "");
            lt.add("element__principal", "=", co + "", "ticket");

            List valeurStatutVie = new ArrayList();
            valeurStatutVie.add(ValeurStatutVie.ACTIF);
            valeurStatutVie.add("331");
            SetTerm st = new SetTerm("Code_statut_vie", valeurStatutVie, " in ");
            st.setCodeCategorie(CODE_CATEGORIE_TICKETS);
            int col = ivm.getCodeObjetLigneTransition();

            lt.add(Fticket.code_transition, "=", col + "", "ticket");
            lt.add(st);
            try {
                // A failed select is logged and then rethrown, so the row count check below only
                // runs on the rows of this select.
                ticketsEvenement.select(lt);

            } catch (Exception e) {
                Logger.getGlobal().info("Requete ==> " + ticketsEvenement.getQueryString(ticketsEvenement));
                throw e;
            }
            // Any matching ticket blocks the transition; the message is looked up as a resource
            // and then has the mode appended.
            if (ticketsEvenement.getRowCount() != 0) {
                String errMsg = fm.getDefaultResourceValue("Transition Interdite:  ") + "mode cloture ticket = " + modeClotureTicket;

                throw new Exception(errMsg);

            }

        } else if (modeClotureTicket.equals("4")) {
            // Same record and transition filter as mode "3" but without the status filter, so both
            // open and already closed tickets are read.
            LogicalTerm lt = LT.getLogicalTerm("", "ticket");
            lt.setTableName("ticket");
            lt.setCategorie(CODE_CATEGORIE_TICKETS + "");
            lt.add("element__principal", "=", co + "", "ticket");
            lt.add(Fticket.code_transition, "=", ivm.getCodeObjetLigneTransition() + "", "ticket");

            // Pending edits on the shared ticket data set are cancelled before it is reselected.
            if (ticketsEvenement.isOpen()) {
                ticketsEvenement.cancel();
            }
            ticketsEvenement.select(lt);

            if (ticketsEvenement.isOpen() && ticketsEvenement.getRowCount() != 0) {
                ticketsEvenement.first();
                DataSet histo = null;
                do {
                    // Tickets already closed are skipped. Calendar months start at zero, hence the
                    // plus one, and no part is zero padded, so the seventh day of March gives a
                    // date ending in "/3/7".
                    if (!ticketsEvenement.isClosedData(ticketsEvenement)) {
                        Calendar cd = Calendar.getInstance();
                        String dateCloture = cd.get(Calendar.YEAR) + "/" + (cd.get(Calendar.MONTH) + 1) + "/" + cd.get(Calendar.DAY_OF_MONTH);
                        String heureCloture = (cd.get(Calendar.HOUR_OF_DAY)) + ":" + cd.get(Calendar.MINUTE) + ":" + cd.get(Calendar.SECOND);

                        histo = ticketsEvenement.closeData(dateCloture, heureCloture, null, null);
                    }
                } while (ticketsEvenement.next());

                // Only the history data set returned by the last closing is kept and queued,
                // because histo is overwritten on each pass.
                if (dataSetToSave != null) {
                    dataSetToSave.add(ticketsEvenement);

                    if (histo != null) {
                        dataSetToSave.add(histo);
                    }
                }
            }

        }

    }

    /**
     * Probes the ticket for the column code_code_libelle_etatticket_etat; if reading it throws,
     * Fticket.Etat_court is used instead. Because the result is cached on the first call, later
     * tickets with another layout keep the first choice.
     */
    void updateChampEtatTicket(DataSet ticket) {
        if (champEtatTicket != null) {
            return;
        }
        try {
            ticket.getString("code_code_libelle_etatticket_etat");
            champEtatTicket = "code_code_libelle_etatticket_etat";

        } catch (Exception ex) {
            champEtatTicket = Fticket.Etat_court;

        }

    }

    /**
     *
     * @param ccat Code Categorie Origine
     */
    public void initialiserListeTicket(IVuematricestransition ivm, int ccat, ReadRow newRow,
            Set<DataSet> dataSetToSave) throws Exception {

        // Copies each active template ticket of the transition line into a new ticket attached to
        // the record in newRow. Template tickets are found by element__principal equal to the
        // transition line code.
        SimpleDataSet ticketsTypeEvenement = ticketsTransition;

        LocalFindModule lfm = fm;
        if (ticketsTypeEvenement == null) {
            {

                ticketsTypeEvenement = new SimpleDataSet(lfm, "ticket", false);
            }
        }

        ticketsTypeEvenement.select("element__principal", ivm.getCodeObjetLigneTransition() + "");

        // With no template ticket, the method returns before the ticket data set is opened or
        // queued.
        if (ticketsTypeEvenement.getRowCount() == 0) {
            return;
        }

        SimpleDataSet ticketsEvenement = (SimpleDataSet) lfm.getDataSet(CODE_CATEGORIE_TICKETS);

        if (!ticketsEvenement.isOpen()) {
            ticketsEvenement.open();
        }

        int i = 0;
        // The model's non-copiable columns plus MARQUE are left out of the copy. The array is
        // rebuilt on every call but only used while ticketCopiableColumn is still null.
        String[] nonCopiables0 = lfm.getNonCopiableColumnOnModel("ticket");
        String[] nonCopiables = new String[nonCopiables0.length + 1];
        System.arraycopy(nonCopiables0, 0, nonCopiables, 0, nonCopiables0.length);
        nonCopiables[nonCopiables0.length] = "MARQUE";

        if (ticketCopiableColumn == null) {
            ticketCopiableColumn = lfm.getCopiableColumns(ticketsEvenement, nonCopiables);
        }

        // The select above leaves the cursor on the first row, so the do-while visits every
        // template row once.
        do {

            if (ticketsTypeEvenement.isActiveData()) {
                i++;
                ticketsEvenement.insert();
                // The code generated by insert is saved here and written back after the copy, so
                // the template's own code never replaces it.
                String cpp = ticketsEvenement.getString("code");
                for (String s : ticketCopiableColumn) {
                    try {
                        Variant v = new Variant();
                   
                        ticketsTypeEvenement.getVariant(s, v);
                   
                        // A column that fails to copy is logged and skipped; the other columns are
                        // still copied.
                        ticketsEvenement.setVariant(s, v);
                    } catch (Exception eg) {
                        Logger.global.log(Level.INFO, "variantpb {0}", s);
                        eg.printStackTrace();
                    }

                }
         
                ticketsEvenement.setString("code", cpp);

                // Links the new ticket to the record: its type is the caller's category code and
                // its element is the record's codeobjet.
                ticketsEvenement.setInt("type_element__principal", ccat);
                ticketsEvenement.setInt("element__principal", SimpleDataSet.getAsInt(newRow, "codeobjet"));

                // Zero means no next transition, so the value copied from the template is kept.
                if (ivm.getTransitionSuivante() != 0) {
                    ticketsEvenement.setInt("code_transition", ivm.getTransitionSuivante());
                }

                updateChampEtatTicket(ticketsEvenement);
                // Every new ticket gets state "1" in whichever state column updateChampEtatTicket
                // picked.
                ticketsEvenement.setString(champEtatTicket, "1");
                Calendar dateOuvDemande = Calendar.getInstance();
                String dateOuverture = AwtUtils.dbToday();

                ticketsEvenement.setString("date_ouverture", dateOuverture);
          
                // Comma-separated list of fields to copy from the record onto the ticket. For
                // "x=y,z", ticket field x gets record field y, and ticket field z gets record
                // field z.
                String parametres_transition = ivm.getParametresTransition();

                if (!lfm.estVide(parametres_transition)) {

                    String[] params = parametres_transition.split(",");
                    for (String param : params) {

                        if (param.indexOf("=") != -1) {

                            String[] champs = param.split("=");
                            // A parameter with more than one equals sign throws, which ends the
                            // loop while the current ticket is still inserted but not posted.
                            if (champs.length != 2) {

                                String errMsg = fm.getDefaultResourceValue("parametre mal défini:  ") + param + " Il ne doit pas avoir plus de deux egales (=) dans la défintion de ce type de parametre";

                                throw new Exception(errMsg);
                            }
                            //Le premier est le champ du ticket le deuiseme est le champ de la ligne d'enregistrement capturée au changement de statut
                            String champTicket = champs[0];
                            String champEnregistrementTransition = champs[1];

                            Variant vt = new Variant();
                            // A source column missing from newRow throws here, outside the try,
                            // and stops the method; only a failed write to the ticket is logged
                            // and skipped.
                            newRow.getVariant(champEnregistrementTransition, vt);
                            try {
                                ticketsEvenement.setVariant(champTicket, vt);

                            } catch (Exception e) {

                                Logger.global.log(Level.INFO, "Champ problematique = {0}. Verifiez que le type du champ de l enregistrement en transition est similaire à celui du ticket",
                                        champEnregistrementTransition);
                                e.printStackTrace();
                            }

                        } else {
                            //si aucune egale trouvée, le champ est le même sur le ticket et sur la ligne d'enregistrement capturée  en transition
                            Variant vt = new Variant();

                            newRow.getVariant(param, vt);

                            try {
                                ticketsEvenement.setVariant(param, vt);

                            } catch (Exception e) {

                                Logger.global.log(Level.INFO, "Champ problematique = {0}. Verifiez que le nom et le type du champ de l enregistrement en transition sont similaires à ceux du ticket",
                                        param);
                                e.printStackTrace();
                            }

                        }

                    }

                }
                // Each ticket is posted before the loop moves to the next template.
                ticketsEvenement.post();

            }

        } while (ticketsTypeEvenement.next());

        // Queued whenever at least one template existed, even if none of them was active.
        if (dataSetToSave != null) {
            dataSetToSave.add(ticketsEvenement);
        }

    }

    /**
     *
     * ReadRow indiquant la matrice de transition de type modification ReadWriteRow Line d'enregistrement en transaction DataSet Parent
     * de l'enregistrement en transaction int Code catégorie du dataset parent de l'enregistrement en transaction
     */
    public IVuematricestransition checkTransitionRigth(ReadRow readrow, ReadWriteRow readWriteRow, DataSet ds, int ccat) throws Exception {
        // Returns null when ds is null or has no table name. Otherwise each audited column whose
        // new value differs from its old value must be allowed by a rule. The returned line is the
        // one that allowed the last such column checked; columns without rules leave it unchanged.
        // The result is null when no changed column had rules, and the method throws when a
        // column's rules all fail.
        String tableName = null;
        Variant vi;
        Variant vn;
        IVuematricestransition transAutorise = null;

        if (ds != null) {
            tableName = ds.getTableName();


        }

        if (tableName == null) {
            return null;
        }

        tableName = tableName.toLowerCase();
        //Récupération des champs audites sur ce type de modèle
        Set<String> transitionColumns = getTransitionColumns(tableName);

        // The lookup falls back to the shared default column set, so a table without its own entry
        // is still checked on the columns audited on every table.
        if (transitionColumns == null) {
            return null;
        }

        vi = new Variant();
        vn = new Variant();

        // Predicates receive the parent data set, the edited row, the matrix row, and a buffer in
        // which they may record why a rule fails; that text ends up in the exception message.
        ReadRow[] rows = new ReadRow[]{ds, readWriteRow, readrow};
        //pour collecter l'erreur si une regle est violée
        StringBuffer bfMsgErrors = new StringBuffer();
        Object[] args = new Object[]{rows, bfMsgErrors};

        for (String s : transitionColumns) {
            vi = new Variant();
            vn = new Variant();

            // Without readrow, vi stays an empty Variant, so the column is compared against a null
            // old value.
            if (readrow != null) {
                try {
                    readrow.getVariant(s, vi);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    continue;
                }
            }

            try {
                readWriteRow.getVariant(s, vn);

            } catch (Exception ex) {
                ex.printStackTrace();
                continue;
            }

            if (!vn.equals(vi)) {
                // The user's rules are tried first, each lookup trying the value-specific key
                // before the generic one; the default matrices are used only when the user has no
                // rule for the column.
                List<IVuematricestransition> transitions = getTransitionLineRigth(ccat, tableName, 4, s, readrow != null ? readrow : readWriteRow, vi, vn, fm);

                if (transitions == null) {
                    //la modification en transition  n'est pas autorisée, il faut verifier si une regle générale pour ce type de modification est définie

                    transitions = getTransitionLineTable(ccat, tableName, 4, s, readrow != null ? readrow : readWriteRow, vi, vn, fm);
                }
                // A change with no rule at all is accepted.
                if (transitions == null) {
                    //rien n'est défini par défaut pour ce type de modification en transition (ni regle spécifique, ni regle générique).
                    //La saisie est autorisée
                    continue;
                } else {
                    boolean autorise = false;

                    // Rules are tried in load order, and the first whose predicate holds allows
                    // the change.
                    for (IVuematricestransition trans : transitions) {
                        Predicate p = trans.getPredicat(fm);
                        autorise = p.isTrue(args);
                        if (autorise) {
                            transAutorise = trans;
                            break;
                        }
                    }

                    if (!autorise) {
                        // The message gives the column caption, the old and new values formatted
                        // by the column, and the reasons collected by the predicates.
                        String errMsg = fm.getDefaultResourceValue("Transition interdite--->") + " " + readWriteRow.getColumn(s).getCaption() + " " + readWriteRow.getColumn(s).getFormatter().format(vi) + " " + readWriteRow.getColumn(s).getFormatter().format(vn) + " " + bfMsgErrors.toString();
                        throw new Exception(errMsg);
                    }
                }
            }
        }
        return transAutorise;

    }
    /**
     * Clé : nom de la table ; valeur : noms des champs audités sur cette table
     */
    private static Map<String, Set<String>> transitionColumns = new HashMap();
    /**
     * Set before any source is read, so loading runs at most once per class and a failed or
     * partial load is not retried.
     */
    private static boolean tct = false;
    /**
     * Columns audited on every table; each new table entry in transitionColumns starts with them.
     */
    private static String[] allTablesTransitionColumns = new String[]{"code_statut_vie".toLowerCase()};

    /**
     * Created lazily by loadMatricesTransition and reused for later loads by this instance.
     */
    Dao dao;

    /**
     * Built lazily from allTablesTransitionColumns and returned for any table without its own
     * entry.
     */
    Set<String> allTableTransitionColumnSet;

    /**
     * Filled once per instance and never cleared here, so rule changes made after the first check
     * are not seen by this instance.
     */
    Map<String, List<IVuematricestransition>> matricesTransition;

    /**
     * Shared by all instances; reset to null when loading fails so the next call loads again.
     */
    static Map<String, List<IVuematricestransition>> defaultTransitionMatrices;

    /**
     * Chargement dans la base de donnees des champs a auditer completes dans transitioncolumns.properties
     */
    public synchronized static void loadTransitionColumns(LocalFindModule lfm) throws Exception {

        // Synchronized and guarded by tct. Each file line has the form "table;col1,col2", and
        // lines starting with "//" or blank are skipped. For example, "ticket; Etat , Priorite"
        // maps ticket to {code_statut_vie, etat, priorite}. A missing file is ignored, and the
        // database rows are then added in the same way.
        if (tct) {
            return;

        }

        BufferedReader bfr = null;
        try {
            bfr = MdalUtils.getReader("transitioncolumns.properties");
        } catch (Exception e) {

        }
        tct = true;

        if (bfr != null) {
            String line;

            while ((line = bfr.readLine()) != null) {
                if ((line.startsWith("//")) || line.trim().length() == 0) {
                    continue;

                }
                // A non-blank line without ";" has no second part, so kv[1] throws and stops
                // loading while tct is already true.
                String[] kv = line.split(";");
                String tn = kv[0].trim().toLowerCase();

                Set<String> tcc = transitionColumns.get(tn);
                if (tcc == null) {
                    tcc = new HashSet<String>();
                    transitionColumns.put(tn, tcc);
                    for (String s : allTablesTransitionColumns) {
                        tcc.add(s);
                    }
                }
                String[] vals = kv[1].split(",");
                for (String s : vals) {

                    tcc.add(s.trim().toLowerCase());
                }

            }

        }

        String tn;

        try {
            // Adds rows of champssurtransition, one audited column per row; rows with an empty
            // table name or column are skipped, and any error is printed and ignored.
            QueryDataSet qds = new QueryDataSet();
            Dao dao = lfm.createDao();
            dao.list(qds, "champssurtransition", true);
            if (qds.getRowCount() != 0) {

                do {

                    tn = qds.getString("nom_table");
                    if (!lfm.estVide(tn)) {
                        tn = tn.toLowerCase();

                        String ca = qds.getString("champ_audite");
                        if (!lfm.estVide(ca)) {
                            Set<String> tcc = transitionColumns.get(tn);

                            if (tcc == null) {
                                tcc = new HashSet();
                                transitionColumns.put(tn, tcc);
                                for (String s : allTablesTransitionColumns) {
                                    tcc.add(s.toLowerCase());
                                }
                            }
                            tcc.add(ca.trim().toLowerCase());
                        }
                    }

                } while (qds.next());
            }
        } catch (Exception ig) {
            ig.printStackTrace();

        }

    }

    /**
     *
     * @param tableName Nom de la table d'enregistrement dans la base
     * @return La liste des champs à verifier lors de chaque modification
     */
    private Set<String> getTransitionColumns(String tableName) throws Exception {
        // Triggers the one-time load, then looks up the table in lowercase. The returned set is
        // the cached one, so callers must not modify it.
        try {
            loadTransitionColumns(fm);
        } catch (Exception ig) {
            ig.printStackTrace();
        }

        Set<String> transc = transitionColumns.get(tableName.toLowerCase());

        if (transc == null) {
            if (allTableTransitionColumnSet == null) {
                allTableTransitionColumnSet = new HashSet<String>();
                for (String s : allTablesTransitionColumns) {
                    allTableTransitionColumnSet.add(s);
                }
            }
            transc = allTableTransitionColumnSet;
        }
        return transc;
    }

    /**
     * Gives the text used in matrix keys: strings as they are, ints in decimal, and other types
     * through the column formatter. A null value of a string or int column gives null, and that
     * value part is then left out of the key.
     */
    String getStringValue(Variant vi, Column cn) {

        String valInit = "";
        if (cn.getDataType() == Variant.STRING) {
            valInit = vi.isNull() ? null : vi.getString();

        } else if (cn.getDataType() == Variant.INT) {
            valInit = vi.isNull() ? null : vi.getInt() + "";
        } else {
            valInit = cn.getFormatter().format(vi);

        }
        return valInit;
    }

    /**
     * Looks up rules in the current user's matrices, loading them first when needed.
     */
    private List<IVuematricestransition> getTransitionLineRigth(int ccat, String tableName,
            int operationCode, String columnName, ReadRow readrow, Variant vi, Variant vn, LocalFindModule lfm)
            throws Exception {
        loadMatricesTransition(lfm);
        return getTransitionLineRigth(ccat, tableName, operationCode, columnName, readrow, vi, vn, lfm, matricesTransition);

    }

    private List<IVuematricestransition> getTransitionLineRigth(int ccat, String tableName,
            int operationCode, String columnName, ReadRow readrow, Variant vi, Variant vn, LocalFindModule lfm, Map<String, List<IVuematricestransition>> matrices)
            throws Exception {
        loadMatricesTransition(lfm);

        // Parts are joined without separators. With category 12, table "ticket", operation 4 and
        // column "etat", the generic key is "12ticket4etat"; an old value "1" and a new value "2"
        // give the specific key "12ticket4etat1***2".
        String key = (ccat + tableName + operationCode + columnName);

        Column cn = readrow.getColumn(columnName);

        String valInit = getStringValue(vi, cn);

        String valFin = getStringValue(vn, cn);
        String key1 = key;
        if (valInit != null) {
            key1 += valInit.trim() + "***";
        }
        if (valFin != null) {
            key1 += valFin.trim();
        }

        // les clés des matrices sont en minuscules
        key1 = key1.toLowerCase();
        key = key.toLowerCase();

        // A rule for the exact value pair wins; otherwise the rule for any change of the column is
        // used.
        List<IVuematricestransition> lcol = matrices.get(key1);
        if (lcol == null) {
            lcol = matrices.get(key);
        }

        return lcol;
    }

    /**
     *
     * @param ccat le code catégorie de l'enregistrement en transition
     * @param tableName Nom de la table associée à cet enregistrement
     * @param operationCode Le type d'operation (modification). On ne peut supprimer ou insérer que par les tickets
     * @param columnName Nom du champ
     * @param vi Valeur initiale du champ
     * @param vn Nouvelle valeur du champ
     * @return Une liste de lignes de matrice de transition definie dans vuematricestransitiontable
     */
    private List<IVuematricestransition> getTransitionLineTable(int ccat, String tableName,
            int operationCode, String columnName, ReadRow readrow, Variant vi, Variant vn, LocalFindModule lfm)
            throws Exception {

        // Same lookup as the user rules, but against the static default matrices.
        loadDefaultTransitionMatrices(lfm);

        return getTransitionLineRigth(ccat, tableName, operationCode, columnName, readrow, vi, vn, lfm, defaultTransitionMatrices);
    }

    /**
     * Chargement de la matrice de transition brute dans la base données
     */
    public void loadMatricesTransition(LocalFindModule lfm) throws Exception {
        // Loads once per instance the matrix rows whose user code is the current user's, grouped
        // into lists under the same key layout used by getTransitionLineRigth.
        if (matricesTransition != null) {
            return;
        }

        QueryDataSet qds = new QueryDataSet();
        LogicalTerm lt = LT.getLogicalTerm(Fvuematricestransition.Code_utilisateur, "=", fm.getUser().getUserCode() + "",
                "vuematricestransition");

        if (dao == null) {
            dao = fm.createDao();
        }
        dao.executeQuery(qds, lt, Table.getTable("vuematricestransition"), null, true);
        matricesTransition = new HashMap();
        if (qds.getRowCount() != 0) {
            qds.first();
            do {
                try {
                    Vuematricestransition vm = new Vuematricestransition(qds);
                    Table t = Table.getTable(vm.getCategorieOperation());

                    // The table part is the lowercase label of the Table for the operation
                    // category, so it only matches tables whose name equals that label.
                    String key = (vm.getCategorieOperation() + t.getLibelle().toLowerCase() + vm.getCodeOperation() + vm.getChampAudite());

                    if (vm.getValeurInitiale() != null) {
                        key += vm.getValeurInitiale() + "***";
                    }
                    if (vm.getValeurModifiee() != null) {
                        key += vm.getValeurModifiee();
                    }
                    key = key.toLowerCase();

                    List<IVuematricestransition> lcol = matricesTransition.get(key);
                    if (lcol == null) {
                        lcol = new ArrayList<IVuematricestransition>();
                        matricesTransition.put(key, lcol);
                    }
                    lcol.add(vm);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }

            } while (qds.next());
        }

    }

    /**
     * Chargement dans la base des matrices de transition definies par défaut. Les parametres définis par cette matrice
     * ne sont utilisés que si aucune regle spécifique
     */
    public static synchronized void loadDefaultTransitionMatrices(LocalFindModule lfm) throws Exception {
        // Synchronized and static, so the defaults load once for all instances. A row's table name
        // is the label of its category's Table when the category is non-zero, otherwise its
        // ParametresDroit text; rows with neither are skipped.
        if (defaultTransitionMatrices != null) {
            return;
        }
        QueryDataSet qds = new QueryDataSet();
        Dao dao = lfm.createDao();
        dao.list(qds, "vuematricestransitiontable", true);
        try {
            defaultTransitionMatrices = new HashMap();
            if (qds.getRowCount() != 0) {
                qds.first();
                String tn;
                do {
                    try {

                        Vuematricestransition vm = new Vuematricestransition(qds, false);

                        tn = vm.getParametresDroit();

                        if (vm.getCategorieOperation() != 0) {
                            tn = Table.getTable(vm.getCategorieOperation()).getLibelle().toLowerCase();

                        } else if (lfm.estVide(tn)) {

                            // Inside the do-while, continue jumps to the qds.next() condition, so
                            // only this row is skipped.
                            continue;
                        } else {
                            tn = tn.trim().toLowerCase();
                        }

                        // Unlike the user matrices, the column and value parts are trimmed before
                        // being joined.
                        String key = vm.getCategorieOperation() + tn + vm.getCodeOperation() + vm.getChampAudite().trim();

                        if (vm.getValeurInitiale() != null) {
                            key += vm.getValeurInitiale().trim() + "***";
                        }
                        if (vm.getValeurModifiee() != null) {
                            key += vm.getValeurModifiee().trim();
                        }
                        key = key.toLowerCase();

                        List<IVuematricestransition> lcol = defaultTransitionMatrices.get(key);
                        if (lcol == null) {
                            lcol = new ArrayList<IVuematricestransition>();
                            defaultTransitionMatrices.put(key, lcol);
                        }
                        lcol.add(vm);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } while (qds.next());
            }
        } catch (Exception exp) {
            // Reset so that a failed load does not leave a partial map, and the next call tries
            // again.
            defaultTransitionMatrices = null;
            throw exp;
        }

    }

    class MyCalcListener implements CalcFieldsListener {

        @Override
        public void calcFields(ReadRow dataSet, DataRow dataRow, boolean isNull) throws DataSetException {
        }
    }

    class HeureFinChangeListener extends ColumnChangeAdapter {

        @Override
        public void changed(DataSet dataSet, Column column, Variant oldVariant) throws DataSetException {
        }
    }

    /**
     * Closes the data set, then links it to master with empty master and detail column lists and
     * rebuilds the query from the condition those lists produce.
     */
    public void setMaster(DataSet master) throws Exception {
        String[] masterCols = new String[]{};
        String[] detailCols = new String[]{};
        close();
        setMasterLink(new MasterLinkDescriptor(master, masterCols, detailCols, true, true, true));

        setQuery(new QueryDescriptor(fm.getDatabase(), "select * from " + TABLENAME
                + " where " + LocalFindModule.getQueryCondition(masterCols, detailCols),
                master));
    }

    @Override
    public int getCodeCategorie() {
        return CODE_CATEGORIE;
    }

    @Override

    public String getCategorie() {
        return CODE_CATEGORIE + "";
    }

    /**
     * Ignores its argument, so the category stays fixed.
     */
    public void setCategorie(String code) {
    }

    /**
     * Ignores its argument; getCodeCategorie always returns CODE_CATEGORIE.
     */
    @Override

    public void setCodeCategorie(int code) {
    }

    /**
     * Any failure, such as no current row, gives 0, so 0 cannot be told apart from a stored code
     * of zero.
     */
    @Override

    public int getCode() {
        try {
            return myds.getInt("code");
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void setCode(int value) throws Exception {
        myds.setInt("code", value);
    }

    /**
     * The parameter shadows the myds field, so the given row is read.
     */
    public int getCode(ReadRow myds) {
        try {
            return myds.getInt("code");
        } catch (Exception e) {
            return 0;
        }
    }

    public void setCode(int value, ReadWriteRow myds) throws Exception {
        myds.setInt("code", value);
    }

    /**
     * Returns null on any read failure as well as for a null value.
     */
    @Override

    public String getLibelle() {
        try {
            return myds.getString("libelle");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setLibelle(String value) throws Exception {
        myds.setString("libelle", value);
    }

    public String getLibelle(ReadRow myds) {
        try {
            return myds.getString("libelle");
        } catch (Exception e) {
            return null;
        }
    }

    public void setLibelle(String value, ReadWriteRow myds) throws Exception {
        myds.setString("libelle", value);
    }

    /**
     * Returns null on any read failure as well as for a null value.
     */
    @Override

    public String getTransitionKey() {
        try {
            return myds.getString("transition_key");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setTransitionKey(String value) throws Exception {
        myds.setString("transition_key", value);
    }

    public String getTransitionKey(ReadRow myds) {
        try {
            return myds.getString("transition_key");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes to the given row, not to this data set.
     */
    public void setTransitionKey(String value, ReadWriteRow myds) throws Exception {
        myds.setString("transition_key", value);
    }
}
