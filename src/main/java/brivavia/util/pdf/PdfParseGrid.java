/*
 * Holds one grid's parameters as a map from names such as those PdfParser upper-cases to the text
 * values read from a description file, and turns them into iText Table settings. Typed getters
 * parse that text on demand and write the parsed result back into the map under the same or a
 * derived key, so later reads get the typed object. getTable opens the DataSet named by DATASET,
 * builds a table, applies initTable for padding, widths, header cells and fonts, then fills it
 * cell by cell or through PdfReport.getMasterGrid depending on GRIDTYPE.
 */
package brivavia.util.pdf;

import com.borland.dx.dataset.DataSet;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.talvalix.util.MdalUtils;

import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.web.HtmlColumn;
import brivavia.web.util.ReportParser;

/**
 * Parametres d'une grille lus depuis un fichier de description.
 * A gerer avec PdfReport
 */
public class PdfParseGrid  extends  Hashtable {

	/**
	 * A Boolean under AUTOFIT is returned directly; a String or a missing value makes the cast or
	 * its unboxing throw, which is caught, and then only the text true, in any case, gives true.
	 */
	public boolean isAutoFit() {
		try {
			return (Boolean)this.get("AUTOFIT");
		} catch (Exception e) {}
		try {
			String at = (String)this.get("AUTOFIT");
			if(at==null || at.trim().length() == 0)
				return false;
			return at.toLowerCase().equals("true");

		} catch (Exception e) {}
		return false;
	}
	
	public float getPadding(){
		return getFloat("PADDING", 1f);
	}

	
	public float getWidth(){
		return getFloat("WIDTH", -1f);
	}
	

	/**
	 * A stored Float is returned at once; a String is trimmed, parsed and put back as a Float so
	 * the next call takes the first branch, e.g. PADDING "2.5" becomes 2.5f. Missing, blank or
	 * unparsable text gives defaultValue.
	 */
	public float getFloat(String param, float defaultValue) {
		try {
			return (Float)this.get(param);
		} catch (Exception e) {}
		try {
			String pad = (String)this.get(param);
			if(pad==null || pad.trim().length() == 0)
				return defaultValue;
			float p = Float.parseFloat(pad.trim());
			this.put(param, p);
			return p;
		} catch (Exception e) {}
		return defaultValue;
	}
	

	public boolean isShrinkToFit() {
		try {
			String at = (String)this.get("SHRINKTOFIT");
			if(at==null || at.trim().length() == 0)
				return false;
			return at.toLowerCase().equals("true");
		} catch (Exception e) {}
		return false;
	}
	
	public void setShrinkToFit() {
		this.put("SHRINKTOFIT", "auto");
	}	
	public void initTable(Table t) throws Exception {
		initTable(t, true);
	}
	
	public String[] getColumnCaptions(){
		return getColumnCaptions(null, null);
	}

	public String[] getColumnCaptions(DataSet ds){
		return getColumnCaptions(null, ds);
	}

