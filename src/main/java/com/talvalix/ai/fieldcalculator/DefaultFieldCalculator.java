/*
 * Turns the formula text of a filter model into parsed arithmetic operations, evaluates them for a
 * data row and writes each named result into the dataset column mapped to it. initOperations
 * splits the formulas for a reference date into name, expression and type triples and caches them
 * per date. The getOperation methods parse those into cached Operation objects. setModifiedFields
 * feeds each operation global variables, mapped row fields and earlier results, in formula order,
 * then stores its value and copies it to the mapped column. The caches and the results map are
 * instance state that persists from one call to the next.
 */
package com.talvalix.ai.fieldcalculator;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.TransactionalData;
import com.talvalix.ai.ffiles.Fvariable;
import com.talvalix.ai.impl.DefaultModeleFiltreSet;
import com.talvalix.ai.impl.IModelefiltre;
import com.talvalix.ai.impl.Variable;
import com.talvalix.util.FindModuleAware;
import com.talvalix.util.cache.DefaultCacheKeyProvider;
import com.talvalix.util.cache.ValueObjectCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import brivavia.math.ArithmeticParser;
import brivavia.math.Operation;
import brivavia.search.LocalFindModule;
import brivavia.util.FieldVariableMapping;
import brivavia.util.Preparable;

/**
 * Instances order by activation date through compareTo, and read closing dates through the formula
 * source when one is set.
 */
public class DefaultFieldCalculator implements FieldCalculator {

  /**
   * Variable-to-field mappings whose row values are read with getDouble; null until the
   * constructor or init finds a mapping key.
   */
  private Vector<FieldVariableMapping> tcDoubleMapppings;
  /**
   * Same as the double mappings, but the row values are read with getString.
   */
  private Vector<FieldVariableMapping> tcStringMapppings;
  IModelefiltre ifl;
  FieldFormulaAware fc;
  private String dateValeur;
  private String valeurActuelle;
  /**
   * Lower-cased variable name to field name, used to find the column that receives a named
   * operation's result; a string mapping overrides a double one with the same name.
   */
  private HashMap<String, String> fieldMappings;
  /**
   * Saved at the start of each calculation and restored in its finally block.
   */
  private boolean listenParam;
  /**
   * Names that Operation.isGlobalVariable accepts, rebuilt from every operation on each
   * setModifiedFields call.
   */
  private Set<String> globalVariables;
  /**
   * Lower-cased operation name to expression text for the last reference date loaded;
   * initOperations replaces it on every call.
   */
  private Map<String, String> operations;
  /**
   * Results of named operations by lower-cased name, kept across calls and fed into every later
   * operation as a variable.
   */
  private Map<String, Variant> variables;
  /**
   * Formula triples per reference date, with "*" as the key when the date is null.
   */
  private Map<String, List<String[]>> loperations;
  /**
   * Parsed operations keyed by find-module hash plus name and either expression or date, so each
   * formula is parsed once per key.
   */
  private Map<String, Operation> userOperations;
  private List<Operation> luserOperations;

  /**
   * With no formula source, ifl and fc stay null, so getFieldsToSet returns null and the
   * activation date comes only from dateValeur.
   */
  public DefaultFieldCalculator(String dateValeur, String valeurActuelle) {
    this.dateValeur = dateValeur;
    this.valeurActuelle = valeurActuelle;
  }

  /**
   * Resolves the filter model from the formula source's code and reads its "fieldsmappingkey"
   * alias; a failed lookup is logged and leaves the key null.
   */
  DefaultFieldCalculator(FieldFormulaAware mf, LocalFindModule lfm) {
    fc = mf;
    ifl = DefaultModeleFiltreSet.getModeleFiltre(fc.getCodeModeleFiltre());
    //initialise tc mappings
    String mk = null;
    try {
      mk = ifl.getFieldsAliasesMap().get("fieldsmappingkey");
    } catch (Exception ex) {
      Logger.getLogger(DefaultFieldCalculator.class.getName()).log(Level.SEVERE, null, ex);
    }
    FieldVariableMapping fvm = new FieldVariableMapping();
    try {
      // Mappings are loaded through the find module before the instance getters below read them.
      FieldVariableMapping.initMappings(lfm);
    } catch (Exception ex) {
      Logger.getLogger(DefaultFieldCalculator.class.getName()).log(Level.SEVERE, null, ex);
    }
    // Without a mapping key, both mapping lists and fieldMappings stay null, so no row values are
    // bound and no column is written.
    if (!lfm.estVide(mk)) {
      tcDoubleMapppings = fvm.getDoubleMapping(mk);
      tcStringMapppings = fvm.getStringMapping(mk);
      fieldMappings=new HashMap<String, String>();
      for (FieldVariableMapping fm : tcDoubleMapppings) {
        fieldMappings.put(fm.getVarName().toLowerCase(), fm.getFieldName());
      }
      for (FieldVariableMapping fm : tcStringMapppings) {
        fieldMappings.put(fm.getVarName().toLowerCase(), fm.getFieldName());
      }

    }
  }

