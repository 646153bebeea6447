/*
 * Wraps one FORMULECHAMP row held by DataRowValue: every getter reads the Variant of its
 * Fformulechamp column and every setter builds a fresh Variant and writes it back through
 * setVariant. Beyond plain column access, setParameterizedCalcAndChangedFields wires a dataset to
 * a filter model found by category or by table name, and hangs a reflectively built change
 * listener on the model's implicant columns. getFiltresEgalite resolves the record's filter model
 * from its model code and delegates to a FilterValueProvider, which is created on the first call
 * and kept in fvp for all later calls on the same instance.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.DataRowValueMetaData;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.dataset.FormulechampDataSet;
import com.talvalix.ai.ffiles.Fformulechamp;
import com.talvalix.ai.fieldcalculator.FieldCalculatorProvider;
import com.talvalix.ai.fieldcalculator.FilterValueProvider;
import com.talvalix.ai.fieldcalculator.ModeleFiltreSet;
import com.talvalix.ai.fieldcalculator.ParamFieldChangedListener;
import com.talvalix.util.CustomableColumnChangedDataSet;

import java.util.List;
import java.util.Map;

import brivavia.search.Categorisable;
import brivavia.search.LocalFindModule;

/**
 *
 * <p>Title: Formulechamp.java</p>
 *
 * <p>Description: Composant représentant les métadonnées des formules (table FORMULECHAMP).
 * Elles
 * permettent d'automatiser le calcul des valeurs des champs. Les filtres agissent sur le type
 * de champ à calculer , les filtres de sélection et de navigation des données,
 *  les filtres d'égalité, de comparaison et autres filtres optionnels. </p>
 */

public class Formulechamp extends DataRowValue implements IFormulechamp,FieldCalculatorProvider {
  /**
   * Provider cached by getFiltresEgalite(String, Map): null until its first call, then reused
   * whatever params or model code later calls bring.
   */
  FilterValueProvider fvp;

  /**
   * Builds a record with no row bound; only the implicit superclass no-arg constructor runs.
   */
  public Formulechamp() throws Exception {

  }
  /**
 * Constructeur
 *
 * @param t ReadRow
 */
  public Formulechamp(ReadRow t,Map<String,Integer> mapcols) {
    // mapcols goes to DataRowValue as is; the one-argument constructor passes null for it.
    super(t,mapcols);
  }
   /**
    * Metadata is looked up by the fixed FormulechampDataSet.CODE_CATEGORIE, not by anything in
    * this row, so every instance gets the same metadata.
    */
   public RowValueMetaData getRowValueMetaData() throws Exception{
      return DataRowValueMetaData.getMetaData(FormulechampDataSet.CODE_CATEGORIE);
    }
  /**
   * Constructeur
   *
   * @param ds ReadRow
   */
    public Formulechamp(ReadRow ds) throws Exception{
      this(ds,null);

    }

