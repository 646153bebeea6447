/*
 * Supplies iText fonts for report cells and headers. getFont first uses a per-column font stored
 * under the lowercased column name. Otherwise it alternates between the even and odd row fonts by
 * the parity of the dataset's current row. Sizing and line-count hints are fixed constants, with
 * tighter limits for numeric columns. init(Map) can replace the odd, even and default fonts from a
 * font file or a named font type.
 */
package brivavia.util.pdf;

import com.borland.dx.dataset.DataSet;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.pdf.BaseFont;
import com.talvalix.util.MdalUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.search.MatrixCell;
import brivavia.search.MatrixCellColumn;

public class DefaultFontProvider implements FontProvider, ReportDecorator
{

	@Override
	public Font getDefaultFont()
	{
		return this.defaultFont;
	}
	/**
	 * Keys are lowercased column names; the "default" entry would match only a column of that
	 * name.
	 */
	Hashtable fonts; // de type (String, Font)
	boolean boldOdd;
	Font defaultFont;
	Font defaultOddFont;
	Font defaultEvenFont;
	Font defaultHeaderFont;
	boolean header;

	public DefaultFontProvider()
	{
		init();
	}

	/**
	 * Creates four separate Font objects, so later setSize calls on one do not affect the others.
	 */
	private void init()
	{
		fonts = new Hashtable();
		defaultFont = FontFactory.getFont("Times-Roman", 12.0f);
		defaultOddFont = FontFactory.getFont("Times-Roman", 12.0f);
		defaultEvenFont = FontFactory.getFont("Times-Roman", 12.0f);
		defaultHeaderFont = FontFactory.getFont("Times-Roman", 12.0f, Font.BOLD);
		fonts.put("default", FontFactory.getFont("Times-Roman", 12.0f));
	}

	/**
	 * Resizes every default and every per-column font in place, so all fonts end up the same size.
	 */
	public void setFontSizeToMinimum(float size)
	{
		defaultFont.setSize(size);
		defaultOddFont.setSize(size);
		defaultEvenFont.setSize(size);
		defaultHeaderFont.setSize(size);
		Enumeration enm = fonts.elements();
		while (enm.hasMoreElements())
		{
			Font f = (Font) enm.nextElement();
			f.setSize(size);
		}
	}

	public DefaultFontProvider(boolean headerFont)
	{
		super();
		this.fonts = new Hashtable();
		if (headerFont)
		{
			Font font = FontFactory.getFont("Times-Roman", 12.0f, Font.BOLD);
			// All four defaults share one bold Font object, so resizing any of them resizes all.
			this.defaultEvenFont = defaultHeaderFont = defaultOddFont = defaultFont = font;
			fonts.put("default", defaultHeaderFont);
		}
		else
		{
			init();
		}
		headerFont = this.header;
	}

	public void setBoldOdd(boolean bo)
	{
		this.boldOdd = bo;
	}

	public void setDefaultHeaderFont(Font font)
	{
		this.defaultHeaderFont = font;
	}

	/**
	 * Odd and even are filled only when null; both constructors set them, so normally only the
	 * default changes.
	 */
	public void setDefaultFont(Font font)
	{
		this.defaultFont = font;
		if (this.defaultOddFont == null)
		{
			this.defaultOddFont = font;
		}
		if (this.defaultEvenFont == null)
		{
			this.defaultEvenFont = font;
		}
	}

	public void setDefaultFont(Font odd, Font even, Font def)
	{
		this.defaultOddFont = odd;
		this.defaultEvenFont = even;
		this.defaultFont = def;
	}

	public void setFont(String colName, Font f)
	{
		fonts.put(colName.toLowerCase(), f);
	}

