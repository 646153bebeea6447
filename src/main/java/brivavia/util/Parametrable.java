/*
 * Runs a process whose inputs are described by an array of Parametre objects, collecting the
 * user's values either in a Swing ParametersFrame (readParams) or in an HTML form (doGet,
 * readServletParams), with each value stored in a single-row TableDataSet built from the parameter
 * columns. On submission, doPost copies the request fields c0, c1, … into that dataset and into
 * paramsValues, checks the optional secret code and client-host restriction, then calls the
 * okPerformed hook and sends a completion notice. Output methods (showPage, show, notifyError,
 * notifyUser) use desktop dialogs and files when no servlet is set, and otherwise write to the
 * HTTP response through sot. They therefore depend on the servlet, requete and reponse fields that
 * doGet and doPost store first. Beyond collecting parameters, the class records user actions and
 * printed legal reports as events, evaluates configurable filtering predicates, and restricts
 * operations by life-cycle status.
 */
package brivavia.util;

import InterGest.util.Messager;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.talvalix.ai.ValeurStatutVie;
import com.talvalix.monitoring.Cancelable;
import com.talvalix.monitoring.SlowQueriesMonitor;
import com.talvalix.security.CrypteurDigest;
import com.talvalix.security.SessioneventDataSet;
import com.talvalix.util.ColumnFormatter;
import com.talvalix.util.EtatimprimeDataSet;
import com.talvalix.util.Fetatimprime;
import com.talvalix.util.FindModuleAware;
import com.talvalix.util.IEtatimprime;
import com.talvalix.util.ImplicitChangeListener;
import com.talvalix.util.Initializable;
import com.talvalix.util.MdalUtils;
import com.talvalix.util.ParamProcess;
import com.talvalix.util.ProcessListener;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.math.ArithmeticParser;
import brivavia.math.Operation;
import brivavia.search.Categorisable;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.InitializableByModule;
import brivavia.search.LocalFindModule;
import brivavia.search.Reporter;
import brivavia.security.Predicate;
import brivavia.util.pdf.PdfParseGrid;
import brivavia.util.pdf.PdfParser;
import brivavia.util.ui.ParametersFrame;
import brivavia.web.DefaultServletOutputStreamProvider;
import brivavia.web.EnteteServlet;
import brivavia.web.GenericErrForm;
import brivavia.web.HtmlButton;
import brivavia.web.HtmlDataFrame;
import brivavia.web.HtmlDataPanel;
import brivavia.web.HtmlElement;
import brivavia.web.HtmlForm;
import brivavia.web.HtmlMultiPartForm;
import brivavia.web.HtmlPage;
import brivavia.web.HtmlScript;
import brivavia.web.HtmlTextField;
import brivavia.web.Link;
import brivavia.web.RequestParameters;
import brivavia.web.ServletAdapter;
import brivavia.web.ServletListener;
import brivavia.web.ServletOutputStreamProvider;
import brivavia.web.Text;

import org.apache.commons.fileupload.FileUpload;

/**
 * Traitement paramétrable.
 * La méthode setParametres permet de spécifier quels sont les paramètres
 * à utiliser (ils deviendront les colonnes d'un dataset pour récupérer les
 * valeurs de l'utilisateur, si setUseDataSet vaut true).
 * La saisie se fait par une ParametersFrame (readParams()) ou par une page web
 * (doGet()) ; doPost() place dans ce dataset les valeurs introduites par l'utilisateur.
 */
public class Parametrable implements Validable, ServletListener, DataSetAware, LimitedNotifier, Initializable, InitializableByModule, Descriptible, Groupable, ParamProcess, IDataSetMap, Abreviable, VariableMap, FindModuleAware, Cancelable {

