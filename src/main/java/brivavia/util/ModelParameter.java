/*
 * Parses a line-based model descriptor into the parameters used when creating records from a
 * model, and serves them back by key. createModelParameter first maps the datasets of a record and
 * its details by category code and table name. It then reads each line either as a keyword line
 * (variables, posted, parameterizedfields, excluded, detaillevel, formula) or as a table line that
 * builds LigneParametreDataSet objects from cloned columns. Variables become columns of a
 * TableDataSet, which mergeVariables later uses to replace |name| placeholders in parameterized
 * string fields.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.talvalix.security.Fielddata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Categorisable;
import brivavia.search.LocalFindModule;

/**
 *<p>
 *Cette classe contient les paramètres d'un modèle lus depuis un descripteur texte:
 *les lignes paramétrées (objets LigneParametreDataSet), les variables,
 *les champs paramétrés et les tables exclues.
 *
 *Une cle de la table des lignes est obtenue par la concatenation
 *du code de categorie (ou du nom de table) et du numero de la ligne
 */
public class ModelParameter extends Hashtable implements DataSetAware{
    /**
     * l'attribut posted est utilisé pour
     * décrire
     * si le modèle
     * doit etre posté (posted= 1)
     * ou doit ouvrir une session (posted= 0)
     */
    boolean posted = true;

    /**
     * cette méthode returne vrai
     * si le modèle
     * doit etre posté
     */
    public boolean isPosted() {
        return posted;
    }

    /**
     * Category code meaning the table line names its dataset by the table name in its second token
     * instead of by category code.
     */
    public static final String UNKNOWN_CAT = "-1023";

    private DataSet dataSet;
    public DataSet getDataSet() {
        return dataSet;

    }
    public void setDataSet(DataSet newDataSet) {
        this.dataSet = newDataSet;
    }

    /**
     * Parses table lines the same way as createModelParameter, but into a new map that it returns
     * without touching any field; it skips no comment or blank line and knows no keyword, so every
     * line must be a table line.
     */
    public  Hashtable lastCreateModelParameter(String descriptor,DataSet ds,LocalFindModule fm){
     StringTokenizer st = new StringTokenizer(descriptor,
                                                 System.getProperty("line.separator"));


        java.util.Hashtable datasets= new java.util.Hashtable();
        java.util.Hashtable lignesDataSets= new java.util.Hashtable();

        TableDataSet tmp= new TableDataSet();
        java.util.Vector columns= new java.util.Vector();
        DataSet[] allData = fm.getDataSetAndDetails(ds);
        for(int i=0;i<allData.length;i++){
            try{
            Categorisable categ = (Categorisable) allData[i];
            datasets.put(categ.getCodeCategorie()+"",allData[i]);
            if(datasets.get(allData[i].getTableName().toLowerCase())==null)
            datasets.put(allData[i].getTableName().toLowerCase(),allData[i]);
            }catch(Exception exp){exp.printStackTrace();
            datasets.put(allData[i].getTableName().toLowerCase(),allData[i]);
            }
        }
        while(st.hasMoreTokens()){
            String line = st.nextToken();
            StringTokenizer st2 = new StringTokenizer(line,";");
            String temp;
            String temp1;
            temp = st2.nextToken();
            temp1 = temp.substring(temp.indexOf("=") + 1).trim();
           temp= st2.nextToken();
            if(temp1.compareTo(UNKNOWN_CAT)== 0){ temp1 = temp.substring(temp.indexOf("=") + 1).trim();}
            System.out.println("temp1 " + temp1);
            DataSet dstemp = (DataSet) datasets.get(temp1.toLowerCase());
            System.out.println("dstemp " + dstemp);

            while(st2.hasMoreTokens()){
            temp = st2.nextToken();
            StringTokenizer st3 = new StringTokenizer(temp,",");
            String numligne = st3.nextToken().trim();

            LigneParametreDataSet ligneDataSet=null;
               ligneDataSet = new LigneParametreDataSet(
                       dstemp,
                       Integer.parseInt(numligne));

        while(st3.hasMoreTokens()){
                String champ = st3.nextToken().trim();
                String libparam = st3.nextToken().trim();

                Column col = (Column) dstemp.getColumn(champ).clone();
                if(col.getColumnChangeListener()!=null){
                    col.removeColumnChangeListener(col.getColumnChangeListener());
                }

                col.setCaption(fm.getDefaultResourceValue(libparam));
                ligneDataSet.addColumn(col);
            }
        lignesDataSets.put(temp1+numligne, ligneDataSet);
            }

    }
    return lignesDataSets;
        }

