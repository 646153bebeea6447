/*
 * Draws its content inside a bordered single-cell table. The constructor builds grid, row and cell
 * with border 1 and zero padding and spacing. Every add override forwards into that cell.
 */
package brivavia.web;

public class HtmlRectangle extends HtmlElement {
  HtmlCell cell=HtmlCell.getCell();

  public HtmlRectangle() {
    HtmlGrid grid=HtmlGrid.getGrid();
    HtmlRow row=HtmlRow.getRow();
    grid.add(row);
    row.add(cell);
    grid.set("BORDER","1");
    grid.set("CELLPADDING","0");
    grid.set("CELLSPACING", "0");

    // super.add is needed because this class's own add would put the grid inside its own cell.
    super.add(grid);
  }

  public void add(HtmlObject o) {
    cell.add(o);
  }

  public void add(String o) {
    cell.add(o);
  }

  public void add(TagPair tp, HtmlObject o) {
    cell.add(tp,o);
  }

  public void add(TagPair tp, String o) {
    cell.add(tp,o);
  }

}
