/*
 * Binds a DataExpress dataset to the "operation" table and gives typed access to its columns. The
 * constructor picks a find module, and jbInit then sets up the dataset in a fixed order: a
 * placeholder query, editors, an edit listener, a QueryResolver for saving changes, external links
 * and required columns. Passing a master dataset, or calling setMaster later, replaces the query
 * with one tied to that master. Each column has two pairs of accessors: the plain ones act on the
 * current row of this dataset through myds, and the overloads act on any ReadRow or ReadWriteRow
 * passed in. Getters catch every exception and return 0 or null, while setters pass exceptions on
 * to the caller.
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
import com.talvalix.security.interfaces.IOperation;

import java.awt.Color;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.security.UpdaterEditListener;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

public class OperationDataSet extends SimpleDataSet implements IOperation {

   /**
    * Every accessor without a row argument reads or writes through this alias, which is the
    * dataset itself. The ReadRow and ReadWriteRow overloads name their parameter myds too, so
    * inside them the parameter hides this field and the passed row is used instead.
    */
   SimpleDataSet myds = this;  
   
   /**
    * The category is used both as an int and as the string "-12", which is the key for the find
    * module's registries, the Categorie lookups and the key provider.
    */
   public static final int CODE_CATEGORIE = -12;
   public static final int CODE_RECHERCHE = 9988;
   /**
    * This already-quoted SQL literal is pasted into the first query, giving "select * from
    * operation where code='-1'". The dataset therefore opens filtered on that code until setMaster
    * replaces the query.
    */
   public static final String CODE_IND_EMPTY_REQ = "'-1'";
   
