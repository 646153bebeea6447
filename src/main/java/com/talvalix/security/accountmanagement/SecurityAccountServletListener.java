/*
 * Renders and handles the account self-service pages of the security module: changing one's
 * password, choosing the "informateur", requesting an unlock code and unlocking a blocked account.
 * Both doGet and doPost dispatch on the "subaction" request parameter. doGet builds an empty HTML
 * form for the chosen page. doPost reads the submitted fields and hands them to ChangePassAdapter,
 * ChangeInformAdapter, RequestCodeDebloquageAdapter or DeblockAccountAdapter. Every generated form
 * has an empty ACTION, so it posts back to the same URL. Exception texts and adapter messages pass
 * through escapeHtml before they are written.
 */
package com.talvalix.security.accountmanagement;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.LocalFindModule;
import brivavia.web.EnteteServlet;
import brivavia.web.HtmlButton;
import brivavia.web.HtmlCell;
import brivavia.web.HtmlForm;
import brivavia.web.HtmlGrid;
import brivavia.web.HtmlList;
import brivavia.web.HtmlPage;
import brivavia.web.HtmlRow;
import brivavia.web.HtmlTarget;
import brivavia.web.HtmlTextField;
import brivavia.web.Link;
import brivavia.web.ServletAdapter;
import brivavia.web.Text;

/**
 * The hosting servlet calls this adapter with itself, the request and the response. The lfm and
 * sot used below are not declared here, so they come from ServletAdapter.
 */
public class SecurityAccountServletListener extends ServletAdapter {
	/**
	 * Hands the find module to ServletAdapter; nothing else is initialised here.
	 */
	public SecurityAccountServletListener(LocalFindModule fm){
		super(fm);
	}

