/*
 * Supplies CumulAutoDataSet instances for one category. On the first getDataSet call it registers
 * itself on the Categorie and sets the table's empty criteria. It also sets the default selected
 * fields to a row count plus sums of the numeric table fields, and records the aliases to
 * cumulate. Each call then wraps the given query in a new CumulAutoDataSet with those aliases.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.util.Vector;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;

public class CumulAutoDataSetProvider implements WebDataSetProvider {
  
  

	private String keyField;
	LocalFindModule fm;
	int codeCat;
	int codeRech;
	
	public void setKeyField(String newKeyField) {
		this.keyField = newKeyField;
	}
	
	public String getKeyField() {
		return this.keyField;
	}
  public QueryDataSet getDataSet(String query,LocalFindModule lfm) {
  
    // The flag is cleared even if initStructure failed, since it catches its own errors, so a
    // failure is not retried and colsACumuler may stay null.
    if (initialiserStructure) {
    initStructure();
      initialiserStructure = false;
    }
    return new CumulAutoDataSet(lfm,query,colsACumuler,codeCat);
  }
  public int  getCodeCategorie(){
    return codeCat;
  }
	public String getCategorie() {
		return Integer.toString(codeCat);
	}

	public void setCodeCategorie(int code) {
		this.codeCat = code;
	}
	
	/**
	 * Concatenated into SQL, so it must be a literal; with key "id", "'-1'" gives the criteria
	 * id='-1'.
	 */
	public  String CODE_IND_EMPTY_REQ = "'-1'";//doit etre sous forme sql
	String tableName="maintenance";
	boolean initialiserStructure=true;
	String[] colsACumuler;
	String emptyCriteria;
	public CumulAutoDataSetProvider(String tableName,int ccat,String emptyCode,String kfield) throws Exception{
		this(
			tableName, ccat, 
			emptyCode, kfield,
            (LocalFindModule)FindModuleProvider.getFindModule());
	}
  public CumulAutoDataSetProvider(String tableName,int ccat,String emptyCode,String kfield,LocalFindModule lfm) throws Exception{
    this.tableName=tableName;
    codeCat=ccat;
    codeRech = ccat;
    this.CODE_IND_EMPTY_REQ=emptyCode;
      setKeyField(kfield);
      fm = lfm;
    
  }
	public QueryDataSet getDataSet(String query) {
    
		return getDataSet(query,fm);
	}
 
void initStructure()
   {
  try {
      Categorie categ = Categorie.get(getCodeCategorie());
      categ.setGroupable(true);// la categ peut se grouper
     categ.setDataSetProvider(this);
     Table t = categ.getTable();
     emptyCriteria = getKeyField()+"="+CODE_IND_EMPTY_REQ;
     t.setEmptyCriteria(emptyCriteria);
     // Used only to read the table's columns.
     SimpleDataSet qds = new SimpleDataSet(fm,tableName,codeCat,CODE_IND_EMPTY_REQ,this.keyField);
     Column[] cols = qds.getColumns();
     Vector v = new Vector();
     
     for(int i=0;i<cols.length;i++){
       System.out.println("colonne "+cols[i]+" "+ColScope.isNumeric(cols[i])+" "+t.getField(cols[i].getColumnName()));
       // Only columns that are numeric and also fields of the category table are summed.
       if(ColScope.isNumeric(cols[i])){
         if(t.getField(cols[i].getColumnName())!=null)
           v.addElement(cols[i]);
       }
       
     }
     // 10e-1 equals 1.0, so the count keeps its magnitude.
     StringBuffer bf = new StringBuffer(" count(*)*10e-1 as total_occurences_");
     // Slot 0 holds the count alias; summed column i goes in slot i+1.
     colsACumuler=new String[v.size()+1];
     colsACumuler[0]="total_occurences_";
     // Aliases come from captions unless the application parameter turns this off; it defaults to
     // true.
     boolean useCaptionForCumuls=fm.getBooleanAppliParameter("mdal.usecaptionforcumuls", true);
     for(int i=0;i<v.size();i++){
       Column temp = (Column)v.get(i);
       String coln;
       if(useCaptionForCumuls){
      	 coln=temp.getCaption().trim();
       }else{
         coln=temp.getColumnName();
       }
    // E.g. caption "Cout total" becomes "Cout_total" before the total label and trailing
    // underscore are added.
    coln=coln.replace(' ','_');
    coln = removeForbiddenChars(coln);
       String colName = CumulDataSet.getTotalLibelle(coln,true)+"_";
       colsACumuler[i+1]=colName;
       bf.append(",").append("sum(").append(temp.getColumnName()).append(")*10e-1 as ").append(colName);
     }
     String def = bf.toString();
     t.setDefaultSelectedField(def);
     t.setJoinString(" "+tableName+" ");
     
     
    }catch(Exception exp) {
      exp.printStackTrace();
    }
    
  }
	public Afficheur getAfficheur() {
		
		return null;
	}
 final static String[] forbidden = new String[]{".",",",";","/","\\","+","-","*","\u00e9","\u00e0","\u00e8","$"};
  /**
   * Deletes the listed strings, then any character that is not an ASCII letter, digit or
   * underscore; e.g. "Coût-réel" becomes "Cotrel", and the result can be empty.
   */
  private String removeForbiddenChars(String coln) {
    for(String s:forbidden)
      coln = coln.replace(s,"") ;
    coln = coln.replaceAll("[^A-Za-z0-9_]", "");
    return coln;
  }
	
}
