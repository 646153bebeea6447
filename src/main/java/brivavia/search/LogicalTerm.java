/*
 * Groups search criteria into one condition whose children are joined by a single operator (" and
 * " by default) and renders them as a parenthesised SQL fragment. Children can be added directly,
 * built from parallel field/operator/value arrays, or parsed from a "field,operator,value;..."
 * filter string. Along the way, field names are checked against the table's metadata and replaced
 * by their libelle. Value placeholders such as -usercode- or _dbtoday_N are resolved through a
 * LocalFindModule before the terms are created. getParamSize, setParams and createParamsColumns
 * walk the children in the same order as getQueryCondition, threading one running parameter
 * position through them.
 */
package brivavia.search;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ReadWriteRow;

import java.sql.PreparedStatement;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import brivavia.util.AwtUtils;

/**  Critere logique de type and ou or*/
public class LogicalTerm extends Term {
    /**  et operateur entre les differents termes*/
    private String operateur;
    /** les enfants*/
    private Vector terms;
    private int loadOption=2;

    public void setLoadOption(int loadOption) {
        this.loadOption = loadOption;
    }

    public int getLoadOption() {
        return loadOption;
    }

    /**
     * Uses the no-argument Term constructor, unlike the constructors that take a category, and
     * pads the default operator with spaces.
     */
    public LogicalTerm() {
        terms = new Vector(2);

        operateur = " and ";

    }
    
    /**
     * Wraps a single term; the default " and " joins it with any terms added later.
     */
    public LogicalTerm( SearchTerm st) {
        this();
        add(st);
    }

    /**
     * ajoute un critere selon les donnees puis l'affecte au parent.
     */
    public SearchTerm addUICriteria(String property, String critere,
                                    String operateur, int codeCat,
                                    LocalFindModule lfm) throws Exception {
        // The new comparator is built with the caller's operator and category, appended as the
        // last child and returned so the caller keeps a handle on it.
        SearchTerm st = ComparatorTerm.getComparatorTerm(property, critere,
            operateur, codeCat, lfm);

        add(st);
        return st;

    }

    /**   debug
     * @return String les criteres suivis du code categorie
     */
    public String toString() {
        // Child texts are concatenated with no separator between them, then the category code is
        // appended; the result is for reading, not for SQL.
        StringBuffer bf = new StringBuffer();

        for (int i = 0; i < terms.size(); i++) {
            bf.append(get(i).toString());
        }
        bf.append(" ccat "+getCodeCategorie());
        return bf.toString();
    }
    /**
     * creation d'un processeur logique avec un critere simple en meme temps qu'une table ou doit etre applique ce critere
     * @param st l'unique term du processeur logique
     * @param table la table ou s'applique le critere 
     */
    public LogicalTerm(SearchTerm st, String table) {
        // The table name is set after st is added, and later calls to add(field, operator, value,
        // table) with a null table fall back to it.
        this();
        add(st);
        setTableName(table);
    }
    /** creation d'un processeur logique avec un critere simple
     * @param SearchTerm st
     */
    public LogicalTerm(SearchTerm st, String oper,int categ) {
        this(oper,categ);
        add(st);
    }


    /**
     * The operator is stored exactly as given; getQueryCondition adds one space on each side when
     * joining children.
     */
    public LogicalTerm(String operater,int categ) {
        super(categ);
        terms = new Vector(2);
        operateur = operater;
    }

    public LogicalTerm(String operater,String categ) {
        super(categ);
        terms = new Vector(2);
        operateur = operater;
    }

    public LogicalTerm(String operater) {
        terms = new Vector(2);
        operateur = operater;
    }
    /**
     * définit l'operateur du processeur
     * @param operater
     */
    public void setOperator(String operater) {
        operateur = operater;
    }
    /**
     * @return le nombre d'enfants
     */
    public int size() {
        return terms.size();
    }

    public SearchTerm get(int i) {
        return (SearchTerm) terms.elementAt(i);
    }

