/*
 * Renders the current row's value of one DataSet column as HTML, either by appending elements to a
 * container passed in or by returning a markup string from getBeginTag() and toString(). The
 * constructors find the DataSet, either from a find module by category or as given, open it, look
 * up the column, and choose an alignment prefix and a text transformer. When the column is
 * numeric, rendering first goes to a ratio grid if a RatioManager is set, or else to a colour-band
 * paragraph if a ColScopeManager is set. Otherwise it tries the aligned-text, image, file-link and
 * plain-text paths in that order. Empty results become emptyValue.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.dataset.Variant;
import com.borland.dx.text.VariantFormatter;

import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.ColScope;
import brivavia.util.ColScopeManager;
import brivavia.util.Dictionnary;
import brivavia.util.LocateDataSet;
import brivavia.util.Ratio;
import brivavia.util.RatioManager;
import brivavia.util.SimpleDataSet;
import brivavia.util.dbu;

public class HtmlColumn extends HtmlElement implements DataSetAware,ColumnAware {
	/**
	 * Applied to formatted text before output. setStandardAlign sets it to the shared no-op
	 * transformer for numeric columns and to a new DefaultHtmlSecureTransformer for the others; it
	 * is null until then.
	 */
	HtmlSecureTransformer hst = null;
	
    Column col;
	String colName;
	DataSet ds;
	/**
	 * Formatters for col and col1, fetched from the columns on first use and then reused.
	 */
	VariantFormatter vf,vf1;
	public static final HtmlElement REQUIRED=Text.getText("*");
	/**
	 * getBeginTag writes this prefix in front of the value of a right-aligned numeric column.
	 */
	static  final HtmlElement ALIGN_RIGTH=Text.getText("<P  ALIGN=\"RIGHT\">");
	 /**
	  * One instance is shared by every numeric column.
	  */
	 private   static HtmlSecureTransformer  NO_ACTION_TRANSFORMER=new HtmlTransformerAdapter();
	/**
	 * Markup written before the value. When null, rendering falls through to the image, file and
	 * plain paths. The emptyAlign instance also skips the prefix path, and it makes getBeginTag()
	 * return "" for empty values instead of emptyValue.
	 */
	HtmlElement align;
	/**
	 * Used only to build the LocateDataSet for pick-list lookups; it stays null in the
	 * constructors that take only a DataSet.
	 */
	LocalFindModule fp;
	/**
	 * Second column of an "a/b" name. The two values are rendered joined by ". ".
	 */
	Column col1;
	String sep;
	/**
	 * Leaves ds, col and hst unset. setColumnName and setDataSet each resolve col once the other
	 * has been given, so their order does not matter, but setStandardAlign has to run afterwards
	 * so that hst is set before rendering.
	 */
	public HtmlColumn() {
	}
	/**
	 * The global find module is cast to LocalFindModule, so a module of another kind throws
	 * ClassCastException here.
	 */
	public HtmlColumn(String dataCat,String colName) throws Exception{
		this((LocalFindModule)FindModuleProvider.getFindModule(),dataCat,colName);
	}

	public HtmlColumn(LocalFindModule lfm,String dataCat,String colName) throws Exception{
		fp=lfm;
		ds = fp.getAnyDataSet(dataCat);
	Logger.global.info("getanydataset "+dataCat+" "+ds );
		// The DataSet is opened once here so that later getVariant calls can read the current row.
		if(!ds.isOpen())ds.open();
		col = ds.getColumn(colName);
		setColumnName(col.getColumnName());
		setStandardAlign();
	}
	public HtmlColumn(LocalFindModule lfm,DataSet data,String colName) throws Exception{
	    fp=lfm;
	    ds = data;
	    if(!ds.isOpen())ds.open();
	    col = ds.getColumn(colName);
	    setColumnName(col.getColumnName());
	    setStandardAlign();
	}

	
	public HtmlColumn(DataSet data,String colName) throws Exception{
	    this(data,colName,false);
	}

	/**
	 * With ignoreBar true, a "/" in the name is taken literally as part of one column name.
	 */
	public HtmlColumn(DataSet data,String colName,boolean ignoreBar) throws Exception{
	    ds = data;
	    if(!ds.isOpen())ds.open();
	    if(ignoreBar){
	        col = ds.getColumn(colName);
	        setColumnName(col.getColumnName());
	        setStandardAlign();
	        return;
	    }
	    // "a/b" shows two columns joined together
	    int i=colName.indexOf("/");
	    // This branch never calls setColumnName and sets hst without any alignment, so colName
	    // and align stay null here.
	    if(i!=-1){
		 // For example, "price / qty" gives col "price" and col1 "qty"; both parts are trimmed
		 // before the lookup.
		 col = ds.getColumn(colName.substring(0,i).trim());
		 col1=ds.getColumn(colName.substring(i+1).trim());
		 sep="/";	
		 setStandardAlign(false);
	    }
	    else {
	        col = ds.getColumn(colName);
			setColumnName(col.getColumnName());
			setStandardAlign();
	    }
	}
	/**
	 * The align flag decides whether a numeric column gets the right-align prefix. This
	 * constructor does not open the DataSet.
	 */
	public HtmlColumn(DataSet data,Column column,boolean align) throws Exception{
	    ds = data;
	    col=column;
	    setColumnName(col.getColumnName());
	    setStandardAlign(align);
	}
	/**
	 * A numeric column gets the right-align prefix and a pass-through transformer. Any other
	 * column gets a fresh transformer and keeps its current align. Nothing happens while col is
	 * null.
	 */
	public void setStandardAlign(){
	    if(col==null)return;
		if(LocalFindModule.isNumber(col)){
		    align=ALIGN_RIGTH;
		    hst=NO_ACTION_TRANSFORMER;
		}
		else hst=new DefaultHtmlSecureTransformer();
	}
	/**
	 * With depl false, a numeric column still gets the pass-through transformer but keeps whatever
	 * align it already has.
	 */
	public void setStandardAlign(boolean depl){
	    if(col==null)return;
	    if(LocalFindModule.isNumber(col)){
	        if(depl) align=ALIGN_RIGTH;
	        hst=NO_ACTION_TRANSFORMER;
	    }
	    else hst=new DefaultHtmlSecureTransformer();
	}
	
	
	/**
	 * Sentinel shared by all columns and compared by identity, not by content.
	 */
	private static Text emptyAlign=Text.getText("");
	public void setEmptyAlign(){
		align=emptyAlign;
	}
	public HtmlColumn(DataSet data,Column colu) throws Exception{
	    ds = data;
	    col=colu;
	    setColumnName(col.getColumnName());
	    setStandardAlign();
	}
	
	public HtmlColumn(String dataCat,int colNumber) throws Exception{
		this((LocalFindModule)FindModuleProvider.getFindModule(),dataCat,colNumber);
	}
	public HtmlColumn(LocalFindModule lfm,String dataCat,int colNumber) throws Exception{
		fp=lfm;
		ds = fp.getAnyDataSet(dataCat);
		if(!ds.isOpen())ds.open();
		col = ds.getColumn(colNumber);
		setColumnName(col.getColumnName());
		setStandardAlign();
	}
	@Override
	public void setDataSet(DataSet dataSet) {
		try{
			ds=dataSet;
			if(colName==null)return;
			col = ds.getColumn(colName);
		}
		catch(Exception exp){
			exp.printStackTrace();
		}
	}

	@Override
	public DataSet getDataSet() {
		return ds;
	}
	/**
	 * Set from the column name through the Field checks or through setEstImage. setColumnName can
	 * only turn these flags on, never off.
	 */
	boolean estFichier,estImage;
	public void setEstImage(boolean image){
		estImage=image;
	}

	@Override
	public void setColumnName(String name) {
		try{
			colName=name;
			if(colName.indexOf("/")!=-1)return;
			if(Field.isImage(colName))estImage=true;
			if(Field.isPath(colName))estFichier=true;
			if(ds==null)return;
			if(col==null)col = ds.getColumn(colName);
		}
		catch(Exception exp){
			exp.printStackTrace();
		}
	}
	/**
	 * Non-breaking space, so that an empty table cell still renders.
	 */
	private String emptyValue="&nbsp;";
	private RatioManager ratioManager;
	/**
	 * When false, image and file columns skip the image and link paths and render as plain text.
	 */
	private boolean link=true;

	/**
	 * Builds a new paragraph for the current value. The band is chosen from the scope's own value,
	 * not from the DataSet value that gets printed. An exact match with the minimum uses the min
	 * tags and hpcol[0]; an exact match with the maximum uses the max tags and hpcol[4]; any other
	 * value uses the getPlage index into both tables. Returns null on any exception.
	 */
	public HtmlParagraph getParagraph(){
	    TagPair tp=null;
	    ColScopeManager csm=colScopeManager;
	    HtmlParagraph hc=HtmlParagraph.getParagraph();
	    if(alignement!=null)hc.setAlign(alignement);
	    Variant value=new Variant();
	    try{
	        ColScope scop=null;
	    	if(csm!=null){
	    	    scop=csm.get(col.getColumnName());
	    	}
	    	else {
	    	    dbu.print("csm null " +col.getColumnName());
	    	}
	    	if(scop==null)dbu.print("scop null " +col.getColumnName());
	    	if(scop!=null){
	    		double val=scop.getValue();
	    		// formatType 2 uses the tppol tag set and sets no properties on the paragraph.
	    		if(formatType==2){
	    	    	if(val==scop.getMin())tp=HtmlGridIterator.tppolmin;
	    	    	else if(val==scop.getMax())tp=HtmlGridIterator.tppolmax;
	    	    	else tp=HtmlGridIterator.tppol[scop.getPlage(val)];	
	    		}
	    		else{
	    		    dbu.print("val "+val+" "+this.getColumnName());
	    			// Exact double equality is tested before getPlage, so only values exactly at
	    			// the ends get the dedicated min and max tags.
	    			if(val==scop.getMin()){
	    				tp=HtmlGridIterator.tpcolmin;
	    				hc.setProperties(HtmlGridIterator.hpcol[0]);
	    			}
	    	    	else if(val==scop.getMax()){
	    	    		tp=HtmlGridIterator.tpcolmax;
	    	    		hc.setProperties(HtmlGridIterator.hpcol[4]);
	    	    	}
	    	    	else {
	    	    	    int plage=scop.getPlage(val);
	    	    	    dbu.print("val "+val+" plage "+plage+" "+this.getColumnName());
	    	    		tp=HtmlGridIterator.tpcol[plage];
	    	    		hc.setProperties(HtmlGridIterator.hpcol[plage]);
	    	    	}
	    		}
	    	}
			ds.open();
			ds.getVariant(col.getColumnName(),value);
			if(tp!=null)hc.add(tp.begin);
			if(vf==null)vf=col.getFormatter();
			hc.add(vf.format(value));
			if(tp!=null)hc.add(tp.end);
			tp=null;
			return hc;
		}
		catch(Exception exp){
			exp.printStackTrace();
			return null;
		}
	}
	/**
	 * Same band logic as getParagraph(), but the tags and properties go onto the caller's element,
	 * which is returned. On an exception nothing is rethrown and null is returned.
	 */
	public HtmlElement getParagraph(HtmlElement hc){
	    TagPair tp=null;
	    ColScopeManager csm=colScopeManager;
	    Variant value=new Variant();
	    try{
	        ColScope scop=null;
	    	if(csm!=null){
	    	    scop=csm.get(col.getColumnName());
	    	}
	    	else {
	    	    dbu.print("csm null " +col.getColumnName());
	    	}
	    	if(scop==null)dbu.print("scop null " +col.getColumnName());
	    	if(scop!=null){
	    		double val=scop.getValue();
	    		if(formatType==2){
	    	    	if(val==scop.getMin())tp=HtmlGridIterator.tppolmin;
	    	    	else if(val==scop.getMax())tp=HtmlGridIterator.tppolmax;
	    	    	else tp=HtmlGridIterator.tppol[scop.getPlage(val)];	
	    		}
	    		else{
	    		    dbu.print("val "+val+" "+this.getColumnName());
	    			if(val==scop.getMin()){
	    				tp=HtmlGridIterator.tpcolmin;
	    				hc.setProperties(HtmlGridIterator.hpcol[0]);
	    			}
	    	    	else if(val==scop.getMax()){
	    	    		tp=HtmlGridIterator.tpcolmax;
	    	    		hc.setProperties(HtmlGridIterator.hpcol[4]);
	    	    	}
	    	    	else {
	    	    	    int plage=scop.getPlage(val);
	    	    	    dbu.print("val "+val+" plage "+plage+" "+this.getColumnName());
	    	    		tp=HtmlGridIterator.tpcol[plage];
	    	    		hc.setProperties(HtmlGridIterator.hpcol[plage]);
	    	    	}
	    		}
	    	}
			ds.open();
			ds.getVariant(col.getColumnName(),value);
			if(tp!=null)hc.add(tp.begin);
			if(vf==null)vf=col.getFormatter();
			hc.add(vf.format(value));
			if(tp!=null)hc.add(tp.end);
			tp=null;
			return hc;
		}
		catch(Exception exp){
			exp.printStackTrace();
			return null;
		}
	}
	
	
	
	/**
	 * Appends one row with two right-aligned cells: the formatted column value and the ratio as a
	 * percentage. The band tags and properties for both cells come from the ratio's value compared
	 * against the ColScope. Errors are printed and the row is skipped.
	 */
	public void getRatioGrid(HtmlElement hc){
	    TagPair tp=null;
	      HtmlProperties hp=null;
	      ColScopeManager csm=colScopeManager;
	    Variant value=new Variant();
	    try{
	    	Ratio ratio=ratioManager.get(col.getColumnName());
	    	dbu.print(col.getColumnName());
	    	double val=ratio.getValue();
	    	double proportion=ratio.getRatio();
	    	HtmlGrid.getGrid();
	    	ColScope scop;
	    	if(csm!=null){
	    	    scop=csm.get(col.getColumnName());
	    	}
	    	else {
	    		scop=null;
	    	}
	    	
	    	if(scop!=null){
	    		if(formatType==2){
	    	    	if(val==scop.getMin())tp=HtmlGridIterator.tppolmin;
	    	    	else if(val==scop.getMax())tp=HtmlGridIterator.tppolmax;
	    	    	else 
	    	    		{
	    	    		tp=HtmlGridIterator.tppol[scop.getPlage(val)];	
	    	    		}
	    	    	}
	    			else{
	    				if(val==scop.getMin()){
	    				tp=HtmlGridIterator.tpcolmin;
	    				hp=HtmlGridIterator.hpcol[0];
	    			}
	    	    	else if(val==scop.getMax()){
	    	    		tp=HtmlGridIterator.tpcolmax;
	    	    		hp=HtmlGridIterator.hpcol[4];
	    	    		
	    	    	}
	    	    	else {
	    	    	    int plage=scop.getPlage(val);
	    	    		tp=HtmlGridIterator.tpcol[plage];
	    	    		hp=HtmlGridIterator.hpcol[plage];
	    	    	}
	    		}
	    	}
	    	if(vf==null)vf=col.getFormatter();
			    
	    	ds.open();
	    	{	    	    
	        // Turns the fraction into a percentage and cuts the text to five characters. For
	        // example, 1/3 gives "33.33333333333333", then "33.33%"; 0.25 gives "25.0%"; 0.00005
	        // gives 0.005, which is below 0.01, so it becomes 0 and shows "0.0%".
	        proportion=proportion*100;
	        String psp=null;
	        if(proportion < 0.01){
	         	proportion=0;
	         }
	        psp=Double.toString(proportion);
	        if(psp.length()>5)psp=psp.substring(0,5);
	        psp+="%";
	        
			ds.getVariant(col.getColumnName(),value);
	     	    Text hr=Text.getText("");
	     	    // getRow builds the cells with the chosen tags and properties into hr. The two
	     	    // cells are then read back by index and aligned right.
	     	    hr=(Text)HtmlRow.getRow(new String[]{vf.format(value),psp},tp,hp,hr);
	          System.out.println(" tp hp "+tp+" "+hp);
	         
	     	   { 
	     	    HtmlCell cell=(HtmlCell)hr.get(0);
	     	    cell.setAlign("right");
	     	    cell=(HtmlCell)hr.get(1);
	     	    cell.setAlign("right");
	     	   }
	     	    hc.add(hr);
	    	}
	    }
	    catch(Exception exp){
	    	exp.printStackTrace();
	       
	       
	    }
	  
	}
    @Override
	public String getColumnName(){
	    return colName;
	}
	/**
	 * Appends this column's value to hc. A numeric column goes to getRatioGrid when ratioManager
	 * is set, or else to getParagraph when colScopeManager is set. An exception on that path
	 * appends nothing.
	 */
	public void getBeginTag(HtmlElement hc){
		if(col==null)return;
			DataSet cds=null,tds=null;
			
		try{
			
			if(!ds.isOpen())ds.open();			
			if(ColScope.isNumeric(col)){
				if(ratioManager!=null){
					getRatioGrid(hc);
					return ;
				}
				
				if(colScopeManager!=null){
					getParagraph(hc);
					return ;
					
				}
				
			}
		}
		catch(Exception exp){
			exp.printStackTrace();
			return ;
		}
			Variant value=new Variant(),value1=null;
			// The second Variant is created only for a two-column name.
			if(col1!=null)value1=new Variant();
		try{
			ds.open();
			ds.getVariant(col.getColumnName(),value);
			if(col1!=null)ds.getVariant(col1.getColumnName(),value1);
		}catch(Exception exp){
			exp.printStackTrace();
			return ;
		}

			// Writes the prefix followed by the transformed value. A blank value adds emptyValue
			// only when hc is an HtmlCell; other containers get nothing.
			if(align!=null && align!=emptyAlign){
				StringBuffer bf=new StringBuffer();
				align.getCode(bf);
				if(vf==null)vf=col.getFormatter();
				String valss;
				if(vf!=null)valss=vf.format(value);
				else valss=value.toString();
				bf.append("").append(valss);
				String valcoll=bf.toString();
				valcoll=hst.transformAfterRead(valcoll);
				if(valss==null || valss.trim().length()==0){
					if(align!=emptyAlign){
						if(hc instanceof HtmlCell)hc.add(emptyValue);
					}
				}
				else hc.add(valcoll);
				return ;
			}
			

			// The formatted value is used as the image source.
			if(estImage && link){
				HtmlImage hi=HtmlImage.getHtmlImage(col.getFormatter().format(value));
				hc.add(hi);
				return ;
			}
			else if(estFichier && link){

				String cap;
				cap=col.getFormatter().format(value);
				cap=hst.transformAfterRead(cap);
				if(cap==null)cap="";
				// the link label is the file name without its directory
				int i=cap.lastIndexOf("/");
				if(i==-1)i=cap.lastIndexOf("\\");
				if(i==-1)i=0;
				else i+=1;
				String lab=cap.substring(i);
				// For example, "C:\docs\a.pdf" has no "/", so the last "\" gives the label
				// "a.pdf". A path ending in a separator gives an empty label, which is replaced by
				// "ouvrir".
				if(lab==null || lab.trim().length()==0)lab="ouvrir";
				Link hi=null;
					// Upload paths get a download link whose label is the dictionary value for the
					// file name. Other paths get a plain link that uses the whole path as both
					// text and target.
					if(Field.isPathUpload(this.getColumnName())){	
						Dictionnary.getDictionnary();
						hi=Link.getFileDownloadLink(Text.getText(Dictionnary.getDefaultResourceValue(lab)),Text.getText(cap));
						}
					else hi=Link.getLink(cap,cap);
					hc.add(hi);
				return ;
			}
			
			if(vf==null)vf=col.getFormatter();
			String valcoll="";
				if(vf!=null)valcoll=vf.format(value);
				else valcoll=value.toString();
				valcoll=hst.transformAfterRead(valcoll);
				// Single column: an empty value adds emptyValue only inside an HtmlCell.
				if(col1==null){
					if(valcoll==null || valcoll.length()==0){
						if(hc instanceof HtmlCell)hc.add(emptyValue);
					}
					else hc.add(valcoll);
				return ;
				}
				if(vf1==null)vf1=col1.getFormatter();
				String valcol2=null;
					if(vf1!=null)valcol2=vf1.format(value1);
					else valcol2=value1.toString();
					valcol2=hst.transformAfterRead(valcol2);
					// The two values are joined by ". ", so "12" and "5" render as "12. 5".
					hc.add(valcoll+". "+valcol2);
		}
	private boolean acopie=false;
     @Override
     public String getBeginTag(){
		if(this.isGenerateModel())return "|field||"+this.getColumnName()+"|";
		if(col==null)return "";
			Text hp=Text.getText("");
			DataSet cds=null,tds=null;
			
		try{
			if(!ds.isOpen())ds.open();			
			if(ColScope.isNumeric(col)){
				if(ratioManager!=null){
					StringBuffer bf=new StringBuffer();
					getRatioGrid(hp);
					hp.getCode(bf);
					String valcoll=bf.toString();
					if(valcoll.length()==0)return cellValue(emptyValue);
					return hst.transformAfterRead(valcoll);
				}
				if(colScopeManager!=null){
					StringBuffer bf=new StringBuffer();
					getParagraph(hp);
					hp.getCode(bf);
					String valcoll=bf.toString();
					if(valcoll.length()==0)return cellValue(emptyValue);
					return hst.transformAfterRead(valcoll);
				}
			}
			
		}
		catch(Exception exp){
			exp.printStackTrace();
			return cellValue(emptyValue);			
		}
			Variant value=new Variant(),value1=null;
			if(col1!=null)value1=new Variant();
		try{
			ds.getVariant(col.getColumnName(),value);
			if(col1!=null)ds.getVariant(col1.getColumnName(),value1);
		}catch(Exception exp){
			exp.printStackTrace();
			return cellValue(emptyValue);
		}

			if(align!=null && align!=emptyAlign){
				StringBuffer bf=new StringBuffer();
				align.getCode(bf);
				// Unlike the other paths, this one fetches the formatter again on every call and
				// overwrites the cached one.
				vf=col.getFormatter();
				String valss="";
				
				// a pick list column shows the display column of the looked up row
				PickListDescriptor pl=col.getPickList();
				if(pl!=null){
					String dc=pl.getLookupDisplayColumn();
					String cc=pl.getPickListColumns()[0];
					if(dc!=null && !dc.equals(cc)){
						// Finds the pick-list row whose first pick-list column matches the stored
						// value, read as a String or as an int depending on the column type, and
						// shows that row's display column. For example, a stored id 3 with "id"
						// and "label" shows the label of row 3.
						LocateDataSet lds=new LocateDataSet(pl.getPickListDataSet(),cc,fp);
						if(col.getDataType()==Variant.STRING){
							lds.locate(col.getDataSet().getString(col.getColumnName()),false);
						}
						else
							try {
								lds.locate(SimpleDataSet.getAsInt(col.getDataSet(),col.getColumnName()),false);
							} catch (Exception ex) {
								Logger.getLogger(HtmlColumn.class.getName()).log(Level.SEVERE, null, ex);
							}
						 valss=lds.getDataSet().getString(dc);
					}
					}
				// When the pick list produced no text, the plain formatted value is used instead.
				if(valss==""||valss==null)
				try {
					if(vf!=null)valss=vf.format(value);
					else valss=value.toString();
				} catch (Exception surprise) {
					surprise.printStackTrace();
					Logger.global.info("erreur colonne "+ds.getTableName()+"."+col.getColumnName()+"="+value);
				}
				bf.append("").append(valss);
				String valcoll=bf.toString().trim();
				if(valss==null || valss.trim().length()==0){
					if(align==emptyAlign)return "";
					else{
						return cellValue(emptyValue);
					}
				}
				return hst.transformAfterRead(valcoll);
			}
			

			if(estImage && link){
				HtmlImage hi=HtmlImage.getHtmlImage(col.getFormatter().format(value));
	    		StringBuffer bf=new StringBuffer();
				hi.getCode(bf);
				String valcoll=bf.toString();
				if(valcoll.length()==0){
					if(align==emptyAlign)return "";
					else return cellValue(emptyValue);
				}
				return hst.transformAfterRead(valcoll);
			}
			else if(estFichier && link){

				String cap;
				cap=col.getFormatter().format(value);
				if(cap==null)cap="";
				// the link label is the file name without its directory
				int i=cap.lastIndexOf("/");
				if(i==-1)i=cap.lastIndexOf("\\");
				if(i==-1)i=0;
				else i+=1;
				String lab=cap.substring(i);
				if(lab==null || lab.trim().length()==0)lab="ouvrir";
				Link hi=null;
					if(Field.isPathUpload(this.getColumnName())){					
						Dictionnary.getDictionnary();
						// The download target is formatted again from the value rather than taken
						// from cap.
						hi=Link.getFileDownloadLink(Text.getText(Dictionnary.getDefaultResourceValue(lab)),Text.getText(col.getFormatter().format(value)));
						}
					else hi=Link.getLink(cap,cap);

					StringBuffer bf=new StringBuffer();
					hi.getCode(bf);
					String valcoll=bf.toString();
					if(valcoll.length()==0){
						if(align==emptyAlign)return "";
						else	return cellValue(emptyValue);
					}
					return hst.transformAfterRead(valcoll);
			}
			
			if(vf==null)vf=col.getFormatter();
			String valcoll="";
				if(vf!=null)valcoll=vf.format(value);
				else valcoll=value.toString();
				if(col1==null){
					if(valcoll==null || valcoll.length()==0){
						if(align==emptyAlign)return "";
						else return cellValue(emptyValue);
					}
					valcoll=hst.transformAfterRead(valcoll);			
					return valcoll;
				}
				if(vf1==null)vf1=col1.getFormatter();
				String valcol2="";
					if(vf1!=null)valcol2=vf1.format(value1);
					else valcol2=value1.toString();
					if(valcol2==null)valcol2="";
					// Each part is transformed on its own before the two are joined.
					return hst.transformAfterRead(valcoll) +". "+hst.transformAfterRead(valcol2);
		}
	 /**
	  * Returns its argument unchanged.
	  */
	 private String cellValue(String emptyValue2) {
		return emptyValue2;
	}

     /**
      * The value 2 chooses the tppol tag set; any other value chooses tpcol together with the
      * hpcol properties.
      */
     private int formatType;
	 public void setFormatType(int newFormatType) {
		formatType = newFormatType;
	}
	public int getFormatType() {
		return formatType;
	}
	 /**
	  * Turns on colour-band rendering for numeric columns when no RatioManager is set.
	  */
	 private ColScopeManager colScopeManager;
	 public void setColScopeManager(ColScopeManager newColScopeManager) {
		colScopeManager = newColScopeManager;
	}
	public ColScopeManager getColScopeManager() {
		return colScopeManager;
	}
	 /**
	  * Used only as the paragraph alignment in getParagraph(); it is separate from the align
	  * prefix.
	  */
	 private String alignement;
	 public void setAlignement(String newAlignement) {
		alignement = newAlignement;
	}
	public String getAlignement() {
		return alignement;
	}
     @Override
     public String toString(){
	    return getBeginTag();
	}
     public void setAlign(HtmlElement newAlign) {
		align = newAlign;
	}
	public HtmlElement getAlign() {
		return align;
	}
	public void setEmptyValue(String newEmptyValue) {
		emptyValue = newEmptyValue;
	}
	public String getEmptyValue() {
		return cellValue(emptyValue);
	}
	/**
	 * When set, this takes precedence over the ColScopeManager for numeric columns.
	 */
	public void setRatioManager(RatioManager newRatioManager) {
		ratioManager = newRatioManager;
	}
	public RatioManager getRatioManager() {
		return ratioManager;
	}

    public void setLink(boolean newLink) {
        link = newLink;
    }

    public boolean isLink() {
        return link;
    }
}
