/*
 * Gives typed access to the "historiqueobjet" table through a DataExpress dataset. Each row
 * records a change to one field of another object: previous and current value, date, time and
 * reason. The constructor first chooses the find module, then jbInit installs a placeholder query,
 * editors, a key-assigning edit listener, a resolver and the required columns. setMaster turns the
 * set into a detail of another dataset. loadHistory selects entries and attaches each one to its
 * owner held in ValueObjectCache. The paired accessors read or write one column of either this
 * set's current row or a given row.
 */
package com.talvalix.security;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.ai.HistorisableData;
import com.talvalix.ai.RowValueObject;
import com.talvalix.util.cache.CacheKeyProvider;
import com.talvalix.util.cache.ValueObjectCache;

import java.awt.Color;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;
import brivavia.security.UpdaterEditListener;
import brivavia.util.AwtUtils;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

public class HistoriqueobjetDataSet extends SimpleDataSet implements IHistoriqueobjet
{
  
  /**
   * Category key used everywhere in this class: find-module registration, the key provider, the
   * edit listener, required fields and the category lookups, sometimes as the string "1014".
   */
  public static final int CODE_CATEGORIE = 1014 ;
  public static final int CODE_RECHERCHE = 11014 ;
  public static final String CODE_IND_EMPTY_REQ = "'-1'";
  /**
   * Spliced into both select statements, the placeholder in jbInit and the master-linked one in
   * setMaster.
   */
  public static final String TABLENAME = "historiqueobjet";

    
  /**
   * Self-reference used by the accessors that take no row argument, so they act on this set's
   * current row. In the overloads that take a row, a parameter with the same name shadows it.
   */
  SimpleDataSet myds = this;
  public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
  Table table;

  /**
   * No master, and the shared find module.
   */
  public HistoriqueobjetDataSet()
  {
    this(null,null);
  }

  /**
   * Uses the given find module instead of the shared one.
   */
  public HistoriqueobjetDataSet(LocalFindModule lfm)
  {
    this(null,lfm);
  }

  /**
   * Links to the given master with the shared find module.
   */
  public HistoriqueobjetDataSet(DataSet ds)
  {
    this(ds,null);
  }

  /**
   * The other constructors delegate here, so this is the only place setup happens.
   */
  public HistoriqueobjetDataSet(DataSet ds,LocalFindModule lfm)
  {
    // The find module must be chosen before jbInit, which reads the database, editors and category
    // from it.
    if(lfm != null) fm = lfm;
    else fm = (LocalFindModule)FindModuleProvider.getFindModule();
    try
    {
      jbInit();
      Categorie.get(CODE_CATEGORIE);
      String ccat = "" + CODE_CATEGORIE;
      // Only the first set of this category registers empty process and report lists with the
      // module; later instances leave the existing registration alone.
      if(!fm.hasDataSet(ccat))
      {
        fm.setProcesses(new Traitement[0],"" + CODE_CATEGORIE);
        fm.setReports(new Reportable[0],"" + CODE_CATEGORIE);

      }
      // With a master, setMaster replaces the placeholder query that jbInit installed.
      if(ds != null)
      {
        setMaster(ds);
      }
    }
    catch (Exception exp)
    {
      // Any setup failure is printed and swallowed, so the constructor can return a partly
      // configured set without signalling it.
      exp.printStackTrace();
    }

  }

  /**
   * Order matters: the query and editors are set before the listener and resolver, and the
   * category's links and required fields are applied last, once the set is fully configured.
   */
  private void jbInit() throws Exception
  {
    setCodeCategorie(CODE_CATEGORIE);

    DistributedKeyProvider keys1;

    // Initial query limited to rows whose code is '-1'; select or setMaster replaces it before
    // real data is read.
    setQuery(new QueryDescriptor(fm.getDatabase(),"select * from "+TABLENAME +" where code='-1'", null, true, 0));
    // Static setting, so it affects every DateTextFormatter user in the process, not only this
    // set.
    DateTextFormatter.setDefaultSep('/');
    fm.setEditors(this,false,CODE_CATEGORIE,true);
    keys1 = new DistributedKeyProvider(CODE_CATEGORIE);
    // Built with a key provider for the same category, then registered so that edits on this set
    // pass through it.
    iel = new UpdaterEditListener(keys1,fm,CODE_CATEGORIE);
    addEditListener(iel);

    // The resolver writes changes back through the find module's database, the same one the
    // queries read from.
    QueryResolver qr = new QueryResolver();
    qr.setDatabase(fm.getDatabase());
    qr.setUpdateMode(2);
    this.setResolver(qr);
    Categorie c = Categorie.get("" + CODE_CATEGORIE,fm);

    c.createExternalLink(this,fm);
    String[] requis = c.getRequiredFields();
    // Required columns are marked only when the category declares some; a null array leaves every
    // column optional.
    if(requis != null)
    {
        fm.setRequiredColumn(this,requis);
    }
  }
  
