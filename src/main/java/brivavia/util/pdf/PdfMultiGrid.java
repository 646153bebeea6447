/*
 * Lays out a flat list of cells as small tables of at most maxLignes rows of nbColonnes cells,
 * placed nbTablesParalleles side by side. Callers add header and body cells, call
 * finalizeMultiGrid, then read getListTables. Each inner table repeats the same header cells, and
 * each outer row is a borderless full-width table whose cells wrap the inner tables.
 */
package brivavia.util.pdf;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Table;

import java.util.Vector;

public class PdfMultiGrid {
	/**
	 * Rows per inner table; it is used as a modulus, so it must not be zero.
	 */
	private int maxLignes;
	/**
	 * Inner table being filled; it is null until finalizeMultiGrid places the first cell, which
	 * always opens a table because both remainders are 0 for cell 1.
	 */
	private Table currentTable;
	private int nbColonnes;
	private Vector<Cell>listHeaderCells=new Vector<Cell>();
	private Vector<Table> listTables=new Vector<Table>();
	private Vector<Cell> listCells = new Vector<Cell>();
	/**
	 * Inner tables per outer row and the column count of each outer table; it is used as a
	 * modulus, so it must not be zero.
	 */
	private int nbTablesParalleles;
	
	public PdfMultiGrid(int nblin, int nbcol, int nbTablesParalleles) throws BadElementException{
		super();
		setNbColonnes(nbcol);
		setMaxLignes(nblin);
		setNbTablesParalleles(nbTablesParalleles);
	}
	
	public void addCell(Cell cell) throws BadElementException{
		listCells.add(cell);
	}
	
	public void addCell(String content) throws BadElementException{
		Cell cell = new Cell(content);
		listCells.add(cell);
	}
	
	/**
	 * Trace with 3 columns, 2 rows and 2 in parallel: cells 1, 4 and 7 start rows 1, 2 and 3, and
	 * row 3 opens inner table 2, so each inner table takes 6 cells. Table numbers 1 and 3 leave a
	 * remainder of 1 and push the outer row, so each pushed row after the first holds two tables.
	 * With no cells on a first call, listTables stays empty.
	 */
	public void finalizeMultiGrid() throws BadElementException{
		int nbLignes = 0;
		int nbCells = 0;
		int nbParallel = 0;
		int nbTables=0;   // numero de la table en cours parmi les tables paralleles
		Table currentTableLigne = new Table(getNbTablesParalleles());
		currentTableLigne.setWidth(100);
		currentTableLigne.setBorder(0);
		// la premiere table ajoutee a listTables est une ligne vide
		for (int i=0; i<listCells.size(); i++){
			nbCells++;
			if((nbCells-1)%nbColonnes==0){
				nbLignes++;
				if ((nbLignes-1)%maxLignes==0){
					try
					{
						nbTables++;
						nbParallel = (nbTables%getNbTablesParalleles());
						if(getCurrentTable()!=null){
							Cell cell = new Cell();
							cell.addElement(getCurrentTable());
							cell.setWidth("100%");
							currentTableLigne.addCell(cell);
						}
						if (nbParallel==1){
							listTables.add(currentTableLigne);
							currentTableLigne = new Table(getNbTablesParalleles());
							currentTableLigne.setWidth(100);
							currentTableLigne.setBorder(0);
						}						
						setCurrentTable(new Table(nbColonnes));
						getCurrentTable().setWidth(100);
						for( int j = 0; j < listHeaderCells.size(); j++)
						{
							getCurrentTable().addCell(listHeaderCells.get(j));
							getCurrentTable().endHeaders();
						}
					}
					catch (BadElementException ex) {
						ex.printStackTrace();
					}
				}
			}
			currentTable.addCell(listCells.get(i));
		}
		// ajoute la derniere ligne de tables
		if(getCurrentTable()!=null){
			// The last inner table and its outer row are pushed here, because the loop pushes a
			// row only when a later table begins.
			Cell cell = new Cell();
			cell.addElement(getCurrentTable());
			cell.setWidth("100%");
			currentTableLigne.addCell(cell);
			listTables.add(currentTableLigne);
		}

	}

	/**
	 * Ajoute une cellule a l'entete de chaque table generee
	 * @param cell la cell a rajouter en entete
	 */
	public void addHeaderCell(Cell cell){		
		listHeaderCells.add(cell);
	}
	
	public int getMaxLignes() {
		return maxLignes;
	}

	public void setMaxLignes(int maxLignes) {
		this.maxLignes = maxLignes;
	}

	public Table getCurrentTable() {
		return currentTable;
	}

	public void setCurrentTable(Table currentTable) {
		this.currentTable = currentTable;
	}

	public int getNbColonnes() {
		return nbColonnes;
	}

	public void setNbColonnes(int nbColonnes) {
		this.nbColonnes = nbColonnes;
	}

	public Vector<Table> getListTables() {
		return listTables;
	}

	public void setListTables(Vector<Table> listTables) {
		this.listTables = listTables;
	}

	public int getNbTablesParalleles() {
		return nbTablesParalleles;
	}

	public void setNbTablesParalleles(int nbTablesParalleles) {
		this.nbTablesParalleles = nbTablesParalleles;
	}
}
