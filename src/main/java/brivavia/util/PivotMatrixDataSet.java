/*
 * Turns a flat DataSet into a cross-tab QueryDataSet. The distinct values of one column-dimension
 * column become output columns, each distinct line key built from the line-index columns becomes
 * an output row, and each cell holds one shown value or several. getPivotMatrix and
 * lastGetPivotMatrix make two passes over the source: the first registers every line key and
 * column key in two HashVect tables, and the second clones the column table per line and fills its
 * cells. The filled lines are then copied into a new data set, with optional per-line totals, a
 * totals row and a numbering column. buildMatrix instead pre-inserts rows from given key lists and
 * places values by row lookup, and its query-driven overload fetches those lists through
 * getKeyValues. expandDataSet flattens MatrixCellColumn cells into one scalar column per shown
 * value.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.text.VariantFormatter;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MatrixCell;
import brivavia.search.MatrixCellColumn;
import brivavia.search.MatrixCellFormatter;
import brivavia.web.HtmlCell;
import brivavia.web.HtmlColumn;
import brivavia.web.HtmlRow;
import brivavia.web.Text;

/**
 * Cette classe permet de fabriquer un tableau croisé dans lequel on transpose une dimension stockée en ligne pour la présenter en colonne, par exemple les agences présentées en ligne deviennent les colonnes et vice versa.
 * <BR>
 * La matrice est fabriquée en utilisant des HashVect (vecteurs associatifs): un pour les lignes et un pour les colonnes.
 * Chaque cellule de la matrice est repérée par [ligneIndex][colonneIndex] où colonneIndex correspond à l'index de la table de hash des colonnes
 * et ligneIndex est une clef associative construite à partir des valeurs des colonnes d'indice de ligne.
 * Un premier passage sur les données charge les index de lignes et de colonnes, un second passage remplit les cellules
 * (une valeur DOUBLE si une seule colonne est affichée, une MatrixCell sinon). Les cumuls par colonne sont faits avec des CompteurEntier
 * au cours du remplissage, et les lignes sont obtenues en clonant la ligne des colonnes initialisée à zéro.
 */
public class PivotMatrixDataSet extends QueryDataSet {

  /**
   * Module of this instance; buildMatrix reads the caption of its "_total_" column from it. The
   * static pivot methods use the module passed to them instead.
   */
  LocalFindModule lfm;

  public PivotMatrixDataSet(LocalFindModule fm) {
    lfm = fm;
  }
  /**
   * Casts whatever FindModuleProvider returns to LocalFindModule, so the cast fails at
   * construction if the provider holds another kind of module.
   */
  public PivotMatrixDataSet() {
    this((LocalFindModule) FindModuleProvider.getFindModule());
  }
  /**
   * Reads colName on every row, starting from the first, into an array sized by getRowCount, so
   * entry i is row i. Only STRING and INT columns are read: for any other type the entries stay
   * null. The do-while reads the current row before calling next().
   */
  public String [] getKeyValues(DataSet ds,String colName) {

    if(!ds.isOpen()) ds.open();
    ds.first();
    String [] valeurs=new String[ds.getRowCount()];
    int i=0;
    // Data set events are switched off for the scan and switched back on before returning, so the
    // cursor moves are not broadcast row by row.
    ds.enableDataSetEvents(false);
    if ((ds.getColumn(colName).getDataType()==Variant.STRING)) {
      do valeurs[i++]=ds.getString(colName); while(ds.next());
    }
    // Separate test from the STRING one; a column has a single data type, so at most one of the
    // two loops runs.
    if ((ds.getColumn(colName).getDataType()==Variant.INT)) {
      do valeurs[i++]=Integer.toString(ds.getInt(colName)); while(ds.next());
    }
    ds.enableDataSetEvents(true);
    return valeurs;
  }

   /**
    * Same pivot with no numbering column; the overload chain ends in getPivotMatrix with
    * createMarqueColumn false.
    */
   public static DataSet getPivotMatrix(DataSet ds,String[] lineIndiceColumn,String columnIndiceColumn,String[] showColumns,boolean ligneTotal,boolean colonneTotal,LocalFindModule lfm) throws Exception {
     return getPivotMatrix(ds,lineIndiceColumn,columnIndiceColumn,showColumns,ligneTotal,colonneTotal,lfm,null);

   }
   
   /**
    * Copies src into dest, replacing each MatrixCellColumn by one column per sub-column named
    * "<column>-<sub>", with caption "<caption> <sub>". For example, column PARIS with sub-columns
    * {CA, QTE} becomes PARIS-CA and PARIS-QTE. Other columns are copied with the same name,
    * caption, type and mask. dest must not be open yet, because columns are added to it before
    * open().
    */
   public static void expandDataSet(DataSet base,DataSet src,QueryDataSet dest) {
     // Positioned on the first row because the type of each generated column is taken from the
     // MatrixCell value held in that row.
     src.first();
     List<String> ncols=new ArrayList<String>();
     List<String> mccols=new ArrayList<String>();
     for(int i=0;i<src.getColumnCount();i++) {
        Column col=src.getColumn(i);
        if(col instanceof MatrixCellColumn) {
          mccols.add(col.getColumnName());
          MatrixCellColumn mcc=(MatrixCellColumn)col;
          MatrixCell mc=(MatrixCell)src.getObject(i);
          String [] cols=mcc.getCols();
          Variant [] values=mc.getValues();
          for(int j=0;j<cols.length;j++) {
              Column tcol=new Column(col.getColumnName()+"-"+cols[j],col.getCaption()+" "+cols[j],values[j].getType());
              // The display mask comes from base, the unpivoted set, whose column of the same
              // sub-column name holds the original values.
              tcol.setDisplayMask(base.getColumn(cols[j]).getDisplayMask());
              dest.addColumn(tcol);
          }
        } else {
          Column tcol=new Column(col.getColumnName(),col.getCaption(),col.getDataType());
          tcol.setDisplayMask(col.getDisplayMask());
          dest.addColumn(tcol);
          ncols.add(col.getColumnName());
        }
     }
     // Name lists are turned into arrays for copyTo; the plain columns keep the same names in src
     // and dest.
     String [] sncols=ncols.toArray(new String[0]);
     String [] smccols=mccols.toArray(new String[0]);
     dest.open();
     // One dest row per src row: the plain columns are copied by name, then each MatrixCell value
     // is spread over its generated columns.
     do {
       dest.insertRow(false);
       QueryDataSet.copyTo(sncols,src,sncols,dest);
       for(int i=0;i<smccols.length;i++) {
		      String mccName=smccols[i];
		      MatrixCellColumn mcc=(MatrixCellColumn)src.getColumn(mccName);
		      MatrixCell mc=(MatrixCell)src.getObject(mccName);
		      String [] cols=mcc.getCols();
		      Variant [] values=mc.getValues();
		       for(int j=0;j<cols.length;j++) {
		               String coln=mccName+"-"+cols[j];
		               // Each Variant is cloned, so dest does not keep the instances held inside
		               // src's MatrixCell objects.
		               dest.setVariant(coln,(Variant)values[j].clone());
		       }
       }
       dest.post();
       
     } while(src.next());
   }
   /**
    * Sentinel key and column name used for a column-dimension value that estVide reports as blank,
    * so such rows still get a column. Legends turn it back into an empty caption.
    */
   static String EMPTY_COL="v-ide--";
   /**
    * Forwards to the nine-argument getPivotMatrix without a marque column.
    */
   public static DataSet getPivotMatrix(DataSet ds, String[] lineIndiceColumn,
                                 String columnIndiceColumn, String[] showColumns,
                                 boolean ligneTotal, boolean colonneTotal,
                                 LocalFindModule lfm,String numeroColumn) throws Exception {
       return   getPivotMatrix( ds,  lineIndiceColumn,
                                columnIndiceColumn,  showColumns,
                                ligneTotal,  colonneTotal,
                                 lfm, numeroColumn,false); 
   }

