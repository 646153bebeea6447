package brivavia.web;

import brivavia.util.ColScopeManager;
import brivavia.util.RatioManager;

public abstract  class HtmlGridIterator  implements Iterator {
  /***************************************************************************
  * gestion des parametres d'affichage de la grille
  * tppol est le tableau des styles possibles pour une nouvelle page de la grille
  * tpcol est le tableau de styles possibles pour une colonne
  * hpcol est le tableau des attributs de la grille selon l'indice de couleur,
  * la premiere couleur represente la couleur normale du contenu
  * (ce sont des variables static)
  *
  * poltype va permettre de selectionner l'aspect d'une nouvelle page
  *(voir constantes associees)
  ***************************************************************************/

  public static TagPair[] tppol; //couleur des ent^etes de page
  /**
   * Static fields initialise in textual order, so this copies tppol while it is still null; the
   * static block assigns tppol later and never updates tpcur, so tpcur stays null.
   */
  public static TagPair[] tpcur = tppol;
  static public  TagPair tpcol[];           //couleurs possibles pour une colonne
  static public    HtmlProperties[] hpcol;	 //tableau des attributs de la grille
  //en fonction de l'indice de couleur

  public static TagPair tppolmin   = new TagPair("<B><FONT SIZE=\"+1\"><U>","m</U></FONT></B>");
  public static TagPair tppolmax   = new TagPair("<B><FONT SIZE=\"+1\">","M</FONT></B>");

  public static TagPair tpcolmin   = new TagPair("","");
  public static TagPair tpcolmax   = new TagPair("","M");
  public static TagPair emptyTag = new TagPair("","");

/**
 * permet la gestion multi couleur de la grille
 */

static{
  // The five page header styles are indexed 0 to 4; index 4 is the large unbold-underline variant,
  // index 2 adds no markup.
  tppol = new TagPair[5];

  TagPair tagPol0 = new TagPair("<B><FONT SIZE=\"+1\"><U>","</U></FONT></B>");
  TagPair tagPol4 = new TagPair("<B><FONT SIZE=\"+1\">","</FONT></B>");
  TagPair tagPol1 = new TagPair("<B><U>","</U></B>");
  TagPair tagPol2 = new TagPair("","");
  TagPair tagPol3 = new TagPair("<B>","</B>");

  tppol[0] = tagPol0;
  tppol[1] = tagPol1;
  tppol[2] = tagPol2;
  tppol[3] = tagPol3;
  tppol[4] = tagPol4;

  tpcol = new TagPair[5];

  TagPair tagCol0 = new TagPair("","");
  TagPair tagCol1 = new TagPair("","");
  TagPair tagCol2 = new TagPair("","");
  TagPair tagCol3 = new TagPair("","");
  TagPair tagCol4 = new TagPair("","");

  // This replaces the "M" suffix given to tpcolmax above, so after class loading both tpcolmax and
  // tpcolmin produce no markup.
  tpcolmax = new TagPair("","");

  tpcol[0] = tagCol0;
  tpcol[1] = tagCol1;
  tpcol[2] = tagCol2;
  tpcol[3] = tagCol3;
  tpcol[4] = tagCol4;
  hpcol = new HtmlProperties[5];

// hpcol holds one background colour per colour index; index 0 is the normal content colour, so
// callers must keep indices within 0 to 4.
HtmlProperties temp;
temp = new HtmlProperties();
temp.set("BGCOLOR","#FFFFFF");
hpcol[0] = temp;

temp = new HtmlProperties();
temp.set("BGCOLOR","#FFFF66");
hpcol[1] = temp;

temp = new HtmlProperties();
temp.set("BGCOLOR","#FF9933");
hpcol[2] = temp;

temp = new HtmlProperties();
temp.set("BGCOLOR","#8FFDE3");
hpcol[3] = temp;

temp = new HtmlProperties();
temp.set("BGCOLOR","#00FFCC");
hpcol[4] = temp;

}

/**
* poltype determine l'aspect de depart d'une nouvelle page
*/
int poltype = POL_TYPE;
  ColScopeManager csm;
  private RatioManager ratioManager;

