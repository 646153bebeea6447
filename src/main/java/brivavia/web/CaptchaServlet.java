package brivavia.web;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The captcha image of the login page (PageGarde writes its address "./brivavia.web.CaptchaServlet"):
 * answers the JPEG that PageGarde chose for the session (CRYPTED_CAPTCHA_VALUE, under the web
 * application's folder).
 */
public class CaptchaServlet extends HttpServlet {

    protected void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // getSession() creates a session when none exists, so a first request without one ends in
        // the 404 below.
        String img = (String) request.getSession().getAttribute(PageGarde.CRYPTED_CAPTCHA_VALUE);
        if (img == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // The content type is set before the output stream is obtained and written to.
        response.setContentType("image/jpeg");
        // The session value is a path below the web application's root; getRealPath turns it into
        // a file path.
        InputStream in = new FileInputStream(getServletContext().getRealPath("/" + img));
        OutputStream out = response.getOutputStream();
        in.transferTo(out);
        in.close();
        out.close();
    }

    /**
     * Only GET is handled here.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }
}
