/*
 * Serves a file named by the request's "file" parameter as an attachment, for GET only.
 * downloadFile works out the upload folder and refuses any file outside both that folder and
 * Reporter.reportsDir. It then copies the file in 64 KB blocks to a stream supplied by
 * ServletZipOutputStream. POST, PUT and DELETE throw instead of serving.
 */
package brivavia.web;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.LocalFindModule;
import brivavia.search.Reporter;

/* Cette Servlet envoie au client, en piece jointe, le fichier dont le chemin
 * est donne par le parametre "file", pourvu qu'il soit dans le dossier des
 * fichiers charges ou dans celui des etats
 */

public class DownloadServletListener extends ServletAdapter {
  private HtmlMenuBar menubar;
  public DownloadServletListener(LocalFindModule fm) {
    lfm = fm;
  }

  /**
   * The folder check must throw before any header or byte is written, so a refused path sends
   * nothing; the output stream is opened only after the check passes.
   */
  public void downloadFile(HttpServlet servlet,
                             HttpServletRequest request,
                             HttpServletResponse response) throws ServletException,
      IOException {
    response.setContentType("application/download");
    String filename = request.getParameter("file");
    System.out.println("filename "+filename);
    File file = new File(filename);
    // le dossier des fichiers charges, resolu comme au chargement (HtmlDataFrame)
    String uploadDir = lfm.getUser() == null ? null : lfm.getUser().getUploadDir();
    // Each fallback applies only when estVide holds for the previous value. For example, a user
    // with no upload folder and no mdal.upload_dir parameter ends at ./uploadedfiles/.
    if (lfm.estVide(uploadDir) && lfm.getAppliParameters() != null)
      uploadDir = lfm.getAppliParameters().getParameter("mdal.upload_dir");
    if (lfm.estVide(uploadDir))
      uploadDir = "." + File.separator + "uploadedfiles" + File.separator;
    // Both checks compare canonical paths, so a name like uploadedfiles/../secret.txt resolves
    // outside the folder and is refused; a file passes if it lies in either folder.
    if (!isInside(file, uploadDir) && !isInside(file, Reporter.reportsDir))
      throw new ServletException("fichier hors des dossiers de telechargement : " + filename);
    // Only the last path segment is sent as the attachment name, so the server's folder layout
    // stays out of the header.
    response.setHeader("Content-Disposition",
                      "attachment;filename=\"" + file.getName() + "\"");
    // The stream comes from the provider rather than straight from the response, so the provider
    // decides how the bytes are wrapped before they reach the client.
    ServletOutputStreamProvider sot_d = ServletZipOutputStream.getServletOutputStreamProvider();
    OutputStream out = sot_d.getOutputStream(request, response);
    BufferedInputStream from = null;

    try {

        response.setContentLength((int) file.length());
        int bufferSize = 65536;
        long time = System.currentTimeMillis();
        int i = 0;
        try {

          int len = 0;
          // The buffered stream holds twice the copy buffer, 128 KB behind 64 KB reads. The loop
          // ends when read returns -1 and writes only the len bytes actually read.
          from = new BufferedInputStream(new FileInputStream(file), bufferSize * 2);
          byte[] bufferFile = new byte[bufferSize];
          while (true) {
            len = from.read(bufferFile);
            if (len < 0)
              break;
            out.write(bufferFile, 0, len);
            i++;
          }
          out.flush();
        } finally {
          try {
            from.close();
          } catch (Exception f) {}
          try {
            out.close();
          } catch (Exception f) {}

        }
        time = (System.currentTimeMillis() - time) / 1000;
        double d = file.length() * 1.0 / 1024;
      } catch (Exception ex) {
      }

  }

  /**
   * Appending the separator means neither the folder itself nor a sibling such as /data/uploads2
   * next to /data/uploads counts as inside; only paths strictly below the folder match.
   */
  static boolean isInside(File file, String dir) throws IOException {
    return file.getCanonicalPath().startsWith(new File(dir).getCanonicalPath() + File.separator);
  }

  public void doGet(HttpServlet servlet,
                              HttpServletRequest request,
                              HttpServletResponse response) throws
      ServletException, IOException {
    downloadFile(servlet,request,response);
  }

  /**
   * Only GET reaches downloadFile; this method and the two below throw
   * UnsupportedOperationException.
   */
  public void doPost(HttpServlet servlet,
                              HttpServletRequest request,
                              HttpServletResponse response) throws ServletException, IOException {
    throw new UnsupportedOperationException(
          "La m thode doPut() nest pas encore impl ment e.");
  }

  public void doPut(HttpServlet servlet,
                              HttpServletRequest request,
                              HttpServletResponse response) throws ServletException, IOException {
    throw new UnsupportedOperationException(
          "La m thode doPut() nest pas encore impl ment e.");
  }

  public void doDelete(HttpServlet servlet,
                              HttpServletRequest request,
                              HttpServletResponse response) throws ServletException, IOException {
    throw new UnsupportedOperationException(
           "La m thode doDelete() nest pas encore impl ment e.");
  }

  /**
   * The menu bar is only stored and returned here; downloadFile does not use it.
   */
  public void setMenubar(HtmlMenuBar newMenubar) {
    menubar = newMenubar;
  }

  public HtmlMenuBar getMenubar() {
    return menubar;
  }
}
