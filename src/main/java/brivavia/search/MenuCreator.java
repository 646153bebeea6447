/*
 * Builds a menu tree from the category rows returned by the find module, in two forms: an HTML
 * menu bar for servlets and an AWT menu bar whose items select a category in the find form. Only
 * leaf categories become items. For each one, the parent chain is followed through codePere,
 * creating a menu for each missing ancestor, until an ancestor already exists or code 0 is
 * reached. A chain that reaches 0 becomes a top-level menu; one whose ancestor row is missing is
 * left unattached. Labels are translated through the dictionary.
 */
package brivavia.search;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.Hashtable;

import brivavia.search.ui.FindForm;
import brivavia.util.Dictionnary;
import brivavia.web.DefaultServletListener;
import brivavia.web.HtmlMenu;
import brivavia.web.HtmlMenuBar;

public class MenuCreator {

    Dictionnary res;

    public MenuCreator(FindModule fm, FindForm f) {
        fb = fm;
        form = f;
        res = Dictionnary.getDictionnary((LocalFindModule) fm);
    }

    /**
     * Chooses the type value passed to parent menus in the HTML bar: "2" when true, "1" otherwise;
     * leaf items always get "2".
     */
    boolean newType = true;

    /**
     * Example: leaf 30 sits under 20, whose parent is 10 with codePere 0. This creates menu 20
     * holding item 30 and menu 10 holding 20, and adds 10 to the bar. A later leaf 31 under 20 is
     * added straight to menu 20. Leaf items are also stored in the map by their code.
     */
    public HtmlMenuBar getServletMenuBar() throws Exception {
        Hashtable hmenus = new Hashtable();
        HtmlMenuBar menubar = new HtmlMenuBar();
        menubar.setAllMenus(hmenus);

        ResultSet rs = fb.getDBCategories();
        while (rs.next()) {


            // Rows with feuille 0 are skipped; menus for them are created only when a leaf below
            // them is reached.
            if (rs.getInt("feuille") == 0) {
                continue;
            }

            int numpere = rs.getInt("codePere");
            int codet = rs.getInt("code");
            HtmlMenu mi = new HtmlMenu("" + codet,
                    res.getString(rs.getString("libelle")),
                    "2");

            mi.setListener(new DefaultServletListener("" + codet, codet));
            hmenus.put("" + codet, mi);
            String tempere = Integer.toString(numpere);
            HtmlMenu mtemp = (HtmlMenu) hmenus.get(tempere);
            if (mtemp == null) {
                ResultSet rs1 = fb.getDBCategorie(numpere);
                if (rs1.next()) {
                    HtmlMenu m = new HtmlMenu(Integer.toString(numpere), res.getString(rs1.getString("libelle")), newType ? "2" : "1");
                    m.add(mi);
                    hmenus.put(tempere, m);
                    HtmlMenu pere = m;
                    numpere = rs1.getInt("codePere");
                    rs1.close();
                    // Each pass either attaches the current menu to an existing ancestor and
                    // stops, or creates the ancestor, moves up one level and continues; a missing
                    // ancestor row leaves pere null and stops.
                    while (numpere != 0) {
                        tempere = Integer.toString(numpere);
                        pere = (HtmlMenu) hmenus.get(tempere);

                        if (pere != null) {
                            pere.add(m);
                            break;
                        } else {
                            rs1 = fb.getDBCategorie(numpere);
                            if (rs1.next()) {
                                pere = new HtmlMenu(tempere, res.getString(rs1.getString("libelle")), newType ? "2" : "1");
                                pere.add(m);
                                hmenus.put(tempere, pere);
                                m = pere;
                                numpere = rs1.getInt("codePere");

                            }
                            rs1.close();
                            if (pere == null) {
                                break;
                            }
                        }
                    }

                    // numpere is 0 only when the chain reached the root, either straight from the
                    // first parent or through the loop.
                    if (numpere == 0 && pere != null) {
                        menubar.add(pere);
                    }
                } else {
                    rs1.close();
                }
            } else {
                mtemp.add(mi);
            }
        }
        rs.close();
        menubar.setLevels();
        return menubar;
    }

    public MenuBar createMenu() throws Exception {
        Hashtable hmenus = new Hashtable();
        Menu m = new Menu("rien");
        MenuBar menubar = new MenuBar();
        ResultSet rs = fb.getDBCategories();
        // Once reading shortcut_key fails, for example when the column is absent, later rows no
        // longer try.
        boolean hasShortcut = true;
        String racourci = "";
        while (rs.next()) {
            if (rs.getInt("feuille") == 0) {
                continue;
            }
            int numpere = rs.getInt("codePere");
            MenuItem mi = new MenuItem(res.getString(rs.getString("libelle")));
            mi.addActionListener(new MenuListener(rs.getInt("code"), form));
            if (hasShortcut) {
                try {
                    racourci = rs.getString("shortcut_key");
                    if (racourci != null) {
                        racourci = racourci.trim();
                        // One character sets a plain shortcut on that key, two characters set the
                        // first character with the Shift modifier, and other lengths set none.
                        if (racourci.length() == 1) {
                            mi.setShortcut(new MenuShortcut(racourci.charAt(0)));
                        }
                        if (racourci.length() == 2) {
                            mi.setShortcut(new MenuShortcut(racourci.charAt(0), true));
                        }
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    hasShortcut = false;
                }

            }


            // This map is keyed by Integer codes, while the HTML one uses strings; leaf items are
            // not stored in it.
            Integer tempere = new Integer(numpere);
            Menu mtemp = (Menu) hmenus.get(tempere);
            if (mtemp == null) {
                ResultSet rs1 = fb.getDBCategorie(numpere);
                if (rs1.next()) {
                    numpere = rs1.getInt("codePere");
                    m = new Menu(res.getString(rs1.getString("libelle")));
                    m.add(mi);
                    hmenus.put(tempere, m);
                    Menu pere = m;
                    rs1.close();
                    while (numpere != 0) {
                        tempere = new Integer(numpere);
                        pere = (Menu) hmenus.get(tempere);

                        if (pere != null) {
                            pere.add(m);
                            break;
                        } else {
                            rs1 = fb.getDBCategorie(numpere);
                            if (rs1.next()) {
                                numpere = rs1.getInt("codePere");
                                pere = new Menu(res.getString(rs1.getString("libelle")));
                                pere.add(m);
                                hmenus.put(tempere, pere);
                                m = pere;

                            }
                            rs1.close();
                            if (pere == null) {
                                break;
                            }
                        }
                    }

                    if (numpere == 0 && pere != null) {
                        menubar.add(pere);
                    }
                } else {
                    rs1.close();
                }
            } else {
                mtemp.add(mi);
            }
        }
        rs.close();
        return menubar;
    }

    /**
     * Holds the category code of one menu item and, when it is chosen, makes the matching category
     * current in the form; errors are printed, not thrown.
     */
    class MenuListener implements ActionListener {

        int categ;
        FindForm form;

        MenuListener(int codeCat, FindForm f) {
            categ = codeCat;
            form = f;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                form.setCurrentCategorie(Categorie.get(categ));
            } catch (Exception exx) {
                exx.printStackTrace();
            }
        }
    }
    FindModule fb;
    FindForm form;
}
