/*
 * A Swing text area that drives an autocompletion popup for a SearchFieldControl and expands typed
 * abbreviations. Each typed character that is not a separator starts a background thread. The
 * thread asks searchField for its auto values, a semicolon-separated string, and then fills the
 * JPopupMenu on the event thread with numbered entries plus action entries, shown under
 * popupComponent. Choosing an entry either triggers an insert or search action on searchField, or
 * takes a code from the entry text and writes it into popupComponent. Letters and digits are also
 * collected into an abbreviation that is looked up in dico when a separator arrives, and Ctrl+Z
 * reverts the last expansion.
 */
package com.talvalix.autocompletion;

import InterGest.util.Messager;

import com.borland.jbcl.layout.BoxLayout2;
import com.talvalix.systprediction.DataSource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.DefaultCalcFieldManager;
import brivavia.util.SearchFieldControl;

public class SearchFieldControlAutoComplete extends JTextArea implements MenuKeyListener {

    /**
     * Full text of the last chosen popup entry, set only after its code was written without an
     * exception.
     */
    String lastSelectedValue;

    /**
     * When true, the whole entry text, shortcut number included, is written instead of an
     * extracted code.
     */
    boolean returnAll = false;

    public void setReturnAll(boolean returnAll) {
        this.returnAll = returnAll;
    }

    public boolean isReturnAll() {
        return returnAll;
    }

    public String getLastSelectedValue() {
        return lastSelectedValue;
    }

    class PopupListener extends MouseAdapter {

        public void mousePressed(MouseEvent e) {
            System.out.println("x et y : (" + e.getX() + "," + e.getY() + ")");
        }

        public void mouseReleased(MouseEvent mouseevent) {
        }

