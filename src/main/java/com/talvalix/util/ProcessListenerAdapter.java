/*
 * Default listener that sends every message to the global java.util.logging logger instead of
 * asking a user, and answers 1 to every warning, info and dialog. The shorter overloads forward to
 * the full ones with delai -1, and info without a button set passes 1. The servlet, request,
 * response and dataset are only stored, in protected fields, for subclasses and callers to read
 * back.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.util.Traitement;

public class ProcessListenerAdapter implements RequestableProcessListener{
    Traitement listenedProcess;
    protected HttpServlet servlet;
    protected HttpServletRequest request;
    protected HttpServletResponse response;
    protected DataSet dataSet;

    @Override
    public int warning(String title,String msg,int buttonSet,long delai){
        // Only the message is logged; the title is dropped.
        Logger.getGlobal().info(msg);
        return 1;
    }

    @Override
    public void error(String titre,Exception exp,long delai){
        // Logged at SEVERE with the title as the message and the exception attached, so the stack
        // trace reaches the log.
        Logger.getGlobal().log(Level.SEVERE,titre,exp);
    }

    @Override
    public int info(String title,String message,int buttonSet,long delai){
        // Title and message are joined with a dash, so "Save" and "done" log as "Save-done".
        Logger.getGlobal().info(title+"-"+message);
        return 1;
    }

    @Override
    public void setListenedProcess(Traitement listenedProcess) {
        this.listenedProcess =listenedProcess;
    }

    @Override
    public int warning(String title,String msg,int buttonSet) {
		 return warning(title,msg,buttonSet,-1);
	}

    @Override
    public void error(String titre,Exception exp) {
        error(titre,exp,-1);
   }

    @Override
    public int info(String title,String message) {
        return info(title,message,1);
    }

    @Override
    public int info(String title, String message,int buttonSet) {
        return info(title,message,buttonSet,-1);
    }

    @Override
    public void end() {
        Logger.getGlobal().info("End");
    }

    @Override
    public int dialog(List<String> fields,Map Outputparams,Map inputValues,String msg) {
        return 1;
    }

    @Override
    public void setServletParams(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) {
       this.servlet = servlet;
       this.request = request;
       this.response  = response;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    @Override
    public void setDataSet(DataSet dataSet) {
        this.dataSet = dataSet;        
    }

    @Override
    public Traitement getListenedProcess() {
        return listenedProcess;
    }

    @Override
    public HttpServletRequest getRequest() {
        return request;        
    }

    @Override
    public HttpServletResponse getResponse() {
        return response;        
    }

    @Override
    public HttpServlet getServlet() {
        return servlet;
    }

   
}
