/*
 * Builds HTML table structures from datasets, grid descriptors and row iterators, returning trees
 * of HtmlRow and HtmlCell elements under an HtmlGrid or a Text. Each builder follows the same
 * path: it creates a grid with border, padding and spacing attributes, adds one header row of
 * captions, then adds data rows. Those data rows are either a single per-column row, placed
 * directly or inside a GridModel bound to the dataset, or one row per iterator step.
 * Descriptor-driven builders also take the header text format, header font and per-cell properties
 * from the DataGridDescriptor, and may prepare the category's ratio and column-scope managers on
 * the dataset before cells are made. The static defaultCellPadding is shared by every builder and
 * is read at build time.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.ColScopeManager;
import brivavia.util.DataGridDescriptor;
import brivavia.util.RatioManager;

public class HtmlGrid extends Alignable {
  public int getColumnCount(){
    return -1;
  }
  public int getRowCount(){
    return -1;
  }
  public HtmlGrid() {
    initParams();
  }
  /**
   * Uses the process-wide find module from FindModuleProvider; a ClassCastException follows if it
   * is not a LocalFindModule.
   */
  public static HtmlGrid getDetailGridModel(DataSet details,DataGridDescriptor dg) throws Exception{
    return getDetailGridModel((LocalFindModule) FindModuleProvider.getFindModule(),details,dg);
  }
  /**
   * Builds a header row and a single data row; the data row is placed in a GridModel bound to
   * details, and that model is added to the grid after the header.
   */
  public static HtmlGrid getDetailGridModel(LocalFindModule lfm,DataSet details,DataGridDescriptor dg) throws Exception{
    HtmlGrid detailGrid=HtmlGrid.getGrid();
    detailGrid.set("border","1");
    detailGrid.set("CELLPADDING",defaultCellPadding);
    detailGrid.set("CELLSPACING","0");
    String[] detailsColumns = dg.getColumnNames();
    String[] detailsCaptions =  dg.getColumnCaptions();
    ColScopeManager colss=null;
    int format=dg.getFormatType();
    RatioManager rm=null;
    // Ratio type 1 drops cell padding to zero and uses the category's ratio manager, creating it
    // from details only when none exists; setDataSet is still called every time so an existing
    // manager follows the current dataset.
    if (dg.getRatioType()==1){
      Categorie c=dg.getCategorie();
      detailGrid.set("CELLPADDING","0");
      rm=c.getRatioManager();
      if (rm==null){
        c.initRatioManager(details);
        rm=c.getRatioManager();
      }
      rm.setDataSet(details);
    }
    // Every format except 8 needs the category's column-scope manager, set up and rebound the same
    // way; with format 8, colss stays null and is passed as null to the cells below.
    if (format!=8){
      Categorie c=dg.getCategorie();
      colss=c.getColScopeManager();
      if (colss==null){
        c.initScopeManager(details);
        colss=c.getColScopeManager();
      }
      colss.setDataSet(details);
    }
    HtmlRow row = HtmlRow.getRow();
    int totdet = detailsColumns.length;
    HtmlProperties eFontProperties=dg.getEnteteFont();
    TagPair tp=dg.getEnteteFormat();
    for (int j = 0; j<totdet;j++){
      HtmlCell cell = HtmlCell.getCell();
      String val=detailsCaptions[j];
      // An empty caption becomes a non-breaking space so the header cell still renders with
      // content.
      if (val.length()==0) val="&nbsp;";
      HtmlElement t;
      // A descriptor header format takes precedence, otherwise captions are bold; a header font,
      // when set, wraps the text in a font element.
      if (tp!=null){
        t=Text.getText(tp,val);
      }
      else
        t=Text.getText(HtmlElement.BOLD,val);
      if (eFontProperties!=null){
        HtmlFont f=HtmlFont.getHtmlFont();
        f.setProperties(eFontProperties);
        f.add(t);
        t=f;
      }
      cell.add(t);
      // With a ratio manager, a numeric column's caption spans two columns; non-numeric columns
      // keep one.
      if (rm!=null && LocalFindModule.isNumber(details.getColumn(detailsColumns[j])))
        cell.set("COLSPAN","2");
      row.add(cell);
    }
    detailGrid.add(row);
    GridModel detailModel = GridModel.getGridModel();
    detailModel.setDataSet(details);
    row = HtmlRow.getRow();
    for (int j = 0; j<totdet;j++){
      // The returned element may not be an HtmlCell; descriptor properties for column j are
      // applied only when it is one.
      HtmlElement heltt=HtmlCell.getCell(detailsColumns[j],details,colss,rm,dg);
      if (heltt instanceof HtmlCell) dg.setProperties((HtmlCell) heltt,j);
      row.add(heltt);
    }
System.out.println(row.toString());
    detailModel.add(row);
    detailGrid.add(detailModel);
    return detailGrid;
  }

  public static HtmlGrid getDetailGridModel(DataSet details,
    String[] detailsColumns, String[] detailsCaptions, boolean ignoreBar) throws Exception {
    HtmlGrid detailGrid = HtmlGrid.getGrid();
    // Reference equality, not content: passing the same array for both arguments means captions
    // are read from each dataset column's own caption.
    if (detailsCaptions == detailsColumns) {
      detailsCaptions = new String[detailsColumns.length];
      for (int i = 0; i < detailsColumns.length; i++)
        detailsCaptions[i] = details.getColumn(detailsColumns[i]).getCaption();
    }
    detailGrid.set("border", "1");
    detailGrid.set("CELLPADDING", defaultCellPadding);
    detailGrid.set("CELLSPACING", "0");
    HtmlRow row = HtmlRow.getRow();
    int totdet = detailsColumns.length;
    // A null caption array omits the header row entirely.
    if (detailsCaptions != null) {
      for (int j = 0; j < totdet; j++) {
        HtmlElement cell = HtmlCell.getCell();
        Column cold = details.getColumn(detailsColumns[j]);
        // Columns that design their own HTML supply the caption cell, replacing the blank cell
        // made above.
        if (cold instanceof HtmlColumnDesignable) {
          HtmlColumnDesignable hcd = (HtmlColumnDesignable) cold;
          cell = hcd.getCaptionCell();
        }
        else
          cell.add(Text.getText(HtmlElement.BOLD, detailsCaptions[j]));
        row.add(cell);
      }
      detailGrid.add(row);
    }
    GridModel detailModel = GridModel.getGridModel();
    detailModel.setDataSet(details);
    row = HtmlRow.getRow();
    for (int j = 0; j < totdet; j++) {
      Column cold = details.getColumn(detailsColumns[j]);
      // Such columns render their value through an HtmlColumn; other columns get a cell built with
      // the ignoreBar flag.
      if (cold instanceof HtmlColumnDesignable) {
        row.add(new HtmlColumn(details, detailsColumns[j]));
      }
      else {
        HtmlElement cell = HtmlCell.getCell(detailsColumns[j], details,
                                            ignoreBar);
        row.add(cell);
      }
    }
    detailModel.add(row);
    detailGrid.add(detailModel);
    return detailGrid;
  }

  public static HtmlGrid getDetailGridModel(DataSet details,
                                            String[] detailsColumns,
                                            String[] detailsCaptions) throws
      Exception {
    return getDetailGridModel(details, detailsColumns, detailsCaptions, false);
  }

  /**
   * Uses every column name for both the columns and the captions, e.g. a dataset with columns A
   * and B yields a two-column table captioned A and B.
   */
  public static HtmlGrid getDetailGrid(DataSet details) throws Exception {
    String[] cols = details.getColumnNames(details.getColumnCount());
    return getDetailGrid(details, cols, cols);
  }

  /**
   * Unlike the model variants, the data row is added directly to the grid, giving exactly two
   * rows: the captions and one cell per column.
   */
  public static HtmlGrid getDetailGrid(DataSet details,
                                       String[] detailsColumns,
                                       String[] detailsCaptions) throws
      Exception {
    HtmlGrid detailGrid = HtmlGrid.getGrid();
    detailGrid.set("border", "1");
    detailGrid.set("CELLPADDING", defaultCellPadding);
    detailGrid.set("CELLSPACING", "0");
    HtmlRow row = HtmlRow.getRow();
    int totdet = detailsColumns.length;
    for (int j = 0; j < totdet; j++) {
      HtmlCell cell = HtmlCell.getCell();
      cell.add(Text.getText(HtmlElement.BOLD, detailsCaptions[j]));
      row.add(cell);
    }
    detailGrid.add(row);
    row = HtmlRow.getRow();
    for (int j = 0; j < totdet; j++) {
      HtmlCell cell = HtmlCell.getCell(detailsColumns[j], details);
      row.add(cell);
    }
    detailGrid.add(row);
    return detailGrid;
  }

  /**
   * Mutable and shared: the builders and initParams read it when a grid is built, so a change
   * affects only grids built afterwards.
   */
  public static String defaultCellPadding = "5";

  public static HtmlGrid getDetailGrid(DataSet details,DataGridDescriptor dg) throws Exception {
    return getDetailGrid((LocalFindModule) FindModuleProvider.getFindModule(),details,dg);
  }

  public static HtmlGrid getDetailGrid(LocalFindModule lfm,DataSet details,DataGridDescriptor dg) throws Exception {
    HtmlGrid detailGrid = HtmlGrid.getGrid();
    detailGrid.set("border", "1");
    detailGrid.set("CELLPADDING", defaultCellPadding);
    detailGrid.set("CELLSPACING", "0");
    String[] detailsColumns = dg.getColumnNames();
    String[] detailsCaptions = dg.getColumnCaptions();
    HtmlRow row = HtmlRow.getRow();
    int totdet = detailsColumns.length;
    HtmlProperties eFontProperties=dg.getEnteteFont();
    TagPair tp=dg.getEnteteFormat();
for (int j = 0; j < totdet; j++) {
   HtmlCell cell = HtmlCell.getCell();
   String val=detailsCaptions[j];
   if (val.length()==0) val="&nbsp;";
      HtmlElement t;
      if (tp!=null){
        t=Text.getText(tp,val);
      }
      else
        t=Text.getText(HtmlElement.BOLD,val);
      if (eFontProperties!=null){
        HtmlFont f=HtmlFont.getHtmlFont();
        f.setProperties(eFontProperties);
        f.add(t);
        t=f;
      }
   cell.add(t);
   // Format bit 4 marks numeric columns for a two-column layout, e.g. format 5 (binary 101)
   // matches and format 3 does not; exceptions from setting the span are ignored.
   if ((dg.getFormatType()&4)==4 && LocalFindModule.isNumber(details.getColumn(detailsColumns[j])))
     try{
        cell.set("COLSPAN","2");
     }catch(Exception e){}
   row.add(cell);
 }
    detailGrid.add(row);
    row = HtmlRow.getRow();
    for (int j = 0; j < totdet; j++) {
      HtmlCell cell = HtmlCell.getCell(detailsColumns[j], details);
      dg.setProperties(cell, j);
      row.add(cell);
      // the second cell under the two-cell header of a numeric column
      if ((dg.getFormatType()&4)==4 && LocalFindModule.isNumber(details.getColumn(detailsColumns[j])))
        row.add(HtmlCell.getCell());
    }
    detailGrid.add(row);
    return detailGrid;
  }
  /**
   * Builds the same two-row table as the descriptor form of getDetailGrid, including the header
   * span and the extra blank cell under numeric columns when format bit 4 is set.
   */
  public static HtmlGrid getDetailMultiGrid(LocalFindModule lfm, DataSet details,
                                       DataGridDescriptor dg) throws Exception {
    HtmlGrid detailGrid = HtmlGrid.getGrid();
    detailGrid.set("border", "1");
    detailGrid.set("CELLPADDING", defaultCellPadding);
    detailGrid.set("CELLSPACING", "0");

    String[] detailsColumns = dg.getColumnNames();
    String[] detailsCaptions = dg.getColumnCaptions();

    HtmlRow row = HtmlRow.getRow();
    int totdet = detailsColumns.length;

HtmlProperties eFontProperties=dg.getEnteteFont();
TagPair tp=dg.getEnteteFormat();

for (int j = 0; j < totdet; j++) {
 HtmlCell cell = HtmlCell.getCell();
 String val=detailsCaptions[j];
 if (val.length()==0) val="&nbsp;";
    HtmlElement t;
    if (tp!=null){
      t=Text.getText(tp,val);
    }
    else
      t=Text.getText(HtmlElement.BOLD,val);
    if (eFontProperties!=null){
      HtmlFont f=HtmlFont.getHtmlFont();
      f.setProperties(eFontProperties);
      f.add(t);
      t=f;
    }
 cell.add(t);
 if ((dg.getFormatType()&4)==4 && LocalFindModule.isNumber(details.getColumn(detailsColumns[j])))
   try{
      cell.set("COLSPAN","2");
   }catch(Exception e){}
 row.add(cell);
}
detailGrid.add(row);
row = HtmlRow.getRow();
for (int j = 0; j < totdet; j++) {
 HtmlCell cell = HtmlCell.getCell(detailsColumns[j], details);
 dg.setProperties(cell, j);
 row.add(cell);
 if ((dg.getFormatType()&4)==4 && LocalFindModule.isNumber(details.getColumn(detailsColumns[j])))
   row.add(HtmlCell.getCell());
}
detailGrid.add(row);
return detailGrid;
}

  /**
   * Lays columns out as caption/value pairs, nbCols pairs per row, so each row holds 2 × nbCols
   * cells; nbCols must be nonzero or the division throws.
   */
  public static HtmlGrid getMasterGrid(DataSet master, String[] masterColumns,
                              String[] masterCaptions,int nbCols) throws Exception{
    HtmlObject ho=Text.getText("");
    HtmlGrid g=HtmlGrid.getGrid();

HtmlCell cell=HtmlCell.getCell();
HtmlGrid entete=HtmlGrid.getGrid();
entete=HtmlGrid.getGrid();
entete.set("border","0");
entete.set("CELLPADDING","1");
entete.set("CELLSPACING","2");

int totalColonnes=masterColumns.length;
// The row count is the ceiling of totalColonnes / nbCols: for 7 columns and nbCols 3, 7/3 = 2 and
// 2×3 ≠ 7, so one row is added, giving 3 rows.
int nbLignes=totalColonnes/nbCols;
nbLignes+=((nbLignes*nbCols==totalColonnes)?0:1);
int tot=0;

// continu turns false once tot passes the last column; the remaining slots in the final row are
// filled with empty cells, e.g. two empty pairs in the 7-by-3 case.
boolean continu=(totalColonnes>0);

int j=0;
for (int i=0; i<nbLignes;i++){
  HtmlRow row=HtmlRow.getRow();
  for (j=0;j<nbCols;j++){
    cell=HtmlCell.getCell();
    if (continu)
      cell.add(Text.getText(HtmlElement.BOLD,masterCaptions[tot]));
    else
      cell.add("");
    row.add(cell);

    cell=HtmlCell.getCell();
    if (continu)
      cell.add(new HtmlColumn(master,masterColumns[tot]));
    else
      cell.add("");
    row.add(cell);
    if (++tot==totalColonnes) continu=false;
  }
  entete.add(row);
}
// Only the entete grid, with border 0 and its own padding and spacing, is returned.
return entete;
  }

  /**
   * Same pair layout as the array version, with the columns, captions and pairs per row taken from
   * the descriptor; descriptor properties are applied to each value cell using the column's
   * overall index tot.
   */
  public static HtmlGrid getMasterGrid(DataSet master,DataGridDescriptor dg) throws Exception{
    String[] masterColumns = dg.getColumnNames();
    String[] masterCaptions = dg.getColumnCaptions();
    int nbCols =dg.getNbCols();
    HtmlObject ho=Text.getText("");
    HtmlGrid g=HtmlGrid.getGrid();

HtmlCell cell=HtmlCell.getCell();
HtmlGrid entete=HtmlGrid.getGrid();
entete=HtmlGrid.getGrid();
entete.set("border","0");
entete.set("CELLPADDING","1");
entete.set("CELLSPACING","2");

int totalColonnes=masterColumns.length;
int nbLignes=totalColonnes/nbCols;
nbLignes+=((nbLignes*nbCols==totalColonnes)?0:1);
int tot=0;

boolean continu=(totalColonnes>0);

int j=0;
for (int i=0; i<nbLignes;i++){
  HtmlRow row=HtmlRow.getRow();
  for (j=0;j<nbCols;j++){
    cell=HtmlCell.getCell();
    if (continu)
      cell.add(Text.getText(HtmlElement.BOLD,masterCaptions[tot]));
    else
      cell.add("");
    row.add(cell);

    cell=HtmlCell.getCell();
    if (continu){
      cell.add(new HtmlColumn(master, masterColumns[tot]));
      dg.setProperties(cell,tot);
    }
    else
      cell.add("");
    row.add(cell);
    if (++tot==totalColonnes) continu=false;
  }
  entete.add(row);
}
return entete;
  }
  public String getBeginTag() {
    // With no properties the tag is bare; otherwise the attributes are written between the TABLE
    // prefix and the closing bracket.
    if (hp==null) return "<TABLE>";
    StringBuffer bf=new StringBuffer();
    bf.append(TABLE);
    hp.toString(bf);
    bf.append('>');
    return bf.toString();
  }
  public String getEndTag() {
    return END_TABLE;
  }
  public void set(int row, int column, String value){
    set( row,  column, Text.getText(value));
  }
  /**
   * Replaces the cell at column in the row at index row with a new cell wrapping value; the
   * element at that index must be an HtmlRow or the cast throws.
   */
  public void set(int row, int column, HtmlObject value){
    HtmlCell cell=HtmlCell.getCell();
    cell.add(value);
    HtmlRow hrow=(HtmlRow) get(row);
    hrow.set(column,cell);
  }

  public final static String TABLE = "<TABLE ";
  public final static String FTABLE = "<TABLE>";
  public final static String END_TABLE = "</TABLE>";
  public final static String CELLSPACING = "CELLSPACING";
  public final static String CELLPADDING = "CELLPADDING";
  public final static String BORDER = "BORDER";
  /**
   * These factories return an HtmlDataGrid built from a dataset name or a DataSet together with
   * token1.
   */
  public static HtmlGrid getGrid(String currentDataSet,String token1) throws Exception{
    return new HtmlDataGrid((LocalFindModule) FindModuleProvider.getFindModule(),currentDataSet,token1);
  }
  public static HtmlGrid getGrid(LocalFindModule lfm,String currentDataSet,String token1) throws Exception{
    return new HtmlDataGrid(lfm,currentDataSet,token1);
  }

  public static HtmlGrid getGrid(LocalFindModule lfm,DataSet currentDataSet,String token1) throws Exception{
    return new HtmlDataGrid(lfm,currentDataSet,token1);
  }

  public static HtmlGrid getGrid() {
    return new HtmlGrid();
  }

  /**
   * Called from the constructor, so every HtmlGrid starts with border 1, the current default
   * padding and zero spacing.
   */
  public void initParams(){
    set("border","1");
    set("CELLPADDING",defaultCellPadding);
    set("CELLSPACING","0");
  }

  public static HtmlGrid getGrid(HtmlGridIterator it){
    return getGrid((LocalFindModule) FindModuleProvider.getFindModule(), it);
  }
  /**
   * Header cells come from the iterator's captions, while each data row holds getColumnCount cells
   * taken from the iterator.
   */
  public static HtmlGrid getGrid(LocalFindModule lfm, HtmlGridIterator it){
    HtmlGrid g = new HtmlGrid();
    g.initParams();
    int nbColumns=it.getColumnCount();
    HtmlRow row	=HtmlRow.getRow();
    HtmlObject[] entetes=it.getColumnsCaption();
    for (int i=0;i<entetes.length;i++){
      HtmlCell cell=HtmlCell.getCell();
      String colname=it.getOriginalColumnName(i);
      // When a ratio manager is active, numeric columns get a caption spanning two columns; this
      // needs the iterator to also be DataSetAware, and any failure, including a failed cast,
      // leaves the single span.
      if (it.getRatioManager()!=null){
        try{
          DataSetAware da=(DataSetAware) it;
          DataSet ds=da.getDataSet();
          if (LocalFindModule.isNumber(ds.getColumn(colname))){
             cell.set("COLSPAN","2");
          }
        }catch(Exception e){}
      }
      cell.add(entetes[i]);
      row.add(cell);
    }
    g.add(row);
    // The do-while emits the iterator's current row before calling next(), so at least one data
    // row is always written and the iterator must already sit on its first row.
    do{
      row	=HtmlRow.getRow();
      for (int i=0; i<nbColumns;i++){
        row.add(it.getColumn(i));
      }
      g.add(row);
    }while(it.next());
    return g;
  }
  static HtmlObject[] getEntete(HtmlGridIterator it){
    return it.getColumnsCaption();
  }
  /**
   * Produces the same header and data rows as getGrid, but collected under an empty Text rather
   * than an HtmlGrid, so no grid attributes come with them.
   */
  public static HtmlElement getGridCode(HtmlGridIterator it){
    Text g = Text.getText("");
    int nbColumns=it.getColumnCount();
    HtmlRow row = HtmlRow.getRow();
    HtmlObject[] entetes = getEntete(it);
    for (int i = 0; i < entetes.length; i++) {
      HtmlCell cell = HtmlCell.getCell();
      cell.add(entetes[i]);
      row.add(cell);
    }
    g.add(row);
    do {
      row = HtmlRow.getRow();
      for (int i = 0; i < nbColumns; i++) {
        row.add(it.getColumn(i));
      }
      g.add(row);
    }
    while (it.next());
    return g;
  }
  /**
   * cols picks and orders iterator column indices for both captions and values, e.g. {2, 0} shows
   * column 2 and then column 0.
   */
  public static HtmlElement getGrid(HtmlGridIterator it, int[] cols){
    HtmlGrid g = new HtmlGrid();
    g.initParams();
    int nbColumns=cols.length;
    HtmlRow row	=HtmlRow.getRow();
    HtmlObject[] entetes = getEntete(it);
    for (int i = 0; i < cols.length; i++) {
      HtmlCell cell = HtmlCell.getCell();
      cell.add(entetes[cols[i]]);
      row.add(cell);
    }
    g.add(row);
    do{
      row	=HtmlRow.getRow();
      for (int i=0; i<nbColumns;i++){
        row.add(it.getColumn(cols[i]));
      }
      g.add(row);
    }while(it.next());
    return g;
  }
  /**
   * Column-selecting counterpart of getGridCode, returning the rows under a Text instead of a
   * grid.
   */
  public static HtmlElement getGridCode(HtmlGridIterator it, int[] cols){
    Text g = Text.getText("");
    int nbColumns = cols.length;
    HtmlRow row = HtmlRow.getRow();
    HtmlObject[] entetes = getEntete(it);
    for (int i = 0; i < cols.length; i++) {
      HtmlCell cell = HtmlCell.getCell();
      cell.add(entetes[cols[i]]);
      row.add(cell);
    }
    g.add(row);
    do {
      row = HtmlRow.getRow();
      for (int i = 0; i < nbColumns; i++) {
        row.add(it.getColumn(cols[i]));
      }
      g.add(row);
    } while (it.next());
    return g;

  }
}
