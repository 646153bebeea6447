/*
 * Handles a client report that a column value changed, answering with JSON for the columns that
 * depend on it. It finds the dataset by "dsid" or "ccat" and the column by a "c"-plus-ordinal
 * name. It stores the new value only if it differs from the formatted current value. When the
 * column's change listener is an ImplicitColumnListener, it walks a chain of implicant and implied
 * listeners, collecting either picklist lookup maps or the rendered HTML of impacted columns. JSON
 * is written only when the value actually changed, errors go to printErreur, and doPost delegates
 * to doGet.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.borland.internetbeans.SubmitListener;
import com.google.gson.Gson;
import com.talvalix.test.DefaultTest;
import com.talvalix.util.ImplicitChangeListener;
import com.talvalix.util.ImplicitColumnListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.LocalFindModule;
import brivavia.security.Rigth;
import brivavia.util.FieldItemEditorFilter;

public class ColumnChangedServletListener extends ServletAdapter {
	  private static final String CONTENT_TYPE = "text/html";
	  IxPageProducer ixPageProducer1 = new IxPageProducer();
	  IxControl ixControl1 = new IxControl();
	  IxControl ixInsert = new IxControl();
	private String CODE_CATEGORIE_EVENEMENT = "3219962";
	private WebDataModuleProvider dataModuleProvider;

	public void init(ServletConfig config) throws ServletException {
	}

	Map sessions = new HashMap();

	DefaultTest dt;

	public ColumnChangedServletListener(LocalFindModule fm) {
		super(fm);
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Process the HTTP Get request: applies the changed column value and
	 * returns the impacted columns as JSON.
	 */
	public void doGet(HttpServlet servlet, HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		setDebug(true);
		response.setContentType(CONTENT_TYPE);
		PrintWriter out = sot.getPrintWriter(request,response);
		// action and icat are passed only to printErreur on failure.
		String action=Rigth.COLUMN_CHANGED+"";
		String icat="0";
		try {
			String datasetid = request.getParameter("dsid");
			// "dsid" takes precedence; "ccat" is read only when dsid is absent.
			if(datasetid == null) {
				datasetid = request.getParameter("ccat");
				}
			String columnName = request.getParameter("cname");
			String cval = request.getParameter("cval");
			String formatJsonString = "";
			boolean outprint=false;
			lfm.getLogger().info("cc servlet LIstener : Action = " + action);					
			DataSet ds = lfm.getDataSet(datasetid);
			// An unknown dataset returns without writing a body and without calling closeWriter.
			if (ds == null) {
				lfm.getLogger().info("unknown dataset " + datasetid);
				return;
			}
			lfm.getLogger().info("dscc "+ds);
			// cname must be a single letter followed by the ordinal, e.g. "c12" gives column 12; a
			// null or non-numeric name throws and goes to printErreur.
			int fn = Integer.parseInt(columnName.substring(1).trim());
			Column col = ds.getColumn(fn);
			boolean changement = false; 		
			//On essaie de voir si les valeurs sont diferentes avant de renseigner
			Variant v = new Variant();
			ds.getVariant(fn, v); 
			// The comparison ignores case, e.g. current "ABC" and cval "abc" count as unchanged,
			// so nothing is stored and no JSON is written at the end.
			if (!col.getFormatter().format(v).equalsIgnoreCase(cval)) {
			changement=true;
			}
			if(changement)
			setValue(cval, col, null);
			//utilisation des colonnes impliquees et impliquantes dans le desgin time
			ImplicitColumnListener icl=null;
			if((col.getColumnChangeListener()!=null) && (col.getColumnChangeListener() instanceof ImplicitColumnListener)){
				Map<String,Map> mapfinal= new HashMap();
				boolean suivre=true;
				// The first pass uses the column's own listener; later passes follow the implicant
				// listener if it is an ImplicitColumnListener, otherwise the implied one, and the
				// loop stops when neither qualifies. Each pass overwrites formatJsonString, so
				// only the last result survives.
				while(true){
					boolean continuer=true;
					if(icl==null) icl=(ImplicitColumnListener)col.getColumnChangeListener();
					else{
						//cas des implicant et implied chaine
						lfm.getLogger().info("icl:" + icl + " une entree else: "+icl.getCustomImplicantListener());
						if(icl.getCustomImplicantListener()!=null && (icl.getCustomImplicantListener() instanceof ImplicitColumnListener)){
							icl=(ImplicitColumnListener) icl.getCustomImplicantListener();
							lfm.getLogger().info("dans le if: "+icl);
							}
						else if(icl.getCustomImpliedListener()!=null && (icl.getCustomImpliedListener() instanceof ImplicitColumnListener)){
							icl=(ImplicitColumnListener) icl.getCustomImpliedListener();
							lfm.getLogger().info("dans le else if: "+icl);
							}
						else{
							lfm.getLogger().info("hors du while true ");
							//on sort du while true
							if(!suivre)
							{
							Gson gson = new Gson();
							formatJsonString = gson.toJson(mapfinal);
							lfm.getLogger().info("la chaine formatee pour le ccliste: " + formatJsonString);
							if(changement)
							outprint=true;
							}
							break;
						}
					}
					// If the implied column is the changed column, col2 becomes the implicant
					// column; otherwise continuer turns false and the lookup case below is
					// skipped; with no implied column, col2 stays null.
					String[] cols=icl.getImpactedCols();
					lfm.getLogger().info("ici ds:"+ds+" et icl.getImpliedcol:"+icl.getImpliedCol());
					Column col2=null;
					if(icl.getImpliedCol()!=null){
					col2= ds.getColumn(icl.getImpliedCol());
					if(col2==col)
						col2= ds.getColumn(icl.getImplicantCol());
					else continuer=false;
					}
					suivre=cols!=null;
					// Lookup case: both columns have picklists and the only impacted column is the
					// changed column itself.
					if(cols!=null && col2!=null && continuer && col2.getPickList()!=null && col.getPickList()!=null && cols.length==1 && cols[0].equalsIgnoreCase(col.getColumnName())){
						//cas des lookups de picklist
						DataSet lokds=icl.getLookupDataSet();
						// The picklist dataset is refiltered when it has a row filter; otherwise a
						// separate, open lookup dataset filtered by FieldItemEditorFilter is
						// refiltered.
						if(col2.getPickList().getPickListDataSet()!=null && col2.getPickList().getPickListDataSet().getRowFilterListener()!=null){
							col2.getPickList().getPickListDataSet().refilter();
						}
						else if(col2.getPickList().getPickListDataSet() != lokds && lokds!=null && lokds.getRowFilterListener()!=null &&  lokds.getRowFilterListener() instanceof FieldItemEditorFilter && lokds.isOpen()){
							lokds.refilter();
							}
						if(lokds!=null){
							if(!lokds.isOpen())
								lokds.open();
							lokds.first();
							lfm.getLogger().info("lokds: "+lokds);
							// The label column is col2's first picklist display column, or the
							// second when the first is the key, e.g. display {CODE, LIBELLE} with
							// key CODE gives LIBELLE.
							String champcle=icl.getLookupImplicantCol();
							if(champcle!=null){
							String champVal=col2.getPickList().getPickListDisplayColumns()[0];
							lfm.getLogger().info("champcle:"+champcle+ " champVal:"+champVal);
							if(champcle.equalsIgnoreCase(champVal) && col2.getPickList().getPickListDisplayColumns().length>1 )
								champVal = col2.getPickList().getPickListDisplayColumns()[1];
							if(lokds.getRowCount() > 0 && col2.getPickList()!=null){
								Map< String,String> map = new HashMap();
								// The do-while reads the current row before calling next, so every
								// row from first() is kept; a repeated key keeps the last row's
								// label.
								do {
									String value = lokds.getString(champcle); 
									String libelle =lokds.getString(champVal);
									map.put(value, libelle);
								} while (lokds.next());
								// Keyed by col2's ordinal as text, e.g. "7"; setting suivre false
								// skips the rendering branch below for this pass.
								int colonneid= col2.getOrdinal();
								mapfinal.put(colonneid+"", map);
								suivre=false;
							}
							}
						}
					}
					lfm.getLogger().info("arrive ici");
					// cols is non-null here because suivre was set from cols != null.
					if(suivre){
						String[] vals=new String[cols.length];
						String[] cn=new String[cols.length];
						lfm.getLogger().info("vals:"+vals.length+" cn:"+cn.length);
						Map< String,String> map = new HashMap();
						// An ImplicitChangeListener that notifies only on change adds "msg" only
						// when the value changed; every other listener always adds it.
						if(icl instanceof ImplicitChangeListener ){
							if(((ImplicitChangeListener)icl).isNotifyLookupIfChanged()){
								if(changement==true){
									map.put("msg", icl.getLookupMessage());
								}
							}
							else{
								map.put("msg", icl.getLookupMessage());
							}
						}
						else
							map.put("msg", icl.getLookupMessage());
						for(int i= 0; i<vals.length;i++){
							// Each impacted column is keyed "c" plus its ordinal, and its value is
							// the HtmlColumn begin tag: "&nbsp;" becomes empty, and a tag
							// containing ALIGN keeps only the text after the first ">", e.g. "<TD
							// ALIGN=x>12" gives "12".
							HtmlColumn hc=new HtmlColumn(lfm, ds, ds.getColumn(cols[i]).getColumnName());
							cn[i]="c"+ds.getColumn(cols[i]).getOrdinal();
							if(hc.getBeginTag().equalsIgnoreCase("&nbsp;"))
								vals[i]= "";
							else
							{
								vals[i]= hc.getBeginTag();	
								//if contient ALIGN plus que >
								if(vals[i].contains("ALIGN"))
								vals[i]=vals[i].substring(vals[i].indexOf(">")+1);
							}
							map.put(cn[i], vals[i]);
							lfm.getLogger().info("rang:"+i+" hc:"+hc+" colonne de plus:"+cn[i]+" et la valeur:"+vals[i]);
						}
						if(!map.isEmpty()){
						Gson gson = new Gson();
						formatJsonString = gson.toJson(map);
						}
						lfm.getLogger().info("la chaine formatee dans suivre: " + formatJsonString);
						if(changement)
						outprint=true;
					}
					lfm.getLogger().info("boucle while true ");
				}
			}
		
// outprint is set only when the value changed, so an unchanged value yields an empty body.
if(outprint){
	out.println(formatJsonString);
	lfm.getLogger().info("gson en sortie: "+formatJsonString);
}
		lfm.getLogger().info("fin traitement impliquant");
		// closeWriter is reached only on the normal path, not after an early return or an
		// exception.
		sot.closeWriter(request,response);
		}catch (Exception expp) {
			expp.printStackTrace();
			printErreur(expp,servlet,request, response,icat,action);
		}
		
	}

	/**
	 * POST is handled exactly as GET.
	 */
	public void doPost(HttpServlet servlet, HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
			response.setContentType(CONTENT_TYPE);
			sot.getPrintWriter(request,response);
			doGet(servlet,request,response); 
	 			
		 }

		public void doPut(HttpServlet servlet, HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
			
		}

		public void doDelete(HttpServlet servlet, HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
			
		}

		public void destroy() {
		}

	  private void jbInit() throws Exception {
	    ixInsert.addSubmitListener(new SubmitListener() {
	      public void submitPerformed(SubmitEvent e) {
	        ixInsert_submitPerformed(e);
	      }
	    });
	}

	  void ixInsert_submitPerformed(SubmitEvent e) {
	}
	  /**
	   * Keeps entries of the ";"-separated list that start with debut (ignoring case) but only
	   * among the first ten positions, e.g. "Paris;Pau;Lyon" with "pa" gives
	   * <options><option>Paris</option><option>Pau</option></options>. An entry shorter than debut
	   * among those positions throws StringIndexOutOfBoundsException.
	   */
	  private String buildNewString( String chaine, String debut){
			String []tab=chaine.split(";");
			String aux="";
			aux="<options>";
			//code Max de contenu renvoyé
			int MAX_RETURN=10;
			for (int i=0;i<tab.length ;i++){
				// on ne retourne que le Maximum de code retourné
				if(i<MAX_RETURN &&  tab[i].substring(0,debut.length()).equalsIgnoreCase(debut))aux=aux+"<option>"+tab[i]+"</option>";
			}
			
			aux=aux+"</options>";
			return aux;
		}
}