    public void remove(int i){
        Object old =terms.get(i) ;
        terms.removeElementAt(i);
    }
    public void add(SearchTerm t) {
        terms.addElement(t);
        // ctonly stays true only while every child added here is a plain ComparatorTerm. Set
        // terms, null tests, field-to-field comparisons and any non-comparator term clear it, and
        // nothing here sets it back.
        if ((t instanceof ISetTerm)
                || (!(t instanceof ComparatorTerm))
                || (t instanceof IsNullTerm)
                || (t instanceof FieldComparatorTerm)) {
            ctonly = false;
        }
    }

    /**
     * methode pratique pour ajouter plusieurs termes
     * @param termsToAdd
     */
    public void add(SearchTerm... termsToAdd) {
        // This loop clears ctonly only for set terms and null tests; other kinds of term passed
        // here leave the flag as it was.
        for (SearchTerm t:termsToAdd)
          {   terms.addElement(t);
              if ((t instanceof ISetTerm) 
                  || (t instanceof IsNullTerm)) {
                  ctonly = false;
              }
          }

    }

    /** on peut affecter un critere simple
     * @param i l'indice ou le critere doit etre affecte
     * @param value la valeur du critere
     */


    public void set(int i, String value) {
        // Child i must be a StringTerm or the cast throws ClassCastException; an index at or past
        // size() throws ArrayIndexOutOfBoundsException.
        StringTerm st = (StringTerm) get(i);
        st.setValue(value);
    }
    public void set(int i, java.util.List value) {
        // Child i must implement ISetTerm or the cast throws ClassCastException.
        ISetTerm st = (ISetTerm) get(i);
        st.setValue(value);
    }
    public void set(int i, SearchTerm value) {
        // Replaces child i in place, so the number of children does not change.
        terms.setElementAt(value, i);
    }
    /** on peut affecter des valeurs  au criteres du processeur logique
     * (selon l'ordre 1,2,3,4)
     */

    public void set(String[] values) {
        // values[k] goes to child k, so values may be shorter than size() but not longer, and each
        // child it reaches must be a StringTerm.
        for (int i = 0; i < values.length; i++) {
            ((StringTerm) get(i)).setValue(values[i]);
        }
    }
    public void set(String[] values, int[] positions) {
        // values[i] goes to child positions[i]: values {"a","b"} with positions {2,0} sets child 2
        // to a and child 0 to b. positions must be at least as long as values.
        for (int i = 0; i < values.length; i++) {
            ((StringTerm)get(positions[i])).setValue(values[i]);
        }
    }




    public void setParamId(String s) {
    }

    /**      affecte la valeur a tous les criteres ayant le pid
     * @param parid
     * @param val
     */
    public void setByParamId(String parid, String val) {
        // Passes the pair to every child; a nested LogicalTerm forwards it to its own children in
        // turn.
        for (int i = 0; i < size(); i++) {
            get(i).setByParamId(parid, val);
        }
    }
    public void setByParamId(String[] parid, String[] val) {
        // Each id is broadcast together with the value at the same index, so val must be at least
        // as long as parid; for a repeated id the later value is applied last.
        for (int k=0;k<parid.length;k++)
         {for (int i = 0; i < size(); i++) {
            get(i).setByParamId(parid[k], val[k]);
        }
              }
    }

    /**
     * The first two children must be StringTerms and receive the values in order; the three- and
     * four-value forms follow the same pattern.
     */
    public void set(String value1, String value2) {
        ((StringTerm) get(0)).setValue(value1);
        ((StringTerm) get(1)).setValue(value2);
    }

    public void set(String value1, String value2, String value3) {
        ((StringTerm) get(0)).setValue(value1);
        ((StringTerm) get(1)).setValue(value2);
        ((StringTerm) get(2)).setValue(value3);
    }

    public void set(String value1, String value2, String value3,
                    String value4) {
        ((StringTerm) get(0)).setValue(value1);
        ((StringTerm) get(1)).setValue(value2);
        ((StringTerm) get(2)).setValue(value3);
        ((StringTerm) get(3)).setValue(value4);
    }