  public String getCode() {
  return getVariant(Fformulechamp.Code).getString();
}

public void setCode(String value) throws Exception {
  Variant v = new Variant();
  v.setString(value);
  setVariant(Fformulechamp.Code, v);

}

public String getLibelle() {
       return getVariant(Fformulechamp.Libelle).getString();
}

public void setLibelle(String value) throws Exception {
  Variant v = new Variant();
  v.setString(value);
  setVariant(Fformulechamp.Libelle, v);

}

public String getTypeFormule() {
       return getVariant(Fformulechamp.Type_formule).getString();
}

public void setTypeFormule(String value) throws Exception {
  Variant v = new Variant();
  v.setString(value);
  setVariant(Fformulechamp.Type_formule, v);

}

public String getReference() {
       return getVariant(Fformulechamp.Reference).getString();
}

public void setReference(String value) throws Exception {
  Variant v = new Variant();
  v.setString(value);
  setVariant(Fformulechamp.Reference, v);
}

public String getNomtable() {
       return getVariant(Fformulechamp.Nomtable).getString();
}

public void setNomtable(String value) throws Exception {
  Variant v = new Variant();
  v.setString(value);
  setVariant(Fformulechamp.Nomtable, v);

}

public String getCodeModeleFiltre() {
       return getVariant(Fformulechamp.Code_modele_filtre).getString();
}

public void setCodeModeleFiltre(String value) throws Exception {
  Variant v = new Variant();
  v.setString(value);
  setVariant(Fformulechamp.Code_modele_filtre, v);

}

/**
 * Returns the raw stored equality-filter text, whereas getFiltresEgalite() computes filter values
 * through the filter model and its provider.
 */
public String getFiltresEgalite1() {
  return getVariant(Fformulechamp.Filtres_egalite).getString();
}

/**
 * Writes the raw column read back by getFiltresEgalite1, not the computed result of
 * getFiltresEgalite().
 */
public void setFiltresEgalite(String value) throws Exception {
  Variant v = new Variant();
  v.setString(value);
  setVariant(Fformulechamp.Filtres_egalite, v);

}

public String getFiltresComparaison() {
       return getVariant(Fformulechamp.Filtres_comparaison).getString();
}

public void setFiltresComparaison(String value) throws Exception {
  Variant v = new Variant();
  v.setString(value);
  setVariant(Fformulechamp.Filtres_comparaison, v);

}

public String getAutresFiltres() {
       return getVariant(Fformulechamp.Autres_filtres).getString();
}

public void setAutresFiltres(String value) throws Exception {
  Variant v = new Variant();
  v.setString(value);
  setVariant(Fformulechamp.Autres_filtres, v);

}

public String getFormules() {
       return getVariant(Fformulechamp.Formules).getString();
}

public void setFormules(String value) throws Exception {
  Variant v = new Variant();
  v.setString(value);
  setVariant(Fformulechamp.Formules, v);

}

/**
 * Dates and times are stored and returned as strings, with no parsing or format check here.
 */
public String getDateActivation() {
       return getVariant(Fformulechamp.Date_activation).getString();
}

public void setDateActivation(String value) throws Exception {
  Variant v = new Variant();
  v.setString(value);
  setVariant(Fformulechamp.Date_activation, v);

}

public String getDateCloture() {
       return getVariant(Fformulechamp.Date_cloture).getString();
}

public void setDateCloture(String value) throws Exception {
  Variant v = new Variant();
  v.setString(value);
  setVariant(Fformulechamp.Date_cloture, v);

}

public String getCodeStatutVie() {
       return getVariant(Fformulechamp.Statutvie).getString();
}

public void setCodeStatutVie(String value) throws Exception {
  Variant v = new Variant();
  v.setString(value);
  setVariant(Fformulechamp.Statutvie, v);

}

public String getMotifStatutVie() {
       return getVariant(Fformulechamp.Motif_statut_vie).getString();
}

public void setMotifStatutVie(String value) throws Exception {
  Variant v = new Variant();
  v.setString(value);
  setVariant(Fformulechamp.Motif_statut_vie, v);

}

public String getDateStatutVie() {
       return getVariant(Fformulechamp.Date_statut_vie).getString();
}

public void setDateStatutVie(String value) throws Exception {
  Variant v = new Variant();
  v.setString(value);
  setVariant(Fformulechamp.Date_statut_vie, v);
}

public String getHeureStatutVie() {
       return getVariant(Fformulechamp.Heure_statut_vie).getString();
}

public void setHeureStatutVie(String value) throws Exception {
  Variant v = new Variant();
  v.setString(value);
  setVariant(Fformulechamp.Heure_statut_vie, v);
}

public String getCodeCentreGestion() {
       return getVariant(Fformulechamp.Code_centre_gestion).getString();
}

public void setCodeCentreGestion(String value) throws Exception {
  Variant v = new Variant();
  v.setString(value);
  setVariant(Fformulechamp.Code_centre_gestion, v);

}

/**
 * Only int column of the class, so it uses the Variant int accessors instead of the string ones.
 */
public int getCodeobjet() {
       return getVariant(Fformulechamp.Codeobjet).getInt();
}

public void setCodeobjet(int value) throws Exception {
  Variant v = new Variant();
  v.setInt(value);
  setVariant(Fformulechamp.Codeobjet, v);

}

