package com.talvalix.util;

import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;

// if implied col and implicant col equals, il s'agit a ce moment d'un observer.

public class ImplicitChangeListener extends ColumnChangeAdapter implements ImplicitColumnListener	
{
    private brivavia.search.LocalFindModule lfm;
     private brivavia.util.SimpleDataSet lookupDataSet;
   private String implicantCol, impliedCol;
    private   boolean  viaImplied= false, viaImplicant = false;
    private ColumnChangeListener customImpliedListener,  customImplicantListener;
    private String lookupImplicantCol, lookupImpliedCol;
    private String[] impliedCols, lookupImpliedCols;
   public ImplicitChangeListener(brivavia.search.LocalFindModule lfm,int ccat,
		   String implicantCol, String impliedCol, String lookupImplicantCol, 
		    String lookupImpliedCol) throws Exception
   {
  // An observer gets no lookup dataset; otherwise the lookup is the dataset of category ccat,
  // which must be a SimpleDataSet.
  this(lfm, (brivavia.util.SimpleDataSet)(implicantCol.equalsIgnoreCase( impliedCol) ? null : lfm.getDataSet(ccat)), implicantCol, impliedCol, lookupImplicantCol, lookupImpliedCol );
   }
     
    private boolean isObserver =false;
    private String defaultLookupSuccessMessage;
    
    public void setDefaultLookupMessage( String lookupMsg)
    {
    	 this.defaultLookupSuccessMessage = lookupMsg;
    }
    public String getDefaultLookupMessage()
    {
    	 return defaultLookupSuccessMessage;
    }

    private boolean notifyLookIfChanged = false;
    private String defaultLookupFailedMessage;
    private String lookupMessage;
    public void setNotifyLookupIfChanged(boolean bool)
    {
    	notifyLookIfChanged = bool;
    }
    public boolean isNotifyLookupIfChanged()
    {
    	return notifyLookIfChanged ;
    }
    
    
    
    public void setDefaultLookupFailedMessage( String lookupMsg)
    {
    	 this.defaultLookupFailedMessage = lookupMsg;
    }
    public String getDefaultLookupFailedMessage()
    {
    	 return defaultLookupFailedMessage;
    }
    
    
	public void setLookupMessage( String lookupMsg)
	{
		this.lookupMessage = lookupMsg;
	}
	public String getLookupMessage()
	{
		return lookupMessage;
	}

	
	
	/**
	 * A comma in impliedCol gives several implied columns copied together; then impliedCol stays
	 * null and getImpactedCols returns the list.
	 */
	public ImplicitChangeListener(brivavia.search.LocalFindModule lfm,brivavia.util.SimpleDataSet lookupDataSet,
			   String implicantCol, String impliedCol, String lookupImplicantCol, 
			    String lookupImpliedCol)
	{
		super();
		 this.lfm = lfm;
		this.lookupDataSet = lookupDataSet;
	 this.implicantCol = implicantCol;
	 if(impliedCol.contains( ","))
		 this.impliedCols = impliedCol.trim().split(",");
	 else
	 this.impliedCol = impliedCol;
	 this.lookupImplicantCol = lookupImplicantCol;
	 // With several lookup columns, their order must match the implied columns, since copyTo pairs
	 // them by position.
	 if(lookupImpliedCol!= null && lookupImpliedCol.contains( ","))
		 this.lookupImpliedCols= lookupImpliedCol.trim().split(",");
	 else
     this.lookupImpliedCol = lookupImpliedCol;
    // The observer test compares the whole impliedCol string, so a list never makes an observer.
    if(implicantCol.equalsIgnoreCase( impliedCol))
       isObserver = true;
	                   
	}
	