    class MyCalcListener implements CalcFieldsListener
    {
        
        public void calcFields(ReadRow readRow, DataRow dataRow, boolean param) throws DataSetException
        {
            
            
        }
        
    }
    
    class HeureFinChangeListener extends ColumnChangeAdapter
    {
        @Override
        public void changed(DataSet set, Column column, Variant variant) throws DataSetException
        {
        }
        
    }
  
  
  /**
   * Closes the set before relinking, because the master link and query can only be replaced while
   * it is closed. The master is the historized object's dataset: the link and the where clause pair
   * its codeobjet with element__historise.
   */
  public void setMaster(DataSet master) throws Exception
    {
        // The two arrays pair up by position: masterCols[i] in the master matches detailCols[i]
        // here.
        String[] masterCols = new String[]{"codeobjet"};
        String[] detailCols = new String[]{"element__historise"};
        // The set must be closed before the link and query are replaced; it is not reopened here,
        // so the caller opens it afterwards.
        this.close();
        MasterLinkDescriptor mld = new MasterLinkDescriptor(master,masterCols,detailCols,true,true,true);
        setMasterLink(mld);
        Database database = fm.getDatabase();
        // The master is passed as the parameter row, so parameters in the generated condition take
        // their values from the master's current row.
        final QueryDescriptor query =
        new QueryDescriptor(
        database,
        "select * from "+TABLENAME +" where " + LocalFindModule.getQueryCondition(masterCols,detailCols)
        , master
        );
        setQuery(query);
        
    }
    
    /**
     * The category is fixed at CODE_CATEGORIE: the two setters below change nothing, so the call
     * in jbInit has no effect.
     */
    public int getCodeCategorie()
    {
        return CODE_CATEGORIE;
    }
    public String getCategorie()
    {
        return ""+CODE_CATEGORIE;
    }
    public void setCategorie(String code)
    {
        
    }
    
    public void setCodeCategorie(int code)
    {
        
    }
    /**
     * Reads the current row of this set. Any exception, such as a closed set or an unknown column,
     * yields 0, which a caller cannot tell apart from a stored 0.
     */
    public int getCode()
    {
        try
        {
            return myds.getInt("code");
        }
        catch(Exception e)
        {
            return 0;
        }
    }
    
    /**
     * Unlike the getters, setters let failures propagate.
     */
    public void setCode(int code) throws Exception
    {
        myds.setInt("code",code);
    }
    
    /**
     * Same read, but from the row passed in. The parameter shadows the field, so this set's cursor
     * is never used.
     */
    public int getCode(ReadRow myds)
    {
        
        try
        {
            return myds.getInt("code");
        }
        catch(Exception e)
        {
            return 0;
            
        }
    }
    
    /**
     * Writes into the given row, not into this set.
     */
    public void setCode(int code,ReadWriteRow myds) throws Exception
    {
        myds.setInt("code",code);
    }
    
  /**
   * element__historise holds the code of the object the entry belongs to; setMaster links it to
   * the master's codeobjet, and loadHistory filters on it.
   */
  public int getElementHistorise()
  {
    
    try
    {
      return myds.getInt("element__historise");
    }
    
    catch(Exception e)
    {
      return 0;
    }
  }
  
  public void setElementHistorise(int code) throws Exception
  {
    myds.setInt("element__historise",code);
  }
  
    public int getElementHistorise(ReadRow myds)
    
    {
        
        try
        {
            return myds.getInt("element__historise");
        }
        
        catch(Exception e)
        {
            return 0;
        }
    }
    
    public void setElementHistorise(int code,ReadWriteRow myds) throws Exception
    {
        myds.setInt("element__historise",code);
    }
    
