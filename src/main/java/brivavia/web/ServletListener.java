/*
 * Declares one handler for each of the HTTP methods GET, POST, PUT and DELETE. Each handler
 * receives the calling servlet along with its request and response, and may throw the same
 * exceptions as the servlet's own methods.
 */
package brivavia.web;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Traite une action de la servlet principale : la servlet lui passe la requête et la réponse.
 */
public interface ServletListener {

    /**
     * The servlet argument gives the handler access to that servlet's context and configuration.
     */
    public void doGet(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;

    public void doPost(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;

    public void doPut(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;

    public void doDelete(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;
}