  /**
   * Sets up the same mappings as the constructor but takes the key from params; it leaves the
   * filter model and formula source untouched.
   */
  @Override
  public void init(Map params, DataSet dataset) throws Exception {
    FieldVariableMapping fvm = new FieldVariableMapping();
    if (params.get("fieldsmappingkey") != null) {
      tcDoubleMapppings = fvm.getDoubleMapping(params.get("fieldsmappingkey").toString());
      tcStringMapppings = fvm.getStringMapping(params.get("fieldsmappingkey").toString());
      fieldMappings=new HashMap<String, String>();
      for (FieldVariableMapping fm : tcDoubleMapppings) {
        fieldMappings.put(fm.getVarName().toLowerCase(), fm.getFieldName());
      }
      for (FieldVariableMapping fm : tcStringMapppings) {
        fieldMappings.put(fm.getVarName().toLowerCase(), fm.getFieldName());
      }
    }
  }

  private void initFieldVariableMappings(LocalFindModule fm) throws Exception {
  }

  /**
   * Uses the dataset as both read and write row, with calcRFields true so only columns of calc
   * type 0 are written.
   */
  @Override
  public void setModifiedFields(Map params, DataSet dataSet) throws Exception {
    setModifiedFields(params, dataSet, dataSet, dataSet, false, true);
  }

  /**
   * Passes calcRFields false, so only columns whose calc type is not 0 receive results.
   */
  @Override
  public void setCalcFields(Map params, ReadRow rr, DataRow dr, DataSet dataSet, boolean posted) throws Exception {
    setModifiedFields(params, rr, dr, dataSet, posted, false);
  }

  /**
   * Skips datasets still being created, loads the formulas for the reference date, then evaluates
   * them in order and writes named results to their mapped columns.
   */
  public void setModifiedFields(Map params, ReadRow readRow, ReadWriteRow dataRow, DataSet dataSet, boolean posted, boolean calcRFields) throws Exception {
    boolean alp = this.listenParam;
    synchronized (this) {
      this.listenParam = false;
      if (this.listenParam != false) {
        return;
      }
      this.listenParam = false;
    }
    try {
      Operation o = null;
      Preparable dfds = null;
      if (dataSet instanceof Preparable) {
        dfds = (Preparable) dataSet;
        if (dfds.inCreation()) {
          return;
        }
      }
      String dateReference = null;
      // Only business transactions supply a reference date; otherwise formulas and caches use the
      // "*" key.
      if (dataSet instanceof TransactionalData && ((TransactionalData) dataSet).isABusinessTransaction()) {
        dateReference = ((TransactionalData) dataSet).getOperationDate();
      }
      // Without a filter model there are no formulas to apply, so a dataset that can compute its
      // own auto fields is asked to do so.
      List<String> fieldsToSet = getFieldsToSet();
      if (fieldsToSet == null) {
        if (dataSet instanceof CalcFieldAble) {
          ((CalcFieldAble) dataSet).calcAutoFields();
        }
        return;
      }
      if (dfds != null && dfds.inCreation()) {
        this.listenParam = alp;
        return;
      }
      // The find module comes from the "mdal.fm" parameter, falling back to the dataset's own
      // module.
      LocalFindModule lfm = (LocalFindModule) params.get("mdal.fm");
      if (lfm == null && dataSet instanceof FindModuleAware) {
        lfm = (LocalFindModule) ((FindModuleAware) dataSet).getFindModule();
      }
      // A null list means the formula source has no formula text for this date.
      List<String[]> lop = initOperations(lfm, dateReference);
      if (lop == null) {
        return;
      }
      initGlobalVariables(lop, lfm, dateReference);
      // The reference date is published in params so operation evaluation can read it.
      if (!lfm.estVide(dateReference)) {
        params.put("mdal.referencedate.val", dateReference);
      }
      // Order matters: results stored in variables by one formula are bound into every formula
      // that follows.
      for (int po = 0; po < lop.size(); po++) {
        o = getOperation(po, lfm, dateReference);
        for (String v : globalVariables) {
          o.setVariable(v, Variable.getValue(v, dateReference));
        }
        if (this.tcDoubleMapppings != null) {
          for (int i = 0; i < this.tcDoubleMapppings.size(); i++) {
            o.setVariable(this.tcDoubleMapppings.get(i).getVarName(), readRow.getDouble(this.tcDoubleMapppings.get(i).getFieldName()));
          }
        }
        if (this.tcStringMapppings != null) {
          for (int i = 0; i < this.tcStringMapppings.size(); i++) {
            o.setVariable(this.tcStringMapppings.get(i).getVarName(), readRow.getString(this.tcStringMapppings.get(i).getFieldName()));
          }
        }
        // Earlier results are bound by type; a Variant of type 7 is passed as a double, any other
        // type as a string.
        if (variables != null) {
          Set<Map.Entry<String, Variant>> es = variables.entrySet();
          for (Map.Entry<String, Variant> e : es) {
            String k = e.getKey();
            Variant v = e.getValue();
            if (v.getType() == 7) {
              o.setVariable(k, v.getDouble());
            } else {
              o.setVariable(k, v.getString());
            }
          }
        } else {
          variables = new HashMap<String, Variant>();
        }
        // Only operations with a name store a result; getOperation(int, ...) names them from the
        // text before "=".
        if (!lfm.estVide(o.getName())) {
          Variant var = null;
          String ok = o.getName().toLowerCase();
           // The third triple element is "7" unless the formula declared a string type, which
           // gives "16".
           if (lop.get(po)[2].equals("7")) {
            var = new Variant(7);
            var.setDouble(o.getDoubleValue(params));
            variables.put(ok, var);
          } else {
            var = new Variant(16);
            var.setString(o.getStringValue(params));
            variables.put(ok, var);
          }
          String s = fieldMappings != null ? fieldMappings.get(ok) : null;
          // Parsed as (calcType == 0) == calcRFields: with calcRFields true only calc type 0
          // columns are written, with false only the others.
          if (!lfm.estVide(s) && (dataSet.getColumn(s).getCalcType() == 0 == calcRFields)) {
            // The target column's type picks the setter; columns of any other type are left
            // unchanged.
            if (dataRow.getColumn(s).getDataType() == 7) {
              dataRow.setDouble(s, var.getDouble());
            } else if (dataRow.getColumn(s).getDataType() == 16) {
              dataRow.setString(s, var.getString());
            }
          }
        }

      }
    } finally {
      this.listenParam = alp;
    }
  }

