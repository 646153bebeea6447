/*
 * Background loop that, at every audit interval, asks a SlowQueriesMonitor for requests running
 * too long. It logs each one with its stack trace to a file and interrupts or stops threads judged
 * hung. Requests that carry a Thread are handled directly. Otherwise the live threads are
 * enumerated and matched by hashCode against each request's currentThreadId. isHangTrace combines
 * the timeout limit, the canceler limits, the maximum duration and the hanging patterns. println
 * rotates the file past the size limit and shortens repeated long traces to their digest.
 */
package com.talvalix.monitoring;

import InterGest.util.Crypteur;

import com.borland.dx.sql.dataset.Database;
import com.talvalix.util.MdalUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.FindModuleProvider;

/**
 * Thread de lancement du monitoring avec arret de requetes
 */
public class SlowQueryMonitorThread extends Thread {
	Thread sqThread;
	SlowQueriesMonitor sqm;
	/**
	 * Digests of long traces already written to the current file; emptied on rotation.
	 */
	Set <String> slowSignatures=new HashSet <String>();

	public SlowQueryMonitorThread(SlowQueriesMonitor queryMonitor, Database db,DatabaseProcessListPrinter dbProcessPrinter) {
		sqm=queryMonitor;
		this.db=db;
		this.dbProcessPrinter=dbProcessPrinter;
	}

    
    private List <RequestObject> l;
	/**
	 * Writes one comma-separated line: id, action, subaction, duration, date, remote host, user,
	 * category, free memory, suite. A null request gives category "0" and an empty host and user.
	 * The lock on logtime serializes use of the shared StringBuffer.
	 */
	private void traceAction(HttpServlet servlet, HttpServletRequest request,HttpServletResponse response,String id,String action,String subaction,long duration, Object suite,PrintWriter logtime) {
		try {
			synchronized (logtime) {
                if(runt==null)
                    runt=Runtime.getRuntime();

                String codeCategorie = request==null ? "0":request.getParameter("cat");
                Object uss = request==null ? null:request.getSession().getAttribute("ss.usercode");
                String user = "";
                if(uss!=null)user=uss.toString();
                bf.setLength(0);
                bf.append(id).append(",").append(action).append(",").append(subaction==null ? "":subaction).append(",").append(duration).append(",").append(new Date()).append(",").append(request==null ? "" :request.getRemoteHost()).append(",");
                // user is never null here, so a missing user prints as empty, not 0.
                bf.append(user!=null ? user : 0).append(",").append(codeCategorie==null ? 0 : codeCategorie).append(",").append(runt.freeMemory());
                bf.append(",").append(suite==null ? "" :suite.toString());
                logtime.println(bf.toString());
                logtime.flush();
			}
		}catch (Exception pb) {
			pb.printStackTrace();
		}
	}
	StringBuffer bf=new StringBuffer();
	Runtime runt;
	/**
	 * Base file name; in web mode run() appends a timestamp and ".txt".
	 */
	String  slowQueryMonitorFileName="slowqueriesstack.txt";

    public void setSlowQueryMonitorFileName(String sqmfilename)
    {
        slowQueryMonitorFileName=sqmfilename;
    }
	File file;
    Database db;
    DatabaseProcessListPrinter dbProcessPrinter;
    private Thread[] th;
    private int nbt;
    Logger logger;
    private Properties properties;
    PrintWriter pw;
    public void println(PrintWriter pw,String trace)
    {
    	try{
    		// Rotation: once the file exceeds sqmMaxSize it is deleted and restarted, and the new
    		// writer replaces the monitor's current one.
    		if(file!=null && file.length()>sqmMaxSize){
    			pw.close();
    			slowSignatures=new HashSet <String>();
    			file.delete();
    	    	// Rotation reopens the base name without the web-mode timestamp suffix.
    	    	String fnam=slowQueryMonitorFileName ;
    			pw=new  PrintWriter(new FileOutputStream(fnam));
    			// run() passes this.pw on every call, so updating the field sends later passes to
    			// the new file.
    			this.pw=pw;
    			file=new File(fnam);
    		}
    	}catch(Exception ig){
    		ig.printStackTrace();
    	}
		try{
    		// long traces already written are replaced by their digest
    		if(trace.length()>40){
    			String sign=Crypteur.digest(trace);
    			if( slowSignatures.contains(sign)){
    				trace=sign;
    			} else {
    				slowSignatures.add(sign);
    				pw.println(sign);    				
    			}
    		}
            pw.println(trace);
            pw.flush();    	
    	}catch(Exception ig){
    		ig.printStackTrace();
    	}
    }