    /**  creation d'un processeur logique
     * @param fields[] les	noms des champs comparent des valeurs
     * @param values[] les valeurs comparees
     * @return LogicalTem le processeur logique
     * @attention les tableaux doivent etre de meme taille
     */
    public static LogicalTerm  getLogicalTerm(String[] fields,
                                              String[] values,String table) throws
            Exception {
        // Every child uses the = operator. A null values array gives each field an empty value;
        // otherwise values needs at least fields.length entries.
        LogicalTerm lt = new LogicalTerm();
        lt.setTableName(table);
        Table tab=null;
        // Only a non-blank table name triggers field checking; add then maps field names to
        // their libelle.
        if (table!=null && table.trim().length()!=0) tab= Table.getTable(table);        
        for (int i = 0; i < fields.length; i++) {
            String field=fields[i];
            if (tab!=null)
                {Field f= tab.getField(field);
                  if (f==null) throw new Exception("unknown field "+field+" for the table "+table);
                  field=f.getLibelle();
                 }
            // fields[i] is passed on as given; add(String, ...) does its own name lookup through
            // the table's category.
            lt.add(fields[i], "=", values != null ? values[i] : "",table);
        }

        return lt;
    }


    /**  creation d'un processeur logique
     * @param fields[] les	noms des champs comparent des valeurs
     * @param values[] les valeurs comparees
     * @return LogicalTem le processeur logique
     * @attention les tableaux doivent etre de meme taille
     */
    public static LogicalTerm getLogicalTerm(String[] fields,
                                             String[] operators,
                                             String[] values,String table) throws
            Exception {
        return getLogicalTerm(   fields,
                 operators,
                                  values,table,null);
        }
    public static LogicalTerm getLogicalTerm(String[] fields,
                                             String[] operators,
                                             String[] values,String table, String id) throws
            Exception {
        // Without operators the call falls back to the equality builder, which checks field names
        // when the table name is non-blank; id is not applied in that case.
        if (operators==null) return getLogicalTerm(fields,values,table);
        LogicalTerm lt = new LogicalTerm();
        lt.setTableName(table);
        if (id!=null)
             lt.setParamId(id);
        // A null values array gives every criterion an empty value; operators needs an entry for
        // each field.
        if (values!=null)
           for (int i = 0; i < fields.length; i++) {
               lt.add(fields[i], operators[i], values[i],table);
           }
            else
         for (int i = 0; i < fields.length; i++) {
             lt.add(fields[i], operators[i], "",table);

        }

        return lt;
    }
    /**
     * conversion de la valeur dans le contexte utilisateur
     */
    public static String getFilterValue(String colVal,LocalFindModule lfm) throws Exception
      {
          // Without a find module the value is returned untouched. Otherwise matching uses the
          // trimmed, lower-cased text, so placeholders are case-insensitive, and a value that
          // matches no placeholder is returned as originally given, untrimmed.
          if (lfm==null) return colVal;
        String cols = colVal.trim().toLowerCase();
        if (cols.startsWith("-userfield-")) {
            // The user field name is whatever follows the last hyphen, already lower-cased:
            // -userfield-Code asks for field code.
            String field = cols.substring(cols.lastIndexOf("-") + 1).
                           trim();
            return (lfm.getUser().getUserFieldValue( lfm, field));
        } else
        if (cols.startsWith("-userfield-")) {
            String field = cols.substring(cols.lastIndexOf("-") + 1).
                           trim();
            return lfm.getUser().getUserFieldValue( lfm, field);
        } else
        if (cols.startsWith("-usercode-")) {
            return (lfm.getUser().getUserCode() + "");
        }  else
        if (cols.compareTo("dbtoday")==0)
          { return AwtUtils.dbToday(lfm);
                 }  else
        if (cols.startsWith("_dbtoday_"))
        { String decal = cols.substring(cols.lastIndexOf("_") +1).trim();
            // The day offset is the text after the last underscore and may be negative:
            // _dbtoday_-3 gives the database date three days back. A non-numeric offset makes
            // parseInt throw NumberFormatException.
            Calendar cal=AwtUtils.getCalendar( AwtUtils.dbToday(lfm));
            cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(decal));
            return   AwtUtils.getDbDate(cal);
          }
          else
           