  public void setPolType(int pol){
      poltype = pol;
  }

  public ColScopeManager getColScopeManager(){
      return csm;
  }
  public void setColScopeManager(ColScopeManager cs){
      csm = cs;
  }
/***
*declare les constantes associees au poltype qui permet de declencher dans les differentes editions des layout differents
***/
   public static final int POL_TYPE = 2;
   /**
    * The type values are powers of two (1, 2, 4, 8), so they can be combined and tested as bit
    * flags.
    */
   public static final int COL_TYPE = 1;
   public static final int NONE_TYPE= 8;
   public static final int RATIO_TYPE = 4;
  /**
   * Builds one grid row per column with the caption on the left and the value on the right; the
   * caption array must have at least getColumnCount() entries.
   */
  public  HtmlObject getRowAsLines() {
    /***
    * positionne le nom de la colonne a gauche et la valeur qui lui est associee a droite sur une ligne
    ****/
    HtmlCell columnCells[] = this.getColumnsCaptionCells();

    int nc= getColumnCount();

    HtmlGrid t=HtmlGrid.getGrid();
    for(int i=0;i<nc;i++){
      HtmlRow r=HtmlRow.getRow();
      r.add(columnCells[i]);
      r.add(this.getColumn(i));
      t.add(r);
    }
    return t;
  }

  /**
   * Returns the current iterator position as a single row holding every column element in order.
   */
  public  HtmlRow getRow() {

    int nc= getColumnCount();
    HtmlRow r=HtmlRow.getRow();
    for(int i=0;i<nc;i++){
      r.add(this.getColumn(i));
    }
    return r;
  }

   public abstract HtmlObject getColumnValue(int col);

	public  abstract HtmlCell getCell(int row,int col);

   public abstract HtmlElement getColumn(int col);

   /**
    * Wraps each column name in its own cell; an empty name array gives an empty cell array.
    */
   public  HtmlCell[] getColumnsNamesCells() {
		HtmlObject[] columnsNames = this.getColumnsNames();
		int ncol = columnsNames.length;
		HtmlCell[] ho = new HtmlCell[ncol];
		for (int i = 0;i < ncol;i++) {
			ho[i] = HtmlCell.getCell();
			ho[i].add(columnsNames[i]);
		}

   return ho;
	}

   public  HtmlCell[] getColumnsCaptionCells() {
		HtmlObject[] columnsNames = this.getColumnsCaption();
		int ncol = columnsNames.length;
		HtmlCell[] ho = new HtmlCell[ncol];
		for (int i = 0;i < ncol;i++) {
			ho[i] = HtmlCell.getCell();
			ho[i].add(columnsNames[i]);
		}

   return ho;
	}

   public abstract int getColumnCount();

   public abstract int getRowCount();

   /**
    * getColumnCount() is called again on each pass, so the count must not change while the array
    * is filled.
    */
   public  HtmlObject[] getColumnsNames() {
		HtmlObject[] temp = new HtmlObject[getColumnCount()];
		for (int i = 0;i < getColumnCount();i++)
			temp[i] = getColumnName(i);

   return temp;
	}

   /**
    * Same as getColumnsNames but with display captions instead of names.
    */
   public  HtmlObject[] getColumnsCaption() {
		HtmlObject[] temp = new HtmlObject[getColumnCount()];
		for (int i = 0;i < getColumnCount();i++)
			temp[i] = getColumnCaption(i);

   return temp;
	}

   public abstract HtmlObject getColumnCaption( int col);

   public abstract String getOriginalColumnName( int col);

   public abstract HtmlObject getColumnName(int col);

    public void setRatioManager(RatioManager newRatioManager) {
      ratioManager = newRatioManager;
   }
    public RatioManager getRatioManager() {
       return (ratioManager);
    }
}
