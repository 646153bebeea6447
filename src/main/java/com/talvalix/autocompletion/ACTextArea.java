package com.talvalix.autocompletion;

import com.talvalix.systprediction.DataSource;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text area with autocompletion: while a word is typed, the words the DataSource proposes for it
 * are shown in a popup, and the chosen one replaces the word. The owner's TalnTextChangedListener
 * is told of every change of the text.
 */
public class ACTextArea extends JTextArea {
    TalnTextChangedListener talnListener;
    JPopupMenu autocompleteur = new JPopupMenu();
    static int nbPopupItemLimit = 9;

    public ACTextArea() {
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                textChanged();
            }
            public void removeUpdate(DocumentEvent e) {
                textChanged();
            }
            public void changedUpdate(DocumentEvent e) {
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (Character.isLetterOrDigit(e.getKeyChar()))
                    showSuggestions();
                else
                    autocompleteur.setVisible(false);
            }
        });
    }

    public void setTalnTextChangedListener(TalnTextChangedListener l) {
        this.talnListener = l;
    }

    void textChanged() {
        if (talnListener != null)
            talnListener.keyChanged();
    }

    /**
     * The word being typed: the letters and digits just before the caret.
     */
    String getCurrentWord() {
        String text = getText();
        int fin = Math.min(getCaretPosition(), text.length());
        int debut = fin;
        while (debut > 0 && Character.isLetterOrDigit(text.charAt(debut - 1)))
            debut--;
        return text.substring(debut, fin);
    }

    /**
     * Replaces the word being typed with the given one and puts the caret after it.
     */
    public void replaceCurrentWord(String mot) {
        String word = getCurrentWord();
        int fin = getCaretPosition();
        replaceRange(mot, fin - word.length(), fin);
        setCaretPosition(fin - word.length() + mot.length());
    }

    /**
     * The proposals for the word being typed, the most frequent first.
     */
    public Vector getSuggestions() {
        String word = getCurrentWord();
        Vector v = new Vector();
        if (word.length() == 0)
            return v;
        Vector items = DataSource.getDataSource().getItem(getText(), word);
        for (int i = items.size() - 1; i >= 0; i--)
            v.add(items.elementAt(i));
        return v;
    }

    void showSuggestions() {
        Vector v = getSuggestions();
        autocompleteur.setVisible(false);
        autocompleteur.removeAll();
        if (v.isEmpty() || !isShowing())
            return;
        for (int i = 0; i < v.size() && i <= nbPopupItemLimit; i++) {
            final String mot = (String) v.elementAt(i);
            JMenuItem item = new JMenuItem(mot);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    replaceCurrentWord(mot);
                    requestFocus();
                }
            });
            autocompleteur.add(item);
        }
        try {
            Rectangle r = modelToView(getCaretPosition());
            autocompleteur.show(this, r.x, r.y + r.height);
        } catch (Exception e) {
            autocompleteur.show(this, 0, 0);
        }
        requestFocus();
    }
}
