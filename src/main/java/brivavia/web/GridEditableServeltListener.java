/*
 * Serves an editable HTML grid over GET requests. With action "ge" it loads the category's dataset
 * from the find module and picks the columns named by an application parameter. It then either
 * returns grid metadata plus one page of rows as a single JSON object (subaction "gmd"), or writes
 * one edited cell back to the dataset (subaction "updc"). Each request stores its dataset in the
 * shared ds field, which containCalType reads, so doGet must run before that helper. setValueCell
 * parses cell values through the column formatter and falls back to the search Field when parsing
 * fails.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.dataset.Variant;
import com.google.gson.Gson;
import com.talvalix.test.MainClass;
import com.talvalix.util.ImplicitColumnListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.util.DateTextFormatter;
import brivavia.util.SimpleDataSet;

/**
 * Listener plugged into a servlet through ServletAdapter; only GET does any work here.
 */
public class GridEditableServeltListener extends ServletAdapter {
    private static final String CONTENT_TYPE = "text/html";
    /**
     * Values of the action and subaction request parameters; doGet acts on GRIDEDITABLEPROCESS as
     * action and on GETMETAANDDATA or UPDATEDATACELL as subaction.
     */
    public static final String GRIDEDITABLEPROCESS = "ge";
    public static final String GETMETAANDDATA = "gmd";
    public static final String GETDATA = "gd";
    public static final String GETMETA = "gm";
    public static final String UPDATEDATACELL = "updc";
    public static final String UPDATEDATAROW = "updr";
    /**
     * Dataset of the current request, replaced on every doGet with action ge and read later by
     * containCalType.
     */
    SimpleDataSet ds;

    /**
     * Fills the inherited lfm from the global find module only when it is still null.
     */
    public void init(ServletConfig config) throws ServletException {
        if (lfm == null) lfm = (LocalFindModule) FindModuleProvider.getFindModule();
    }

