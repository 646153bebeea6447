/*
 * Builds a tree of HtmlElement nodes from a report template. The template is split on '|' with the
 * separators kept as tokens, so a directive is a keyword between pipes, with its argument in a
 * following pipe-delimited slot. Plain text is buffered and added as a Text node just before each
 * element that a directive yields. A dataset directive chooses the dataset that later field, sum
 * and grid directives bind to, resolved through getDataSet, while group and gridmodel directives
 * gather the enclosed template up to their closing keyword and parse it recursively. The current
 * dataset and the named groups live on the parser instance across calls, while the column cache in
 * datasets is static and shared by all instances.
 */
package brivavia.web.util;

import com.borland.dx.dataset.DataSet;

import java.util.Hashtable;
import java.util.StringTokenizer;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Dictionnary;
import brivavia.web.GridModel;
import brivavia.web.HtmlColumn;
import brivavia.web.HtmlDate;
import brivavia.web.HtmlElement;
import brivavia.web.HtmlGrid;
import brivavia.web.HtmlProperties;
import brivavia.web.HtmlReportGroup;
import brivavia.web.HtmlStatValue;
import brivavia.web.HtmlVariable;
import brivavia.web.Text;

public class ReportParser {

	static Dictionnary res = Dictionnary.getDictionnary();
	
	/**
	 * Directive keywords are matched against lower-cased, trimmed tokens; BASE_URL is matched
	 * ignoring case, and gridmodel and grid are matched as prefixes.
	 */
	public static final String DATASET="dataset",
		FIELD="field",
		SUM="sum",
		FIELD_VALUE="vfield",
		GRID="grid",
		DATE="date",
		VAR="var",
		GRIDMODEL="gridmodel",
		CURRENT_DATASET="cur",
		SEPCHAR="|",
		ENDMODEL="f",
		
		GROUP="group",
		GROUP_HEADER="groupheader",
		GROUP_FOOTER="groupfooter",
		FGROUP="fgroup",
		FGROUP_HEADER="fgroupheader",
		FGROUP_FOOTER="fgroupfooter",
		PROPERTIES="properties",
		
		BASE_URL="BASE_URL";
	
	public void init(LocalFindModule lfm) {
		String currentDataSet=null;
		Hashtable currentHashSet=null;
		new Hashtable();
	}
	
	/**
	 * Puts a ready column into the shared cache so that later field directives for this dataset
	 * and name reuse it. The parser looks entries up by lower-cased names, so the caller must pass
	 * lower-cased keys for them to be found.
	 */
	static public void setHtmlColumn(String codeCat,String colName,HtmlColumn column){
		Hashtable data = ReportParser.getDataSetColumns(codeCat);
		data.put(colName,column);
	}
	
	/**
	 * Returns the column cache for a dataset name, creating and storing an empty one on the first
	 * request.
	 */
	static Hashtable getDataSetColumns(String codeCat){
		Hashtable data=(Hashtable)datasets.get(codeCat);
		if(data == null){
			data = new Hashtable();
			datasets.put(codeCat,data);
		}
		return data;
	}
	
	/**
	 * Maps a dataset name to a Hashtable from field name to HtmlColumn. Because it is static,
	 * columns built for one template are reused by later templates and by other parser instances.
	 */
	static Hashtable datasets=new Hashtable();
	
	/**
	 * Drops the two tokens between a keyword and its argument, the pipes of a "||" pair, as in
	 * |field||nom|.
	 */
	static void skipTokens(StringTokenizer st) {
		st.nextToken();
		st.nextToken();
		
	}

	static void skipToken(StringTokenizer st) {
		st.nextToken();
		
	}
	
	public HtmlElement parse(String s) throws ReportFormatException,Exception{
		// Takes the find module from FindModuleProvider, which must be a LocalFindModule.
		return parse((LocalFindModule)FindModuleProvider.getFindModule(),s);
	}
	
	public HtmlElement parse(LocalFindModule lfm,String s) throws ReportFormatException,Exception{
		// A fresh empty Text element serves as the container for the parsed nodes.
		HtmlElement myElt=Text.getText("","");
		parse(lfm,s,myElt);
		return myElt;
	}
	
