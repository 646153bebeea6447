/*
 * Wraps another grid iterator, it, delegating row and column counts, cells and values to it while
 * caching the column names and one header cell per column. Its row rendering lays a single row out
 * vertically as a grid with one line per column, the header cell followed by the value cell. it is
 * not assigned in this class, and every delegating method requires it to be set.
 */
package brivavia.web;

public abstract class CachedHtmlGridIterator extends HtmlGridIterator {
HtmlObject[] columnsNames;
HtmlCell[] columnCells;
HtmlGridIterator it;
/**
 * Builds the header cells on first use; each call makes a new grid but reuses the same cached
 * header cell objects in it.
 */
public HtmlObject getRowAsLines() {
	if(columnCells==null){
		getColumnsNamesCells();
	}
	int nc=getColumnCount();
	HtmlGrid t=HtmlGrid.getGrid();
	for (int i = 0; i < nc; i++) {
		HtmlRow r=HtmlRow.getRow();
		r.add(columnCells[i]);
		r.add(getColumn(i));
		t.add(r);
	}
	return t;
}
/**
 * cols selects and orders the lines, e.g. {2,0} gives two lines, column 2 first; an index outside
 * the header array throws.
 */
public HtmlObject getRowAsLines(int[] cols) {
	if(columnCells==null){
		getColumnsNamesCells();
	}
	int nc=cols.length;
	HtmlGrid t=HtmlGrid.getGrid();
	for (int i = 0; i < nc; i++) {
		HtmlRow r=HtmlRow.getRow();
		r.add(columnCells[cols[i]]);
		r.add(getColumn(cols[i]));
		t.add(r);
	}
	return t;
}

//names require retour des nom de champs
public HtmlObject[] getColumnsNames() {
	// Once getColumnsNamesCells has run, the cached names are returned instead of asking it.
	if(columnsNames!=null)
		return columnsNames;
	return this.it.getColumnsNames();
}
//caption require retour du nom de colonne
public HtmlObject[] getColumnsCaption() {
	return this.it.getColumnsCaption();
}
/**
 * Built once; it also caches columnsNames, so later getColumnsNames and getColumnName calls use
 * that array.
 */
public HtmlCell[] getColumnsNamesCells() {
	if(columnCells!=null)
		return columnCells;
	columnsNames = getColumnsNames();
	int ncol = this.columnsNames.length;
	HtmlCell[] ho = new HtmlCell[ncol];
	for (int i = 0; i < ncol; i++) {
		ho[i] = HtmlCell.getCell();
		ho[i].add(this.columnsNames[i]);
	}
	columnCells=ho;
	return ho;
}
public HtmlObject getColumnName(int i) {
	if(columnsNames!=null)
		return columnsNames[i];
	return this.it.getColumnName(i);
}

public int getColumnCount() {
	return this.it.getColumnCount();
}

public int getRowCount() {
	return this.it.getRowCount();
}
public HtmlCell getCell(int i,int j){
	return this.it.getCell(i, j);
}
/**
 * Wraps the value in a new cell on every call.
 */
public HtmlElement getColumn(int i) {
	HtmlCell hc=HtmlCell.getCell();
	hc.add(getColumnValue(i));
	return hc;
}
public HtmlObject getColumnValue(int j) {
	return this.it.getColumnValue(j);
}



}
