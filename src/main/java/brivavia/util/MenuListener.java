package brivavia.util;

import InterGest.util.Closable;
import InterGest.util.Messager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import brivavia.search.Categorie;
import brivavia.search.ui.FindForm;

/**
 * Cette classe est une implentation de ActionListener partagée par les menus et boutons.
 * au lieu d'enregistrer chaque composant a menu ou button en utilisant un ActionListener
 * on met une instance de MenuListener
 * cette classe desormais assure que
 * une application chargée par l'intermediaire d'un des ses composants par un menu ou bouton ne peut
 * etre chargée de nouveau si elle est deja chargée et que le dialogue est modal
 * mais elle peut etre reactivée si le dialogue n'est pas modal
 * donc ceci evite de charger une instance supplémentaire du dialogue si ce dernier est modal dans le cas ou le lanceur est un menu.
 * la commande est soit un code de categorie, soit un nom de classe, soit une commande systeme
 */
public class MenuListener implements java.awt.event.ActionListener {
    /**
     * Trimmed text of the command. It is tried in order as a category code, then a class name,
     * then a system command.
     */
    protected String command;
    protected Class c;
    protected int attente;
    /**
     * Last object this listener launched: a Closable, an ActionListener or a Process. It is used
     * to block a second launch while a modal dialog is still visible.
     */
    protected Object lastProcess;
    protected static FindForm f;
    /**
     * Shared by every MenuListener and keyed by command, so two menus or buttons with the same
     * command reuse one instance.
     */
    protected static java.util.Hashtable processus = new java.util.Hashtable();

    /**
     * affecte une instance de FindForm à toutes les instances de MenuListener crées
     * @param ff FindForm
     */
    public static void setFindForm(FindForm ff) {
        f = ff;
    }

    /**
     * @param commande String
     */
    public MenuListener(String commande) {
        // Throws NullPointerException on a null command. Trimming makes " 12 " and "12" reach the
        // same cache entry.
        command = commande.trim();
    }

    /**
     * @param commande String
     * @param ff FindForm
     */
    MenuListener(String commande, FindForm ff) {
        command = commande.trim();
        // Sets the FindForm shared by all instances, not just this one.
        f = ff;
    }

    public MenuListener() {
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Reset on every event. It becomes 2 only when a system command is run.
        attente = 0;

        if (lastProcess != null) { //l'application a été déjà lancée
            try {

                // A ClassCastException here, when lastProcess is a Process or a plain listener, is
                // caught and printed, and the launch goes on.
                Closable temp = (Closable) lastProcess;
                if (temp.isModal() && temp.isVisible()) {
                    Messager.messageDlg("Message", "fermer d'abord la derniere application en prenant fermer dans le menu navigation", 1);
                    return;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // A cached instance takes precedence over parsing the command again, so a class is
        // instantiated at most once per command.
        Object val = processus.get(command);

        if (val != null) {
            try {
                Closable tempi = (Closable) val;
                // A modal cached dialog that is still visible is not shown again from here.
                // Otherwise it is only made visible again.
                Closable temp = tempi;
                if (temp.isModal() && temp.isVisible()) {
                    Messager.messageDlg("Message", "fermer d'abord la derniere application en prenant fermer dans le menu navigation", 1);
                    return;
                } else {
                    lastProcess = temp;
                    temp.setVisible(true);
                }
                return;
            } catch (Exception e1) {
                e1.printStackTrace();
                try {
                    // Reached when the cached value is not a Closable. It is then invoked as an
                    // ActionListener with the same event.
                    java.awt.event.ActionListener al = (java.awt.event.ActionListener) val;
                    al.actionPerformed(e);
                    return;
                } catch (Exception e12) {
                    e12.printStackTrace();
                }
            }
        }

        try {
            // A numeric command only switches the current category. It never instantiates a class
            // or runs a process, and does nothing when no FindForm has been set.
            int i = Integer.parseInt(command);
            if (f != null) {
                f.setCurrentCategorie(Categorie.get(i));
            }
            return;
        } catch (Exception ecat) {
            ecat.printStackTrace();

            try {
                if (c == null) {
                    // c may already have been set by a subclass or an earlier call. It is cleared
                    // after a successful instantiation, so the next launch looks the class up
                    // again.
                    c = Class.forName(command);
                }
                lastProcess = c.newInstance();
                processus.put(command, lastProcess);
                c = null;
            } catch (Exception ecl) {
                ecl.printStackTrace();
                try {
                    // Reached when the command is neither a number nor a loadable class with a
                    // public no-argument constructor. The text is run as an operating system
                    // command.
                    attente = 2;
                    Runtime r = Runtime.getRuntime();
                    Process p = r.exec(command);
                    lastProcess = p;
                    processus.put(command, lastProcess);
                } catch (Exception e2) {
                    Messager.messageDlg("message", e2.getMessage(), 1);
                }
                return;
            }


            try {
                // A new instance is registered again under the same key and shown if it is a
                // Closable. Otherwise it is fired as an ActionListener.
                Closable tempi = (Closable) lastProcess;
                processus.put(command, tempi);
                tempi.setVisible(true);
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    java.awt.event.ActionListener al = (java.awt.event.ActionListener) lastProcess;
                    processus.put(command, al);
                    al.actionPerformed(e);
                    return;
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }
    }
}