    /**
     * Synchronized because each call reassigns the shared ds field; concurrent requests would
     * otherwise swap the dataset in the middle of a response.
     */
    public synchronized void doGet(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        Gson gson = new Gson();

        PrintWriter out = null;
        response.setContentType(CONTENT_TYPE);
        out = sot.getPrintWriter(request, response);

        String subaction = request.getParameter("subaction");
        String action = request.getParameter("action");
        String categorie = request.getParameter("cat");
        String dsid = request.getParameter("dsid");
        Categorie cc = null;
        int cccode = 0;
        Logger.global.info("1 valeurs passées action:" + action + " subaction:" + subaction + " categorie:" + categorie + " dsid:" + dsid);
        lfm.getLogger().info("2 valeurs passées action:" + action + " subaction:" + subaction + " categorie:" + categorie + " dsid:" + dsid);
        System.out.print("3 valeurs passées action:" + action + " subaction:" + subaction + " categorie:" + categorie + " dsid:" + dsid);

        if (action.equalsIgnoreCase(GRIDEDITABLEPROCESS)) {
            String srow = request.getParameter("srow");
            String nrow = request.getParameter("nrow");
            Logger.global.info("srow:" + srow + " nrow:" + nrow);
            try {
                // A failure while fetching or opening the dataset or resolving the category is
                // only printed; cc then stays null and cccode stays 0.
                ds = (SimpleDataSet) lfm.getDataSet(categorie);
                if (!ds.isOpen()) ds.open();
                cc = Categorie.get(categorie, lfm);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (cc != null) cccode = cc.getCode();
            // The grid's columns come from the parameter mdal.web.showusegrid.<code>; with no
            // category the key ends in 0.
            String listedescolonnes = lfm.getAppliParameters().getParameter("mdal.web.showusegrid." + cccode);
            Logger.global.info("listedeschamps:" + listedescolonnes + " cccode:" + cccode + " ds:" + ds + " tailleds:" + ds.getRowCount());
            // With no configured column list the response body stays empty.
            if (lfm.estVide(listedescolonnes)) return;
            String[] fields;
            // "*" selects every dataset column in dataset order; otherwise names are
            // comma-separated and trimmed where used, e.g. "nom, prix" gives nom and prix.
            if (listedescolonnes.equals("*")) {
                fields = ds.getColumnNames().toArray(new String[0]);
            } else fields = listedescolonnes.split(",");
            if (subaction.equalsIgnoreCase(GETMETAANDDATA)) {
                List<GridEditableMetaData> listmeta = new ArrayList<GridEditableMetaData>();
                String field = "";
                int id_dataset = 0;
                try {
                    // An absent or non-numeric dsid leaves id_dataset at 0, which is still sent in
                    // the metadata.
                    id_dataset = Integer.parseInt(dsid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Five fixed columns come before the configured ones: a read-only number, an
                // editable boolean mark that carries the category and dataset id, and three
                // url-typed action columns.
                listmeta.add(new GridEditableMetaData("numero", "N°", "string", false, false, false, false));
                listmeta.add(new GridEditableMetaData("marque", "marque", "boolean", true, false, false, false, categorie, id_dataset));
                listmeta.add(new GridEditableMetaData("choisir", "choisir", "url:choisir", false, false, false, false));
                listmeta.add(new GridEditableMetaData("details", "details", "url:details", false, false, false, false));
                listmeta.add(new GridEditableMetaData("supprimer", "supprimer", "url:supprimer", false, false, false, false));
                LinkedHashMap eltslist = new LinkedHashMap();
                for (int i = 0; i < fields.length; i++) {
                    field = fields[i].trim();
                    Column column = ds.getColumn(field);
                    String name = column.getColumnName();
                    String label = column.getCaption();
                    boolean isedit = column.isEditable();
                    boolean isrequir = column.isRequired();
                    // A column counts as calculated when its calc type is 1; iscc marks columns
                    // whose change listener is an ImplicitColumnListener.
                    boolean iscalc = column.getCalcType() == 1;
                    boolean iscc = (column.getColumnChangeListener() != null) && (column.getColumnChangeListener() instanceof ImplicitColumnListener);
                    String datatype = getFieldType(column.getDataType());
                    // Only string columns with a pick list get a choice map: HtmlList builds the
                    // entries, the metadata carries them, and continue skips the generic entry
                    // below.
                    if (datatype.equalsIgnoreCase("string")) {
                        PickListDescriptor pl = column.getPickList();
                        if (pl != null) {
                            HtmlList hlc = new HtmlList(field, pl, ds);
                            eltslist = hlc.getMapElts();
                            GridEditableMetaData metadata = new GridEditableMetaData(name, label, datatype, isedit, isrequir, iscalc, iscc, categorie, id_dataset, eltslist);
                            listmeta.add(metadata);
                            Logger.global.info("metadata deplus." + " name:" + name + " label:" + label + " datatype:" + datatype + " id_dataset=" + id_dataset + " isedit:" + isedit + " isrequir:" + isrequir + " iscalc:" + iscalc + " iscc:" + iscalc + " iscc:" + eltslist);
                            continue;
                        } else
                            Logger.global.info("columnName:" + name + " / column.getExportFormatter():" + column.getExportFormatter() + " / " + "istanceof:" + (column.getExportFormatter() instanceof DateTextFormatter));
                    }
                    // Every other column, including strings without a pick list, gets metadata
                    // without choices.
                    GridEditableMetaData metadata = new GridEditableMetaData(name, label, datatype, isedit, isrequir, iscalc, iscc, categorie, id_dataset);
                    listmeta.add(metadata);
                    Logger.global.info("metadata deplus." + " name:" + name + " label:" + label + " datatype:" + datatype + " id_dataset=" + id_dataset + " isedit:" + isedit + " isrequir:" + isrequir + " iscalc:" + iscalc + " iscc:" + iscalc);
                }
                String meta = "";
                meta = gson.toJson(listmeta);
                lfm.getLogger().info("la chaine formatee pour meta: " + meta);
                List<GridEditableDataRow> listdatarow = new ArrayList<GridEditableDataRow>();
                // An empty dataset yields an empty rows list, but the metadata is still sent.
                if (ds.getRowCount() > 0) {
                    int rsrow = Integer.parseInt(srow);
                    // srow -1 asks for the last page aligned to page size nrow. With nrow 10, 23
                    // rows give reste 3 and start 20, 20 rows give reste 0 and start 10, and 5
                    // rows give start 0.
                    if (rsrow == -1) {
                        int size = ds.getRowCount();
                        int reste = (size % Integer.parseInt(nrow));
                        if (reste == 0) rsrow = size - Integer.parseInt(nrow);
                        else rsrow = size - reste;
                        lfm.getLogger().info("la taille du dataset est: " + size + " rsrow:" + rsrow);
                        // Clamps the start so a value computed below zero never reaches goToRow.
                        if (rsrow < 0) rsrow = 0;
                    }
                    ds.goToRow(rsrow);
                    int i = 0;
                    // The do-while always emits the row at rsrow, then continues until nrow rows
                    // are taken or next() reaches the end; each row gets the page start and its
                    // 1-based position in the page.
                    do {
                        GridEditableDataRow datarow = new GridEditableDataRow(ds, fields, rsrow, i + 1);
                        listdatarow.add(datarow);
                        i++;
                    }
                    while (i != Integer.parseInt(nrow) && ds.next());

                }
                String data = "";
                gson = new Gson();
                data = gson.toJson(listdatarow);
                lfm.getLogger().info("la chaine formatee pour data: " + data);
                // The response body is the combined meta-and-data object; the separate meta and
                // data strings above are only logged.
                GridEditable grilledesc = new GridEditable(listmeta, listdatarow);
                String grille = "";
                gson = new Gson();
                if (grilledesc != null) grille = gson.toJson(grilledesc);
                lfm.getLogger().info("la chaine formatee pour grille: " + grille);
                out.print(grille);
            } else if (subaction.equalsIgnoreCase(UPDATEDATACELL)) {
                // cname, value and id (a 1-based row number) identify the edited cell; any failing
                // check below returns with no output.
                String colName = request.getParameter("cname");
                String value = request.getParameter("value");
                String id = request.getParameter("id");
                if (id == null) return;
                boolean allowed = false;
                // Only columns listed for the grid may be edited; names are compared
                // case-insensitively.
                for (String fld : fields) if (fld.trim().equalsIgnoreCase(colName)) allowed = true;
                if (!allowed) return;
                Column col = ds.getColumn(colName);
                if (!col.isEditable()) return;
                // id is 1-based, so id 1 is dataset row 0; a non-numeric id throws
                // NumberFormatException.
                if (!ds.goToRow(Integer.parseInt(id) - 1)) return;
                Logger.global.info("entree id=" + id + ". ds:" + ds);
                System.out.print("entree id=" + id + ". ds:" + ds);
                String message = "";
                Variant v = new Variant();
                ds.getVariant(colName, v);
                // The old value is kept as text so the code can tell afterwards whether the post
                // changed anything.
                String oldvalue = v.toString();
                try {
                    // The category's search Table supplies the Field used by setValueCell's
                    // fallback; any error is printed and the comparison below still runs.
                    Categorie c = Categorie.get(categorie, lfm);
                    Table t = c.getTable();
                    t.setFm(lfm);
                    Field f = t.getField(colName);
                    setValueCell(value, col, f);
                    ds.post();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.print("l exception message: " + e.getMessage());
                }
                v = new Variant();
                ds.getVariant(colName, v);
                String newvalue = v.toString();
                System.out.print("oldvalue=" + oldvalue + "; newvalue=" + newvalue + "; value:" + value + "; message:" + message);
                System.out.print("sortie message=" + message + ". ds:" + ds);
                // Replies "1" when the text is unchanged. When it changed, the whole row goes back
                // as JSON only if a grid column is calculated or this column has an
                // ImplicitColumnListener, since other cells may then differ; otherwise nothing is
                // written.
                if (newvalue.equalsIgnoreCase(oldvalue)) {
                    message = "1";
                    out.println(message);
                } else if (containCalType(fields) || isColumnChangedListener(col)) {
                    GridEditableDataRow datarow = new GridEditableDataRow(ds, fields, 0, Integer.parseInt(id));
                    gson = new Gson();
                    String ligne = gson.toJson(datarow);
                    System.out.print("ligne=" + ligne);
                    out.println(ligne);
                }
            }
        }
    }

    /**
     * POST, PUT and DELETE are accepted but do nothing.
     */
    public void doPost(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    }

    public void doPut(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    }

    public void doDelete(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    }

    public void destroy() {
    }

    public GridEditableServeltListener(LocalFindModule fm) {
        super(fm);
    }

    /**
     * True when the column's change listener is an ImplicitColumnListener; the instanceof test
     * already fails on null.
     */
    private boolean isColumnChangedListener(Column col) {
        if ((col.getColumnChangeListener() != null) && (col.getColumnChangeListener() instanceof ImplicitColumnListener))
            return true;
        else return false;
    }

    /**
     * Reads the shared ds, so it depends on doGet having set it; field names are looked up exactly
     * as given, without trimming.
     */
    private boolean containCalType(String[] fields) {
        for (String field : fields) {
            if (ds.getColumn(field).getCalcType() == 1) return true;
        }
        return false;
    }

    /**
     * Maps a column data type code to the grid's type name: 11 to boolean, 13 and 15 to date, 6
     * and 7 to double(2), 3, 4 and 5 to integer, and others to string.
     */
    private String getFieldType(int codedataType) {
        if (codedataType == 11)
            return "boolean";
        else if ((codedataType == 13) || (codedataType == 15))
            return "date";
        else if ((codedataType == 7) || (codedataType == 6))
            return "double(2)";
        else if ((codedataType == 4) || (codedataType == 5) || (codedataType == 3))
            return "integer";
        else if ((codedataType + "") == "email")
            return "email";
        else
            return "string";
    }

    /**
     * Converts the text according to the column's data type code, stores it in the current row,
     * posts it, and returns a message naming the branch taken. Date text is split on slashes as
     * day/month/year; the month is made 0-based and the year relative to 1900 for the Date
     * constructor.
     */
    private String updateCellValue(DataSet ds, String value, String field) {
        String[] elt;
        int codedataType = ds.getColumn(field).getDataType();
        String message = "entree dans updateCellValue. value:" + value + " field:" + field + ". ";
        if (codedataType == 11) {
            boolean val = Boolean.parseBoolean(value);
            ds.setBoolean(field, val);
            message += "BOOLEAN. val:" + val;
        } else if (codedataType == 13) {
            // value is expected as dd/mm/yyyy
            elt = value.split("/");
            int jj = Integer.parseInt(elt[0]);
            int mm = Integer.parseInt(elt[1]);
            int aa = Integer.parseInt(elt[2]);
            Date date = new Date(aa - 1900, mm - 1, jj);
            ds.setDate(field, date);
            message += "DATE. val:" + value;
        } else if (codedataType == 15) {
            Timestamp timestamp = new Timestamp(0);
            message += "TIMESTAMP. val:" + timestamp;
        } else if ((codedataType == 7) || (codedataType == 6)) {
            Double val = Double.parseDouble(value);
            ds.setDouble(field, val);
            message += "DOUBLE. val:";
        } else if ((codedataType == 4) || (codedataType == 5) || (codedataType == 3)) {
            Integer val = Integer.parseInt(value);
            ds.setInt(field, val);
            message += "INT. val:";
        } else {
            // A literal run of x characters is stored as an empty string.
            if (value.equalsIgnoreCase("xxxxxxxxxx")) value = "";
            ds.setString(field, value);
            message += "STRING. val:" + value;
        }
        lfm.getLogger().info("message: " + message);
        System.out.print("message: " + message);
        ds.post();
        return message;
    }

    /**
     * Parses value with the column's formatter into a Variant and stores it in the row its dataset
     * is on; the caller posts. A null value becomes an empty string, and a null column throws.
     */
    public void setValueCell(String value, Column col, Field f) throws Exception {
        if (col == null) throw new Exception("Exception colonne nulle");
        DataSet dataSet = col.getDataSet();
        if (value == null) value = "";
        Variant v = new Variant();
        try {
            // Boolean columns accept 1 and 0 from the grid; these are rewritten as True and False
            // before parsing.
            if (col.getDataType() == 11) {
                if (value.equals("1"))
                    value = "True";
                else if (value.equals("0")) value = "False";
            }
            col.getFormatter().parse(value, v);
            dataSet.setVariant(col.getColumnName(), v);
        } catch (Exception ig) {
            ig.printStackTrace();
            System.out.print("ig.message():" + ig.getMessage());
            if (col.getDataType() == 11)
                v.setBoolean(value.equals("1"));
            else {
                if (f == null) {
                    Table t = brivavia.search.Table.getTable(dataSet.getTableName());
                    if (t != null) f = t.getField(col.getColumnName());
                }
                if (f != null)
                    f.set(dataSet, value);
            }
        }
    }

    /**
     * Runs the listener outside a servlet container using the find module from MainClass, then
     * closes its session; failures are printed and logged.
     */
    public static void main(String args[]) throws Exception {
        LocalFindModule lfm = MainClass.getFindModule();
        try {
            GridEditableServeltListener edg = new GridEditableServeltListener(lfm);
            edg.doGet(null, null, null);
            lfm.closeSession();
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.global.info("messsage: " + ex.getMessage());
        }
    }

}
