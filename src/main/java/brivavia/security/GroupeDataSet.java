/*
 * Builds an editable query dataset over the "groupe" table and wires the related data around it
 * through a LocalFindModule. The constructor first hands the table, the key column "code" and
 * category CODE_CATEGORIE to the module. It then links a "usergroup" detail dataset, and
 * optionally a "droit" detail dataset, on code = code_groupe. Next it attaches an
 * UpdaterEditListener with distributed keys and a QueryResolver on the module's database. Last, it
 * registers a chain of processing steps for the category, but only if the module has no dataset
 * under that category key yet.
 */
package brivavia.security;

import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.ChargeurCategorie;
import brivavia.util.CreateurCategorie;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.ForeignKeyCreator;
import brivavia.util.GenerateurChamps;
import brivavia.util.GenerateurDictionnaire;
import brivavia.util.GenerateurDonneesTest;
import brivavia.util.MdalUpdater;
import brivavia.util.PrimaryKeyCreator;
import brivavia.util.TableTypeModifier;
import brivavia.util.TraitementAdapter;
import brivavia.util.VideurTable;

public class GroupeDataSet extends QueryDataSet {
  /**
   * Static and not final, so reassigning it changes the category used by every GroupeDataSet built
   * afterwards.
   */
  public static int CODE_CATEGORIE=-5;
  public static int CODE_CATEGORIE_RECHERCHE=1050;
  public static int GROUP_ADMIN_CODE=5;

  public GroupeDataSet() throws Exception {
    // The provider's module is cast to LocalFindModule, so any other module type fails here with a
    // ClassCastException.
    this(true,(LocalFindModule)FindModuleProvider.getFindModule());
  }
 public GroupeDataSet(LocalFindModule lfm) throws Exception {
    this(true,lfm);
  }


 public GroupeDataSet(boolean showDroits) throws Exception {
    this(showDroits,(LocalFindModule)FindModuleProvider.getFindModule());
  }

   public GroupeDataSet(boolean showDroits,LocalFindModule lfm) throws Exception {
  try{
    lfm.setEditors(this,"groupe","code","-1",CODE_CATEGORIE);
    setEditable(!lfm.getReadOnly());
    UserGroupDataSet ugd=new UserGroupDataSet(lfm);
    // The detail query's :code parameter is bound from this dataset's row, so the usergroup rows
    // follow the current groupe row.
    ugd.setMasterLink(new MasterLinkDescriptor(this,new String[]{"code"},new String[]{"code_groupe"},true,true,true));
    ugd.setQuery( new QueryDescriptor( lfm.getDatabase() , "select * from usergroup where code_groupe=:code" ,this,true,2 ));
    // The key provider and the edit listener both receive the same category code as the call to
    // setEditors above.
    DistributedKeyProvider    keys=new DistributedKeyProvider(this.CODE_CATEGORIE);
    UpdaterEditListener iel=new UpdaterEditListener(keys,lfm,this.CODE_CATEGORIE);
    this.addEditListener(iel);

    QueryResolver qr=new QueryResolver();
    qr.setDatabase(lfm.getDatabase());
    qr.setUpdateMode(2);

    this.setResolver(qr);
    // With showDroits false, no droit detail dataset is created at all.
    if(showDroits){
      DroitDataSet dd=new DroitDataSet(lfm);
      dd.setMasterLink(new MasterLinkDescriptor(this,new String[]{"code"},new String[]{"code_groupe"},true,true,true));
      dd.setQuery( new QueryDescriptor( lfm.getDatabase() , "select * from droit where code_groupe=:code" ,this,true,2 ));
    }

  } catch(Exception exp){exp.printStackTrace();throw exp;}

    // This part runs outside the try block, so failures from here on propagate without the stack
    // trace being printed first.
    Categorie.get(this.CODE_CATEGORIE);
    // The category code as text, for example -5 gives "-5". The same string is the key for both
    // hasDataSet and setProcesses.
    String ccat=""+this.CODE_CATEGORIE;
    if(!lfm.hasDataSet(ccat))    lfm.setProcesses(new TraitementAdapter[]{ new CreateurCategorie(lfm),
    new GenerateurDonneesTest(lfm),
    new GenerateurDictionnaire(lfm),
    new GenerateurChamps(lfm),
    new ChargeurCategorie(lfm),
    new MdalUpdater(lfm),
    new ForeignKeyCreator(lfm),
    new PrimaryKeyCreator(lfm),
    new TableTypeModifier(lfm),
    new VideurTable(lfm)
  },ccat);
  }

}