  /**
   * Category of the historized object; loadHistory filters on it when neither an object code nor
   * an element is given.
   */
  public int getTypeElementHistorise()
  {
    
    try
    {
      return myds.getInt("type_element__historise");
    }
    
    catch(Exception e)
    {
      return 0;
    }
  }
  
  public void setTypeElementHistorise(int code) throws Exception
  {
    myds.setInt("type_element__historise",code);
  }
  
    public int getTypeElementHistorise(ReadRow myds)
    
    {
        
        try
        {
            return myds.getInt("type_element__historise");
        }
        
        catch(Exception e)
        {
            return 0;
        }
    }
    
    public void setTypeElementHistorise(int code,ReadWriteRow myds) throws Exception
    {
        myds.setInt("type_element__historise",code);
    }
    
  /**
   * Same 0-on-failure contract as the other int getters.
   */
  public int getTypeElementLie()
  {
    
    try
    {
      return myds.getInt("type_element__lie");
    }
    
    catch(Exception e)
    {
      return 0;
    }
  }
  
  public void setTypeElementLie(int code) throws Exception
  {
    myds.setInt("type_element__lie",code);
  }
  
    public int getTypeElementLie(ReadRow myds)
    
    {
        
        try
        {
            return myds.getInt("type_element__lie");
        }
        
        catch(Exception e)
        {
            return 0;
        }
    }
    
    public void setTypeElementLie(int code,ReadWriteRow myds) throws Exception
    {
        myds.setInt("type_element__lie",code);
    }
    
  /**
   * String getters return null on any failure, so null can mean either an empty column or a read
   * error.
   */
  public String getCodeChamp()
  {
    
    try
    {
      return myds.getString("code_champ");
    }
    
    catch(Exception e)
    {
      return null;
    }
  }
  
  public void setCodeChamp(String code) throws Exception
  {
    myds.setString("code_champ",code);
  }
  
    public String getCodeChamp(ReadRow myds)
    