	/**
	 * A null dataset or column name returns the default font, which is how Entete gets a header
	 * font with getFont(null, null). Row 0 gets the even font, row 1 the odd one.
	 */
	public Font getFont(DataSet ds, String colName)
	{
		if ((ds == null) || (colName == null))
		{
		  return this.getDefaultFont();
		}
		Font f = (Font) fonts.get(colName.toLowerCase());
		if (f != null)
		{
			return f;
		}
		if (ds.getRow() % 2 == 0)
		{
			return defaultEvenFont;
		}
		return defaultOddFont;
	}

	@Override
	public Chunk buildFont(DataSet ds, String colName, Chunk elt)
	{
		// Matrix cells build their own chunk with the column font; if that fails the error is
		// logged and the plain chunk is styled instead.
		if (ds.getColumn(colName) instanceof MatrixCellColumn)
		{
			try
			{
				return ((MatrixCell) ds.getObject(colName)).getChunk(this.getFont(ds, colName));
			}
			catch (Exception ex)
			{
				Logger.getLogger(DefaultFontProvider.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		elt.setFont(this.getFont(ds, colName));
		return elt;
	}

	public void formatCell(DataSet dataset, String s, Cell cell1)
	{
	}

	public float getPreferredFontSize(DataSet ds, String col)
	{
		return 12.0f;
	}

	public Font getHeaderFont(DataSet ds, int colNumber)
	{
		return defaultHeaderFont;
	}

	public Font getHeaderFont(DataSet ds, String colNumber)
	{
		return defaultHeaderFont;
	}

	public Font getFont(DataSet ds, int colNumber)
	{
		return getFont(ds, ds.getColumn(colNumber).getColumnName());
	}

	public float getMinimumPadding(DataSet ds, String col)
	{
		return 0.5f;
	}

	public float getMinimumFontSize(DataSet ds, String col)
	{
		return 8;
	}

	public float getMaximumFontSize(DataSet ds, String col)
	{
		return 14.0f;
	}

	/**
	 * Numeric columns allow 2 lines, others 10.
	 */
	public int getMaximumTextLines(DataSet ds, String col)
	{
		if (LocalFindModule.isNumber(ds.getColumn(col)))
		{
			return 2;
		}
		return 10;
	}

	public int getPreferredTextLines(DataSet ds, String col)
	{
		return 1;
	}

	public float getMaximumMeanTextLines(DataSet ds, String col)
	{
		if (LocalFindModule.isNumber(ds.getColumn(col)))
		{
			return 1.1f;
		}
		return 2.0f;
	}

	public void setPadToMinimum(DataSet ds, String[] names)
	{
	}

	public void init(Map params) throws Exception
	{
		this.initFont(params);
	}

	/**
	 * A fontfile parameter takes priority and is embedded with the Cp1252 encoding. Otherwise
	 * fonttype (or FONTTYPE) is looked up through FontFactory. Size defaults to 10 and the style
	 * attribute to 0, truncated from float to int. When neither is given the fonts stay unchanged,
	 * and the header font is never touched here.
	 */
	void initFont(Map params) throws Exception
	{
		BaseFont baseFontP1 = null;

		String p1fontfile = (String) params.get("fontfile");
		float fontSize = MdalUtils.getFloat(params, "fontsize", 10.0f);
		int fontattribute = (int) MdalUtils.getFloat(params, "fontattribute", 0.0f);

		Font p1 = null;
		if (!MdalUtils.estVide(p1fontfile))
		{
			BaseFont base = BaseFont.createFont(p1fontfile.trim(), "Cp1252", true);
			p1 = new Font(base, fontSize, fontattribute);
		}
		else
		{
			String fontType = (String) params.get("fonttype");
			if (MdalUtils.estVide(fontType))
			{
				fontType = (String) params.get("FONTTYPE");
			}
			if (!MdalUtils.estVide(fontType))
			{
				p1 = FontFactory.getFont(fontType.trim(), fontSize, fontattribute);
			}
		}
		if (p1 != null)
		{
			this.setDefaultFont(p1, p1, p1);
		}

	}

	public String decorateValue(String cval, String columnName, DataSet ds)
	{
		return cval;
	}
}