	/**
	 * Resolves a lower-cased dataset name. "cur" gives the passed dataset or, without one, lfm's
	 * current dataset. A longer name starting with cur, such as cur_lignes, asks lfm for a detail
	 * of that master, passing the parts after the first '_' in the tokenizer. The detail is keyed
	 * by the name plus the master's hashCode, so each master gets its own detail. Any other name
	 * goes to getAnyDataSet.
	 */
	public static DataSet getDataSet(LocalFindModule lfm,String currentDataSet,DataSet current) throws Exception {
		DataSet dsc=current;
		System.out.println("dataset pour parsing rpgetdataset "+dsc);
		// When no dataset was passed, a stack trace is printed to standard error and resolution
		// continues with lfm's current dataset.
		if (dsc==null) Thread.dumpStack();
		currentDataSet=currentDataSet.toLowerCase();
		
		if (currentDataSet.startsWith(CURRENT_DATASET)){
			if (currentDataSet.compareToIgnoreCase(CURRENT_DATASET) == 0) {
				if (dsc!=null) return dsc;
				return lfm.getCurrentDataset();
			} else {
				StringTokenizer st1=new StringTokenizer(currentDataSet,"_");
				st1.nextToken();
				if (dsc==null) dsc=lfm.getCurrentDataset();				
				return lfm.getDetailDataSet(currentDataSet+dsc.hashCode(),st1,dsc);
			}
		} else return lfm.getAnyDataSet(currentDataSet);
	}
	
	public HtmlElement parse(LocalFindModule lfm,String s,DataSet ds) throws ReportFormatException,Exception{
		return parse(lfm, s, ds, false);
	}
	public HtmlElement parse(LocalFindModule lfm,String s,DataSet ds,boolean disableStandardAlign) throws ReportFormatException,Exception{
		HtmlElement myElt=Text.getText("","");
		parse(lfm,s,myElt,ds, disableStandardAlign);
		return myElt;
	}
	
	/**
	 * State carried from one directive to the next and between calls on this instance: the name
	 * and column cache of the last dataset directive, and the groups by name for parent lookup.
	 */
	String currentDataSet=null;
	Hashtable currentHashSet=null;
	Hashtable groupes = new Hashtable();
	
	public void parse(String s,HtmlElement myElt) throws ReportFormatException,Exception{
		parse((LocalFindModule)FindModuleProvider.getFindModule(),s,myElt);
	}
	
	/**
	 * Synchronized because directives read and write the instance state; recursive calls on nested
	 * text run on the same thread and re-enter the lock.
	 */
	synchronized public void parse(LocalFindModule lfm,String s,HtmlElement myElt) throws ReportFormatException,Exception{
		parse(lfm, s, myElt, null);
	}
	
	synchronized public void parse(LocalFindModule lfm,String s,HtmlElement myElt,DataSet dsc) throws ReportFormatException,Exception{
		parse(lfm,s,myElt,dsc, false);
	}
	