  /**
   * Same two-pass pivot as getPivotMatrix. The difference is in the line-label cells of each
   * output row: they receive the text of lhcols[i].getBeginTag() rather than the source values,
   * and they are written with setString.
   */
  public static DataSet lastGetPivotMatrix(DataSet ds,
                                          String[] lineIndiceColumn,
                                          String columnIndiceColumn,
                                          String[] showColumns,
                                          boolean ligneTotal,
                                          boolean colonneTotal,
                                          LocalFindModule lfm,
                                          String numeroColumn, boolean createMarqueColumn) throws
          Exception {
      // Opens the source and disables its events for both passes; the events are turned back on
      // only after the second pass.
      ds.open();

      HashVect lignes = new HashVect();
      HashVect colonnes = new HashVect();
      ds.enableDataSetEvents(false);
      ds.first();
    Variant vtemp = new Variant();

    //Recherche des columns de presentation:
    Column[] cols = new Column[showColumns.length];
    // One shown column makes every cell a Double; several make every cell a MatrixCell holding one
    // value per shown column.
    boolean unicols =cols.length==1;

      VariantFormatter[] formatteursValeurs=new VariantFormatter[showColumns.length];
      for (int i = 0; i < cols.length; i++) {
          cols[i] = ds.getColumn(showColumns[i]);
          formatteursValeurs[i]=cols[i].getFormatter();
      }

      HtmlColumn[] hcols = new HtmlColumn[cols.length];
    for (int i = 0; i < cols.length; i++) {
      hcols[i] = new HtmlColumn(ds, cols[i]);
    }

    Column[] lcols = new Column[lineIndiceColumn.length];
      VariantFormatter[] formatteursLignes = new VariantFormatter[lineIndiceColumn.length];
      for (int i = 0; i < lcols.length; i++) {
          lcols[i] = ds.getColumn(lineIndiceColumn[i]);
          formatteursLignes[i]=lcols[i].getFormatter();
    }

    HtmlColumn[] lhcols = new HtmlColumn[lcols.length];
    for (int i = 0; i < lcols.length; i++) {
      lhcols[i] = new HtmlColumn(ds, lcols[i]);
    }


    //Calcul des totaux par colonnes quelque soit le nombre de colonnes:
    CompteurEntier ce = new CompteurEntier();
    // Per-column accumulators keyed by the string form of the column's position inside a line (for
    // example "2" when there are two line-index columns). The keys are filled only in the unicols
    // paths and in the colonneTotal MatrixCell path.
    Hashtable totauxlignes = new Hashtable();
    // Marker stored for every line key in the first pass; the second pass compares by identity to
    // know that a line has not been built yet.
    HashVect nullHashvect = new HashVect();

    Column col = null;
    boolean stringType = ds.getColumn(lineIndiceColumn[0]).getDataType() ==
                         Variant.STRING;
    StringBuffer legendeLignes = new StringBuffer();
    // The loop bound is 1, so only the first line-index caption goes into the header text.
    for (int i = 0; i < 1; i++) {
      legendeLignes.append(",").append(ds.getColumn(lineIndiceColumn[i]).
                                       getCaption());
    }
    String enteteLegendesLignes = legendeLignes.toString().substring(1);

    // The first positions of colonnes are the line-index columns themselves, keyed by name. Every
    // line cloned from colonnes therefore holds its labels at positions 0..n-1 and its values
    // after them.
    colonnes.put(lineIndiceColumn[0],
                 enteteLegendesLignes + "/" +
                 ds.getColumn(columnIndiceColumn).getCaption(), false);
    for (int i = 1; i < lineIndiceColumn.length; i++) {
      colonnes.put(lineIndiceColumn[i],
                   ds.getColumn(lineIndiceColumn[i]).getCaption(), false);

    }

    String temp = "";
    String valc = "";
    Text.getText("");

    Variant[] zeros = new Variant[cols.length];
    for (int i = 0; i < cols.length; i++) {
        Variant vtemp1 = new Variant(Variant.DOUBLE);
        vtemp1.setDouble(0.0);
        zeros[i]=vtemp1;
    }
    MatrixCell emptyCell=new MatrixCell(zeros,formatteursValeurs);
    Double zero=new Double(0.0D);

    //First pass to find all elements col x row forming the matrice
    do {
      //Calcul for lineKeys:
      legendeLignes = new StringBuffer();
      for (int i = 0; i < lineIndiceColumn.length; i++) {
          Column colt = ds.getColumn(lineIndiceColumn[i]);
          Variant vic=new Variant(colt.getDataType());
          ds.getVariant(colt.getColumnName(), vic);
          legendeLignes.append(colt.getFormatter().format(vic));
      }
      String lineKey = legendeLignes.toString();
      // A key that formats to the text "null" is treated as the empty key. The formatted values
      // are concatenated with no separator: ("75","001") gives "75001".
      if(lineKey!=null && lineKey.compareTo("null")!=0) lineKey=lineKey.trim(); else lineKey="";
      // Only registers the key in the first pass; the real line replaces the marker in the second
      // pass, where put is called with true.
      lignes.put(lineKey, nullHashvect, false);
      //Calcul for colKey:
      String columnKey = ds.getString(columnIndiceColumn);
      if(columnKey==null) columnKey=""; else columnKey=columnKey.trim();
        // A blank column value gets the EMPTY_COL key and is also echoed to standard output.
        if(lfm.estVide(columnKey)) { System.out.println("colkey vide "+columnKey); columnKey=EMPTY_COL; }

      
      // The value registered with each column key is the initial cell content that clone() copies
      // into every line.
      if(unicols) colonnes.put(columnKey, zero, false);
      else  colonnes.put(columnKey, emptyCell, false);

  } while (ds.next());

   // Rewinds for the second pass, which must see the same rows to find the keys registered above.
   ds.first();

   HashVect currentLine = null;

   // Initial "previous key", chosen not to match a real key, so the first row always triggers the
   // lookup.
   String tl = "-e-+:a";
   HtmlRow hr = HtmlRow.getRow();
   HtmlCell fcell= HtmlCell.getCell();
   fcell.add(ds.getColumn(lineIndiceColumn[0]).getCaption() + "/" + ds.getColumn(columnIndiceColumn).getCaption());
   hr.add(fcell);

   // Caption per colonnes position. Slot 0 combines the first line-index caption and the
   // column-dimension caption, for example "Agence/Mois".
   String [] legendes=new String[colonnes.size()+1];
   legendes[0]= ds.getColumn(lineIndiceColumn[0]).getCaption() + "/" + ds.getColumn(columnIndiceColumn).getCaption();
   for(int i=1;i<lineIndiceColumn.length;i++) {
       legendes[i]=ds.getColumn(lineIndiceColumn[i]).getCaption();
   }
   // Value columns are captioned with their own key; EMPTY_COL is shown as an empty caption.
   for(int i=lineIndiceColumn.length;i<colonnes.size();i++) {
       legendes[i]=(String)colonnes.getKey(i);
       if(legendes[i].equals(EMPTY_COL)) legendes[i]="";
   }


   //Construction du QueryDataSet contenant les valeurs:
   QueryDataSet matrice = new QueryDataSet();
   // When a numbering column is requested it is added first, so every positional write below adds
   // incnum to skip it.
   int incnum=0;
   if(numeroColumn!=null) {
      incnum=1;
      matrice.addColumn(new Column(numeroColumn,lfm.getDefaultResourceValue(numeroColumn),Variant.INT));
    }

    for (int i = 0; i < lineIndiceColumn.length; i++) {
         System.out.println(" nom de colonne "+colonnes.getKey(i).toString()+" "+legendes[i]);
         // Line-label columns keep the source column's name and data type.
         Column colu = new Column((String)colonnes.getKey(i),legendes[i],
                                     ds.getColumn(lineIndiceColumn[i]).getDataType());
         matrice.addColumn(colu);
    }

    int finindiceligne = lineIndiceColumn.length+incnum;

    // Single shown value: one DOUBLE column per column key, all using the mask of the first shown
    // column.
    if(unicols) {
      for (int i = lineIndiceColumn.length; i < colonnes.size(); i++) {
           String	nc =colonnes.getKey(i).toString();
          if(lfm.estVide(nc)) nc=EMPTY_COL;
          System.out.println(" nom de colonne "+nc+" "+legendes[i]);
          col = new Column(nc,legendes[i], Variant.DOUBLE);
          matrice.addColumn(col);
          col.setSqlType(Types.DOUBLE);
          col.setDisplayMask(ds.getColumn(showColumns[0]).getDisplayMask());
        }

      // Row-total column, named "_total_" and captioned from the "totaux" resource, added after
      // all value columns.
      if (colonneTotal) {
        col = new Column("_total_",lfm.getDefaultResourceValue("totaux"), Variant.DOUBLE);
        col.setSqlType(Types.DOUBLE);
        matrice.addColumn(col);
        col.setSqlType(Types.DOUBLE);
        col.setDisplayMask(ds.getColumn(showColumns[0]).getDisplayMask());
      }
    } else {
    // Several shown values: one OBJECT column per key, holding MatrixCell values drawn with
    // MatrixCellFormatter.
    for (int i = lineIndiceColumn.length; i < colonnes.size(); i++) {
        String	nc =colonnes.getKey(i).toString();
       if(lfm.estVide(nc)) nc=EMPTY_COL;
       System.out.println(" nom de colonne "+nc+" "+legendes[i]);
       col = new MatrixCellColumn(nc,legendes[i], Variant.OBJECT, showColumns);
       matrice.addColumn(col);
         col.setDisplayMask(ds.getColumn(showColumns[0]).getDisplayMask());
         col.setFormatter(new MatrixCellFormatter());

     }

    if (colonneTotal) {
      col = new MatrixCellColumn("_total_",lfm.getDefaultResourceValue("totaux"), Variant.OBJECT, showColumns);

       matrice.addColumn(col);
       col.setDisplayMask(ds.getColumn(showColumns[0]).getDisplayMask());
       col.setFormatter(new MatrixCellFormatter());
     }
  }
  // The marque column comes after the total column, is marked as row id, and a
  // MarqueurFilterRowListener is registered on the result through the module.
  if(createMarqueColumn) {
    Column colm = lfm.createMarqueColumn();
    matrice.addColumn(colm);
    colm.setRowId(true);
    lfm.addRowFilterListener(matrice,new MarqueurFilterRowListener());
    }
  legendeLignes = new StringBuffer();
  ColScope cs = new ColScope();
  Variant vic =new Variant();
  do { //deuxieme passage sur les donnees:
     legendeLignes.setLength(0);
     for (int i = 0; i < lineIndiceColumn.length; i++) {
         Column colt = ds.getColumn(lineIndiceColumn[i]);
         vic=new Variant(colt.getDataType());
         ds.getVariant(colt.getColumnName(), vic);
         legendeLignes.append(colt.getFormatter().format(vic));
     }
     temp = legendeLignes.toString();
     if(temp!=null && temp.compareTo("null")!=0) temp=temp.trim(); else temp="";
     // The HashVect lookup runs only when the key differs from the previous row's key; consecutive
     // rows with the same key reuse currentLine.
     if (temp.compareTo(tl) != 0) {
         tl = temp;
         currentLine = (HashVect) lignes.get(temp);
         // First source row of this line: the column table is cloned with zero or emptyCell in
         // every position, replaces the marker in lignes, and has its label positions set.
         if (currentLine == nullHashvect || currentLine == null) {
           if(unicols) currentLine = (HashVect)colonnes.clone(zero); else
           currentLine = (HashVect) colonnes.clone(emptyCell);
           lignes.put(temp, currentLine, true);
           for (int i = 0; i < lineIndiceColumn.length; i++) {
               // The HTML begin tag of the line column is stored instead of the row's value; the
               // copy loop later writes its toString().
               String valLigne = lhcols[i].getBeginTag();
               currentLine.setValueQuick(lineIndiceColumn[i], valLigne);
           }
         }
     }
     // Same trimming and EMPTY_COL mapping as the first pass, so the column key matches one
     // registered there.
     valc=ds.getString(columnIndiceColumn);
       if(valc==null) valc=""; else valc=valc.trim();
       if(lfm.estVide(valc)) valc=EMPTY_COL;
       dbu.print(currentLine);
       // The cell is set, not added to, so a later source row with the same line and column key
       // replaces the earlier value. The value comes from ColScope.getValue for the single shown
       // column.
       if(unicols) {
         currentLine.setValueQuick(valc, new Double(cs.getValue(ds,cols[0].getColumnName())));
       }
       else {
       currentLine.setValueQuick(valc, new MatrixCell(cols,ds,formatteursValeurs));
     }
   } while (ds.next());
    ds.enableDataSetEvents(true);

  // Opened only after every column, including the marque column, has been added.
  matrice.open();


  double todouble=0.0;
  // Output rows follow the positional order of lignes; each iteration inserts, fills and posts one
  // row.
  for(int i = 0; i < lignes.size(); i++) {
      HashVect th = (HashVect)lignes.get(i);
      matrice.insertRow(false);
      for(int j = 0; j < lineIndiceColumn.length; j++) {
         matrice.setString(j+incnum, th.get(j).toString());
      }
      // Without a row total, only the single-value path feeds totauxlignes. In the MatrixCell path
      // it stays empty, so no totals row is added later, even when ligneTotal is set.
      if(!colonneTotal) {
       if(unicols) {
          for(int j = lineIndiceColumn.length; j < th.size(); j++) {
              double valdouble =(Double)th.get(j);
            matrice.setDouble(j+incnum, valdouble);
            ce = (CompteurEntier) totauxlignes.get(j + "");
            if (ce == null) {
              ce = new CompteurEntier();
               totauxlignes.put(j + "", ce);
            }
            ce.incNombre(valdouble);
          }
        } else {
          for(int j = lineIndiceColumn.length; j < th.size(); j++) {
            matrice.setObject(j+incnum, th.get(j));
          }
       }
     } else {
       // Running row total as a MatrixCell, built from the source's current row and then zeroed
       // for every shown column.
       MatrixCell tocel=new MatrixCell(cols,ds,formatteursValeurs);
       for(int j=0;j<cols.length;j++) tocel.setDouble(j,0.0D);
       double valtotligne=0.0D;
       todouble=0.0D;
      if(unicols) {
        for(int j = lineIndiceColumn.length; j < th.size(); j++) {
            double dt =(Double)th.get(j);
            matrice.setDouble(j+incnum, dt);
            todouble += dt;

            ce = (CompteurEntier) totauxlignes.get(j + "");
            if (ce == null) {
              ce = new CompteurEntier();
              totauxlignes.put(j + "", ce);

            }
            ce.incNombre(dt);
          }
          matrice.setDouble("_total_", todouble);
      } else {
        for(int j = lineIndiceColumn.length; j < th.size(); j++) {
            // Each cell is added into tocel (row total) and into the per-column accumulator mac.
            // mac is created and zeroed the first time position j is seen and is kept in the
            // CompteurEntier as its valeur.
            MatrixCell mc= (MatrixCell) th.get(j);
            matrice.setObject(j+incnum, mc);

            ce = (CompteurEntier) totauxlignes.get(j + "");
            MatrixCell mac=null;
            if (ce == null) {
              ce = new CompteurEntier();
              totauxlignes.put(j + "", ce);
              mac=new MatrixCell(cols,ds,formatteursValeurs);
              ce.setValeur(mac);
              for(int k=0;k<cols.length;k++)mac.setDouble(k,0.0D);
            }  else {
              mac=(MatrixCell)ce.getValeur();
            }

            for(int k=0;k<cols.length;k++) {
                tocel.setDouble(k,mc.getDouble(k)+tocel.getDouble(k));
                mac.setDouble(k,mc.getDouble(k)+mac.getDouble(k));
            }

          }

          matrice.setObject("_total_", tocel
                  );
      }



   }
   matrice.post();
  }



    // Totals row, added only when accumulators exist. Accumulator key i is written at column
    // i+incnum, matching the j+incnum positions used for the data rows.
    if(ligneTotal && totauxlignes.size()!=0) {
      double tottot=0.0D;
      MatrixCell mac=null;
      // Grand total for the MatrixCell case, summed from every column accumulator.
      if(!unicols) {
        mac=new MatrixCell(cols,ds,formatteursValeurs);
        for(int k=0;k<cols.length;k++) mac.setDouble(k,0.0D);
      }
      matrice.insertRow(false);
      for(int i = 1; i < matrice.getColumnCount(); i++) {
          ce = (CompteurEntier) totauxlignes.get(i + "");
           if (ce != null) {
             if(unicols) {
               matrice.setDouble(i+incnum, ce.getNombre());
               tottot+=ce.getNombre();
             } else {
               matrice.setObject(i+incnum, ce.getValeur());
               MatrixCell mc=(MatrixCell) ce.getValeur();
               for(int k=0;k<cols.length;k++)
                   mac.setDouble(k,mc.getDouble(k)+mac.getDouble(k));

             }
           }
       }
       if(unicols) {
         if(colonneTotal) matrice.setDouble("_total_", tottot);
        } else {
       matrice.setObject("_total_", mac);
      }
    matrice.post();
   }
   // Numbers every row from 1, the totals row included, and marks the numbering column as row id.
   if(numeroColumn!=null) {
       matrice.getColumn(numeroColumn).setRowId(true);
       matrice.first();
       int num=1;
       do {
         matrice.setInt(numeroColumn,num++);
         matrice.post();
       } while(matrice.next());
   }
   // The result is returned positioned on its first row.
   matrice.first();
    return matrice;
  }