  @Override
  public List<String> getFieldsToSet() {
    return ifl != null ? ifl.getCalculatedResolvableFields() : null;
  }

  /**
   * Keyed by find-module hash, the name as given and the date, so "Total" with hash 42 and no date
   * gives "42Total*", while the expression lookup uses "total".
   */
  @Override
  public Operation getOperation(String s, LocalFindModule lfm, String referenceDate) throws Exception {
    if (operations == null) {
      initOperations(lfm, referenceDate);
    }
    if (userOperations == null) {
      userOperations = new HashMap<String, Operation>();
    }
    // This key keeps the caller's case of the name and adds the reference date, while the
    // expression lookup below uses the lower-cased name.
    String uok = lfm.hashCode() + s + (referenceDate == null ? "*" : referenceDate);
    Operation o = userOperations.get(uok);
    if (o != null) {
      return o;
    }
    // On a cache miss the operations map is reloaded for this date, because an earlier call may
    // have filled it for another date.
    initOperations(lfm, referenceDate);
    String op = operations.get(s.toLowerCase());
    // Null when no formula has this name.
    if (op == null) {
      return null;
    }
    brivavia.math.ArithmeticParser ap = new brivavia.math.ArithmeticParser();
    o = ap.parse(op);
    userOperations.put(uok, o);
    return o;
  }

  /**
   * Keyed by find-module hash, lower-cased name and expression, so identical formula text under
   * different dates shares one parsed operation.
   */
  public Operation getOperation(int i, LocalFindModule lfm, String referenceDate) throws Exception {
    List<String[]> lop = initOperations(lfm, referenceDate);
    if (userOperations == null) {
      userOperations = new HashMap<String, Operation>();
    }
    String s = lop.get(i)[0];
    String op = lop.get(i)[1];
    String uok = lfm.hashCode() + s.toLowerCase() + op.toLowerCase();
    Operation o = userOperations.get(uok);
    if (o != null) {
      return o;
    }
    brivavia.math.ArithmeticParser ap = new brivavia.math.ArithmeticParser();
    o = ap.parse(op);
    // Naming the operation lets setModifiedFields store its result and find its target column.
    if (!lfm.estVide(s)) {
      o.setName(s.toLowerCase());
    }
    userOperations.put(uok, o);
    return o;
  }

