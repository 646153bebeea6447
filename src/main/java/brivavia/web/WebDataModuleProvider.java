/*
 * Supplies the LocalFindModule to use for one servlet request, given its servlet, request and
 * response.
 */
package brivavia.web;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.LocalFindModule;

public interface WebDataModuleProvider {
  public LocalFindModule provide(HttpServlet servlet,HttpServletRequest request,HttpServletResponse response)throws Exception;
}
