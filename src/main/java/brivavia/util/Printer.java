/*
 * Sends a file to the desktop's default print action after normalising its path separators.
 * Failure is reported as false by printFile, and print turns that false into an exception.
 */
package brivavia.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Logger;

public class Printer implements IPrinter {

    public boolean printFile(String file) {
        Logger.global.info(" fichier   imprimer " + file);
        System.out.println(" fichier   imprimer " + file);
        // Both kinds of slash become the platform separator, and every dot-plus-separator pair is
        // then removed. On a system using /, ./docs/a.html becomes docs/a.html.
        String file1 = file.replace("/", System.getProperty("file.separator"));
        file1 = file1.replace("\\", System.getProperty("file.separator"));
        file1 = file1.replace("." + System.getProperty("file.separator"), "");
        Logger.global.info(" fichier   imprimer " + file1);
        // A path is treated as absolute when it starts with / or contains a colon. For other
        // paths, the absolute form of the original argument is printed for information only.
        if (!(file1.startsWith("/") || file1.indexOf(":") != -1)) {
            File f = new File(file);
            System.out.println(" chemin complet fichier    imprimer " + f.
                               getAbsolutePath());
        }

        System.out.println("fichier   imprimer " + file1);
        // Printing is attempted only when the desktop supports the PRINT action; otherwise false
        // is returned without trying.
        if (Desktop.isDesktopSupported() &&
            Desktop.getDesktop().isSupported(Desktop.Action.PRINT)) {
            try {
                Desktop.getDesktop().print(new File(file1));
                return true;
            } catch (IOException ex) {
                ex.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static void main(String[] args) {
        Printer p = new Printer();
        p.printFile(args.length > 0 ? args[0] : "E:\\wamp\\www\\.\\javawebstart\\Etats\\facturesimple.html1265053012578.html");
    }

    @Override
    public void print(String file) throws Exception {
        // A false result from printFile, whether the action is unsupported or an IOException
        // occurred, becomes an UnsupportedOperationException.
        if (!printFile(file)) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }

    @Override
    public void init(Map params) {
        
    }
}
