/*
 * Gives typed access to the columns of one listevariableobjet row held by DataRowValue, and to the
 * variableobjet detail rows attached to it. Each getter fetches the column's Variant by its
 * Flistevariableobjet constant and converts it, returning null for Strings or 0 for ints when the
 * column has no Variant. Each setter wraps its argument in a new Variant and stores it back.
 * getVariables builds a map of the detail rows on its first call and keeps returning that same map
 * afterwards.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.DataRowValueMetaData;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.dataset.ListevariableobjetDataSet;
import com.talvalix.ai.ffiles.Flistevariableobjet;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

// ValueObject Listevariableobjet provides strong type access to
// columns of the listevariableobjet table.
// It is a DataRowValue implementation that uses a DataSet row (specified in the constructor)
// to provide strong typing.
public class Listevariableobjet extends  DataRowValue implements IListevariableobjet{
  
  /**
   * Null until getVariables first runs; after that it holds the cached map keyed by each detail's
   * code variable and is not rebuilt.
   */
  private Map<String, Variableobjet> variables;
  public Listevariableobjet() throws Exception {
    super();
  }
  public Listevariableobjet(ReadRow row, Map<String, Integer> mapcols) {
    super(row, mapcols);
  }
  public Listevariableobjet(ReadRow row, Map<String, Integer> mcols, RowValueMetaData rvmd) {
    super(row, mcols,rvmd);
  }
  
  /**
   * Metadata comes from the category code of ListevariableobjetDataSet, so it does not depend on
   * this row's contents.
   */
  public RowValueMetaData getRowValueMetaData() throws Exception {
    return DataRowValueMetaData.getMetaData(ListevariableobjetDataSet.CODE_CATEGORIE);
  }
  
  
  /**
   * Passes a null column map to the two-argument constructor, leaving column lookup to
   * DataRowValue.
   */
  public Listevariableobjet(ReadRow ds) throws Exception  {
    this(ds, null);
  }

  
  

  public String getCode() {
    // Returns null when the row has no Variant for the column; otherwise it returns that Variant's
    // String form.
    Variant v = getVariant(Flistevariableobjet.Code);
    return (v == null) ? null : getVariant(Flistevariableobjet.Code).getString();
  }

  

  public void setCode(String value) throws Exception {
    // Setters build a new Variant on each call and hand it to setVariant, which decides how the
    // row is updated.
    Variant v = new Variant();
   
    v.setString(value) ;
    setVariant(Flistevariableobjet.Code, v);
    }

  

  /**
   * For int columns a missing value returns 0, since an int cannot hold null.
   */
  public int getTypeElementConcerne() {
    Variant v = getVariant(Flistevariableobjet.Type_element_concerne);
    // Example: an unset type column and a stored 0 both come back as 0, so callers cannot tell
    // them apart.
    return (v == null) ? 0 : getVariant(Flistevariableobjet.Type_element_concerne).getInt();
  }

  

  public void setTypeElementConcerne(int value) throws Exception {
    Variant v = new Variant();
   
    v.setInt(value) ;
    setVariant(Flistevariableobjet.Type_element_concerne, v);
    }

  

  public String getCodeModeleFiltre() {
    Variant v = getVariant(Flistevariableobjet.Code_modele_filtre);
    return (v == null) ? null : getVariant(Flistevariableobjet.Code_modele_filtre).getString();
  }

  

  public void setCodeModeleFiltre(String value) throws Exception {
    Variant v = new Variant();
   
    v.setString(value) ;
    setVariant(Flistevariableobjet.Code_modele_filtre, v);
    }

  

  public String getFiltre() {
    Variant v = getVariant(Flistevariableobjet.Filtre);
    return (v == null) ? null : getVariant(Flistevariableobjet.Filtre).getString();
  }

  

  public void setFiltre(String value) throws Exception {
    Variant v = new Variant();
   
    v.setString(value) ;
    setVariant(Flistevariableobjet.Filtre, v);
    }

  

  public String getDateActivation() {
    Variant v = getVariant(Flistevariableobjet.Date_activation);
    return (v == null) ? null : getVariant(Flistevariableobjet.Date_activation).getString();
  }

  

  public void setDateActivation(String value) throws Exception {
    Variant v = new Variant();
   
    v.setString(value) ;
    setVariant(Flistevariableobjet.Date_activation, v);
    }

  

  public String getDateCloture() {
    Variant v = getVariant(Flistevariableobjet.Date_cloture);
    return (v == null) ? null : getVariant(Flistevariableobjet.Date_cloture).getString();
  }

  

  public void setDateCloture(String value) throws Exception {
    Variant v = new Variant();
   
    v.setString(value) ;
    setVariant(Flistevariableobjet.Date_cloture, v);
    }

  

  public String getCodeStatutVie() {
    // This accessor pair reads and writes the column constant Statutvie, whose name differs from
    // the method names.
    Variant v = getVariant(Flistevariableobjet.Statutvie);
    return (v == null) ? null : getVariant(Flistevariableobjet.Statutvie).getString();
  }

  

  public void setCodeStatutVie(String value) throws Exception {
    Variant v = new Variant();
   
    v.setString(value) ;
    setVariant(Flistevariableobjet.Statutvie, v);
    }

  

  public String getMotifStatutVie() {
    Variant v = getVariant(Flistevariableobjet.Motif_statut_vie);
    return (v == null) ? null : getVariant(Flistevariableobjet.Motif_statut_vie).getString();
  }

  

  public void setMotifStatutVie(String value) throws Exception {
    Variant v = new Variant();
   
    v.setString(value) ;
    setVariant(Flistevariableobjet.Motif_statut_vie, v);
    }

  

  public String getDateStatutVie() {
    Variant v = getVariant(Flistevariableobjet.Date_statut_vie);
    return (v == null) ? null : getVariant(Flistevariableobjet.Date_statut_vie).getString();
  }

  

  public void setDateStatutVie(String value) throws Exception {
    Variant v = new Variant();
   
    v.setString(value) ;
    setVariant(Flistevariableobjet.Date_statut_vie, v);
    }

  

  public String getHeureStatutVie() {
    Variant v = getVariant(Flistevariableobjet.Heure_statut_vie);
    return (v == null) ? null : getVariant(Flistevariableobjet.Heure_statut_vie).getString();
  }

  

  public void setHeureStatutVie(String value) throws Exception {
    Variant v = new Variant();
   
    v.setString(value) ;
    setVariant(Flistevariableobjet.Heure_statut_vie, v);
    }

  

  public String getCodeCentreGestion() {
    Variant v = getVariant(Flistevariableobjet.Code_centre_gestion);
    return (v == null) ? null : getVariant(Flistevariableobjet.Code_centre_gestion).getString();
  }

  

  public void setCodeCentreGestion(String value) throws Exception {
    Variant v = new Variant();
   
    v.setString(value) ;
    setVariant(Flistevariableobjet.Code_centre_gestion, v);
    }

  

  public int getCodeobjet() {
    // Codeobjet follows the same int rule, so an absent value reads as 0.
    Variant v = getVariant(Flistevariableobjet.Codeobjet);
    return (v == null) ? 0 : getVariant(Flistevariableobjet.Codeobjet).getInt();
  }

  

  public void setCodeobjet(int value) throws Exception {
    Variant v = new Variant();
   
    v.setInt(value) ;
    setVariant(Flistevariableobjet.Codeobjet, v);
    }

  

  public String getAlertProcessorClass() {
    // The class name is returned as stored text; nothing here loads or validates it.
    Variant v = getVariant(Flistevariableobjet.Alert_processor_class);
    return (v == null) ? null : getVariant(Flistevariableobjet.Alert_processor_class).getString();
  }

  

  public void setAlertProcessorClass(String value) throws Exception {
    Variant v = new Variant();
   
    v.setString(value) ;
    setVariant(Flistevariableobjet.Alert_processor_class, v);
    }

  

    
  public Map<String, Variableobjet> getVariables() {
    // Once built, the same map instance is returned on every call, so detail rows added later are
    // not seen, and callers that change the map change the cache.
    if (variables != null){
      return variables ;
    }else{
      // Detail rows are taken from the table named variableobjet; when the collection is null, an
      // empty map is still cached.
      Collection<DataRowValue> detailsByTable = getDetailsByTable("variableobjet");
      variables = new HashMap<String, Variableobjet>();
      if (detailsByTable != null) {
        Map<String, Variableobjet> vals = new HashMap<String, Variableobjet>();
        for (DataRowValue drv : detailsByTable) {
          // Each detail row is cast to Variableobjet, so a detail of any other type would throw
          // ClassCastException here.
          Variableobjet vo  = (Variableobjet) drv;
          // When two details share a code variable, only the later one in iteration order is kept;
          // for example, rows V1, V2, V1' leave key V1 mapped to V1' and key V2 mapped to V2.
          variables.put(vo.getCodeVariable(), vo);
        }
      }
    }
    return variables ;
  }  
	
  }
