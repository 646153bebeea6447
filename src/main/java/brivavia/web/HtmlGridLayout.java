/*
 * Lays out child objects in a table of nbRows by nbCols cells, filled row by row when rendered.
 * getBeginTag must run before getEndTag: it swaps the children for the generated grid, and
 * getEndTag puts them back.
 */
package brivavia.web;

import java.util.Vector;

/**
 * un layout de positionnement d'objet dans une grille
 */
public class  HtmlGridLayout extends HtmlElement  {
	public static final int NORTH = 1;
	public static final int WEST = 2;
	public static final int EAST = 4;
	public static final int CENTER = 8;
	public static final int SOUTH = 16;

	 public HtmlGridLayout() {  
	 }

	 /**
	  * Non-integer nbcols or nbrows values throw NumberFormatException.
	  */
	 public void setProperties(String props) {
		 super.setProperties(props);
		 if (get("nbcols") != null) {
			 setNbCols(Integer.parseInt(get("nbcols").trim()));
		 }
		 if (get("nbrows") != null) {
			 setNbRows(Integer.parseInt(get("nbrows").trim()));
		 }
	 }

	 public HtmlGridLayout(int nbrows, int nbcols) {  
	 	setNbRows(nbrows);
	 	setNbCols(nbcols);
	 }

	 /**
	  * Example with 4 items, 2 columns and 3 rows: the rows are [0,1] and [2,3], and the loop then
	  * stops, so no empty third row is made.
	  */
	 public String getBeginTag() {
	 	g = HtmlGrid.getGrid();	
		int pos = 0;
		int size = getNbItems();
		HtmlObject elt;
		for(int i = 0; i != nbRows; i++) {
			HtmlRow row = HtmlRow.getRow();
			g.add(row);
	 		for(int j = 0; j < nbCols; j++) {
				HtmlCell cell;
				// Positions past the last item, and null items, still get an empty cell, so every
				// row has nbCols cells.
				if (pos >= size) {
					cell = HtmlCell.getCell();
				} else {
			 		elt = get(pos);
	 				if (elt != null) {
	 					cell = HtmlCell.getCell(elt);
	 				} else {
	 					cell = HtmlCell.getCell();
	 				}
				}
	 			row.add(cell);
	 			pos++;
	 		}
	 		if (pos >= size)
	 			break;
	 	}
		// The children are parked in temp so that only the grid is rendered as content.
		temp = elements;
		elements = null;
	 	add(g);
		return "";
	 }

	 public String getEndTag() {
		elements = temp;	
		return "";
	 }

	  public void setNbRows(int newNbRows) {
		  nbRows = newNbRows;
	  }

	  public int getNbRows() {
		 return nbRows;
	  }

	  public void setNbCols(int newNbCols) {
		  nbCols = newNbCols;
	  }

	  public int getNbCols() {
		 return nbCols;
	  }

	 HtmlGrid g;
	 Vector temp;
	 private int nbRows;
	 private int nbCols;
}
