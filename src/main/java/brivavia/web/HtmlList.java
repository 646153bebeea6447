/*
 * Renders an HTML SELECT whose options come either from explicit add calls or from a
 * PickListDescriptor bound to a DataSet column. init reads every pick-list row and uses the first
 * pick column as the option value and the display columns as its text. It marks the row that
 * matches the bound column's current value and keeps values and texts in parallel lists. The
 * options Hashtable maps trimmed values to their HtmlOption so setSelectedOption can move the
 * selected flag. getBeginTag re-syncs that selection from the DataSet on each render, after
 * rebuilding the options when the pick list is filtered.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.dataset.Variant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.util.SimpleDataSet;

public class HtmlList extends HtmlElement{
	private String name;
	private static final String SELECT = "<SELECT ";
	private static final String FSELECT = "<SELECT>";
	private static final String END_SELECT = "</SELECT>";
	public static final String NAME = "NAME";
	public static final String SIZE = "SIZE";
	public static final String MULTIPLE = "MULTIPLE";
	private ArrayList optiondisplayelts;

	private ArrayList optionvalueelts;
	private ArrayList displaysOptions;
	/**
	 * Cached value-to-display map shared by getMapElts and getMapElts1; whichever fills it first
	 * decides what both return afterwards.
	 */
	private java.util.LinkedHashMap  mapelts = new java.util.LinkedHashMap();

	private final String SEP = "#-#";
	/**
	 * Map key that getMapElts uses for an entry with no value part after the separator.
	 */
	public static final String VIDELIST = "xxxxxxxxxx";

	public ArrayList getDisplaysOptions() {
		return displaysOptions;
	}

	/**
	 * Requires init to have filled displaysOptions; it sorts that list in place in descending
	 * case-insensitive order, and the LinkedHashMap keeps that order.
	 */
	public LinkedHashMap<String,String> getMapElts() {
		if(mapelts.size() > 0)
			return mapelts;
		LinkedHashMap map = new LinkedHashMap();
		ArrayList disOpt = this.getDisplaysOptions();
		Collections.sort(disOpt, new Comparator<String>() { 
    @Override
    public int compare(String s1, String s2) 
    {
        return s2.compareToIgnoreCase(s1);
    } });

		// each entry is "display#-#value"
		for (Object elt : disOpt){
                        Logger.global.info("Object elt :"+elt);
			// "Paris #-#75" becomes key "75" with text "Paris ", while "Misc #-#" splits to one
			// piece because trailing empty strings are dropped, so it lands under VIDELIST; a
			// repeated value overwrites the earlier text but keeps its first position.
			String[] aux = elt.toString().split(SEP);
			if(aux.length <= 1)
				map.put(VIDELIST,"");
			else
			 map.put(aux[1], aux[0]);
		}
                Logger.global.info("map:"+map);
		 mapelts = map;
                 Logger.global.info("mapelts:"+mapelts);
		 return mapelts;
	}
	
	/**
	 * Pairs the i-th value with the i-th display text up to the shorter list's length; duplicate
	 * values keep the last text.
	 */
	public HashMap<String,String> getMapElts1() {
		if(mapelts.size() > 0)
			return mapelts;
		LinkedHashMap map = new LinkedHashMap();
		ArrayList optionsvalues = this.getOptionValueselts();
		ArrayList displayelts = this.getDisplayelts();
		int mintaille = Math.min(optionsvalues.size(), displayelts.size());
		for (int i=0; i < mintaille; i++){
			map.put(optionsvalues.get(i), displayelts.get(i));
		}
		 mapelts = map;
		 return mapelts;
	}

	public ArrayList getDisplayelts() {
		return optiondisplayelts;
	}

	public ArrayList getOptionValueselts() {
		return optionvalueelts;
	}

 /**
  * Registers an option marked selected and records its trimmed value as the current selection; a
  * null value is treated as empty.
  */
 public void addSelected(String value, String name){
	 HtmlOption ho = HtmlOption.getOption(name,value==null?"":value.trim(),
										  "selected");
	 fixSelectedOption(value==null?"":value.trim());
		if(options == null)
			options = new Hashtable();
		options.put(value==null?"":value.trim(),ho);
	 add(ho);
 }
 
 void fixSelectedOption(String value){
	 selectedOption=value;
 }

 /**
  * Clears the selected flag on the previous selection's option, sets it on the option keyed by the
  * trimmed value, then records that value even when no option matches; options must already exist.
  */
 void setSelectedOption(String value){
	 HtmlOption ho=null;
	 if(value == null)
		 value="";
	 else
		 value=value.trim();
	if (debugselection){
		Logger.global.info("value selected : " + value);
		Logger.global.info("cles : " + options.keySet());
	}
	 // unselect the previously selected option
	 if(selectedOption != null){
		 ho = (HtmlOption)options.get(selectedOption);
		 if(ho != null)
			 ho.select=null;
	 }
	 ho = (HtmlOption)options.get(value);
	 if(ho != null)
		 ho.select = "selected";
	 fixSelectedOption(value);
 }
 
	public HtmlList(){
	}

	public HtmlList(String nom){
		hp = new HtmlProperties();
		hp.set(NAME,nom);
	}

    public HtmlList(String nom,int siz) {
		hp.set(NAME,nom);
		setNbItems(siz);
		size = siz;
		}

	public int getSize(){
		return size;
	}
	public void setSize(int siz){
		size = siz;
	}

	/**
	 * Adds an unselected option and indexes it by trimmed value; a second option with the same
	 * value replaces the first in the lookup only, and both stay as children.
	 */
	public void add(String value, String name){
		HtmlOption ho = HtmlOption.getOption(name,value==null?"":value.trim());
		add(ho);
		if(options == null)
			options = new Hashtable();
		options.put(value==null?"":value.trim(),ho);
	}

	int size;

	/**
	 * Kept by init so getBeginTag can rebuild the options and re-read the current value.
	 */
	PickListDescriptor pickList;
	DataSet dataSet;
	String myName;

	public HtmlList(String nom,PickListDescriptor pl, DataSet ds1) {
		init(nom,pl,ds1);
	}

	/**
	 * Rebuilds all options from the pick list for column nom of ds1; removeAll and a fresh options
	 * table drop anything added before.
	 */
	public void init(String nom,PickListDescriptor pl, DataSet ds1) {
		myName = nom;
		dataSet = ds1;
		pickList = pl;
		removeAll();
		options = new Hashtable();
		// Only a list without properties gets a generated name: column ordinal 3 gives NAME "c3"
		// and ID "3".
		if (hp == null){
			hp = new HtmlProperties();
			hp.set(this.NAME,"c"+ds1.getColumn(nom).getOrdinal());
			hp.set("ID",""+ds1.getColumn(nom).getOrdinal());
		}
		if (pl == null) {
			return;
		}
		DataSet ds = pl.getPickListDataSet();
		ds.open();

		// When the pick list is filtered and the bound DataSet is open, a DataSetAware filter
		// listener receives that DataSet and the rows are refiltered, so the choices can follow
		// the current row.
		if (ds.getRowFilterListener() != null && dataSet.isOpen()) {
			if (ds.getRowFilterListener() instanceof DataSetAware) {
				((DataSetAware) ds.getRowFilterListener()).setDataSet(dataSet);
			}
			ds.refilter();
		}
		else {
			Logger.getLogger("global").info("pas de filtre sur picklist");
		}
		// No rows means no options at all, not even the empty one added after the loop.
		if (ds.getRowCount() == 0) {
			return;
		}
		ds.first();
		// The first pick column supplies the stored value; the display columns make up the option
		// text.
		String toSave = pl.getPickListColumns()[0];
		String[] display = pl.getPickListDisplayColumns();
		Logger.global.info("getPickListDisplayColumns: " + pl.
						   getPickListDisplayColumns().toString() + ". " +
						   pl.getPickListDisplayColumns().length + ". " +
						   pl.getPickListDisplayColumns()[0]);
		Logger.global.info("getPickListColumns: " + pl.getPickListColumns().
						   toString() + ". " + pl.getPickListColumns().length +
						   ". " + pl.getPickListColumns()[0]);
		Logger.global.info("getDestinationColumns: " + pl.
						   getDestinationColumns().toString() + ". " +
						   pl.getDestinationColumns().length + ". " +
						   pl.getDestinationColumns()[0]);

		// String columns are compared as trimmed strings, other types through the pick column's
		// formatter text.
		boolean bool = ds.getColumn(toSave).getDataType() == Variant.STRING;
		Variant ival = new Variant();
		String sval = "";
		if (bool) {
			sval = dataSet.getString(nom);
		} else {
			dataSet.getVariant(nom,ival);
		}
		if (sval == null) {
			sval = "";
		} else {
			sval = sval.trim();
		}
		boolean findSelect = true;
		int itemnumber = 0;
		int count = 0;
		Variant v = new Variant();
		// es: current value is empty; lv: the pick list contains an empty value
		boolean es = false;
		boolean lv = false;
		if (bool) {
			es = sval.equals("");
		}
		else {
			es = ival.isNull()||ival.isUnassignedNull();
		}
		optionvalueelts = new ArrayList();
		optiondisplayelts = new ArrayList();
		displaysOptions = new ArrayList();

		do {
			StringBuffer bf = new StringBuffer();

			// Each display column of type STRING, INT, BIGDECIMAL or SHORT is appended with a
			// trailing space, and other types are skipped, so "Paris" and 75 give "Paris 75 ".
			for (int i=0; i < display.length; i++) {
				if (ds.getColumn(display[i]).getDataType() == Variant.STRING) {
					bf.append(ds.getString(display[i])).append(" ");
				}
				else if (ds.getColumn(display[i]).getDataType() == Variant.INT) {
					bf.append(ds.getInt(display[i])).append(" ");
				}
				else if (ds.getColumn(display[i]).getDataType() == Variant.BIGDECIMAL) {
					bf.append(ds.getBigDecimal(display[i])).append(" ");
				}
				else if (ds.getColumn(display[i]).getDataType() == Variant.SHORT) {
					bf.append(ds.getShort(display[i])).append(" ");
				}
			}
			String val;
			if (bool) {
				val = ds.getString(toSave);
				if (val == null) {
					val = "";
				} else {
					val = val.trim();
				}
				if (val.equals("")) {
					lv = true;
				}
				// findSelect makes only the first matching row the selected one; later rows with
				// the same value are added plain.
				if (findSelect) {
					if (sval.compareTo(val) == 0) {
						addSelected(val,bf.toString());
						itemnumber++;
						findSelect = false;
						if (val.trim().length() == 0) {
							es = true;
						}
					} else {
						add(val,bf.toString());
					}
				} else {
					add(val,bf.toString());
				}
			} else {
				ds.getVariant(toSave,v);
				lv = lv || v.isNull() || v.isUnassignedNull();
				// Both sides go through the same formatter, so a stored 7 matches the row whose
				// formatted key is "7".
				val = ds.getColumn(toSave).getFormatter().format(v);
				String sival = ds.getColumn(toSave).getFormatter().format(ival);
				if (val == null) {
					val = "";
				} else {
					val = val.trim();
				}
				if (sival == null) {
					sival = "";
				} else {
					sival = sival.trim();
				}
				if (findSelect) {
					if (val.equals(sival)) {
						addSelected(val,bf.toString());
						itemnumber++;
						findSelect = false;
					} else {
						add(val,bf.toString());
					}
				} else {
					add(val,bf.toString());
				}
			}
	                        Logger.global.info("option de plus:"+val+" et display:"+bf.toString());
			// The three lists stay parallel, one entry per pick-list row; the empty option added
			// below is not in them.
			optionvalueelts.add(val);
			optiondisplayelts.add(bf.toString());
			displaysOptions.add(bf.toString()+SEP+val);

		}
		while (ds.next());

		// If no row has an empty value, an empty option with text "  " is appended, selected when
		// the current value is empty.
		if (!lv && es) {
			addSelectedVide("","  ");
		}
		if (!lv && !es) {
			addVide("","  ");
		}

	}

	public static HtmlList getList(){
		return new HtmlList();
	}
	/**
	 * Options built here are not indexed in options, so setSelectedOption never finds them.
	 */
	public static HtmlList getList(HtmlListIterator it){
		HtmlList g = new HtmlList();
		while (it.next()){
			HtmlOption ho = HtmlOption.getOption(it.getName(),it.getValue());
			g.add(ho);
		}
		return g;
	}
	private Hashtable options;
	private String selectedOption;
    boolean debugselection=false;

	public String getBeginTag(){
		// A filtered pick list is rebuilt through init on every render so the options match the
		// current row.
		if(pickList != null){
			DataSet ds = pickList.getPickListDataSet();
			if((ds.getRowFilterListener()!=null) && (dataSet != null))
				init(myName,pickList,dataSet);
		}
		if(dataSet != null && myName != null){
			boolean bool = dataSet.getColumn(myName).getDataType()==Variant.STRING;
			if (bool) {
				setSelectedOption(dataSet.getString(myName));
			} else if (dataSet.getColumn(myName).getDataType()== Variant.INT|| dataSet.getColumn(myName).getDataType()==Variant.SHORT || dataSet.getColumn(myName).getDataType()==Variant.BIGDECIMAL) {
				try {
					if(dataSet.getColumn(myName).getDataType()==Variant.SHORT){
						debugselection=true;
					}
					// Numeric columns select by their getAsInt value as decimal text, e.g. "12",
					// which must equal an option's trimmed value; a failed conversion is logged
					// and the selection is left as is.
					setSelectedOption("" + SimpleDataSet.getAsInt(dataSet,myName));
				} catch (Exception ex) {
					Logger.getLogger(HtmlList.class.getName()).log(Level.SEVERE,
							null,
							ex);
				}

			} else if (dataSet.getColumn(myName).getDataType() == com.borland.dx.dataset.Variant.BOOLEAN) {
			  Variant v = new Variant();
                          dataSet.getVariant(myName,v);
			  // A non-null boolean selects option "1" or "0"; a null one selects the empty value.
			  if(!v.isNull() && !v.isAssignedNull()){
			    setSelectedOption(dataSet.getBoolean(myName)?"1" : "0");
			  	}
			  else{
			    setSelectedOption("");
			}
		}
		}
		if(hp == null)
			return FSELECT;
		StringBuffer bf = new StringBuffer();
		bf.append(SELECT);
		hp.toString(bf);
		bf.append('>');
		return bf.toString();
	}
 public String getEndTag(){
	return END_SELECT;
 }
 public String getCode(){
	 return null;
 }

 public static final String getCode(HtmlListIterator l, String name,
									String size){
    return null;
 }

 /**
  * Like getList, these options are not indexed for selection; setItems clears existing children
  * first.
  */
 public void addItems(HtmlListIterator l){
	 while(l.next()){
		HtmlOption ho = HtmlOption.getOption(l.getName(),l.getValue());
		add(ho);
	 }
 }
 public void setItems(HtmlListIterator l){
	 removeAll();
	while(l.next()){
		HtmlOption ho = HtmlOption.getOption(l.getName(),l.getValue());
		add(ho);
	 }
 }

 public int getItemCount(){
	return -1;
 }

private void addVide(String value, String name){
	add(value,name);
}
 private void addSelectedVide(String value, String name){
		addSelected(value,name);
 }


}