	/**
	 * Precedence: a String[] under GRIDHEADER is returned as is, and a String is split on commas
	 * and trimmed. Otherwise the given or parsed column names are used, replaced by each column's
	 * DataSet caption when ds is given, or returned as the same array when it is not. The result
	 * is null when neither headers nor names exist.
	 */
	public String[] getColumnCaptions(String[] champsDs, DataSet ds){
		String[] columnCaptions = null;
		String caps = null;
		Map tab = this;
		Object capos = null;
		if( tab != null )
			capos = tab.get("GRIDHEADER");
		if (capos instanceof String) {
			caps = (String) capos;
		} else {
			columnCaptions = (String[]) capos;
		}
		if( columnCaptions != null )
			return columnCaptions;
		if( caps != null )
		{
			columnCaptions = caps.split(",");
			for( int i = 0; i < columnCaptions.length; i++ )
				columnCaptions[i] = columnCaptions[i].trim();
			return columnCaptions;
		}
		if( champsDs == null)
			champsDs = getColumnsNames();
		if( columnCaptions == null && champsDs != null )
		{
			columnCaptions = new String[champsDs.length];
			if( ds != null)
				for( int i = 0; i < champsDs.length; i++ )
					columnCaptions[i] = ds.getColumn(champsDs[i]).getCaption();
			else
				columnCaptions = champsDs;
		}
		return columnCaptions;
	}
	
	
	/**
	 * The first call splits COLONNES on commas, trims each name and caches the array under
	 * COLUMNSARRAY, so later changes to COLONNES are not seen. The result is null when neither key
	 * is set.
	 */
	public String[] getColumnsNames(){
		String[] names = (String[]) get("COLUMNSARRAY");
		if( names != null )
			return names;
		String temp = (String) get("GRIDTYPE");
		int nbcols = 0;
		int nbcType = 0;
		if (temp != null) {
			nbcType = Integer.parseInt(temp);
			nbcols = nbcType;
		}
		String colonnes = (String)get("COLONNES");
		if (colonnes != null) {
			StringTokenizer st = new StringTokenizer(colonnes, ",");
			int nbc = st.countTokens();
			names = new String[nbc];
			nbcols = nbcType <= 0 ? nbc : nbcType;
			for (int i = 0; st.hasMoreTokens();)  {
				names[i++] = (st.nextToken().trim());
			}
			put("COLUMNSARRAY", names);
		}
		return names;
	}


	
	public Table getTable(LocalFindModule lfm, DataSet ds1, boolean includeData) throws Exception
	{
		PdfParseGrid ppg = this;
		String temp = (String) ppg.get("GRIDTYPE");
		int nbcols = 0;
		int nbcType = 0;
		if (temp != null) {
			nbcType = Integer.parseInt(temp);
			nbcols = nbcType;
		}

		String cate = (String)ppg.get("DATASET");
		DataSet ds = ReportParser.getDataSet(lfm, cate, ds1);
		
		System.out.println("getDataSet() " + ds1);
		ds.open();
		System.out.println("dssetat " + ds);
		ds.enableDataSetEvents(false);
		String colonnes = (String)ppg.get("COLONNES");
		String[] names = getColumnsNames();
		// Without a positive GRIDTYPE the column count is the number of names, e.g. COLONNES a,b,c
		// gives a 3-column table.
		if( nbcols <= 0 && names != null )
			nbcols = names.length;
		
		Table g =  null;

		// When GRIDTYPE is absent or not positive, the COLONNES count is used; with neither,
		// g stays null and the next call throws NullPointerException.
		if( nbcols != 0 )
		{
			g = new Table(nbcols);
			String alignement = (String)ppg.get("ALIGN");
			if( alignement != null )
				g.setAlignment(AwtUtils.premierMajuscule(alignement));
		}
		// These are defaults: initTable always resets padding and width, and resets spacing and
		// border width when CELLSPACING or BORDER/BORDERWIDTH are set.
		g.setBorderWidth(1);
		g.setBorder(0);
		g.setWidth(100);
		g.setPadding(5);
		g.setSpacing(0);
		initTable(g);
		int borderWidth = 1;
		String tempb = (String)ppg.get("BORDER");
		try {
			if (tempb != null)
				borderWidth = Integer.parseInt(tempb.trim());
		} catch (Exception e) { }
		if(!includeData)
			return g;
		// GRIDTYPE picks the fill: -1 adds one row of cells, zero, other negatives or no GRIDTYPE
		// add one row per record, and a positive count hands the DataSet to
		// PdfReport.getMasterGrid.
		if( nbcType <= 0 )
		{
			
			HtmlColumn[] hcols = new HtmlColumn[names.length];
			int[] alignment = new int[names.length];
			PdfReport.initFormat(hcols, alignment, ds, names);
			if(nbcType == -1)
			{
				for( int j = 0; j < names.length; j++ )
				{
					Cell cell = new Cell(hcols[j].getBeginTag());
					cell.setHorizontalAlignment(alignment[j]);
					cell.setBorderWidth(borderWidth);
					g.addCell(cell);
				}
			}
			else {
				// The do/while adds a round of cells before it checks next, so an empty DataSet
				// still yields one row.
				ds.first();
				do {
					for( int j = 0; j < names.length; j++ )
					{
						
						Cell cell = new Cell(hcols[j].getBeginTag());
						cell.setBorderWidth(borderWidth);
						cell.setHorizontalAlignment(alignment[j]);
						g.addCell(cell);
					}
				} while (ds.next());
				
			}
			ds.enableDataSetEvents(true);
		}
		else {
			String[] caption = ppg.getHeader();
			if( caption == null )
				caption = names;
			// The returned table replaces g, so ALIGN is applied to it again.
			g = PdfReport.getMasterGrid(ds, names, caption, nbcType, ppg);
			String alignement = (String)ppg.get("ALIGN");
			if( alignement != null )
				g.setAlignment(AwtUtils.premierMajuscule(alignement));
			ds.enableDataSetEvents(true);
		}
		return g;
	}
	