          if (cols.compareTo("-userposte-".toLowerCase())==0)
          {return (lfm.getUser().getUserPoste());}
          else
           {        return colVal;}

        }
    
     /**  creation d'un processeur logique
     * @param filtres chaine decrivant les champs et les valeurs
     * field,operator,critere;field,operator,critere;....
     * @return LogicalTem le processeur logique
     *
     * @see ComparatorTerm
     */
     public static LogicalTerm getLogicalTerm(String filtres, String table) throws Exception
     {return  getLogicalTerm(filtres,  table, null);}
    public static LogicalTerm getLogicalTerm(String filtres, String table,LocalFindModule lfm) throws Exception {
        // A null filter string is treated as empty, which yields a term with no children.
        if (filtres == null)
            filtres = "";
        // Entries are separated by semicolons and blank entries are skipped. Within an entry only
        // the first two commas split, so the value may itself hold commas: "client, in,
        // 125,358,265" has value 125,358,265.
        StringTokenizer st = new StringTokenizer(filtres, ";");
        String value = null;
        String operator = null;
        String field = null;
        LogicalTerm lt = new LogicalTerm();
        lt.setTableName(table);
        Table tab=null;
        if (table!=null) tab= Table.getTable(table);
        while (st.hasMoreTokens()) {

            String temp = st.nextToken().trim();
            if (temp.length() == 0)
                continue;
            value = null;
            operator = null;
            field = null;

            int lpos = 0;
            int npos = 0;

            // The search for the first comma starts at index 1, so the field name cannot be empty;
            // an entry with no comma at all is rejected.
            npos = temp.indexOf(",", 1);
            if (npos == -1)
                throw new Exception(" mauvais format de filtre " + temp);
            field = temp.substring(lpos, npos).trim();
            String key = field;
            lpos = npos + 1;
            // Without a second comma the operator runs to the end of the entry and the value is
            // empty. This is how "reference,est non null" is read: field reference, operator est
            // non null, value "".
            npos = temp.indexOf(",", lpos);
            if (npos == -1)
                npos = temp.length();

            // The operator is lower-cased, so IN, Like or EST NULL are recognised by the checks
            // below.
            operator = temp.substring(lpos, npos).trim().toLowerCase();

            lpos = npos + 1;

            if (lpos < temp.length()) {
                value = temp.substring(lpos).trim();
                // Placeholders are resolved here, before the operator is examined, so an in list
                // or a bracketed field name also passes through getFilterValue.
                value=getFilterValue( value, lfm)  ;
                      } else {
                value = "";
            }
            if (tab!=null)
            {Field f = tab.getField(field);
            // An unknown field triggers one load of the table's fields when none are loaded yet.
            // Every known field name is then logged, and the lookup is retried once before an
            // exception is raised.
            if (f == null) { Enumeration e=tab.getFieldsKeys() ;
            if (!e.hasMoreElements())
                { Logger.global.info("charge champs de " + tab.getLibelle());
                        tab.loadFields();
                 }
                e=tab.getFieldsKeys() ;
                while (e.hasMoreElements())
                {Logger.global.info("champ trouve " + e.nextElement() + " table " + tab.getLibelle());}
                f = tab.getField(field);
            if (f == null)throw new Exception("unknown field " + field + " for the table " + tab.getLibelle()); }
            field = f.getLibelle();}
            if (operator != null && field != null) {
                // like gets a space on each side before it is passed on; other operators stay
                // trimmed.
                if (operator.trim().equals("like"))
                    operator = " " + operator + " ";

                // An in entry becomes a SetTerm holding the raw value list and is added directly,
                // so no category lookup is made for it.
                if (operator.equalsIgnoreCase("in")) {
                    SetTerm t = new SetTerm(field, value);
                    t.setTableName(table);
                    lt.add(t);
                    continue;
                }
                // Null tests take no value; both the English and the French spellings are
                // accepted.
                if (operator.compareTo("is null") == 0||
                operator.compareTo("est null") == 0) {
                    Term term = new IsNullTerm(field);
                    term.setTableName(table);
                    lt.add( term);
                    continue;
                }
                if (operator.compareTo("is not null") == 0||
                operator.compareTo("est non null") == 0) {
                    Term term = new IsNullTerm(field, false);
                    term.setTableName(table);
                    lt.add( term);
                    continue;
                }

                ComparatorTerm ct = null;
                // A value in square brackets names another field: "client,=,[fournisseur]"
                // compares column client with column fournisseur instead of with a literal.
                if (value.startsWith("[") && value.endsWith("]")) {
                    value = value.substring(1, value.length() - 1).trim();

                    ct = new FieldComparatorTerm(field, value, operator);
                    ct.setTableName(table);
                    lt.add(ct);
                }
                else{
                    // The original key is passed rather than the libelle, since add(String, ...)
                    // resolves the name itself through the table's category.
                    lt.add(key, operator, value,table);
                }
            }


        }
        return lt;

    }

    /**  ajoute une serie de criteres au processeur logique
     * @param fields[] les	noms des champs compares aux valeurs
     * @param values[] les valeurs comparees aux champs
     * @return LogicalTem le processeur logique
     * @attention les tableaux doivent etre de meme taille
     */
    public LogicalTerm add(String[] fields, String[] operators, String[] values,String table) throws Exception {

        // A null operators array means = for every field, and a null values array means an empty
        // value. Any non-null array needs an entry for each field, or the loop throws
        // ArrayIndexOutOfBoundsException.
        if (values!=null)
           for (int i = 0; i < fields.length; i++) {
               add(fields[i], operators != null?operators[i]:"=", values[i],table);
           }
            else
        for (int i = 0; i < fields.length; i++) {
            add(fields[i], operators != null?operators[i]:"=", "",table);

        }

        return this;
    }

    /**  ajoute un critere  au processeur logique
     * @param fields le	nom du champ compare a la valeur
     * @param value la valeur comparee au champ
     * @return LogicalTem le processeur logique
     */
    public LogicalTerm add(String field, String operator, String value,String table) throws
            Exception {
        // A null table means this term's own table. When no category code is set yet and the own
        // table is known, the category found for that table is stored on this term. A lookup
        // failure is printed and the code stays as it was.
        String mytable = getTableName(null);  
        if (table == null) {

            table = mytable;
        }
        int ccat = getCodeCategorie();
        Categorie c=null;
        if (ccat == 0 && mytable != null) {
            try {
                c = Categorie.
                    getCategorieByTable(mytable, null);
                ccat = c.getCode();
                setCodeCategorie(ccat);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // A different table (compared ignoring case) gets its own category code for this child
        // only; the code stored on this term is not changed.
        if (table != null && (mytable == null || !table.equalsIgnoreCase(mytable))) {
            try {
                c = Categorie.
                    getCategorieByTable(table, null);
                ccat = c.getCode();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } 
        
          // When a category was found, the field must exist in its table and is replaced by its
          // libelle; if every lookup failed, the name is used as given.
          if (c != null) {
              Table t=c.getTable();
                 Field f = t.
                    getField(field);
                if (f == null) throw new Exception("unknown field " + field + " for the table " + table);
                ;
                field = f.getLibelle();
            }

        // A null value becomes an empty string and a null operator becomes =, so the comparator
        // always gets both.
        if (value !=null) {
            ComparatorTerm ct = new ComparatorTerm(field, value,
                operator != null?operator:"=", ccat);
            ct.setTableName(table);
            add(ct);
        } else {
            ComparatorTerm ct = new ComparatorTerm(field, "",
                operator != null?operator:"=", ccat);
            ct.setTableName(table);
            add(ct);
        }

        return this;
    }

    /**  creation d'un processeur logique
     * @param fields le	nom du champ comparent une valeur
     * @param value la valeur comparee
     * @return LogicalTem le processeur logique
     */
    public static LogicalTerm getLogicalTerm(String field, String operator,
                                             String value,String table) throws Exception {
        ComparatorTerm ct=null;
        {   LogicalTerm lt = new LogicalTerm();
            // Equivalent to adding one comparator to a fresh term that carries the table name.
            lt.setTableName(table);
            lt.add(field, operator, value,table);
            return lt;
        }
    }

    public int getType() {
        return 1;
    }

    public String getOperator() {
        return operateur;
    }

    public StringBuffer getQueryCondition(StringBuffer bf, brivavia.util.Dao dao) {
        // The Table is resolved from this term's own name, or is null when there is none, and is
        // passed down to every child.
        String table=getTableName(null);  
     return getQueryCondition( bf,  dao, table!=null?Table.getTable(table):null);
        }
    public StringBuffer getQueryCondition(StringBuffer bf, brivavia.util.Dao dao,Table t) {
        // Children are wrapped in parentheses and separated by the operator plus one space on each
        // side. Two children with the default operator give " (a  and  b) "; no children give " ()
        // ".
        if (bf == null) {
            bf = new StringBuffer();
        }
        bf.append(" (");
        for (int i = 0; i < size();) {
           SearchTerm st = get(i);
            st.getQueryCondition(bf, dao,t);
            // The pre-increment places the operator only between children, never after the last
            // one.
            if (++i < size())

                bf.append(" ").append(getOperator()).append(" ");
        }

        bf.append(") ");

        return bf;
    }

    public boolean isCtOnly() {
        return ctonly;
    }

    // ------ gestion des termes parametrees

    public int getParamSize() {
        // The total is the sum of the children's counts, nested LogicalTerms included through
        // their own getParamSize.
        int paramSize = 0;
        for (int i = 0; i < size();i++ ) {
            paramSize += get(i).getParamSize();
        }

        return paramSize;
    }

    public int setParams(Table t,PreparedStatement ps, int posinit) throws Exception {
        // Children are visited in the same order as in getQueryCondition, each starting at the
        // position the previous one returned. The result is therefore the position that follows
        // this whole group.
        int position = posinit;
        for (int j = 0; j < size(); j++) {  
             position = get(j).setParams(t,ps, position);
        }
        return position;
    }
    /**
     * Threads positions through the children exactly as setParams does, filling colonnes instead
     * of a statement.
     */
    public int createParamsColumns(Table t,Column[] colonnes, int posinit) throws Exception {
        int position = posinit;
        for (int j = 0; j < size(); j++) {  
             position = get(j).createParamsColumns(t,colonnes, position);
        }
        return position;
    }
    public int setParams(Table t,ReadWriteRow ps, int posinit) throws Exception {
        int position = posinit;
        for (int j = 0; j < size(); j++) {  
           position= get(j).setParams(t,ps, position); 
         
        }
        return position;
    }
    public static void main(String[] args) throws Exception {
        LogicalTerm lt = LT.getLogicalTerm("filtre=valide,=,1",
                                           "facture");
        System.out.println(lt.toString());
        lt = LT.
             getLogicalTerm("valide,=,1",
                            "facture");
        System.out.println(lt.toString());
        
        lt = LT.
             getLogicalTerm("valide,=,1; client,>,2536; reference,est non null",
                            "facture");
       System.out.println(lt.toString());
        
       lt =LT.getLogicalTerm("client,=,[fournisseur]",  "facture");
       System.out.println(lt.toString());
       lt =LT.getLogicalTerm("client,=,[fournisseur]", "facture");
       System.out.println(lt.toString());
       lt =LT.getLogicalTerm("client, in, 125,358,265; nom,est null;prenom,est non null; carte,=,bonbon",  "facture");
       System.out.println(lt.toString());
    
    }
    public void setFm(LocalFindModule lfm) {
        this.fm = lfm;
    }

    public LocalFindModule getFm() {
        return fm;
    }

    private boolean ctonly = true;	
    private int paramSize;
    private LocalFindModule fm;

}
