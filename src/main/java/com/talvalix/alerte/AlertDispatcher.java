/*
 * Routes one alert through processors chosen from the parameter map. It first tries a processor
 * for the resolved event type and falls back to the base class when there is none. It then tries
 * one keyed by variable name, and finally every processor listed for the alert's class name. A
 * variable processor's result replaces the type step's result, and the alert is saved at most
 * once.
 */
package com.talvalix.alerte;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;

public class AlertDispatcher extends BaseAlertProcessor {
public String alert(Ialert alertItem,Map params) throws Exception {
     LocalFindModule lfm= (LocalFindModule)params.get("fm");
     if (lfm==null) lfm=(LocalFindModule)FindModuleProvider.getFindModule();
  	 SimpleDataSet eds=(SimpleDataSet)lfm.getDataSet(CODE_CATEGORIE_EVENEMENT);
     if (!eds.isOpen()) eds.open();
     eds.setBatchMode(true);
     String resval=null;
     int ctypevent=0;

     // A missing or unparsable "et" entry leaves ctypevent at 0, which later sends the lookup to
     // the alert code.
     try { ctypevent=Integer.parseInt(params.get("et").toString().trim());}catch (Exception ignored){}
     try { if (ctypevent!=0) ctypevent=getCompleteKey(ctypevent,lfm); } catch (Exception ignored){}
     Logger.global.info("ctype event utilise " + ctypevent) ;
     String alertCode=(String)params.get("al");
     try {
     if (alertCode!=null) alertCode=alertCode.trim();
     // Errors here leave the type at 0.
     if (ctypevent==0) ctypevent=getEventType(alertCode,lfm);
     } catch (Exception ignored){}
     String varcod=(String)params.get("var");
     try {
     if (varcod!=null) varcod=varcod.trim();
     } catch (Exception ignored){}
     boolean tostore=false;
     String savek=(String)params.get("st");
     // Any present value other than "0" enables saving.
     if ((savek!=null) && (!savek.equals("0")))
           tostore=true;
     IAlertProcessor typeprocessor=getProcessor(ctypevent,alertItem,params,lfm);
     if (typeprocessor!=null) { 
       Logger.global.info("ctype processeur utilise " + ctypevent) ;
	   System.out.println("ctype processeur utilise " + ctypevent) ;
	   resval=typeprocessor.alert(alertItem,params);
       // The processor that handled the alert saves it, and clearing the flag stops later steps
       // from saving it again.
       if (tostore)
        {
     	typeprocessor.saveAlert(alertItem,params);
     	tostore=false;
        }
     }
     else { 
        Logger.global.info("ajout evenement " + ctypevent) ;
	    System.out.println("ajout evenement " + ctypevent) ;
        // With type 0 and no processor, resval stays null unless a variable processor runs.
        if (ctypevent!=0) resval=super.alert(alertItem,params);
     }
     IAlertProcessor varprocessor=null;
     if (varcod !=null) {
      varprocessor=getProcessorByVarName(varcod,alertItem,params,lfm);
      if (varprocessor!=null)
        {
    	resval=varprocessor.alert(alertItem,params);
        if (tostore)
         {
    	varprocessor.saveAlert(alertItem,params);
    	tostore=false;
         }	
        }
   
     }
     // Reached only when no processor saved the alert, so the dispatcher's own saveAlert stores
     // it.
     if (tostore)
     {
       	saveAlert(alertItem,params);
       	tostore=false;
     }
     String alertClassType=null;
     // The alert's runtime class takes priority; "cn" is read only for a null alert.
     if (alertItem!=null) {
     	alertClassType=alertItem.getClass().getName(); 
     } 
     else {
         alertClassType=(String)params.get("cn");
    }	
     if (alertClassType != null) {
      List<IAlertProcessor> processeurs =getProcessorsByClassName(alertClassType,alertItem,params,lfm);
         if (processeurs != null)  {
         for (IAlertProcessor p:processeurs) {
        	// These results are discarded, so they never change the return value.
        	p.alert(alertItem,params);
        }
         }	
     }
     return resval;
}
}
