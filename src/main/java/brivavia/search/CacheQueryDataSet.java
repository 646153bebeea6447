/*
 * Lists saved queries (requetebd rows) for the current category and user, and runs the selected
 * row's stored command through the find form. The constructor binds a code '-1' query, then
 * installs a query parameterized by category and user; refreshCat fills both parameters and
 * refreshes. The ExecQuery process registered for dataset 99904 and the F5 key handler both
 * execute the current row's memo_commande.
 */
package brivavia.search;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.talvalix.admin.TraitementCom;
import com.talvalix.querysubmitter.QuerySubmitterTreat;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import brivavia.search.ui.FindForm;
import brivavia.security.User;
import brivavia.util.Dictionnary;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;
import brivavia.util.TraitementAdapter;

public class CacheQueryDataSet extends SimpleDataSet implements KeyListener {
  LocalFindModule lfm;
  QueryDescriptor qd;

  ParameterRow pr;
  ExecQuery execReq;
  public CacheQueryDataSet(LocalFindModule fm) throws Exception {
    super();
    // init receives the code='-1' query; setQuery below replaces it with the category/user query.
    init("select * from requetebd where code='-1'",99904,fm);
    lfm=fm;
    pr=new ParameterRow();
    Column  col = new Column(
        "categorie", "categorie",
        Variant.INT);
    Column col1 = new Column(
        "utilisateur", "utilisateur",
        Variant.INT);
    pr.setColumns(new Column[]{col,col1});
    qd = new QueryDescriptor(lfm.getDatabase(),"select * from requetebd where code_categorie=:categorie and code_utilisateur=:utilisateur",pr);
    setQuery(qd);
    execReq = new ExecQuery(lfm);
    // Super-admin users also get TraitementCom and QuerySubmitterTreat next to execReq; hasDataSet
    // keeps processes for 99904 from being registered twice.
    if (fm.getUser().getUserCode() == User.SUPER_ADMIN) {
    if(!lfm.hasDataSet("99904"))
    lfm.setProcesses( new Traitement[] {
        new TraitementCom(lfm), new QuerySubmitterTreat(lfm),
        execReq}, "99904");
    }else{
   if(!lfm.hasDataSet("99904"))
     lfm.setProcesses( new Traitement[] {

         execReq}, "99904");

    }

  }

  public CacheQueryDataSet() throws Exception{
    this((LocalFindModule)FindModuleProvider.getFindModule());
  }
  public void refreshCat() throws Exception{
  // Restores the parameterized query if another one was set, closing first so the dataset reopens
  // with this descriptor.
  if(getQuery()!=qd){
  close();
  setQuery(qd);
  }
  // Indexes follow the ParameterRow column order: 0 is categorie, 1 is utilisateur.
  setAsInt(pr,0,lfm.getCurrentCategorie().getCode());
   setAsInt(pr,1,lfm.getUser().getUserCode());
   refresh();
  }

  class ExecQuery extends TraitementAdapter{
  LocalFindModule lfm;
public  ExecQuery(LocalFindModule fm){

   try{

   lfm=fm;
  }catch(Exception e){

  e.printStackTrace();
  }

  setLibelle(Dictionnary.getDefaultResourceValue("executer_la_requete_selectionnnee"));
  }

   public void doAction(ActionEvent e){

  try{
   execReq();

   }catch(Exception ex) {

     ex.printStackTrace();
   }
  }

  void execReq() throws Exception{
   // Returns silently when there is no row, the row's category is 0, or the command is null or
   // empty.
   if(getRowCount()==0)
    return ;
   if(getInt("code_categorie")==0)
   return ;
   String cmd=getString("memo_commande");
   if(cmd==null||cmd.length()==0)
    return ;
   // The trimmed command becomes an MdalQueryDescriptor passed to the shared FindForm search.
   MdalQueryDescriptor mqd = new MdalQueryDescriptor(cmd.trim());
   FindForm.getFindForm().search(mqd);
  }
  }

  public void keyTyped(KeyEvent e){

  }

  public void keyPressed(KeyEvent e){

  }

  public void keyReleased(KeyEvent e){
    // F5 runs the selected saved query like the ExecQuery action; exceptions are printed, not
    // propagated.
    if(e.getKeyCode()==KeyEvent.VK_F5){
      try{
       execReq.execReq();
      }catch(Exception ex){
       ex.printStackTrace();
      }
      return ;
     }

  }
}
