/*
 * Handles GET requests for a locked-screen flow, with three cases tried in order. When subaction
 * equals block_screen, it checks that the submitted login is the session user and writes whether
 * ManageBlockedScreen.findUser accepts the login and password. When the servlet argument is null,
 * it resets the account's block value. When the aapa parameter is present, it writes the result of
 * mustblockAccount. doPost only sets the content type and fetches the writer, and the other
 * handlers are empty.
 */
package com.talvalix.security.accountmanagement;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.LocalFindModule;
import brivavia.web.ServletAdapter;

public class BlockedScreenServletListener extends ServletAdapter {
	private final static String CONTENT_TYPE = "text/html";
	
	private String block_screen = "verify_login_pass_blocked_screen";
	private String block_account = "block_account";
	
	
	public void init(ServletConfig config) throws ServletException {
	}
	
	
	public BlockedScreenServletListener(LocalFindModule fm) {
		super(fm);
		
		Logger.global.info("voici la valeur du lfm dans blockscreen "+fm);
	}
	public void doGet(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setContentType(CONTENT_TYPE);
		PrintWriter out = sot.getPrintWriter(request, response);
		String subaction = request.getParameter("subaction");
		String login = request.getParameter("login");
		String pass = request.getParameter("password");
		
		// Missing login or password become empty strings, so the equals call and the
		// ManageBlockedScreen lookups below never receive null.
		if(login == null) login = "";
		if(pass == null) pass = "";
		if((subaction != null) && (subaction.equals(block_screen))) {
			
			/**
			* On recommence une tentative de connexion afin de s'assurer que c'est le proprietaire de la 
			* session qui se connecte.
			*/
			try {
				
				String curr_login = this.lfm.getUser().getUserName();
				
				// On a mismatch the response body is the session user's name instead of a
				// true/false value, and no password check is made.
				if(!curr_login.equals(login)) { 
					out.println(curr_login);
					return;
				} 
				
				ManageBlockedScreen bl = new ManageBlockedScreen(this.lfm);
				Boolean ret  = bl.findUser(login, pass);
				
				// print writes the Boolean as "true" or "false".
				out.print(ret);
				
			}catch (Exception e) {
				// Failures are only printed to the console, so the client may receive an empty
				// body.
				e.printStackTrace();
			}
			return ;
		} 
		// A null servlet selects the reset case, which calls initvalueblockAccount with the login,
		// possibly "", and writes nothing.
		if(servlet == null) {
			try {
				ManageBlockedScreen bl = new ManageBlockedScreen(this.lfm);
				bl.initvalueblockAccount(login);
			}catch (Exception e) {
				e.printStackTrace();
			}
			return ; 
		}
		/**
		* On regarde si le champ aapa est passe dans la requete afin d'entamer le processus 
		* de blocage. ce champ permet d'assurer la consistance des donnees lors du blocage
		*/
		
		String hiddenfield = request.getParameter("aapa");
		// Without aapa, and outside the two cases above, the GET returns with no output.
		if(hiddenfield != null) {
			
			try {
				if(login == null) return;
				ManageBlockedScreen bl = new ManageBlockedScreen(this.lfm);
				String ret = bl.mustblockAccount(login);
				
				out.print(ret);
			}catch(Exception e) {
				e.printStackTrace();
			}
			return;
		}//Fin du si 'aapa' est different de null
	}
	public void doPost(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setContentType(CONTENT_TYPE);
		sot.getPrintWriter(request, response);
	}
	public void doPut(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	}
	
	public void doDelete(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	}
	public void destroy() { 
	}
}
