/*
 * Declares the lookup that returns a ServletListener for a type and the current request.
 */
package brivavia.web;

import javax.servlet.http.HttpServletRequest;

public interface MainServlet {

  public ServletListener getServletListener(String type, HttpServletRequest request);
}
