/*
 * Loads one sheet of an Excel workbook, opened through Apache POI, into a StorageDataSet as its
 * provider, taking row 0 as headers and every later row as data. The init methods open the
 * workbook and fix the columns: with a table name, headers are matched against the columns of that
 * table's category dataset; otherwise, with a descriptor file, against the sheet's entry in that
 * file. init2 only opens the sheet and leaves initExcel to turn every header into a STRING column
 * on the first provideData. columnName, columnCaption and columnType describe the dataset columns
 * in order, and the keys of mapType are the sheet column indexes that loadData reads, in ascending
 * order, to fill them. cancelLoad raises a flag that loadData checks after each loaded row.
 */
package com.talvalix.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.LoadCancel;
import com.borland.dx.dataset.ProviderHelp;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.talvalix.test.MainClass;

import java.beans.Beans;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.SimpleDataSet;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelProvider extends InitializableProvider implements LoadCancel {

    /**
     * Header width of row 0, set only by initExcel.
     */
    int column_count = 0;
    InputStream inp;
    Workbook wb;
    Row row;
    Sheet sheet;
    /**
     * Workbook path and sheet name as last passed to init or init2; feuille keeps the name as
     * given, even when init falls back to the table name as sheet name.
     */
    String chemin = null;
    String feuille = null;
    String fichierDescp = null;
    String tableName;
    LocalFindModule lfm;
    /**
     * Parallel arrays with one entry per dataset column in load order; provideData builds its
     * Column objects from them and takes a null columnName to mean the columns are not set yet.
     */
    String columnName[] = null;
    String columnCaption[] = null;
    int columnType[] = null;
    /**
     * Set to the first column name by the descriptor branch and by initExcel; the table branch
     * leaves it unset.
     */
    String columnID = null;
    /**
     * Position among matched headers (0, 1, 2...) to table column name, filled only by the table
     * branch and then copied into columnName.
     */
    Map mapcolstoimport = new HashMap();
    /**
     * Sheet column index to the column's SQL type text (table branch) or column name (descriptor
     * branch, initExcel); loadData uses only its keys, which pick the sheet columns to read.
     * Nothing here clears it, so entries from an earlier initialisation stay.
     */
    Map mapType = new HashMap();
    /**
     * Raised by cancelLoad and reset at the start of each loadData.
     */
    boolean cancel;

    public ExcelProvider() {
    }

    /**
     *
     * @param cheminFichierExcel
     * @param nomFeuilleExcel
     * @param cheminFichierDescripteur = nom du fichier texte descripteur , utile uniquement pour les fichiers qui n'ont pas de table
     * @throws Exception
     */
    public ExcelProvider(LocalFindModule lfm, String cheminFichierExcel, String nomFeuilleExcel, String tablename, String cheminFichierDescripteur) throws Exception {
        init(lfm, cheminFichierExcel, nomFeuilleExcel, tablename, cheminFichierDescripteur);
    }

    /**
     * Reads the arguments from the keys fm, filepath, sheetname, tablename and descriptorpath; a
     * missing key passes null on.
     */
    @Override
    public void init(Map m) throws Exception {
        LocalFindModule lfm = (LocalFindModule) m.get("fm");
        String cheminFichierExcel = (String) m.get("filepath");
        String nomFeuilleExcel = (String) m.get("sheetname");
        String tablename = (String) m.get("tablename");
        String cheminFichierDescripteur = (String) m.get("descriptorpath");
        init(lfm, cheminFichierExcel, nomFeuilleExcel, tablename, cheminFichierDescripteur);
    }

    /**
     * Opens the workbook, checks the arguments and fixes the column arrays. The table branch wins
     * when both a table name and a descriptor path are given; with neither, only the workbook is
     * opened and sheet stays unset. Any failure is printed, logged and rethrown.
     */
    public void init(LocalFindModule lfm, String cheminFichierExcel, String nomFeuilleExcel, String tablename, String cheminFichierDescripteur) throws Exception {
        Logger.global.info("\n\t nb cols : EXCEL PROVIDER " + tablename + " " + nomFeuilleExcel+" "+cheminFichierExcel);
        try {
            feuille = nomFeuilleExcel;
            chemin = cheminFichierExcel;
            Logger.global.info("\n\t nb cols : EXCEL PROVIDER table name fileinput "+ chemin);
            inp = new FileInputStream(chemin);
            Logger.global.info("\n\t nb cols : EXCEL PROVIDER table name create factory "+ chemin);
            try{
             // WorkbookFactory picks the workbook format from the stream content, so both .xls and
             // .xlsx files are accepted.
             wb = WorkbookFactory.create(inp);
            }catch(Throwable exx){
            exx.printStackTrace();
            Logger.global.info (exx.getMessage());
            throw exx;
            }
            Logger.global.info("\n\t nb cols : EXCEL PROVIDER table chemintest " + chemin);
            if (cheminFichierExcel == null || cheminFichierExcel.trim().length() == 0) {
                 throw new Exception("Preciser le nom du fichier excel");
            }
            Logger.global.info("\n\t nb cols : EXCEL PROVIDER table name chemintest 2 " + chemin);
            // A sheet name may be left out only when a table name is given, since the table branch
            // then uses the table name as sheet name.
            if ((nomFeuilleExcel == null || nomFeuilleExcel.trim().length() == 0) && (tablename == null || tablename.trim().length() == 0)) {
                throw new Exception("Preciser le nom de la feuille excel!");
            }
            Logger.global.info("\n\t nb cols : EXCEL PROVIDER table name tablename " + tablename);
            //verifier si les cols du fichierexcel sont compatible avec les cols de la table
            if (tablename != null && tablename.trim().length() > 0){
                Logger.global.info("\n\t nb cols : EXCEL PROVIDER table name");
                // Without a find module, the globally registered one is used to look up the
                // table's category.
                if (lfm==null){
                lfm = (LocalFindModule) FindModuleProvider.getFindModule();
                }
                if (nomFeuilleExcel==null || nomFeuilleExcel.trim().length()==0){
                nomFeuilleExcel=tablename;}
                sheet = wb.getSheet(nomFeuilleExcel);
                // The table's category gives the dataset whose columns define what may be
                // imported; it is opened if needed so its column names and types can be read.
                Categorie c=Categorie.getCategorieByTable(tablename, lfm);
                SimpleDataSet sp=(SimpleDataSet)lfm.getDataSet(c.getCode());
                if (!sp.isOpen()) {
                    sp.open();
                }
                String colNameAlls[] = sp.getColumnNames(sp.getColumnCount());
                Column tabcols[] = sp.getColumns();
                Map map = new HashMap();
                Map mapt = new HashMap();

                // init map des cols de la tables et leurs types
                for (int i = 0; i < colNameAlls.length; i++) {
                    map.put(i, colNameAlls[i].trim());
                    // Columns whose names start with memo are recorded with SQL type 1 so that
                    // they load as STRING below.
                    if (colNameAlls[i].trim().startsWith("memo")) {
                        mapt.put(colNameAlls[i].trim(), 1);
                    } else {
                        mapt.put(colNameAlls[i].trim(), tabcols[i].getSqlType());
                    }
                }

                // Throws if the sheet or its first row is missing. The loop below goes up to the
                // last header cell and skips the missing cells, which give a null cell.
                Row row = sheet.getRow(0);
                int nb_cols = row.getLastCellNum();
                int i, cols;
                String colstable = "";
                String val = "";
                cols = 0;
                // Example: headers code, libelle, extra against table columns code and libelle
                // give mapcolstoimport {0=code, 1=libelle} and mapType keys {0, 1}; extra is
                // ignored and loadData never reads sheet column 2.
                for (i = 0; i < nb_cols; i++) {
                    Cell cell = row.getCell(i);
                    if (cell == null) {
                        continue;
                    }
                    // Forcing the cell to STRING lets numeric headers be compared as text.
                    cell.setCellType(CellType.STRING);
                    val = cell.getStringCellValue();
                    // The header text is compared untrimmed with the trimmed table names, so a
                    // header with surrounding spaces is not imported.
                    if (map.containsValue(val)) {
                        // cols numbers the matched headers consecutively while mapType keeps the
                        // sheet index i, so the two maps line up by order, not by key.
                        mapcolstoimport.put(cols++, val);
                        mapType.put(i, mapt.get(val).toString());
                        colstable += val + ";";
                    }
                }
                Logger.global.info("\n\t nb cols : " + mapcolstoimport.size());
                columnName = new String[mapcolstoimport.size()];
                columnCaption = new String[columnName.length];
                columnType = new int[columnName.length];
                // Builds the arrays in matched order; captions come from Field.getCaption, and a
                // type other than 1, 12 or 8 is taken from the table dataset's own column.
                for (i = 0; i < columnName.length; i++) {
                    columnName[i] = mapcolstoimport.get(i).toString();
                    columnCaption[i] = Field.getCaption(columnName[i]);
                    int type=Integer.parseInt(mapt.get(columnName[i]).toString());
                    // types SQL CHAR (1) / VARCHAR (12) -> chaine, DOUBLE (8) -> double
                    columnType[i] = (type == 1 || type == 12) ? Variant.STRING : (type == 8 ? Variant.DOUBLE : sp.getColumn(columnName[i]).getDataType());
                }
            }else
            //verifier si les cols du fichier excel sont compatible avec les cols du fichierdescriptif
            if (cheminFichierDescripteur != null && cheminFichierDescripteur.trim().length() > 0){
                // Descriptor branch: the file is read as Properties whose key is the sheet name
                // and whose value lists name,type entries separated by semicolons, so a sheet name
                // is required here as the lookup key.
                Logger.global.info("\n\t nb cols : EXCEL PROVIDER table namexx");
                if (nomFeuilleExcel == null || nomFeuilleExcel.trim().length() == 0) {
                    throw new Exception("Preciser le nom de la feuille excel!");
                }
                BufferedReader in = MdalUtils.getReader(cheminFichierDescripteur);
                Properties prop = new Properties();
                prop.load(in);
                String line = prop.getProperty(nomFeuilleExcel);
                if (line == null) {
                    throw new Exception("Le fichier descripteur ne contient pas le nom de cette feuille excel!");
                }
                // Example value code,string;montant,double gives map {code=0, montant=1}.
                String tabline[] = line.split(";");
                String cols[] = new String[tabline.length];
                int types[] = new int[tabline.length];
                Map map = new HashMap();
                for (int i = 0; i < tabline.length; i++) {
                    // name,type
                    map.put(tabline[i].split(",")[0].trim(), i);
                }
                // Headers are trimmed before matching, unlike in the table branch; a sheet header
                // absent from the descriptor is skipped, and a descriptor entry with no matching
                // header gives no column.
                sheet = wb.getSheet(nomFeuilleExcel);
                Row row = sheet.getRow(0);
                int nb_cols = row.getLastCellNum();
                int i, j;
                Map mapExclu = new HashMap();
                String val = "";
                // The arrays are sized by the number of descriptor entries, not by the number of
                // matched headers, and are cut down to the matched headers once filled.
                columnName = new String[tabline.length];
                columnCaption = new String[tabline.length];
                columnType = new int[tabline.length];
                Variant v = new Variant();
                String[] col_type=null;
                int k=0;
                 for (i = 0; i < nb_cols; i++) {
                    Cell cell = row.getCell(i);
                    if (cell != null) {
                        cell.setCellType(CellType.STRING);
                        val = cell.getStringCellValue().trim();
                        if (map.containsKey(val)) {
                            j = Integer.parseInt(map.get(val).toString());
                            // Each matched entry must have the form name,type, as col_type[1] is
                            // read below; its type text is upper-cased and passed to
                            // Variant.typeOf to get the column's Variant type.
                            col_type=tabline[j].split(",");
                            mapType.put(i, col_type[0]);

                            columnName[k] = col_type[0].trim();
                            columnCaption[k] =  Field.getCaption(col_type[0]);
                            columnType[k++] = Variant.typeOf(col_type[1].trim().toUpperCase());
                        } else {
                            mapExclu.put(val, val);
                         }
                    }
                }
                // With no matched header, columnID becomes null and the arrays are cut to length
                // 0.
                columnID = columnName[0];
                columnName = Arrays.copyOf(columnName, k);
                columnCaption = Arrays.copyOf(columnCaption, k);
                columnType = Arrays.copyOf(columnType, k);
              }
        } catch (Throwable pb) {
            pb.printStackTrace();
            Logger.global.info(pb.getMessage());
            throw (Exception) pb;
        }
    }

    /**
     * Opens the workbook and sheet from the keys filename and sheetname but leaves columnName
     * null, so the first provideData builds the columns with initExcel.
     */
    public void init2(Map params) throws Exception {
        chemin = (String) params.get("filename");
        feuille = (String) params.get("sheetname");
        inp = new FileInputStream(chemin);
        wb = WorkbookFactory.create(inp);
        sheet = wb.getSheet(feuille);
         }

    /**
     * Every header cell becomes a STRING column. A missing header cell gives no column and is left
     * out of mapType, so loadData skips it.
     */
    private void initExcel() {
        try {
            // Reads row 0 only; if the sheet or that row is missing, the exception is logged and
            // the arrays keep their previous values.
            row = sheet.getRow(0);
            column_count = row.getLastCellNum();
            columnType = new int[column_count];
            columnName = new String[column_count];
            columnCaption = new String[column_count];
            int k = 0;
            // k counts only present header cells, so headers in columns 0 and 2 give two names
            // while mapType keys are 0 and 2.
            for (int i = 0; i < column_count; i++) {
                Cell cell = row.getCell(i);
                if (cell == null) {
                    Logger.global.info("\t Colonne vide " + i + " col " + i);
                } else {
                    columnType[k] = Variant.STRING;
                    cell.setCellType(CellType.STRING);
                    columnName[k] = cell.getStringCellValue();
                    mapType.put(i, columnName[k]);
                    columnCaption[k] = columnName[k];
                    k++;
                }
            }
            // When header cells exist but all are empty, columnID becomes null and the arrays end
            // up empty.
            columnID = columnName[0];
            columnName = Arrays.copyOf(columnName, k);
            columnCaption = Arrays.copyOf(columnCaption, k);
            columnType = Arrays.copyOf(columnType, k);
        } catch (Exception ex) {
            Logger.getLogger(ExcelProvider.class.getName()).log(Level.SEVERE, null, ex);
             ex.printStackTrace();
        }
    }

    /**
     * Builds Column objects from the arrays, calling initExcel first when no init path has set
     * them, and passes them to ProviderHelp.initData, whose returned array gives each column's
     * index into the load variants.
     */
    public void provideData(StorageDataSet dataSet, boolean toOpen) throws DataSetException {
        if (columnName == null) {
            initExcel();
        }
        Column columns[] = new Column[columnName.length];
        for (int i = 0; i < columnName.length; i++) {
            columns[i] = new Column(columnName[i], columnCaption[i], columnType[i]);
        }
        int columnMap[] = ProviderHelp.initData(dataSet,
                columns,
                true,
                false,
                true);
        dataSet.setAllRowIds(false);
        // Existing rows are removed first, so each call replaces the dataset's rows rather than
        // appending to them.
        dataSet.empty();
        // A row limit of 0, taken from the design-time or runtime setting as Beans.isDesignTime
        // decides, skips loading and leaves only the columns.
        int maxRows = Beans.isDesignTime() ? dataSet.getMaxDesignRows() : dataSet.getMaxRows();
        if (maxRows != 0) {
            loadData(dataSet, maxRows, columnMap);
        }
    }

    /**
     * Reads rows 1 to the last row number, writes each accepted cell into the load variants and
     * calls loadRow once per non-blank row.
     */
    private void loadData(StorageDataSet dataSet, int maxRows, int columnMap[]) throws DataSetException {
        cancel = false;
        Variant variants[] = dataSet.startLoading(this,
                8,
                true);
        Cell cell = null;
        int cell_type = 0;
        // The header row's width bounds every data row, so cells to the right of the last header
        // cell are never read.
        int nb_cols = sheet.getRow(0).getLastCellNum();
        // getLastRowNum gives the index of the last row, so rows after gaps in the sheet are
        // still read; missing rows give null and are skipped.
        for (int i = 1; i <= sheet.getLastRowNum(); i++) {
            row = sheet.getRow(i);
            if (row != null) {
                String ligne = "";
                // First pass: joins the trimmed values of the accepted columns only to detect
                // blank rows.
                for (int j = 0; j < nb_cols; j++) {
                    if (!mapType.containsKey(j)) {
                        Logger.global.info("\t Col not  exists : " + j);
                    } else {
                        cell = row.getCell(j);
                        if (cell != null) {
                            cell.setCellType(CellType.STRING);
                            ligne += cell.getStringCellValue().trim() + ";";
                        }
                    }
                }
                // Example: cells "" and "  " plus a missing cell give ";;", which is blank once
                // the separators are removed, so the row is skipped without loading.
                if (ligne.replaceAll(";", "").trim().length() == 0) {
                    continue;
                } else {
                    String field = null;
                    int ordinal;
                    int columnNo = 0;
                    // Second pass: columnNo advances once per accepted sheet column, so the n-th
                    // key of mapType feeds entry n of columnMap; this needs the arrays and mapType
                    // to agree in count and order.
                    for (int j = 0; j < nb_cols; j++) {
                        if (!mapType.containsKey(j)) {
                            Logger.global.info("\t Col not  exists : " + j);
                        } else {
                            field = null;
                            ordinal = columnMap[columnNo++];
                            cell = row.getCell(j);
                            if (cell == null) {
                                field = null;
                            } else {
                                // As STRING the cell yields its text form, so numeric and date
                                // cells arrive as number text that the cases below parse.
                                cell.setCellType(CellType.STRING);
                                field = cell.getStringCellValue();
                            }

                            // Conversion follows the dataset column's type: empty INT, LONG and
                            // DOUBLE cells load as 0, empty BIGDECIMAL, DATE and TIMESTAMP cells
                            // as null, and text that does not parse as a number throws out of
                            // loadData.
                            switch (variants[ordinal].getSetType()) {
                                case Variant.BIGDECIMAL:
                                    if (field == null || field.length() == 0) {
                                        variants[ordinal].setBigDecimal(null);
                                    } else {
                                        variants[ordinal].setBigDecimal(new BigDecimal(field));
                                    }
                                    break;
                                case Variant.STRING:
                                    // les dates excel sont des nombres de jours depuis 1900
                                    if (columnName[ordinal].startsWith("date")
                                            && field != null && field.length() > 0) {
                                        // Example: serial 45000 gives 1900/01/01 + 44998 days =
                                        // 2023/03/15. The "- 2" covers the day-1 base and the 1900
                                        // leap day that Excel counts although it did not exist. The
                                        // time part of a decimal serial is dropped.
                                        String sd = AwtUtils.getDbDate("1900/01/01");
                                        Calendar cal = AwtUtils.getCalendar(sd);
                                        int date_deb = (int) Double.parseDouble(field) - 2;
                                        cal.add(Calendar.DAY_OF_MONTH, date_deb);
                                        field = AwtUtils.getDbDate(cal);
                                        field = AwtUtils.getJJMMDate(field);
                                    }
                                     // STRING columns not named date... store the raw cell text
                                     // untrimmed, and a missing cell stores null.
                                     variants[ordinal].setString(field);
                                    break;
                                case Variant.INT:
                                    if (field == null || field.length() == 0) {
                                        variants[ordinal].setInt(0);
                                    } else {
                                        variants[ordinal].setInt(Integer.parseInt(field.trim()));
                                    }
                                    break;
                                case Variant.LONG:
                                    if (field == null || field.length() == 0) {
                                        variants[ordinal].setLong(0l);
                                    } else {
                                        variants[ordinal].setLong(Long.parseLong(field.trim()));
                                    }
                                    break;
                                case Variant.DOUBLE:
                                    if (field == null || field.length() == 0) {
                                        variants[ordinal].setDouble(0d);
                                    } else {
                                       variants[ordinal].setDouble(Double.parseDouble(field.trim()));
                                    }
                                    break;
                                // DATE and TIMESTAMP cells are read as Excel day serials and
                                // converted by excelCalendar, which keeps the fractional part as
                                // time of day.
                                case Variant.DATE:
                                    if (field == null || field.length() == 0) {
                                        variants[ordinal].setDate((java.sql.Date) null);
                                    } else {
                                        variants[ordinal].setDate(new java.sql.Date(excelCalendar(field).getTimeInMillis()));
                                    }
                                    break;
                                case Variant.TIMESTAMP:
                                    if (field == null || field.length() == 0) {
                                        variants[ordinal].setTimestamp((java.sql.Timestamp) null);
                                    } else {
                                        variants[ordinal].setTimestamp(new java.sql.Timestamp(excelCalendar(field).getTimeInMillis()));
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // The cancel flag is checked only after a row is loaded, so that row is kept
                    // and the loop stops before the next one; endLoading still runs.
                    dataSet.loadRow();
                    if (cancel) {
                        break;
                    }
                }
            }
        }
        dataSet.endLoading();
    }

    /**
     * Converts an Excel day serial with the same day offset as the STRING date case and adds the
     * fraction as milliseconds. Example: 45000.5 gives 2023/03/15 plus 43200000 ms, that is 12
     * hours later.
     */
    private static Calendar excelCalendar(String field) {
        double serie = Double.parseDouble(field.trim());
        int jours = (int) serie;
        Calendar cal = AwtUtils.getCalendar(AwtUtils.getDbDate("1900/01/01"));
        cal.add(Calendar.DAY_OF_MONTH, jours - 2);
        cal.add(Calendar.MILLISECOND, (int) Math.round((serie - jours) * 86400000d));
        return cal;
    }

    /**
     * Sets the flag read by loadData; this provider passes itself to startLoading as the
     * LoadCancel.
     */
    public void cancelLoad() {
        cancel = true;
    }

    /**
     * Demo run: opens indicateur.xls in the working directory as table indicateur through the
     * table branch of init, logs each column of every row with its formatted value and store type,
     * then closes the session and exits.
     */
    public static void main(String[] agrs) throws Exception {
        String sep = System.getProperty("file.separator");
        String configfile = "." + sep + "taskexcelprovider.properties";
        String cheminFile = "." + sep + "indicateur.xls";
        String feuille = "indicateur";
        String tablename = "indicateur";

        Map map = new HashMap();
        map.put("filename", cheminFile);
        map.put("sheetname", feuille);


        LocalFindModule lfm = MainClass.getFindModule();

        TableDataSet tableDataSet1 = new TableDataSet();


        ExcelProvider providerBean1 = new ExcelProvider(lfm, cheminFile, feuille, tablename, null);
        tableDataSet1.setProvider(providerBean1);
        if (!tableDataSet1.isOpen()) {
            tableDataSet1.open();
        }
        Column cols[] = tableDataSet1.getColumns();
        tableDataSet1.getColumnCount();
        String tabcols[] = tableDataSet1.getColumnNames(tableDataSet1.getColumnCount());
        tableDataSet1.getColumnNames(tableDataSet1.getColumnCount());
        String val;
        Variant v = new Variant();
        Variant tabv[] = null;
        tableDataSet1.last();
        tableDataSet1.first();
        Logger.global.info("\n nbre ligne dataset  : " + tableDataSet1.getRowCount() + "\tNbre de cols :" + tabcols.length);
        Logger.global.info("\tnbre de cols : " + tableDataSet1.getColumnCount());
        do {
            for (int i = 0; i < cols.length; i++) {
                tableDataSet1.getVariant(tabcols[i], v);
                val = tableDataSet1.getColumn(tabcols[i]).getFormatter().format(v);
                Logger.global.info("\tColName=" + tabcols[i] + "  value=" + val + " Type: " + v.getStoreType());
            }
        } while (tableDataSet1.next());
        lfm.closeSession();
        System.exit(0);

    }
}
