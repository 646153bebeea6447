/*
 * Builds table cells through static factories that set alignment, spans and background, and
 * renders them as TD tags. Cells bound to a DataSet column hold an HtmlColumn and are
 * right-aligned when LocalFindModule reports the column as numeric. getBeginTag emits a bare TD
 * when hp is null and otherwise a TD carrying the attributes hp writes.
 */
package brivavia.web;

import brivavia.util.ColScopeManager;
import brivavia.util.DataGridDescriptor;

public class HtmlCell extends Alignable
{
	public final static String COLSPAN = "COLSPAN";
	public final static String ROWSPAN = "ROWSPAN";
	public final static String GRAY_BACKGROUND = "#CCCCCC";

	static final String BEGIN = "<TD ";
	static final String FBEGIN = "<TD>";
	static final String END = "</TD>";

	 public static HtmlCell getCell()
	 {
		return new HtmlCell();
	 }
	 public static HtmlCell getCell(String align)
	 {
		HtmlCell c = new HtmlCell();
		c.setAlign(align);
		return c;
	 }

	 public static HtmlCell getGrayCell()
	 {
		HtmlCell c = new HtmlCell();
		c.set("BGCOLOR",GRAY_BACKGROUND);
		return c;
	 }
	 public static HtmlCell getCell(HtmlObject o)
	 {
		HtmlCell c = new HtmlCell();
		c.add(o);
		return c;
	 }
	 /**
	  * Each null argument leaves its attribute unset, so callers pass null for anything to omit.
	  */
	 public static HtmlCell getCell(HtmlObject o, String rowspan,String colspan,String align,String background)
	 {
		HtmlCell c = new HtmlCell();
		c.add(o);

		if ( rowspan != null)
			c.set(ROWSPAN,rowspan);
		if ( colspan != null)
			c.set(COLSPAN,colspan);
		if ( align != null)
			c.setAlign(align);
		if ( background != null)
			c.set("BGCOLOR",background);

		return c;
	 }

	 public static HtmlCell getCell(HtmlObject o, String rowspan,String colspan,String align)
	{
		return getCell(o,rowspan,colspan,align,null);
	}
	 /**
	  * Wraps the plain string in a Text element before building the cell.
	  */
	 public static HtmlCell getCell(String s, String rowspan,String colspan,String align)
	 {
		Text o = Text.getText(s);
		return getCell(o,rowspan,colspan,align,null);
	}

	 public static HtmlCell getCell(String s, String rowspan,String colspan,String align,String background)
	 {
		Text o = Text.getText(s);
		return getCell(o,rowspan,colspan,align,background);
	}
	/**
	 * Sets alignment only; the cell holds no content for the column.
	 */
	public static HtmlCell getCell(com.borland.dx.dataset.Column col)
	{
		HtmlCell c = new HtmlCell();
		if ( brivavia.search.LocalFindModule.isNumber(col))
			c.setAlign("right");
		return c;
	}

    public static HtmlCell getCell(com.borland.dx.dataset.Column col,com.borland.dx.dataset.DataSet ds)
	throws Exception
    {
        HtmlCell c = new HtmlCell();
		if ( brivavia.search.LocalFindModule.isNumber(col))
			c.setAlign("right");
        HtmlColumn hcol = new HtmlColumn(ds,col);
        c.add(hcol);
        return c;
    }
    public static HtmlCell getCell(String col,com.borland.dx.dataset.DataSet ds, boolean ignoreBar) throws Exception
    {
        HtmlCell c = new HtmlCell();
		if ( brivavia.search.LocalFindModule.isNumber(ds.getColumn(col)))
			c.setAlign("right");
        HtmlColumn hcol = new HtmlColumn(ds,col,ignoreBar);
        c.add(hcol);
        return c;
    }

	public static HtmlCell getCell(String col,com.borland.dx.dataset.DataSet ds)
	throws Exception
	{
		return getCell(col,ds, false);
	}

    static void dumpstack()
    {
    }

    /**
     * The format type comes from the grid descriptor, and the scope manager is attached to the
     * HtmlColumn before it is added.
     */
    public static HtmlCell getCell(String col,com.borland.dx.dataset.DataSet ds, ColScopeManager cols,DataGridDescriptor dg)
	throws Exception
    {
        dumpstack();
        HtmlCell c = new HtmlCell();
		if ( brivavia.search.LocalFindModule.isNumber(ds.getColumn(col)))
			c.setAlign("right");
        HtmlColumn hcol = new HtmlColumn(ds,col);
        hcol.setFormatType(dg.getFormatType());
        hcol.setColScopeManager(cols);
        c.add(hcol);
        return c;
    }
	public static HtmlCell getCell(String col,com.borland.dx.dataset.DataSet ds,  brivavia.util.RatioManager cols,DataGridDescriptor dg)
	throws Exception
	{
		dumpstack();
		HtmlCell c = new HtmlCell();
		if ( brivavia.search.LocalFindModule.isNumber(ds.getColumn(col)))
			c.setAlign("right");
		HtmlColumn hcol = new HtmlColumn(ds,col);
		hcol.setFormatType(dg.getFormatType());
		hcol.setRatioManager(cols);
		c.add(hcol);
		return c;
	}

    /**
     * Returns HtmlElement rather than HtmlCell because of the ratio case: with a non-null
     * RatioManager and a numeric column, the bare HtmlColumn is returned and the prepared
     * right-aligned cell is dropped; a text column is still wrapped. A null manager is simply not
     * set.
     */
    public static HtmlElement getCell(String col,com.borland.dx.dataset.DataSet ds, ColScopeManager cols,
		brivavia.util.RatioManager ratio,DataGridDescriptor dg)
	throws Exception
    {
        dumpstack();
        HtmlCell c = new HtmlCell();
        if ( brivavia.search.LocalFindModule.isNumber(ds.getColumn(col)))
            c.setAlign("right");

        HtmlColumn hcol = new HtmlColumn(ds,col);
        hcol.setFormatType(dg.getFormatType());

        if ( cols != null )
            hcol.setColScopeManager(cols);
        if (ratio != null )
        {
			hcol.setRatioManager(ratio);
            if ( brivavia.search.LocalFindModule.isNumber(ds.getColumn(col)))
                return hcol;
        }
        c.add(hcol);

        return c;
    }





	/**
	 * Protected, so code outside the package and subclasses must use the getCell factories.
	 */
	protected HtmlCell()
	{
	}
	public String getEndTag()
	{
		return END;
	}

	public void setFormat(HtmlElement[] fonts)
	{
	}

	/**
	 * With hp null a fixed "<TD>" is returned; otherwise hp appends its attributes after "<TD "
	 * and the tag is closed with '>'.
	 */
	public String getBeginTag()
	{
		if (hp == null)
			return FBEGIN;
		else
		{

            StringBuffer bf = new StringBuffer();
			bf.append(BEGIN);
			hp.toString(bf);
            bf.append('>');
            return bf.toString();
        }
	}
	HtmlElement format;


}
