/*
 * Saves, refreshes and rolls back DataExpress datasets with bounded retries, using the
 * LocalFindModule for messages, closed-connection checks and its default Database.
 * saveChanges(DataSet[]) locks the Database, turns auto-commit off, saves, and rolls back through
 * rollback() on failure. In a finally block it restores the caption calculation option and the
 * original auto-commit flag before rethrowing any chained failure. The Set overload only converts
 * to an array.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.talvalix.util.Exception.AutoCommitExceptionChain;
import com.talvalix.util.Exception.ResolveExceptionChain;
import com.talvalix.util.Exception.RollBackExceptionChain;
import com.talvalix.util.MdalUtils;

import java.sql.PreparedStatement;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;

public class TransactionDataSetResolver {
    LocalFindModule fm;
     public TransactionDataSetResolver(LocalFindModule lfm) {
      this.fm=lfm;
    }
    public void setString(String preparedStatementName,PreparedStatementInitializer statementInitializer,
    int paramPosition,String paramValue) throws Exception{
      PreparedStatement ps=statementInitializer.getStatement(preparedStatementName);
      if ( ps== null)
       throw new Exception(fm.trans("statement_inconnu") );
      // Only exceptions that MdalUtils reports as closed connections reinitialise the statements
      // and allow another attempt; any other exception is rethrown, and after five attempts the
      // loop ends without throwing.
      int attempt=0;
      while(attempt<5){
        try{
          ps.setString(paramPosition,paramValue);
          break;
        }catch(Exception exx){
          exx.printStackTrace();
          if(MdalUtils.isConnexionClosedException(exx, fm))
            statementInitializer.initStatements();
          else throw exx;
        }
        attempt++;
     }

    }
   public void refresh(DataSet[] dsl,int nombree) throws Exception{
     if(dsl==null) return;
     for (DataSet ds: dsl) {
       int compteurexception = 0;
       // Each dataset is refreshed once: success sets the counter to -1 and breaks, while a
       // failure finds the counter at 1 or more and throws, so nombree only needs to be at least
       // 1, and with 0 or less no dataset is refreshed.
       while (compteurexception++ < nombree) {
         try {
           ds.refresh();
           compteurexception = -1;
         }
         catch (Exception er) {
           er.printStackTrace();
           if (compteurexception == -1);
           else {
             throw new Exception(
                     "Problème, fermez votre session et " +
                     "reconnectez vous. Cause technique :" +
                     er.getMessage(), er);
           }
         }
         break;
       }
     }

   }
   public void rollback(final Database db,LocalFindModule lfm)throws Exception{
     int compteur = 0;
     while (compteur++ < 6){
       try{
         // Without the DataSetCache pool the rollback runs on this thread and the method returns
         // at once.
         ExecutorService  threadPool=DataSetCache.getThreadPool();
         if(threadPool==null){
           db.rollback();
           return;
         }
         Future<Database> future = threadPool.submit(
                 new Callable<Database>() {
           public Database call() {
             db.rollback();
             return db;
           }
         });
         // Waits at most two seconds; a TimeoutException cancels the task and the loop moves to
         // its next pass, while a failure inside the task arrives as an ExecutionException in the
         // outer catch.
         try{
           Database database=future.get(2,TimeUnit.SECONDS);
         }catch(TimeoutException  texp){
           // délai dépassé : on abandonne l'attente
           try{
             future.cancel(true);
             Logger.global.info("attente suspendue pour calc");
           }catch(Exception ig){
             ig.printStackTrace();
           }
         }
       }
       catch(Exception exp){
          // compteur counts passes 1 to 6, so an error is rethrown on the sixth pass, or at once
          // when it marks a closed connection; other errors lead to another pass.
          if(compteur==6) throw exp;
          boolean closed = MdalUtils.isConnexionClosedException(exp, lfm);
          if (closed){
            throw exp;
          }
        }
      }
   }
   public void saveChanges(DataSet[] dataSets) throws Exception {
      if (dataSets == null)
       return;

       LocalFindModule lfm = fm;
       Database db = null;
       int attAutoCommit=0;
       boolean rollbackcomplete=false;
       boolean autoCommit;
       Exception  failure = null;
       // dataSets must hold at least one element: the first chooses the Database, its own when it
       // is a QueryDataSet, otherwise the find module's default.
       if (! (dataSets[0] instanceof QueryDataSet))
         db = lfm.getDatabase();
       else
         db = ( (QueryDataSet) dataSets[0]).getDatabase();
       // The current auto-commit flag and caption option are saved so the finally block can put
       // them back.
       autoCommit = db.getAutoCommit();
       int captionOption = DefaultCalcFieldManager.getInstance(fm).getCaptionCalcOption();

       // Locking on the Database makes threads that share it run the auto-commit switch, the save
       // and the restore one at a time.
       synchronized (db) {
        // Up to five attempts to disable auto-commit, resuming the connection when it is reported
        // closed; the fifth failure (attAutoCommit 4) throws AutoCommitExceptionChain before the
        // try, so the finally block does not run.
        while (attAutoCommit < 5)  {
         try{
           db.setAutoCommit(false);
           break;
         }
         catch(Exception exx){
           exx.printStackTrace();
           if(MdalUtils.isConnexionClosedException(exx, fm))
             lfm.resumeConnexion(db);
           if(attAutoCommit==4)
             throw new AutoCommitExceptionChain(
               exx.getMessage(),exx,false);
           attAutoCommit++;
         }
        }
         try {
           failure=null;
           DefaultCalcFieldManager.getInstance(fm).setCaptionCalcOption(0);
           // A single dataset saves itself; several are handed together to Database.saveChanges.
           if (dataSets.length==1)
           	dataSets[0].saveChanges();
           else
           	db.saveChanges(dataSets);
           // enregistrement réussi : aucune annulation nécessaire
           rollbackcomplete=true;
         }
         catch (Exception ex) {
           ex.printStackTrace();
           failure=new ResolveExceptionChain(ex.
                 getMessage(),
                 ex, dataSets);
           Exception err=new Exception("");
           int i=0;
           // The rollback gets three tries 100 ms apart: i passes 0 and 1 through continue, and
           // the third failure throws RollBackExceptionChain, chaining the original save failure.
           while(true){
           try{
             rollback(db,lfm);
             rollbackcomplete=true;
             break;
           }
           catch(Exception er){
             try { Thread.sleep(100); }
             catch (Exception e) {}
             if(i++ <=1) continue;
               err=er;
             er.printStackTrace();
             Throwable cex =err.getCause() ;
             String errs=cex!=null ? cex.getMessage(): er.getMessage();
             String message=lfm.trans("echec_se_reconnecter",
                          "Problème, fermez votre session et " +
                             "reconnectez vous. Cause technique 1:",true)  +
                   errs;
             // Marking the rollback complete stops the finally block from trying it again.
             rollbackcomplete=true;
             throw new RollBackExceptionChain(
                   message,
                   failure, er);
           }
           }
         }
        finally {
     // GESTION DU FLAG autocommit
           DefaultCalcFieldManager.getInstance(fm).setCaptionCalcOption(captionOption);
           int i=0;
           // Runs only when neither the success path nor the catch block set the flag; a rollback
           // failure here is chained into failure instead of being thrown at once.
           if (!rollbackcomplete) {
             try {
               rollback(db, lfm);
               rollbackcomplete = true;
             }
             catch (Exception er) {
               er.printStackTrace();
               failure =new RollBackExceptionChain(er.getMessage(),
                           failure, er);
             }
           }
          // Restoring auto-commit gets three tries 100 ms apart; the third failure throws
          // AutoCommitExceptionChain carrying any earlier failure, and an exception thrown here
          // replaces one already leaving the catch block.
          while (i < 3) {
          try {
            db.setAutoCommit(autoCommit);
            break;
          }
          catch (Exception er) {
            i++;
            try {
              Thread.sleep(100);
            }
            catch (Exception e) {
            }
            if (i < 3)
              continue;
            er.printStackTrace();
            String message = lfm.
                             trans("echec_se_reconnecter",
                                   "Problème, fermez votre session et " +
                                   "reconnectez vous. Cause technique :", true)
                             +
                             (er.getCause() == null ? er.getMessage() :
                             er.getCause().getMessage());
            AutoCommitExceptionChain aec =
                new AutoCommitExceptionChain(
                    message,
                    er, autoCommit);
            if(failure!=null)
              aec.add(failure);
            throw aec;
          }
          }
          // When the rollback after a failed save succeeded, the ResolveExceptionChain is rethrown
          // here, after auto-commit has been restored.
          if (failure!=null)
            throw failure;
       }
       }
  }
 public void saveChanges(Set<DataSet> datasets) throws Exception{
   if(datasets==null) return ;
   // The Set's iteration order decides which dataset picks the Database and the order in which the
   // datasets are handed to Database.saveChanges.
   DataSet[] array=datasets.toArray(new DataSet[1]);
   saveChanges(array);
 }
}
