/*
 * Turns incoming messages whose subject starts with "event-" into alert dispatches and sends the
 * dispatcher's answer back through the message submitter. isDestinator filters the messages, and
 * the three-argument submitMessage reads the find module and parameter strings from the
 * MessageRequest. It then calls processEvent, which builds one parameter map and passes it to
 * AlertDispatcher.alert. openConnection reuses the find module registered for the HTTP session id
 * and asks the WebDataModuleProvider only when none exists. The HTTP handlers have empty bodies.
 */
package brivavia.web;

import com.borland.internetbeans.IxControl;
import com.borland.internetbeans.IxPageProducer;
import com.borland.internetbeans.SubmitEvent;
import com.borland.internetbeans.SubmitListener;
import com.talvalix.alerte.AlertDispatcher;
import com.talvalix.mail.middleware.MessageConsumer;
import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageSubmitter;
import com.talvalix.test.DefaultTest;
import com.talvalix.util.MdalUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

public class AlertServletListener extends ServletAdapter implements
    MessageConsumer {
  private static final String CONTENT_TYPE = "text/html";
  IxPageProducer ixPageProducer1 = new IxPageProducer();
  IxControl ixControl1 = new IxControl();
  IxControl ixInsert = new IxControl();
/**
 * Category code sent under "ccat" with every dispatched alert.
 */
private String CODE_CATEGORIE_EVENEMENT = "3219962";
private WebDataModuleProvider dataModuleProvider;
  
  /**
   * Keeps the provider that openConnection falls back to; this constructor does not call jbInit.
   */
  public AlertServletListener(WebDataModuleProvider wdp) {
	  this.dataModuleProvider=wdp;
	}

public void init(ServletConfig config) throws ServletException {
}

Map sessions =new HashMap();
DefaultTest dt;
/**
 * Created on the first processEvent call and then reused for every later event on this instance.
 */
AlertDispatcher ad;
/**
 * getSession(true) creates the session if needed, so there is always an id to look up; the module
 * returned by the provider is not stored here.
 */
public LocalFindModule openConnection(HttpServlet servlet,HttpServletRequest request, HttpServletResponse response) throws Exception {
	HttpSession session = request.getSession(true);
	String id = session.getId();
	LocalFindModule lfm = (LocalFindModule) FindModuleProvider.getDataModule(id);
	if (lfm == null) {
		lfm=dataModuleProvider.provide(servlet,request,response);
	}
	return lfm;
}

/**
 * Each non-empty parameter string is merged into the map and also kept raw, under "params" or
 * "eaparams"; an empty string adds nothing.
 */
public String processEvent(String params,String aeparams,LocalFindModule lfm) throws Exception {
  Logger.global.info("process event localfindmodule "+lfm);
  Logger.global.info("process event params "+params);
  Logger.global.info("process event params "+params);
  if(ad==null)
	  ad=new AlertDispatcher();
  Map mparams=new HashMap();
  if(!lfm.estVide(params)){
	MdalUtils.mergeParams(params, mparams);
	mparams.put("params", params);
  }
  if(!lfm.estVide(aeparams)){
	  MdalUtils.mergeParams(aeparams, mparams);
	  mparams.put("eaparams", aeparams);
	  }
  // These fixed entries are put after the merges, so they overwrite any same-named keys from the
  // strings, e.g. a merged "ldid" is replaced by "1"; the module goes in under both "fm" and
  // "lfm".
  mparams.put("ccat", CODE_CATEGORIE_EVENEMENT+"");
  mparams.put("ldid", "1");
  mparams.put("fm", lfm);
  mparams.put("lfm", lfm);
  return ad.alert(null, mparams);
}
  //Process the HTTP Get request
  public void doGet(HttpServlet servlet,HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
   }

  //Process the HTTP Post request
  public void doPost(HttpServlet servlet,HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
  
  }
public void doPut(HttpServlet servlet, HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
	
}
public void doDelete(HttpServlet servlet, HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
	
}

  public void destroy() {}

/**
 * Wires the submit listener through jbInit and only prints a failure, so construction never throws
 * from it; dataModuleProvider stays unset here.
 */
public AlertServletListener(LocalFindModule fm) {
	super(fm);
  try {
    jbInit();
  }
  catch (Exception e) {
    e.printStackTrace();
  }
}
/**
 * Routes submits on ixInsert to ixInsert_submitPerformed, whose body is empty.
 */
private void jbInit() throws Exception {
  ixInsert.addSubmitListener(new SubmitListener() {
    public void submitPerformed(SubmitEvent e) {
      ixInsert_submitPerformed(e);
    }
  });
}

void ixInsert_submitPerformed(SubmitEvent e) {
  
}
public void init(Map params) throws Exception {
	
}

/**
 * The two-argument form does nothing; only the form with a MessageRequest processes events.
 */
public void submitMessage(Message m, MessageSubmitter ms) {
	
}

/**
 * notifyResponse is always attempted: if processEvent throws, the exception message (possibly
 * null) becomes the response, and a failure to notify is only printed.
 */
public void submitMessage(Message m, MessageSubmitter ms,
		MessageRequest mr) {
	LocalFindModule lfm=(LocalFindModule)mr.getParameter("fm");
	String params=(String)mr.getParameter("params");
	String aeparams=(String)mr.getParameter("aeparams");
	String type=(String)mr.getParameter("ty");
	String response=null;
	try {
		response = processEvent(params, aeparams, lfm);
	} catch (Exception ig) {
		response=ig.getMessage();
	}
	try {
		ms.notifyResponse(m, mr, response);
	} catch (Exception ex) {
		ex.printStackTrace();
	}
}

/**
 * Case-insensitive prefix test: "EVENT-42" matches, "Re: event-42" does not; if reading the
 * subject fails, the empty default is kept and the message is refused, as is a null subject.
 */
public boolean isDestinator(Message m) {
	String sujet="";
	try {
		sujet = m.getSubject();
	} catch (MessagingException ex) {
		ex.printStackTrace();
	}
	if(sujet!=null && sujet.toLowerCase().startsWith("event-"))
		return true;
	return false;
	
}
}