    {
        
        try
        {
            return myds.getString("code_champ");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    
    public void setCodeChamp(String code,ReadWriteRow myds) throws Exception
    {
        myds.setString("code_champ",code);
    }
    
  /**
   * Value of the field before the change; it is stored as text, whatever the field's real type.
   */
  public String getValeurPrecedente()
  {
    
    try
    {
      return myds.getString("valeur_precedente");
    }
    
    catch(Exception e)
    {
      return null;
    }
  }
  
  public void setValeurPrecedente(String code) throws Exception
  {
    myds.setString("valeur_precedente",code);
  }
  
    public String getValeurPrecedente(ReadRow myds)
    
    {
        
        try
        {
            return myds.getString("valeur_precedente");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    
    public void setValeurPrecedente(String code,ReadWriteRow myds) throws Exception
    {
        myds.setString("valeur_precedente",code);
    }
    
  /**
   * Value of the field after the change, also stored as text.
   */
  public String getValeurActuelle()
  {
    
    try
    {
      return myds.getString("valeur_actuelle");
    }
    
    catch(Exception e)
    {
      return null;
    }
  }
  
  public void setValeurActuelle(String code) throws Exception
  {
    myds.setString("valeur_actuelle",code);
  }
  
    public String getValeurActuelle(ReadRow myds)
    
    {
        
        try
        {
            return myds.getString("valeur_actuelle");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    
    public void setValeurActuelle(String code,ReadWriteRow myds) throws Exception
    {
        myds.setString("valeur_actuelle",code);
    }
    
  /**
   * The date is kept as a string; loadHistory compares it with bounds converted by
   * AwtUtils.getJJMMDate.
   */
  public String getDateValeur()
  {
    
    try
    {
      return myds.getString("date_valeur");
    }
    
    catch(Exception e)
    {
      return null;
    }
  }
  
  public void setDateValeur(String code) throws Exception
  {
    myds.setString("date_valeur",code);
  }
  
    public String getDateValeur(ReadRow myds)
    
    {
        
        try
        {
            return myds.getString("date_valeur");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    
    public void setDateValeur(String code,ReadWriteRow myds) throws Exception
    {
        myds.setString("date_valeur",code);
    }
    
  /**
   * The time of the change is stored as a string beside date_valeur.
   */
  public String getHeureValeur()
  {
    
    try
    {
      return myds.getString("heure_valeur");
    }
    
    catch(Exception e)
    {
      return null;
    }
  }
  
  public void setHeureValeur(String code) throws Exception
  {
    myds.setString("heure_valeur",code);
  }
  
    public String getHeureValeur(ReadRow myds)
    
    {
        
        try
        {
            return myds.getString("heure_valeur");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    
    public void setHeureValeur(String code,ReadWriteRow myds) throws Exception
    {
        myds.setString("heure_valeur",code);
    }
    
  public String getMotifEtat()
  {
    
    try
    {
      return myds.getString("motif_etat");
    }
    
    catch(Exception e)
    {
      return null;
    }
  }
  
  public void setMotifEtat(String code) throws Exception
  {
    myds.setString("motif_etat",code);
  }
  
    public String getMotifEtat(ReadRow myds)
    
    {
        
        try
        {
            return myds.getString("motif_etat");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    
    public void setMotifEtat(String code,ReadWriteRow myds) throws Exception
    {
        myds.setString("motif_etat",code);
    }
    
  /**
   * Integer column; as with the other int getters, a read failure comes back as 0.
   */
  public int getCodeListe()
  {
    
    try
    {
      return myds.getInt("code_liste");
    }
    
    catch(Exception e)
    {
      return 0;
    }
  }
  
  public void setCodeListe(int code) throws Exception
  {
    myds.setInt("code_liste",code);
  }
  
    public int getCodeListe(ReadRow myds)
    
    {
        
        try
        {
            return myds.getInt("code_liste");
        }
        
        catch(Exception e)
        {
            return 0;
        }
    }
    
    public void setCodeListe(int code,ReadWriteRow myds) throws Exception
    {
        myds.setInt("code_liste",code);
    }
    
  /**
   * Backed by the column memo_description, not by a column called description.
   */
  public String getDescription()
  {
    
    try
    {
      return myds.getString("memo_description");
    }
    
    catch(Exception e)
    {
      return null;
    }
  }
  
  public void setDescription(String code) throws Exception
  {
    myds.setString("memo_description",code);
  }
  
    public String getDescription(ReadRow myds)
    
    {
        
        try
        {
            return myds.getString("memo_description");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    
    public void setDescription(String code,ReadWriteRow myds) throws Exception
    {
        myds.setString("memo_description",code);
    }
    
  /**
   * Only the path string is stored in the row.
   */
  public String getCheminUploadFichier()
  {
    
    try
    {
      return myds.getString("chemin_upload_fichier");
    }
    
    catch(Exception e)
    {
      return null;
    }
  }
  
  public void setCheminUploadFichier(String code) throws Exception
  {
    myds.setString("chemin_upload_fichier",code);
  }
  
    public String getCheminUploadFichier(ReadRow myds)
    
    {
        
        try
        {
            return myds.getString("chemin_upload_fichier");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    
    public void setCheminUploadFichier(String code,ReadWriteRow myds) throws Exception
    {
        myds.setString("chemin_upload_fichier",code);
    }
    
    /**
     * The creator and modifier codes, creation date, last-update date and signature accessors
     * below are not declared in IHistoriqueobjet, so callers reach them only through this class.
     */
    public int getCodeCreateur()
    {
        
        try
        {
            return myds.getInt("code_createur");
        }
        
        catch(Exception e)
        {
            return 0;
        }
    }
    public void setCodeCreateur(int code) throws Exception
    {
        myds.setInt("code_createur",code);
    }
    public int getCodeCreateur(ReadRow myds)
    {
        
        try
        {
            return myds.getInt("code_createur");
        }
        
        catch(Exception e)
        {
            return 0;
        }
    }
    public void setCodeCreateur(int code,ReadWriteRow myds) throws Exception
    {
        myds.setInt("code_createur",code);
    }
    public int getCodeModificateur()
    {
        
        try
        {
            return myds.getInt("code_modificateur");
        }
        
        catch(Exception e)
        {
            return 0;
        }
    }
    public void setCodeModificateur(int code) throws Exception
    {
        myds.setInt("code_modificateur",code);
    }
    public int getCodeModificateur(ReadRow myds)
    {
        
        try
        {
            return myds.getInt("code_modificateur");
        }
        
        catch(Exception e)
        {
            return 0;
        }
    }
    public void setCodeModificateur(int code,ReadWriteRow myds) throws Exception
    {
        myds.setInt("code_modificateur",code);
    }
    /**
     * Dates throughout this class are read and written as strings, with no parsing.
     */
    public String getDateCreation()
    {
        
        try
        {
            return myds.getString("date_creation");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    public void setDateCreation(String code) throws Exception
    {
        myds.setString("date_creation",code);
    }
    public String getDateCreation(ReadRow myds)
    {
        
        try
        {
            return myds.getString("date_creation");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    public void setDateCreation(String code,ReadWriteRow myds) throws Exception
    {
        myds.setString("date_creation",code);
    }
    public String getDateDerniereMaj()
    {
        
        try
        {
            return myds.getString("date_derniere_maj");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    public void setDateDerniereMaj(String code) throws Exception
    {
        myds.setString("date_derniere_maj",code);
    }
    public String getDateDerniereMaj(ReadRow myds)
    {
        
        try
        {
            return myds.getString("date_derniere_maj");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    public void setDateDerniereMaj(String code,ReadWriteRow myds) throws Exception
    {
        myds.setString("date_derniere_maj",code);
    }
    public String getSignature()
    {
        
        try
        {
            return myds.getString("signature");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    public void setSignature(String code) throws Exception
    {
        myds.setString("signature",code);
    }
    public String getSignature(ReadRow myds)
    {
        
        try
        {
            return myds.getString("signature");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    public void setSignature(String code,ReadWriteRow myds) throws Exception
    {
        myds.setString("signature",code);
    }
    /**
     * Start of the life-status group: status code, reason, date and time, all strings.
     */
    public String getCodeStatutVie()
    {
        
        try
        {
            return myds.getString("code_statut_vie");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    public void setCodeStatutVie(String code) throws Exception
    {
        myds.setString("code_statut_vie",code);
    }
    public String getCodeStatutVie(ReadRow myds)
    {
        
        try
        {
            return myds.getString("code_statut_vie");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    public void setCodeStatutVie(String code,ReadWriteRow myds) throws Exception
    {
        myds.setString("code_statut_vie",code);
    }
    public String getMotifStatutVie()
    {
        
        try
        {
            return myds.getString("motif_statut_vie");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    public void setMotifStatutVie(String code) throws Exception
    {
        myds.setString("motif_statut_vie",code);
    }
    public String getMotifStatutVie(ReadRow myds)
    {
        
        try
        {
            return myds.getString("motif_statut_vie");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    public void setMotifStatutVie(String code,ReadWriteRow myds) throws Exception
    {
        myds.setString("motif_statut_vie",code);
    }
    public String getDateStatutVie()
    {
        
        try
        {
            return myds.getString("date_statut_vie");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    public void setDateStatutVie(String code) throws Exception
    {
        myds.setString("date_statut_vie",code);
    }
    public String getDateStatutVie(ReadRow myds)
    {
        
        try
        {
            return myds.getString("date_statut_vie");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    public void setDateStatutVie(String code,ReadWriteRow myds) throws Exception
    {
        myds.setString("date_statut_vie",code);
    }
    public String getHeureStatutVie()
    {
        
        try
        {
            return myds.getString("heure_statut_vie");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    public void setHeureStatutVie(String code) throws Exception
    {
        myds.setString("heure_statut_vie",code);
    }
    public String getHeureStatutVie(ReadRow myds)
    {
        
        try
        {
            return myds.getString("heure_statut_vie");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    public void setHeureStatutVie(String code,ReadWriteRow myds) throws Exception
    {
        myds.setString("heure_statut_vie",code);
    }
    /**
     * String column; returns null on failure like the other string getters.
     */
    public String getCodeCentreGestion()
    {
        
        try
        {
            return myds.getString("code_centre_gestion");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    public void setCodeCentreGestion(String code) throws Exception
    {
        myds.setString("code_centre_gestion",code);
    }
    public String getCodeCentreGestion(ReadRow myds)
    {
        
        try
        {
            return myds.getString("code_centre_gestion");
        }
        
        catch(Exception e)
        {
            return null;
        }
    }
    public void setCodeCentreGestion(String code,ReadWriteRow myds) throws Exception
    {
        myds.setString("code_centre_gestion",code);
    }
    /**
     * codeobjet is this entry's own object code, separate from the code column and from
     * element__historise.
     */
    public int getCodeobjet()
    {
        
        try
        {
            return myds.getInt("codeobjet");
        }
        
        catch(Exception e)
        {
            return 0;
        }
    }
    public void setCodeobjet(int code) throws Exception
    {
        myds.setInt("codeobjet",code);
    }
    public int getCodeobjet(ReadRow myds)
    {
        
        try
        {
            return myds.getInt("codeobjet");
        }
        
        catch(Exception e)
        {
            return 0;
        }
    }
    public void setCodeobjet(int code,ReadWriteRow myds) throws Exception
    {
        myds.setInt("codeobjet",code);
    }


    /** Its rows are history entries, dated by date_valeur. */
    protected com.talvalix.ai.DataRowValue getValueObject(ReadRow row, java.util.Map<String, Integer> mcols,
            com.talvalix.ai.RowValueMetaData rvmd) {
        return new Historiqueobjet(row, mcols);
    }

    /**
     * Synchronized because it changes the caption option, replaces the selection and moves the
     * cursor of this shared set. Filters: with objectCode 0 and no element, it selects
     * type_element__historise = historizedCategory. With objectCode 42 and no element, it selects
     * element__historise = 42. Given an element, it uses the element's codeobjet and ignores
     * objectCode. Empty date bounds are skipped.
     */
    public synchronized void loadHistory(int historizedCategory, int objectCode,RowValueObject historizedElement,CacheKeyProvider kp, String dateMini, String dateMaxi)
        throws Exception
      {
        // The option is saved and set to 0 for the load, then restored in the finally block, even
        // if select throws.
        int co = this.getCaptionCalcOption();
        if(kp == null)
        {
            // Without a provider, this set supplies the cache keys, so it must itself implement
            // CacheKeyProvider.
            kp = this;
        }
        HistoriqueobjetDataSet ho = this;
        this.setCaptionCalcOption(0);
        LogicalTerm lt = LT.getLogicalTerm("",this.getTableName());
        if(objectCode == 0 && historizedElement == null)
        {
            lt.add("type_element__historise","=",""+historizedCategory,this.getTableName());
        }
        if(historizedElement == null && objectCode != 0)
        {
            lt.add("element__historise","=",""+objectCode,this.getTableName());
        }
        if(historizedElement != null)
        {
            lt.add("element__historise","=",""+historizedElement.getCodeObjet(),getTableName());
        }
        if(!fm.estVide(dateMini))
        {
            lt.add("date_valeur",">=",AwtUtils.getJJMMDate(dateMini),getTableName());
        }
        if(!fm.estVide(dateMaxi))
        {
            lt.add("date_valeur","<=",AwtUtils.getJJMMDate(dateMaxi),getTableName());
        }
        try
        {
          
            myds.select(lt);
            
            // Nothing matched: the set is closed and no history is added; the finally block still
            // restores the option.
            if(ho.getRowCount() == 0)
            {
              ho.close();
              return;
            }
            ho.last();
            ho.first();
            RowValueObject it = historizedElement;
            // The element passed in goes into the cache only if no object with its code is already
            // stored under the category's table label.
            if(historizedElement != null)
            {
                Object o = ValueObjectCache.getByObjectCode(Categorie.get("" + historizedCategory,fm).getTable().getLibelle(),historizedElement.getCodeObjet());
                if(o == null)
                {
                    String[] keys = kp.getCacheKeys(historizedElement);
                    ValueObjectCache.put(keys,historizedElement);
                }
            }
            do
            {
                // Without an element passed in, each row's owner is fetched from the cache. Rows whose owner is
                // not cached are skipped, and their history is dropped without notice.
                if(historizedElement == null)
                {
                    int i = ho.getElementHistorise();
                    it = (RowValueObject) ValueObjectCache.getByObjectCode(Categorie.get("" + historizedCategory,fm).getTable().getLibelle(),i);
                    if(it == null)
                    {
                        // Inside a do-while, continue jumps to the while condition, so ho.next()
                        // still advances past the skipped row.
                        continue;
                    }
                    // The owner found is stored again under the provider's keys on every row it
                    // owns.
                    String[] keys = kp.getCacheKeys(it);
                    ValueObjectCache.put(keys,it);
                }
              ((HistorisableData)it).addHistory((RowValueObject)ho.getValueObject());
            }
            while (ho.next());
            // Closed only when the loop finishes; if addHistory or a cache call throws, the set
            // stays open, though the option is still restored.
            ho.close();
        }
        finally
        {
            this.setCaptionCalcOption(co);
        }
      }    

}
