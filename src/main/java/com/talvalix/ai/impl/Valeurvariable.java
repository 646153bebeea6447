/*
 * Holds one variable value row and exposes each column as a typed property backed by a Variant
 * stored under an Fvaleurvariable key. Getters tolerate a missing variant: text columns return
 * null and numeric columns return 0. Setters wrap the argument in a fresh Variant before storing
 * it. Metadata comes from the registry entry for the variable value dataset category, and
 * getValueObject builds further rows of the same type that share a given metadata instance.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.Activable;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.DataRowValueMetaData;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.dataset.ValeurvariableDataSet;
import com.talvalix.ai.ffiles.Fvaleurvariable;

import java.util.Map;

public class Valeurvariable extends DataRowValue  implements IValeurvariable,
			 Activable{

	public Valeurvariable() throws Exception {
		super();
	}

        /**
         * mapcols is handed to the base class unchanged; the one-argument constructor calls this
         * with null for it.
         */
        public Valeurvariable(ReadRow row, Map<String, Integer> mapcols){
          super(row, mapcols);
        }

	public com.talvalix.ai.RowValueMetaData getRowValueMetaData()
			throws Exception {
		// Metadata is looked up on each call by the variable value category code rather than held
		// in a field.
		return DataRowValueMetaData.getMetaData(ValeurvariableDataSet.CODE_CATEGORIE);
	}

	/**
	 * Delegates with a null column map, leaving the base class to handle its absence.
	 */
	public Valeurvariable(ReadRow ds) throws Exception {
		this(ds, null);
	}
	
	@Override
        public String getCode(){
            // A missing variant yields null. Otherwise the variant is fetched a second time and
            // read as a string.
            Variant v=this.getVariant(Fvaleurvariable.Code);
	    return v==null?null:this.getVariant(Fvaleurvariable.Code).getString();
        }
        
        @Override
    	public void setCode(String value) throws Exception{
            // Every setter follows this pattern: it wraps the argument in a new Variant of the
            // matching type and hands it to setVariant under the column key.
            Variant v = new Variant();
    	    v.setString(value);
    	    this.setVariant(Fvaleurvariable.Code, v);
    	}
    	
    	
    	@Override
        public String getCodeVariable(){
            Variant v=this.getVariant(Fvaleurvariable.Code_variable);
	    return v==null?null:this.getVariant(Fvaleurvariable.Code_variable).getString();
        }
        
        @Override
    	public void setCodeVariable(String value) throws Exception{
            Variant v = new Variant();
    	    v.setString(value);
    	    this.setVariant(Fvaleurvariable.Code_variable, v);
    	}
    	
    	
    	@Override
        public int getTypeElementLie(){
            // Integer columns read 0 when the variant is missing, so an absent element type looks
            // the same as a stored 0.
            Variant v=this.getVariant(Fvaleurvariable.Type_element_lie);
	    return v==null?0:this.getVariant(Fvaleurvariable.Type_element_lie).getInt();
        }
        
        @Override
    	public void setTypeElementLie(int value) throws Exception{
            Variant v = new Variant();
    	    v.setInt(value);
    	    this.setVariant(Fvaleurvariable.Type_element_lie, v);
    	}
    	
    	
    	@Override
        public int getElementLie(){
            Variant v=this.getVariant(Fvaleurvariable.Element_lie);
	    return v==null?0:this.getVariant(Fvaleurvariable.Element_lie).getInt();
        }
        
        @Override
    	public void setElementLie(int value) throws Exception{
            Variant v = new Variant();
    	    v.setInt(value);
    	    this.setVariant(Fvaleurvariable.Element_lie, v);
    	}
    	
    	
    	@Override
        public String getCodeValeur(){
            Variant v=this.getVariant(Fvaleurvariable.Code_valeur);
	    return v==null?null:this.getVariant(Fvaleurvariable.Code_valeur).getString();
        }
        
        @Override
    	public void setCodeValeur(String value) throws Exception{
            Variant v = new Variant();
    	    v.setString(value);
    	    this.setVariant(Fvaleurvariable.Code_valeur, v);
    	}
    	
    	
    	@Override
        public double getValeurNumerique(){
            Variant v=this.getVariant(Fvaleurvariable.Valeur_numerique);
	    // The double column falls back to 0 in the same way. Setting 2.5 stores a Variant filled
	    // by setDouble, and reading it back through getDouble gives 2.5.
	    return v==null?0:this.getVariant(Fvaleurvariable.Valeur_numerique).getDouble();
        }
        
        @Override
    	public void setValeurNumerique(double value) throws Exception{
            Variant v = new Variant();
    	    v.setDouble(value);
    	    this.setVariant(Fvaleurvariable.Valeur_numerique, v);
    	}
    	
    	
    	@Override
        public String getValeurCaractere(){
            Variant v=this.getVariant(Fvaleurvariable.Valeur_caractere);
	    return v==null?null:this.getVariant(Fvaleurvariable.Valeur_caractere).getString();
        }
        
        @Override
    	public void setValeurCaractere(String value) throws Exception{
            Variant v = new Variant();
    	    v.setString(value);
    	    this.setVariant(Fvaleurvariable.Valeur_caractere, v);
    	}
    	
    	
    	@Override
        public String getDateValeur(){
            // Dates and times are kept as strings, so nothing here parses or checks their format;
            // the getter returns whatever string the variant holds.
            Variant v=this.getVariant(Fvaleurvariable.Date_valeur);
	    return v==null?null:this.getVariant(Fvaleurvariable.Date_valeur).getString();
        }
        
        @Override
    	public void setDateValeur(String value) throws Exception{
            Variant v = new Variant();
    	    v.setString(value);
    	    this.setVariant(Fvaleurvariable.Date_valeur, v);
    	}
    	
    	
    	@Override
        public String getObservations(){
            Variant v=this.getVariant(Fvaleurvariable.Observations);
	    return v==null?null:this.getVariant(Fvaleurvariable.Observations).getString();
        }
        
        @Override
    	public void setObservations(String value) throws Exception{
            Variant v = new Variant();
    	    v.setString(value);
    	    this.setVariant(Fvaleurvariable.Observations, v);
    	}
    	
    	
    	@Override
        public String getCodeStatutVie(){
            // The life status code is stored under the Statutvie key.
            Variant v=this.getVariant(Fvaleurvariable.Statutvie);
	    return v==null?null:this.getVariant(Fvaleurvariable.Statutvie).getString();
        }
        
        @Override
    	public void setCodeStatutVie(String value) throws Exception{
            Variant v = new Variant();
    	    v.setString(value);
    	    this.setVariant(Fvaleurvariable.Statutvie, v);
    	}
    	
    	
    	@Override
        public String getMotifStatutVie(){
            Variant v=this.getVariant(Fvaleurvariable.Motif_statut_vie);
	    return v==null?null:this.getVariant(Fvaleurvariable.Motif_statut_vie).getString();
        }
        
        @Override
    	public void setMotifStatutVie(String value) throws Exception{
            Variant v = new Variant();
    	    v.setString(value);
    	    this.setVariant(Fvaleurvariable.Motif_statut_vie, v);
    	}
    	
    	
    	@Override
        public String getDateStatutVie(){
            Variant v=this.getVariant(Fvaleurvariable.Date_statut_vie);
	    return v==null?null:this.getVariant(Fvaleurvariable.Date_statut_vie).getString();
        }
        
        @Override
    	public void setDateStatutVie(String value) throws Exception{
            Variant v = new Variant();
    	    v.setString(value);
    	    this.setVariant(Fvaleurvariable.Date_statut_vie, v);
    	}
    	
    	
    	@Override
        public String getHeureStatutVie(){
            Variant v=this.getVariant(Fvaleurvariable.Heure_statut_vie);
	    return v==null?null:this.getVariant(Fvaleurvariable.Heure_statut_vie).getString();
        }
        
        @Override
    	public void setHeureStatutVie(String value) throws Exception{
            Variant v = new Variant();
    	    v.setString(value);
    	    this.setVariant(Fvaleurvariable.Heure_statut_vie, v);
    	}
    	
    	
    	@Override
        public String getCodeCentreGestion(){
            Variant v=this.getVariant(Fvaleurvariable.Code_centre_gestion);
	    return v==null?null:this.getVariant(Fvaleurvariable.Code_centre_gestion).getString();
        }
        
        @Override
    	public void setCodeCentreGestion(String value) throws Exception{
            Variant v = new Variant();
    	    v.setString(value);
    	    this.setVariant(Fvaleurvariable.Code_centre_gestion, v);
    	}
    	
    	
    	@Override
        public int getCodeobjet(){
            // Codeobjet is read as an int and defaults to 0 when the variant is missing.
            Variant v=this.getVariant(Fvaleurvariable.Codeobjet);
	    return v==null?0:this.getVariant(Fvaleurvariable.Codeobjet).getInt();
        }
        
        @Override
    	public void setCodeobjet(int value) throws Exception{
            Variant v = new Variant();
    	    v.setInt(value);
    	    this.setVariant(Fvaleurvariable.Codeobjet, v);
    	}
    	

    /**
     * Takes explicit metadata so rows built for the same dataset can share one metadata instance.
     */
    public Valeurvariable(ReadRow row, Map<String, Integer> mcols, RowValueMetaData rvmd) {
        super(row, mcols, rvmd);
    }

    /**
     * Factory hook that returns a new Valeurvariable bound to the given row, column map and
     * metadata.
     */
    public DataRowValue getValueObject(ReadRow row, Map<String, Integer> mcols, RowValueMetaData rvmd) {
        return new Valeurvariable(row, mcols, rvmd);
    }
}
