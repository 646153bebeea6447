/*
 * Wraps the transitionmatrix table as a Borland DataExpress dataset tied to category 1039. The
 * constructor picks a find module, jbInit builds the query, resolver, edit listener, external link
 * and required columns, and an optional master dataset then replaces the query. Each column gets a
 * getter and setter in two forms: one acting on this dataset's current row through myds, one
 * acting on a row passed in. Getters swallow any exception and return 0 for int columns or null
 * for string columns, while setters let exceptions propagate. The find module must be assigned
 * before jbInit runs, since each setup step reads its database or registries.
 */
package com.talvalix.security.transition.datasets;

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
import com.talvalix.security.transition.ffiles.Ftransitionmatrix;
import com.talvalix.security.transition.interfaces.ITransitionmatrix;

import java.awt.Color;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.security.UpdaterEditListener;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

public class TransitionmatrixDataSetpb
                                    extends SimpleDataSet
                                    implements ITransitionmatrix {
    /**
     * Used as an int for setup and, through String.valueOf, as the key "1039" for find-module
     * lookups.
     */
    public final static int CODE_CATEGORIE = 1039;

    public final static int CODE_RECHERCHE = 11039;

    /**
     * Holds the same quoted literal that the initial query in jbInit compares code against.
     */
    public final static String CODE_IND_EMPTY_REQ = "'-1'";

    public final static String TABLENAME = "transitionmatrix";
    

    /**
     * Points at this dataset, so the no-argument accessors read and write this dataset's current
     * row; in the overloads that take a row, a parameter with the same name shadows this field.
     */
    DataSet myds = this;
    /**
     * Exposes the find module's colour under this class, so callers need not reference
     * LocalFindModule.
     */
    public final static Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
    Table table;
    

    /**
     * No master and no explicit find module: setup falls back to the shared one from
     * FindModuleProvider.
     */
    public TransitionmatrixDataSetpb() {
        this(null,null);
    }
    /**
     * Uses the given find module; no master link is set up.
     */
    public TransitionmatrixDataSetpb(LocalFindModule lfm) {
        this(null, lfm);
    }
    /**
     * Links to the given master but takes the shared find module.
     */
    public TransitionmatrixDataSetpb(DataSet ds) {
        this(ds, null);
    }

    /**
     * fm is assigned before jbInit because jbInit reads its database and registers this dataset
     * with it.
     */
    public TransitionmatrixDataSetpb(DataSet ds, LocalFindModule lfm) {
        super();
        if (lfm != null) {
            fm = lfm;
        } else {
            // The cast assumes the provider returns a LocalFindModule; any other type throws
            // ClassCastException here, outside the try block.
            fm = (LocalFindModule)FindModuleProvider.getFindModule();
        }
        try {
            this.jbInit();

            Categorie c = Categorie.get(CODE_CATEGORIE);
            String ccat = String.valueOf(CODE_CATEGORIE);
            // Only when fm has no dataset for "1039" are empty process and report arrays set;
            // otherwise whatever is already registered is left alone.
            if (! fm.hasDataSet(ccat)) {
                Traitement[] tab = new Traitement[0];
                fm.setProcesses(tab, ccat);
                fm.setReports(new Reportable[0], ccat);
            }
            //Rajout du dataSet maître s'il est fourni
            if (ds != null) { this.setMaster(ds); }
        } catch (Exception e) {
            // Any setup failure is printed and not rethrown, so construction still returns, and if
            // jbInit failed part way, setMaster is never reached.
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {

        this.setCodeCategorie(CODE_CATEGORIE);
        // The starting query matches only rows whose code is '-1', through fm's database.
        this.setQuery(new QueryDescriptor(fm.getDatabase(),"select * from transitionmatrix where code='-1'",null,true,0));
        brivavia.util.DateTextFormatter.setDefaultSep('/');
        fm.setEditors(this,false, CODE_CATEGORIE, true);
        // The key provider and the UpdaterEditListener are both built for the same category; iel
        // is a field not declared in this class.
        DistributedKeyProvider keys = new DistributedKeyProvider(CODE_CATEGORIE);
        iel =  new UpdaterEditListener(keys, fm, CODE_CATEGORIE);
        this.addEditListener(iel);

        // The resolver writes changes back through the same database the query reads from.
        QueryResolver qr = new QueryResolver();
        qr.setDatabase(fm.getDatabase());
        qr.setUpdateMode(2);
        setResolver(qr);

        //Rajout de l'extern Link de la catégorie
        Categorie c1 = Categorie.get(String.valueOf(CODE_CATEGORIE),fm);
        // The category object is looked up through fm, so the link is made against the same find
        // module as the rest of setup.
        c1.createExternalLink(this,fm);

        //Les champs obligatoires
        String[] requis = c1.getRequiredFields();
            // Required columns are marked only when the category defines some; a null list leaves
            // every column optional.
            if(requis != null) fm.setRequiredColumn(this,requis);
        


    }


    class MyCalcListener implements CalcFieldsListener {
        public MyCalcListener() {
        }

        public void calcFields(ReadRow readrow, DataRow datarow, boolean b) throws
            DataSetException {

        }
    }

    class HeureFinChangeListener extends ColumnChangeAdapter {
        public HeureFinChangeListener() {
        }

        public void changed(DataSet dataset, Column column, Variant variant) throws
            DataSetException {
        }
    }


    /**
     * Replaces the current query with a master-linked one; the column lists passed to both the
     * link and the where clause are empty arrays.
     */
    public void setMaster(DataSet master) throws Exception {
        String[] masterCols = new String[0];
        String[] detailCols = new String[0];
        // The dataset is closed before its master link and query are changed.
        this.close();
        this.setMasterLink(new MasterLinkDescriptor(master, masterCols,
                                                    detailCols, true, true,
                                                    true));
        Database database = fm.getDatabase();
        // The where clause comes from getQueryCondition over the same column lists, and master is
        // passed as the query's parameter row.
        this.setQuery(new QueryDescriptor(database, "select * from transitionmatrix where " +
                                          LocalFindModule.getQueryCondition(masterCols,
                detailCols), master));
    }

    /**
     * Always the constant, whatever setCodeCategorie was given.
     */
    public int getCodeCategorie() {
        return CODE_CATEGORIE;
    }

    /**
     * The string form, "1039", used as the key in the constructor's find-module calls.
     */
    public String getCategorie() {
        return String.valueOf(CODE_CATEGORIE);
    }

    /**
     * Has no effect; getCategorie still returns "1039".
     */
    public void setCategorie(String code) {

    }

    /**
     * Has no effect, although jbInit calls it; the category stays fixed at CODE_CATEGORIE.
     */
    public void setCodeCategorie(int code) {
    }

    /**
     * Reads the current row; any failure, such as a missing column or closed dataset, yields 0,
     * which looks the same as a stored 0.
     */
    public int getCode() {
        try { return myds.getInt(Ftransitionmatrix.Code);
        }catch (Exception e) {return 0;}
    }


    /**
     * Exceptions from the dataset propagate to the caller.
     */
    public void setCode(int value) throws Exception {
        myds.setInt(Ftransitionmatrix.Code,value);
    }

    /**
     * Same read on a caller-supplied row rather than this dataset's current row, lets a caller
     * read a row not in focus.
     */
    public int getCode(ReadRow myds) {
        try { return myds.getInt(Ftransitionmatrix.Code);
        }catch (Exception e) {return 0;}
    }

    /**
     * Writes to the supplied row, not to this dataset, unless the caller passes this one.
     */
    public void setCode(int value,ReadWriteRow myds) throws Exception {
        myds.setInt(Ftransitionmatrix.Code,value);
    }




    /**
     * A failed read returns null, so null can mean either an empty column or an error.
     */
    public String getLibelle() {
            try { return myds.getString(Ftransitionmatrix.Libelle);
            }catch (Exception e) {return null;}
        }

        public void setLibelle(String value) throws Exception {
            myds.setString(Ftransitionmatrix.Libelle,value);
        }

        public String getLibelle(ReadRow myds) {
               try { return myds.getString(Ftransitionmatrix.Libelle);
               }catch (Exception e) {return null;}
           }

           public void setLibelle(String value,ReadWriteRow myds) throws Exception {
               myds.setString(Ftransitionmatrix.Libelle,value);
           }




    /**
     * Backed by the Transition_key column; null on any read failure.
     */
    public String getTransitionKey() {
           try { return myds.getString(Ftransitionmatrix.Transition_key);
           }catch (Exception e) {return null;}
       }

       public void setTransitionKey(String value) throws Exception {
           myds.setString(Ftransitionmatrix.Transition_key,value);
       }

       public String getTransitionKey(ReadRow myds) {
              try { return myds.getString(Ftransitionmatrix.Transition_key);
              }catch (Exception e) {return null;}
          }

          public void setTransitionKey(String value,ReadWriteRow myds) throws Exception {
              myds.setString(Ftransitionmatrix.Transition_key,value);
          }




    /**
     * Int column, so a failed read gives 0 as in getCode.
     */
    public int getCodeobjet() {
        try { return myds.getInt(Ftransitionmatrix.Codeobjet);
        }catch (Exception e) {return 0;}
    }


    public void setCodeobjet(int value) throws Exception {
        myds.setInt(Ftransitionmatrix.Codeobjet,value);
    }

    public int getCodeobjet(ReadRow myds) {
        try { return myds.getInt(Ftransitionmatrix.Codeobjet);
        }catch (Exception e) {return 0;}
    }

    public void setCodeobjet(int value,ReadWriteRow myds) throws Exception {
        myds.setInt(Ftransitionmatrix.Codeobjet,value);
    }



    /**
     * Backed by the Statutvie column.
     */
    public String getCodeStatutVie() {
            try { return myds.getString(Ftransitionmatrix.Statutvie);
            }catch (Exception e) {return null;}
        }

        public void setCodeStatutVie(String value) throws Exception {
            myds.setString(Ftransitionmatrix.Statutvie,value);
        }

        public String getCodeStatutVie(ReadRow myds) {
               try { return myds.getString(Ftransitionmatrix.Statutvie);
               }catch (Exception e) {return null;}
           }

           public void setCodeStatutVie(String value,ReadWriteRow myds) throws Exception {
               myds.setString(Ftransitionmatrix.Statutvie,value);
           }



    /**
     * Backed by the Motif_statut_vie column.
     */
    public String getMotifStatutVie() {
       try { return myds.getString(Ftransitionmatrix.Motif_statut_vie);
       }catch (Exception e) {return null;}
   }

   public void setMotifStatutVie(String value) throws Exception {
       myds.setString(Ftransitionmatrix.Motif_statut_vie,value);
   }

   public String getMotifStatutVie(ReadRow myds) {
          try { return myds.getString(Ftransitionmatrix.Motif_statut_vie);
          }catch (Exception e) {return null;}
      }

      public void setMotifStatutVie(String value,ReadWriteRow myds) throws Exception {
          myds.setString(Ftransitionmatrix.Motif_statut_vie,value);
      }



    /**
     * The date is handled as a plain string; nothing here parses or checks its format.
     */
    public String getDateStatutVie() {
             try { return myds.getString(Ftransitionmatrix.Date_statut_vie);
             }catch (Exception e) {return null;}
         }

         public void setDateStatutVie(String value) throws Exception {
             myds.setString(Ftransitionmatrix.Date_statut_vie,value);
         }

         public String getDateStatutVie(ReadRow myds) {
                try { return myds.getString(Ftransitionmatrix.Date_statut_vie);
                }catch (Exception e) {return null;}
            }

            public void setDateStatutVie(String value,ReadWriteRow myds) throws Exception {
                myds.setString(Ftransitionmatrix.Date_statut_vie,value);
            }




    /**
     * Time value kept as a string, with no parsing here.
     */
    public String getHeureStatutVie() {
              try { return myds.getString(Ftransitionmatrix.Heure_statut_vie);
              }catch (Exception e) {return null;}
          }

          public void setHeureStatutVie(String value) throws Exception {
              myds.setString(Ftransitionmatrix.Heure_statut_vie,value);
          }

          public String getHeureStatutVie(ReadRow myds) {
                 try { return myds.getString(Ftransitionmatrix.Heure_statut_vie);
                 }catch (Exception e) {return null;}
             }

             public void setHeureStatutVie(String value,ReadWriteRow myds) throws Exception {
                 myds.setString(Ftransitionmatrix.Heure_statut_vie,value);
             }



    /**
     * Backed by the Code_centre_gestion column; null on failure.
     */
    public String getCodeCentreGestion() {
               try { return myds.getString(Ftransitionmatrix.Code_centre_gestion);
               }catch (Exception e) {return null;}
           }

           public void setCodeCentreGestion(String value) throws Exception {
               myds.setString(Ftransitionmatrix.Code_centre_gestion,value);
           }



    public String getCodeCentreGestion(ReadRow myds) {
                  try { return myds.getString(Ftransitionmatrix.Code_centre_gestion);
                  }catch (Exception e) {return null;}
              }

              public void setCodeCentreGestion(String value,ReadWriteRow myds) throws Exception {
                  myds.setString(Ftransitionmatrix.Code_centre_gestion,value);
              }


    /**
     * Int column; a failed read gives 0.
     */
    public int getCodeCreateur() {
        try { return myds.getInt(Ftransitionmatrix.Code_createur);
        }catch (Exception e) {return 0;}
    }
    public void setCodeCreateur(int value) throws Exception {
        myds.setInt(Ftransitionmatrix.Code_createur,value);
    }
    public int getCodeCreateur(ReadRow myds) {
        try { return myds.getInt(Ftransitionmatrix.Code_createur);
        }catch (Exception e) {return 0;}
    }
    public void setCodeCreateur(int value,ReadWriteRow myds) throws Exception {
        myds.setInt(Ftransitionmatrix.Code_createur,value);
    }


    /**
     * Same pattern as getCodeCreateur: 0 on any exception.
     */
    public int getCodeModificateur() {
        try { 
                return myds.getInt(Ftransitionmatrix.Code_modificateur);
        }catch (Exception e) {
                return 0;
        }
        
    }
    public void setCodeModificateur(int value) throws Exception {
        myds.setInt(Ftransitionmatrix.Code_modificateur,value);
    }
    public int getCodeModificateur(ReadRow myds) {
        try { 
            return myds.getInt(Ftransitionmatrix.Code_modificateur);
        }catch (Exception e) {
            return 0;
        }
    }
    public void setCodeModificateur(int value,ReadWriteRow myds) throws Exception {
        myds.setInt(Ftransitionmatrix.Code_modificateur,value);
    }


    /**
     * Kept as a string; nothing in this class fills it in on insert.
     */
    public String getDateCreation() {
        try { return myds.getString(Ftransitionmatrix.Date_creation);
        }catch (Exception e) {return null;}
    }
    public void setDateCreation(String value) throws Exception {
        myds.setString(Ftransitionmatrix.Date_creation,value);
    }
    public String getDateCreation(ReadRow myds) {
        try { return myds.getString(Ftransitionmatrix.Date_creation);
        }catch (Exception e) {return null;}
    }
    public void setDateCreation(String value,ReadWriteRow myds) throws Exception {
        myds.setString(Ftransitionmatrix.Date_creation,value);
    }


    /**
     * Kept as a string; nothing in this class updates it on edit.
     */
    public String getDateDerniereMaj() {
        try { return myds.getString(Ftransitionmatrix.Date_derniere_maj);
        }catch (Exception e) {return null;}
    }
    public void setDateDerniereMaj(String value) throws Exception {
        myds.setString(Ftransitionmatrix.Date_derniere_maj,value);
    }
    public String getDateDerniereMaj(ReadRow myds) {
        try { return myds.getString(Ftransitionmatrix.Date_derniere_maj);
        }catch (Exception e) {return null;}
    }
    public void setDateDerniereMaj(String value,ReadWriteRow myds) throws Exception {
        myds.setString(Ftransitionmatrix.Date_derniere_maj,value);
    }
    
    
    
    /**
     * Read and written as a plain string with no check in this class.
     */
    public String getSignature() {
        try { return myds.getString(Ftransitionmatrix.Signature);
        }catch (Exception e) {return null;}
    }
    public void setSignature(String value) throws Exception {
        myds.setString(Ftransitionmatrix.Signature,value);
    }
   public String getSignature(ReadRow myds) {
        try { return myds.getString(Ftransitionmatrix.Signature);
        }catch (Exception e) {return null;}
    }
    public void setSignature(String value,ReadWriteRow myds) throws Exception {
        myds.setString(Ftransitionmatrix.Signature,value);
    }
}