  /**
   * For each operation, global names are collected and every other variable in the table from
   * getVariables is set to NOT_DEFINED_VAR until row values are bound.
   */
  private void initGlobalVariables(List<String[]> lop, LocalFindModule lfm, String dateReference) throws Exception {
    globalVariables = new HashSet<String>();
    for (int i = 0; i < lop.size(); i++) {
      Operation o = getOperation(i, lfm, dateReference);
      java.util.Hashtable variables = o.getVariables();
      for (java.util.Enumeration e = variables.keys(); e.hasMoreElements();) {
        String k = e.nextElement().toString();
        if (Operation.isGlobalVariable(k)) {
          globalVariables.add(k);
        } else {
          variables.put(k, ArithmeticParser.NOT_DEFINED_VAR);
        }

      }
    }
  }

  /**
   * Single-operation form of the scan above; adds to the given set, or to a new one when null, and
   * returns it.
   */
  public Set<String> initGlobalVariables(Operation o, LocalFindModule lfm, Set<String> globalVariables) throws Exception {
    if (globalVariables == null) {
      globalVariables = new HashSet<String>();
    }
    java.util.Hashtable variables = o.getVariables();
    for (java.util.Enumeration e = variables.keys(); e.hasMoreElements();) {
      String k = e.nextElement().toString();
      if (Operation.isGlobalVariable(k)) {
        globalVariables.add(k);
      } else {
        variables.put(k, ArithmeticParser.NOT_DEFINED_VAR);
      }

    }
    return globalVariables;
  }

  /**
   * Compares activation date strings lexically; the argument must be a FieldCalculator or the cast
   * throws.
   */
  @Override
  public int compareTo(Object o) {
    FieldCalculator fc = (FieldCalculator) o;
    return this.getActivationDate().compareTo(fc.getActivationDate());
  }

  @Override
  public String getActivationDate() {
    // A non-blank constructor date takes priority over the formula source's activation date.
    if (dateValeur != null && dateValeur.trim().length() != 0) {
      return dateValeur;
    }
    if (fc != null) {
      return fc.getDateActivation();
    }
    return null;
  }

  @Override
  public String getDateCloture() {
    if (fc != null) {
      return fc.getDateCloture();
    }
    return null;
  }

  @Override
  public void setDateCloture(String dateStatutVie) throws Exception {
    if (fc != null) {
      fc.setDateCloture(dateStatutVie);
    }
  }

