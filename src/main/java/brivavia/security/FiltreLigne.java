/*
 * Combines the row-level access rules for a dataset: column conditions that all must hold, an
 * optional predicate, and a tree of nested FiltreLigne objects keyed by access path.
 * getFiltreLigne builds the column list from a text spec; addFiltreLigne places child filters in a
 * tree shared with the root, and the root walks that tree's top node in canAdd. The inheritance
 * mode reported by AccessTypeTree decides how the predicate combines with the tree result.
 * getSearchTerm turns the column conditions into a query term instead of checking rows in memory.
 */
package brivavia.security;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.talvalix.trees.MpAtTreeDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import brivavia.search.Categorie;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Term;

public class FiltreLigne implements IFiltreLigne{
    List<FiltreLigne> filtres;

    /**
     * The default access path is 4, a top-level node because it holds no comma.
     */
    public void addFiltreLigne(FiltreLigne fl){
        addFiltreLigne( fl,"4");
    }
    Predicate pfiltre;
    public FiltreLigne(Predicate p){pfiltre=p;}
    public FiltreLigne(){}

    /**
     * Map from normalized access path to its tree node, shared by reference with every FiltreLigne
     * added through addFiltreLigne.
     */
    private Map<String,FiltreTree> arbreFiltres;
    private FiltreTree topFiltres;

    public FiltreLigne(Vector v){
       setCols(v);
    }
    private  FiltreColonne[] cols;
    private static final String SEP=",";

    /**
     * return an instance of FiltreLigne from a filtres string and a ds
     * @param filtres the string representing the filter
     * @param ds the dataset containing filtered data
     * @param lfm the find module
     * @return the new FiltreLigne, or null if the string is malformed
     */
    static  public FiltreLigne  getFiltreLigne(String filtres,  DataSet ds,LocalFindModule lfm
    )throws Exception {
     // The spec is field,operator,value entries separated by semicolons; blank entries are
     // skipped, and an empty or null spec yields a filter with no column conditions.
     FiltreLigne filtre=new FiltreLigne();
     List lcols=new ArrayList();
     if (filtres==null || filtres.trim().length()==0)     return filtre;
     StringTokenizer st =  new StringTokenizer(filtres,";");
     String temp = null;
     String value=null;
     String operator=null;
     String field=null;
     while( st.hasMoreTokens() ){
             temp=st.nextToken().trim();
             if(temp.length()==0)continue;
             operator = field= null;
             int lpos=0;
             int npos=0;
             // The first comma is searched from index 1, so a comma in the very first position is
             // not taken as the separator; an entry without any comma aborts the whole parse with
             // null.
             npos=temp.indexOf(SEP,1);
             if(npos==-1) { System.out.println(" mauvais format de filtre "+temp);return null;}
             field=temp.substring(lpos,npos).trim();
             lpos=npos+1;
             npos=temp.indexOf(SEP, lpos);
             // Without a second comma the operator runs to the end and the value is empty. The
             // value keeps any later commas: code, = ,A,B gives field code, operator = and value
             // A,B.
             if(npos==-1) npos=temp.length();
             operator=temp.substring(lpos,npos).trim().toLowerCase();
             lpos=npos+1;
             if (lpos<temp.length()) {
                   value=temp.substring(lpos).trim();
             }
             else{
                 value="";
             }
             if(operator!= null && field!=null){
                // The subclass is chosen from the column's type in ds, and the condition is always
                // active.
                FiltreColonne fc =  FiltreColonne.getFiltreColonne(ds, field, operator, value,lfm,true);
                lcols.add(fc);
             }
     }
     FiltreColonne[] cols=(FiltreColonne[])lcols.toArray(new FiltreColonne[0]);
     filtre.setCols(cols);
     return filtre;
    }

    /**
     * return the LogicalTerm where condition part for ReadCHecker's searchTerm
     * @param table the table on which LT will execute the query
      * @return LogicalTerm an abstract where condition
     */
    public Term getSearchTerm(String table,LocalFindModule lfm){
        // If building the term or looking up the category fails, the error is printed and ccat
        // stays 0, so the column terms are built without a category code.
        LogicalTerm lt=null;
        int ccat=0;
        try{
            lt = LT.getLogicalTerm("", table);
            ccat=Categorie.getCategorieByTable(table,lfm).getCode();
        }catch(Exception ex){ex.printStackTrace();}

        if(getCols()!=null)
        for(int i=0;i<getCols().length;i++) {
            // Each column condition contributes one term; an inactive condition contributes null.
            lt.add(getCols()[i].getSearchTerm(ccat));
        }
        return lt;
    }

      private boolean previousCanAdd(ReadRow ds)throws Exception {
        if(cols!=null)
        for(int i=0;i<cols.length ;i++){
            if(!cols[i].canAdd(ds))return false;
        }
        boolean bool=true;
        if(filtres!=null ) {

            bool=filtres.get(0).canAdd(ds);
            for(FiltreLigne fl: filtres){
                // la ligne est autorisable si une des combinaisons de colonnes est correcte
                bool=bool||fl.canAdd(ds);
            }
        }
        if(pfiltre!=null) return bool&&pfiltre.isTrue(ds);
        return bool;
    }