	/**
	 * The order of steps sets precedence: padding, spacing, border, relative widths, absolute
	 * width, header cells, then the detail font.
	 */
	public void initTable(Table t, boolean headers) throws Exception
	{
		String temp = (String) this.get("CELLPADDING");
		Object o =  this.get("CELLPADDING");
		// CELLPADDING is copied to PADDING so that getPadding reads it; with neither key, the
		// padding is 1.
		if( o != null )
			this.put("PADDING", o);
		t.setPadding(getPadding());

		temp = (String) this.get("CELLSPACING");
		if (temp != null)
			t.setSpacing(Integer.parseInt(temp.trim()));
		temp = (String) this.get("BORDER");
		if( temp == null)
			temp = (String) this.get("BORDERWIDTH");
		if (temp != null) {
			t.setBorderWidth(Integer.parseInt(temp.trim()));
		}
		temp = (String) this.get("SIZE");
		// SIZE holds integer weights separated by commas with no spaces, because tokens are not
		// trimmed before parseInt. Each weight is divided by the sum, e.g. 1,3 gives 0.25 and
		// 0.75, and the fractions are also stored under CSIZE.
		if (temp != null) {
			StringTokenizer st = new StringTokenizer(temp.trim(), ",");
			int i = st.countTokens();
			float[] tailles = new float[i];
			i = 0;
			int som = 0;
			while(st.hasMoreTokens()) {
				int j =  Integer.parseInt(st.nextToken());
				som += j;
				tailles[i++] = j ;
			}
			for(i = 0; i < tailles.length ; i++)
				tailles[i] /= som;
			t.setWidths(tailles);
			put("CSIZE", tailles);
		}
		temp = (String) this.get("LARGEUR");
		if (temp != null) {
			t.setWidth(Float.parseFloat(temp.trim()));
		}
		else
			t.setWidth(100);
		// WIDTH is applied after LARGEUR, so when both are set WIDTH wins; with neither the width
		// is 100.
		temp = (String) this.get("WIDTH");
		if (temp != null) {
			t.setWidth(Float.parseFloat(temp.trim()));
		}
		else if (this.get("LARGEUR") == null)
			t.setWidth(100);

		Object otemp = this.get("GRIDHEADER");
		if (headers && otemp != null) {
			String[] cols;
			if( otemp instanceof String[] )
				cols =(String[])otemp;
			else
				cols = ((String)otemp).split(",");
			int[] tailles = null;
			String[] fonts = null;
			
			temp = (String) this.get("FONTSIZE");
			if (temp != null) {
				tailles = AwtUtils.getFieldsNumbers(temp);
			}
			temp = (String) this.get("FONTATTRIBUTE");
			if (temp != null) {
				StringTokenizer st2 = new StringTokenizer(temp.trim(), ",");
				fonts = new String[st2.countTokens()];
				for(int i = 0; st2.hasMoreTokens();)
					fonts[i++] = (st2.nextToken().trim().toLowerCase());
			}
			int i = 0;
			FontProvider fp = (FontProvider)get("FONTPROVIDER");
			// Header cells are built only while no FONTPROVIDER is stored; initFont may store one,
			// so a later initTable on the same grid with a detail font configured adds no headers.
			if (fp == null && cols != null) {
				initFont();
				for (String s : cols) {
					Cell c1 = new Cell();
					c1.setBorderWidth(get("BORDERWIDTH") == null ? 0 : Float.parseFloat((String)get("BORDERWIDTH"))); 
					// Each caption uses Helvetica at the FONTSIZE value, or 12 without it, and is
					// bold, or italic when FONTATTRIBUTE is given with an entry other than b.
					c1.add(new Chunk(s.trim(),		
					FontFactory.getFont("Helvetica", tailles!=null?tailles[i]:12,fonts != null?fonts[i].compareTo("b")!=0?Font.ITALIC:Font.BOLD:Font.BOLD)));
					c1.setHeader(true);
					t.addCell(c1);
					t.endHeaders();
				}
			}
		}
		initFont();
	}
	