        /**
         * Shows autocompleteur at the mouse position of the event.
         */
        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                autocompleteur.show(e.getComponent(),
                        e.getX(), e.getY());
            } else {
                autocompleteur.show(e.getComponent(),
                        e.getX(), e.getY());
            }
        }
    }

    BorderLayout borderLayout1;

    JPanel jPanel1;

    JPopupMenu autocompleteur;

    /**
     * Entry texts of the current popup without their shortcut numbers, in popup order; cleared and
     * refilled on each fill.
     */
    Vector MenuVector;

    DataSource datasource;

    Dictionnaire dictionnaire;


    /**
     * Letters and digits typed since the last separator; looked up in dico when a separator
     * arrives.
     */
    String tAbb = "";

    /**
     * Abbreviation behind the last expansion, which Ctrl+Z restores while undo is true.
     */
    String backtStr;

    boolean undo = false;

    /**
     * Most lookup results kept in the popup before the action entries are appended.
     */
    static int nbPopupItemLimit = 20;

    /**
     * Pixel steps for the cursor estimate: sautligne per line, sautcolonne per character, from
     * origin x0, y0.
     */
    static int sautligne = 18;

    static int sautcolonne = 8;

    static int y0 = 10;

    static int x0 = 0;

    /**
     * Estimated caret position in pixels, moved by typed characters and by mouse releases.
     */
    int xpos;

    int ypos;

    /**
     * Characters that end a word: they trigger the abbreviation lookup and reset tStr instead of
     * starting a popup lookup.
     */
    protected Vector separator;

    char[] charlist = new char[9];

    {
        charlist[0] = '\n';
        charlist[1] = ' ';
        charlist[2] = '\t';
        charlist[3] = ',';
        charlist[4] = ';';
        charlist[5] = ':';
        charlist[6] = '!';
        charlist[7] = '.';
        charlist[8] = '?';
    }

    BoxLayout2 boxLayout21;

    /**
     * Notified after every typed key and every key release.
     */
    TalnTextChangedListener customKey;

    /**
     * Abbreviation dictionary; while it is null nothing is expanded.
     */
    IDico dico;

    SearchFieldControl searchField;

    public void setPopupComponent(Component popupComponent) {
        this.popupComponent = popupComponent;
    }

    /**
     * Uses the search field itself as the component that shows the popup and receives the chosen
     * value.
     */
    public SearchFieldControlAutoComplete(JPopupMenu pMenu, SearchFieldControl searchField) {
        this(pMenu, searchField, searchField);
    }

    /**
     * Component under which the popup is shown and into which a chosen code is written.
     */
    Component popupComponent;

    /**
     * The action listener built here is shared by all popup entries. The action labels it compares
     * against are set by the first fillJPopupMenu, which runs before any entry exists.
     */
    public SearchFieldControlAutoComplete(JPopupMenu pMenu, SearchFieldControl searchField, Component popupComponent) {
        borderLayout1 = new BorderLayout();
        this.popupComponent = popupComponent;
        jPanel1 = new JPanel();
        this.searchField = searchField;
        this.MenuVector = new Vector();
        this.xpos = 0;
        this.ypos = 10;
        separator = new Vector();
        tStr = "";
        back = 0;
        BackSpace = (char) 8;
        space = ' ';

        al = new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                String str = ((JMenuItem) e.getSource()).getText();
                // Action entries are recognised by comparing the text after the first character,
                // trimmed, with the translated labels; the no-choice entry just returns.
                if (str.substring(1).trim().equals(chaineAjout)) {
                    activateZoom(true);
                    return;
                } else if (str.substring(1).trim().equals(chaineRecherche)) {
                    activateZoom(false);
                    return;
                } else if (str.substring(1).trim().equals(chaineHorsChoix)) {
                    return;
                }
                // By default the code is what follows the last comma: '3   Dupont,42' gives '42'.
                int valc = str.lastIndexOf(",");
                String code = str.substring(valc + 1);

                if (returnAll) {
                    code = str;
                }
                else if (!returnKey) {
                    // Without returnKey, the label before the first comma is used, minus a numeric
                    // shortcut. '3   Dupont,42' parses '3' and gives 'Dupont'; an unnumbered
                    // 'Dupont Jean,42' fails the parse and gives 'Dupont Jean'.
                    int valf = str.indexOf(",");
                    valc = str.trim().indexOf(" ");
                    String deb = str.substring(0, valc);
                    try {
                        Integer.parseInt(deb.trim());
                        code = str.substring(valc, valf).trim();
                    } catch (Exception nn) {
                        code = str.substring(0, valf).trim();
                    }
                }
                try {
                    replaceText(code);
                    lastSelectedValue = str;
                } catch (Exception ex) {
                    Logger.getLogger(SearchFieldControlAutoComplete.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        boxLayout21 = new BoxLayout2();

        if (pMenu != null) {
            this.autocompleteur = pMenu;
        } else {
            this.autocompleteur = new JPopupMenu();
        }

        // Newline is registered a second time, so separator holds it twice and a single
        // removeSeparator leaves it active.
        addSeparator(charlist);
        char newline = '\n';
        addSeparator(newline);
        char blank = ' ';
        try {
            // An exception here is printed and construction still completes.
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        backtStr = "";
        new PopupListener();
    }

    @Override
    public void menuKeyTyped(MenuKeyEvent menukeyevent) {
    }

    /**
     * Replaces the ancien.length() characters just before the selection start with nouveau and
     * puts the caret after nouveau. For example, 'bjr x' with the caret at 3, 'bjr' and 'bonjour'
     * gives 'bonjour x' with the caret at 7. The selection start must be at least ancien.length().
     */
    public void replaceText(String ancien, String nouveau) {
        String t = getText();
        int i = this.getSelectionStart();
        String t2 = t.substring(0, i - ancien.length()) + nouveau;
        int nl = t2.length();

        // The text after the caret is kept whenever at least one character follows it.
        if (i < t.length()) {
            t2 = t2 + t.substring(i);
        }

        setText(t2);
        this.setSelectionStart(nl);
        this.setSelectionEnd(nl);
    }

    char space;

    /**
     * Characters that are neither separators, letters, digits nor backspace leave tAbb unchanged.
     */
    public void abbreviationControl(KeyEvent e) {
        System.out.println(e.getKeyChar());
        Character ch = new Character(e.getKeyChar());

        if (!separator.contains(ch)) {
            if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                // An empty tAbb stays empty.
                tAbb = tAbb.substring(0, Math.max(0, tAbb.length() - 1));
                System.out.println(tAbb);
                return;
            } else if (Character.isLetter(e.getKeyChar()) || Character.isDigit(e.getKeyChar())) {
                tAbb = tAbb + ch.toString();
                backtStr = "";
                undo = false;
            }
        }

        if (separator.contains(ch)) {
            System.out.println(tAbb);
            String text = null;

            if (dico != null) {
                text = dico.getItem(tAbb);
            }

            // The abbreviation before the caret is replaced only when dico knows it; tAbb is reset
            // either way.
            if (text != null) {
                replaceText(tAbb, text);
                backtStr = tAbb;
                undo = true;
            }

            tAbb = "";
        }
    }

    /**
     * Keys typed while the popup has focus: navigation keys stay with the menu, and letters are
     * appended to the end of the text and replayed through t_keyPressed and t_keyTyped so the
     * lookup continues. Focus then returns to this area.
     */
    public void menuKeyPressed(MenuKeyEvent e) {
        Character ch = new Character(e.getKeyChar());
        Character space = new Character(' ');
        Character newline = new Character('\n');

        if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
        } else if (ch.isLetter(e.getKeyChar())) {
            append(ch.toString());

            t_keyPressed(e);
            t_keyTyped(e);

        } else if (ch.isDigit(e.getKeyChar()) && autocompleteur.isVisible()) {
        }

        this.requestFocus();
    }

    public void menuKeyReleased(MenuKeyEvent menukeyevent) {
    }

    void addItemMenus(String iMenus[]) {
    }

    void setxpos(int xpos) {
        this.xpos = xpos;
    }

    void setypos(int ypos) {
        this.ypos = ypos;
    }

    int getxpos() {
        return xpos;
    }

    int getypos() {
        return ypos;
    }

    /**
     * Moves the pixel estimate for one character. Newline starts the next line at x0, backspace
     * steps back one column, and tab moves eight columns, so xpos 16 becomes 80. Any other
     * character moves one column.
     */
    void setCursorPosition(Character ch) {
        Character backSpace = new Character('\b');
        Character retourChariot = new Character('\n');
        Character tabulation = new Character('\t');
        int tabCharNum = 8;

        if (ch.compareTo(retourChariot) == 0) {
            setypos(ypos += sautligne);
            setxpos(x0);
        } else if (ch.compareTo(backSpace) == 0) {
            setxpos(xpos -= sautcolonne);
        } else if (ch.compareTo(tabulation) == 0) {
            setxpos(xpos += (sautcolonne * tabCharNum));
        } else {
            setxpos(xpos += sautcolonne);
        }
    }

    void addSeparator(char item) {
        separator.add(new Character(item));
    }

    /**
     * Vector.remove drops only the first matching occurrence.
     */
    void removeSeparator(Character f) {
        separator.remove(f);
    }

    void addSeparator(char[] list) {
        for (int i = 0; i < list.length; i++) {
            addSeparator(list[i]);
        }
    }
    /**
     * Number of getAutocompleteValues calls in progress; the first one records the caption
     * calculation option.
     */
    private int nbproc = 0;
    private int lastCalcFieldOption;
    /**
     * Makes background lookups run one at a time.
     */
    private final Object lookupLock = new Object();
    /**
     * Bumped on the event thread for each lookup-starting keystroke; a thread whose number is no
     * longer current skips its lookup.
     */
    private volatile int lookupSeq;

    /**
     * Runs searchField's lookup in auto mode (last argument true), then splits its last auto value
     * on ';'. 'A,1;B,2' gives two entries, null gives an empty list and an empty string gives one
     * empty entry. A failing lookup is logged, and the stored value is still read.
     */
    public List getAutocompleteValues() {
        LocalFindModule lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        synchronized (this) {
            if (nbproc == 0) {
                lastCalcFieldOption = DefaultCalcFieldManager.getInstance(lfm).getCaptionCalcOption();
            }
            nbproc++;
        }
        try {
            searchField.fieldControl_actionPerformed(null, null, null, null, true);
        } catch (Exception ex) {
            Logger.getLogger(SearchFieldControlAutoComplete.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            synchronized (this) {
                nbproc--;
            }
        }
        String resultats = searchField.getLastAutoValue();
        if (resultats == null) {
            return new ArrayList();
        }
        String[] res = resultats.split(";");
        List l = new ArrayList();
        for (String s : res) {
            l.add(s);
        }
        return l;
    }
    private boolean addChaineAjout = true;
    private boolean addRechercheAvancee = true;

    public void setAddChaineAjout(boolean bool) {
        this.addChaineAjout = bool;
    }

    public void setAddRechercheAvancee(boolean bool) {
        this.addRechercheAvancee = bool;
    }

    /**
     * Rebuilds the popup from list, which is changed by adding the action entries to it. Example:
     * limit 20 with both options enabled gives up to 23 items.
     */
    void fillJPopupMenu(List list, int limit) {
        int nb = list.size();
        if (nb > limit) {
            list.subList(limit, nb).clear();
            nb = limit;
        }
        // The translated action labels are built once, on the first fill, and reused afterwards.
        if (chaineAjout == null) {
            if (lfm == null) {
                lfm = (LocalFindModule) FindModuleProvider.getFindModule();
            }
            chaineAjout = lfm.trans("Ajouter une nouvelle ligne") + "...";
            chaineRecherche = lfm.trans("Recherche avancee") + "...";
            chaineHorsChoix = lfm.trans("Ne rien choisir");
        }
        if (addChaineAjout) {
            list.add(chaineAjout);
            nb++;
        }
        if (addRechercheAvancee) {
            list.add(chaineRecherche);
            nb++;
        }
        // The no-choice entry is always appended, so the popup is never left empty.
        list.add(chaineHorsChoix);
        nb++;
        int raccourci = 0;
        // Old entries are dropped before the new ones are added.
        autocompleteur.removeAll();
        MenuVector.removeAllElements();
        if (nb > 0) {
            Integer i;
            for (int p = 0; p < nb; p++) {

                String strMenu = (String) list.get(p);
                MenuVector.addElement(strMenu);
                // Only the first limit+1 entries get a shortcut number: with limit 20 and 23
                // entries, entries 0 to 20 are numbered and the last two are not.
                if (raccourci <= limit) {
                    i = new Integer(raccourci);
                    strMenu = i.toString().concat("   ").concat(strMenu);
                    raccourci++;
                }
                jmenu = new JMenuItem(strMenu);
                jmenu.addActionListener(al);

                this.autocompleteur.add(jmenu);
            }
            i = null;
        }
    }
    JMenuItem jmenu;

    ActionListener al;

    public void setCustomKeyListener(TalnTextChangedListener kl) {
        customKey = kl;
    }

    /**
     * Last typed character. The lookup thread reads it when it runs, so it holds the most recent
     * keystroke at that moment.
     */
    Character charobj2;

    Character getCharObj() {
        return charobj2;
    }

    public void t_keyTyped(KeyEvent e) {
        char ch = e.getKeyChar();
        charobj2 = new Character(ch);

        try {
            if (autocompleteur.isVisible()) {
                Character charCopy = charobj2;

                if (Character.isDigit(ch)) {
                }
            }
            // Backspace clears the typed word and sets back until the next separator.
            if (ch == BackSpace) {
                back = 1;
                tStr = "";
            }
            // Extends the word, then starts the lookup on a new thread so the event thread is not
            // blocked.
            if (!separator.contains(charobj2)) {
                tStr = tStr.concat(charobj2.toString());
                final int seq = ++lookupSeq;

                // The lookup runs off the event thread; the popup is then filled on the event
                // thread by invokeLater. Several threads can be running at once during fast
                // typing; lookups run one at a time and an outdated keystroke skips its lookup.
                Thread th = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        String tt = getText();

                        Character charobj = getCharObj();
                        synchronized (lookupLock) {
                            if (seq != lookupSeq) {
                                return;
                            }
                            List list = getAutocompleteValues();

                            // The popup is filled on the event thread, queued while the lock is
                            // still held.
                            SwingUtilities.invokeLater(new RunAutoCompleteur(list, charobj));
                        }
                    }
                });
                th.start();
            } else {
                tStr = "";
            }

            if ((back == 1) && separator.contains(charobj2)) {
                tStr = "";
                back = 0;
            }

        } catch (Exception anormal) {
            anormal.printStackTrace();
        }
        // customKey is notified even when the lookup setup threw.
        if (customKey != null) {
            customKey.keyChanged();
        }
    }

    /**
     * When true (the default) the code after the last comma is written; otherwise the entry's
     * label.
     */
    boolean returnKey = true;

    public void setReturnKey(boolean returnKey) {
        this.returnKey = returnKey;
    }

    public boolean isReturnKey() {
        return returnKey;
    }

    /**
     * Only SearchFieldControl and TextField receive the value; other component types are left
     * unchanged.
     */
    void replaceText(String str) throws Exception {
        if (popupComponent instanceof SearchFieldControl) {
            ((SearchFieldControl) popupComponent).replaceText(str);
        } else if (popupComponent instanceof TextField) {
            ((TextField) popupComponent).setText(str);
        }
    }

    /**
     * Runs on the event thread with a finished lookup result and rebuilds, positions and shows the
     * popup.
     */
    class RunAutoCompleteur implements Runnable {

        private final List text;

        private final Character charobj;

        RunAutoCompleteur(List text, Character charobj) {
            this.text = text;
            this.charobj = charobj;
        }

        public void run() {
            fillJPopupMenu(text, nbPopupItemLimit);
            if (text.size() == 0) {
                autocompleteur.setVisible(false);
            }
            setCursorPosition(charobj);

            if (text.size() > 0) {
                // The popup gets a fixed 500 by 200 size and opens at the bottom-left of
                // popupComponent.
                autocompleteur.setPreferredSize(new Dimension(500, 200));
                autocompleteur.pack();
                try {
                    // Shown only while popupComponent is visible; any Throwable from show is
                    // ignored.
                    if (popupComponent.isVisible()) {
                        autocompleteur.show(popupComponent, 0, popupComponent.getHeight()
                                );
                    }
                } catch (Throwable t) {
                }
            } else {
                autocompleteur.setVisible(false);
            }
        }
    }
    int back;

    /**
     * Characters typed since the last separator or backspace.
     */
    String tStr;

    char BackSpace;

    /**
     * Translated action labels; null until the first fillJPopupMenu.
     */
    String chaineAjout;
    String chaineRecherche;
    String chaineHorsChoix;

    LocalFindModule lfm;

    /**
     * true inserts a new row through searchField; false runs its lookup in non-auto mode. Errors
     * are shown in a dialog and logged.
     */
    void activateZoom(boolean insertRow) {
        try {
            if (insertRow) {
                this.searchField.zoomAndInsertRow();
            } else {
                this.searchField.fieldControl_actionPerformed(null, null, null, null, false);
            }
        } catch (Exception ex) {
            Messager.messageDlg("", ex.getLocalizedMessage(), 1);
            Logger.getLogger(SearchFieldControlAutoComplete.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * With Ctrl+Z, replaces the expansion plus one space before the caret with the abbreviation:
     * 'bonjour ' becomes 'bjr'. undo is only set after dico produced an expansion.
     */
    public void t_keyPressed(KeyEvent keyevent) {
        if (keyevent.isControlDown() && (keyevent.getKeyCode() == KeyEvent.VK_Z)) {
            if (undo) {
                replaceText(dico.getItem(backtStr) + " ", backtStr);
                undo = false;
            }
            return;
        }
    }

    /**
     * Key releases only notify customKey.
     */
    public void t_keyReleased(KeyEvent keyEvent) {

        if (customKey != null) {
            customKey.keyChanged();
        }
    }

    public void t_mousePressed(MouseEvent mouseevent) {
    }

    /**
     * Snaps a click to the character grid. With x=45 and y=50, xpos becomes 40 and ypos becomes 10
     * + 18 * ((50 - 10) / 18) = 46. Clicks at y up to 10 land on the first line.
     */
    void setCursorPostion(MouseEvent mouseEvent) {
        int x = mouseEvent.getX();
        int y = mouseEvent.getY();

        int nbCharx = x / sautcolonne;
        int nbChary = 0;

        if (y <= 10) {
            setypos(y0);
            setxpos(nbCharx * sautcolonne);
        } else {
            nbChary = (y - y0) / sautligne;

            setxpos(nbCharx * sautcolonne);
            setypos(y0 + (sautligne * nbChary));
        }
    }

    public void t_mouseReleased(MouseEvent mouseEvent) {
        setCursorPostion(mouseEvent);
    }
}