	@Override
	public void run() {
        pw=null;
		try {
	                  if(sqm==null)
                            return;

	    	Thread.dumpStack();
	    	String fnam=slowQueryMonitorFileName ;
	    	if(FindModuleProvider.isWebMode())
	    		fnam+=System.currentTimeMillis()+".txt";
			 pw=new  PrintWriter(new FileOutputStream(fnam));
			 file=new File(fnam);
			// True only if interrupt() came before the loop, in which case the loop never runs.
			if (isInterrupted()) {
				println(pw,"interrupted slowauditing session "+new Date());
			}			
			while (!isInterrupted()) {
            try
            {
                // activeCount is an estimate and also sizes the enumeration array, so threads
                // started in between may be left out.
                int count = Thread.activeCount();
                println(pw,"new slowauditing session "+new Date()+" active threads "+ count);
                long maintenant = System.currentTimeMillis();
                l = sqm.getSlowQueries();
                // An empty result prints nothing beyond the session line.
                if(!(l == null || l.isEmpty())){
                     if(dbProcessPrinter!=null)
                         dbProcessPrinter.printDatabaseProcessList(db, pw);
                     
                    // Only the first entry picks the branch; entries registered with a thread go
                    // here, and thread-id-only entries go to enumeration.
                    if(l.get(0).thread!=null){
                        for(RequestObject ro:l){
                            long duration = maintenant - ro.getStartTime();
                            traceAction(ro.leservlet,ro.requete,ro.reponse,ro.idSession,ro.IdAction,ro.Idsubaction,duration, "", pw);
                            String trace=MdalUtils.getThreadTrace(ro.thread);
                            // A hung thread is interrupted first and may be stopped on a later
                            // pass.
                            if(isHangTrace(trace,duration,ro))
                            	stopAndRemoveThread(ro);
                            // ro.thread is cleared by cancelValues once the request is removed;
                            // the trace line is then skipped.
                            if(ro.thread!=null)
                                println(pw,trace);
                           
                        }
                    } else{
                        Thread[] th = new Thread[count];
                        int nbt = Thread.enumerate(th);
                        Map <String,RequestObject> ssq=new HashMap <String,RequestObject>();
                        for(RequestObject ro:l){
                            // Keys are thread hashCodes as strings, the value addThreadToMonitor
                            // stores in currentThreadId.
                            ssq.put(ro.currentThreadId+"", ro);
                        }
                        println(pw,"use active threads "+ count+" "+ssq.size());
                        for (int i = 0; i < nbt; i++) {
                            String thid = th[i].hashCode() + "";
                            RequestObject ra = ssq.get(thid);
                            if(ra == null)
                                continue;
                            Thread thread=th[i];
                            Thread.dumpStack();
                            long duration = maintenant - ra.getStartTime();
                            traceAction(ra.leservlet,ra.requete,ra.reponse,ra.idSession,ra.IdAction,ra.Idsubaction,duration, "", pw);
                            String trace=MdalUtils.getThreadTrace(th[i]);
                            if(isHangTrace(trace,duration,ra))
                            	stopAndRemoveThread(th[i],thid,ra);
                            Logger.global.info(trace);
                            println(pw,trace);
                        }
                    }

                }
              // Any other exception in a pass is ignored so monitoring continues; the sleep interval is
              // the audit time.
              Thread.sleep(sqm.getAuditTime());
            }catch (InterruptedException ie){
                // Restores the interrupt flag, which the sleep cleared, so the while condition
                // ends the loop.
                interrupt();
            }catch (Exception v){
            }

			}
		}catch (Exception ex) {
			Logger.getLogger(SlowQueryMonitorThread.class.getName()).log(Level.SEVERE, null, ex);
		}finally{
			// pw is the field, so after a rotation the file that gets closed is the current one.
			if(pw!=null){
				println(pw,"end of slowauditing session "+new Date());
				pw.close();
			}
		}
	}

	public void setProperties(Properties monProperties) {
		this.properties=monProperties;		
	}
	/**
	 * Nothing is hung until the duration exceeds the timeout limit. Then the checks run in order:
	 * a "<canceler class>:maxtime" property, the canceler's own maximum, the monitor's maximum
	 * duration, and finally the patterns, where a pattern matches when every term appears in the
	 * lowercased trace. Example: with timeout 180000, maximum 1500000, duration 200000, no
	 * canceler and pattern [socketread], the request is hung only if the trace contains
	 * "socketread".
	 */
	private boolean isHangTrace(String trace, long duration, RequestObject ro) {
		if(duration<=sqm.getTimeoutLimit())
			return false;
		if(ro.getCanceler()!=null){
			if(properties!=null && properties.get(ro.getCanceler().getClass().getName()+":maxtime")!=null)
				try {
					// A non-numeric maxtime prints its error and falls through to the remaining
					// checks.
					int maxt=Integer.parseInt((String)properties.get(ro.getCanceler().getClass().getName()+":maxtime"));
					if(duration>maxt)
						return true;
				} catch (Exception eff) {
					eff.printStackTrace();
				}
			if(duration>ro.getCanceler().getMaximumProcessingTimeAllowed())
				return true;
		}
		if(duration>sqm.getMaximumRequestDuration())
			return true;

		trace=trace.toLowerCase();
		Set<List<String>> patterns= sqm.getHangingPatterns();
		if(patterns==null) return false;
		for(List<String>l :patterns) {
			boolean pris=true;
			for(String s:l){
				if(!trace.contains(s)){
					pris=false;				
					break;
				}				
			}
			if(pris) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Escalates in two steps. The first call interrupts the thread and asks the canceler to
	 * cancel. A later call that finds the thread still interrupted calls Thread.stop and removes
	 * the entry keyed by thid. If the thread clears its interrupt flag, it is only interrupted
	 * again.
	 */
	private void stopAndRemoveThread(Thread th, String thid, RequestObject ro) {
            try {
                if(th.isInterrupted()) {
                    System.out.println("stopped "+thid);
                    th.stop();
                    sqm.removeRequest(thid);	
                } else {
                    System.out.println("Interrupted "+thid);
                    th.interrupt();
                    if(ro.getCanceler()!=null)
                        ro.getCanceler().cancel();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
	}
	

	/**
	 * Needs ro.thread non-null; the id is taken from its hashCode.
	 */
	private void stopAndRemoveThread(RequestObject ro) {
		Thread th=ro.thread;
		stopAndRemoveThread(th, th.hashCode()+"", ro);
	}
	/**
	 * Default is 1024³ = 1073741824 bytes; setDefaultMonitor lowers it to 100 MiB.
	 */
	private int sqmMaxSize=1024*1024*1024;
	public void setMaxSize(int sqmMaxSize) {
		this.sqmMaxSize=sqmMaxSize;
		
	}
}