    /**
     * Lookup of the record's datasets by category code string or lowercased table name, rebuilt by
     * each createModelParameter call.
     */
    Hashtable datasets = new Hashtable();
    TableDataSet variableDataSet;

    /**
     * Cette methode retourne le TableDataSet
     * des variables du modéle (une colonne par variable)
     * @return TableDataSet
     */
    public DataSet getVariableDataSet() {
        return variableDataSet;
    }
    /**
     * Line datasets keyed by the category code or table name exactly as written in the descriptor,
     * followed by the row number, e.g. category 12 and row 0 give 120.
     */
    Hashtable lignesDataSets = new Hashtable();
    public Map getLignesDataSets() {
        return lignesDataSets;
    }


    /**
     * True when the descriptor declared at least one variable or at least one table line.
     */
    public boolean hasUserDefinedParameter(){
        return (!this.variables.isEmpty())||(!this.datasetsLignes.isEmpty());
    }


     /**
      * The same line datasets keyed by the hash code of the line's dataset, a dash and the row
      * number; getParametersLineDataSet reads this map.
      */
     Map<String,DataSet> datasetsLignes = new HashMap();

    List<Fielddata> variables = new ArrayList<Fielddata> ();

    /**
     * Rewrites, in the current row of ds, each parameterized string column of its table, replacing
     * each |name| with that variable's value; non-string columns are left unchanged, and nothing
     * happens when the table has no parameterized fields.
     */
    public void mergeVariables(DataSet ds){
      List<String> parametfields = this.getParameterizedFields( ds.getTableName());

      if(parametfields==null) return;
      for(String s:parametfields){
          if(ds.getColumn(s).getDataType()==Variant.STRING){
              String val = ds.getString(s);
              StringBuilder sb= new StringBuilder();
              // Delimiters come back as tokens, so each bar toggles invar and the text between two
              // bars is read as a variable name.
              StringTokenizer st= new StringTokenizer(val,"|",true);
              String lastok="";
              boolean invar=false;
              while(st.hasMoreTokens()){
                  String vt=st.nextToken();
                  if(invar && !vt.equals("|")){
                      vt = vt.trim();
                      try{//on obtient la valeur de la variable
                      // With x known as V, a|x|b becomes aVb: the bars append nothing and only the
                      // value is kept.
                      String vale =this.getVariableDataSet().getString(vt);
                      sb.append(vale);
                      lastok=vt;

                      }
                      catch(Exception ex){  ex.printStackTrace();
                      //la variable est inconnue
                       sb.append("|").append(vt);
                        // An unknown name, or no variable dataset at all, writes the name back
                        // with its opening bar; lastok set to || makes the closing bar append
                        // itself, so a|x|b stays a|x|b.
                        lastok="||";
                      }
                      continue;
                  }
                  if(vt.equals("|")){
                      invar=!invar;
                      // Two bars in a row are written back as ||: for a||b the second bar sees
                      // lastok | and appends both, so empty names survive as literal text.
                      if( lastok.equals("|"))sb.append("||");
                      if( lastok.equals("||"))sb.append("|");
                      lastok="|";
                      continue;
                  }

                  sb.append(vt);
                  lastok=vt;
              }
              ds.setString(s, sb.toString());
          }
      }

    }
    /**
     * Field names per lowercased table name, filled from parameterizedfields lines;
     * getParameterizedFields returns null for a table that is not listed.
     */
    Map<String,List<String>> parameterizedFields= new HashMap();
    public List<String> getParameterizedFields(String tablename) {
        return this.parameterizedFields.get(tablename.toLowerCase());
    }

    /**
     * Lowercased table names from excluded lines; isExcluded lowercases its argument to match.
     */
    Set<String> excludedTables = new HashSet();

