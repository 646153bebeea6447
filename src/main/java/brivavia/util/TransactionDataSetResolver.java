/*
 * Runs data set writes, refreshes and rollbacks against a database, with retries and recovery
 * after connection errors. saveChanges is the main path: it turns auto-commit off, saves one data
 * set directly or several through the database in one call, calls rollback on failure, then
 * restores auto-commit and the caption calc option it changed, all while holding the database's
 * monitor. rollback can hand the work to the DataSetCache thread pool and waits at most two
 * seconds for it. setString binds a parameter of a named prepared statement and re-initializes the
 * statements after closed-connection errors. The find module given to the constructor supplies
 * translated messages, the connection-closed check and the fallback database.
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
    
    /**
     * The find module is kept for message translation, connection-closed checks and, when the
     * first saved data set is not a QueryDataSet, the database.
     */
    public TransactionDataSetResolver(LocalFindModule lfm) {
       fm=lfm;
    }
    /**
     * Looks up the statement by name; an unknown name fails at once with a translated message.
     */
    public void setString(String preparedStatementName
            ,PreparedStatementInitializer psi,
            int paramPosition,String paramValue) throws Exception
    {
        PreparedStatement ps = psi.getStatement(preparedStatementName);
        if (ps == null) 
            throw new Exception(fm.trans("statement_inconnu"));
        int nbe = 0;
        while (nbe < 5) 
        {
            try 
            {
                ps.setString(paramPosition, paramValue);
                break;
            } 
            catch (Exception exx) 
            {
                exx.printStackTrace();
                // A closed-connection error calls psi.initStatements() and tries again, up to five
                // attempts in all; after the fifth such failure the method returns without
                // throwing. Any other error is rethrown at once.
                if (MdalUtils.isConnexionClosedException(exx, fm)) 
                {
                    psi.initStatements();
                    ++nbe;
                }
                else throw exx;
            }
        }
    }
    
    /**
     * Refreshes each data set in array order. A null array does nothing, and a retryNumber of zero
     * or less skips every refresh, since the loop condition is false from the start.
     */
    public void refresh(DataSet[] datasets, int retryNumber) throws Exception
    {
        if (datasets != null) 
            for (DataSet ds : datasets) 
            {
                int j=0;
                while (j++ < retryNumber)
                {
                    try 
                    {
                        ds.refresh();
                        j=-1;
                        break;
                    } 
                    catch (Exception er) 
                    {
                        er.printStackTrace();
                        // The first exception from a refresh is wrapped with a reconnect message
                        // and thrown, which also leaves the remaining data sets unrefreshed.
                        if (j != -1)
                            throw new Exception("Problème, fermez votre session et reconnectez vous. Cause technique :" + er.getMessage(), er);
                    }
                }
            }
    }
    /**
     * Find module from the constructor; saveChanges and setString use it, while rollback uses the
     * one passed to it.
     */
    LocalFindModule fm;

    /**
     * Up to six tries, counted by nbe, which is already 1 during the first try. With no thread
     * pool the rollback runs on the calling thread and the method returns; otherwise the result is
     * awaited for two seconds.
     */
    public void rollback(final Database db, LocalFindModule lfm) throws Exception 
    {
        int nbe= 0;
        while (nbe++<6) 
        {
            try 
            {
                ExecutorService threadPool=DataSetCache.getThreadPool();
                if (threadPool==null) {  db.rollback(); return;}
                // rollback runs in the pool so a blocked connection cannot hang the caller
                Future<Database> future=threadPool.submit(new Callable<Database>()
                {
                    @Override
                    public Database call() 
                    {
                        db.rollback();
                        return db;
                    }
                });
                try
                {
                    Database database=future.get(2,TimeUnit.SECONDS);
                } catch (TimeoutException texp)
                {
                    try
                    {
                        // On timeout the task is cancelled with interruption and a message is
                        // logged; the method then returns normally even though the rollback may
                        // not have completed.
                        future.cancel(true);
                        Logger.global.info("attente suspendue pour calc");
                    } catch (Exception ig){
                        ig.printStackTrace();
                    }
                }
                
                break;
            } 
            catch (Exception exp)
            {
                // The sixth failure, or any closed-connection failure, is rethrown; any other
                // failure loops for another try.
                if (nbe == 6) 
                    throw exp;
                boolean bool = MdalUtils.isConnexionClosedException(exp, lfm);
                if (bool)
                    throw exp;
            }
        }
    }
    
    /**
     * The array must hold at least one element, since dd[0] picks the database: a QueryDataSet's
     * own database, else the find module's. The entry auto-commit value and caption calc option
     * are captured first so the finally block can restore them.
     */
    public void saveChanges(DataSet[] dd) throws Exception
    {
        if (dd == null) 
            return;
        LocalFindModule lfm = fm;
        Database db=null;
        if (!(dd[0] instanceof QueryDataSet)) db=lfm.getDatabase();
        else db=((QueryDataSet) dd[0]).getDatabase();
        boolean iac = db.getAutoCommit();
        int defct = DefaultCalcFieldManager.getInstance(fm).getCaptionCalcOption();
        Exception ext = null;
        // serializes saves and rollbacks on the same database
        synchronized(db) {
                int nbe = 0;
            // Up to five tries to turn auto-commit off; a closed connection is resumed before the
            // next try, and the fifth failure throws AutoCommitExceptionChain with false as its
            // flag, before anything is saved.
            while (nbe < 5) 
                try 
                {
                    db.setAutoCommit(false);
                    break;
                } 
                catch (Exception exx) 
                {
                    exx.printStackTrace();
                    if (MdalUtils.isConnexionClosedException(exx, lfm)) 
                        lfm.resumeConnexion(db);
                    if (nbe == 4) 
                        throw new AutoCommitExceptionChain(exx.getMessage(), exx, false);
                    ++nbe;
                }
                boolean cleanout = false;
                
                try 
                {
                    ext = null;
                    // Calc fields are forced off during the save; the finally block puts defct
                    // back whatever the outcome.
                    DefaultCalcFieldManager.getInstance(fm).setCaptionCalcOption(CalcFieldManager.FORCE_DISABLE);
                    // One data set saves itself; several are saved by db.saveChanges(dd) in a
                    // single call.
                    if (dd.length == 1)
                    {            
                        dd[0].saveChanges();
                    }
                    else 
                        db.saveChanges(dd);

                    // cleanout records that the transaction was ended by a successful save or by a
                    // rollback attempt; the finally block rolls back again only while it is still
                    // false.
                    cleanout = true;
                } 
                catch (Exception ex) 
                {
                    ex.printStackTrace();
                    // The save failure is kept in ext together with the data sets, to be thrown
                    // from the finally block once the connection state is restored.
                    ResolveExceptionChain rec = new ResolveExceptionChain(ex.getMessage(), ex, dd);                      
                    ext = rec;
                    Exception err = new Exception("");
                    int i = 0;
                    
                    while(true) 
                    {
                        try
                        {
                            rollback(db, lfm);
                            cleanout = true;
                            break;
                        } 
                        catch (Exception er)
                        {
                            err = er;
                            try 
                            {
                                Thread.sleep(100L);
                            } 
                            catch (Exception e1) {}
                            // i++ > 1 is first true on the third failure: failures with i at 0 and
                            // 1 sleep 100 ms and retry, and the third throws
                            // RollBackExceptionChain over ext and the rollback error, using the
                            // cause's message when there is one. Each of these calls to rollback
                            // makes its own six tries.
                            if (i++ > 1)
                            {
                                er.printStackTrace();
                                Throwable cex = err.getCause();
                                String errs = cex != null ? cex.getMessage() : er.getMessage();
                                String message = lfm.trans("echec_se_reconnecter", "Problème, fermez votre session et reconnectez vous. Cause technique 1:", true)+ errs;
                                cleanout = true;
                                throw new RollBackExceptionChain(message, ext, er);
                            }
                        }
                    }
                } 
                finally 
                {
                    DefaultCalcFieldManager.getInstance(fm).setCaptionCalcOption(defct);
                    int i = 0;
                    // If the try was left before cleanout was set, one more rollback is tried, and
                    // its failure is wrapped around ext.
                    if (!cleanout)
                    {
                        try
                        {
                            rollback(db, lfm);
                            cleanout = true;
                        } catch (Exception er) {er.printStackTrace(); ext= new RollBackExceptionChain(er.getMessage(), ext, er);}
                    }
                    // Auto-commit is set back to its entry value with up to three tries 100 ms
                    // apart; the third failure throws AutoCommitExceptionChain with iac as its
                    // flag and ext, if any, added. A throw from finally takes the place of any
                    // exception already propagating.
                    while (i < 3) 
                    {
                        try 
                        {
                            db.setAutoCommit(iac);
                            break;
                        } 
                        catch (Exception er) 
                        {
                            ++i;
                            try 
                            {
                                Thread.sleep(100L);
                            } 
                            catch (Exception ex) {}
                            if (i >= 3) 
                            {
                                er.printStackTrace();
                                String msg = lfm.trans("echec_se_reconnecter", "Problème, fermez votre session et reconnectez vous. Cause technique :", true);
                                msg=msg+(er.getCause()==null?er.getMessage():er.getCause().getMessage());
                               AutoCommitExceptionChain aec=new  AutoCommitExceptionChain(msg, er, iac);
                               if(ext!=null) aec.add(ext); 
                               throw aec;
                               
                            }
                        }
                    }
                    
                    // ext holds the save failure, or the failed final rollback wrapped around it,
                    // and is thrown last, after auto-commit is restored.
                    if(ext!=null) throw ext;
                }
            
        }                    
    }
    
    public void saveChanges(Set<DataSet> datasets) throws Exception
    {
       if (datasets == null || datasets.isEmpty()) 
           return;
       // An empty set is returned from above, so the array holds no null.
       DataSet[] dd = datasets.toArray(new DataSet[1]);
       // Example: a set of three data sets becomes a three-element array, and dd[0], whichever
       // data set the set's iteration gives first, decides the database.
       saveChanges(dd);
    }
}
