/*
 * Callback contract through which a running Traitement reports to its user: warnings, errors and
 * info messages with optional button sets and a delai, a field dialog, and an end notice. It also
 * carries the servlet, request and response of a web call, plus a dataset, so an implementation
 * can write its feedback into that response.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.util.Traitement;

public interface ProcessListener {
    public Traitement getListenedProcess();
    public void setListenedProcess(Traitement listenedProcess);
    public int warning(String title,String msg,int buttonSet,long delai);
    public int warning(String title,String msg,int buttonSet);
    public void error(String titre,Exception exp);
    public void error(String titre,Exception exp,long delai);

    public int info(String title,String message);
    public int info(String title, String message,int buttonSet);
    public int info(String title, String message,int buttonSet,long delai);
    public void end();

    public int dialog(List<String> fields,Map Outputparams,Map inputValues,String msg);

    public void setServletParams(HttpServlet servlet,HttpServletRequest request, HttpServletResponse response); 
    public void setDataSet(DataSet dataSet);
    
    public HttpServlet getServlet();
    public HttpServletRequest getRequest();
    public HttpServletResponse getResponse();
}