   /**
    * Main pivot. Line labels are copied as the source Variants, so the label columns keep their
    * source types and values. Worked case: source rows (A, Jan, 5) and (A, Feb, 3) with one shown
    * column give columns [line, Jan, Feb] and one row A = 5, 3. With colonneTotal its _total_ is
    * 8, and with ligneTotal a last row carries the per-column totals.
    */
   public static DataSet getPivotMatrix(DataSet ds,String[] lineIndiceColumn,String columnIndiceColumn,String[] showColumns,boolean ligneTotal,boolean colonneTotal,LocalFindModule lfm,String numeroColumn,boolean createMarqueColumn) throws Exception {
      ds.open();

       HashVect lignes=new HashVect();
       HashVect colonnes=new HashVect();
       ds.enableDataSetEvents(false);
       ds.first();
       Variant vtemp=new Variant();



     //Recherche des columns de presentation:
     Column [] cols=new Column[showColumns.length];
     // One shown column gives Double cells; several give MatrixCell cells with one value per shown
     // column.
     boolean unicols=cols.length==1;

     VariantFormatter [] formatteursValeurs=new VariantFormatter[showColumns.length];
     for(int i=0;i<cols.length;i++) {
                 cols[i]=ds.getColumn(showColumns[i]);
                 formatteursValeurs[i]=cols[i].getFormatter();
     }

     HtmlColumn [] hcols=new HtmlColumn[cols.length];
     for(int i=0;i<cols.length;i++) {
       hcols[i]=new HtmlColumn(ds,cols[i]);
     }

     Column [] lcols=new Column[lineIndiceColumn.length];
     VariantFormatter [] formatteursLignes=new VariantFormatter[lineIndiceColumn.length];
     for(int i=0;i<lcols.length;i++) {
                 lcols[i]=ds.getColumn(lineIndiceColumn[i]);
                 formatteursLignes[i]=lcols[i].getFormatter();
     }

     HtmlColumn [] lhcols=new HtmlColumn[lcols.length];
     for(int i=0;i<lcols.length;i++) {
       lhcols[i]=new HtmlColumn(ds,lcols[i]);
     }


     //Calcul des totaux par colonnes quelque soit le nombre de colonnes:
     CompteurEntier ce=new CompteurEntier();
     // Column accumulators keyed by the string of the in-line position j, which counts the
     // line-label positions too.
     Hashtable totauxlignes=new Hashtable();
     // Identity marker for lines registered in the first pass but not yet built in the second.
     HashVect nullHashvect=new HashVect();

     Column col=null;
     boolean stringType=ds.getColumn(lineIndiceColumn[0]).getDataType()==Variant.STRING;
     StringBuffer legendeLignes=new StringBuffer();
     for(int i=0;i<1;i++) {
         legendeLignes.append(",").append(ds.getColumn(lineIndiceColumn[i]).getCaption());
     }
     String enteteLegendesLignes=legendeLignes.toString().substring(1);


     // Line-index columns occupy the first positions of colonnes, so the cloned lines keep their
     // labels there and their values after them.
     colonnes.put(lineIndiceColumn[0],enteteLegendesLignes+"/"+ds.getColumn(columnIndiceColumn).getCaption(),false);
     for(int i=1;i<lineIndiceColumn.length;i++) {
         colonnes.put(lineIndiceColumn[i],ds.getColumn(lineIndiceColumn[i]).getCaption(),false);
     }


     String temp="";
     String valc="";
     Text.getText("");

     Variant[] zeros = new Variant[cols.length];

     for (int i = 0; i < cols.length; i++) {
         Variant vtemp1 = new Variant(Variant.DOUBLE);
         vtemp1.setDouble(0.0);
         zeros[i]=vtemp1;
     }
     MatrixCell emptyCell = new MatrixCell(zeros,formatteursValeurs);
     Double zero=new Double(0.0D);

     //First pass to find all elements col x row forming the matrice
     do {
       //Calcul for lineKeys:
        legendeLignes=new StringBuffer();
       for(int i=0;i<lineIndiceColumn.length;i++) {
           Column colt = ds.getColumn(lineIndiceColumn[i]);
           Variant vic=new Variant(colt.getDataType());
           ds.getVariant(colt.getColumnName(), vic);
           legendeLignes.append(colt.getFormatter().format(vic));
       }
       // Line key is the concatenation of the formatted line-index values, trimmed; the text
       // "null" becomes "".
       String lineKey=legendeLignes.toString();
       if(lineKey!=null && lineKey.compareTo("null")!=0) lineKey=lineKey.trim(); else lineKey="";
       // The first pass only registers the line key; the second pass puts the real line with
       // replace set to true.
       lignes.put(lineKey,nullHashvect,false);
       //Calcul for colKey:
       String columnKey=ds.getString(columnIndiceColumn);
       // A null column key is treated as empty. An empty key is stored under EMPTY_COL.
       if(columnKey==null) columnKey=""; else columnKey=columnKey.trim();
       // Blank column values are grouped under EMPTY_COL.
       if(lfm.estVide(columnKey)) { System.out.println("colkey vide "+columnKey); columnKey=EMPTY_COL; }
      
       // The registered value is the initial content of that column in each cloned line: zero for
       // single values, emptyCell otherwise.
       if(unicols) {
       colonnes.put(columnKey,zero,false);

       }
       else {
         colonnes.put(columnKey,emptyCell,false);

       }

     } while(ds.next());

   // Rewinds so the second pass revisits the same rows in the same order.
   ds.first();

       HashVect currentLine=null;

       String tl="-e-+:a";
       HtmlRow hr=HtmlRow.getRow();
       HtmlCell fcell=HtmlCell.getCell();
       fcell.add(ds.getColumn(lineIndiceColumn[0]).getCaption()+"/"+ds.getColumn(columnIndiceColumn).getCaption());
       hr.add(fcell);

       // Captions per column position: slot 0 joins the first line caption and the
       // column-dimension caption, and value columns use their key, with EMPTY_COL shown blank.
       String [] legendes=new String[colonnes.size()+1];
       legendes[0]= ds.getColumn(lineIndiceColumn[0]).getCaption()+"/"+ds.getColumn(columnIndiceColumn).getCaption();
       for(int i=1;i<lineIndiceColumn.length;i++) {
           legendes[i]=ds.getColumn(lineIndiceColumn[i]).getCaption();
       }
       for(int i=lineIndiceColumn.length;i<colonnes.size();i++) {
           legendes[i]=(String)colonnes.getKey(i);
           if(legendes[i].equals(EMPTY_COL)) legendes[i]="";
       }


      //Construction du QueryDataSet contenant les valeurs:
       QueryDataSet matrice=new QueryDataSet();
       // incnum shifts every positional write by one when a leading numbering column exists.
       int incnum=0;
       if(numeroColumn!=null) {
          incnum=1;
          matrice.addColumn(new Column(numeroColumn,lfm.getDefaultResourceValue(numeroColumn),Variant.INT));
        }

       // Line-label output columns keep the source name and data type, so the Variants copied
       // later fit them.
       for(int i=0;i<lineIndiceColumn.length;i++) {
             System.out.println(" nom de colonne "+colonnes.getKey(i).toString()+" "+legendes[i]);
             Column colu =new Column(
                 (String)colonnes.getKey(i),
                 legendes[i],
                 ds.getColumn(lineIndiceColumn[i]).getDataType());
             matrice.addColumn(colu);
       }

       int finindiceligne=lineIndiceColumn.length+incnum;

       // Single shown value: DOUBLE value columns with the first shown column's mask, plus an
       // optional "_total_" column captioned from "totaux".
       if(unicols) {
         for(int i=lineIndiceColumn.length;i<colonnes.size();i++) {
              String	nc =colonnes.getKey(i).toString();
             if(lfm.estVide(nc)) nc=EMPTY_COL;
             System.out.println(" nom de colonne "+nc+" "+legendes[i]);
             col=new Column(nc,legendes[i],Variant.DOUBLE);
             matrice.addColumn(col);
             col.setSqlType(Types.DOUBLE);
             col.setDisplayMask(ds.getColumn(showColumns[0]).getDisplayMask());
           }

         if(colonneTotal) {
           col=new Column("_total_",lfm.getDefaultResourceValue("totaux"),Variant.DOUBLE);
           col.setSqlType(Types.DOUBLE);
           matrice.addColumn(col);
           col.setSqlType(Types.DOUBLE);
           col.setDisplayMask(ds.getColumn(showColumns[0]).getDisplayMask());
         }
       }
     else {
       // Several shown values: MatrixCellColumn OBJECT columns listing showColumns, each with a
       // MatrixCellFormatter.
       for(int i=lineIndiceColumn.length;i<colonnes.size();i++) {
           String	nc =colonnes.getKey(i).toString();
          if(lfm.estVide(nc)) nc=EMPTY_COL;
          System.out.println(" nom de colonne "+nc+" "+legendes[i]);
          col=new MatrixCellColumn(nc,legendes[i],Variant.OBJECT,showColumns);
          matrice.addColumn(col);
            col.setDisplayMask(ds.getColumn(showColumns[0]).getDisplayMask());
            col.setFormatter(new MatrixCellFormatter());

        }


       if(colonneTotal) {
         col=new MatrixCellColumn("_total_",lfm.getDefaultResourceValue("totaux"),Variant.OBJECT,showColumns);

          matrice.addColumn(col);
          col.setDisplayMask(ds.getColumn(showColumns[0]).getDisplayMask());
          col.setFormatter(new MatrixCellFormatter());
        }
     }
     // The marque column goes last and becomes the row id; its filter listener is registered
     // through the module.
     if(createMarqueColumn) {
       Column colm=lfm.createMarqueColumn();
       matrice.addColumn(colm);
       colm.setRowId(true);
       lfm.addRowFilterListener(matrice,new MarqueurFilterRowListener());
       }
     Variant valLigne=new Variant();
     legendeLignes=new StringBuffer();
     ColScope cs=new ColScope();
     Variant vic =new Variant();
     do { //deuxieme passage sur les donnees:
        legendeLignes.setLength(0);
        for(int i=0;i<lineIndiceColumn.length;i++) {
            Column colt = ds.getColumn(lineIndiceColumn[i]);
            vic=new Variant(colt.getDataType());
            ds.getVariant(colt.getColumnName(), vic);
            legendeLignes.append(colt.getFormatter().format(vic));
        }
        temp=legendeLignes.toString();
        if(temp!=null && temp.compareTo("null")!=0) temp=temp.trim(); else temp="";
        // Lookup happens only when the line key changes from the previous row, so runs of rows
        // with the same key skip it.
        if(temp.compareTo(tl)!=0) {
            tl=temp;
            currentLine=(HashVect)lignes.get(temp);
            // First time this line is seen in the second pass: clone the column table with initial
            // cells, replace the marker, and store a fresh Variant of each line-index value at its
            // label position.
            if(currentLine==nullHashvect || currentLine==null) {
              if(unicols) currentLine=(HashVect)colonnes.clone(zero); else
              currentLine=(HashVect)colonnes.clone(emptyCell);
              lignes.put(temp,currentLine,true);
              for(int i=0;i<lineIndiceColumn.length;i++) {
                  // A new Variant per label, so each line keeps its own value objects.
                  valLigne=new Variant();
                  ds.getVariant(lineIndiceColumn[i],valLigne);
                  currentLine.setValueQuick(lineIndiceColumn[i],valLigne);
              }
            }
        }
        valc=ds.getString(columnIndiceColumn);
          if(valc==null) valc=""; else valc=valc.trim();
          // Normalized exactly as in the first pass so the key exists in the cloned line.
          if(lfm.estVide(valc)) valc=EMPTY_COL;
          dbu.print(currentLine);
          // Cells are set, not summed: if several source rows share a line key and a column key,
          // the last one wins.
          if(unicols) {
           currentLine.setValueQuick(valc, new Double(cs.getValue(ds,cols[0].getColumnName())));
          }
          else {
          currentLine.setValueQuick(valc, new MatrixCell(cols,ds,formatteursValeurs));
        }
      } while(ds.next());
       ds.enableDataSetEvents(true);

     // Opened after all columns are defined, before any row is inserted.
     matrice.open();


     double todouble=0.0;
     for(int i=0;i<lignes.size();i++) {
         HashVect th=(HashVect)lignes.get(i);
         matrice.insertRow(false);
         // Labels are written positionally, shifted past the numbering column.
         for(int j=0;j<lineIndiceColumn.length;j++) {
            valLigne=(Variant)th.get(j);
            matrice.setVariant(j+incnum,valLigne);
         }
         // Without colonneTotal, only single values feed the column accumulators; MatrixCell cells
         // are copied as is and no totals row follows.
         if(!colonneTotal) {
          if(unicols) {
             for(int j=lineIndiceColumn.length;j<th.size();j++) {
                 double valdouble=(Double)th.get(j);
               matrice.setDouble(j+incnum,valdouble);
               ce = (CompteurEntier) totauxlignes.get(j + "");
               if (ce == null) {
                 ce = new CompteurEntier();
                  totauxlignes.put(j + "", ce);
               }
               ce.incNombre(valdouble);
             }
           } else {
             for(int j=lineIndiceColumn.length;j<th.size();j++) {
               matrice.setObject(j+incnum, th.get(j));
             }
          }
        } else {
          // Row total for the MatrixCell case: built from the current source row, then each shown
          // slot is zeroed before summing.
          MatrixCell tocel=new MatrixCell(cols,ds,formatteursValeurs);
          for(int j=0;j<cols.length;j++) tocel.setDouble(j,0.0D);
          double valtotligne=0.0D;
          todouble=0.0D;
         if(unicols) {
           for(int j=lineIndiceColumn.length;j<th.size();j++) {
               // Single value: the cell is written and added both to the row sum and to the
               // accumulator of its column position.
               double dt=(Double)th.get(j);
               matrice.setDouble(j+incnum,dt);
               todouble+=dt;

               ce = (CompteurEntier) totauxlignes.get(j + "");
               if (ce == null) {
                 ce = new CompteurEntier();
                 totauxlignes.put(j + "", ce);

               }
               ce.incNombre(dt);
             }
             matrice.setDouble("_total_",todouble);
         } else {
           // Each MatrixCell is added slot by slot into the row total tocel and into that column's
           // accumulator mac, which is created zeroed on first use.
           for(int j=lineIndiceColumn.length;j<th.size();j++) {
               MatrixCell mc=(MatrixCell)th.get(j);
               matrice.setObject(j+incnum,mc);
               ce = (CompteurEntier) totauxlignes.get(j + "");
               MatrixCell mac=null;
               if (ce == null) {
                 ce = new CompteurEntier();
                 totauxlignes.put(j + "", ce);
                 mac=new MatrixCell(cols,ds,formatteursValeurs);
                 ce.setValeur(mac);
                 for(int k=0;k<cols.length;k++)mac.setDouble(k,0.0D);
               }  else {
                 mac=(MatrixCell)ce.getValeur();
               }

               for(int k=0;k<cols.length;k++) {
                   tocel.setDouble(k,mc.getDouble(k)+tocel.getDouble(k));
                   mac.setDouble(k,mc.getDouble(k)+mac.getDouble(k));
               }

             }

             matrice.setObject("_total_",tocel
                     );
         }
      }
      matrice.post();
     }
     // Totals row: accumulator i (an in-line position) is written to column i+incnum. The grand
     // total goes to "_total_", for single values only when colonneTotal is set.
     if(ligneTotal&&totauxlignes.size()!=0) {
         double tottot=0.0D;
         MatrixCell mac=null;
         if(!unicols) {
           mac=new MatrixCell(cols,ds,formatteursValeurs);
           for(int k=0;k<cols.length;k++) mac.setDouble(k,0.0D);
         }
         matrice.insertRow(false);
         // Positions without an accumulator, such as the line-label positions, are left unset in
         // the totals row.
         for(int i=1;i<matrice.getColumnCount();i++) {
             ce=(CompteurEntier)totauxlignes.get(i+"");
              if(ce!=null) {
                      if(unicols) {
                       matrice.setDouble(i+incnum,ce.getNombre());
                       tottot+=ce.getNombre();
                     } else {
                       matrice.setObject(i+incnum, ce.getValeur());
                       MatrixCell mc=(MatrixCell) ce.getValeur();
                       for(int k=0;k<cols.length;k++)
                           mac.setDouble(k,mc.getDouble(k)+mac.getDouble(k));
                     }
             }
          }
         if(unicols) {
           if(colonneTotal) matrice.setDouble("_total_",tottot);
          } else {
          matrice.setObject("_total_",mac);
         }
      matrice.post();
     }
    // Numbering runs over every row, the totals row included, starting at 1.
    if(numeroColumn!=null) {
        matrice.getColumn(numeroColumn).setRowId(true);
        matrice.first();
        int num=1;
        do {
          matrice.setInt(numeroColumn,num++);
          matrice.post();
        } while(matrice.next());
    }
    matrice.first();
     return matrice;
   }



