/*
 * Keeps a ProcessListener and passes it a servlet, request and response through setServletParams:
 * the titled constructor passes the object's own fields as they stand at that moment, and doGet
 * passes the arguments it receives.
 */
package brivavia.web.alertes;

import com.talvalix.util.ProcessListener;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class Informations extends HttpServlet {

    ProcessListener pl;

    HttpServlet servlet;

    HttpServletRequest request;

    HttpServletResponse response;

  

    public Informations(String titre,String message,ProcessListener pl ){
    this.pl = pl;
 

    pl.setServletParams(servlet,request,response);

    }
    public Informations (){
 

   }

    public   void doGet(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    pl.setServletParams(servlet,request,response);

    }

}