    /**
     * Stays -1 until a detaillevel line gives a number.
     */
    int detailDuplicationLevel=-1;
    public int getDetailDuplicationLevel() {
        return detailDuplicationLevel;
    }

    public boolean isExcluded(String tableName){
        return excludedTables.contains(tableName.toLowerCase());
    }

    /**
     * Returns the line dataset declared for this row of ds, or null if there is none; the key is
     * built the same way as at registration, so ds must have the same hash code as the dataset
     * held by that line.
     */
    public LigneParametreDataSet getParametersLineDataSet(DataSet ds,int row){
        String key =ds.hashCode()+ "-" + Integer.toString(row);
       LigneParametreDataSet lpd = (LigneParametreDataSet)this.datasetsLignes.get(key);
       if(lpd!=null)return lpd;
        Set<Map.Entry<String,DataSet>>keys= datasetsLignes.entrySet();
        boolean bool=false;
       for(Map.Entry e:keys){
        bool= e.getKey().equals(key);
        System.out.println("cle et s "+key+" "+e.getKey());
           if(bool)return (LigneParametreDataSet)e.getValue();
       }
       return (LigneParametreDataSet)this.datasetsLignes.get(key);
    }


/**
 * Only datasets, lignesDataSets, variables and parameterizedFields are replaced here; excluded
 * tables, datasetsLignes, posted, the detail level and the variable dataset keep values from
 * earlier calls.
 */
public  void createModelParameter(String descriptor, DataSet ds, LocalFindModule fm) throws Exception {
   StringTokenizer st = new StringTokenizer(descriptor,
                                                System.getProperty("line.separator"));

       datasets = new java.util.Hashtable();
       lignesDataSets = new java.util.Hashtable();
       variables = new ArrayList<Fielddata>();
       parameterizedFields = new HashMap();
       TableDataSet tmp = new TableDataSet();
       java.util.Vector columns = new java.util.Vector();
       DataSet[] allData = fm.getDataSetAndDetails(ds);
       // Each dataset is keyed by its category code and, when that key is free, by its lowercased
       // table name; a dataset that is not Categorisable is keyed by table name only, overwriting
       // any earlier entry.
       for (int i = 0; i < allData.length; i++) {
           try {
               Categorisable categ = (Categorisable) allData[i];
               datasets.put(categ.getCodeCategorie() + "", allData[i]);
               if (datasets.get(allData[i].getTableName().toLowerCase()) == null)
              datasets.put(allData[i].getTableName().toLowerCase(), allData[i]);
          }catch (Exception exp) {
              exp.printStackTrace();
              datasets.put(allData[i].getTableName().toLowerCase(),
                           allData[i]);
          }
      }
      while (st.hasMoreTokens()) {
          String line = st.nextToken();
          String linet= line.trim();//supprime les espace devant les lignes
          //eliminer les commentaires sou la forme uniligne par //
          if(linet.startsWith("//") || linet.length()==0 )continue;

          // The untrimmed line is split on semicolons; keyword checks trim and lowercase the first
          // token, so surrounding spaces and case do not matter.
          StringTokenizer st2 = new StringTokenizer(line, ";");
          String temp;
          String temp1;
          temp = st2.nextToken();
          if(temp.toLowerCase().trim().equals("variables")){
          // Each following token is libelle,type,editor; type and editor are optional.
          while(st2.hasMoreTokens()){
          temp = st2.nextToken();
          StringTokenizer st3 = new StringTokenizer(temp,",");
          Fielddata fd = new Fielddata();
          try {
              fd.setLibelle(st3.nextToken().trim());
          } catch (Exception ex) {
              Logger.getLogger(ModelParameter.class.getName()).log(Level.SEVERE, null, ex);
          }
          if(st3.hasMoreTokens()){
            fd.setDataType(st3.nextToken().trim());
          }
          if(st3.hasMoreTokens()){
              fd.setEditor(st3.nextToken().trim());
          }
          variables.add(fd);
          }
              continue;
          }
          if(temp.toLowerCase().trim().equals("posted")){
              // Only the token after posted is read; any value other than 1, or no value at all,
              // sets posted to false.
              if(st2.hasMoreTokens())temp = st2.nextToken();
              this.posted=temp.trim().equals("1");
              continue;
          }
          if(temp.toLowerCase().trim().equals("parameterizedfields")){
          while(st2.hasMoreTokens()){
          temp = st2.nextToken();            
          StringTokenizer st3 = new StringTokenizer(temp,",");
          // Each token is table,field,field,...; a table that is listed again appends to the same
          // list.
          String table = st3.nextToken().trim();
          List<String> cp=parameterizedFields.get(table.toLowerCase());
          if(cp==null){
          cp=new ArrayList();
          parameterizedFields.put(table.toLowerCase(),cp);
          }

          while(st3.hasMoreTokens()){
          cp.add(st3.nextToken().trim());
          }
          }
              continue;
          }
          if(temp.toLowerCase().trim().equals("excluded")){
              while(st2.hasMoreTokens()){
                temp = st2.nextToken();
                StringTokenizer st3 = new StringTokenizer(temp,",");
                 while(st3.hasMoreTokens()){
                   this.excludedTables.add(st3.nextToken().trim().toLowerCase());
                 }
            }
              continue;
          }

          if(temp.toLowerCase().trim().equals("detaillevel")){
              // A detaillevel line with no number, or with one that is not numeric, throws out of
              // this method.
              temp = st2.nextToken();
              detailDuplicationLevel= Integer.parseInt(temp.trim());
              continue;
          }
                 if(temp.toLowerCase().trim().equals("formula")){
              continue;
          }
          // For categorie=12;table=facture;0,montant,lib the code is 12, while
          // categorie=-1023;table=Facture;... takes Facture from the second token and looks it up
          // lowercased.
          temp1 = temp.substring(temp.indexOf("=") + 1).trim();
          temp = st2.nextToken();
          if (temp1.compareTo(UNKNOWN_CAT) == 0) {
              temp1 = temp.substring(temp.indexOf("=") + 1).trim();
          }
          System.out.println("temp1 " + temp1);
          // A key matching no dataset leaves dstemp null, and the first field lookup then throws
          // out of the method.
          DataSet dstemp = (DataSet) datasets.get(temp1.toLowerCase());
          System.out.println("dstemp " + dstemp);

          while (st2.hasMoreTokens()) {
              temp = st2.nextToken();
              StringTokenizer st3 = new StringTokenizer(temp, ",");
              // Each later token is a row number followed by field and label pairs; an odd number
              // of names makes the label read throw.
              String numligne = st3.nextToken().trim();

              LigneParametreDataSet ligneDataSet = null;
              ligneDataSet = new LigneParametreDataSet(dstemp,
                      Integer.parseInt(numligne));

              while (st3.hasMoreTokens()) {
                  String champ = st3.nextToken().trim();
                  String libparam = st3.nextToken().trim();

                  // The cloned column loses its change listener, so edits in the line dataset do
                  // not trigger the listener of the source column; its caption becomes the
                  // resource text for the label key.
                  Column col = (Column) dstemp.getColumn(champ).clone();
                  if (col.getColumnChangeListener() != null) {
                      col.removeColumnChangeListener(col.getColumnChangeListener());
                  }

                  col.setCaption(fm.getDefaultResourceValue(libparam));
                  ligneDataSet.addColumn(col);
              }
              // This key keeps temp1 as written, so a table name keeps its case, e.g. Facture0.
              lignesDataSets.put(temp1 + numligne, ligneDataSet);
              datasetsLignes.put(ligneDataSet.getDataSet().hashCode() + "-" + numligne, ligneDataSet);
          }
      }
      // Each variable becomes a column named by its libelle; an editor is registered under the
      // lowercased libelle only when fm.estVide reports it as not empty.
      if(this.variables!=null && !this.variables.isEmpty()){

          this.variableDataSet= new TableDataSet();
          java.util.Map<String,String> editors = new HashMap();
       for(Fielddata field:this.variables){
          Column colf= new Column(field.getLibelle(),field.getLibelle(),field.getDataType());
          if(!fm.estVide(field.getEditor()))editors.put(field.getLibelle().toLowerCase(), field.getEditor());
          this.variableDataSet.addColumn(colf);
       }
       fm.setEditors(this.variableDataSet, -1000, null, editors);
      }
  }

}
