/*
 * Holds what the slow-query monitor tracks for one request: servlet objects, session and action
 * ids, the running thread or a thread hash, a start time and an optional Cancelable.
 */
package com.talvalix.monitoring;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RequestObject {
	HttpServlet leservlet;
	HttpServletRequest requete;
	HttpServletResponse reponse;
	String idSession; 
	String IdAction;
	String Idsubaction;
	Thread thread; 
	int currentThreadId;
	
	public void setThread(Thread th){
		thread=th;
	}
	public RequestObject(HttpServlet servlet, HttpServletRequest request,HttpServletResponse response,String id,String action,String subaction,Thread currentThread){
		leservlet=servlet;		requete=request;			reponse=response;		idSession=id;IdAction=action;	Idsubaction=subaction;thread=currentThread;		
	}
	
	/**
	 * Leaves the servlet fields and the thread null, so the monitor thread finds the thread by
	 * matching idThread during enumeration.
	 */
	public RequestObject(String sessionId, String action, String subaction,int idThread){
		idSession=sessionId;IdAction=action;	Idsubaction=subaction;
                currentThreadId=idThread;
	}	
	
	public void setStartTime(long currentTimeMillis) {
		startTime=currentTimeMillis;		
	}
	/**
	 * Ignores its argument and returns the stored start time, the same as getStartTime().
	 */
	public long getStartTime(long currentTimeMillis) {
		return startTime;		
	}
	private long startTime=0;
        
	long getStartTime() {
		return startTime;	
	}


        
 /**
  * Clears the references after removal; startTime and canceler keep their values.
  */
 public void cancelValues(){
     leservlet=null;requete=null;reponse=null;idSession=null;IdAction=null;Idsubaction=null;thread=null;currentThreadId=0;
 }   
        
	Cancelable canceler;
	void setCancellable(Cancelable canceler) {
		this.canceler=canceler;		
	}
	public Cancelable getCanceler() {
		return canceler;		
	}
}
