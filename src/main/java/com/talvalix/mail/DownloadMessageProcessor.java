/*
 * Walks a mail's multipart tree depth first, recursing into nested multiparts, and copies each
 * part that has a file name and an attachment or inline disposition into a file of the save
 * directory. setParams replaces the whole parameter map, so savedir must be in the map it is
 * given.
 */
package com.talvalix.mail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMultipart;

/**
 * Saves the attached files of a mail into the directory given as "savedir" (the working directory
 * when none is given). A name already taken gets a counter before its extension.
 */
public class DownloadMessageProcessor implements EmailMessageProcessor {

    private Map params = new HashMap();

    public DownloadMessageProcessor() {
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public void processMessage(MimeMultipart mp) throws Exception {
        String dir = (String) params.get("savedir");
        if (dir == null) {
            dir = ".";
        }
        save(mp, new File(dir));
    }

    private void save(Multipart mp, File dir) throws Exception {
        for (int i = 0; i < mp.getCount(); i++) {
            BodyPart p = mp.getBodyPart(i);
            if (p.isMimeType("multipart/*")) {
                save((Multipart) p.getContent(), dir);
                continue;
            }
            String fileName = p.getFileName();
            String disposition = p.getDisposition();
            // A part with no file name, or with no or another disposition, is skipped.
            if (fileName == null || !(Part.ATTACHMENT.equalsIgnoreCase(disposition) || Part.INLINE.equalsIgnoreCase(disposition))) {
                continue;
            }
            // only the name part, never a path chosen by the sender
            fileName = new File(fileName).getName();
            // Called before each save, so a savedir that does not exist yet is made for the first
            // attachment.
            dir.mkdirs();
            File save = new File(dir, fileName);
            // The counter goes before the last dot, or at the end when there is none: with
            // report.pdf taken, the next is report1.pdf, then report2.pdf; README gives README1.
            int ipo = fileName.lastIndexOf('.');
            if (ipo < 0) {
                ipo = fileName.length();
            }
            for (int nf = 1; save.exists(); nf++) {
                save = new File(dir, fileName.substring(0, ipo) + nf + fileName.substring(ipo));
            }
            Logger.global.fine("piece jointe enregistree " + save);
            InputStream in = p.getInputStream();
            OutputStream out = new FileOutputStream(save);
            try {
                byte[] buf = new byte[8192];
                int n;
                // Copies in 8 KB blocks until read gives no more bytes.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        }
    }
}
