/*
 * Answers a process's info call by showing an HTML insert view for the request's category. It
 * first asks the servlet listener registered under 8 for an insert afficheur and forwards to it;
 * otherwise it takes the afficheur stored in the session, or builds a view afficheur, and renders
 * it with the listened dataset or the category's dataset from the find module. Every path,
 * failures included, returns 1.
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

public class  HtmlAddProcessListener  extends ProcessListenerAdapter
{
  ServletAdapter  sa;
  LocalFindModule fm;
  public HtmlAddProcessListener( LocalFindModule fm)
  {
      this.fm = fm;
  }
  public int info( String title, String message  , int buttonSet, long delai)
  {
      try
      {
           Traitement t =getListenedProcess();
           // The find module from the constructor wins; only when it is null is one taken from a
           // FindModuleAware process.
           if(fm == null && t instanceof FindModuleAware)
                  fm = (LocalFindModule)((FindModuleAware)t).getFindModule();
           String cat = ServletAdapter.getRequestCategory(request); 
           MainServlet ms = MainServletProvider.getMainServlet();
            ServletAdapter sa = ( ServletAdapter)ms.getServletListener("8",request);
            ServletListener sel = sa.getHtmlInsertAfficheur(cat);
            // The flag is stored in the session before either branch, so both the forwarded view
            // and the fallback view run with it set.
            request.getSession().setAttribute(brivavia.web.RequestParameters.IGNORE_SUB_ACTION, "1");
            System.out.println("commandsel afficheur " + sel);
            if(sel != null)
            {
                sel.doGet(servlet, request, response);
                return 1;
            }
                // The session key is view&+viewlistener followed by the category, e.g. category
                // client gives view&+viewlistenerclient.
                HtmlAddAfficheur f =(HtmlAddAfficheur)request.getSession().getAttribute("view&+viewlistener" + cat);
                   DataSet ds = getDataSet();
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
                // Without a find module nothing can be loaded or built, so no view is rendered.
                if(fm == null)
                    return  1;
                if(f ==  null)
                {
                    if(sa == null)
                        sa =  new ServletAdapter( fm);
                    try
                    {
                        f = sa.getHtmlViewAfficheur( cat);    
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();;
                    }
                }
                   
                    // Rendering happens only for a Categorisable dataset; any other dataset, or
                    // none, leaves the call returning 1 without output.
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