    /**
     * Every column condition must pass. Only a root filter then walks the shared tree, where one
     * allowing branch suffices, and a tree without children yields true. In conjunctive mode the
     * predicate must also hold; otherwise the predicate decides alone when no tree children were
     * read, non-root filters included, and is ignored when they were. Example: non-conjunctive
     * mode, one branch allows the row, predicate false gives true.
     */
    public boolean canAdd(ReadRow ds) throws Exception {
        if(cols!=null){
            for(int i=0;i<cols.length ;i++){
                if(!cols[i].canAdd(ds))return false;
            }
        }
        boolean bool=true;
        List<FiltreTree> children=null;
        if(topFiltres!=null && rootFiltre)  {
            children=topFiltres.getChildren();
            bool=children==null;
            if(!bool)
            for(FiltreTree fl: children){ 
                // la ligne est autorisable si une des branches de l'arbre l'autorise
                bool=bool||fl.canAdd(ds);
                if(bool) break;
            }
        }
        if(pfiltre!=null) {
            if(AccessTypeTree.isHeritageConjonctif())return bool&&pfiltre.isTrue(ds);
            else {
            return children==null?pfiltre.isTrue(ds):bool;
            }
        }
        return bool;
    }
    /**
     * Same tree and predicate logic over several rows at once, without the column conditions.
     */
    public boolean canAdd(ReadRow[] ds) throws Exception {
        boolean bool=true;
        List<FiltreTree> children=null;
        if(topFiltres!=null && rootFiltre)  {
            children=topFiltres.getChildren();
            bool=children==null;
            if(!bool)
            for(FiltreTree fl: children){  
                bool=bool||fl.canAdd(ds);
                if(bool) break;
            }
        }
        if(pfiltre!=null) {
            if(AccessTypeTree.isHeritageConjonctif())return bool&&pfiltre.isTrue(ds);
            else {
            return children==null?pfiltre.isTrue(ds):bool;
            }
         }
        return bool;
    }
    /**
     * Forwards the dataset to each column condition, which builds its typed delegate the first
     * time.
     */
    public void setDataSet(ReadRow newDataSet) throws Exception{
         if(cols==null  ) {
            return;
        }
        for(int i=0;i<cols.length ;i++){
            cols[i].setDataSet(newDataSet);
        }
   }

    /**
     * The dataset is read from the first column condition only.
     */
    public ReadRow getDataSet() throws Exception{
        if(cols==null  ) {
            return null;
        }
        return cols[0].getDataSet();
    }

    public void setCols(FiltreColonne[] newCols){
        cols=newCols;
    }

    /**
     * Every element must be a FiltreColonne, or the cast throws ClassCastException.
     */
    public void setCols(Vector v){
        cols=new FiltreColonne[v.size()];
        for(int i=0;i<v.size();i++){
             cols[i]=(FiltreColonne)v.elementAt(i);
        }
    }
    public FiltreColonne[] getCols(){
        return cols;
    }
    public String toString(){
        StringBuffer bf=new StringBuffer();
        if(filtres!=null){
             for(FiltreLigne fl : filtres ){
                 bf.append("filtreligne ").append(fl.toString()).append("; ");
             }
        }
        if(cols!=null ) {
            bf.append(" Filtres colonnes ");
        for(int i=0;i<cols.length;i++){
            bf.append(" col").append(i).append(" ").append(cols[i].toString());
        }
        bf.append(".");
        }
        if(pfiltre!=null)bf.append("predicate ").append((pfiltre).toString());
        if(arbreFiltres!=null) bf.append(arbreFiltres.toString());
         if(topFiltres!=null) bf.append(topFiltres.toString());
        return bf.toString();
    }

    /**
     * False for filters stored inside the tree: they share the root's tree, so letting them walk
     * it from canAdd would recurse into themselves.
     */
    boolean rootFiltre=true;
    /**
     * add FiltreLigne using the given acces tree path  ex: a,b,c
     * @param fl filtre ligne to add
     * @param pathDroit  path under tree ex a,b,c
     */
    void addFiltreLigne(FiltreLigne fl,String pathDroit){
        if(arbreFiltres==null) {
             arbreFiltres=new HashMap<String,FiltreTree>();
            topFiltres= new FiltreTree();
        }

        fl.arbreFiltres=arbreFiltres;
        fl.topFiltres=topFiltres;
        fl.rootFiltre=false;

        // Paths are matched after trimming and lower-casing, so A,B and a,b name the same node.
        pathDroit=pathDroit.trim().toLowerCase();
        FiltreTree ft=arbreFiltres.get(pathDroit);
        FiltreTree lastP=null;
        if(ft==null){
            ft=new FiltreTree();
            arbreFiltres.put(pathDroit, ft);
            //si pas descendant de racine ou racine
            if(pathDroit.indexOf(",")==-1){
              topFiltres.addChild(ft);
            }else{
             // generation des parents manquants en cascade
             String[] chemins=MpAtTreeDescriptor.getParentsPath(pathDroit,",");
                // Each comma-containing ancestor is attached to the previous entry, so the parent
                // paths must run from the top level downward with a comma-free first entry.
                // Ancestors already present are reused but not reattached.
                for(String s: chemins) {
                    s=s.trim().toLowerCase();
                    FiltreTree ftp=arbreFiltres.get(s);
                    if(ftp==null){
                        ftp=new FiltreTree();
                        arbreFiltres.put(s, ftp);
                        if(s.contains(",")) {
                            lastP.addChild(ftp);
                        }else topFiltres.addChild(ftp);
                    }
                    lastP=ftp;
                }
                lastP.addChild(ft); //ft est le fils de pathDroit
            }
        }
        // An existing node just receives another filter; the filters on one node are alternatives
        // in FiltreTree.
        ft.addFiltreLigne(fl);
    }

    public void setPredicateFilter(Predicate predicate) {
        this.pfiltre=predicate;
    }
}