  /**
   * Row-level variant that evaluates, for each non-resolvable calculated field, the operation
   * named after that field and writes its value into the same field, logging failures instead of
   * throwing.
   */
  public void lastbadsetCalcFields(Map params, ReadRow rr, DataRow dr, boolean posted) throws Exception {
    boolean alp = this.listenParam;
    synchronized (this) {
      this.listenParam = false;
      if (this.listenParam != false) {
        return;
      }
      this.listenParam = false;
    }
    try {
      Operation o = null;
      Preparable dfds = null;
      if (dr instanceof Preparable) {
        dfds = (Preparable) dr;
        try {
          if (dfds.inCreation()) {
            return;
          }
        } catch (Exception ex) {
          Logger.getLogger(DefaultFieldCalculator.class.getName()).log(Level.SEVERE, null, ex);
        }
      }
      String dateReference = null;
      if (dr instanceof TransactionalData && ((TransactionalData) dr).isABusinessTransaction()) {
        dateReference = ((TransactionalData) dr).getOperationDate();
      }
      List<String> fieldsToSet = getCalculatedNonResolvableFields();
      if (fieldsToSet == null) {
        if (dr instanceof CalcFieldAble) {
          ((CalcFieldAble) dr).calcAutoFields();
        }
        return;
      }
      try {
        if (dfds != null && dfds.inCreation()) {
          this.listenParam = alp;
          return;
        }
      } catch (Exception ex) {
        Logger.getLogger(DefaultFieldCalculator.class.getName()).log(Level.SEVERE, null, ex);

      }
      if (globalVariables == null) {
        try {
          initGlobalVariables(null, (LocalFindModule) params.get("mdal.fm"), dateReference);
        } catch (Exception ex) {
          Logger.getLogger(DefaultFieldCalculator.class.getName()).log(Level.SEVERE, null, ex);
        }
      }
      // Builds the cache keys used to look up global variable definitions by notation.
      DefaultCacheKeyProvider dkp = new DefaultCacheKeyProvider("variable");
      for (String s : fieldsToSet) {
        try {
          o = getOperation(s, (LocalFindModule) params.get("mdal.fm"), dateReference);
        } catch (Exception ex) {
          Logger.getLogger(DefaultFieldCalculator.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Double-typed globals take their formula value at the reference date parsed as a double;
        // other globals use Variable.getValue, and names missing from the cache are left unbound.
        for (String v : globalVariables) {
          Variable drv = (Variable) ValueObjectCache.getByKey(dkp.getCandidateIdCacheKey(Fvariable.Notation, v));

          if (drv != null) {
            if (drv.getDataType() == 7) {
              o.setVariable(v, Double.parseDouble(drv.getVariant(Fvariable.Formule_valeur, dateReference).getString()));
            } else {
              o.setVariable(v, Variable.getValue(v, dateReference));
            }
          }
        }
        if (this.tcDoubleMapppings != null) {
          for (int i = 0; i < this.tcDoubleMapppings.size(); i++) {
            o.setVariable(this.tcDoubleMapppings.get(i).getVarName(), rr.getDouble(this.tcDoubleMapppings.get(i).getFieldName()));
          }
        }
        if (this.tcStringMapppings != null) {
          for (int i = 0; i < this.tcStringMapppings.size(); i++) {
            o.setVariable(this.tcStringMapppings.get(i).getVarName(), rr.getString(this.tcStringMapppings.get(i).getFieldName()));
          }
        }
        // An evaluation error is logged and leaves the field's previous value in place.
        if (dr.getColumn(s).getDataType() == 7) {
          try {
            dr.setDouble(s, o.getDoubleValue(params));
          } catch (Exception ex) {
            Logger.getLogger(DefaultFieldCalculator.class.getName()).log(Level.SEVERE, null, ex);
          }
        } else if (dr.getColumn(s).getDataType() == 16) {
          try {
            dr.setString(s, o.getStringValue(params));
          } catch (Exception ex) {
            Logger.getLogger(DefaultFieldCalculator.class.getName()).log(Level.SEVERE, null, ex);
          }
        }
      }
    } finally {
      this.listenParam = alp;
    }
  }

  private List<String> getCalculatedNonResolvableFields() {
    return ifl.getCalculatedNonResolvableFields();
  }

  @Override
  public FieldFormulaAware getFormuleChamp() {
    return fc;
  }

  /**
   * Formulas are statements of the form "name = expr" or "string name = expr", separated by ";"
   * or, when the text contains "$", by "$"; statements starting with "//" are skipped.
   */
  private List<String[]> initOperations(LocalFindModule lfm, String referenceDate) throws Exception {
    this.operations = new HashMap<String, String>();
    List<String[]> los = null;
    if (loperations == null) {
      loperations = new HashMap<String, List<String[]>>();
    }
    los = loperations.get(referenceDate == null ? "*" : referenceDate);
    if (los != null) {
      for (String[] e : los) {
        operations.put(e[0], e[1]);
      }
      return los;
    }
    if (los == null) {
      los = new ArrayList<String[]>();
    }
    String op = null;
    op = fc.getFormules(referenceDate);
    // Empty formula text returns null and caches nothing, so the next call asks the formula source
    // again.
    if (lfm.estVide(op)) {
      return null;
    }
    String delim = ";";
    if (op.indexOf("$") != -1) {
      delim = "$";
    }
    // the delimiter is literal text, not a regular expression
    String[] formules = op.split(Pattern.quote(delim));
    for (String s : formules) {
      if (!s.trim().startsWith("//")) {
        // A statement without "=" gives -1 here, and the substring below then throws
        // StringIndexOutOfBoundsException to the caller.
        int iq = s.indexOf("=");
        String vn = s.substring(0, iq).trim().toLowerCase();
        // Example: " string lib = 'x'" yields name "lib", type "16" and expression " 'x'", while "
        // total = a+b" yields "total", "7" and " a+b".
        int ipt = vn.indexOf(' ');
        String vt = "7";
        if (ipt != -1) {
          vt = getDataType(vn.substring(0, ipt));
          vn = vn.substring(ipt + 1).trim();
        }
        String vf = s.substring(iq + 1);
        los.add(new String[]{vn, vf, vt});
        // With duplicate names the last expression wins in this map, while the list keeps every
        // statement.
        operations.put(vn, vf);
      }
    }
    loperations.put(referenceDate == null ? "*" : referenceDate, los);
    return los;
  }

  /**
   * Only "string", in any case, maps to 16; every other type word maps to 7.
   */
  private String getDataType(String substring) {
    if (substring.equalsIgnoreCase("string")) {
      return "16";
    }
    return "7";
  }
}