	/**
	 * Builds one of four forms, chosen by subaction. Each branch calls hp.getCode itself, so an
	 * absent or unknown subaction only sets the content type and the head part and writes no page
	 * at all.
	 */
	public void doGet(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
                response.setContentType("text/html");

                // Page output goes through this writer from sot, via hp.getCode(out), rather than
                // through response.getWriter().
                PrintWriter out=sot.getPrintWriter (request, response);
                String subaction=request.getParameter("subaction");
                // Defaulting to "" lets the equals chain below run without a null check; ""
                // matches no branch.
                if(subaction==null) subaction="";

                HtmlPage hp=HtmlPage.getHtmlPage ();
                // The head fragment file name is an application parameter; when
                // mdal.headenteteservlet is unset, headpages.html is used, and doPost repeats the
                // same lookup.
                String param1=lfm.getAppliParameters().getParameter("mdal.headenteteservlet");
                if(param1==null) param1="headpages.html";
                hp.addHeadPart (EnteteServlet.getText(param1));
                if(subaction.equals("changePass")){

                    // The empty ACTION makes the browser post back to this same URL. The hidden
                    // subaction field added below routes that POST to the changePass branch of
                    // doPost.
                    HtmlForm hf=new HtmlForm ("POST");
                    hf.set ("NAME", "chgePass");
                    hf.set ("ACTION", "");

                    Text ht=Text.getText ("");
                    ht.add ("<h2><center><u>Changement de mot de passe:</u>  </center></h2><br/>");
                    hp.addBodyPart (ht);


                    HtmlGrid g=HtmlGrid.getGrid ();
                    g.set ("ALIGN", "center");

                    HtmlRow hr=HtmlRow.getRow ();

                    HtmlCell cell=HtmlCell.getCell ();
                    cell.add ("<b>entrer l'ancien mot de passe: ");
                    hr.add (cell);

                    cell=HtmlCell.getCell ();
                    // The field names oldpass, newpass1 and newpass2 are the parameter names
                    // doPost reads, so renaming one here requires the same change there.
                    HtmlTextField htf1=new HtmlTextField("oldpass", "password");
                    cell.add (htf1);
                    hr.add (cell);
                    g.add (hr);

                    hr=HtmlRow.getRow ();
                    cell=HtmlCell.getCell ();
                    cell.add ("<b>entrer le nouveau mot de passe: ");
                    hr.add (cell);

                    cell=HtmlCell.getCell ();
                    HtmlTextField htf2=new HtmlTextField("newpass1", "password");
                    cell.add (htf2);
                    hr.add (cell);
                    g.add (hr);

                    hr=HtmlRow.getRow ();
                    cell=HtmlCell.getCell ();
                    cell.add ("<b>entrer une seconde fois le nouveau mot de passe: ");
                    hr.add (cell);

                    cell=HtmlCell.getCell ();
                    HtmlTextField htf3=new HtmlTextField("newpass2", "password");
                    cell.add (htf3);
                    hr.add (cell);
                    g.add (hr);

                    hr=HtmlRow.getRow ();
                    cell=HtmlCell.getCell ("", "1", "2", "center");
                    HtmlButton ok=new HtmlButton ("value", "     OK     ");
                    ok.set ("name", "valider");
                    cell.add (ok);
                    cell.add (" | ");
                    HtmlButton reinit=new HtmlButton ("value", "Initialiser");
                    reinit.set ("onclick", "reinitialiser();");
                    cell.add (reinit);

                    hr.add (cell);
                    g.add (hr);

                    // In this form, this hidden field is the only carrier of subaction, so the
                    // POST reaches changePass even when the page URL has no query string.
                    HtmlTextField htf4=new HtmlTextField();
                    htf4.set ("TYPE", "hidden");
                    htf4.set ("NAME", "subaction");
                    htf4.set ("value", "changePass");
                    g.add (htf4);

                    hf.add (g);
                    hp.addBodyPart (hf);

                    hp.getCode (out);
                }
                else if(subaction.equals("configInform")){

                    // This form has no subaction field, and neither do the code-request and unlock
                    // forms. With an empty ACTION the browser resubmits to the current URL
                    // including its query string, so doPost only sees subaction=configInform if it
                    // was in that URL; servlet getParameter reads query-string values on a POST as
                    // well.
                    HtmlForm hf=new HtmlForm ("POST");
                    hf.set ("NAME", "chgeInform");
                    hf.set ("ACTION", "");

                    Text ht=Text.getText ("");
                    ht.add ("<h2><center><u>Changement d'informateur:</u>  </center></h2><br/>");
                    hp.addBodyPart (ht);


                    // The option values 1 to 3 are the codes later passed to ChangeInformAdapter.
                    // When informateur is absent, doPost falls back to "2", which this list labels
                    // Email.
                    HtmlList hl=HtmlList.getList ();
                    hl.set ("NAME", "informateur");
                    hl.add ("1", "Telephone");
                    hl.add ("2", "Email");
                    hl.add ("3", "Question secrete");

                    HtmlGrid g=HtmlGrid.getGrid ();
                    g.set ("ALIGN", "center");

                    HtmlRow hr=HtmlRow.getRow ();

                    HtmlCell cell=HtmlCell.getCell ();
                    cell.add ("<b>Selectionner votre informateur: </b>");
                    hr.add (cell);

                    cell=HtmlCell.getCell ();
                    cell.add(hl);
                    hr.add (cell);
                    g.add (hr);

                    hr=HtmlRow.getRow ();
                    HtmlButton ok=new HtmlButton ("value", "     OK     ");
                    ok.set ("name", "valider");
                    cell=HtmlCell.getCell ("", "1", "2", "center");
                    cell.add (ok);
                    hr.add (cell);
                    g.add (hr);

                    hf.add (g);
                    hp.add (hf);

                    hp.getCode (out);

                }
                else if(subaction.equals("requestcodedeb")){

                    HtmlForm hf=new HtmlForm ("POST");
                    hf.set ("NAME", "chgeInform");
                    hf.set ("ACTION", "");

                    Text t=Text.getText ("");
                    t.add ("<h2><center><u>Sollicitation d'un code de debloquage</u></center></h2><br/>");
                    hp.addBodyPart (t);

                    HtmlGrid g=HtmlGrid.getGrid ();
                    g.set ("ALIGN", "center");

                    HtmlRow hr=HtmlRow.getRow ();

                    HtmlCell cell=HtmlCell.getCell ();
                    cell.add ("<b>Entrez votre login: </b>");
                    hr.add (cell);
                    
                    cell=HtmlCell.getCell ();
                    HtmlTextField ht=new HtmlTextField ();
                    ht.set ("NAME", "login");
                    cell.add (ht);
                    hr.add (cell);
                    
                    g.add (hr);
                  
                    hr=HtmlRow.getRow ();
                    HtmlButton ok=new HtmlButton ("value", ">> Suivant >>");
                    ok.set ("name", "valider");
                    cell=HtmlCell.getCell ("", "1", "2", "center");
                    cell.add (ok);
                    
                    hr.add (cell);
                    g.add (hr);

                    hf.add (g);
                    // request=first tells doPost to start the two-step exchange: it looks up the
                    // challenge question for the login instead of checking an answer.
                    HtmlTextField hidd = new HtmlTextField("request", "hidden");
                    hidd.set("value", "first");
                    hf.add(hidd);
                    hp.add (hf);

                    hp.getCode (out);
                }
                else if(subaction.equals("updateblockedpass")){
                    String codedeb="";
                    HtmlForm hf=new HtmlForm ("POST");
                    hf.set ("NAME", "chgeInform");
                    hf.set ("ACTION", "");

                    Text t=Text.getText ("");
                    t.add ("<h2><center><u>Deblocage de mon compte</u></center></h2><br/>");
                    hp.addBodyPart (t);

                    HtmlGrid g=HtmlGrid.getGrid ();
                    g.set ("ALIGN", "center");

                    HtmlRow hr=HtmlRow.getRow ();

                    HtmlCell cell=HtmlCell.getCell ();
                    cell.add ("<b>Entrez votre login: </b>");
                    hr.add (cell);
                    
                    cell=HtmlCell.getCell ();
                    // The names "login" and "code" used in this form are what the
                    // updateblockedpass branch of doPost reads, and both must be non-empty there.
                    HtmlTextField ht=new HtmlTextField ();
                    ht.set ("NAME", "login");
                    cell.add (ht);
                    hr.add (cell);
                    
                    g.add (hr);

                    hr=HtmlRow.getRow ();
                    cell=HtmlCell.getCell ();
                    cell.add ("<b>Entrez votre code de deblocage: </b>");
                    hr.add (cell);
                    
                    cell=HtmlCell.getCell ();
                    ht=new HtmlTextField ();
                    ht.set ("NAME", "code");

                    cell=HtmlCell.getCell ();
                    cell.add (ht);
                    hr.add (cell);
                    
                    g.add (hr);
                    hr=HtmlRow.getRow ();
                    HtmlButton ok=new HtmlButton ("value", "Debloquer mon compte");
                    ok.set ("name", "valider");
                    cell=HtmlCell.getCell ("", "1", "2", "center");
                    cell.add (ok);
                    hr.add (cell);
                    
                    g.add (hr);

                    hf.add (g);
                    hp.add (hf);

                    hp.getCode (out);
                }

	}

