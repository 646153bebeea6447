/*
 * Gives typed access to one row of the feuillevaleurvariable data, on top of DataRowValue. Each
 * getter reads the Variant stored for its Ffeuillevaleurvariable column and returns null, or 0 for
 * codeobjet, when that column has no Variant. Each setter wraps the value in a new Variant and
 * stores it under the same column. Row metadata is looked up by the category code of
 * FeuillevaleurvariableDataSet.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.DataRowValueMetaData;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.dataset.FeuillevaleurvariableDataSet;
import com.talvalix.ai.ffiles.Ffeuillevaleurvariable;

import java.util.Map;

public class Feuillevaleurvariable extends DataRowValue implements  IFeuillevaleurvariable {


      public Feuillevaleurvariable() throws Exception
    {super();}


    /**
     * mapcols maps column names to positions in the row and is handed to DataRowValue unchanged.
     */
    public Feuillevaleurvariable(ReadRow row,Map<String,Integer> mapcols)
    {super(row,mapcols);}

    public Feuillevaleurvariable(ReadRow row,Map<String,Integer> mcols,RowValueMetaData rvmd)
    {super(row,mcols,rvmd);}
    /**
     * The metadata is fetched through the static category lookup on every call rather than being
     * kept in a field.
     */
    public RowValueMetaData getRowValueMetaData() throws Exception
    {   return DataRowValueMetaData.getMetaData(FeuillevaleurvariableDataSet.CODE_CATEGORIE);}

    /**
     * Passes a null column map, so DataRowValue alone decides how columns are located.
     */
    public Feuillevaleurvariable(ReadRow ds) throws Exception
    {this(ds, null);}

    /**
     * A missing Variant gives null; otherwise the Variant is fetched a second time and its string
     * value returned.
     */
    public String getCode()
    {   Variant v = this.getVariant(Ffeuillevaleurvariable.Code);
    return v == null ? null : this.getVariant(Ffeuillevaleurvariable.Code).getString();
    }


   /**
    * Every setter in this class builds a fresh Variant per call and propagates whatever setVariant
    * throws.
    */
   public void setCode(String value) throws Exception
    {   Variant v = new Variant(); v.setString(value);
         this.setVariant(Ffeuillevaleurvariable.Code, v);
}


    public String getCodeFormulaire()
    {   Variant v = this.getVariant(Ffeuillevaleurvariable.Code_formulaire);
    return v == null ? null : this.getVariant(Ffeuillevaleurvariable.Code_formulaire).getString();
    }


   public void setCodeFormulaire(String value) throws Exception
    {   Variant v = new Variant(); v.setString(value);
         this.setVariant(Ffeuillevaleurvariable.Code_formulaire, v);
}


    public String getNomFeuille()
    {   Variant v = this.getVariant(Ffeuillevaleurvariable.Nom_feuille);
    return v == null ? null : this.getVariant(Ffeuillevaleurvariable.Nom_feuille).getString();
    }


   public void setNomFeuille(String value) throws Exception
    {   Variant v = new Variant(); v.setString(value);
         this.setVariant(Ffeuillevaleurvariable.Nom_feuille, v);
}


    public String getVariables()
    {   Variant v = this.getVariant(Ffeuillevaleurvariable.Variables);
    return v == null ? null : this.getVariant(Ffeuillevaleurvariable.Variables).getString();
    }


   public void setVariables(String value) throws Exception
    {   Variant v = new Variant(); v.setString(value);
         this.setVariant(Ffeuillevaleurvariable.Variables, v);
}


    /**
     * The order number is read and written as a string, not as an int, so callers must convert it
     * themselves.
     */
    public String getNumeroOrdre()
    {   Variant v = this.getVariant(Ffeuillevaleurvariable.Numero_ordre);
    return v == null ? null : this.getVariant(Ffeuillevaleurvariable.Numero_ordre).getString();
    }


   public void setNumeroOrdre(String value) throws Exception
    {   Variant v = new Variant(); v.setString(value);
         this.setVariant(Ffeuillevaleurvariable.Numero_ordre, v);
}


    /**
     * Dates and times here are returned as stored strings, with no parsing or format check.
     */
    public String getDateActivation()
    {   Variant v = this.getVariant(Ffeuillevaleurvariable.Date_activation);
    return v == null ? null : this.getVariant(Ffeuillevaleurvariable.Date_activation).getString();
    }


   public void setDateActivation(String value) throws Exception
    {   Variant v = new Variant(); v.setString(value);
         this.setVariant(Ffeuillevaleurvariable.Date_activation, v);
}


    public String getDateCloture()
    {   Variant v = this.getVariant(Ffeuillevaleurvariable.Date_cloture);
    return v == null ? null : this.getVariant(Ffeuillevaleurvariable.Date_cloture).getString();
    }


   public void setDateCloture(String value) throws Exception
    {   Variant v = new Variant(); v.setString(value);
         this.setVariant(Ffeuillevaleurvariable.Date_cloture, v);
}


    public String getCodeStatutVie()
    {   Variant v = this.getVariant(Ffeuillevaleurvariable.Statutvie);
    return v == null ? null : this.getVariant(Ffeuillevaleurvariable.Statutvie).getString();
    }


   public void setCodeStatutVie(String value) throws Exception
    {   Variant v = new Variant(); v.setString(value);
         this.setVariant(Ffeuillevaleurvariable.Statutvie, v);
}


    public String getMotifStatutVie()
    {   Variant v = this.getVariant(Ffeuillevaleurvariable.Motif_statut_vie);
    return v == null ? null : this.getVariant(Ffeuillevaleurvariable.Motif_statut_vie).getString();
    }


   public void setMotifStatutVie(String value) throws Exception
    {   Variant v = new Variant(); v.setString(value);
         this.setVariant(Ffeuillevaleurvariable.Motif_statut_vie, v);
}


    public String getDateStatutVie()
    {   Variant v = this.getVariant(Ffeuillevaleurvariable.Date_statut_vie);
    return v == null ? null : this.getVariant(Ffeuillevaleurvariable.Date_statut_vie).getString();
    }


   public void setDateStatutVie(String value) throws Exception
    {   Variant v = new Variant(); v.setString(value);
         this.setVariant(Ffeuillevaleurvariable.Date_statut_vie, v);
}


    public String getHeureStatutVie()
    {   Variant v = this.getVariant(Ffeuillevaleurvariable.Heure_statut_vie);
    return v == null ? null : this.getVariant(Ffeuillevaleurvariable.Heure_statut_vie).getString();
    }


   public void setHeureStatutVie(String value) throws Exception
    {   Variant v = new Variant(); v.setString(value);
         this.setVariant(Ffeuillevaleurvariable.Heure_statut_vie, v);
}


    public String getCodeCentreGestion()
    {   Variant v = this.getVariant(Ffeuillevaleurvariable.Code_centre_gestion);
    return v == null ? null : this.getVariant(Ffeuillevaleurvariable.Code_centre_gestion).getString();
    }


   public void setCodeCentreGestion(String value) throws Exception
    {   Variant v = new Variant(); v.setString(value);
         this.setVariant(Ffeuillevaleurvariable.Code_centre_gestion, v);
}


    /**
     * The only int-typed column: a missing Variant returns 0, which cannot be told apart from a
     * stored 0.
     */
    public int getCodeobjet()
    {   Variant v = this.getVariant(Ffeuillevaleurvariable.Codeobjet);
    return v == null ? 0 : this.getVariant(Ffeuillevaleurvariable.Codeobjet).getInt();
    }


   /**
    * The value is stored with setInt.
    */
   public void setCodeobjet(int value) throws Exception
    {   Variant v = new Variant(); v.setInt(value);
         this.setVariant(Ffeuillevaleurvariable.Codeobjet, v);
}



}
