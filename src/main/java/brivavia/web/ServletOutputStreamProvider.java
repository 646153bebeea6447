/*
 * Declares how a servlet response's output is obtained: as a text PrintWriter with its own close
 * step, or as a byte OutputStream; each method also receives the request, so the choice can depend
 * on its headers.
 */
package brivavia.web;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Fournit le flux de sortie d'une réponse de servlet (texte ou binaire).
 */
public interface ServletOutputStreamProvider {

    public PrintWriter getPrintWriter(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException;

    public void closeWriter(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException;

    public OutputStream getOutputStream(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException;
}