	/**
	 * Exceptions are printed and swallowed so a failed lookup never aborts the column change.
	 */
	public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, com.borland.dx.dataset.Variant variant) throws com.borland.dx.dataset.DataSetException
    {
    try
{
       String cn = column.getColumnName();
       if(cn.equalsIgnoreCase( getImplicantCol()) )
          implicantChanged( dataSet,column, variant);
       else 
           impliedChanged( dataSet, column, variant);
    }
    catch(Exception ignore){ignore.printStackTrace();}
    }
  /**
   * Reverse lookup: an implied value found in exactly one lookup row sets the implicant; several
   * or no rows give null.
   */
  public void impliedChanged( DataSet dataSet, com.borland.dx.dataset.Column column,
		   com.borland.dx.dataset.Variant variant) throws Exception
  {
	  // With multiple implied columns the reverse lookup is off, and the custom implied listener
	  // is not called either.
	  if(  lookupImpliedCols != null)
		  return;
              // The viaImplicant flag marks a change made by implicantChanged itself; it is
              // cleared and skipped so the two columns do not update each other endlessly.
              if(isViaImplicant())
                   setViaImplicant(false);
              else
             {
                  String cc =null;
                    getLookupDataSet().select( getLookupImpliedCol(), dataSet.getString( getImpliedCol()));
                     if(getLookupDataSet().getRowCount() == 1)
                       cc = getLookupDataSet().getString( getLookupImplicantCol());
                    // viaImplied is raised around the write so the implicant change it fires is
                    // ignored.
                    setViaImplied(true);
  // En mode web, une recherche sans resultat ne vide pas la colonne impliquante
  if( cc != null ||  !brivavia.search.FindModuleProvider.isWebMode())
                 dataSet.setString( getImplicantCol(), cc);
                    setViaImplied( false);
              }
               if(customImpliedListener != null)
                   customImpliedListener.changed(dataSet, column, variant);
  }
  /**
   * Forward lookup: exactly one matching lookup row fills the implied column(s) and sets the
   * success message; zero rows sets the failure message, several rows clear it.
   */
  public void  implicantChanged( DataSet dataSet, com.borland.dx.dataset.Column column,
		   com.borland.dx.dataset.Variant variant) throws Exception
  {
	                  if( isViaImplied())
                      setViaImplied(false);
                  else
                  {
                        // Observers have no lookup dataset, so the lookup is not run; this return
                        // also skips the custom implicant listener.
                        if( isObserver)
                            { Thread.dumpStack(); return;}
                    getLookupDataSet().select( getLookupImplicantCol(), dataSet.getString( getImplicantCol()));
                    String cc = null;
                    if( getLookupDataSet().getRowCount() == 1 )
                    {
                     if( lookupImpliedCols == null)
                     {
                       cc = getLookupDataSet().getString( getLookupImpliedCol());
                      // viaImplicant is raised around the write so the implied change it fires
                      // does not look back up.
                      setViaImplicant(true);
                     dataSet.setString( getImpliedCol(), cc);
                    setViaImplicant(false);
                     }
                     else 
                     {
                          setViaImplicant(true);
                          DataSet.copyTo( lookupImpliedCols,getLookupDataSet(),impliedCols , dataSet); 
                          setViaImplicant(false);
                     }
                        setLookupMessage(this.defaultLookupSuccessMessage);
                    }
                    else if( getLookupDataSet().getRowCount() == 0)
                    {
                        setLookupMessage(this.defaultLookupFailedMessage);
                    }
                    else
                    {
                        setLookupMessage(null);
                    }
                }
               if(customImplicantListener != null)
                   customImplicantListener.changed(dataSet, column, variant);
  
  }
    /**
     * Getter for property lfm.
     * @return Value of property lfm.
     */
    public brivavia.search.LocalFindModule getLfm() {
        return lfm;
    }
    
    /**
     * Setter for property lfm.
     * @param lfm New value of property lfm.
     */
    public void setLfm(brivavia.search.LocalFindModule lfm) {
        this.lfm = lfm;
    }
    
    /**
     * Getter for property lookupDataSet.
     * @return Value of property lookupDataSet.
     */
    public brivavia.util.SimpleDataSet getLookupDataSet() {
        return lookupDataSet;
    }
    
    /**
     * Setter for property lookupDataSet.
     * @param lookupDataSet New value of property lookupDataSet.
     */
    public void setLookupDataSet(brivavia.util.SimpleDataSet lookupDataSet) {
        this.lookupDataSet = lookupDataSet;
    }
    
    /**
     * Getter for property implicantCol.
     * @return Value of property implicantCol.
     */
    public String getImplicantCol() {
        return implicantCol;
    }
    
    /**
     * Setter for property implicantCol.
     * @param implicantCol New value of property implicantCol.
     */
    public void setImplicantCol(String implicantCol) {
        this.implicantCol = implicantCol;
    }
    
    /**
     * Getter for property impliedCol.
     * @return Value of property impliedCol.
     */
    public String getImpliedCol() {
        return impliedCol;
    }
    
    /**
     * Setter for property impliedCol.
     * @param impliedCol New value of property impliedCol.
     */
    public void setImpliedCol(String impliedCol) {
        this.impliedCol = impliedCol;
    }
    
    /**
     * Getter for property viaImplied.
     * @return Value of property viaImplied.
     */
    public boolean isViaImplied() {
        return viaImplied;
    }
    
    /**
     * Setter for property viaImplied.
     * @param viaImplied New value of property viaImplied.
     */
    public void setViaImplied(boolean viaImplied) {
        this.viaImplied = viaImplied;
    }
    
    /**
     * Getter for property viaImplicant.
     * @return Value of property viaImplicant.
     */
    public boolean isViaImplicant() {
        return viaImplicant;
    }

   /**
    * Returns the implicant listener when set, else the implied one; the setter below ignores its
    * argument.
    */
   public com.borland.dx.dataset.ColumnChangeListener getCustomColumnChangeListener(){ return getCustomImplicantListener()  != null ? getCustomImplicantListener()  : getCustomImpliedListener();}

    public void setCustomColumnChangeListener(com.borland.dx.dataset.ColumnChangeListener ccl){}
    
    /**
     * Setter for property viaImplicant.
     * @param viaImplicant New value of property viaImplicant.
     */
    public void setViaImplicant(boolean viaImplicant) {
        this.viaImplicant = viaImplicant;
    }
    
    /**
     * Getter for property customImpliedListener.
     * @return Value of property customImpliedListener.
     */
    public ColumnChangeListener getCustomImpliedListener() {
        return customImpliedListener;
    }
    
    /**
     * Setter for property customImpliedListener.
     * @param customImpliedListener New value of property customImpliedListener.
     */
    public void setCustomImpliedListener(ColumnChangeListener customImpliedListener) {
        this.customImpliedListener = customImpliedListener;
    }
    
    /**
     * Getter for property customImplicantListener.
     * @return Value of property customImplicantListener.
     */
    public ColumnChangeListener getCustomImplicantListener() {
        return customImplicantListener;
    }
    
    /**
     * Setter for property customImplicantListener.
     * @param customImplicantListener New value of property customImplicantListener.
     */
    public void setCustomImplicantListener(ColumnChangeListener customImplicantListener) {
        this.customImplicantListener = customImplicantListener;
    }
    
    /**
     * Getter for property lookupImplicantCol.
     * @return Value of property lookupImplicantCol.
     */
    public String getLookupImplicantCol() {
        return lookupImplicantCol;
    }
    
    /**
     * Setter for property lookupImplicantCol.
     * @param lookupImplicantCol New value of property lookupImplicantCol.
     */
    public void setLookupImplicantCol(String lookupImplicantCol) {
        this.lookupImplicantCol = lookupImplicantCol;
    }
    
    /**
     * Getter for property lookupImpliedCol.
     * @return Value of property lookupImpliedCol.
     */
    public String getLookupImpliedCol() {
        return lookupImpliedCol;
    }
    
    /**
     * Setter for property lookupImpliedCol.
     * @param lookupImpliedCol New value of property lookupImpliedCol.
     */
    public void setLookupImpliedCol(String lookupImpliedCol) {
        this.lookupImpliedCol = lookupImpliedCol;
    }

/**
 * Always returns at least one entry, holding null when neither form of implied column was given.
 */
public String[] getImpactedCols()
{
	if(impliedCols != null)
		return impliedCols;
  return new String[]{impliedCol};
}

}
