/*
 * Answers GET and POST identically. For each request it creates a new CreateAccountServletListener
 * with a null argument and asks it to refresh the captcha image for that request. It writes the
 * returned image URL as the whole response body and closes the writer. The no-argument constructor
 * leaves the find module to the superclass default.
 */
package brivavia.web;

import com.talvalix.security.accountmanagement.CreateAccountServletListener;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.LocalFindModule;

public class CaptchaServletListener extends ServletAdapter {

	public CaptchaServletListener(LocalFindModule lfm) {
		super(lfm);
	}
	
	public CaptchaServletListener() {
	}

	
	
	protected void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
         PrintWriter out = sot.getPrintWriter(request,response);
         CreateAccountServletListener ca=new CreateAccountServletListener(null);
         String url_img=ca.refreshCaptchaImage(request);
         out.print(url_img);
         out.close();
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }

}
