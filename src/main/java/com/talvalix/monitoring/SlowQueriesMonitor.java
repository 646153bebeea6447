/*
 * Keeps an insertion-ordered registry of running requests or threads, keyed by id, each with a
 * start time, and reports those running at least the audit time. A static default instance is
 * shared. setDefaultMonitor(Database, boolean) replaces it, starts a SlowQueryMonitorThread that
 * polls getSlowQueries, and registers the calling thread. Put, remove and the slow scan lock a
 * private object, while getRequest reads without that lock. The timeout limit, maximum duration
 * and hanging patterns feed the thread's decision to interrupt or stop a thread.
 */
package com.talvalix.monitoring;

import com.borland.dx.sql.dataset.Database;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SlowQueriesMonitor {

	  /**
	   * Set by the first setDefaultMonitor(Database, ...) call; later calls without force return
	   * early.
	   */
	  private static Database sdb;
	  
	  public static void addCachePoolThread(Thread t) {
	    poolThreads.add(t.hashCode()+"");		
		}
	  static private Set<String> poolThreads=new HashSet<String>();

	  public static SlowQueriesMonitor getDefaultMonitor() {
		return defaultMonitor;
	}

	public static void setDefaultMonitor(Database db,boolean force) {
		if(sdb!=null && !force)
			return;
		sdb=db;
		final SlowQueriesMonitor queryMonitor=new SlowQueriesMonitor();
		// Audit time and timeout are both 180000 ms (3 min). The thread therefore polls every 3
		// minutes and can act on entries older than 3 minutes.
		queryMonitor.setAuditTime(180000);
		queryMonitor.setTimeoutLimit(3 * 60 * 1000);
		setDefaultMonitor(queryMonitor);

		// 100 × 1024 × 1024 = 104857600 bytes; past this size the thread restarts its trace file.
		int sqmMaxSize=100*1024*1024;
		// No Database is passed, so the process-list printer receives null.
		SlowQueryMonitorThread monitorThread=new SlowQueryMonitorThread(queryMonitor,null,new DefaultDatabaseProcessListPrinter());
		monitorThread.setMaxSize(sqmMaxSize);
		monitorThread.start();
		// the calling thread is registered with the new monitor
		RequestObject ro=new RequestObject(Thread.currentThread().getId()+"","","",Thread.currentThread().hashCode());
		ro.setStartTime(System.currentTimeMillis());
		queryMonitor.putRequest(Thread.currentThread().getId()+"", ro);
	}

	public static void setDefaultMonitor(SlowQueriesMonitor sqm) {
		SlowQueriesMonitor.defaultMonitor=sqm;
	}


	// canceler est un objet qui est à détruire par le thread de surveillance
	public void setCanceler(String idThread,Cancelable canceler) {
		// Unknown ids are ignored, so a canceler must be set after its request has been
		// registered.
		RequestObject ro=getRequest (idThread);
		if(ro!=null){
			ro.setCancellable(canceler);
		}
	}

	public static void addThreadToMonitor(Thread t) {
		// The key is t's id and currentThreadId is t's hashCode, so t is matched during enumeration.
		RequestObject ro=new RequestObject(t.getId()+"","","",t.hashCode());
		ro.setStartTime(System.currentTimeMillis());
		defaultMonitor.putRequest(t.getId()+"",ro);
	}
	
	// this method has to be called once the thread is finished to avoid accounting for it anymore
	public static void removeThreadToMonitor(Thread t) {
		defaultMonitor.removeRequest(t.getId()+"");
	}
	
    /**
     * Defaults are a 10 s audit and a 1 h timeout; setDefaultMonitor(Database, ...) sets both to 3
     * minutes.
     */
    private long auditTime=10000;
    private long timeOutLimit=3600*1000;
    public static SlowQueriesMonitor defaultMonitor=new SlowQueriesMonitor();

  
    public SlowQueriesMonitor(long auditTime)
    {
        this.auditTime=auditTime;
    }
    
  
	public SlowQueriesMonitor() {
	}
    
    // this method should be prepared to get null values when it is called
    public List <RequestObject> getSlowQueries()
    {
    	synchronized (currentRequestsMonitor) {
            List<RequestObject> slowQueries=new ArrayList<RequestObject>();
            if(currentRequests.isEmpty())
                return slowQueries;
            try
            {
                Set <Map.Entry<String,RequestObject>> requetes= currentRequests.entrySet();		
                long maintenant = System.currentTimeMillis();	
                long temps_mis=0;
                long temps_limite = this.auditTime;

                // Entries are visited in insertion order, where start times normally increase.
                for (Map.Entry<String,RequestObject> e : requetes) {
                    temps_mis = maintenant - e.getValue().getStartTime();
                    if(temps_mis >= temps_limite) {
                        //je range la requete dans la liste des requetes trop lentes au cas ou ce n'etait pas deja fait :
                        slowQueries.add(e.getValue());
                    }else{
                        // The first entry younger than auditTime ends the scan. Example: with
                        // audit 180000, entries started 200 s and 100 s ago give only the first
                        // one.
                        break;
                    }
                }

            }catch(Exception e)
            {

            }
            return slowQueries;
    	}	
    }

    /**
     * 25 × 60 × 1000 = 1500000 ms; past this, any request over the timeout limit counts as hung.
     */
    private int maximumRequestDuration =25*60*1000;
    public void setMaximumRequestDuration(int requestmaxlimit)
    {
		this.maximumRequestDuration =requestmaxlimit;
	
    }
    public int getMaximumRequestDuration( )
    {
		return maximumRequestDuration ;
	
    }
    /**
     * Lock guarding currentRequests for put, remove and the slow scan.
     */
    private Object currentRequestsMonitor=new Object(); 

    public void putRequest(String requestId,RequestObject ro) {
    	synchronized (currentRequestsMonitor) {
            try
            {
    		// Re-putting an existing id replaces its object but keeps its original position in the
    		// LinkedHashMap order.
    		currentRequests.put(requestId, ro);
            } catch(Exception e)
            {
            	
            }
		}
    }
    /**
     * Reads without taking currentRequestsMonitor.
     */
    public RequestObject getRequest(String requestId) {
    	return currentRequests.get(requestId);
    }
    public void removeRequest(String idQuery) {
    	synchronized (currentRequestsMonitor) {
           try {
    		// cancelValues nulls the removed object's fields, so a caller still holding it sees a
    		// null thread.
    		RequestObject ro=currentRequests.remove(idQuery);
                if(ro!=null)
                    ro.cancelValues();
            } catch(Exception e)
            {
            	
            }

		}
    } 
    LinkedHashMap <String,RequestObject> currentRequests= new LinkedHashMap <String,RequestObject>(); 
		
    /**
     * Null until setHangingPatterns gets non-blank text; each inner list holds lowercase terms
     * that must all appear in a trace.
     */
    private Set<List<String>> hangingPatterns;

    public void setAuditTime(long auditTime) {
        this.auditTime = auditTime;
    }

    public long getAuditTime()
    {
        return auditTime;
    }

	public long getTimeoutLimit() {
		return timeOutLimit;
	}

	public Set<List<String>> getHangingPatterns() {
		return hangingPatterns;
	}

	public void setTimeoutLimit(long l) {
		timeOutLimit=l;
		
	}

	public void setHangingPatterns(String sat) {
		// Blank input returns early and keeps any earlier patterns.
		if(sat==null || sat.trim().length()==0)
			   return;
		    hangingPatterns=new HashSet <List<String>>();
		    // Example: "Socket.read, wait;lock" gives [[socket.read, wait], [lock]]. An entry made
		    // only of commas gives an empty list, which matches every trace.
		    String[] pats=sat.split(";");
		   for(String s:pats){ 
			  String[] tab=s.split(",");    
			  List<String> ls=new ArrayList<String>();
			   for(String r:tab)
				   if(r!=null && r.trim().length()!=0)
				   ls.add(r.trim().toLowerCase());
			   hangingPatterns.add(ls);
		   }
		
	}
}
