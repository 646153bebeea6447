/*
 * Extends a query dataset so its aggregate columns can be shown as a cumul report: a detail grid
 * of the plain columns above a footer grid of the columns whose calc type is 2. Construction goes
 * through init, which binds a find module and a category and registers this dataset and its report
 * wizards as that category's reports. doReport and getReport share the cached cumulsTable and
 * piedDescriptor, build them on first use, and read the default details, ratio type, file name and
 * base directory set beforehand. The static helpers turn column names into SQL sum expressions
 * with total_ aliases, and into aggregate columns that sum those aliases back.
 */
package brivavia.util;

import com.borland.dx.dataset.AggDescriptor;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.SumAggOperator;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.util.Vector;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Reporter;
import brivavia.util.ui.CumulReportWizard;
import brivavia.web.HtmlPage;

public class CumulDataSet
    extends QueryDataSet
    implements Reportable, Categorisable, Groupable {
  static Dictionnary res = Dictionnary.getDictionnary();
  /**
   * Cumul column names, built on the first doReport or getReport call and then reused until
   * setCumulsTable replaces it; its keys are what tells detail columns from footer ones.
   */
  protected CumulsHashtable cumulsTable;
  /**
   * Footer grid descriptor over the cumul columns, built together with cumulsTable.
   */
  protected DataGridDescriptor piedDescriptor;
  protected LocalFindModule lfm;
  /**
   * When set, getCumulColumns groups each sum by the MARQUE column instead of summing over all
   * rows.
   */
  protected boolean marque;
   public LocalFindModule getFindModule() {
     return lfm;
   }
   /** Retourne le NOM de la colonne de calcul lié à la colonne baseColName
    */
   public String getCaptionCalcColumnName(String baseColName) {
     // Returns null unless the calc fields listener is a ChangeurLibelleCalcFieldListener; the
     // lookup key is the lower-cased base name.
     if (! (getCalcFieldsListener() instanceof ChangeurLibelleCalcFieldListener) ) {
       return null;
     }
     ChangeurLibelleCalcFieldListener clfl =
         (ChangeurLibelleCalcFieldListener) getCalcFieldsListener();
     return clfl.getChangeurLibelleListener(baseColName.toLowerCase()).
         getCalcColumn();
   }

  public CumulDataSet() {
    // The argument is evaluated before init runs, while codeCat is still -1, so getCodeCategorie
    // fetches the find module from the provider and uses its current category.
    init( (LocalFindModule) FindModuleProvider.getFindModule(), getCodeCategorie());
  }

  public CumulDataSet(LocalFindModule fm) {
    init(fm, getCodeCategorie());
  }

  public CumulDataSet(LocalFindModule fm, int ccat) {
      init(fm, ccat);
    }

  /**
   * Builds an empty TableDataSet with one new column per source column, copying only name, caption
   * and data type; no rows and no calc or aggregate settings are carried over.
   */
  public static DataSet getCloneColumnStructure(DataSet ds) {
    Column[] cols = ds.getColumns();
    TableDataSet tds = new TableDataSet();
    for (int i = 0; i < cols.length; i++) {
      Column col = new Column(cols[i].getColumnName(),
                              cols[i].getCaption(), cols[i].getDataType());
      tds.addColumn(col);
    }
    return tds;
  }

  public void init(LocalFindModule fm, int ccat) {
    // Any exception is printed and swallowed, so the object still exists even when the category
    // could not be configured.
    try {
      lfm = fm;
      setCodeCategorie(ccat);
      Categorie c = Categorie.get(ccat + "", lfm);

        // Reports are registered only when the find module has none for this category, so the
        // first dataset built for a category supplies its wizards, while the process list is
        // replaced on every call.
        if (lfm.getReports(c.getCode()+"") == null) {
          c.setReports(new Reportable[] {this, new CumulReportWizard(this),

                     new TableauCroiseReportWizard(this),new MatrixReportWizard(this)});
        }
        c.setProcesses(new Traitement[] {
                       new StatistiqueRatioLigne(this)});
    } catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  public String[] getCumulsColumnsNames(DataSet ds) {
    Vector v = new Vector();
    // Scans this dataset's own columns and keeps, in column order, the names whose calc type is 2.
    for (int i=0;i<getColumnCount();i++) {
      Column col = getColumn(i);
      if (col.getCalcType()==2)
        v.addElement( col.getColumnName());
    }
    CumulsHashtable cumulsTable = new CumulsHashtable(v);
    return cumulsTable.getCumulsCols();
  }

  public void doReport()throws Exception {
    // Events are turned off while the report is built and turned back on after both a normal end
    // and an exception.
    enableDataSetEvents(false);
    try {
      if (cumulsTable == null) {
        Vector v = new Vector();
        for (int i = 0; i < getColumnCount(); i++) {
          Column col = getColumn(i);
          if (col.getCalcType() == 2) {
            v.addElement(col.getColumnName());
          }
        }
        cumulsTable = new CumulsHashtable(v);
        piedDescriptor = new DataGridDescriptor(cumulsTable.getCumulsCols(),
                                                this, 2);

      }

      // Explicit defaults win; otherwise every column that is neither a cumul nor ID_COLUMN nor
      // MARQUE goes to the detail grid.
      String[] details = defautDetails == null ?
          cumulsTable.getDetails(this) : defautDetails;
      // The same descriptor constructor takes 1 here for the detail grid and 2 for the footer
      // grid.
      DataGridDescriptor detaildesc = new DataGridDescriptor(details, this,
          1);
      detaildesc.setRatioType(defaultRatioType);
      detaildesc.setCategorie(Categorie.get(getCodeCategorie()));
      dbu.print("ratio inclus");
      HtmlPage p = (HtmlPage) Reporter.getDetailFootReportPage(
          defaultReportFileName, detaildesc,
          piedDescriptor);

      // Without a base directory the page goes through showPage22; otherwise it is passed with
      // defaultBaseDir to showPage.
      if (defaultBaseDir == null)
        Reporter.showPage22(defaultReportFileName, p);
      else
        Reporter.showPage(defaultBaseDir, defaultReportFileName, p);
    }
    catch (Exception exp) {
      enableDataSetEvents(true);
      throw exp;
    }
    enableDataSetEvents(true);
  }

  public HtmlPage getReport(String[] cumulBaseCols, String[] details) throws
      Exception {
    enableDataSetEvents(false);
    try {
      // Only on the first build are cumul columns limited to names containing one of
      // cumulBaseCols, ignoring case: base qte keeps CUMUL_QTE and any other name containing qte.
      // Later calls reuse the cached table and ignore cumulBaseCols.
      if (cumulsTable == null) {
        Vector v = new Vector();
        for (int i = 0; i < getColumnCount(); i++) {
          Column col = getColumn(i);
          if (col.getCalcType() == 2) {
            for (int j = 0; j < cumulBaseCols.length; j++) {
              if (col.getColumnName().toLowerCase().indexOf(cumulBaseCols[j].toLowerCase()) !=
                  -1) {
                v.addElement(col.getColumnName());
                break;
              }
            }

          }
        }
        cumulsTable = new CumulsHashtable(v);
        piedDescriptor = new DataGridDescriptor(cumulsTable.getCumulsCols(),
                                                this, 2);

      }
      // A null details argument falls back to the defaults, then to the list derived from
      // cumulsTable.
      if (details == null) {
        details = defautDetails == null ?
            cumulsTable.getDetails(this) : defautDetails;
      }

      DataGridDescriptor detaildesc = new DataGridDescriptor(details, this,
          1);
      detaildesc.setRatioType(defaultRatioType);
      detaildesc.setCategorie(Categorie.get(getCodeCategorie()));
      dbu.print("ratio inclus");
      HtmlPage p = (HtmlPage) Reporter.getDetailFootReportPage(
          defaultReportFileName, detaildesc,
          piedDescriptor);
      // Events are restored before the return and again in the catch, so both exits leave them
      // enabled.
      enableDataSetEvents(true);
      return p;
    }
    catch (Exception exp) {
      enableDataSetEvents(true);
      throw exp;
    }
  }

  public void setCumulsTable(CumulsHashtable newCumulsTable) {
    cumulsTable = newCumulsTable;
  }

  public CumulsHashtable getCumulsTable() {
    return cumulsTable;
  }

  public void setPiedDescriptor(DataGridDescriptor newPiedDescriptor) {
    piedDescriptor = newPiedDescriptor;
  }

  public DataGridDescriptor getPiedDescriptor() {
    return piedDescriptor;
  }

  public static String getAgregateLibelle(String aggOperator, String colName,
                                          boolean all) {
    // With all set the full name is kept; otherwise only the part after the last '_' is kept.
    // Example: ("avg ", "vente_qte", false) gives avg_qte; the operator is trimmed, the name is
    // not.
    if (all)
      return aggOperator.trim() + "_" + colName;
    else {
      int ind = colName.lastIndexOf('_');
      int j = colName.length() - 1;
      String temp;
      if (ind == j) {
        temp = colName.substring(0, ind);
        ind = temp.lastIndexOf('_');
      }
      if (ind == -1)
        temp = colName;
      else
        temp = colName.substring(ind + 1);
      return aggOperator.trim() + "_" + temp;
    }
  }

  /**
   * Préfixe "total_" au nom complet de la colonne, ou sinon au dernier segment
   * du nom situé après un '_'
   */
  public static String getTotalLibelle(String colName, boolean all) {
    if (all)
      return "total" + "_" + colName;
    else {
      int ind = colName.lastIndexOf('_');
      int j = colName.length() - 1;
      String temp;
      // A trailing '_' makes the search use the '_' before it, but the suffix is still cut from
      // the full name, so vente_qte_ yields total_qte_; a name like qte_ with no other '_' is kept
      // whole.
      if (ind == j) {
        temp = colName.substring(0, ind);
        ind = temp.lastIndexOf('_');
      }
      if (ind == -1)
        temp = colName;
      else
        temp = colName.substring(ind + 1);
      return "total" + "_" + temp;
    }

  }

  /**
   * Same suffix rule as the other libelle helpers, with a caller-given prefix and no separator
   * added: ("vente_qte", "cumul_", false) gives cumul_qte, and qte with no '_' gives cumul_qte.
   */
  static String getCalculatedLibelle(String colName, String ajout,
                                     boolean all) {
    if (all)
      return ajout + colName;
    else {
      int ind = colName.lastIndexOf('_');
      int j = colName.length() - 1;
      String temp;
      if (ind == j) {
        temp = colName.substring(0, ind);
        ind = temp.lastIndexOf('_');
      }
      if (ind == -1)
        temp = colName;
      else
        temp = colName.substring(ind + 1);
      return ajout + temp;
    }

  }

  public static String getCumulQuery(String[] columnNames) {
    return getCumulQuery(columnNames, false);
  }

  public static Column[] getCumulBaseColumns(String[] columnNames) throws
      DataSetException {
    return getCumulBaseColumns(columnNames, false);
  }

  /**
   * Names match those given to the columns built by getCumulBaseColumns, upper-cased, so vente_qte
   * gives CUMUL_QTE.
   */
  public static String[] getCumulColumnNames(String[] columnNames, boolean bool) throws DataSetException {
    String[] cumuls= new String[columnNames.length];
    for (int i = 0; i < columnNames.length; i++) {
      cumuls[i]=getCalculatedLibelle(columnNames[i], "cumul_", bool).toUpperCase();
    }
    return  cumuls;
  }

  public static Column[] getCumulBaseColumns(String[] columnNames, boolean bool) throws
      DataSetException {
    Column[] col = new Column[columnNames.length];
    // The array is sized to columnNames and filled from index 0.
    return getCumulBaseColumns(columnNames, col, 0,bool);
  }

  public static Column[] getCumulBaseColumns(String[] columnNames, Column[] cumuls, int beginIndex) throws DataSetException {
    return getCumulBaseColumns( columnNames,  cumuls,  beginIndex ,false);
  }

  public static Column[] getCumulBaseColumns(Column[] columnNames, Column[] cumuls, int beginIndex) throws DataSetException {
    return getCumulBaseColumns( columnNames,  cumuls,  beginIndex ,false);
  }

  public static Column[] getCumulBaseColumns(String[] columnNames, Column[] cumuls, int beginIndex,boolean bool) throws DataSetException {
    return getCumulBaseColumns( columnNames,  cumuls,  beginIndex , bool,true);
  }

  public static Column[] getCumulBaseColumns(Column[] columnNames, Column[] cumuls, int beginIndex,boolean bool) throws DataSetException {
     // Reduces the columns to their names and uses the string overload, so captions and data types
     // play no part.
     String[] colsN = new String[columnNames.length];
     for (int i=0;i<columnNames.length;i++)
       colsN[i] = columnNames[i].getColumnName();
     return getCumulBaseColumns( colsN,  cumuls,  beginIndex , bool);
   }

  /**
   * Unlike the name-based builders, the name comes from each caption, the data type is copied from
   * the source, and the sum runs directly over the source column name. cumuls needs room from
   * beginIndex for every column.
   */
  public static Column[] getCumulOnColumns(Column[] columnNames, Column[] cumuls, int beginIndex,
                                         boolean bool) throws DataSetException {
    for (int i = 0; i < columnNames.length; i++) {
         Column col2 = new Column();
         col2.setColumnName( getCalculatedLibelle(columnNames[i].getCaption(), "cumul_",
                                           bool).toUpperCase());
           col2.setDataType(columnNames[i].getDataType());
           col2.setCalcType(2);
           col2.setAgg(new AggDescriptor(null, columnNames[i].getColumnName(), new SumAggOperator()));
           cumuls[i + beginIndex]=col2;

       }
       return cumuls;
     }


  public static Column[] getCumulBaseColumns(String[] columnNames, Column[] cumuls, int beginIndex,
                                             boolean bool, boolean total) throws DataSetException {
    return getCumulBaseColumns("total",columnNames,cumuls,beginIndex,bool,total);
  }


  /**
   * Each column gets name CUMUL_<suffix>, calc type 2 and data type 7, and sums the alias
   * getCumulQuery gives the same name. Example: vente_qte, all false, total true gives CUMUL_QTE
   * summing total_qte; with total false it sums qte. cumuls must hold beginIndex plus
   * columnNames.length entries.
   */
  public static Column[] getCumulBaseColumns(String aggOperator, String[] columnNames, Column[] cumuls, int beginIndex,
                                       boolean bool, boolean total) throws DataSetException {
    for (int i = 0; i < columnNames.length; i++) {
      Column col2 = new Column();
      col2.setColumnName(getCalculatedLibelle(columnNames[i],
                                              "cumul_", bool).toUpperCase());
      col2.setDataType(7);
      col2.setCalcType(2);
      if (total) {
        col2.setAgg(new AggDescriptor(null,
                                    getCalculatedLibelle(columnNames[i],
                                                         aggOperator + "_", bool), new SumAggOperator()));
      } else {
        col2.setAgg(new AggDescriptor(null, getCalculatedLibelle(columnNames[i],"", bool), new SumAggOperator()));
      }
      cumuls[i + beginIndex]=col2;
    }
    return cumuls;
  }

  public static String getCumulQuery(String[] columnNames, boolean bool) {

    StringBuffer bf = new StringBuffer();
    int i;

    // For names a and b with all set this yields "sum(a)*10e-1 as total_a,sum(b)*10e-1 as total_b
    // "; the last entry is written after the loop, so an empty array throws
    // ArrayIndexOutOfBoundsException.
    for (i = 0; i < columnNames.length - 1; i++) {
      bf.append("sum(").append(columnNames[i]).append(")*10e-1 as ").
          append(getTotalLibelle(columnNames[i], bool)).append(",");
    }
    bf.append("sum(").append(columnNames[i]).append(")*10e-1 as ").
        append(getTotalLibelle(columnNames[i], bool)).append(" ");

    return bf.toString();
  }

  public static String getCumulQuery(String[] operators, String[][] columns,
                              boolean bool) {
   StringBuffer bf = new StringBuffer();
   // Every column of columns[i] is paired with operators[i], e.g. max and vente_qte with all false
   // give max(vente_qte)*10e-1 as max_qte. Each entry ends with a comma and the last one is cut
   // off, so input with no columns at all throws StringIndexOutOfBoundsException.
   for (int i=0;i<operators.length;i++)
     for (int j=0;j<columns[i].length;j++)
       bf.append(operators[i] + "(").append(columns[i][j]).append(")*10e-1 as ").
         append(getAgregateLibelle(operators[i],columns[i][j], bool)).append(",");

   String glo = bf.toString();
   return glo.substring(0,glo.length()-1);
 }


  public static String getCumulQuery(String aggOperator,String[] columns,
                              boolean bool) {
    String[] ops = new String[1];
    ops [0] = aggOperator;
    String[][] cols = new String[1][];
    cols[0]=columns;
    return getCumulQuery(ops,cols,bool);

  }


  public Column[] getCumulColumns(String[] columnNames, Column[] cumuls,
                                  int j) {
    // Fills cumuls from index j, naming each column cumul_ plus the full name with no suffix cut
    // and no upper-casing.
    for (int i = 0; i < columnNames.length; i++) {
      Column col2 = new Column();
      col2.setColumnName("cumul_" + columnNames[i]);
      col2.setDataType(7);
      col2.setCalcType(2);
      if (marque)
      col2.setAgg(new AggDescriptor(new String[] {"MARQUE"}, columnNames[i], new SumAggOperator()));
      else
      col2.setAgg(new AggDescriptor(null, columnNames[i], new SumAggOperator()));
      cumuls[i + j]=col2;
    }
    return cumuls;

  }
  /**
   * Same as above, but names come from cumulsColumnNames by position, which must be at least as
   * long as columnNames, and a new array is returned.
   */
  public Column[] getCumulColumns(String[] columnNames, String[] cumulsColumnNames) {
    Column[] col = new Column[columnNames.length];
    for (int i = 0; i < columnNames.length; i++) {
      Column col2 = new Column();
      col2.setColumnName(cumulsColumnNames[i]);
      col2.setDataType(7);
      col2.setCalcType(2);
      if (marque)
      col2.setAgg(new AggDescriptor(new String[] {"MARQUE"}, columnNames[i], new SumAggOperator()));
      else
      col2.setAgg(new AggDescriptor(null, columnNames[i], new SumAggOperator()));
      col[i]=col2;
    }
    return col;
  }
  /**
   * Detail column names in display order; while null, reports derive them from cumulsTable.
   */
  private String[] defautDetails = null;
  private String defaultReportFileName = "Cumuls";


  /**Contient comme valeur les colonnes qui seront en détail et l'ordre dans lequels
   */
  public void setDefautDetails(String[] newDefautDetails) {
    defautDetails = newDefautDetails;
  }


  public String[] getDefautDetails() {
    return defautDetails;
  }


   public String getDescription() {
    return brivavia.util.Dictionnary.getString("Etat_de_cumul_genere_par_defaut");
   }


   public String getLibelle() {
    return brivavia.util.Dictionnary.getString("Etat_Par_defaut");
  }


  public String[] getGroupement() {
    return null;
  }

  public int getCodeCategorie() {
    // Fetches the find module from the provider when none is set yet.
    if (lfm == null) lfm =
        lfm == null ?
         (LocalFindModule) FindModuleProvider.getFindModule() : lfm;
    // A codeCat of -1 means no category was fixed, so the find module's current category is used.
    return codeCat == -1 ? lfm.getCurrentCategorie().getCode() : codeCat;
  }

    public String getCategorie() {
    return Integer.toString(getCodeCategorie());
  }

  /**
   * Stays -1 until setCodeCategorie runs, which init does on every construction path.
   */
  protected int codeCat = -1;
  private int defaultRatioType = 0;
  /**
   * While null, doReport shows the page through showPage22 instead.
   */
  private String defaultBaseDir = null;

  public void setCodeCategorie(int code) {
    codeCat = code;
  }

  public void setDefaultReportFileName(String newDefaultReportFileName) {
    defaultReportFileName = newDefaultReportFileName;
  }


  public String getDefaultReportFileName() {
    return defaultReportFileName;
  }

  public void setDefaultRatioType(int newDefaultRatioType) {
    defaultRatioType = newDefaultRatioType;
  }

  public int getDefaultRatioType() {
    return defaultRatioType;
  }


  public void setDefaultBaseDir(String newDefaultBaseDir) {
    defaultBaseDir = newDefaultBaseDir;
  }

  public String getDefaultBaseDir() {
    return defaultBaseDir;
  }

  String gid = "av";
  public void setGroupId(String groupId) {
    gid = groupId;
  }


  public String getGroupId() {
    return gid;
  }

}