  /**
   * Returns values[column][row] as strings. If every name parses as an integer, the names are used
   * as column positions, for example {"0","2"}; a parse failure on any of them falls back to
   * lookup by name. STRING and INT columns are read directly; other types go through the column's
   * formatter.
   */
  public String [][] getKeyValues(DataSet ds,String [] colName) {
		boolean icol=false;
		int [] intcols=null;
		try {
				Integer.parseInt(colName[0]);
				intcols=new int[colName.length];
				for(int i=0;i<intcols.length;i++) intcols[i]=Integer.parseInt(colName[i]);
				icol=true;
			}	catch (Exception e) {
		}
    if(!ds.isOpen()) ds.open();
    ds.first();
    Variant value=new Variant();
    String [][] valeurs=new String[colName.length][];
    int i=0;
    for(i=0;i<colName.length;i++) {
      valeurs[i]=new String[ds.getRowCount()];
    }

    ds.enableDataSetEvents(false);
		// Starts at -1 because the index is incremented at the top of the loop, so the first row
		// fills index 0.
		i=-1;
    do {
      i++;
      for(int j=0;j<colName.length;j++) {
        Column col=	icol ? ds.getColumn(intcols[j])	: 	ds.getColumn(colName[j]);
        if (col.getDataType()==Variant.STRING) valeurs[j][i]=ds.getString(col.getColumnName());
				else if (col.getDataType()==Variant.INT) valeurs[j][i]=Integer.toString(ds.getInt(col.getColumnName()));
				else {
					ds.getVariant(col.getColumnName(),value);
				  valeurs[j][i]=col.getFormatter().format(value);
					}
      }
    } while(ds.next());
    ds.enableDataSetEvents(true);
		return valeurs;
  }
  /**
   * Fetches the line keys with queryLignes (one array per dimLignes entry) and the column values
   * with queryColonnes. dimColonnes[1], when present, gives the column captions instead of the
   * values. The first line header is the caption of lineIndiceColumn in cumul, the others come
   * from the line query. The result is then built from cumul with the single line index column.
   */
  public DataSet buildMatrix(LocalFindModule fm,
		DataSet cumul,String queryLignes,String [] dimLignes,String lineIndiceColumn, String queryColonnes,String[] dimColonnes,String columnIndiceColumn,String showColumn,boolean totLigne,boolean totColonne) throws Exception {
		QueryDataSet qdsligne=new QueryDataSet();
		qdsligne.setQuery(new QueryDescriptor(fm.getDatabase(), queryLignes));
		qdsligne.executeQuery();
		String [] [] indiceslignes=getKeyValues(qdsligne,dimLignes);
		String [] lignesEntetes=new String[indiceslignes.length];
		lignesEntetes[0]=cumul.getColumn(lineIndiceColumn).getCaption();
		for(int tt=1;tt<indiceslignes.length;tt++) lignesEntetes[tt]=qdsligne.getColumn(dimLignes[tt]).getCaption();
		QueryDataSet qdsColonne=new QueryDataSet();
		qdsColonne.setQuery(new QueryDescriptor(fm.getDatabase(), queryColonnes));
		qdsColonne.executeQuery();
		String [] colValues=getKeyValues(qdsColonne,dimColonnes[0]);
		String [] colCaptionEntete=colValues;
		if(dimColonnes.length>1) colCaptionEntete=getKeyValues(qdsColonne,dimColonnes[1]);
		return buildMatrix(cumul,colValues,colCaptionEntete,indiceslignes,lignesEntetes,new String[]{lineIndiceColumn},columnIndiceColumn,showColumn,totLigne,totColonne);
	}
	/**
	lineIndiceColumn: colonnes des indices de lignes
	columnIndiceColumn: la colonne des index dont les valeurs seront dispatchees sur les colonnes
	showColumn: colonne a afficher sous chaque index de colonnes
	*/
  public PivotMatrixDataSet buildMatrix(
		DataSet data,String[] colValues,String [] colCaptionEntete,String [] [] indiceslignes,String [] lignesEntetes,String[] lineIndiceColumn,String columnIndiceColumn,String showColumn,boolean totLigne,boolean totColonne)  throws Exception {
			// With one line index column the key is the value itself; otherwise it is the
			// concatenation of all the label values.
			boolean unikey=lineIndiceColumn.length==1;
    PivotMatrixDataSet tableau=new PivotMatrixDataSet();
    Hashtable index=new Hashtable();


    Column [] colonnes=new Column[indiceslignes.length+colCaptionEntete.length];
    data.enableDataSetEvents(false);
    for(int i=0;i<colonnes.length;i++) {
      Column col=new Column();
      if(i<indiceslignes.length) {
        col.setDataType(Variant.STRING);
        col.setSqlType(Types.VARCHAR);
        col.setColumnName(lignesEntetes[i]);
        col.setCaption(lignesEntetes[i]);
      } else {
        col.setSqlType(Types.DOUBLE);
        col.setDataType(Variant.DOUBLE);
				col.setColumnName(colValues[i-indiceslignes.length]);
	      col.setCaption(colCaptionEntete[i-indiceslignes.length]);
      }
      colonnes[i]=col;
      tableau.addColumn(col);
    }
    // Total column caption comes from this instance's module, under resource "_total_".
    Column coltt=new Column("_total_",lfm.getDefaultResourceValue("_total_"),Variant.DOUBLE);
		coltt.setSqlType(Types.DOUBLE);
    tableau.addColumn(coltt);
    tableau.open();
    StringBuffer bcle=new StringBuffer();
    for(int i=0;i<indiceslignes[0].length;i++) {
      tableau.insertRow(false);
      bcle.setLength(0);
      for(int j=0;j<indiceslignes.length;j++) {
          tableau.setString(j,indiceslignes[j][i]);
	  if(!unikey) bcle.append(indiceslignes[j][i]);
      }
      tableau.post();
      // Maps each line key to its row number, read after post, for the goToRow lookups below.
      if(unikey)  index.put(indiceslignes[0][i],new Integer(tableau.getRow()));
	  else index.put(bcle.toString(),new Integer(tableau.getRow()));
    }
    data.first();
    boolean vcoltypeString=data.getColumn(columnIndiceColumn).getDataType()==Variant.STRING;
    boolean doubleValueType=data.getColumn(showColumn).getDataType()==Variant.DOUBLE;
    do {
      bcle.setLength(0);
      for(int k=0;k<lineIndiceColumn.length;k++) {
         // Non-INT line columns are read with getString and INT ones converted, so the key text
         // matches the strings given in indiceslignes.
         bcle.append(data.getColumn(lineIndiceColumn[k]).getDataType()!=Variant.INT?data.getString(lineIndiceColumn[k]): Integer.toString(data.getInt(lineIndiceColumn[k])));
      }
      Integer vcle=(Integer)index.get(bcle.toString());
      if(vcle!=null) {
        String vcol=vcoltypeString?data.getString(columnIndiceColumn):Integer.toString(data.getInt(columnIndiceColumn));
        // A non-DOUBLE shown column is read with getInt.
        double value=doubleValueType?data.getDouble(showColumn):data.getInt(showColumn);
        if(tableau.goToRow(vcle)) {
          try {
            // A column value with no matching output column is skipped; any exception from the
            // lookup or the write is swallowed. Values are set, not summed, so a repeated key
            // keeps the last value.
            Column colu=tableau.getColumn(vcol);
            if(colu!=null) {
              tableau.setDouble(vcol, value);
            }
          }catch (Exception e) {}
        }
      }
    }while(data.next());
     // One slot per output column. setColumnTotal stores this same array, so getColumnTotal
     // returns the sums filled in below.
     double[] sommes=new double[tableau.getColumnCount()];
     setColumnTotal(sommes);
	  tableau.first();
	  // Index of "_total_", the last column.
	  int ntot=tableau.getColumnCount()-1;
	  do {
  	  	double som=0.0D;
    	  int i=0;
      // Sums the value columns of the row into som and into their column slots. After the loop i
      // equals ntot, so sommes[ntot] collects the grand total. For example, cells 3 and 4 give som
      // 7, added to sommes[ntot].
      for(i=indiceslignes.length;i<ntot;i++) {
          som+=tableau.getDouble(i);
          sommes[i]+=tableau.getDouble(i);
      }
      sommes[i]+=som;
      // totLigne writes the row sum into "_total_"; without it the sums are still counted but that
      // column stays unwritten.
      if(totLigne) {
      	tableau.setDouble(ntot,som);
      	tableau.post();
      }

      }while(tableau.next());
        // totColonne appends a row with the column sums and the grand total; its label columns
        // stay unset.
        if(totColonne) {
	      tableau.insertRow(false);
      	for(int i=indiceslignes.length;i<tableau.getColumnCount();i++) {
      	    tableau.setDouble(i,sommes[i]);
      	  }
      	tableau.post();
      }
    data.enableDataSetEvents(true);
    return tableau;
  }

  /**
   * Sum array set by buildMatrix: one slot per output column, with the grand total in the last
   * slot.
   */
  private double[] columnTotal;
  public void setColumnTotal(double[] newColumnTotal) {
    columnTotal = newColumnTotal;
  }

  public double[] getColumnTotal() {
    return columnTotal;
  }
}
