package brivavia.web;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Fournisseur par défaut : les pages texte sont envoyées compressées en gzip quand le
 * navigateur l'accepte (en-tête Accept-Encoding). Les réponses d'un autre type (fichiers
 * téléchargés, dont la longueur est donnée) restent telles quelles.
 */
public class ServletZipOutputStream extends DefaultServletOutputStreamProvider {

    public ServletZipOutputStream() {
    }

    @Override
    public OutputStream getOutputStream(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        String accept = req.getHeader("Accept-Encoding");
        String type = res.getContentType();
        if (accept == null || accept.toLowerCase().indexOf("gzip") == -1
                || (type != null && !type.toLowerCase().startsWith("text/")))
            return super.getOutputStream(req, res);
        // The header must be set before any byte is sent; the caller must close the stream so the
        // gzip trailer is written.
        res.setHeader("Content-Encoding", "gzip");
        return new GZIPOutputStream(super.getOutputStream(req, res));
    }
}
