/*
 * Lays out up to five elements in a borderless table: north on the top row, west, center and east
 * side by side in the middle row, south on the bottom row.
 */
package brivavia.web;

public class HtmlBorderLayout extends  HtmlElement
{
    public String getBeginTag()
	{
		// Rebuilds the whole table on every render: a fresh grid replaces the children cleared
		// below, so repeated rendering does not stack copies. The tag returned is empty because
		// the output comes from the added grid.
		g = HtmlGrid.getGrid();
		g.set("BORDER","0");
		g.set("CELLPADDING","5");
		g.set("CELLSPACING","20");
		removeAll();
		// Column count of the middle row, used as COLSPAN for north and south; with north, west
		// and center set it is 2, and with only north and south it stays 0.
		int largeur = 0;
		if ( center != null )
			largeur++;
		if ( east != null )
			largeur++;
		if ( west != null )
			largeur++;
		if ( north != null )
		{
			HtmlRow row = HtmlRow.getRow();
			HtmlCell cell;
			row.add(cell=HtmlCell.getCell());
			g.add(row);
			cell.add(north);
			cell.set("COLSPAN",new Integer(largeur));
		}
		if ( center!= null || east !=null || west != null)
		{
			HtmlRow row =  HtmlRow.getRow();
			g.add(row);
			HtmlCell cell=HtmlCell.getCell();
			if ( west != null )
			{
				cell = HtmlCell.getCell();
				row.add(cell);
				cell.add(west);
				cell.set("VALIGN","top");
			}
			if ( center != null )
			{
				cell = HtmlCell.getCell();
				row.add(cell);
				cell.add(center);
				cell.set("VALIGN","top");
			}
			if ( east != null )
			{
				cell = HtmlCell.getCell();
				row.add(cell);
				cell.add(east);
				cell.set("VALIGN","top");
			}
		}
		if ( south != null )
		{
			HtmlRow row = HtmlRow.getRow();
			HtmlCell cell;
			row.add(cell=HtmlCell.getCell());
			g.add(row);
			cell.add(south);
			cell.set("COLSPAN",new Integer(largeur));
		}
		add(g);
		return "";
	}

	public final static int NORTH = 1;
    public final static int WEST = 2;
    public final static int EAST = 4;
	public final static int CENTER = 8;
	public final static int SOUTH = 16;

	HtmlGrid g;
	HtmlElement north;
	HtmlElement south;
	HtmlElement east;
	HtmlElement west;
	HtmlElement center;

	/**
	 * Takes exactly one position constant; a combined value such as NORTH | WEST (3) matches none
	 * and is ignored. A second element for a position replaces the first.
	 */
	public void add(int pos,HtmlElement elt)
	{
		if ( pos == NORTH )
		{
			north = elt;
			return;
		}
		if ( pos == WEST )
		{
			west = elt;
			return;
		}
		if ( pos == EAST )
		{
			east = elt;
			return;
		}
		if ( pos == CENTER )
		{
			center = elt;
			return;
		}
		if ( pos == SOUTH )
		{
			south = elt;
			return;
		}

	}

}
