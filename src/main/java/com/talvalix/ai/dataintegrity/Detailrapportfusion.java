/*
 * Holds one detail row of a fusion report in memory: the row's code, the code of its fusion
 * report, a table name, a field name, a string of modified row codes, a deduplication time and a
 * life-status code. Data enters either through the setters or through the DataSet constructor,
 * which reads the current row by the column names in Fdetailrapportfusion. updateDataSet writes
 * the same seven columns back into a DataSet's current row, so the two form a round trip. The
 * creation and update dates and the creator and modifier columns of that table are not carried
 * here.
 */
package com.talvalix.ai.dataintegrity;

public class Detailrapportfusion
    implements IDetailrapportfusion
{
    private int code;
	private int codeRapportFusion;
	private String tableLigneModifiee;
	private String champModifie;
	private String codesLignesModifiees;
	/**
	 * A double read and written with getDouble/setDouble; if the column is null it holds whatever
	 * getDouble returns for that row.
	 */
	private double tempsDedoublonnage;
    
    /**
     * Etat de la VIE
     */        
    private String codeStatutVie;
    
    /**
     * Constructeur 
     */
    public Detailrapportfusion() {}
    
    /**
     * Accesseur Code
     */		
    public int getCode()
    {
        return code;
    }
    
    /**
     * Modifieur Code
     */		
    public void setCode(int value) throws java.lang.Exception
    {
        // The setters declare Exception only to match IDetailrapportfusion; here each one is a
        // plain field assignment that cannot throw.
        code = value;
    }
    
    /**
     * Accesseur CodeRapportFusion
     */		
    public int getCodeRapportFusion()
    {
        return codeRapportFusion;
    }
    
    /**
     * Modifieur CodeRapportFusion
     */		
    public void setCodeRapportFusion(int value) throws java.lang.Exception
    {
        codeRapportFusion = value;
    }
    
    /**
     * Accesseur TableLigneModifiee
     */		
    public String getTableLigneModifiee()
    {
        return tableLigneModifiee;
    }
    
    /**
     * Modifieur TableLigneModifiee
     */		
    public void setTableLigneModifiee(String value) throws java.lang.Exception
    {
        tableLigneModifiee = value;
    }
    
    /**
     * Accesseur ChampModifie
     */		
    public String getChampModifie()
    {
        return champModifie;
    }
    
    /**
     * Modifieur ChampModifie
     */		
    public void setChampModifie(String value) throws java.lang.Exception
    {
        champModifie = value;
    }
    
    /**
     * Accesseur CodesLignesModifiees
     */		
    public String getCodesLignesModifiees()
    {
        return codesLignesModifiees;
    }
    
    /**
     * Modifieur CodesLignesModifiees
     */		
    public void setCodesLignesModifiees(String value) throws java.lang.Exception
    {
        codesLignesModifiees = value;
    }
    
    /**
     * Accesseur TempsDedoublonnage
     */		
    public double getTempsDedoublonnage()
    {
        return tempsDedoublonnage;
    }
    
    /**
     * Modifieur TempsDedoublonnage
     */		
    public void setTempsDedoublonnage(double value) throws java.lang.Exception
    {
        tempsDedoublonnage = value;
    }
    
    
    /**
     * Accesseur Etat De La vie
     */
    public String getCodeStatutVie()
    {
        return codeStatutVie;
    }
    
    
    /**
     * modifieur Etat de la vie
     */
    public void setCodeStatutVie(String value) throws java.lang.Exception
    {
        codeStatutVie = value;
    }
    
    
    /**
     * Constructeur d'une instance depuis un DataSet
     */
    public Detailrapportfusion(com.borland.dx.dataset.DataSet ds) throws java.lang.Exception
    {
        // Reads the DataSet's current row, so the caller must position the cursor first; every
        // column named here must exist in ds or the read throws.
        code = ds.getInt(Fdetailrapportfusion.Code);
		codeRapportFusion = ds.getInt(Fdetailrapportfusion.Code_rapport_fusion);
		tableLigneModifiee = ds.getString(Fdetailrapportfusion.Table_ligne_modifiee);
		champModifie = ds.getString(Fdetailrapportfusion.Champ_modifie);
		codesLignesModifiees = ds.getString(Fdetailrapportfusion.Codes_lignes_modifiees);
		tempsDedoublonnage = ds.getDouble(Fdetailrapportfusion.Temps_dedoublonnage);
        // The life-status code is stored in column code_statut_vie, the same column ParentChecker
        // compares against parent rows.
        codeStatutVie = ds.getString(Fdetailrapportfusion.Statutvie);
    }
    
    /**
     * Mise à jour d'un DataSet pour une instance
     */
    public void updateDataSet(com.borland.dx.dataset.DataSet ds) throws java.lang.Exception
    {
        ((brivavia.util.IBDDataSet)ds).setInt(true, Fdetailrapportfusion.Code,this.getCode());
		((brivavia.util.IBDDataSet)ds).setInt(true, Fdetailrapportfusion.Code_rapport_fusion,this.getCodeRapportFusion());
		// The two int columns written just above go through brivavia.util.IBDDataSet with a
		// leading true flag, so ds must implement that interface or the cast throws
		// ClassCastException before any column is written; the remaining columns use the plain
		// DataSet setters.
		ds.setString(Fdetailrapportfusion.Table_ligne_modifiee,this.getTableLigneModifiee());
		ds.setString(Fdetailrapportfusion.Champ_modifie,this.getChampModifie());
		ds.setString(Fdetailrapportfusion.Codes_lignes_modifiees,this.getCodesLignesModifiees());
		ds.setDouble(Fdetailrapportfusion.Temps_dedoublonnage,this.getTempsDedoublonnage());
        // Written last, after the other six columns; an exception on an earlier column leaves the
        // row partly updated.
        ds.setString(Fdetailrapportfusion.Statutvie, this.getCodeStatutVie());
    }
}
