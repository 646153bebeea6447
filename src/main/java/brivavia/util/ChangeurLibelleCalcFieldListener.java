/*
 * Computes calculated fields for each row in two steps: an optional custom listener, then every
 * registered ChangeurLibelleListener, a caption changer keyed by lowercased column name. Each step
 * runs only if getCalcOption allows it, combining the attached CalcFieldManager's option with this
 * object's own. Caption listeners run on a thread pool while the caller waits, one after another
 * on the caller's thread, or in one background task that is not awaited. When rowToRecalc is set,
 * every other row is skipped. nbCalc and syncMon let pooled runnables signal the waiting caller.
 */
package brivavia.util;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

public class ChangeurLibelleCalcFieldListener extends BaseCalcFieldManager  implements CalcFieldsListener,CalcFieldManager  
{
  CalcFieldsListener custumCalcFieldListener ;
  /**
   * When cfm is null, both steps always run; in pooled mode its thread pool runs the caption
   * listeners.
   */
  CalcFieldManager     cfm;
  public void setCustumCalcFieldListener (CalcFieldsListener cc)
  {
    this.custumCalcFieldListener=cc;
  }
  
  public CalcFieldManager getCalcFieldManager ()
  {
    return  cfm;
  }
  
  /**
   * Column names with no registered listener are skipped.
   */
  public void prepareCacheData (List<String> columns)
  {
    for (String s : columns)
    {
      ChangeurLibelleListener cll= getChangeurLibelleListener (s);
      if (cll !=null)
        cll.prepareCacheData ();
    }
  }
  
  
  /**
   * Submits one task per listener to the shared DataSetCache pool and returns without waiting for
   * them; task failures are only printed.
   */
  public void prepareLookup (final DataSet ds) throws Exception
  {
    
    ExecutorService threadPool = DataSetCache.getThreadPool ();
 
    for (final ChangeurLibelleListener cll:listeners)
      
    {
      final ChangeurLibelleListener listener = cll;
      final DataSet dss = ds;
      FutureTask<String> future = new FutureTask<String>(new Callable<String>()
                                                           {
                                                           public String call() 
                                                           {        
                                                             try
                                                             {
                                                               listener.prepareLookup (dss);
                                                             }
                                                             catch (Exception exp){exp.printStackTrace ();}  
                                                             return "";
                                                           }
                                                       });   
      threadPool.execute (future); 
    }
  }
  
  
  
    /**
     * Getter for property cfm.
     * @return Value of property cfm.
     */
    public CalcFieldManager getCfm() {
        return cfm;
    }
    
    /**
     * Setter for property cfm.
     * @param cfm New value of property cfm.
     */
    public void setCfm(CalcFieldManager cfm) {

        this.cfm = cfm;
    }
  public boolean isUseThreadPool ()
  {
    return getUseThreadPool ();
  }
  public void updateCache (List<String> columns)
  {
    for (String s : columns)
    {
      ChangeurLibelleListener cll= getChangeurLibelleListener (s);
      if (cll !=null)
        cll.updateCache ();
    }
  }
  
  /**
   * Unlike setCfm, this also copies the manager's thread-pool flag, so cfm must not be null.
   */
  public  void setCalcFieldManager (CalcFieldManager cfm)
  {
    this.cfm=cfm;
    setUseThreadPool (cfm.getUseThreadPool ());
  }
  public  CalcFieldsListener getCustumCalcFieldListener()
  {
    return custumCalcFieldListener;
  }
  /**
   * Re-registering a column replaces its map entry, but both listeners stay in listeners, so
   * calcFields runs both.
   */
  Hashtable changeurLibelleListeners=new Hashtable();
  Vector <ChangeurLibelleListener> listeners = new Vector <ChangeurLibelleListener>();
  
  public void addChangeurLibelleListener(String listenedcolumn,ChangeurLibelleListener cll)
  {
      changeurLibelleListeners.put (listenedcolumn.toLowerCase(),cll);
      listeners.addElement (cll);
  }
  
  public ChangeurLibelleListener getChangeurLibelleListener(String listenedcolumn)
  {
    return (ChangeurLibelleListener ) changeurLibelleListeners.get (listenedcolumn.toLowerCase());
  }
  
  public int size()
  {
    return listeners.size ();
  }
  
  /**
   * FORCE options win outright. ENABLE runs unless this object says DISABLE, and DISABLE runs only
   * if this object says ENABLE. FREE tests the value-2 bit, so an own option of 3 gives 3 & 2 == 2
   * and the step runs. Any other manager option runs the step.
   */
  private boolean getCalcOption (int cfmoption,int mycalcoption)
  {
    if (cfmoption==FORCE_DISABLE) return false;
    if (cfmoption==FORCE_ENABLE) 
      return true;
    if (cfmoption==ENABLE)
      return (mycalcoption!=DISABLE);
    if (cfmoption==DISABLE)
      return (mycalcoption==ENABLE);
     if (cfmoption==FREE)
      return ((mycalcoption & 2)==2);
    return true;
  }
  
  private boolean useNonThreadedVersion=true;
  
