/*
 * Servlet listener that runs one stored operating-system command on each GET and answers with a
 * short HTML page. The command comes from the constructor or from setCommand. POST, PUT and DELETE
 * throw UnsupportedOperationException.
 */
package brivavia.web;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RuntimeServletListener extends ServletAdapter {

    /**
     * Stays null after the no-argument constructor until setCommand is called.
     */
    private String command;

    public RuntimeServletListener() {
    }

    public RuntimeServletListener(String commande) {
        command = commande;
    }

    @Override
    public void doGet(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        try {
            Runtime r = Runtime.getRuntime();
            // exec starts the process and returns without waiting, so the success page means the
            // process was launched, not that it finished, and its output is never read. A null
            // command throws NullPointerException and an empty one throws
            // IllegalArgumentException; the catch below handles both.
            r.exec(command);
            response.setContentType("text/html");
            //construction de la page
            PrintWriter out = sot.getPrintWriter(request,response);
            out.println("<html><head><title>Instruction execut e</title></head><body><h1>Instruction execut e</h1></body>");
        } catch (Exception e21) {
            e21.printStackTrace();
            response.setContentType("text/html");
            //construction de la page
            PrintWriter out = sot.getPrintWriter(request,response);
            out.println("<html><head><title>Probl me</title></head><body><h1>" + e21.getMessage() + "</h1></body>");
        }
    }

    @Override
    public void doPost(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        throw new UnsupportedOperationException("La m thode doPost() nest pas encore impl ment e.");
    }

    @Override
    public void doPut(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        throw new UnsupportedOperationException("La m thode doPut() nest pas encore impl ment e.");
    }

    @Override
    public void doDelete(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        throw new UnsupportedOperationException("La m thode doDelete() nest pas encore impl ment e.");
    }

    public void setCommand(String newCommand) {
        command = newCommand;
    }

    public String getCommand() {
        return command;
    }
}
