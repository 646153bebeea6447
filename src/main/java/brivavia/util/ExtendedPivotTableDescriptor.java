package brivavia.util;

import java.awt.event.ActionEvent;

/*
 * cet objet explicite les champs tables à utiliser
 * */
public class ExtendedPivotTableDescriptor
{
    /**
     * The ligne, column and row categories each name a category whose nomenclature describes the
     * intermediate, child and last column of one axis.
     */
    private int ligneCategory;// categorie type DoitCategory,qui contient les nomenclatures de colonne intermédiaire,fils,et derniere colonne
    private int columnCategory;// categorie type DoitCategory,qui contient les nomenclatures de colonne intermédiaire,fils,et derniere colonne
    private int rowCategory;// idem;
    /**
     * The column query selects the level 2 entries that form the pivot columns. The row query
     * selects the level 1 entries that form the rows.
     */
    private String columnQueryString;// requete de selection des  lignes intermédiaires (niveau  2)
    private String rowQueryString;// requete de selection des  lignes intermédiaires (niveau  1)
    /**
     * rowDimension and columnDimension list the dimension fields of the level 1 row query and the
     * level 2 column query.
     */
    private String[] rowDimension;// dimension des lignes de la requete de selection (niveau 1 =  lignes)
    private String[] columnDimension;// dimension de la requete de selection (nivau  2 = colonne)

    /**
     * rowIndiceColumn and columnIndiceColumn hold column names kept as plain strings; fieldToShow
     * names the field placed in the cells.
     */
    private String rowIndiceColumn;

    private String columnIndiceColumn;
    private String fieldToShow;
    /**
     * The two flags say whether a total is added along the rows and along the columns.
     */
    private boolean includeRowTotal;
    private boolean includeColumnTotal;
    /**
     * dataSetCategory is the category that identifies the dataset the pivot table is built on.
     */
    private int dataSetCategory;// categorie servant à identifier le dataset
    public ExtendedPivotTableDescriptor()
    {
    }

    /**
     * Empty handler with no effect on the descriptor.
     */
    public void okPerformed(ActionEvent e)
    {
    }
   public int getLigneCategory(){
       return ligneCategory;
   }
   public void setLigneCategory(int ligneCategory){
       this.ligneCategory = ligneCategory;
   }

   public int getColumnCategory(){
       return columnCategory;
   }
   public void setColumnCategory(int columnCategory){
       this.columnCategory = columnCategory;
   }
   public int getRowCategory(){
       return rowCategory;
   }
   public void setRowCategory(int rowCategory){
       this.rowCategory = rowCategory;
   }

  public String getColumnQueryString(){
      return columnQueryString;
  }
  public void setColumnQueryString(String columnQueryString){
      this.columnQueryString = columnQueryString;
  }

  public String getRowQueryString(){
      return rowQueryString;
  }
  public void setRowQueryString(String rowQueryString){
      this.rowQueryString = rowQueryString;
  }

  public String[] getRowDimension(){
      return rowDimension;
  }
  public void setRowDimension(String[] rowDimension){
      this.rowDimension = rowDimension;
  }

  public String[] getColumnDimension(){
      return columnDimension;
  }
  public void setColumnDimension(String[] columnDimension){
      this.columnDimension = columnDimension;
  }
  public String getRowIndiceColumn(){
      return rowIndiceColumn;
  }
  public void setRowIndiceColumn(String rowIndiceColumn){
      this.rowIndiceColumn = rowIndiceColumn;
  }
  public String getColumnIndiceColumn(){
      return columnIndiceColumn;
  }
  public void setColumnIndiceColumn(String columnIndiceColumn){
      this.columnIndiceColumn = columnIndiceColumn;
  }

  public String getFieldToShow(){
      return fieldToShow;
  }
  public void setFieldToShow(String fieldToShow){
      this.fieldToShow = fieldToShow;
  }

  public boolean isIncludeRowTotal(){
      return includeRowTotal;
  }
  public void setIncludeRowTotal(boolean includeRowTotal){
      this.includeRowTotal = includeRowTotal;
  }
  public boolean isIncludeColumnTotal(){
      return includeColumnTotal;
  }
  public void setIncludeColumnTotal(boolean includeColumnTotal){
      this.includeColumnTotal = includeColumnTotal;
  }
   public int getDataSetCategory(){
       return dataSetCategory;
   }
   public void setDataSetCategory(int dataSetCategory){
       this.dataSetCategory = dataSetCategory;
   }


}
