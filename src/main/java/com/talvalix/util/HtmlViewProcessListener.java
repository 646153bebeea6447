/*
 * Answers a process's info call by showing an HTML view for the request's category, the view
 * counterpart of HtmlAddProcessListener. It forwards to the view afficheur of the servlet listener
 * registered under 64 when there is one; otherwise it renders a session-stored or newly built
 * afficheur over the listened or category dataset. Every path returns 1.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;

import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.util.Traitement;
import brivavia.web.HtmlAddAfficheur;
import brivavia.web.MainServlet;
import brivavia.web.MainServletProvider;
import brivavia.web.ServletAdapter;
import brivavia.web.ServletListener;

public class  HtmlViewProcessListener  extends ProcessListenerAdapter
{
  /**
   * Built on first need and kept across calls, unlike the ServletAdapter fetched from the main
   * servlet inside info.
   */
  ServletAdapter sa;
  /**
   * Filled from a FindModuleAware process when the constructor received null.
   */
  protected brivavia.search.LocalFindModule fm;
  public HtmlViewProcessListener( LocalFindModule fm)
  {
      this.fm = fm;
  }
  public int info( String title, String message  , int buttonSet, long delai)
  {
      try
      {
           // The listened dataset is read first; a null one is replaced by fm.getDataSet(cat)
           // further down.
           DataSet ds = getDataSet();
           Traitement t =getListenedProcess();
           if(fm == null && t instanceof FindModuleAware)
                  fm = (LocalFindModule)((FindModuleAware)t).getFindModule();
           String cat = ServletAdapter.getRequestCategory(request); 
           MainServlet ms = MainServletProvider.getMainServlet();
            ServletAdapter sa = ( ServletAdapter)ms.getServletListener("64",request);
            ServletListener sel =   sa.getHtmlViewAfficheur(cat);
             System.out.println("commandsel afficheur " + sel);
            if(sel != null)
            {
                sel.doGet(servlet, request, response);
                return 1;
            }
            // No IGNORE_SUB_ACTION flag is set here, unlike the insert listener.
            HtmlAddAfficheur f =(HtmlAddAfficheur)request.getSession().getAttribute("view&+viewlistener" + cat);
             Logger.global.info( "afficheur trouve " + f);
                if(ds == null && fm != null)
                try
                {
                    ds= fm.getDataSet( cat);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                if(fm == null)
                    return  1;
                // A session afficheur takes precedence; a new one is built only when none is
                // stored, and build failures are only printed.
                if(f ==  null)
                {
                    if(this.sa == null)
                        this.sa =  new ServletAdapter( fm);
                    try
                    {
                        f = this.sa.getHtmlViewAfficheur( cat);    
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();;

                    }
                }
                if(ds != null && ds instanceof brivavia.search.Categorisable)
                    {
                        try
                        {
                           f.setDataSet( ds);
                           f.doGet( servlet, request,response);
                        }
                        catch(Exception ex)
                        {
                            ex.printStackTrace();

                        }
                    }
              return 1;
      }
      catch(Exception ex)
      {
          ex.printStackTrace();
          return 1;
      }
  }

}