    /**
     * Module that supplies application parameters, resources, datasets and the current user; it
     * may be null, and several methods fill it lazily from FindModuleProvider before using it.
     */
    protected brivavia.search.LocalFindModule fm;
    /**
     * Source of the PrintWriter for the HTTP response; set once in the constructor, and it stays
     * null if the provider cannot be obtained.
     */
    ServletOutputStreamProvider sot;
    public static final String champ_parametres_operation_ = "parametres_operation";
    /**
     * Guard so that addImplicitListeners wires the column listeners only once per instance,
     * however often it is called.
     */
    private boolean iladded = false;
    private String tableName;
    private String code;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tn) {
        this.tableName = tn;
    }

    /**
     * Looks up an application parameter "implicit.listener.<table>.<column>" for each parameter
     * column, and when one is set, installs an ImplicitChangeListener built from its five fields.
     * For example, "2;a;b;c;d" gives the integer 2 and the strings "a", "b", "c", "d". Nothing
     * happens while fm is null, and then the guard also stays false, so a later call can still do
     * the work.
     */
    protected void addImplicitListeners() {
        if (!iladded && fm != null) {
            // Uses the table name first, then the lower-cased process code, and otherwise a fixed
            // fallback string, so the key always has three dot-separated parts.
            String tn = getTableName() != null ? getTableName() : getCode() == null ? "------------" : getCode().toLowerCase();
            DataSet pds = getParametersDataSet();
            for (Column col : pds.getColumns()) {
                String keyl = "implicit.listener." + tn + "." + col.getColumnName().toLowerCase();
                String list = fm.getAppliParameters().getParameter(keyl);
                if (!fm.estVide(list)) {
                    // The separator is ";" when the value contains one, else ","; with ";" the
                    // third field may itself hold commas, which selects the multi-column case
                    // below.
                    String sep = ",";
                    if (list.contains(";")) {
                        sep = ";";
                    }
                    String[] pars = list.split(sep);
                    try {
                        // The first field must parse as an int and five fields must exist;
                        // otherwise the exception is printed below and this column is skipped
                        // without affecting the others.
                        ImplicitChangeListener icl = new ImplicitChangeListener(fm, Integer.parseInt(pars[0].trim()), pars[1].trim(), pars[2].trim(), pars[3].trim(), pars[4].trim());
                        // Any listener already on the column is removed and handed to the implicit
                        // listener, so the two are chained rather than one replacing the other.
                        ColumnChangeListener ccl = col.getColumnChangeListener();
                        if (ccl != null) {
                            col.removeColumnChangeListener(ccl);
                        }
                        icl.setCustomImplicantListener(ccl);
                        col.addColumnChangeListener(icl);
                        // Only when the third field names a single column is the implied column
                        // looked up and given the same chaining treatment; a comma-separated third
                        // field leaves the implied columns untouched.
                        if (!pars[2].contains(",")) {
                            Column col2 = pds.getColumn(icl.getImpliedCol());
                            ccl = col2.getColumnChangeListener();
                            if (ccl != null) {
                                col2.removeColumnChangeListener(ccl);
                            }
                            icl.setCustomImpliedListener(ccl);
                            col2.addColumnChangeListener(icl);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Marked done after the loop even if some columns failed, so failed entries are not
            // retried.
            iladded = true;
        }
    }

    /**
     * Hook registered with SlowQueriesMonitor by setCanceler; the base implementation does nothing
     * when a cancel is requested.
     */
    public void cancel() throws Exception {
    }
    /**
     * When set, web notifications in notifyUser, doGet and webnotify are delegated to this
     * listener instead of being written as an HTML page.
     */
    ProcessListener processListener;

    public void setProcessListener(ProcessListener processListener) {
        this.processListener = processListener;
    }

    public ProcessListener getProcessListener() {
        return processListener;
    }
    /**
     * Created lazily by the form builders and used only to decide whether the parameter form must
     * be multipart.
     */
    HtmlDataFrame hdf;
    /**
     * Entries of the form "column=value", applied as column defaults when the parameters dataset
     * is created.
     */
    protected String[] defaultValues;

    /**
     * construit un Parametrable
     **/
    public Parametrable() {
        // Delegates with a null module, so fm is filled later through init or setFm, or lazily by
        // the methods that fall back to FindModuleProvider.
        this(null);
    }

    public void initDefaultValues(java.util.Map params) {
        // Splits the semicolon list, so "date_debut=01;nb=5" becomes two entries that
        // createParametersDataSet later splits on "="; it must run before the dataset is created,
        // because defaults are applied only there, and it requires fm to be non-null.
        String usrvr = (String) params.get("valeurs_par_defaut_parametres");
        if (!fm.estVide(usrvr)) {
            defaultValues = usrvr.split(";");
        }
    }

    public void throwEx(String msg) throws Exception {
        // Translates the key with the instance module or, when that is null, with the global one,
        // and throws the translated text as the exception message.
        LocalFindModule lfm = this.getFindModule();
        if (lfm == null) {
            lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        throw new Exception(lfm.getDefaultResourceValue(msg));
    }

    public String trans(String msg) {
        // Same module fallback as throwEx, but returns the translated text instead of throwing it.
        LocalFindModule lfm = this.getFindModule();
        if (lfm == null) {
            lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        return lfm.getDefaultResourceValue(msg);
    }

    public HashVect initTable(String fileName) throws Exception {
        // A null file name gives an empty table; otherwise the table is whatever PdfParser.parse
        // returns for that file.
        String paramFileName = fileName;
        System.out.println("Param file name" + paramFileName);
        if (paramFileName == null) {
            return (new HashVect());
        }
        HashVect table = new HashVect();
        table = PdfParser.parse(paramFileName);
        return table;
    }

    public PdfParseGrid getGridProperties(HashVect table, String gridname, float defaultLeading) {
        // Grid names are stored upper-case, so "entete" and "ENTETE" address the same grid; a
        // missing grid is created empty and registered in the table.
        gridname = gridname.toUpperCase();
        PdfParseGrid ppg = (PdfParseGrid) table.get(gridname);
        if (ppg == null) {
            ppg = new PdfParseGrid();
            table.put(gridname, ppg, false);
        }
        // LEADING is set only when absent: -1 gives "8" and any other value its text form (10.5
        // gives "10.5"); an existing LEADING is never overwritten.
        if (ppg.get("LEADING") == null) {
            ppg.put("LEADING", defaultLeading == -1 ? "8" : "" + defaultLeading);
        }
        return ppg;
    }
    /**
     * Set only by the constructor, whereas fm is also changed by init and setFm, so the two can
     * differ later.
     */
    protected LocalFindModule findModule;
    protected Dao dao;
    /**
     * Named values shared through the VariableMap methods; setLastReportFile stores the last
     * produced document path here under LAST_REPORT_FILE_KEY.
     */
    protected Map map;
    protected Map userMap;
    /**
     * Datasets registered by key through putDataSet and returned by getDataSet(String).
     */
    protected Map dataSetMap;
    Object result;

    public void putVariable(String key, Object value) {
        map.put(key, value);
    }

    public Object removeVariable(String key) {
        return map.remove(key);
    }

    public Object getVariable(String key) {
        return map.get(key);
    }

    public void putDataSet(String key, DataSet ds) {
        dataSetMap.put(key, ds);
    }

    public void traceAction(String message) {
        // Writes a session event describing this process run: the process code, the category and
        // key of the current record, the date and hour, the label plus message, and a "caption:
        // value" text for each parameter. Every exception is printed and swallowed, so a tracing
        // failure never interrupts the notification that called it.
        try {
            if (fm == null) {
                fm = (LocalFindModule) FindModuleProvider.getFindModule();
            }
            SessioneventDataSet sed = (SessioneventDataSet) fm.getDataSet(SessioneventDataSet.CODE_CATEGORIE);
            DataSet ds = getParametersDataSet();
            String params = null;
            if (ds != null) {
                StringBuffer bf = new StringBuffer();
                Column[] cols = ds.getColumns();
                // Values are shown through each column's formatter; the secret-code column is
                // skipped as the existing comment says.
                for (Column col : cols) {
                    // le code secret n'est pas tracé
                    if (SECRET_KEY_COLUMN_NAME.equalsIgnoreCase(col.getColumnName())) {
                        continue;
                    }
                    Variant v = new Variant();
                    ds.getVariant(col.getColumnName(), v);
                    bf.append(col.getCaption()).append(": ").append(col.getFormatter().format(v));
                }
                params = bf.toString();
            } else {
                params = "";
            }
            DataSet dsop = this.getDataSet();
            int ccat = 0;
            String codeTuple = "";
            // The category code is taken only when the main dataset implements Categorisable;
            // otherwise 0 is recorded.
            if (dsop != null && dsop instanceof Categorisable) {
                Categorisable ct = (Categorisable) dsop;
                ccat = ct.getCodeCategorie();
            }
            // The key of the current record is read from a column named "code" according to its
            // type (int, BigDecimal or string); when there is no main dataset the key stays "".
            if (dsop != null) {
                Column cc = dsop.getColumn("code");
                if (cc != null) {
                    if (cc.getDataType() == Variant.INT) {
                        codeTuple = "" + dsop.getInt("code");
                    } else if (cc.getDataType() == Variant.BIGDECIMAL) {
                        codeTuple = "" + dsop.getBigDecimal("code");
                    } else {
                        codeTuple = "" + dsop.getString("code");
                    }
                }
            }
            String evtDate = AwtUtils.dbToday(fm);
            String evthour = MdalUtils.getHour(fm.getTimer().currentTimeMillis());
            String descEvent = getLibelle() + " " + (message == null ? "" : message);
            // Batch mode is switched on before the insert, so insertEvent is subject to the event
            // dataset's batch handling.
            sed.setBatchMode(true);
            int codop = 0;
            // The process code is recorded as a number only when it parses as an int; a
            // non-numeric or null code is traced as 0.
            if (code != null) {
                try {
                    codop = Integer.parseInt(code);
                } catch (Exception e) {
                }
            }
            sed.insertEvent(fm, codop, ccat, codeTuple, evtDate, evthour, descEvent, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public DataSet getDataSet(String key) {
        return (DataSet) dataSetMap.get(key);
    }

    /**
     * Permet de créer un Parametrable
     * tel que le localFinModule soit spécifié
     **/
    public Parametrable(brivavia.search.LocalFindModule finModule) {
        // Both fm and findModule start from the same module; the three maps are created here, so
        // the variable and dataset-map methods need no null checks.
        fm = finModule;
        this.findModule = fm;
        map = new HashMap();
        userMap = new HashMap();
        dataSetMap = new HashMap();
        try {
            // If no output-stream provider can be obtained, the error is printed and sot stays
            // null; printOutputToUser then falls back to standard output.
            sot = DefaultServletOutputStreamProvider.getServletOutputStreamProvider();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
    /**
     * When true, setDynamicDefaults keeps the row from the previous run, so the form reopens with
     * the last values entered.
     */
    private boolean usePreviousParameters;

    /**
     * Indique si les anciennes valeurs doivent être utilisées
     */
    public void setUsePreviousParameters(boolean bool) {
        // Takes effect at the next call to setDynamicDefaults, that is, the next time the form is
        // shown.
        usePreviousParameters = bool;
    }

    public boolean isUsePreviousParameters() {
        return usePreviousParameters;
    }
    private String iconImageName;

    public String getIconImageName() {
        return iconImageName;
    }
    /**
     * Set by notifyError and cleared by readParams, readServletParams and
     * notifyUserCorrectProcessEnd; setDynamicDefaults reads it to decide whether to keep the
     * previous values.
     */
    private boolean lastProcessWithError = false;

    public void setDynamicDefaults() throws Exception {
        // Prepares exactly one row in the parameters dataset so that column defaults are applied
        // afresh, opening the dataset first if needed; nothing happens when there is no dataset.
        if (getParametersDataSet() == null) {
            return;
        }
        if (!getParametersDataSet().isOpen()) {
            getParametersDataSet().open();
        }
        // The old row is discarded unless previous values are requested, or unless the last run
        // failed while fm is set and "mdal.uselastparams.iferror" is true (its default), in which
        // case the user gets back what they typed.
        if (getParametersDataSet().getRowCount() != 0 && !usePreviousParameters && (!this.lastProcessWithError || fm == null || !fm.getBooleanAppliParameter("mdal.uselastparams.iferror", true))) {
            // Each step runs in its own try, so a failed cancel (for example, with no pending
            // edit) does not stop the post and delete that follow.
            try {
                getParametersDataSet().cancel();
            } catch (Exception gi) {
                gi.printStackTrace();
            }
            try {
                getParametersDataSet().post();
            } catch (Exception gi) {
                gi.printStackTrace();
            }
            try {
                if (getParametersDataSet().getRowCount() != 0) {
                    getParametersDataSet().deleteRow();
                    getParametersDataSet().post();
                }
            } catch (Exception gi) {
                gi.printStackTrace();
            }
        }
        // Inserting without posting leaves the row in edit mode, ready for the form or frame to
        // fill.
        if (getParametersDataSet().getRowCount() == 0) {
            getParametersDataSet().insertRow(false);
        }
    }

    public void setIconImageName(String name) {
        iconImageName = name;
    }
    /**
     * Formatter used by validateParameters to render a required value as text, so that a blank
     * string counts as empty.
     */
    ColumnFormatter cf = new ColumnFormatter();
    DataSet mainDataSet;

    /**
     * Checks each required column of the parameters dataset: a null or assigned-null value throws
     * with the column caption, and a non-null value whose formatted text is empty throws a message
     * that also names this process. It returns at once when no parameters are defined.
     */
    public void validateParameters() throws DataSetException {
        if (getParametres() == null) {
            return;
        }
        Variant v = new Variant();
        DataSet ds = getParametersDataSet();
        Column[] cols = ds.getColumns();
        for (int i = 0; i < cols.length; i++) {
            if (cols[i].isRequired()) {
                ds.getVariant(cols[i].getColumnName(), v);
                if (v == null || v.isNull() || v.isAssignedNull()) {
                    throw new DataSetException(trans("le champ") + " " + cols[i].getCaption() + " " + trans("ne_doit_pas_avoir_une_valeur_nulle"));
                } else {
                    // The second check uses fm.estVide, so fm must be set by the time validation
                    // runs.
                    String cval = cf.formattedValue(cols[i], fm, ds);
                    if (fm.estVide(cval)) {
                        throw new DataSetException(trans("le champ") + " " + cols[i].getCaption() + " " + trans("de") + " " + this.getLibelle() + " " + trans("ne_doit_pas_avoir_une_valeur_nulle"));
                    }
                }
            }
        }
    }

    public void initParametersDataSet() {
        // Builds the dataset only when none exists yet; in desktop mode it then runs readParams so
        // the default row is prepared, and hides the frame straight away.
        if (getParametersDataSet() == null) {
            createDataSet();
            try {
                if (!FindModuleProvider.isWebMode()) {
                    readParams();
                }
            } catch (Exception ex) {
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
            }
            // The frame is hidden again so that this method prepares the parameters without
            // leaving the input window on screen.
            if (pfr != null) {
                pfr.setVisible(false);
            }
        }
    }

    /**
     * Record the process works on; doGet and doPost set it from the request category and move it
     * to the requested row.
     */
    public DataSet getDataSet() {
        return mainDataSet;
    }

    public void setDataSet(DataSet ds) {
        mainDataSet = ds;
    }
    /**
     * When set, each document produced by showPage or show is marked for deletion at JVM exit.
     */
    private boolean legalReport;
    private String lastDocName;
    /**
     * Key under which the last report path is published in the variable map.
     */
    public static final String LAST_REPORT_FILE_KEY = "mdal.lastreportfile";

    public void setLegalReport(boolean legal) {
        legalReport = legal;
    }

    public boolean isLegalReport() {
        return legalReport;
    }

    private void finalizeLegalReport(String docName) {
        // Requests deletion of the document when the JVM exits, so that no local copy of a legal
        // report is kept; an error is only printed.
        if (isLegalReport()) {
            try {
                File f = new File(docName);
                f.deleteOnExit();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    protected String showPage(String titre, HtmlElement hlt) throws Exception {
        // Without a servlet, the element is written as a file named after the title plus the
        // current milliseconds, and the path Reporter returns is remembered and returned.
        if (servlet == null) {
            String docName = Reporter.reportsDir + titre + System.currentTimeMillis() + ".html";
            docName = Reporter.showPage(docName, hlt);
            setLastReportFile(docName);
            finalizeLegalReport(docName);
            return docName;
        } else {
            // With a servlet, an element that is neither a page nor text is wrapped in a page
            // titled after the title; pages and text are written as they are, and "" is returned.
            PrintWriter out = sot.getPrintWriter(requete, reponse);
            if (!(hlt instanceof HtmlPage) && !(hlt instanceof Text)) {
                HtmlPage hp = HtmlPage.getHtmlPage(titre);
                hp.addBodyPart(hlt);
                hp.getCode(out);
            } else {
                StringBuffer bf = new StringBuffer();
                hlt.getCode(bf);
                out.println(bf.toString());
                out.flush();
            }
            return "";
        }
    }

    public void setLastReportFile(String filepath) {
        // A non-null path is also published in the variable map, and null removes the entry, so
        // readers of LAST_REPORT_FILE_KEY never see a stale path.
        this.lastDocName = filepath;
        if (filepath != null) {
            putVariable(LAST_REPORT_FILE_KEY, filepath);
        } else {
            removeVariable(LAST_REPORT_FILE_KEY);
        }
    }

    public String getLastReportFile() {
        return lastDocName;
    }

    protected String show(String docPath, String docLabel) throws Exception {
        // In desktop mode the file is opened directly; in web mode a page holding a download link
        // labelled docLabel is written, and its HTML is also returned.
        if (servlet == null) {
            setLastReportFile(docPath);
            Reporter.show(docPath);
            finalizeLegalReport(docPath);
            return docPath;
        } else {
            PrintWriter out = sot.getPrintWriter(requete, reponse);
            HtmlPage hp = HtmlPage.getHtmlPage();
            hp.addBodyPart(Link.getFileDownloadLink(docLabel, docPath));
            hp.getCode(out);
            StringBuffer bf = new StringBuffer();
            hp.getCode(bf);
            return bf.toString();
        }
    }

    public void notifyError(String titre, Exception exp) {
        // A delay of -1 selects the modal dialog rather than a timed message.
        notifyError(titre, exp, -1);
    }

    public void notifyError(String titre, Exception exp, long delai) {
        // Every error marks the run as failed, which setDynamicDefaults uses to keep the entered
        // values for the next attempt.
        exp.printStackTrace();
        lastProcessWithError = true;
        if (servlet == null) {
            // In desktop mode, -1 gives a modal dialog, and any other delay a small message shown
            // for that duration.
            if (delai == -1) {
                Messager.messageDlg(titre, exp.getMessage(), 1);
            } else {
                Messager.showSmallMessage(titre, exp.getMessage(), 1, delai);
            }
            return;
        }
        try {
            // In web mode the message is written as a page with the standard head parts.
            PrintWriter out = sot.getPrintWriter(requete, reponse);
            HtmlPage hp = HtmlPage.getHtmlPage(titre);
            initPage(hp);
            hp.addBodyPart(exp.getMessage());
            hp.getCode(out);
            // Clearing the flag tells doPost that the response already holds a message, so
            // webnotify does not add a second page.
            needUserNotification = false;
        } catch (Exception exp1) {
            needUserNotification = false;
            exp1.printStackTrace();
        }
    }

    public void notifyUser(String title, String message) {
        // Uses button set 1, the only one the web branch of notifyUser supports.
        notifyUser(title, message, 1);
    }

    public int notifyUser(String title, String message, int buttonSet) {
        return notifyUser(title, message, buttonSet, -1);
    }

    public void processStarted(java.util.Map params) {
        // Disables caption calculation for the duration of the process; processEnded restores the
        // option saved here.
        disableCaptionCalcField();
    }

    public void processEnded(java.util.Map params) {
        restaureCaptionCalcField();
    }

    public void restaureStates(java.util.Map params) {
    }

    public void processError(java.util.Map params, Exception exp) {
    }
    private int lastCalcFieldOption = -1;

    public void disableCaptionCalcField() {
        // The previous option is saved first so that restaureCaptionCalcField can put it back.
        lastCalcFieldOption = DefaultCalcFieldManager.getInstance(fm).getCaptionCalcOption();
        DefaultCalcFieldManager.getInstance(fm).setCaptionCalcOption(CalcFieldManager.FORCE_DISABLE);
    }

    public void restaureCaptionCalcField() {
        // The -1 sentinel means disableCaptionCalcField never ran, so nothing is restored in that
        // case.
        if (lastCalcFieldOption != -1) {
            DefaultCalcFieldManager.getInstance(fm).setCaptionCalcOption(lastCalcFieldOption);
        }
    }

    public void initPage(HtmlPage page) throws IOException {
        // The head file comes from the user parameter "mdal.headenteteservlet", and defaults to
        // "headpages.html" when fm is null or the parameter is unset.
        String param1 = fm != null ? fm.getUserAppliParameter("mdal.headenteteservlet") : "headpages.html";
        if (param1 == null) {
            param1 = "headpages.html";
        }
        page.addHeadPart(EnteteServlet.getText(param1));
    }

    public void printOutputToUser(String value) throws Exception {
        // Writes to the HTTP response when an output provider exists, and otherwise to standard
        // output.
        PrintWriter out;
        if (sot != null) {
            out = sot.getPrintWriter(requete, reponse);
        } else {
            out = new PrintWriter(System.out);
        }
        out.println(value);
    }

    public int notifyUser(String title, String message, int buttonSet, long delai) {
        // Each notification is traced first, whatever the mode.
        this.traceAction(message);
        // Only in desktop mode is the user's button choice returned; every web path returns 1.
        if (servlet == null && !FindModuleProvider.isWebMode() && !FindModuleProvider.isWebMode()) {
            return Messager.messageDlg(title, message, buttonSet);
        }
        if (servlet != null) {
            try {
                // The web branch supports only button set 1; any other set raises an exception
                // that is caught below, so the caller still receives 1 and no message is shown.
                if (buttonSet != 1) {
                    throw new Exception("not implemented");
                }
                if (processListener == null) {
                    PrintWriter out = sot.getPrintWriter(requete, reponse);
                    HtmlPage hp = HtmlPage.getHtmlPage(title);
                    initPage(hp);
                    hp.addBodyPart(message);
                    hp.getCode(out);
                } else {
                    processListener.setServletParams(servlet, requete, reponse);
                    processListener.info(title, message, buttonSet, delai);
                }
                // Marks the response as already used, so doPost does not send its own completion
                // page after okPerformed.
                needUserNotification = false;
                return 1;
            } catch (Exception exp1) {
                exp1.printStackTrace();
                return 1;
            }
        } else {
            return 1;
        }
    }

    public void notifyUserCorrectProcessEnd() {
        // Clears the error flag so that the next form starts from fresh defaults, then shows the
        // translated end message.
        lastProcessWithError = false;
        notifyUser(Dictionnary.getDefaultResourceValue("Info"), Dictionnary.getDefaultResourceValue("end"), 1);
    }
    /** Le dataset contenant les valeurs introduites par l'utilisateur */
    DataSet dataset;

    /** retourne le dataset */
    public DataSet getParametersDataSet() {
        // Built lazily on first access; the result can still be null when useDataSet is false or
        // no parameters are defined, because createParametersDataSet returns early in those cases.
        if (dataset == null) {
            createDataSet();
        }
        return dataset;
    }

    /** positionne le dataset */
    public void setParametersDataSet(DataSet tds) {
        dataset = tds;
    }

    public void setRequiredParameters(String[] requiredParams) {
        // The dataset is created first if needed; with a module the flag is set through fm, and
        // otherwise directly on each named column, so each name must be one of the parameter
        // columns.
        if (getParametersDataSet() == null) {
            createDataSet();
        }
        if (fm != null) {
            fm.setRequiredColumn(getParametersDataSet(), requiredParams);
        } else {
            for (String s : requiredParams) {
                getParametersDataSet().getColumn(s).setRequired(true);
            }
        }
    }
    /**
     * Passed unchanged to ParametersFrame to control how the frame lays out its fields.
     */
    protected String fieldsNumbers;

    public void setFieldsNumbers(String fieldsNumbers) {
        this.fieldsNumbers = fieldsNumbers;
    }
    /**
     * Created on first export and reused afterwards.
     */
    Exporteur exporteur;

    /** exporte les datasets **/
    public void exportDataForTest(boolean exportSystemTables, boolean exportWithLinks, String rootFileName, String jobId, DataSet... datasets) throws Exception {
        // Exports the structure of each dataset to rootFileName + table name + ".obj", under
        // jobId, or under "default" when jobId is blank. With exportWithLinks the job's export
        // filter listener also selects linked data, and exportSystemTables adds a rootFileName +
        // "_system" export.
        if (exporteur == null) {
            exporteur = new Exporteur(fm);
        }
        if (fm.estVide(jobId)) {
            jobId = "default";
        }
        if (exportWithLinks) {
            for (DataSet ds : datasets) {
                exporteur.exporterStructure(ds, rootFileName + ds.getTableName() + ".obj", fm.getExportFilterListener(jobId), jobId);
            }
        } else {
            for (DataSet ds : datasets) {
                exporteur.exporterStructure(ds, rootFileName + ds.getTableName() + ".obj", jobId);
            }
        }
        if (exportSystemTables) {
            exporteur.exportSystemTables(rootFileName + "_system", jobId);
        }
    }
    /** fenêtre de saisie des paramètres **/
    protected ParametersFrame pfr;

    /**
     * Affiche la fenêtre de saisie des paramètres (ParametersFrame).
     **/
    public void readParams() throws Exception {
        // Does nothing when no parameters are defined.
        if (parametres == null) {
            return;
        }
        // In dataset mode the frame is rebuilt only when it is bound to a different dataset than
        // the current one; the old frame is disposed so that only one window remains.
        if (useDataSet) {
            if (dataset == null) {
                createDataSet();
            }
            // Defaults are refreshed each time the frame is shown, even when the frame itself is
            // reused.
            setDynamicDefaults();
            if (pfr == null || pfr.getDataSet() != dataset) {
                if (pfr != null) {
                    pfr.dispose();
                }
                pfr = new ParametersFrame(getLibelle() + " " + trans("Entrez_les_parametres"),
                        description == null ? getParamDescription() : description,
                        (com.borland.dx.dataset.StorageDataSet) dataset,
                        new ParametrableWrapper(this, fm), 0, fieldsNumbers);
                pfr.setHelp(getDescription());
                pfr.pack();
            }
        } else if (pfr == null) {
            // Without a dataset the frame is built only once, from the parameter labels; later
            // changes to the parameters are not reflected in an existing frame.
            String[] labels = new String[parametres.length];
            for (int i = 0; i < parametres.length; i++) {
                labels[i] = parametres[i].getLibelle();
            }
            pfr = new ParametersFrame(getLibelle() + " " + trans("Entrez_les_parametres"),
                    description == null ? getParamDescription() : description, labels,
                    new ParametrableWrapper(this, fm), useDataSet, 0, fieldsNumbers);
            pfr.setHelp(getDescription());
            pfr.pack();
        }
        lastProcessWithError = false;
        // Critical or reversibility-sensitive processes ask for confirmation before the frame
        // validates.
        if (choixReversibiliteCritique || this.isCritical()) {
            pfr.setPromptConfirm(trans("Confirmer_traitement"));
        }
        pfr.setVisible(true);
    }

    /**
     * Traitement à effectuer lorsque l'utilisateur valide la frame de paramètres
     **/
    public void okPerformed(ActionEvent e) {
    }

    /**
     * Traitement à effectuer lorsque l'utilisateur annule  la frame de paramètres
     **/
    public void cancelPerformed(ActionEvent e) {
    }
    /**
     * Parameter definitions, in the order of the dataset columns and of the request fields c0, c1,
     * …; the secret-code parameter, when added, is always last.
     */
    private Parametre[] parametres;
    private String description;

    public void setParametres(Parametre[] newParametres) {
        // Keeps the current useDataSet setting.
        setParametres(newParametres, useDataSet);
    }

    public void setParametres(Parametre[] newParametres, boolean useDataSet) {
        // The secret-code parameter is appended only when differentiated authentication is already
        // on and no parameter is named like it (ignoring case), so
        // setNecessiteauthentificationDifferentiee must be called before this method. For example,
        // two parameters give an array of three with the secret code last.
        parametres = newParametres;
        this.useDataSet = useDataSet;
        boolean aac = false;
        if (necessiteAuthentificationDifferentiee) {
            aac = true;
            for (int i = 0; i < newParametres.length; i++) {
                if (newParametres[i].getColumnName().equalsIgnoreCase(SECRET_KEY_COLUMN_NAME)) {
                    aac = false;
                    break;
                }
            }
        }
        if (aac) {
            parametres = new Parametre[newParametres.length + 1];
            System.arraycopy(newParametres, 0, parametres, 0, newParametres.length);
            parametres[newParametres.length] = getSecretCodeParameter();
        }
    }

    public void setParametres(String[] params) {
        // Defaults to using the parameters dataset.
        setParametres(params, true);
    }
    boolean necessiteAuthentificationDifferentiee;

    /**
     * Spécifie si l'utilisateur doit fournir un code secret pour valider le traitement
     */
    public void setNecessiteauthentificationDifferentiee(boolean bool) {
        // Takes effect for parameters set afterwards, and for verifierAuthentificationDifferentiee
        // at the next submission.
        this.necessiteAuthentificationDifferentiee = bool;
    }

    public boolean isNecessiteAuthentificationDifferentiee() {
        return necessiteAuthentificationDifferentiee;
    }
    /**
     * Name of the column that holds the secret code; traceAction skips it and doPost masks its
     * value in the log.
     */
    public final String SECRET_KEY_COLUMN_NAME = "_code_secret__";
    /**
     * Trimmed request values by parameter index, with null for empty fields; filled by doPost and
     * read by getParameterValue(int) when no open dataset is available.
     */
    String[] paramsValues;

    /**
     * Par défaut, le dataset de paramètres est utilisé (recommandé)
     * Spécifier false pour ne pas l'utiliser
     */
    public void setParametres(String[] params, boolean useDataSet) {
        // Same secret-code rule as the Parametre[] overload, but each name becomes a new
        // Parametre; for example, {"a","b"} gives three parameters when the secret code is
        // required.
        boolean aac = false;
        if (necessiteAuthentificationDifferentiee) {
            aac = true;
            for (int i = 0; i < params.length; i++) {
                if (params[i].equalsIgnoreCase(SECRET_KEY_COLUMN_NAME)) {
                    aac = false;
                    break;
                }
            }
        }
        parametres = new Parametre[aac ? params.length + 1 : params.length];
        this.useDataSet = useDataSet;
        for (int i = 0; i < params.length; i++) {
            parametres[i] = new Parametre(params[i]);
        }
        if (aac) {
            parametres[params.length] = getSecretCodeParameter();
        }
    }

    /**
     * retourne le tableau des paramètres
     */
    public Parametre[] getParametres() {
        return parametres;
    }
    /**
     * Prefix of the hidden "subaction" field; the form builders add the process number after it,
     * such as "process_17".
     */
    private String subActionType = "process_";

    public String getParameterValue(int i) {
        // Values come from the open parameters dataset first, then from the values posted by
        // doPost, then from the frame; a failed dataset read falls through to the next source, and
        // with none of them null is returned.
        if (useDataSet && this.getParametersDataSet() != null && getParametersDataSet().isOpen()) {
            try {
                return getParametersDataSet().getString(i);
            } catch (Exception e) {
            }
        }
        if (paramsValues != null) {
            return paramsValues[i];
        }
        if (pfr == null) {
            return null;
        } else {
            return pfr.get(i);
        }
    }

    public String getParameterValue(String paramName) {
        // Reads the value directly from the parameters dataset, which must therefore exist.
        return getParametersDataSet().getString(paramName);
    }

    public void setDescription(String newDescription) {
        description = newDescription;
    }

    public String getDescription() {
        // The explicit description, or the label when none is set, followed by a line separator
        // and the parameter help text.
        return description == null ? getLibelle() + System.getProperty("line.separator") + getParamDescription() : description + System.getProperty("line.separator") + getParamDescription();
    }

    /**
     * Permet de retourner une description des paramètres par défaut
     **/
    public String getParamDescription() {
        // Joins "Caption : description. " for each parameter that has a description; for example,
        // a parameter captioned "Date" with description "fin de mois" gives "Date : fin de mois.
        // ". It returns "" when none has one.
        StringBuffer bf = new StringBuffer();
        if (parametres == null) {
            return "";
        }
        for (int i = 0; i < parametres.length; i++) {
            if (parametres[i].getDescription() != null) {
                bf.append(Field.getCaption(parametres[i].getLibelle())).append(" : ").
                        append(parametres[i].getDescription()).append(". ");
            }
        }
        if (bf.length() != 0) {
            return bf.toString();
        }
        return "";
    }

    public void verifierAuthentificationDifferentiee() throws Exception {
        // The entered code is hashed with CrypteurDigest and compared, after trimming, with the
        // user's stored "memo_reponse_secrete"; a missing profile answer is reported before a
        // missing or wrong code.
        if (necessiteAuthentificationDifferentiee) {
            String secretCode = getParameterValue(SECRET_KEY_COLUMN_NAME);
            secretCode = CrypteurDigest.digest(secretCode);
            if (fm == null) {
                fm = (LocalFindModule) FindModuleProvider.getFindModule();
            }
            String secretValue = fm.getUser().getUserFieldValue(fm, "memo_reponse_secrete");
            if (fm.estVide(secretValue)) {
                throw new Exception(trans("reponse_secrete_non_specifiee_dans_profil"));
            }
            if (fm.estVide(secretCode)) {
                throw new Exception(trans("specifier_le_code_secret"));
            }
            if (!secretCode.trim().equals(secretValue.trim())) {
                throw new Exception(trans("mauvais_code_secret"));
            }
        }
    }
    /**
     * Set by doGet and doPost and then read by every output method, so they are meaningful only
     * inside the current request on this instance.
     */
    protected HttpServletRequest requete;
    protected HttpServletResponse reponse;
    protected HttpServlet servlet;

    public void doGet(HttpServlet httpServlet, HttpServletRequest request, HttpServletResponse response) throws javax.servlet.ServletException, java.io.IOException {
        // Stores the request context first, registers the canceler and positions the main dataset,
        // so that both branches below write to this response.
        servlet = httpServlet;
        requete = request;
        reponse = response;
        int acept = 1;
        setCanceler();
        setRequestDataSet(request);
        moveMainDataSet(requete);
        // With parameters, only the input form is sent, and the process runs later on doPost;
        // without parameters, the process runs at once.
        if (parametres != null) {
            HtmlPage hp = readServletParams();
            PrintWriter out = sot.getPrintWriter(requete, reponse);
            hp.getCode(out);
        } else {
            try {
                if (processListener != null) {
                    processListener.setServletParams(servlet, request, response);
                    processListener.setDataSet(getDataSet());
                    try {
                        // The listener may refuse the start by returning something other than 1;
                        // if warning throws, the exception is ignored and acept stays 1, so the
                        // process runs.
                        acept = processListener.warning(trans("OK"), trans("traitement_commence"), 9);
                    } catch (Exception e) {
                    }
                }
                if (acept == 1) {
                    // Reportable objects produce their own output through doReport; Traitement
                    // objects run doAction and then receive a completion notice.
                    if (this instanceof Reportable) {
                        Reportable r = (Reportable) this;
                        r.doReport();
                    } else if (this instanceof Traitement) {
                        PrintWriter out = sot.getPrintWriter(requete, reponse);
                        ((Traitement) this).doAction(null);
                        if (processListener != null) {
                            processListener.setServletParams(servlet, request, response);
                            processListener.setDataSet(getDataSet());
                            processListener.info(trans("OK"), trans("traitement_acheve"));
                        } else {
                            Logger.global.info("process listener null");
                            getSuccessNotificationPage().getCode(out);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure is rendered through GenericErrForm with category "0" and action
                // "action".
                e.printStackTrace();
                response.setContentType("text/html");
                this.printErreur(e, servlet, requete, reponse, "0", "action");
            }
        }
    }
    public static final String LIBELLE_DEFAUT = "aucun libelle disponible";
    /**
     * When true, readParams asks for confirmation and the web forms attach a confirm() prompt to
     * the validate button.
     */
    private boolean choixReversibiliteCritique = false;

    public void setChoixReversibiliteCritique(boolean revertCritique) {
        this.choixReversibiliteCritique = revertCritique;
    }
    /**
     * Onclick script built once from the "confirmer_operation" resource and then reused by later
     * forms.
     */
    String confirmProcess;
    Link first;
    Link next;
    Link previous;
    Link last;
    Link nouveau;
    Link annuler;
    Link dupliquer;
    Link rafraichir;
    Link supprimer;
    Link generersurmodel;
    /**
     * Created on first use and reused to add the standard and custom head parts to the form page.
     */
    private ServletAdapter sad = null;

    public HtmlPage readServletParams() throws ServletException, IOException {
        // Builds the parameter input page. Its names carry a process number pn taken from the
        // module, or random without one, so several forms can coexist. For pn 42 the form is
        // "PARAMFORM42", the validation function "validateparams42" and the change array
        // "CHANGED_ARRAY42".
        HtmlPage hp = HtmlPage.getHtmlPage();
        if (getFindModule() != null) {
            if (sad == null) {
                sad = new ServletAdapter(getFindModule());
            }
            sad.initPage(hp, getCustomHeadParts());
        }
        String VALIDATE;
        String ADDFORM;
        if (choixReversibiliteCritique && confirmProcess == null) {
            StringBuffer bf = new StringBuffer();
            bf.append("\"return confirm('").append(brivavia.util.Dictionnary.getDefaultResourceValue("confirmer_operation")).append("')").append('\"');
            confirmProcess = bf.toString();
        }
        int i;
        // Without a module, pn is a random number between 0 and 9999.
        int pn = fm != null ? fm.getNextProcessId() : (int) (Math.random() * 10000);
        String addformname = "PARAMFORM" + pn;
        //eliminate extensions if any
        i = addformname.indexOf(".");
        if (i != -1) {
            addformname = addformname.substring(0, i);
        }
        ADDFORM = addformname;
        VALIDATE = "return validate();";
        // The second assignment is the one that takes effect: only the numbered function name
        // reaches the form and the script.
        VALIDATE = "validateparams" + pn;
        String changedVarName = "CHANGED_ARRAY" + pn;
        String changedMethodName = HtmlDataPanel.getChangedMethod() + pn;
        try {
            // In dataset mode one edit row is ensured, and the validation, popup and change
            // scripts go into the head.
            if (useDataSet) {
                if (dataset == null) {
                    createDataSet();
                }
                setDynamicDefaults();
                if (!getParametersDataSet().isOpen()) {
                    getParametersDataSet().open();
                }
                if (getParametersDataSet().getRowCount() == 0) {
                    getParametersDataSet().insertRow(false);
                }
                try {
                    HtmlScript script = new HtmlScript();
                    HtmlDataPanel hdp = HtmlDataPanel.getFormGrid(getParametersDataSet(), parametres, changedMethodName, addformname, fm);
                    HtmlForm hf = new HtmlForm("POST");
                    if (hdf == null) {
                        hdf = new HtmlDataFrame(fm);
                    }
                    int[] cols = new int[getParametersDataSet().getColumnCount()];
                    for (i = 0; i < cols.length; i++) {
                        cols[i] = i;
                    }
                    // The form becomes multipart when any parameter column needs it, for example a
                    // file field.
                    if (hdf.isMultipart(getParametersDataSet(), cols)) {
                        hf = new HtmlMultiPartForm("POST");
                    }
                    script.add(Text.getText(hdp.getChangedFunction("" + pn)));
                    script.add(Text.getText(hdp.getPopupFunction()));
                    script.add(Text.getText(hdp.getValidationFunction(getParametersDataSet(), ADDFORM, cols, true, VALIDATE, changedVarName)));
                    hp.addHeadPart(script);
                    HtmlForm form = hf;
                    form.set("NAME", ADDFORM);
                    form.set("ONSUBMIT", "return " + VALIDATE + "();");
                    // Keeps the text after the first "_", so "process_17" gives "17" and the
                    // hidden field becomes subActionType + "17"; without a "subaction" parameter
                    // this throws, and the exception is caught below, leaving the page partly
                    // built.
                    String subaction = requete.getParameter("subaction");
                    subaction = subaction.substring(subaction.indexOf("_") + 1);
                    form.add(new HtmlTextField("CHANGED_FIELDS", "hidden"));
                    // Action "8" is added only when useDefaultAction allows it.
                    if (useDefaultAction()) {
                        form.add(new HtmlTextField("action", "hidden", "8"));
                    }
                    form.add(new HtmlTextField("subaction", "hidden", subActionType + subaction));
                    form.add(new HtmlTextField(RequestParameters.SUB_ACTION2, "hidden", this.subActionType + subaction));
                    form.add(new HtmlTextField("cat", "hidden", requete.getParameter("cat")));
                    this.addCustomInputParameters(hf);
                    form.add(hdp);
                    hp.addBodyPart(getDescription());
                    hp.addBodyPart(HtmlElement.NEWLINE);
                    // The form is added to the page before the button is added to the form, which
                    // works because both refer to the same form object.
                    hp.addBodyPart(hf);
                    HtmlButton b = new HtmlButton("Valider", trans("Valider"));
                    if (confirmProcess != null) {
                        b.set("onclick", confirmProcess);
                    }
                    form.add(HtmlElement.NEWLINE);
                    form.add(b);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                lastProcessWithError = false;
            } else {
                // Without a dataset the form is named "ADDFORM" and gets no validation script; it
                // is multipart when any parameter label is an upload path.
                hp.addBodyPart(getDescription());
                hp.addBodyPart(HtmlElement.NEWLINE);
                HtmlDataPanel hdp = HtmlDataPanel.getFormGrid(getParametersDataSet(), parametres, changedMethodName, addformname, fm);
                String subaction = requete.getParameter("subaction");
                subaction = subaction.substring(subaction.indexOf("_") + 1);
                HtmlForm hf = new HtmlForm("POST");
                for (i = 0; i < parametres.length; i++) {
                    if (Field.isPathUpload(parametres[i].getLibelle())) {
                        hf = new HtmlMultiPartForm("POST");
                        break;
                    }
                }
                HtmlForm form = hf;
                form.set("NAME", "ADDFORM");
                if (useDefaultAction()) {
                    form.add(new HtmlTextField("action", "hidden", "8"));
                }
                form.add(new HtmlTextField("subaction", "hidden", this.subActionType + subaction));
                form.add(new HtmlTextField("cat", "hidden", requete.getParameter("cat")));
                this.addCustomInputParameters(hf);
                form.add(hdp);
                hp.addBodyPart(form);
                HtmlButton b = new HtmlButton("Valider", trans("Valider"));
                if (confirmProcess != null) {
                    b.set("onclick", confirmProcess);
                }
                form.add(HtmlElement.NEWLINE);
                form.add(b);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return hp;
    }

    /**
     * Construit les parties head et body du formulaire de saisie des paramètres
     * pour un appel servlet.
     * @param useSubAction transmis à Link.getProcessLink pour construire l'adresse du formulaire
     * @return un tableau {head, body}
     */
    public Text[] getServletParamsHeadBody(boolean useSubAction) throws ServletException, IOException {
        // Same form as readServletParams, returned as separate head and body texts so that the
        // caller can embed them in its own page, and with an ACTION taken from the process link.
        Text body = Text.getText("");
        Text head = Text.getText("");
        String VALIDATE;
        String ADDFORM;
        if (choixReversibiliteCritique && confirmProcess == null) {
            StringBuffer bf = new StringBuffer();
            bf.append("\"return confirm('").append(brivavia.util.Dictionnary.getDefaultResourceValue("confirmer_operation")).append("')").append('\"');
            confirmProcess = bf.toString();
        }
        int i;
        int pn = fm != null ? fm.getNextProcessId() : (int) (Math.random() * 10000);
        String addformname = "PARAMFORM" + pn;
        //eliminate extensions if any
        i = addformname.indexOf(".");
        if (i != -1) {
            addformname = addformname.substring(0, i);
        }
        ADDFORM = addformname;
        VALIDATE = "return validate();";
        VALIDATE = "validateparams" + pn;
        String changedVarName = "CHANGED_ARRAY" + pn;
        String changedMethodName = HtmlDataPanel.getChangedMethod() + pn;
        // The category and subaction come from the request parameters, or else from request
        // attributes.
        String categorie = requete.getParameter("cat");
        if (categorie == null) {
            categorie = (String) requete.getAttribute("cat");
        }
        String subaction = requete.getParameter("subaction");
        String postrait = null;
        // A parameter value loses its prefix up to the first "_", whereas an attribute value is
        // used as it is.
        if (subaction != null) {
            postrait = subaction.substring(subaction.indexOf("_") + 1);
        } else {
            postrait = (String) requete.getAttribute("subaction");
        }
        subaction = postrait;
        try {
            // The subaction must parse as an int; otherwise the exception is caught below and both
            // head and body are returned empty.
            Link l = Link.getProcessLink(this, getLibelle(), categorie, Integer.parseInt(subaction), useSubAction);
            String vtg = l.get("href");
            if (useDataSet) {
                if (dataset == null) {
                    createDataSet();
                }
                setDynamicDefaults();
                if (!getParametersDataSet().isOpen()) {
                    getParametersDataSet().open();
                }
                if (getParametersDataSet().getRowCount() == 0) {
                    getParametersDataSet().insertRow(false);
                }
                try {
                    HtmlScript script = new HtmlScript();
                    HtmlDataPanel hdp = HtmlDataPanel.getFormGrid(getParametersDataSet(), parametres, changedMethodName, addformname, fm);
                    HtmlForm hf = new HtmlForm("POST");
                    if (hdf == null) {
                        hdf = new HtmlDataFrame(fm);
                    }
                    int[] cols = new int[getParametersDataSet().getColumnCount()];
                    for (i = 0; i < cols.length; i++) {
                        cols[i] = i;
                    }
                    if (hdf.isMultipart(getParametersDataSet(), cols)) {
                        hf = new HtmlMultiPartForm("POST");
                    }
                    script.add(Text.getText(hdp.getChangedFunction("" + pn)));
                    script.add(Text.getText(hdp.getPopupFunction()));
                    script.add(Text.getText(hdp.getValidationFunction(getParametersDataSet(), ADDFORM, cols, true, VALIDATE, changedVarName)));
                    head.add(script);
                    HtmlForm form = hf;
                    form.set("NAME", ADDFORM);
                    form.set("ACTION", vtg);
                    form.set("ONSUBMIT", "return " + VALIDATE + "();");

                    form.add(new HtmlTextField("CHANGED_FIELDS", "hidden"));
                    // Unlike readServletParams, action "8" is always added here, whatever
                    // useDefaultAction returns.
                    form.add(new HtmlTextField("action", "hidden", "8"));
                    form.add(new HtmlTextField("subaction", "hidden", this.subActionType + subaction));
                    form.add(new HtmlTextField(RequestParameters.SUB_ACTION2, "hidden", this.subActionType + subaction));
                    form.add(new HtmlTextField("cat", "hidden", categorie));
                    form.add(hdp);
                    body.add(getDescription());
                    body.add(HtmlElement.NEWLINE);
                    body.add(hf);
                    HtmlButton b = new HtmlButton("Valider", trans("Valider"));
                    if (confirmProcess != null) {
                        b.set("onclick", confirmProcess);
                    }
                    form.add(HtmlElement.NEWLINE);
                    form.add(b);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                lastProcessWithError = false;
            } else {
                body.add(getDescription());
                body.add(HtmlElement.NEWLINE);
                HtmlDataPanel hdp = HtmlDataPanel.getFormGrid(getParametersDataSet(), parametres, changedMethodName, addformname, fm);
                HtmlForm hf = new HtmlForm("POST");
                for (i = 0; i < parametres.length; i++) {
                    if (Field.isPathUpload(parametres[i].getLibelle())) {
                        hf = new HtmlMultiPartForm("POST");
                        break;
                    }
                }
                HtmlForm form = hf;
                form.set("NAME", "ADDFORM");
                form.set("ACTION", vtg);
                form.add(new HtmlTextField("action", "hidden", "8"));
                form.add(new HtmlTextField("subaction", "hidden", this.subActionType + subaction));
                form.add(new HtmlTextField("cat", "hidden", categorie));
                form.add(hdp);
                body.add(hf);
                HtmlButton b = new HtmlButton("Valider", trans("Valider"));
                if (confirmProcess != null) {
                    b.set("onclick", confirmProcess);
                }
                form.add(HtmlElement.NEWLINE);
                form.add(b);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return new Text[]{head, body};
    }

    public LocalFindModule getFindModule() {
        return fm;
    }
    /**
     * When false, no parameters dataset is built, and values are read from paramsValues or the
     * frame.
     */
    private boolean useDataSet;

    /**
     * Indique si les valeurs des paramètres sont stockées dans un dataset.
     * @param newUseDataSet true pour utiliser le dataset de paramètres
     */
    public void setUseDataSet(boolean newUseDataSet) {
        // Affects datasets built afterwards; an existing dataset is kept.
        useDataSet = newUseDataSet;
    }

    public boolean isUseDataSet() {
        return useDataSet;
    }

    /**
     * Create appropriate parameters data set according to the current parameters
     *
     */
    public void createDataSet() {
        // Entry point used by the lazy getters; it builds the dataset without specific editors.
        createParametersDataSet();

    }

    /**
     * créé un dataset avec les paramètres en cours
     */
    public void createParametersDataSet() {
        createParametersDataSet(null);
    }

    /**
     * créé un dataset avec les paramètres en cours
     */
    public void createParametersDataSet(java.util.Map editors) {
        // Replaces the parameters dataset with a new TableDataSet whose columns come from the
        // parameters in order; it does nothing in non-dataset mode or with no parameters, and
        // leaves the old dataset in place in that case.
        if (!useDataSet || parametres == null || parametres.length == 0) {
            return;
        }
        LocalFindModule lfm = getFindModule();
        if (lfm == null) {
            lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        try {
            dataset = new TableDataSet();
            Column[] colonnes = new Column[parametres.length];
            for (int i = 0; i < parametres.length; i++) {
                colonnes[i] = parametres[i].getColumn();
            }
            ((StorageDataSet) dataset).setColumns(colonnes);
            // Each default is split on "=", so "nb = 5" sets the default of column "nb" to "5"; an
            // entry without "=" or naming an unknown column is printed and skipped.
            if (defaultValues != null) {
                for (String s : defaultValues) {
                    String[] ss = s.split("=");
                    try {
                        dataset.getColumn(ss[0].trim()).setDefault(ss[1].trim());
                    } catch (Exception ig) {
                        ig.printStackTrace();
                    }
                }
            }
            // The module then attaches its editors to the columns; any failure here or above is
            // printed, which can leave a dataset without editors.
            lfm.setEditors((StorageDataSet) dataset, false, -1000, true, dataset instanceof QueryDataSet, true);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * crée un dataset de paramètres à partir des noms de paramètres donnés
     */
    public static DataSet createDataSet(String[] params, LocalFindModule lfm) throws Exception {
        // Static counterpart for callers with only names: it builds and returns a fresh dataset
        // without defaults or a secret code, and propagates any failure.
        if (lfm == null) {
            lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        TableDataSet dataset = new TableDataSet();
        Column[] colonnes = new Column[params.length];
        for (int i = 0; i < params.length; i++) {
            colonnes[i] = new Parametre(params[i]).getColumn();
        }
        dataset.setColumns(colonnes);
        lfm.setEditors((StorageDataSet) dataset, false, -1000, true, false, true);
        return dataset;

    }

    /**
     * Useful methods fo client server interaction that enables to check wether
     * the client request contains only text controls or multi part requests
     * @param request the user request
     * @return true if the request is multi part content, false otherwise
     */
    public boolean isMultipartContent(HttpServletRequest request) {
        // Decides in doPost whether the values come from the session's multipart map or from
        // ordinary request parameters.
        return FileUpload.isMultipartContent(request);
    }

    /**
     * Fixed limit reported through the Cancelable contract.
     */
    @Override
    public int getMaximumProcessingTimeAllowed() {
        return 1500000;
    }

    public void setCanceler() {
        // Registers this object under the current thread's hash code, unless
        // "mdal.web.usecanceler" is false; with no module nothing is registered.
        if (fm != null && fm.getBooleanAppliParameter("mdal.web.usecanceler", true)) {
            SlowQueriesMonitor.getDefaultMonitor().setCanceler(Thread.currentThread().hashCode() + "", this);
        }
    }

    public void doPost(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Values are kept by parameter index, and the array is created on the first post only.
        if (paramsValues == null) {
            paramsValues = new String[parametres.length];
        }
        this.servlet = servlet;
        requete = request;
        reponse = response;
        Map multiPartValues = null;
        setCanceler();
        // For multipart requests the values are read from the "multipartvalues" session attribute,
        // keyed "c0", "c1", …, which another component must have stored there.
        final boolean multiPart = isMultipartContent(request);
        getParametersDataSet();
        String changed = "";
        multiPartValues = (Map) request.getSession().getAttribute("multipartvalues");
        for (int i = 0; i < parametres.length; i++) {
            Column coli = getParametersDataSet() != null ? getParametersDataSet().getColumn(i) : null;
            // Read-only columns, non-editable columns, and columns of calc type 1 or 2 are
            // skipped, so their dataset values stay as they were, and so do their slots in
            // paramsValues.
            boolean noneditable = coli != null && (!coli.isEditable() || coli.isReadOnly() ||
                    coli.getCalcType() == 1 || coli.getCalcType() == 2);
            if (noneditable) {
                continue;
            }
            String temp;
            if (multiPartValues != null && multiPart) {
                temp = (String) multiPartValues.get("c" + i);
            } else {
                temp = request.getParameter("c" + i);
            }
            // Values are trimmed, and an empty string becomes null, so a blank field clears the
            // parameter instead of storing "".
            if (temp != null) {
                temp = temp.trim();
                if (temp.equals("Â")) {
                    temp = "";
                }
                if (temp.length() == 0) {
                    temp = null;
                }

            }
            paramsValues[i] = temp;

            // In dataset mode the text is converted to the column's type by a Field matching that
            // type; a null value stores an empty Variant, and a conversion error is printed and
            // leaves the column unchanged.
            if (useDataSet) {
                if (fm != null) {
                    String colname = getParametersDataSet().getColumn(i).getColumnName();
                    // la valeur du code secret n'est pas journalisée
                    fm.getLogger().info("dscolname " + i + " " + colname + " "
                            + (SECRET_KEY_COLUMN_NAME.equalsIgnoreCase(colname) ? "***" : temp));
                }
                Field f = Field.getFieldByDataType(getParametersDataSet().getColumn(i).getColumnName(), getParametersDataSet().getColumn(i).getDataType());
                try {
                    if (temp == null) {
                        Variant v = new Variant();
                        getParametersDataSet().setVariant(i, v);
                    } else {
                        f.setValue(temp, getParametersDataSet().getColumn(i), f);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
        // The main dataset is chosen and positioned only after the parameters are stored, so
        // okPerformed sees both.
        setRequestDataSet(request);
        moveMainDataSet(request);
        try {
            // A failed secret-code or client-host check sends an error page and stops here, so
            // okPerformed never runs.
            verifierAuthentificationDifferentiee();
            verifierPosteClient();
        } catch (Exception exp) {
            notifyError(exp.getMessage(), exp);
            return;
        }
        // okPerformed can send its own message, which clears this flag; otherwise webnotify sends
        // the default completion notice.
        needUserNotification = true;
        okPerformed(null);
        if (needUserNotification) {
            webnotify(servlet, request, response);
        }

    }
    private boolean needUserNotification = false;
    GenericErrForm gef;

    HtmlPage getSuccessNotificationPage() {
        // Completion page with the standard head parts; a failure to read them is logged and the
        // page is still returned.
        HtmlPage hp = HtmlPage.getHtmlPage();
        try {
            initPage(hp);
        } catch (IOException ex) {
            Logger.getLogger(Parametrable.class.getName()).log(Level.SEVERE, null, ex);
        }
        hp.addBodyPart("Traitement acheve ");
        return hp;
    }

    public void doPut(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Only GET and POST are served; PUT and DELETE always throw.
        throw new java.lang.UnsupportedOperationException(
                "La m thode doPut() nest pas encore impl ment e.");
    }

    public void doDelete(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        throw new java.lang.UnsupportedOperationException(
                "La m thode doDelete() nest pas encore impl ment e.");
    }

    public void setSubActionType(String newSubActionType) {
        subActionType = newSubActionType;
    }

    public String getSubActionType() {
        return subActionType;
    }

    public void printErreur(Exception expp, HttpServlet servlet, HttpServletRequest request, HttpServletResponse response, String cat, String action) throws ServletException, IOException {
        // The error form is created once and reused, and its category, action and exception are
        // reset on each call.
        if (gef == null) {
            gef = new GenericErrForm();
        }
        gef.setCategorie(cat);
        gef.setAction(action);
        gef.setException(expp);
        gef.doGet(servlet, request, response);
    }
    /**
     * Label shown in titles, traces and the frame; it stays at this default until setLibelle or
     * init supplies one.
     */
    String libelle = LIBELLE_DEFAUT;
    String groupId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setLibelle(String lib) {
        this.libelle = lib;
    }

    public String getLibelle() {
        return libelle;
    }

    /**
     * Vérifications pouvant être réalisées avant le traitement
     * en surcharge de cette méthode.
     * @throws java.lang.Exception
     */
    public void verifyParemeters() throws Exception {
    }

    /**
     * demande à l'utilisateur s'il veut vraiment procéder au traitement
     * (traitement critique dont on ne peut pas faire marche arrière)
     * @param bool - si true amène l'utilisateur à faire un choix et renvoie l'option sélectionnée,
     * renvoie 2 sinon
     * @return la valeur de l'option sélectionnée par l'utilisateur
     * @throws Exception
     */
    public int criticalWarning(boolean bool) throws Exception {
        // With true, the user is asked through button set 6; in web mode notifyUser returns 1 for
        // this set; with false, 2 is returned without asking.
        if (bool) {
            return notifyUser(trans("avertissement"), trans("voulez vous vraiment accomplir cette action? Vous ne pourrez y revenir"), 6);
        } else {
            return 2;
        }
    }
    private boolean critical = false;

    public boolean isCritical() {
        return critical;
    }

    public void setCritical(boolean b) {
        this.critical = b;
    }
    /**
     * Map passed to init(Map), kept so that getInitParameter can read other keys later.
     */
    private java.util.Map initMapParams;

    /**
     * Returns the initialization parameters which have been set, null if the init
     * method has not been invoked
     */
    public Object getInitParameter(String key) {
        return initMapParams == null ? null : initMapParams.get(key);
    }
    private String predicatPrefiltrage;
    private String predicatPostfiltrage;

    public void setPredicatPrefiltrageLigne(String prepredicat) {
        this.predicatPrefiltrage = prepredicat;
    }

    public boolean checkPredicatPrefiltrage(Object paramspredicat) throws Exception {

        // With no predicate configured, every value passes.
        if (fm.estVide(predicatPrefiltrage)) {
            return true;
        }
        try {
            // The predicate is built once and cached; if the build fails or returns null, the
            // value passes, and the build is tried again on the next call because only a non-null
            // result is cached.
            if (pprefiltrage == null) {
                pprefiltrage = this.buildPredicate(predicatPrefiltrage);
            }
        } catch (Exception ig) {
            ig.printStackTrace();
        }
        if (pprefiltrage != null) {
            return pprefiltrage.isTrue(paramspredicat);
        } else {
            return true;
        }
    }

    public boolean checkPredicatPostFiltrage(Object paramspredicat) throws Exception {
        // Same evaluation as the pre-filter, with its own cached predicate.
        if (fm.estVide(predicatPostfiltrage)) {
            return true;
        }
        try {
            if (ppostfiltrage == null) {
                ppostfiltrage = this.buildPredicate(predicatPostfiltrage);
            }
        } catch (Exception ig) {
            ig.printStackTrace();
        }
        if (ppostfiltrage != null) {
            return ppostfiltrage.isTrue(paramspredicat);
        } else {
            return true;
        }
    }

    public void setPredicatPostFiltrageLigen(String postPredicat) {
        this.predicatPostfiltrage = postPredicat;
    }

    public void init(Map params) throws Exception {
        // Reads "mdal.libelle", "mdal.description", "mdal.processcode", "mdal.groupeoperation" and
        // "fm". The module is installed before the label and description are translated, so they
        // use its resources; blank values leave the current settings in place.
        this.initMapParams = params;

        String lib = (String) params.get("mdal.libelle");
        String desc = (String) params.get("mdal.description");
        this.setCode((String) params.get("mdal.processcode"));
        String groupeoperation = (String) params.get("mdal.groupeoperation");
        if (!estVide(groupeoperation)) {
            setGroupId(groupeoperation);
        }
        init((LocalFindModule) params.get("fm"));
        if (!estVide(lib)) {
            setLibelle(trans(lib));
        }
        if (!estVide(desc)) {
            setDescription(trans(desc));
        }
    }

    public void init(LocalFindModule lfm) throws Exception {
        // Replaces only fm; findModule keeps the module given to the constructor.
        fm = lfm;
    }

    public void process(Map params) throws Exception {
        // The generic ParamProcess entry point is not supported by the base class and always
        // throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
    private Predicate pprefiltrage;
    private Predicate ppostfiltrage;

    public int getCodeObjet() {
        // The base class is linked to no object type.
        return -1;
    }

    public String getAbreviation() {
        return getLibelle();
    }

    private boolean estVide(String val) {
        // Local blank test, used by init(Map) before any module is set.
        return val == null || val.trim().length() == 0;
    }

    private void setRequestDataSet(HttpServletRequest request) {
        // The request category selects the main dataset from the module; without a module the
        // current main dataset is kept, and a lookup error is printed.
        String cat = ServletAdapter.getRequestCategory(request);
        try {
            if (fm != null) {
                setDataSet(fm.getDataSet(cat));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private Parametre getSecretCodeParameter() {
        // The secret-code parameter hides its input through the same display and edit mask.
        Parametre p = new Parametre(SECRET_KEY_COLUMN_NAME);
        Column col = p.getColumn();
        String em = "*AAAAaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa*";
        col.setDisplayMask(em);
        col.setEditMask(em);
        return p;
    }
    /**
     * Semicolon-separated regular expressions for the hosts from which the process may be
     * submitted; null or blank allows every host.
     */
    private String autorisedClientHost;
    private List<Pattern> pattern;
    private Matcher matcher;

    void verifierPosteClient() throws Exception {
        // The patterns are compiled once, lower-cased, and must match the whole lower-cased
        // session host. For example, with "poste1;10\.0\..*", the host "POSTE1" passes through the
        // first pattern.
        if (autorisedClientHost != null && autorisedClientHost.trim().length() != 0) {
            if (pattern == null) {
                pattern = new ArrayList<Pattern>();
                StringTokenizer st = new StringTokenizer(autorisedClientHost, ";");
                while (st.hasMoreTokens()) {
                    pattern.add(Pattern.compile(st.nextToken().trim().toLowerCase()));
                }
            }
            if (pattern != null) {
                boolean ok = false;
                String chost = fm.getUser().getSessionHost().toLowerCase();
                Logger.global.info("le client host: " + chost);
                for (Pattern p : pattern) {
                    matcher = p.matcher(chost);
                    ok = matcher.matches();
                    if (ok) {
                        break;
                    }
                }
                if (!ok) {
                    // A host that matches no pattern stops the process with a message naming the
                    // host.
                    throw new Exception(trans("operation_interdite_a_partir_du_poste " + fm.getUser().getSessionHost()));
                }
            }
        }
    }

    private void webnotify(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // The listener, when set, receives the completion notice; otherwise a completion page is
        // written, except for Reportable objects, whose report already fills the response.
        if (processListener != null) {
            processListener.setServletParams(servlet, request, response);
            processListener.setDataSet(getDataSet());
            processListener.info(trans("OK"), trans("traitement_acheve"));
        } else {
            if (!(this instanceof Reportable)) {
                PrintWriter out = sot.getPrintWriter(requete, reponse);
                getSuccessNotificationPage().getCode(out);
            }
        }
    }
    /**
     * Life-cycle statuses in which the operation may run; null, empty or containing "*" means
     * every status.
     */
    private Set phasesAutorisees;

    void setPhasesAutorisees(String cad) {
        // The list is split on commas, trimmed, and blank items are dropped, so "1, 3,,*" gives
        // {"1", "3", "*"}; fm must be set.
        phasesAutorisees = new HashSet();
        if (!fm.estVide(cad)) {
            String[] scad = cad.split(",");
            for (String s : scad) {
                if (!fm.estVide(s)) {
                    phasesAutorisees.add(s.trim());
                }
            }
        }
    }

    public String getPrintedVersionLabel(int codeObjet, int codeOperation) throws Exception {
        // Uses the active life-cycle status, so the label depends on earlier prints.
        return getPrintedVersionLabel(codeObjet, codeOperation, SimpleDataSet.STATUT_ACTIF);
    }

    public String getPrintedVersionLabel(int codeObjet, int codeOperation, String statutVieObjet) throws Exception {
        // A status compared as text at or above "3" counts the earlier active print records for
        // this object and operation: none gives "original", and two give "copie N° 2". A lower or
        // blank status gives "DRAFT".
        if (statutVieObjet != null && statutVieObjet.trim().length() != 0) {
            if (statutVieObjet.compareTo("3") >= 0) {
                SimpleDataSet sd = (SimpleDataSet) fm.getDataSet(EtatimprimeDataSet.CODE_CATEGORIE);
                sd.select(new String[]{
                            Fetatimprime.Element_imprime,
                            Fetatimprime.Operation,
                            Fetatimprime.Statutvie,},
                        new String[]{"=", "=", "="},
                        new String[]{codeObjet + "", codeOperation + "", SimpleDataSet.STATUT_ACTIF}, true);
                if (sd.getRowCount() != 0) {
                    sd.last();
                }
                int i = sd.getRowCount();
                if (i == 0) {
                    return fm.getDefaultResourceValue("original");
                } else {
                    return fm.getDefaultResourceValue("copie N°") + " " + i;
                }
            } else {
                return fm.getDefaultResourceValue("DRAFT");
            }
        } else {
            return fm.getDefaultResourceValue("DRAFT");
        }
    }

    public String traceLegalReport(int codeObjet, int codeCategorie, int codeOperation) throws Exception {
        return traceLegalReport(codeObjet, codeCategorie, codeOperation, SimpleDataSet.STATUT_ACTIF);
    }

    public String traceLegalReport(int codeObjet, int codeCategorie, int codeOperation, String statut_vie_objet) throws Exception {
        // The label is computed before the new print is recorded, so the first print is labelled
        // "original" and the next one "copie N° 1".
        String pos = getPrintedVersionLabel(codeObjet, codeOperation, statut_vie_objet);
        SimpleDataSet sd = (SimpleDataSet) fm.getDataSet(EtatimprimeDataSet.CODE_CATEGORIE);
        // One active print record is inserted with the object, category, operation, today's date
        // and the current hour.
        sd.insert();
        IEtatimprime iei = (IEtatimprime) sd;
        iei.setElementImprime(codeObjet);
        iei.setTypeElementImprime(codeCategorie);
        iei.setDateImpression(AwtUtils.dbToday(fm));
        iei.setHeureImpression(MdalUtils.getHour(fm.getTimer().currentTimeMillis()));
        iei.setCodeOperation(codeOperation);
        iei.setCodeStatutVie(SimpleDataSet.STATUT_ACTIF);
        sd.post();
        return pos;
    }

    public void traceLegalReport(java.util.List<Integer> codeObjets, int codeCategorie, int codeOperation) throws Exception {
        // Records one print per object and discards the labels.
        for (Integer i : codeObjets) {
            traceLegalReport(i, codeCategorie, codeOperation);
        }
    }

    public boolean verifierPhasesAutorisees(DataSet ds) throws Exception {
        // Falls back to the main dataset, and allows the operation when there is none.
        if (ds == null) {
            ds = getDataSet();
        }
        if (ds == null) {
            return true;
        }
        if (phasesAutorisees == null || phasesAutorisees.contains("*") || phasesAutorisees.size() == 0) {
            return true;
        } else {
            // A blank "code_statut_vie" is treated as DRAFT; a status outside the allowed set
            // throws instead of returning false.
            String statutVie = ds.getString("code_statut_vie");
            if (fm.estVide(statutVie)) {
                statutVie = ValeurStatutVie.DRAFT;
            }
            if (phasesAutorisees.contains(statutVie)) {
                return true;
            } else {
                throw new Exception(trans("operation_non_autorisee_dans_ce_statut_de_vie"));
            }
        }
    }

    private Predicate buildPredicate(String predicatPrefiltrage) throws Exception {
        // Loads the "predicat" record with the given id and parses its "memo_description" as an
        // expression; a missing record or an empty expression gives null, which the filter checks
        // treat as passing.
        SimpleDataSet sp = new SimpleDataSet(fm, "predicat", false);
        if (!sp.locateById(predicatPrefiltrage, true)) {
            return null;
        }
        ArithmeticParser ap = new ArithmeticParser(fm);
        String desc = sp.getString("memo_description");
        if (fm.estVide(desc)) {
            return null;
        }
        Operation o = ap.parse(desc);
        String params = sp.getString("memo_parametres");
        // The "memo_parametres" text is merged into an init map only for operations that accept
        // initialization; the parsed operation must be a Predicate for the cast below to succeed.
        if (o instanceof Initializable && !fm.estVide(params)) {
            ((Initializable) o).init(MdalUtils.mergeParams(params, new HashMap()));
        }
        return (Predicate) o;
    }

    public void setFm(LocalFindModule lfm) {
        this.fm = lfm;
    }

    public LocalFindModule getFm() {
        return fm;
    }

    public void setAutorisedClientHost(String mask) {
        // Takes effect at the next submission, and only if the patterns have not yet been
        // compiled.
        autorisedClientHost = mask;
    }
    /**
     * Stored only; the shown code does not read it.
     */
    String criticite;

    public void setCriticite(String criticite) {
        this.criticite = criticite;
    }
    private String customHeadParts;

    public String getCustomHeadParts() {
        return customHeadParts;
    }

    public void seCcustomHeadParts(String filenames) {
        customHeadParts = filenames;
    }

    public void setCustomHeadParts(String filenames) {
        customHeadParts = filenames;
    }

    private boolean moveMainDataSet(HttpServletRequest requete) throws ServletException {
        // Without a "row" parameter, the main dataset is left where it is; otherwise "row" must be
        // an int, and "key" identifies the expected record.
        String srow = requete.getParameter("row");
        if (srow != null) {
            String key = requete.getParameter("key");
            int row = Integer.parseInt(srow);
            try {
                // Without a main dataset the move counts as done; a lookup failure becomes a
                // ServletException.
                return getDataSet() == null ? true : findRow(getDataSet(), row, key);
            } catch (Exception exp) {
                throw new ServletException(exp);
            }
        }
        fm.getLogger().info("cle et ligne null null");
        return true;
    }

    boolean findRow(DataSet ds, int row, String key) throws Exception {
        // The key column is that of SimpleDataSet, or "code" for other datasets.
        String keyField = "code";
        if (ds instanceof SimpleDataSet) {
            keyField = ((SimpleDataSet) ds).getKeyField();
        }
        Column col = ds.getColumn(keyField);
        // Fast path: if the requested row holds the expected key (text compared after trimming, or
        // else compared as int), no search is needed.
        if (row == ds.getRow() || ds.goToRow(row)) {
            boolean bcomp = false;
            if (col.getDataType() == Variant.STRING) {
                bcomp = key.compareTo(ds.getString(keyField).trim()) == 0;
            } else {
                bcomp = Integer.parseInt(key) == SimpleDataSet.getAsInt(ds, keyField);
            }
            if (bcomp) {
                return true;
            }
        }
        // Otherwise the key is searched from the first row; for example, asking for row 3 with key
        // "A12" when row 3 holds "A13" locates "A12" wherever it is. When the key is not found,
        // the previous row is restored before the exception.
        int r = ds.getRow();
        ds.first();
        LocateDataSet lds = new LocateDataSet(ds, keyField, fm);
        if (!lds.locate(key, false)) {
            ds.goToRow(r);
            throw new Exception("ligne non trouv e " + ds + " rc " + ds.getRowCount());

        }
        return true;
    }

    protected brivavia.util.Parametre[] getParametersFromDataSet(com.borland.dx.dataset.DataSet ds) {
        // Turns each column into a parameter with the same name, caption and type; an empty
        // dataset, or none, gives null.
        if (ds == null || ds.getColumnCount() == 0) {
            return null;
        }
        brivavia.util.Parametre[] params = new brivavia.util.Parametre[ds.getColumnCount()];
        for (int i = 0; i < ds.getColumnCount(); i++) {
            params[i] = new brivavia.util.Parametre(ds.getColumn(i).getColumnName(), ds.getColumn(i).getCaption(),
                    ds.getColumn(i).getDataType());
        }
        return params;
    }

    public boolean useDefaultAction() {
        // Controls whether readServletParams adds the hidden action field "8".
        return true;
    }

    /**
     * Hook through which the form builders can add extra fields; the base class adds none.
     */
    private void addCustomInputParameters(HtmlForm hf) {
    }
}