	/**
	 * A font file named by DETAILFONTFILE or the lower-case key is loaded with Cp1252 encoding and
	 * embedded. Otherwise DETAILFONTTYPE is used, falling back to Times-Roman only when
	 * DETAILFONTSIZE differs from 10 or DETAILFONTATTR differs from 0. When no font is chosen
	 * nothing changes; otherwise one FontProvider is created, kept in the map and given the font
	 * for all three defaults.
	 */
	void initFont() throws Exception
	{
		BaseFont baseFontP1 = null;
		String p1fontfile = ((String) get("DETAILFONTFILE"));
		float fontSize = getFloat("DETAILFONTSIZE", 10);
		int fontattribute = (int)getFloat("DETAILFONTATTR", 0);
		if(MdalUtils.estVide(p1fontfile))
			p1fontfile = ((String) get("detailfontfile"));
		Font p1  = null;
		
		if (!MdalUtils.estVide(p1fontfile)) {
			BaseFont arial = BaseFont.createFont(
					p1fontfile.trim(), "Cp1252",	true);
			p1 = new Font(arial, fontSize, fontattribute);
		} else {
			String fontType = (String) get("DETAILFONTTYPE");
			if(MdalUtils.estVide(fontType))
				fontType = (String) this.get("detailfonttype");
			if (fontType == null && (fontSize != 10 || fontattribute != 0))
				fontType = "Times-Roman";
			if (!MdalUtils.estVide(fontType))
				p1 = FontFactory.getFont(fontType.trim(),fontSize,fontattribute);
		}
		if(p1 != null){
			FontProvider fp = (FontProvider)get("FONTPROVIDER");
			if(fp == null){
				fp = new DefaultFontProvider();
				put("FONTPROVIDER", fp);
			}
			fp.setDefaultFont(p1, p1, p1);
		}
	}

	/**
	 * Unlike getColumnCaptions, text captions are split on commas without trimming, so spaces
	 * after the commas stay in the captions.
	 */
	String[] getHeader(){
		if(get("GRIDHEADER") instanceof String[])
			return (String[]) get("GRIDHEADER");
		String temp = (String) get("GRIDHEADER");
		if(temp==null)
			return null;	


		StringTokenizer st = new StringTokenizer(temp.trim(), ",");
		
		temp = (String) get("FONTSIZE");
		if(temp!=null) {
			StringTokenizer st1 = new StringTokenizer(temp.trim(), ",");
		}
		temp = (String) get("FONTATTRIBUTE");
		if(temp != null) {
			StringTokenizer st2 = new StringTokenizer(temp.trim(), ",");
			
		}
	
		String entetes[] = new String[st.countTokens()];
		for(int i = 0 ; st.hasMoreTokens();)  {
			entetes[i++] = (st.nextToken());
		}
		
		return entetes;
	}

}
