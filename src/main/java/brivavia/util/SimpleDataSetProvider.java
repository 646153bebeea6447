/*
 * Supplies QueryDataSets for categories. getFilsDataSet takes the category's own provider, else
 * the find module's factory entry, else a new SimpleDataSet over the category's table; getDataSet
 * serves the stored categorie this way and attaches its external links unless parameter
 * mdal.disablemdalrelation is true. setRelation records parent and child categories with their
 * fields and serves the parent.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.talvalix.services.ServiceLocator;

import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

/**
 * fourni un dataset sur la base d' un lien entre categories....
 * ainsi on a a quoi lier le dataset ...
 */
public class SimpleDataSetProvider implements WebDataSetProvider{
	
	private String catPereRelation,catFilsRelation;
	private String  champsPereRelation[], champsFilsRelation[];
	private String categorie;
	private void buildEmptyQuery() {
	}
	/**
	 * retourner un dataset standard, d'abord en se basant sur les specifications globales du dataset (dataset provider)
	 */
	public static QueryDataSet getFilsDataSet(LocalFindModule lfm,String catFils)
			throws Exception {
		catFils=catFils.trim();
		Categorie filsCat = Categorie.get(catFils, lfm);
		QueryDataSet qds = null;
		DataSetProvider dpf = filsCat.getDataSetProvider();
		QueryDataSet qds1=null;
		boolean toInit=true;
		// A category provider other than SimpleDataSetProvider wins; it is cast to
		// WebDataSetProvider and asked with an empty query.
		if ((dpf != null) && !(dpf instanceof SimpleDataSetProvider)) {
			qds1 = ((WebDataSetProvider) dpf).getDataSet("", lfm);
		} else {
			Object o= lfm.getDataSetFactory(catFils);
			if ((o != null) && !(o instanceof SimpleDataSetProvider)){
				 Logger.global.info(" dataset specifie pour : "+catFils + " "+o);
				 String cname=null;
				 // A DataSet entry gives both the class name and the qds passed to init; a String
				 // entry is the class name itself; any other entry takes the class of
				 // lfm.getDataSet(catFils) and skips init.
				 if (o instanceof DataSet){
					 cname=o.getClass().getName();
					 qds=(QueryDataSet)o;
				 }
				 else if (o instanceof String){
					 cname=o.toString();
					 toInit=false;
				 }
				 else{
					 qds=lfm.getDataSet(catFils);
					 cname=qds.getClass().getName();
					 toInit=false;
				 }
					 // ServiceLocator builds the instance first; if it throws, the class is
					 // instantiated through its no-arg constructor.
					 try{
						 qds1=(QueryDataSet)ServiceLocator.getInstance(QueryDataSet.class, cname,lfm);
					 }
					 catch(Exception ig){
						 ig.printStackTrace();
						 qds1=(QueryDataSet)Class.forName(cname).newInstance();
					 }
					 // When qds is a ClonableQueryDataSet the new instance is cast to that type
					 // too, so it must be one.
					 if (toInit && qds!=null && qds instanceof ClonableQueryDataSet)
						    ((ClonableQueryDataSet)qds1).init(qds);
			}
			else {
			qds1 = getSimpleDataSet(lfm, catFils);
			Logger.global.info("aucun dataset specifie pour : "+catFils+" table "+qds1.getTableName());
			}
		}
		return qds1;
	}
	
	/**
	 * Returns null when the category or its table is missing; otherwise builds a SimpleDataSet on
	 * the table's libelle with cat parsed as an int, so cat must be numeric, and links it.
	 */
	static SimpleDataSet getSimpleDataSet(LocalFindModule lfm, String cat) throws Exception {
		 Logger.global.info(" categorie getsimpledataset "+cat);	
		Categorie boundc = Categorie.get(cat, lfm);
		if ((boundc == null) || (boundc.getTable() == null))
			return null;
		String tableName = boundc.getTable().getLibelle();
		SimpleDataSet sp ;
		sp = new SimpleDataSet(lfm, tableName,
				Integer.parseInt(cat));
		boundc.createExternalLink(sp,lfm);
		return sp;		
	}
	/**
	 * Ignores query; any failure while building, including a result that is not a SimpleDataSet,
	 * is printed and yields null, while a createExternalLink failure is printed and the data set
	 * still returned.
	 */
	public QueryDataSet getDataSet(String query, LocalFindModule lfm) {
		
		 SimpleDataSet sp ;
		 try{
			 sp=(SimpleDataSet)getFilsDataSet(lfm,getCategorie()+"");
			 Categorie c=Categorie.get(categorie, lfm);
			 // Only true, in any case and with surrounding spaces, disables linking; a missing
			 // parameter keeps it.
			 String ur=lfm.getAppliParameters().getParameter("mdal.disablemdalrelation");
			 if (ur!=null && ur.trim().equalsIgnoreCase("true")){
				  Logger.global.info(" categorie getdataset "+categorie+" creation relations ");
				  Logger.global.info("relations non crees pour ur"+ur);
			 }
			 else{
				 try{
				      c.createExternalLink(sp,lfm);
				 }
				 catch(Exception exx){
					 exx.printStackTrace();
				 }
			 }
			 return sp;
		 }
		 catch(Exception exp){
			 exp.printStackTrace();
		 }
		return null;
	}
	/**
	 * The provider's find module must be a LocalFindModule.
	 */
	public QueryDataSet getDataSet(String query) { 
		LocalFindModule lfm=(LocalFindModule)FindModuleProvider.getFindModule();
		return getDataSet(query,lfm);
	}

	public Afficheur getAfficheur() { 
		return null;
	}
	
	public void setRelation(String catPere,String catFils,String[] champsPere, String[] champsFils){
		catPereRelation = catPere;
		catFilsRelation = catFils;
		champsPereRelation = champsPere;
		champsFilsRelation = champsFils;
		setCategorie(catPere);
	}
	public void setCatPereRelation(String newCatPereRelation)
	{
		catPereRelation=newCatPereRelation;
	}
	public String getCatPereRelation()
	{
		return catPereRelation;
	}
	public void setCatFilsRelation(String newCatFilsRelation) 
	{
		catFilsRelation=newCatFilsRelation;
	}
	public String getCatFilsRelation()
	{
		return catFilsRelation;
	}
	public void setChampsPereRelation(String[] newChampsPereRelation)
	{
		champsPereRelation=newChampsPereRelation;
	}
	public String[] getChampsPereRelation()
	{
		return champsPereRelation;
	}
	public void setChampsFilsRelation(String[] newChampsFilsRelation)
	{
		champsFilsRelation=newChampsFilsRelation;
	}
	public String[] getChampsFilsRelation()
	{
		return champsFilsRelation;
	}
	public void setCategorie(String newCategorie) {
		categorie=newCategorie;
	}
	public String getCategorie() {
		return categorie;
	}
}
