/*
 * Represents one property, operator and value condition, rendered as an SQL fragment with a single
 * ? placeholder whose value is bound through the table's Field for that property. The static
 * factory reads the criterion and operator to return a null test, set membership, full-text search
 * or plain comparison. Callers pair getQueryCondition with setParams or createParamsColumns,
 * carrying a parameter position forward by getParamSize.
 */
package brivavia.search;

import InterGest.util.Messager;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;

import java.sql.PreparedStatement;
import java.util.logging.Logger;

public class ComparatorTerm extends StringTerm {

  String property;
  String comparator;

  /**
   * Overload without a find module; any exception is printed and null returned, so callers must
   * handle null.
   */
  public static ComparatorTerm getComparatorTerm(String property,
      String critere, String operateur, int codeCat) {
    ComparatorTerm cp = null;
    try {
      cp = getComparatorTerm(property, critere, operateur, codeCat, null);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return cp;
  }

  public static ComparatorTerm getComparatorTerm(String property,
                                               String critere,
                                               String operateur, int codeCat,
                                               LocalFindModule lfm) throws
      Exception {
    // Checks run in order and later matches overwrite st, so an 'in' or text operator replaces an
    // IsNullTerm built from the criterion.
    ComparatorTerm st = null;
    if (operateur == null) {
      operateur = "";
    }
    // With an empty criterion the operator becomes the criterion, and only one starting with
    // lowercase 'n' continues; operator '=' with an empty value returns null.
    if (critere == null || critere.trim().length() == 0) {
      critere = operateur.trim();
      if (!critere.startsWith("n")) {
        return null;
      }
    }

    // English and French spellings match ignoring case; 'not null' or 'non nul' builds an
    // IsNullTerm with false.
    if (critere.trim().equalsIgnoreCase("null") ||
        critere.trim().equalsIgnoreCase("nul")) {
      st = new IsNullTerm(property);
    }
    if (critere.trim().equalsIgnoreCase("not null") ||
        critere.trim().equalsIgnoreCase("non nul")) {
      st = new IsNullTerm(property, false);
    }

    if (operateur.trim().equalsIgnoreCase(" in ".trim()) ||
        operateur.trim().equalsIgnoreCase(" not in ".trim())) {
      // The operator is stored padded with a space on each side so it sits between the column and
      // the list in SQL.
      st = new SetTerm(property, SetTerm.getList(critere),
                       " " + operateur + " ", codeCat + "");
      st.setCodeCategorie(codeCat);
    }

    // 'text', or the find module's translation of 'contient', selects full-text search; the
    // translation is only checked when lfm is not null.
    if (operateur.trim().equalsIgnoreCase("text") ||
        (lfm != null &&
         operateur.trim().equalsIgnoreCase(lfm.trans("contient")))) {
      st = (ComparatorTerm) FullTextSearchTerm.getFullTextSearchTerm(property,
          Categorie.get(codeCat),
          lfm, null);
      st.setCodeCategorie(codeCat);
      st.setValue(critere);
    }

    // Fallback: a plain comparison using the operator string verbatim.
    if (st == null) {
      st = new ComparatorTerm(property, critere, operateur, codeCat);
    }
    return st;

  }

 public String getProperty(){
   return property;
 }


  public ComparatorTerm(String prop, String val, String comp,
                        int cat) {
    super(val, cat);
    comparator = comp;
    this.property = prop;
  }
  public ComparatorTerm(String prop, String val, String comp,
                        String cat) {
    super(val, cat);
    comparator = comp;
    this.property = prop;
  }

  public ComparatorTerm() {}

  public ComparatorTerm(String prop, String val, String comp) {
    super(val);
    comparator = comp;
    this.property = prop;
  }

  public ComparatorTerm(String prop, String val) {
    super(val);
    this.property = prop;
    comparator = "=";
  }

  public int getType() {
    return 2;
  }

  public String getOperator() {
    return comparator;
  }

  /**
   * Uses the field caption when Field.getCaption succeeds, else the raw property; property age,
   * comparator > and value 30 give "age>30" in the fallback.
   */
  public String toString() {
    StringBuffer bf = new StringBuffer();
    try {
      bf.append(Field.getCaption(property));

    }
    catch (Exception ex) {
      bf.append(property);
    }
    bf.append(comparator).append(getValue());
    return bf.toString();
  }

  public StringBuffer getQueryCondition(StringBuffer bf, brivavia.util.Dao dao) {
    if (bf == null) {
      bf = new StringBuffer();
    }

    // Example: property age with operator > yields " (age>?) "; with a Dao the name goes through
    // dao.wrap.
    bf.append(" (").append( (dao == null) ? getProperty() : dao.wrap(getProperty())).
        append(getOperator()).append("?) ");
    return bf;
  }

  public StringBuffer getQueryCondition(StringBuffer bf, brivavia.util.Dao dao,Table t) {
      if (bf == null) {
        bf = new StringBuffer();
      }
      String prop = getProperty();
      // An unknown column is only logged, and shown in a popup outside web mode; the condition is
      // still built with the raw property name.
      Field f = (t==null)?null:t.getField(prop);
      if (f == null && t != null) {
        String msg ="unknown column " + getProperty() + " for table " +
            t.getLibelle();
        Logger.global.info(msg);
        if (!FindModuleProvider.isWebMode()) {
          Messager.showSmallMessage("Error",
              msg, 1);
        }
    }

      bf.append(" (").append( (dao == null) ? getProperty() : dao.wrap( (f==null)?getProperty():f.getLibelle())).
          append(getOperator()).append("?) ");
      return bf;
    }
  /**
   * Matches the single ? emitted by getQueryCondition; setParams advances the position by the same
   * count.
   */
  public int getParamSize() {
    return 1;
  }

  /**
   * Binds the value at posinit and returns the next free position, so consecutive terms chain
   * their indexes.
   */
  public int setParams(Table t, PreparedStatement ps, int posinit) throws
      Exception {
    Field f = t.getField(getProperty());
    f.set(ps, posinit++, getValue());

    return posinit;
  }

  /**
   * Builds one parameter column named property plus index, e.g. "age3" at position 3, carrying the
   * field's SQL type; TIMESTAMP and DATE also set the DataExpress data type. Fills
   * colonnes[posinit] and returns posinit + 1.
   */
  public int createParamsColumns(Table t, Column[] colonnes, int posinit) throws
      Exception {
    Column temp = new Column();

    int j = posinit;
    Field f = t.getField(getProperty());
    if (f == null) {
      throw new Exception("unknown column " + getProperty() + " for table " +
                          t.getLibelle());
    }
    temp.setColumnName(getProperty() + j);
    temp.setSqlType(f.getType());
    if (f.getType() == java.sql.Types.TIMESTAMP) {
      temp.setDataType(Variant.TIMESTAMP);
    }
    if (f.getType() == java.sql.Types.DATE) {
      temp.setDataType(Variant.DATE);
    }
    colonnes[j++] = temp;
    Logger.global.info("propriete colonne "+getProperty()+" type donnee "+temp.getDataType()+" ts "+Variant.TIMESTAMP+" dt "+Variant.DATE+" typechamps "+f);

    return j;

  }

 /**
  * Same binding as the PreparedStatement overload, but into a ReadWriteRow.
  */
 public int setParams(Table t, ReadWriteRow pr, int posinit) throws Exception {
   Field f = t.getField(getProperty());
   f.set(pr, posinit++, getValue());
   return posinit;
  }

}