    /**
     * Does nothing unless params holds a LocalFindModule under "mdal.fm" and its application
     * parameter "mdal.useparamcalc.fields" is true (default false). The filter set class and the
     * listener class are both read from application parameters and built by reflection through
     * no-arg constructors, so a missing class throws and a class of the wrong type fails the cast.
     */
    public void setParameterizedCalcAndChangedFields(StorageDataSet sds
                                                     ,Map params
                                                     ) throws Exception{
   LocalFindModule lfm=(LocalFindModule)params.get("mdal.fm");
   if(lfm==null){
      return;
   }
   boolean b=lfm.getBooleanAppliParameter("mdal.useparamcalc.fields",false);
    if(!b){
         return;
     }
    String modfsc= lfm.getStringAppliParameter("mdal.filtersetmodel.class","com.talvalix.ai.impl.DefaultModeleFiltreSet");
    ModeleFiltreSet mfs=(ModeleFiltreSet)Class.forName(modfsc).newInstance();
    mfs.init(params);
    String key=null;
    IModelefiltre imf=null;
    // Category lookup comes first: for a Categorisable dataset the category is turned into a
    // string key, e.g. category 12 gives "12"; the table name is tried only when that lookup
    // yields no model.
    if(sds instanceof Categorisable){
       key=((Categorisable) sds).getCategorie()+"";
       imf=mfs.getCategoryFilterModel(key);
    }
    if(imf==null){
       // Table keys are lower-cased, so a table named CLIENT is looked up as "client".
       key=sds.getTableName().toLowerCase();
       imf=mfs.getTableFilterModel(key);
    }
    if(imf==null){
        return ;
    }
    List<String> rf=imf.getImplicantFields();
    ParamFieldChangedListener pfcl =null;
    // An empty list still creates and initialises the listener; only a null list skips it, which
    // in turn skips the calculated-field step below.
    if(rf!=null){
      String spcl= lfm.getStringAppliParameter("mdal.paramchangelistener","com.talvalix.ai.impl.DefaultParamFieldChangedListener");
      pfcl=(ParamFieldChangedListener)Class.forName(spcl).newInstance();
      pfcl.init(sds,params);
      // Returning here also skips the calculated-field registration, so such a dataset gets
      // neither hook even though the listener was already initialised on it.
      if(!(sds instanceof CustomableColumnChangedDataSet)){
          return;
      }
      CustomableColumnChangedDataSet cdd=(CustomableColumnChangedDataSet)sds;
      // One listener instance is shared by every implicant column.
      for(String s:rf){
         cdd.addColumnChangeListener(s,pfcl);
       }
    }

   rf=imf.getCalculatedNonResolvableFields();
   // Registers only when the model lists non-resolvable calculated fields and a listener came out
   // of the implicant step; the list itself is not passed on.
   if(rf!=null && pfcl!=null){
      lfm.addCalcFieldsListener(sds,pfcl,true);

   }
 }



  /**
   * The filter model is looked up from getCodeModeleFiltre() on every call, but the provider comes
   * from the model seen on the first call only; the result is whatever that provider builds from
   * the model, this record, the date and params.
   */
  public String getFiltresEgalite(String referenceDate,Map params) throws Exception {
    IModelefiltre imf=DefaultModeleFiltreSet.getModeleFiltre(getCodeModeleFiltre());
    if(fvp==null){
      fvp= imf.getFilterValueProviderObject(params);
    }
    return fvp.getFormulaFilterValues(imf,this,referenceDate,params);
  }

  public String getFiltresEgalite() throws Exception {
    // Passes null date and params; on a first call the cached provider is also created from null
    // params.
    return getFiltresEgalite(null,null);
  }

  /**
   * referenceDate is ignored: the stored formula text is returned for any date.
   */
  public String getFormules(String referenceDate) throws Exception {
   return getFormules();
  }


}