	/**
	 * Handles the submitted forms, and unlike doGet it first builds the module header with
	 * buildEntete. The changePass, configInform and updateblockedpass branches, and the answer
	 * step of requestcodedeb, write plain fragments straight to out and never render hp. Only the
	 * question step of requestcodedeb renders the full page.
	 */
	public void doPost(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
                 response.setContentType("text/html");

                PrintWriter out=sot.getPrintWriter (request, response);
                String subaction=request.getParameter("subaction");

                HtmlPage hp=HtmlPage.getHtmlPage ();
                String param1=lfm.getAppliParameters().getParameter("mdal.headenteteservlet");
                if(param1==null) param1="headpages.html";
                hp.addHeadPart (EnteteServlet.getText(param1));
                try {
                    // If building the header fails, the error is logged at SEVERE and the request
                    // goes on without the header.
                    hp.buildEntete(lfm, "SECURITY_MODULE", hp);
                } catch (Exception ex) {
                        Logger.getLogger(SecurityAccountServletListener.class.getName()).log(Level.SEVERE, null, ex);
                }
                if(subaction==null) subaction="";
                if(subaction.equals("changePass")){

                    // The login is taken from the current user of lfm, not from a form field.
                    String login= lfm.getUser().getUserName();

                    String oldpass=request.getParameter ("oldpass");

                    
                    String newpass1=request.getParameter ("newpass1");
                    if(newpass1==null) newpass1="";

                    String newpass2=request.getParameter ("newpass2");
                    if(newpass2==null) newpass2="";
                    // Example: newpass1 "abc" with newpass2 "abd" gets the mismatch message and
                    // changes nothing. "abc"/"abc" with a non-empty oldpass goes on to
                    // ChangePassAdapter.
                    if(!(newpass1.equals(newpass2)) || newpass1.isEmpty() || newpass2.isEmpty() || "".equals(oldpass)){
                        out.print ("les mots de passe de que vous avez indiqués ne sont pas identiques.");
                    }
                    else{

                        // The success text is printed only if process returns normally; any
                        // exception prints its escaped message instead.
                        ChangePassAdapter cp = new ChangePassAdapter(lfm, null);
                        try {
                            cp.process(login, oldpass, newpass1);

                            // The reconnect link points at the application root from
                            // HtmlTarget.getRacine(), because the success text asks the user to
                            // log in again.
                            String cible=HtmlTarget.getRacine();
                            Link linkreconnect = Link.getLink(cible, "reconnecter");

                            out.println ("<p align=\"center\"><br/><br/><h4>Mot de passe modifié avec succes.</h4> Veillez vous "+linkreconnect+".</p>");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            out.println ("<p aling=\"center\"><br/><br/><h4>Erreur durant cette operation.</h4><br/>"+escapeHtml(e.getMessage())+"</p>");
                        }
                    }
                }
                else if(subaction.equals("configInform")){
                     try {
                        String codeInform=request.getParameter("informateur");
                        String user= lfm.getUser().getUserName();

                        // An absent informateur falls back to code "2". Failures in this branch
                        // only reach the server log, so the user then sees no message.
                        if(codeInform==null) codeInform="2";
 
                        ChangeInformAdapter ci= new ChangeInformAdapter(lfm, null);
                        ci.process(user, codeInform);
                        out.print ("<h3>Informateur changé.</h3>");
                     } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // This is a two-step flow keyed by the hidden request field. Example: the doGet
                // form posts login=u1 and request=first; this code shows u1's challenge question
                // in a new form carrying request=second and login=u1. Posting that form with an
                // answer calls process("u1", answer) and prints the returned message.
                if(subaction.equals("requestcodedeb")){
                    RequestCodeDebloquageAdapter rq = null;
                    Text t=null;
                    HtmlCell cell=null;
                    HtmlRow hr = null;
                    HtmlForm hf=null;
                    HtmlGrid g1 = null;
                    HtmlRow hr1 =null;
                    HtmlCell cell1 =null;

                    String time=request.getParameter ("request");
                    String login=request.getParameter("login");
                    if(time ==null)time="";
              
                    // Any value other than "first", including a missing one, is treated as the
                    // answer step.
                    if(!time.equalsIgnoreCase("first"))
                    {
                        try{
                            String rep=request.getParameter ("reponse");
                            if(rep==null) rep="";
                            // An empty answer is refused before any adapter is created.
                            if (!rep.isEmpty()) {
                                rq = new RequestCodeDebloquageAdapter(lfm, null);
                                String message = rq.process(login, rep);
                                out.print ("<b>"+escapeHtml(message)+"</b>");
                            }
                            else{
                                out.print ("<b>Reponse vide; echec.</b>");
                            }
                        }
                        catch(Exception e){
                            e.printStackTrace();
                            out.print ("<b>Erreur lors du traitement de votre requete.</b><br/>"+escapeHtml(e.getMessage()));
                        }

                    }
                    else{

                        String message="";
                        if(login==null) login="";
                    
                        // An empty login stops at a message, and the return skips the rest of the
                        // method.
                        if(login.isEmpty()){
                            out.print ("<b>Champs de login vide!!!!!.</b>");
                          
                            return;
                        }
                        try{
                            rq = new RequestCodeDebloquageAdapter(lfm, null);
                            // If the question lookup fails, the error is printed and the method
                            // returns without building the answer form.
                            message=rq.askChallengQuestion(login, false);
                        }
                        catch(Exception e){
                            e.printStackTrace();
                            out.print (" <b>Erreur lors du traitement de votre requete.</b><br/>"+escapeHtml(e.getMessage()));
                            
                            return;
                        }

                        hf=new HtmlForm ("POST");
                        hf.set ("NAME", "chgeInform");
                        hf.set ("ACTION", "");

                        t=Text.getText ("");
                        t.add ("<br/><br/><i><center><b>R&Eacuteponse &agrave; la question challenge</b></center></i><br/><br/>");
                        hp.addBodyPart (t);

                        g1=HtmlGrid.getGrid ();
                        g1.set ("ALIGN", "center");
                        g1.set ("BORDER", "0");
                        g1.set ("BGCOLOR", "cccccc");
                        hr=HtmlRow.getRow ();

                        cell=HtmlCell.getCell ();
                        // The question text comes from the adapter and is placed into HTML, so it
                        // is escaped first.
                        cell.add ("<b>"+escapeHtml(message)+"</b>");
                        hr.add (cell);
                        
                        cell=HtmlCell.getCell ();
                        HtmlTextField ht=new HtmlTextField ();
                        ht.set ("NAME", "reponse");
                        cell.add (ht);

                        hr.add (cell);
                        g1.add (hr);

                        hr1=HtmlRow.getRow ();
                        HtmlButton ok=new HtmlButton ("value", "Soliciter code");
                        ok.set ("name", "valider");
                        cell1=HtmlCell.getCell ("", "1", "2", "center");
                        cell1.add (ok);

                        hr1.add (cell1);
                        g1.add (hr1);

                        hf.add (g1);
                        // These hidden fields drive the next POST. request=second selects the
                        // answer branch, and login carries the name forward because the answer
                        // form has no visible login field.
                        HtmlTextField hidd = new HtmlTextField("request", "hidden");
                        hidd.set("value", "second");

                        hf.add (hidd);
                        hidd = new HtmlTextField("login", "hidden");
                        hidd.set("value", escapeHtml(login));
                        hf.add (hidd);

                        hp.add (hf);
                        hp.getCode (out);

                        return;
                    }
                }
                else if(subaction.equals("updateblockedpass")){
                    DeblockAccountAdapter rq = null;
                    try{
                        String login=request.getParameter("login");
                        String code=request.getParameter("code");

                        if(login==null) login="";
                        if(code==null) code="";
                        // Both login and code must be non-empty; otherwise a fixed error is
                        // printed and nothing reaches DeblockAccountAdapter.
                        if(login.isEmpty() || code.isEmpty())
                        {
                            out.print ("<b>Les valeures que vous avez passées sont erronnées; echec.</b>");
                            return;
                        }
                        rq = new DeblockAccountAdapter(lfm, null);
                        String message = rq.process(login, code);
                        out.print ("<b>"+escapeHtml(message)+"</b>");
                    }
                    catch(Exception e){
                        e.printStackTrace();
                        out.print ("<b>Erreur lors du traitement de votre requete.</b><br/>"+escapeHtml(e.getMessage()));
                    }
                    return;
                }
	}

	/**
	 * Replaces the five characters & < > " ' with entities and copies every other character
	 * unchanged. For example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. A null input returns
	 * null, which the callers' string concatenation prints as "null".
	 */
	private static String escapeHtml(String s) {
		if (s == null) return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * PUT requests are refused with UnsupportedOperationException, and so are DELETE requests.
	 */
	public void doPut(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		throw new UnsupportedOperationException("La m thode doPut() nest pas encore impl ment e.");
	}

	public void doDelete(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		throw new UnsupportedOperationException("La m thode doDelete() nest pas encore impl ment e.");
	}

}
