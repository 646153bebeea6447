/*
 * Checks the completing message panel on the Swing event thread: its length label after setText,
 * the proposals for the word at the caret and the replacement of that word, then the compress
 * button with a one-entry dictionary.
 */
package com.talvalix.autocompletion;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The message panel with word completion: its counter follows the text of the completing area,
 * and the area proposes the known words that extend the word being typed, the most frequent first.
 */
public class TalnPanel3Test {

    @Test
    public void theCounterAndTheProposalsFollowTheText() throws Exception {
        // Building Swing components needs a display, so without one the test is skipped rather
        // than failed.
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        // A one-slot array lets the anonymous Runnable hand the panel it builds back to the test
        // thread, since a captured local must stay final.
        final TalnPanel3[] panel = new TalnPanel3[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panel[0] = new TalnPanel3();
            }
        });
        final TalnPanel3 p = panel[0];
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < 161; i++)
            text.append('a');
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                p.setText(text.toString());
            }
        });
        // 161 characters show as 161/2; the 40-character text below shows as 40/1.
        assertEquals("161/2", p.labLongueur.getText());
        assertEquals(text.toString(), p.getText());

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                p.setText("commande commande commerce comptable com");
            }
        });
        assertEquals("40/1", p.labLongueur.getText());
        // With the caret at the end, the word being typed is the last one, com.
        p.actextmessage.setCaretPosition(p.getText().length());
        // commande occurs twice in the text and so comes first; comptable and commerce follow,
        // once each.
        assertEquals(Arrays.asList("commande", "comptable", "commerce"), p.actextmessage.getSuggestions());

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Replaces the partial com before the caret with the whole word.
                p.actextmessage.replaceCurrentWord("commande");
            }
        });
        assertEquals("commande commande commerce comptable commande", p.getText());
        // A word that nothing extends gets no proposal.
        assertEquals(0, p.actextmessage.getSuggestions().size());
    }

    @Test
    public void theCompressButtonShortensTheMessageShown() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        final TalnPanel3[] panel = new TalnPanel3[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                TalnPanel3 p = panel[0] = new TalnPanel3();
                Properties dico = new Properties();
                dico.put("bonsoir", "bsr");
                p.smsc.setDico(dico);
                p.setText("bonsoir");
                p.btnCompress.doClick();
            }
        });
        assertEquals("bsr", panel[0].getText());
    }
}