	/**
	 * Ajoute a myElt le montage s : texte contenant des directives separees par '|'
	 * (dataset, field, sum, var, grid, gridmodel, group, date, BASE_URL).
	 **/
	synchronized public void parse(LocalFindModule lfm,String s,HtmlElement myElt,DataSet dsc,boolean disableStandardAlign) throws ReportFormatException,Exception{
		java.lang.StringBuffer bf=new StringBuffer(s.length()/10);
		int lastIndex=0;
		// Each plain token is held back one step in lastToken before it enters bf. A directive
		// branch resets lastToken to "", which drops the pipe just before the keyword. Example:
		// "Nom: |field||nom| ok" yields Text "Nom: ", the nom column, then Text " ok".
		String lastToken="";
		// The true flag makes each '|' a token of its own.
		StringTokenizer st=new StringTokenizer(s,SEPCHAR,true);
		while (st.hasMoreTokens()) {
			String token=st.nextToken();
			String token1=token.toLowerCase().trim();
			// Group layout as read below: the properties after the first space of the argument,
			// separated by ';', with fields (a comma list of grouping columns), an optional
			// parent, and a name. These are followed by a groupheader … fgroupheader part and a
			// groupfooter … fgroupfooter part, then the body up to fgroup.
			if (token1.compareTo(GROUP) == 0) {
				skipTokens(st);
				token1 = st.nextToken();
				// With no space in the argument, indexOf gives -1, so -1+1 = 0 and the whole token
				// is read as properties.
				String props = token1.substring(token1.indexOf(" ")+1);
				HtmlProperties hp = HtmlProperties.getProperties(props,";");
				String fields = hp.get("fields");
				StringTokenizer st2 = new StringTokenizer(fields,",");
				String[] champs = new String[st2.countTokens()];
				for(int i=0;i<champs.length;i++) champs[i]=st2.nextToken().trim();
				HtmlReportGroup hrg = new HtmlReportGroup();
				hrg.setDataSet(currentDataSet);
				hrg.setGroupingColumns(champs);
				String parent = hp.get("parent");
				// The parent must already be registered by an earlier group on this parser; the
				// child is attached to it instead of to myElt.
				if(parent != null){
					HtmlReportGroup hrg1 = (HtmlReportGroup) groupes.get(parent);
					hrg1.setChildGroup(hrg);
				}
				skipTokens(st);
				token=st.nextToken().toLowerCase();
				if(token.compareTo(GROUP_HEADER) == 0) {
					StringBuffer bf2 = new StringBuffer();
					skipToken(st);
					token=st.nextToken();
					// Tokens are collected one step behind until the closing keyword, so the pipe
					// just before it is left out. The collected text is parsed with the same
					// dataset and alignment arguments, and the footer and body loops below work
					// the same way.
					while(true) {
						token1=st.nextToken();
						if(token1.toLowerCase().compareTo(FGROUP_HEADER)==0) {
							skipToken(st);
							if(bf2.length()>0) {
								HtmlElement header=parse(lfm,bf2.toString(),dsc,disableStandardAlign);
								hrg.setHeader(header);
							}
							break;
						}
						bf2.append(token);
						token=token1;
					}
				}
				skipToken(st);
				token=st.nextToken().toLowerCase();
				if(token.compareTo(GROUP_FOOTER) == 0) {
					StringBuffer bf2 = new StringBuffer();
					skipToken(st);
					token=st.nextToken();
					while(true) {
						token1=st.nextToken();
						if(token1.toLowerCase().compareTo(FGROUP_FOOTER)==0) {
							skipToken(st);
							if(bf2.length()>0) {
								HtmlElement header=parse(lfm,bf2.toString(),dsc,disableStandardAlign);
								hrg.setFooter(header);
							}
							break;
						}
						bf2.append(token);
						token=token1;
					}
				}
				token=st.nextToken();
				StringBuffer bfg = new StringBuffer();
				while(true) {
					token1=st.nextToken();
					if(token1.toLowerCase().compareTo(FGROUP)==0) {
						skipToken(st);
						if(bfg.length()>0) {
							hrg.add(parse(lfm,bfg.toString(),dsc,disableStandardAlign));
						}
						lastToken="";
						// Only top-level groups go into myElt; child groups are reached through
						// their parent.
						if(hrg.getParentGroup() == null) myElt.add(hrg);
						// Stored under its name so that later groups can name it as their parent.
						groupes.put(hp.get("name"),hrg);
						if(hrg.getFooter() != null) {
							StringBuffer tb = new StringBuffer();
							hrg.getFooter().getCode(tb);
						}
						break;
					}
					bfg.append(token);
					token=token1;
				}
				continue;
			}
			if (token1.compareTo(FIELD) == 0) { //directive field
				skipTokens(st);
				token=st.nextToken();
				token1=token.toLowerCase().trim();
				
				if (currentDataSet==null) throw new ReportFormatException(res.getString("un_champ_apparait_sans_dataset"));
				
				// Columns are cached per dataset and lower-cased field name, so a field used twice
				// shares one HtmlColumn, and disableStandardAlign only affects a column created by
				// this call.
				HtmlColumn col=(HtmlColumn)currentHashSet.get(token1);
				if (col==null){
					col=new HtmlColumn(lfm,getDataSet(lfm,currentDataSet,dsc),token1);
					if (disableStandardAlign) col.setEmptyAlign();
					currentHashSet.put(token1,col);
				}
				
				// The buffered text is flushed before the column so that the output keeps template
				// order.
				Text tempText=Text.getText(bf.toString());
				bf=new StringBuffer();
				myElt.add(tempText);
				myElt.add(col);
				skipToken(st);
				lastToken="";
			} else if (token1.compareTo(SUM) == 0) {
				skipTokens(st);
				token=st.nextToken();
				token1=token.toLowerCase().trim();
				if (currentDataSet==null) throw new ReportFormatException(res.getString("un_champ_apparait_sans_dataset"));
				HtmlColumn col=(HtmlColumn)currentHashSet.get(token1);
				
				// The sum is a variable named after the field and held on myElt. The first sum for
				// a name creates it with an HtmlStatValue over the current dataset, and later ones
				// reuse that same variable.
				HtmlVariable t=myElt.getVariable(token1);
				if (t == null){
					t=new HtmlVariable();
					myElt.setVariable(token1,t);
					DataSet curd = getDataSet(lfm,currentDataSet,dsc);
					t.setValue(new HtmlStatValue(curd,token1));
				}
				
				Text tempText=Text.getText(bf.toString());
				bf=new StringBuffer();
				myElt.add(tempText);
				myElt.add(t);
				skipToken(st);
				lastToken="";
			} else if (token1.compareTo(DATASET) == 0) {
				
				skipTokens(st);
				token=st.nextToken();
				token1=token.toLowerCase().trim();
				
				currentDataSet=token1;
				// Switching dataset reuses or creates its static column cache; the choice lasts
				// for the rest of this parse and for later calls on this instance.
				currentHashSet=(Hashtable)datasets.get(token1);
				System.out.println("current dataset "+token1);
				if (currentHashSet==null){
					currentHashSet=new Hashtable();
					datasets.put(token1,currentHashSet);
				}
				skipToken(st);
				lastToken="";
			} else if (token1.startsWith(GRIDMODEL)) {
				java.lang.StringBuffer bf1=new StringBuffer(512);
				// The closing keyword is f plus the whole lower-cased opening token, for example
				// gridmodel gives fgridmodel; it is compared case-sensitively with the raw tokens.
				String endToken1="f"+token1;
				System.out.println(endToken1);
				
				skipToken(st);
				
				String tempt = st.nextToken();
				// Tokens are appended one step behind, so the pipe just before the closing keyword
				// is not part of the model.
				while(st.hasMoreTokens()) {
					String ntempt=st.nextToken();
					if (ntempt.compareTo(endToken1)==0){
						break;
					}
					
					bf1.append(tempt);
					
					tempt = ntempt;
				}
				skipToken(st);
				String mod=bf1.toString();
				
				GridModel gm = GridModel.getGridModel(lfm);
				// The model gets the current dataset when one is set, and its inner text is then
				// parsed into it with dsc.
				if (currentDataSet!=null) gm.setDataSet(getDataSet(lfm,currentDataSet,dsc));
				parse(lfm,mod,gm, dsc);
				Text tempText=Text.getText(bf.toString());
				bf=new StringBuffer();
				myElt.add(tempText);
				myElt.add(gm);
				
				lastToken="";
			} else if (token1.startsWith(GRID)) { //directive grid
				// The keyword token may carry name=value pairs after grid. For example, "grid
				// border=1 width=100" sets border to 1 and width to 100, with values already
				// lower-cased.
				StringTokenizer stp=new StringTokenizer(token1,"= \n\t");
				stp.nextToken();
				skipTokens(st);
				token=st.nextToken();
				token1=token.toLowerCase().trim();
				
				if (currentDataSet==null) throw new ReportFormatException(res.getString("un_champ_apparait_sans_dataset"));
				
				HtmlGrid col;
				col=HtmlGrid.getGrid(lfm,getDataSet(lfm,currentDataSet,dsc),token1);
				// proprietes nom=valeur de la directive grid
				while(stp.hasMoreTokens()) col.set(stp.nextToken(),stp.nextToken());
				
				skipToken(st);
				
				Text tempText=Text.getText(bf.toString());
				bf=new StringBuffer();
				myElt.add(tempText);
				myElt.add(col);
				lastToken="";
			} else if (token1.compareTo(VAR) == 0) {
				
				// The variable is a placeholder shared by name on myElt, so repeating var with the
				// same name adds that same variable again.
				skipTokens(st);
				token=st.nextToken();
				token1=token.toLowerCase().trim();
				
				HtmlVariable t=myElt.getVariable(token1);
				if (t == null){
					t=new HtmlVariable();
					myElt.setVariable(token1,t);
				}
				
				Text tempText=Text.getText(bf.toString());
				bf=new StringBuffer();
				myElt.add(tempText);
				myElt.add(t);
				skipToken(st);
				lastToken="";
			} else if (token1.compareTo(DATE) == 0) {
				// date and BASE_URL take no argument, so only their closing pipe is consumed.
				skipToken(st);
				HtmlDate t=HtmlDate.getHtmlDate();
				Text tempText=Text.getText(bf.toString());
				bf=new StringBuffer();
				myElt.add(tempText);
				myElt.add(t);
				lastToken="";
			} else if (token1.compareToIgnoreCase(BASE_URL) == 0) {
				skipToken(st);
				// The URL text comes from the application parameter mdal.reportsmodels_baseurl.
				Text t=Text.getText(lfm.getAppliParameters().getParameter("mdal.reportsmodels_baseurl"));
				Text tempText=Text.getText(bf.toString());
				bf=new StringBuffer();
				myElt.add(tempText);
				myElt.add(t);
				lastToken="";
			} else {
				bf.append(lastToken);
				lastToken=token;
			}
		}
		// The held-back token and the remaining text become a final Text node, so a template with
		// no directives comes back as one Text holding the whole input.
		bf.append(lastToken);
		Text tempText=Text.getText(bf.toString());
		myElt.add(tempText);
	}
}