  public  void calcFields(final com.borland.dx.dataset.ReadRow readRow, final com.borland.dx.dataset.DataRow dataRow, final boolean flag)throws DataSetException
  {  
   boolean calcoption = true; //par defaut on rentre on calcul
   // Rows at other indices return before either step runs. If readRow cannot be cast to DataSet,
   // the error is printed and the row is still calculated.
   if (rowToRecalc !=DEFAULT)
   {
   //on ne doit recalculer qu'une seule ligne
   try
   {
     final DataSet dsc = (DataSet) readRow;
     if (dsc.getRow()!=rowToRecalc) return;
   }
   catch(Exception ig)
   {
     ig.printStackTrace ();
   }
  }
   int cfmoption=FREE;
   if (cfm!=null)
    cfmoption = cfm.getCustumCalcOption ();
  else
    calcoption = true;
    if (cfm!=null) //si pas de custumCalcOption on rentre toujours dedans
      calcoption =getCalcOption  (cfmoption,getCustumCalcOption ());
    if (calcoption){ 
    if (custumCalcFieldListener!=null)
      custumCalcFieldListener.calcFields (readRow,dataRow,flag);
    }
    // The flags are reset so that the caption step is decided on its own, using the caption
    // options instead of the custom ones.
    calcoption = true;
    cfmoption=FREE;
    if (cfm!=null)
      cfmoption = cfm.getCaptionCalcOption ();
    else
      calcoption = true; //par defaut on rentre on calcul
      if (cfm!=null) //si pas de custumCalcOption on rentre toujours dedans
        calcoption =getCalcOption (cfmoption,getCaptionCalcOption ());
      if (calcoption)
    {
      if (isUseThreadPool ())
      {
        for (int i=0;i<listeners.size ();i++)
        {
          // setParams increments nbCalc before execute, so no runnable can count down before it
          // has been counted.
          CaptionListenerRunnable clr = new CaptionListenerRunnable (listeners.elementAt(i));
          clr.setParams (readRow,dataRow,flag,true);
          // This pooled path relies on cfm being set and on its pool.
          cfm.getThreadPool ().execute (clr);
        }
      
      // Blocks until the last runnable brings nbCalc to 0 and notifies. The count is checked first,
      // so an early notify or an empty listener list does not block.
      synchronized(syncMon)
      {
      try
      {
      while (nbCalc.get ()>0)
        syncMon.wait();
      }
      catch(InterruptedException e)
      {
        e.printStackTrace ();
      }
      
      }
      }
      else        //on utilise la version non synchronized
        if (useNonThreadedVersion)
        {
          // Listeners run in registration order, and one that throws does not stop the ones after
          // it.
          for (int i=0;i<listeners.size ();i++)
          {
            try
            {
            final ChangeurLibelleListener cll = listeners.elementAt(i);
            
            cll.changed (readRow,dataRow,flag);
            }
            catch (Exception exp)
            {exp.printStackTrace ();}
          }
        }
        else
        {
          // A single background task runs all listeners in order, and calcFields returns before
          // they finish.
          ExecutorService threadPool = DataSetCache.getThreadPool ();
          final ReadRow readRowCopy = readRow;
          final  DataRow dataRowCopy = dataRow;
          final  boolean flagCopy  = flag;
          
          FutureTask<String> future = new FutureTask<String>(new Callable<String>()
                                                               {
                                                               public String call() 
                                                               {        
                                                               for (int i=0;i<listeners.size ();i++)
                                                               {
                                                                 try
                                                                 {
                                                                 							  				 ChangeurLibelleListener cll = listeners.elementAt(i);
                                                                   
                                                                   cll.changed (readRowCopy,dataRowCopy,flagCopy);
                                                                 }
                                                                 catch (Exception exp)
                                                                 {exp.printStackTrace ();}
                                                               }
                                                               return "";
                                                               }
                                                           });   
          
          
          
          threadPool.execute (future); 
        }
      
      
      
    } 
  }
  /**
   * Counts pooled caption runs still in flight for the current row; syncMon is the monitor the
   * caller waits on until it reaches 0.
   */
  AtomicInteger nbCalc = new AtomicInteger (0);
  Object syncMon = new Object();
  
  /**
   * Runs one caption listener on the pool for one row and takes part in the nbCalc countdown.
   */
  class CaptionListenerRunnable implements Runnable
  {
    ChangeurLibelleListener cll;
    ReadRow readRow;
    DataRow dataRow;
    boolean flag;
    CaptionListenerRunnable(ChangeurLibelleListener clli)
          {
      cll = clli;
          }
  void prepareRun()
  {
    nbCalc.addAndGet (1);
  }
  
  void setParams (ReadRow readRowParam,DataRow dataRowParam,boolean flagParam,boolean prepareRun)
  {
    readRow = readRowParam;
    dataRow = dataRowParam;
    flag = flagParam;
    if (prepareRun) prepareRun();
  }
  
        public void run()
   {
          int res;
          try
          {
          	 try
          	 {
          		 cll.changed (readRow,dataRow,flag);
          	 }
          	 catch(Exception ig) { ig.printStackTrace ();}
          }
          finally
          {
             
              // The decrement is in finally, so even a listener that throws still counts down;
              // whichever runnable brings the count to 0 wakes the waiting caller.
              res = nbCalc.addAndGet (-1);
              if (res==0)
              {
              synchronized(syncMon)
              {
              syncMon.notify ();
              }   
              }
          }
    }
  }
  
  private int rowToRecalc = DEFAULT;
  private static final int DEFAULT = -3;
  /**
   * Returns the previous value so the caller can restore it; DEFAULT turns the single-row filter
   * off. Each call also prints the current stack trace.
   */
  public int setRowToRecalc (int row) 
  {
    int oldRow = rowToRecalc;
    this.rowToRecalc =row;
    Thread.dumpStack ();
    return oldRow;
  }
  
}