public static final String TABLENAME = "operation";   

   /**
    * The required-field colour is copied from LocalFindModule, so both classes expose the same
    * value.
    */
   public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
   Table table;

    /**
     * The one-argument constructors and the no-argument constructor all delegate to the
     * two-argument constructor, passing null for whatever they omit.
     */
    public  OperationDataSet( ) { this(null,null);}
    public  OperationDataSet( LocalFindModule fm) { this(null,fm);}
	public OperationDataSet(DataSet ds) {this(ds,null);}

    /**
     * If lfm is null, the global find module is used instead. It is cast to LocalFindModule
     * outside the try block, so a module of another type throws ClassCastException to the caller.
     * Everything inside the try is caught and printed. A failure there still yields an object, but
     * the steps after the failing one are skipped.
     */
    public OperationDataSet(DataSet ds, LocalFindModule lfm) {
        if(lfm!= null) fm = lfm; else
              fm = (LocalFindModule)FindModuleProvider.getFindModule();
        try {
           jbInit();
           Categorie.get(CODE_CATEGORIE);          
           String ccat = String.valueOf(CODE_CATEGORIE);
           // Empty process and report arrays are installed only when no dataset is registered yet
           // under "-12". A registration made earlier therefore keeps its processes and reports.
           if(!fm.hasDataSet(ccat)) {
               fm.setProcesses(new Traitement[0],""+CODE_CATEGORIE);
               fm.setReports(new Reportable[0],""+CODE_CATEGORIE);
           } 
           // setMaster runs after jbInit, so the master-linked query replaces the placeholder
           // query that jbInit set.
           if(ds!= null)  {   setMaster(ds); }
        }
        catch (Exception exp) {
           exp.printStackTrace();
        }
    }

    /**
     * The setCodeCategorie call below resolves to this class's own override, which ignores its
     * argument. The category therefore comes only from the constant and the getters.
     */
    private void jbInit() throws Exception {
       setCodeCategorie(CODE_CATEGORIE);
       // The null argument supplies no parameter row, and true makes the query run when the
       // dataset opens.
       setQuery(new QueryDescriptor(fm.getDatabase(), "select * from "+TABLENAME+" where code="+CODE_IND_EMPTY_REQ,
                                    null, true, 0));
        
       // This static call sets the default date separator on DateTextFormatter itself, not on this
       // dataset.
       DateTextFormatter.setDefaultSep('/');
       fm.setEditors(this,false,CODE_CATEGORIE,true);
       // The key provider and the find module are handed to an UpdaterEditListener for category
       // -12. It is stored in the inherited iel field and registered, so it sees edits made on
       // this dataset.
       DistributedKeyProvider keys = new DistributedKeyProvider(CODE_CATEGORIE);
       this.iel = new UpdaterEditListener(keys, fm, CODE_CATEGORIE);
       this.addEditListener(this.iel);
       // Changes are saved through a QueryResolver on the same database the queries read from.
       // setUpdateMode receives the number as written.
       QueryResolver qr = new QueryResolver();
       qr.setDatabase(fm.getDatabase());
       qr.setUpdateMode(2);
       this.setResolver(qr);
       // The Categorie found under "-12" creates the external link for this dataset. It also
       // supplies the required field names used just below.
       Categorie c = Categorie.get(""+CODE_CATEGORIE,fm);
       c.createExternalLink(this,fm);
       // A null array leaves all columns optional. Otherwise the named columns are marked required
       // through the find module.
       String requis[] = c.getRequiredFields();
       if (requis!= null)
           fm.setRequiredColumn(this,requis);
    }

    /**
     * calcFields returns at once and writes nothing into destRow, so this listener computes no
     * fields.
     */
    class MyCalcListener implements CalcFieldsListener
    {
        public void calcFields(ReadRow calcRow, DataRow destRow, boolean isNewRow) throws DataSetException{
            return;
        }
    }
    
    /**
     * changed has an empty body, so this adapter takes no action when a column changes.
     */
    class HeureFinChangeListener extends ColumnChangeAdapter
    {
    public void changed(DataSet dataSet, Column column, Variant variant)throws DataSetException{
               
        }
    }




   /**
    * The dataset is closed before its link and query are replaced, so both take effect on the next
    * open. The key arrays are empty, so no columns are paired between master and detail, and the
    * condition is built from those same empty arrays. The master is also passed to the
    * QueryDescriptor as its parameter source, and the three boolean options of the link are all
    * true.
    */
   public void setMaster(DataSet master) throws Exception{
      String detailKeys[];
      String masterKeys[];

      detailKeys =new String [0] ;
      masterKeys = new String[0] ;
      close();
      setMasterLink(
          new MasterLinkDescriptor(master, masterKeys, detailKeys,
                                  true, true, true));
     Database database =this.fm.getDatabase();
     this.setQuery(
                new QueryDescriptor(database, "select * from "+TABLENAME+" where " +
                LocalFindModule.getQueryCondition(masterKeys,detailKeys),
                master));
   }

    
            
   /**
    * Both getters return the constant -12, as an int or as "-12". Neither reads the row, so they
    * ignore what the code_categorie column holds.
    */
   public int getCodeCategorie() { return CODE_CATEGORIE;}
   public String getCategorie() {return String.valueOf( CODE_CATEGORIE);}
   /**
    * Both setters ignore their argument, so the category of this dataset cannot be changed after
    * construction.
    */
   public void setCategorie(String cat) {}
   public void setCodeCategorie(int cat){}
    /**
     * Reads "code" from the current row. Any failure, such as a closed dataset or a missing
     * column, returns 0, so a stored 0 and a failed read look the same to the caller.
     */
    public int getCode() 
    { try { return myds.getInt("code");
	} catch(Exception ex) {return 0;}
     }

    /**
     * Unlike the getter, the setter lets any exception from setInt reach the caller.
     */
    public void setCode(int o) throws Exception
    { myds.setInt("code",o); }


    /**
     * Works on whatever row is passed in, for example a row handed to a listener, without moving
     * this dataset's cursor.
     */
    public int  getCode(ReadRow myds)
    { try { return myds.getInt("code");
	} catch(Exception ex) {return 0;}
     }

    public void setCode(int o, ReadWriteRow myds) throws Exception
    { myds.setInt("code",o); }

    /**
     * Reads the "libelle" column and returns null on any failure.
     */
    public String getLibelle() 
    { try { return myds.getString("libelle");
	} catch(Exception ex) {return null;}
     }

    public void setLibelle(String o) throws Exception
    { myds.setString("libelle",o); }


    public String  getLibelle(ReadRow myds)
    { try { return myds.getString("libelle");
	} catch(Exception ex) {return null;}
     }

    public void setLibelle(String o, ReadWriteRow myds) throws Exception
    { myds.setString("libelle",o); }

    /**
     * The description is kept in the "memo_description" column, not in a column named
     * "description".
     */
    public String getDescription() 
    { try { return myds.getString("memo_description");
	} catch(Exception ex) {return null;}
     }

    public void setDescription(String o) throws Exception
    { myds.setString("memo_description",o); }


    public String  getDescription(ReadRow myds)
    { try { return myds.getString("memo_description");
	} catch(Exception ex) {return null;}
     }

    public void setDescription(String o, ReadWriteRow myds) throws Exception
    { myds.setString("memo_description",o); }

    /**
     * "type" is read as a string, and any failure also gives null.
     */
    public String getType() 
    { try { return myds.getString("type");
	} catch(Exception ex) {return null;}
     }

    public void setType(String o) throws Exception
    { myds.setString("type",o); }


    public String  getType(ReadRow myds)
    { try { return myds.getString("type");
	} catch(Exception ex) {return null;}
     }

    public void setType(String o, ReadWriteRow myds) throws Exception
    { myds.setString("type",o); }

    /**
     * "code_precedent" is an int column, so a failed read returns 0.
     */
    public int getCodePrecedent() 
    { try { return myds.getInt("code_precedent");
	} catch(Exception ex) {return 0;}
     }

    public void setCodePrecedent(int o) throws Exception
    { myds.setInt("code_precedent",o); }


    public int  getCodePrecedent(ReadRow myds)
    { try { return myds.getInt("code_precedent");
	} catch(Exception ex) {return 0;}
     }

    public void setCodePrecedent(int o, ReadWriteRow myds) throws Exception
    { myds.setInt("code_precedent",o); }

    /**
     * The command text is read from "commande" as a string.
     */
    public String getCommande() 
    { try { return myds.getString("commande");
	} catch(Exception ex) {return null;}
     }

    public void setCommande(String o) throws Exception
    { myds.setString("commande",o); }


    public String  getCommande(ReadRow myds)
    { try { return myds.getString("commande");
	} catch(Exception ex) {return null;}
     }

    public void setCommande(String o, ReadWriteRow myds) throws Exception
    { myds.setString("commande",o); }

    /**
     * The column name ends with an underscore, "code_liste_". Writing it without the underscore
     * fails in setInt, which throws, and in the getter, which returns 0.
     */
    public int getCodeListe() 
    { try { return myds.getInt("code_liste_");
	} catch(Exception ex) {return 0;}
     }

    public void setCodeListe(int o) throws Exception
    { myds.setInt("code_liste_",o); }


    public int  getCodeListe(ReadRow myds)
    { try { return myds.getInt("code_liste_");
	} catch(Exception ex) {return 0;}
     }

    public void setCodeListe(int o, ReadWriteRow myds) throws Exception
    { myds.setInt("code_liste_",o); }

    /**
     * "code_entite" is an int column read from the current row.
     */
    public int getCodeEntite() 
    { try { return myds.getInt("code_entite");
	} catch(Exception ex) {return 0;}
     }

    public void setCodeEntite(int o) throws Exception
    { myds.setInt("code_entite",o); }


    public int  getCodeEntite(ReadRow myds)
    { try { return myds.getInt("code_entite");
	} catch(Exception ex) {return 0;}
     }

    public void setCodeEntite(int o, ReadWriteRow myds) throws Exception
    { myds.setInt("code_entite",o); }

    /**
     * Creation dates are read and written as strings. No date parsing happens here, whatever
     * separator DateTextFormatter was given.
     */
    public String getDateCreation() 
    { try { return myds.getString("date_creation");
	} catch(Exception ex) {return null;}
     }

    public void setDateCreation(String o) throws Exception
    { myds.setString("date_creation",o); }


    public String  getDateCreation(ReadRow myds)
    { try { return myds.getString("date_creation");
	} catch(Exception ex) {return null;}
     }

    public void setDateCreation(String o, ReadWriteRow myds) throws Exception
    { myds.setString("date_creation",o); }

    /**
     * The last-update date is likewise kept as a string in "date_derniere_maj".
     */
    public String getDateDerniereMaj() 
    { try { return myds.getString("date_derniere_maj");
	} catch(Exception ex) {return null;}
     }

    public void setDateDerniereMaj(String o) throws Exception
    { myds.setString("date_derniere_maj",o); }


    public String  getDateDerniereMaj(ReadRow myds)
    { try { return myds.getString("date_derniere_maj");
	} catch(Exception ex) {return null;}
     }

    public void setDateDerniereMaj(String o, ReadWriteRow myds) throws Exception
    { myds.setString("date_derniere_maj",o); }

    /**
     * The creator and modifier codes are int columns, so a failed read returns 0.
     */
    public int getCodeCreateur() 
    { try { return myds.getInt("code_createur");
	} catch(Exception ex) {return 0;}
     }

    public void setCodeCreateur(int o) throws Exception
    { myds.setInt("code_createur",o); }


    public int  getCodeCreateur(ReadRow myds)
    { try { return myds.getInt("code_createur");
	} catch(Exception ex) {return 0;}
     }

    public void setCodeCreateur(int o, ReadWriteRow myds) throws Exception
    { myds.setInt("code_createur",o); }

    public int getCodeModificateur() 
    { try { return myds.getInt("code_modificateur");
	} catch(Exception ex) {return 0;}
     }

    public void setCodeModificateur(int o) throws Exception
    { myds.setInt("code_modificateur",o); }


    public int  getCodeModificateur(ReadRow myds)
    { try { return myds.getInt("code_modificateur");
	} catch(Exception ex) {return 0;}
     }

    public void setCodeModificateur(int o, ReadWriteRow myds) throws Exception
    { myds.setInt("code_modificateur",o); }

    public String getAbreviation() 
    { try { return myds.getString("abreviation");
	} catch(Exception ex) {return null;}
     }

    public void setAbreviation(String o) throws Exception
    { myds.setString("abreviation",o); }


    public String  getAbreviation(ReadRow myds)
    { try { return myds.getString("abreviation");
	} catch(Exception ex) {return null;}
     }

    public void setAbreviation(String o, ReadWriteRow myds) throws Exception
    { myds.setString("abreviation",o); }

    /**
     * Although the name suggests a code, "code_criticite_" is accessed as a string. Its name also
     * ends with an underscore.
     */
    public String getCodeCriticite() 
    { try { return myds.getString("code_criticite_");
	} catch(Exception ex) {return null;}
     }

    public void setCodeCriticite(String o) throws Exception
    { myds.setString("code_criticite_",o); }


    public String  getCodeCriticite(ReadRow myds)
    { try { return myds.getString("code_criticite_");
	} catch(Exception ex) {return null;}
     }

    public void setCodeCriticite(String o, ReadWriteRow myds) throws Exception
    { myds.setString("code_criticite_",o); }

    /**
     * "choix__reversibilite_critique" has a double underscore after "choix", like the other choix
     * columns.
     */
    public String getChoixReversibiliteCritique() 
    { try { return myds.getString("choix__reversibilite_critique");
	} catch(Exception ex) {return null;}
     }

    public void setChoixReversibiliteCritique(String o) throws Exception
    { myds.setString("choix__reversibilite_critique",o); }


    public String  getChoixReversibiliteCritique(ReadRow myds)
    { try { return myds.getString("choix__reversibilite_critique");
	} catch(Exception ex) {return null;}
     }

    public void setChoixReversibiliteCritique(String o, ReadWriteRow myds) throws Exception
    { myds.setString("choix__reversibilite_critique",o); }

    /**
     * Returns the auditor class name exactly as stored in the row. Nothing here loads or checks
     * the class.
     */
    public String getNomClasseAuditeur() 
    { try { return myds.getString("nom_classe_auditeur");
	} catch(Exception ex) {return null;}
     }

    public void setNomClasseAuditeur(String o) throws Exception
    { myds.setString("nom_classe_auditeur",o); }


    public String  getNomClasseAuditeur(ReadRow myds)
    { try { return myds.getString("nom_classe_auditeur");
	} catch(Exception ex) {return null;}
     }

    public void setNomClasseAuditeur(String o, ReadWriteRow myds) throws Exception
    { myds.setString("nom_classe_auditeur",o); }

    /**
     * The upload path is returned as the raw column string.
     */
    public String getCheminUploadFichier() 
    { try { return myds.getString("chemin_upload_fichier");
	} catch(Exception ex) {return null;}
     }

    public void setCheminUploadFichier(String o) throws Exception
    { myds.setString("chemin_upload_fichier",o); }


    public String  getCheminUploadFichier(ReadRow myds)
    { try { return myds.getString("chemin_upload_fichier");
	} catch(Exception ex) {return null;}
     }

    public void setCheminUploadFichier(String o, ReadWriteRow myds) throws Exception
    { myds.setString("chemin_upload_fichier",o); }

    public String getGroupe() 
    { try { return myds.getString("groupe");
	} catch(Exception ex) {return null;}
     }

    public void setGroupe(String o) throws Exception
    { myds.setString("groupe",o); }


    public String  getGroupe(ReadRow myds)
    { try { return myds.getString("groupe");
	} catch(Exception ex) {return null;}
     }

    public void setGroupe(String o, ReadWriteRow myds) throws Exception
    { myds.setString("groupe",o); }

    /**
     * The status is spread over four string columns: code, motif, date and heure. Each is read and
     * written on its own, so callers must keep them consistent.
     */
    public String getCodeStatutVie() 
    { try { return myds.getString("code_statut_vie");
	} catch(Exception ex) {return null;}
     }

    public void setCodeStatutVie(String o) throws Exception
    { myds.setString("code_statut_vie",o); }


    public String  getCodeStatutVie(ReadRow myds)
    { try { return myds.getString("code_statut_vie");
	} catch(Exception ex) {return null;}
     }

    public void setCodeStatutVie(String o, ReadWriteRow myds) throws Exception
    { myds.setString("code_statut_vie",o); }

    public String getMotifStatutVie() 
    { try { return myds.getString("motif_statut_vie");
	} catch(Exception ex) {return null;}
     }

    public void setMotifStatutVie(String o) throws Exception
    { myds.setString("motif_statut_vie",o); }


    public String  getMotifStatutVie(ReadRow myds)
    { try { return myds.getString("motif_statut_vie");
	} catch(Exception ex) {return null;}
     }

    public void setMotifStatutVie(String o, ReadWriteRow myds) throws Exception
    { myds.setString("motif_statut_vie",o); }

    public String getDateStatutVie() 
    { try { return myds.getString("date_statut_vie");
	} catch(Exception ex) {return null;}
     }

    public void setDateStatutVie(String o) throws Exception
    { myds.setString("date_statut_vie",o); }


    public String  getDateStatutVie(ReadRow myds)
    { try { return myds.getString("date_statut_vie");
	} catch(Exception ex) {return null;}
     }

    public void setDateStatutVie(String o, ReadWriteRow myds) throws Exception
    { myds.setString("date_statut_vie",o); }

    /**
     * The time is kept as a string, apart from the date in "date_statut_vie".
     */
    public String getHeureStatutVie() 
    { try { return myds.getString("heure_statut_vie");
	} catch(Exception ex) {return null;}
     }

    public void setHeureStatutVie(String o) throws Exception
    { myds.setString("heure_statut_vie",o); }


    public String  getHeureStatutVie(ReadRow myds)
    { try { return myds.getString("heure_statut_vie");
	} catch(Exception ex) {return null;}
     }

    public void setHeureStatutVie(String o, ReadWriteRow myds) throws Exception
    { myds.setString("heure_statut_vie",o); }

    /**
     * The management centre code is a string column, unlike the int code columns above.
     */
    public String getCodeCentreGestion() 
    { try { return myds.getString("code_centre_gestion");
	} catch(Exception ex) {return null;}
     }

    public void setCodeCentreGestion(String o) throws Exception
    { myds.setString("code_centre_gestion",o); }


    public String  getCodeCentreGestion(ReadRow myds)
    { try { return myds.getString("code_centre_gestion");
	} catch(Exception ex) {return null;}
     }

    public void setCodeCentreGestion(String o, ReadWriteRow myds) throws Exception
    { myds.setString("code_centre_gestion",o); }

    /**
     * "signature" is read and written as a plain string.
     */
    public String getSignature() 
    { try { return myds.getString("signature");
	} catch(Exception ex) {return null;}
     }

    public void setSignature(String o) throws Exception
    { myds.setString("signature",o); }


    public String  getSignature(ReadRow myds)
    { try { return myds.getString("signature");
	} catch(Exception ex) {return null;}
     }

    public void setSignature(String o, ReadWriteRow myds) throws Exception
    { myds.setString("signature",o); }

    /**
     * The name is "codeobjet" with no separator, unlike the other code columns.
     */
    public int getCodeobjet() 
    { try { return myds.getInt("codeobjet");
	} catch(Exception ex) {return 0;}
     }

    public void setCodeobjet(int o) throws Exception
    { myds.setInt("codeobjet",o); }


    public int  getCodeobjet(ReadRow myds)
    { try { return myds.getInt("codeobjet");
	} catch(Exception ex) {return 0;}
     }

    public void setCodeobjet(int o, ReadWriteRow myds) throws Exception
    { myds.setInt("codeobjet",o); }

    /**
     * Parameters come from the "memo_parametres" column as one string. Nothing here parses them.
     */
    public String getParametres() 
    { try { return myds.getString("memo_parametres");
	} catch(Exception ex) {return null;}
     }

    public void setParametres(String o) throws Exception
    { myds.setString("memo_parametres",o); }


    public String  getParametres(ReadRow myds)
    { try { return myds.getString("memo_parametres");
	} catch(Exception ex) {return null;}
     }

    public void setParametres(String o, ReadWriteRow myds) throws Exception
    { myds.setString("memo_parametres",o); }

    public String getTypeApplicationGroupage() 
    { try { return myds.getString("type_application_groupage");
	} catch(Exception ex) {return null;}
     }

    public void setTypeApplicationGroupage(String o) throws Exception
    { myds.setString("type_application_groupage",o); }


    public String  getTypeApplicationGroupage(ReadRow myds)
    { try { return myds.getString("type_application_groupage");
	} catch(Exception ex) {return null;}
     }

    public void setTypeApplicationGroupage(String o, ReadWriteRow myds) throws Exception
    { myds.setString("type_application_groupage",o); }

    /**
     * The column is "choix__partiel_groupage_", with a double underscore inside and a single one
     * at the end.
     */
    public String getPartielGroupage() 
    { try { return myds.getString("choix__partiel_groupage_");
	} catch(Exception ex) {return null;}
     }

    public void setPartielGroupage(String o) throws Exception
    { myds.setString("choix__partiel_groupage_",o); }


    public String  getPartielGroupage(ReadRow myds)
    { try { return myds.getString("choix__partiel_groupage_");
	} catch(Exception ex) {return null;}
     }

    public void setPartielGroupage(String o, ReadWriteRow myds) throws Exception
    { myds.setString("choix__partiel_groupage_",o); }

    /**
     * This reads the code_categorie column of the row. getCodeCategorie() without an argument
     * returns the constant -12 instead, so the two can disagree.
     */
    public int getCategorieOperation() 
    { try { return myds.getInt("code_categorie");
	} catch(Exception ex) {return 0;}
     }

    public void setCategorieOperation(int o) throws Exception
    { myds.setInt("code_categorie",o); }


    /**
     * This overload reads the code_categorie column of the passed row. The no-argument
     * getCodeCategorie returns the constant.
     */
    public int  getCodeCategorie(ReadRow myds)
    { try { return myds.getInt("code_categorie");
	} catch(Exception ex) {return 0;}
     }

    /**
     * This overload writes the code_categorie column of the passed row. setCodeCategorie(int)
     * alone does nothing.
     */
    public void setCodeCategorie(int o, ReadWriteRow myds) throws Exception
    { myds.setInt("code_categorie",o); }

    /**
     * "choix__valeur_legale" is a string column like the other choix columns.
     */
    public String getChoixValeurLegale() 
    { try { return myds.getString("choix__valeur_legale");
	} catch(Exception ex) {return null;}
     }

    public void setChoixValeurLegale(String o) throws Exception
    { myds.setString("choix__valeur_legale",o); }


    public String  getChoixValeurLegale(ReadRow myds)
    { try { return myds.getString("choix__valeur_legale");
	} catch(Exception ex) {return null;}
     }

    public void setChoixValeurLegale(String o, ReadWriteRow myds) throws Exception
    { myds.setString("choix__valeur_legale",o); }

    /**
     * "choix__affichable" is read and written as a string in the same way.
     */
    public String getChoixAffichable() 
    { try { return myds.getString("choix__affichable");
	} catch(Exception ex) {return null;}
     }

    public void setChoixAffichable(String o) throws Exception
    { myds.setString("choix__affichable",o); }


    public String  getChoixAffichable(ReadRow myds)
    { try { return myds.getString("choix__affichable");
	} catch(Exception ex) {return null;}
     }

    public void setChoixAffichable(String o, ReadWriteRow myds) throws Exception
    { myds.setString("choix__affichable",o); }

}
