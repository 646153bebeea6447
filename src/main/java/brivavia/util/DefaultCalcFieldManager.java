/*
 * Keeps one CalcFieldManager per find-module session in a static map keyed by the session id, or
 * "1" when there is none. getInstance builds the manager on first request from the class named by
 * the mdal.calcfieldmanager parameter. It falls back to DefaultCalcFieldManager when that
 * parameter is absent or instantiation fails, and afterwards returns the cached instance.
 * initCalcManager reads three optional numeric parameters and applies them to that session's
 * manager.
 */
package brivavia.util;

import java.util.Hashtable;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.util.concurrent.DefaultThreadPool;

public class DefaultCalcFieldManager extends BaseCalcFieldManager
{
   

   public static void setCaptionCalcOption(LocalFindModule fm,int calcoption)
   {
      getInstance(fm).setCaptionCalcOption(calcoption);   
   }
   
   /**
    * Shared by all find modules; both getInstance methods are synchronized around the lookup and
    * insert.
    */
   static Hashtable<String,CalcFieldManager> managers;
   static 
   {
       managers=new Hashtable<String,CalcFieldManager>();
   }
    
    private static String getId(LocalFindModule lfm)
    {
        // Every module without a session id shares the key "1" and so shares one manager.
        return (lfm.getSessionId()==null?"1":lfm.getSessionId());
    }
    
    
   void initCalcManager(LocalFindModule lfm)
   {
       // Prints the current call stack to standard error on each call.
       Thread.dumpStack();
       String lop=lfm.getAppliParameters().getParameter("mdal.calcmanager.captionoption");
        // Each parameter is parsed on its own; a non-numeric value is caught and ignored, leaving
        // that option unchanged. For nbthreads, "4" turns the thread pool on with 4 threads, and
        // "1" turns it off.
        if(!lfm.estVide(lop))
        {
            try
            {
                getInstance(lfm).setCaptionCalcOption(Integer.parseInt(lop.trim()));
                Logger.global.info("fieldmanagercaptionoption "+lop);
            } catch (Exception e){}
        }
        lop=lfm.getAppliParameters().getParameter("mdal.calcmanager.custumoption");
        if(!lfm.estVide(lop))
        {
            try
            {
                getInstance(lfm).setCustumCalcOption(Integer.parseInt(lop.trim()));  
            } catch (Exception e){}
        }
      lop=lfm.getAppliParameters().getParameter("mdal.calcmanager.nbthreads");
        if(!lfm.estVide(lop))
        {
            try
            {
                int maxt=Integer.parseInt(lop.trim());
                getInstance(lfm).setUseThreadPool(maxt>1);
                DefaultThreadPool.setMaxThreads(maxt);
              
            } catch (Exception e){}
        }
          
   }
    
   public static synchronized CalcFieldManager getInstance( LocalFindModule lfm)
   {
       CalcFieldManager cfm=managers.get(getId(lfm));
       if(cfm==null)
       {
           String cfmc=lfm.getAppliParameters().getParameter("mdal.calcfieldmanager");
           try
           {
               cfm=cfmc!=null?(CalcFieldManager)Class.forName(cfmc).newInstance():new DefaultCalcFieldManager();
           } catch (InstantiationException e)
           {
               e.printStackTrace();
           } catch (IllegalAccessException e)
           {
               e.printStackTrace();
           } catch (ClassNotFoundException e)
           {
                e.printStackTrace();
           }
           // Reached when a reflective creation failed, so a manager always exists for the
           // session.
           if(cfm==null)
               cfm=new DefaultCalcFieldManager();
           // Cached so that later calls for the same session return this same instance.
           managers.put(getId(lfm),cfm);
       }
       
       
       return cfm;
   }
   
   public static synchronized CalcFieldManager getInstance( LocalFindModule lfm,boolean newManager)
   {
       CalcFieldManager cfm=managers.get(getId(lfm));
       if(cfm==null)
       {
           String cfmc=lfm.getAppliParameters().getParameter("mdal.calcfieldmanager");

           try
           {
               cfm=cfmc!=null?(CalcFieldManager)Class.forName(cfmc).newInstance():new DefaultCalcFieldManager();
           } catch (InstantiationException e)
           {
               e.printStackTrace();
           } catch (IllegalAccessException e)
           {
               e.printStackTrace();
           } catch (ClassNotFoundException e)
           {
                e.printStackTrace();
           }
           if(cfm==null)
               cfm=new DefaultCalcFieldManager();
           managers.put(getId(lfm),cfm);
       }
      
       
       return cfm;
   }
 
   
   
    
}
