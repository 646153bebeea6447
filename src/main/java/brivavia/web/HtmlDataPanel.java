/*
 * Builds HTML form tables from a DataSet's columns or from a Parametre list, putting each caption
 * cell and its input cell side by side in rows. It also generates the JavaScript that tracks
 * changed fields and checks required fields on submit. Most getFormGrid overloads turn column
 * indexes, name strings or a whole DataSet into a DataGridDescriptor, then hand over to the
 * descriptor overload, which does the layout. The static changedMethod name is the default
 * callback passed to field controls and is also the function name emitted by getChangedFunction,
 * so the two stay in step. A panel keeps its DataSet, its descriptor and, for InternetBeans grids,
 * the IxControl array that setPageProducer later binds.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.IxPageProducer;

import java.util.Vector;
import java.util.logging.Logger;

import brivavia.search.Field;
import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.DataGridDescriptor;
import brivavia.util.Parametre;
import brivavia.util.SimpleDataSet;

public class HtmlDataPanel extends HtmlGrid implements DataSetAware {
    
    /**
     * Threshold for the boolean passed to HtmlFieldControl: the flag is true only when the whole
     * grid has at most this many columns, so 3 columns give true and 4 give false.
     */
    private static int LIMIT_MAX_MEMO_SIZE = 3;


    /**
     * Line separator written between the generated JavaScript statements.
     */
    String sep = System.getProperty("line.separator");
    /**
     * Set by the DataSet factories and setDataSet; getChangedFunction reads its column count to
     * size the JavaScript array.
     */
    DataSet ds;
    private DataGridDescriptor gridDescriptor;
    /**
     * Filled only by getInternetBeansFormGrid, one control per column index; null for panels built
     * any other way.
     */
    private IxControl[] controles;



    public static HtmlDataPanel getFormGrid(DataSet master, DataGridDescriptor dg, LocalFindModule lfm) throws Exception {
        return getFormGrid(master, dg, getChangedMethod(), (String) null, lfm);
    }


    public static HtmlDataPanel getFormGrid(DataSet master, DataGridDescriptor dg, String changedMethodName, LocalFindModule lfm) throws Exception {
        return getFormGrid(master, dg, changedMethodName, (String) null, lfm);
    }


    /**
     * Lays out the descriptor's columns nbCols pairs per row, reading left to right and then top
     * to bottom, with a bold caption followed by an input for each column. With a null master,
     * plain text inputs named after the columns are used; otherwise each column gets an
     * HtmlFieldControl bound to master. nbCols must be positive, because zero makes the integer
     * division throw ArithmeticException.
     */
    public static HtmlDataPanel getFormGrid(DataSet master, DataGridDescriptor dg, String changedMethodName, String formName, LocalFindModule lfm) throws Exception {
        String[] masterColumns = dg.getColumnNames();
        String[] masterCaptions = dg.getColumnCaptions();
        int nbCols = dg.getNbCols();
        HtmlTextField htf;
        Text.getText("");
        HtmlCell cell = HtmlCell.getCell();
        HtmlRow row;
        HtmlDataPanel entete = new HtmlDataPanel();
        entete.ds = master;
        entete.gridDescriptor = dg;
        entete.set("border", "0");
        entete.set("CELLPADDING", defaultCellPadding);
        entete.set("CELLSPACING", "2");
        int totalColonnes = masterColumns.length;
        // number of rows, rounded up
        int nbLignes = totalColonnes / nbCols;
        // Example: 7 columns with nbCols 3 gives 7/3 = 2, and 2*3 != 7 adds one, so there are 3
        // rows; the last row holds one real pair and two empty pairs.
        nbLignes += nbLignes * nbCols == totalColonnes ? 0 : 1;
        int tot = 0;
        // Becomes false once every column has been placed, so the remaining slots of the last row
        // are padded with empty cells; with no columns it is false from the start.
        boolean continu = totalColonnes > 0;
        int j = 0;
        for (int i = 0; i < nbLignes; i++) {
            row = HtmlRow.getRow();
            for (j = 0; j < nbCols; j++) {
                cell = HtmlCell.getCell();
                if (continu) {
                    cell.add(Text.getText(HtmlElement.BOLD, masterCaptions[tot]));
                    // Captions of required columns get a coloured background; this is skipped when
                    // master is null because no Column can be looked up then.
                    if (master != null && master.getColumn(masterColumns[tot]).isRequired()) {
                        cell.set("BGCOLOR", "#00FFCC");
                    }
                } else {
                    cell.add("");
                }
                row.add(cell);
                cell = HtmlCell.getCell();
                if (continu) {
                    if (master == null) {
                        htf = new HtmlTextField();
                        htf.set("NAME", masterColumns[tot]);
                        htf.set("TYPE", "text");
                        cell.add(htf);
                    } else {
                        String colonne = masterColumns[tot];
                        // changedMethodName and formName go to the control as given, and either
                        // may be null when a caller passes null.
                        HtmlFieldControl hfc = new HtmlFieldControl(master, colonne,changedMethodName, formName,totalColonnes<=LIMIT_MAX_MEMO_SIZE,lfm);
                        cell.add(hfc);                        
                    }
                } else {
                    cell.add("");                    
                }
                row.add(cell);
                row.add(LINE_SEPARATOR);             
                // tot counts placed columns across all rows, so it indexes masterColumns and
                // masterCaptions directly.
                if (++tot == totalColonnes) {
                    continu = false;
                }
            }
            entete.add(row);
        }

        return entete;
    }

    public static HtmlDataPanel getFormGrid(Parametre[] parametres) {
         return getFormGrid(parametres,getChangedMethod());
    }

    /**
     * Builds a one-column form with one row per parameter: its label in bold, then an empty text
     * input. The parameter values are not put into the inputs, and changeMethodName is not used in
     * the layout.
     */
    public static HtmlDataPanel getFormGrid(Parametre[] parametres,String changeMethodName) {
        String[] masterColumns = new String[parametres.length];
        for (int i = 0;i<masterColumns.length;i++) {
            // Inputs are named c0, c1, … by position, the same "c" prefix the validation script
            // uses when it looks up form fields.
            masterColumns[i] = "c" + i;
        }
        String[] masterCaptions = new String[parametres.length];
        for (int i = 0;i<masterCaptions.length;i++) {
            masterCaptions[i] = parametres[i].getLibelle();
        }
        int nbCols = 1;
        HtmlTextField htf;
        Text.getText("");
        HtmlCell cell = HtmlCell.getCell();
        HtmlRow row;
        HtmlDataPanel entete = new HtmlDataPanel();
        entete.set("border", "0");
        entete.set("CELLPADDING", defaultCellPadding);
        entete.set("CELLSPACING", "2");
        int nbLignes = parametres.length;
        for (int i = 0; i < nbLignes; i++) {
            row = HtmlRow.getRow();
            cell = HtmlCell.getCell();
            cell.add(Text.getText(HtmlElement.BOLD, masterCaptions[i]));
            row.add(cell);
            cell = HtmlCell.getCell();
            htf = new HtmlTextField();
            htf.set("NAME", masterColumns[i]);
            htf.set("TYPE", "text");
            cell.add(htf);
            row.add(cell);
            row.add(LINE_SEPARATOR);             
            entete.add(row);
        }
        return entete;
    }



    /**
     * Same layout as the descriptor overload, but the table border is 5 and HtmlFieldControl is
     * built without a change method or a form name. When master is null, types gives the HTML
     * input TYPE for each column, so it must be at least as long as the column list.
     */
    public static HtmlDataPanel getFormGrid(DataSet master, DataGridDescriptor dg, String[] types, LocalFindModule lfm) throws Exception {
        String[] masterColumns = dg.getColumnNames();
        String[] masterCaptions = dg.getColumnCaptions();
        int nbCols = dg.getNbCols();
        HtmlTextField htf;
        Text.getText("");
        HtmlCell cell = HtmlCell.getCell();
        HtmlRow row;
        HtmlDataPanel entete = new HtmlDataPanel();
        entete.ds = master;
        entete.gridDescriptor = dg;
        entete.set("border", "5");
        entete.set("CELLPADDING", defaultCellPadding);
        entete.set("CELLSPACING", "2");
        int totalColonnes = masterColumns.length;
        // number of rows, rounded up
        int nbLignes = totalColonnes / nbCols;
        nbLignes += nbLignes * nbCols == totalColonnes ? 0 : 1;
        int tot = 0;
        boolean continu = totalColonnes > 0;
        int j = 0;
        for (int i = 0; i < nbLignes; i++) {
            row = HtmlRow.getRow();
            for (j = 0; j < nbCols; j++) {
                cell = HtmlCell.getCell();
                if (continu) {
                    cell.add(Text.getText(HtmlElement.BOLD, masterCaptions[tot]));
                    if (master != null && master.getColumn(masterColumns[tot]).isRequired()) {
                        cell.set("BGCOLOR", "#00FFCC");
                    }
                } else {
                    cell.add("");
                }
                row.add(cell);
                cell = HtmlCell.getCell();
                if (continu) {
                    if (master == null) {
                        htf = new HtmlTextField();
                        htf.set("NAME", masterColumns[tot]);
                        htf.set("TYPE", types[tot]);
                        cell.add(htf);
                    } else {
                        String colonne = masterColumns[tot];
                        HtmlFieldControl hfc = new HtmlFieldControl(master, colonne, totalColonnes<=LIMIT_MAX_MEMO_SIZE,lfm);
                        cell.add(hfc);                        
                    }
                } else {
                    cell.add("");                    
                }
                row.add(cell);
                row.add(LINE_SEPARATOR);             
                if (++tot == totalColonnes) {
                    continu = false;
                }
            }
            entete.add(row);
        }

        return entete;
    }


     /**
      * Builds the same caption and input grid, but binds each input to master through an
      * InternetBeans IxControl named after the column instead of an HtmlFieldControl. master must
      * be non-null because every column is looked up on it.
      */
     public static HtmlDataPanel getInternetBeansFormGrid(DataSet master, DataGridDescriptor dg)  throws Exception {
        String[] masterColumns = dg.getColumnNames();
        String[] masterCaptions = dg.getColumnCaptions();
        IxControl[] controles = new IxControl[masterColumns.length];
        int nbCols = dg.getNbCols();
        HtmlTextField htf;
        Text.getText("");
        HtmlCell cell = HtmlCell.getCell();
        HtmlRow row;
        HtmlDataPanel entete = new HtmlDataPanel();
        entete.ds = master;
        entete.gridDescriptor = dg;
        entete.set("border", "0");
        entete.set("CELLPADDING", defaultCellPadding);
        entete.set("CELLSPACING", "2");
        int totalColonnes = masterColumns.length;
        // number of rows, rounded up
        int nbLignes = totalColonnes / nbCols;
        nbLignes += nbLignes * nbCols == totalColonnes ? 0 : 1;
        int tot = 0;
        boolean continu = totalColonnes > 0;
        int j = 0;
        for (int i = 0; i < nbLignes; i++) {
            row = HtmlRow.getRow();
            for (j = 0; j < nbCols; j++) {
                cell = HtmlCell.getCell();
                if (continu) {
                    cell.add(Text.getText(HtmlElement.BOLD, masterCaptions[tot]));
                    if (master.getColumn(masterColumns[tot]).isRequired()) {
                        cell.set("BGCOLOR", "#00FFCC");
                    }
                } else {
                    cell.add("");
                }
                row.add(cell);
                cell = HtmlCell.getCell();
                if (continu) {
                    String colonne = masterColumns[tot];
                    // Column names starting with memo_ in any letter case get a 100 by 5 text area
                    // instead of a single-line text field.
                    if(colonne.toLowerCase().startsWith("memo_")){
                      HtmlTextArea hta = new HtmlTextArea();
                      hta.set("NAME", colonne);
                      hta.set("COLS", "100");
                      hta.set("ROWS", "5");
                      cell.add(hta);
                      IxControl control = new IxControl();
                      control.setControlName(colonne);
                      control.setColumnName(colonne);
                      control.setDataSet(master);        
                      // Each control sits at the same index as its column, so controles[k] matches
                      // masterColumns[k], and every slot is filled because each index is reached
                      // exactly once.
                      controles[tot] = control;
                    }else{
                      htf = new HtmlTextField();
                      htf.set("NAME", masterColumns[tot]);
                      htf.set("TYPE", "text");
                      cell.add(htf);
                    IxControl control = new IxControl();
                    control.setControlName(colonne);
                    control.setColumnName(colonne);
                    control.setDataSet(master);        
                    controles[tot] = control;
                    }
                } else {
                    cell.add("");                    
                }
                row.add(cell);
                row.add(LINE_SEPARATOR);             
                if (++tot == totalColonnes) {
                    continu = false;
                }
            }
            entete.add(row);
        }
        // Stored so that setPageProducer can attach the controls to a page producer later.
        entete.setControles(controles);
        return entete;
    }

    public static HtmlDataPanel getFormGrid(DataSet parametersDataSet, Parametre[] parametres, LocalFindModule lfm) throws Exception {
        return getFormGrid(parametersDataSet, parametres, getChangedMethod(), (String) null, lfm);
    }


    /**
     * If a parameters DataSet is given, it is opened when closed and all of its columns are laid
     * out with field controls. Otherwise a plain text-input form is built from the parameter
     * labels. parametres must be non-null in both cases, because its length is logged first.
     */
    public static HtmlDataPanel getFormGrid(DataSet parametersDataSet, Parametre[] parametres, String changedMethodName, String formName, LocalFindModule lfm) throws Exception {
        Logger.global.info("getFormGrid parametres " + parametres.length);
        if (parametersDataSet != null) {
            if (parametersDataSet.isOpen() == false) {
                parametersDataSet.open();
            }
            Logger.global.info("getFormGrid dataset " + parametersDataSet);
            return getFormGrid(parametersDataSet, changedMethodName, true, formName, lfm);
        } else {
            return getFormGrid(parametres,changedMethodName);
        }
    }

    /**
     * Does nothing for panels without controls, so it can be called on any panel whatever factory
     * built it.
     */
    public void setPageProducer(IxPageProducer pageProducer) {
        if (controles == null)
            return;
        for (int i = 0; i < controles.length; i++)
            controles[i].setPageProducer(pageProducer);
    }

    /**
     * Turns column names into ordinals, because the generated script names form fields "c"
     * followed by the ordinal.
     */
    public String getValidationFunction(DataSet ds, String formName, String[] columnNames, boolean setChangedValues) throws Exception {
        int[] cols = new int[columnNames.length];
        for (int i = 0; i < cols.length; i++)
            cols[i] = ds.getColumn(columnNames[i]).getOrdinal();
        return getValidationFunction(ds, formName, cols, setChangedValues);
    }


    /**
     * Shared JavaScript prefix that declares errfound and error(elem, text). Once a first error
     * has selected and focused its field and shown an alert, later error calls return at once, so
     * each run shows only one alert.
     */
    static String errorMethod;

    static {
        StringBuffer bf = new StringBuffer();
        String sep = System.getProperty("line.separator");
        bf.append(sep).append(" var errfound ");
        bf.append(sep).append("function error(elem, text) {").append(sep);
        bf.append(" if (errfound) return;").append(sep);
        bf.append(sep).append("elem.select();").append(sep);
        bf.append("elem.focus();").append(sep);
        bf.append("errfound = true;alert(text);").append(sep).append("}");
        errorMethod = bf.toString();
    }

    public String getValidationFunction(DataSet ds, String formName, int[] columnNames, boolean setChangedValues) throws Exception {
        return getValidationFunction(ds, formName, columnNames, setChangedValues, "validate", "CHANGED_ARRAY");
    }

    /**
     * Emits errorMethod and then a function that clears errfound, checks every listed column, and
     * returns !errfound, which lets it serve as a submit handler that cancels on failure. The same
     * document's form must hold fields named c<ordinal> for the checked columns.
     */
    public String getValidationFunction(DataSet ds, String formName, int[] columnNames, boolean setChangedValues, String fonctionName, String changedVarName) throws Exception {
        StringBuffer bf = new StringBuffer();
        Column col;
        bf.append(sep).append(errorMethod);
        bf.append(sep).append("function " + fonctionName + "() {").append(sep).append(" errfound = false;");
        for (int i = 0; i < columnNames.length; i++) {
            col = ds.getColumn(columnNames[i]);
            // Only columns that are required and that SimpleDataSet.isEditable accepts are
            // checked, and columns whose name Field.isPath accepts are skipped as well.
            if (col.isRequired() && SimpleDataSet.isEditable(col)) {
                if (!Field.isPath(col.getColumnName())) {
                    // A field counts as empty when its value length is 0; a field holding only
                    // spaces passes.
                    bf.append(" if (document.").append(formName).append(".").append("c" + columnNames[i]).append(".").append("value.length==0) ");
                    bf.append(" error(document.").append(formName).append(".").append("c" + columnNames[i]).append(",")
                            .append('\"').append("A required field: ").append(col.getCaption()).append(" is empty").append('\"').append(");").append(sep);
                }
            }
        }
        // Copies the joined changed-index array into the form's CHANGED_FIELDS field, so the
        // server gets the changed column numbers with the submit.
        if (setChangedValues) {
            bf.append(sep).append(" document.").append(formName).append(".").append("CHANGED_FIELDS")
                    .append(".").append("value=").append(changedVarName).append(".join();");
        }
        // On success it calls the page function getValuesOthersOnglet with CHANGED_ARRAY itself,
        // whatever changedVarName was passed.
        bf.append(sep).append(" if(!errfound) getValuesOthersOnglet(CHANGED_ARRAY);");
        bf.append(sep).append(" return !errfound; ").append(sep).append("}");
        return bf.toString();
    }

    /**
     * Flattens the column groups in order, so {{1,2},{5}} becomes {1,2,5}, and then builds a
     * single validation function over them.
     */
    public String getValidationFunction(DataSet ds, String formName, int[][] columnNames, boolean setChangedValues) throws Exception {
        Vector<String> colonnes = new Vector<>();
        int taille = 0;
        for (int i = 0; i < columnNames.length; i++) {
            taille += columnNames[i].length;
        }
        int[] cols = new int[taille];
        int position = 0;
        for (int i = 0; i < columnNames.length; i++) {
            System.arraycopy(columnNames[i], 0, cols, position, columnNames[i].length);
            position += columnNames[i].length;
        }
        return getValidationFunction(ds, formName, cols, setChangedValues);
    }

    public String getValidationFunction(DataSet ds, String formName, boolean setChangedValues) throws Exception {
        // Checks every column of ds, in column order.
        return getValidationFunction(ds, formName, ds.getColumnNames(ds.getColumnCount()), setChangedValues);
    }

    public String getChangedFunction() {
        return getChangedFunction("");
    }

    /**
     * Emits a global array sized to ds's column count and a function that stores a column number
     * at its own index. Example: with 7 columns and calls with 2 and 5, join() gives ",,2,,,5,".
     * ds must be set first, and prefixe keeps several panels on one page apart.
     */
    public String getChangedFunction(String prefixe) {
        StringBuffer bf = new StringBuffer();
        String varName = "CHANGED_ARRAY" + prefixe;
        String methodName = changedMethod + prefixe;
        Logger.global.info("le separateur est: " + sep);
        bf.append(sep).append("var ").append(varName).append("=new Array(").append(ds.getColumnCount()).append(");");
        bf.append(sep);
        bf.append(sep).append("function ").append(methodName).append("(number) {").append(sep);
        bf.append(varName).append("[number]=number;");
        bf.append(sep);
        bf.append("}");
        return bf.toString();
    }


    /**
     * Emits popup(page), which opens the given URL in a new resizable 1000 by 550 window.
     */
    public String getPopupFunction() {
        StringBuffer bf = new StringBuffer();
        bf.append(sep).append("function popup(page){ ").append(sep);
        bf.append("window.open(page, '', 'resizable=yes, location=no, width=1000, height=550, menubar=yes, status=no, scrollbars=yes , top=30,left=10');");
        bf.append(sep);
        bf.append("}");
        return bf.toString();
    }

    public static HtmlDataPanel getFormGrid(DataSet master, int[] columnIndexes, int nbCols, LocalFindModule lfm) throws Exception {
        return getFormGrid(master, columnIndexes, nbCols, (String) null, (String) null, lfm);
    }

    /**
     * Reads each column's name and caption from master by index, so every index must exist in
     * master, and then lays them out nbCols per row.
     */
    public static HtmlDataPanel getFormGrid(DataSet master, int[] columnIndexes, int nbCols, String changedMethodName, String formName, LocalFindModule lfm) throws Exception {
        String[] masterColumns = new String[columnIndexes.length];
        String[] masterCaptions = new String[columnIndexes.length];
        for (int i = 0; i < columnIndexes.length; i++) {
            Column col = master.getColumn(columnIndexes[i]);
            masterColumns[i] = col.getColumnName();
            masterCaptions[i] = col.getCaption();
        }
        DataGridDescriptor dg = new DataGridDescriptor(masterColumns, masterCaptions, master, 3, nbCols);
        return getFormGrid(master, dg, changedMethodName, formName, lfm);
    }


    public static HtmlDataPanel getFormGrid(DataSet master, int[][] columnGroups, LocalFindModule lfm) throws Exception {
        return getFormGrid(master, columnGroups, getChangedMethod(), lfm);
    }

    /**
     * Puts each index group into its own one-column panel, side by side in the cells of a single
     * row. A null columnGroups gives an empty panel.
     */
    public static HtmlDataPanel getFormGrid(DataSet master, int[][] columnGroups, String changedMethodName, LocalFindModule lfm) throws Exception {
        HtmlDataPanel hdp = new HtmlDataPanel();
        if (columnGroups == null) {
            return hdp;
        }
        HtmlRow row = HtmlRow.getRow();
        for (int i = 0; i < columnGroups.length; i++) {
            try {
                // A failing group is printed and left out, so the other groups still appear.
                row.addCell(getFormGrid(master, columnGroups[i], 1, changedMethodName, (String) null, lfm));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        hdp.add(row);
        // The outer panel gets master but no grid descriptor; those stay on the nested panels.
        hdp.setDataSet(master);
        return hdp;
    }

    public static HtmlDataPanel getFormGrid(DataSet master, String masterColumns, int nbCols, LocalFindModule lfm) throws Exception {
        return getFormGrid(master, masterColumns, nbCols, getChangedMethod(), lfm);
    }

    public static HtmlDataPanel getFormGrid(DataSet master, String masterColumns, int nbCols, String changedMethodName, LocalFindModule lfm) throws Exception {
        // Column numbers are parsed from the string by AwtUtils.getFieldsNumbers.
        int[] cols = AwtUtils.getFieldsNumbers(masterColumns);
        return getFormGrid(master, cols, nbCols, changedMethodName, (String) null, lfm);
    }


    public static HtmlDataPanel getFormGrid(DataSet master, LocalFindModule lfm) throws Exception {
        return getFormGrid(master, getChangedMethod(), true, (String) null, lfm);
    }

    public static HtmlDataPanel getFormGrid(DataSet master) throws Exception {
        return getFormGrid(master,(LocalFindModule)null);
    }


    public static HtmlDataPanel getFormGrid(DataSet master, String changedMethodName, boolean useAsMethod, String formName, LocalFindModule lfm) throws Exception {
        int[] cols = new int[master.getColumnCount()];
        for (int i = 0; i < cols.length; i++)cols[i] = i;
        // Uses one pair per row for every ten columns, rounded up: 1 to 10 columns give 1, and 25
        // columns give (25+9)/10 = 3. useAsMethod does not change the layout.
        return getFormGrid(master, cols, (cols.length + 9) / 10, changedMethodName, formName, lfm);
    }

    public static HtmlDataPanel getFormGrid(DataSet master, String changedMethodName, boolean useAsMethod, String formName) throws Exception {
        return getFormGrid(master, changedMethodName, useAsMethod, formName, null);
    }

    public static HtmlDataPanel getFormGrid(DataSet master, String masterColumns, LocalFindModule lfm) throws Exception {
        int[] cols = AwtUtils.getFieldsNumbers(masterColumns);
        // Same ten-columns-per-pair-per-row rule as the overload above, applied to the parsed
        // column numbers.
        return getFormGrid(master, cols, (cols.length + 9) / 10, lfm);
    }

    public static HtmlDataPanel getFormGrid(DataSet master, String masterColumns) throws Exception {
        return getFormGrid(master, masterColumns,null);
    }

    // méthodes d'interface DataSetAware

    @Override
    public DataSet getDataSet() {
        return ds;
    }

    @Override
    public void setDataSet(DataSet dataSet) {
        ds = dataSet;
    }

    // méthodes personnalisées

    public void setGridDescriptor(DataGridDescriptor newGridDescriptor) {
        gridDescriptor = newGridDescriptor;
    }

    public DataGridDescriptor getGridDescriptor() {
        return gridDescriptor;
    }

    public void setControles(IxControl[] newControles) {
        controles = newControles;
    }

    public IxControl[] getControles() {
        return controles;
    }

    /**
     * Static, so it is shared by every panel. Changing it affects field controls built afterwards
     * and every later getChangedFunction output.
     */
    private static String changedMethod = "fieldChanged";

    /**
     * definit le nom de la methode à invoquer pour informer d'un changement
     */
    public static void setChangedMethod(String newChangedMethod) {
        changedMethod = newChangedMethod;
    }

    /**
     * retourne le nom de la methode à invoquer pour informer d'un changement
     */
    public static String getChangedMethod() {
        return changedMethod;
    }
    
    /**
     * Static name with no setter; getAutocomplexionMethod always returns fieldAutocomplexion.
     */
    private static String autocomplexionMethod = "fieldAutocomplexion";
    
    public static String getAutocomplexionMethod(){
        return autocomplexionMethod;
    }
}
