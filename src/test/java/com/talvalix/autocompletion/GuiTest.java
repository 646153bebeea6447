/*
 * Tests for the completion widgets (Gui, TalnPanel, TalnPanel2, TalnDbTextField) that send them
 * synthetic key events and clicks, then check their text and the proposals their popup menus hold.
 * Each test is skipped without a display and does its Swing work inside invokeAndWait, so it runs
 * on the event thread. Frames are disposed after that call returns, and assertions run only then,
 * on values read during or after it. The helpers type, press, pick and digitOf are shared by the
 * tests, and every widget is built with the popup menu that the test later inspects.
 */
package com.talvalix.autocompletion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.TextComponent;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Assume;
import org.junit.Test;

import com.talvalix.systprediction.DataSource;

/**
 * The completion's own windows: MainClass's text area learns the words typed in it (the complete
 * ones) and a digit picks a proposal, and so does the text field of the data panels; a word picked
 * with the mouse ends the word typed in the completing areas and fields, and a digit pressed in
 * the open list picks once and closes it, a letter goes in at the caret; they learn whole words
 * only, typed or pressed in the open list; Cadre1 and
 * Cadre2 open at a size one can type in.
 */
public class GuiTest {

    /**
     * The trailing "0" is not kept in the text: it picks proposal 0 for "bo", which turns that
     * fragment into "bonjour". The data source then lists only the two whole b-words, so neither
     * "bo" nor a partial prefix was learned.
     */
    @Test
    public void typedWordsAreLearnedWholeAndADigitPicksAProposal() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        final Gui gui = new Gui(new JPopupMenu());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                gui.setVisible(true);
                // Events go straight to gui.t with dispatchEvent, so the test does not depend on
                // which component has the focus.
                for (char c : "bonjour monde bonsoir bonjour bo0".toCharArray())
                    gui.t.dispatchEvent(new KeyEvent(gui.t, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                            KeyEvent.VK_UNDEFINED, c));
            }
        });
        gui.dispose();
        assertEquals("bonjour monde bonsoir bonjour bonjour", gui.t.getText());
        // The expected order puts bonsoir before bonjour, so the order of the list is part of what
        // is checked, not only its contents.
        assertEquals(Arrays.asList("bonsoir", "bonjour"), DataSource.getDataSource().getItem("", "b"));
    }

    @Test
    public void theDataFieldProposesTheKnownWordsToo() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        final javax.swing.JFrame frame = new javax.swing.JFrame();
        final TalnDbTextField field = new TalnDbTextField(new JPopupMenu());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.getContentPane().add(field);
                frame.pack();
                frame.setVisible(true);
                for (char c : "pomme poire pomme po0".toCharArray())
                    field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                            KeyEvent.VK_UNDEFINED, c));
            }
        });
        frame.dispose();
        // As in the Gui test, "po0" becomes "pomme" and the digit itself never reaches the text.
        assertEquals("pomme poire pomme pomme", field.getText());
    }

    @Test
    public void aWordPickedWithTheMouseEndsTheWordTyped() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        final Frame frame = new Frame();
        // menus[i] is the popup of the i-th component in all, so pick(menus[i], ...) always acts
        // on the list of the widget just typed in.
        final JPopupMenu[] menus = { new JPopupMenu(), new JPopupMenu(), new JPopupMenu() };
        final TextComponent area = new TalnPanel(menus[0]);
        final JTextComponent[] fields = { new TalnDbTextField(menus[1]), new TalnPanel2(menus[2]) };
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.setLayout(new FlowLayout());
                frame.add(area);
                frame.add(fields[0]);
                frame.add(fields[1]);
                frame.pack();
                frame.setVisible(true);
                // "po" becomes "porte" by a click, then the "m" typed after it becomes "manteau"
                Component[] all = { area, fields[0], fields[1] };
                for (int i = 0; i < all.length; i++) {
                    // After "po" the pick gives "porte". The "m" typed right after it, with no
                    // space, is completed to "manteau" and added on, giving "portemanteau", so a
                    // pick replaces only what was typed since the last pick.
                    type(all[i], "manteau porte po");
                    pick(menus[i], "porte");
                    type(all[i], "m");
                    pick(menus[i], "manteau");
                }
            }
        });
        frame.dispose();
        assertEquals("manteau porte portemanteau", area.getText());
        assertEquals("manteau porte portemanteau", fields[0].getText());
        assertEquals("manteau porte portemanteau", fields[1].getText());
    }

    @Test
    public void aDigitPressedInTheOpenListPicksOnceAndClosesIt() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        final Frame frame = new Frame();
        final Gui gui = new Gui(new JPopupMenu());
        // Gui fills its own Autocompleteur popup, so that is the menu that belongs to gui.t, while
        // the other two widgets get fresh menus.
        final JPopupMenu[] menus = { new JPopupMenu(), new JPopupMenu(), gui.Autocompleteur };
        final TextComponent area = new TalnPanel(menus[0]);
        final TalnPanel2 field = new TalnPanel2(menus[1]);
        final String[] texts = new String[3];
        final boolean[] shown = new boolean[3];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.setLayout(new FlowLayout());
                frame.add(area);
                frame.add(field);
                frame.pack();
                frame.setVisible(true);
                gui.setVisible(true);
                Component[] all = { area, field, gui.t };
                for (int i = 0; i < all.length; i++) {
                    type(all[i], "cerise fraise fr");
                    // The digit is looked up by its label rather than assumed, because the
                    // position of "fraise" among the proposals is not fixed by this test.
                    press(menus[i], all[i], digitOf(menus[i], "fraise"));
                    // area is an AWT TextComponent, not a JTextComponent, so its text is read
                    // through its own reference.
                    texts[i] = i == 0 ? area.getText() : ((JTextComponent) all[i]).getText();
                    // Visibility is recorded inside run, before the frames are disposed, to check
                    // that one digit both picks and closes the list.
                    shown[i] = menus[i].isVisible();
                }
            }
        });
        frame.dispose();
        gui.dispose();
        for (int i = 0; i < 3; i++) {
            assertEquals("cerise fraise fraise", texts[i]);
            assertFalse(shown[i]);
        }
    }

    @Test
    public void aLetterPressedInTheOpenListGoesInAtTheCaret() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        final Frame frame = new Frame();
        final JPopupMenu[] menus = { new JPopupMenu(), new JPopupMenu() };
        final TextComponent area = new TalnPanel(menus[0]);
        final TalnPanel2 field = new TalnPanel2(menus[1]);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.setLayout(new FlowLayout());
                frame.add(area);
                frame.add(field);
                frame.pack();
                frame.setVisible(true);
                area.setText("abc");
                // With the caret at 0, "kabc" proves the letter goes in at the caret and is not
                // appended at the end.
                area.setCaretPosition(0);
                press(menus[0], area, 'k');
                field.setText("abc");
                field.setCaretPosition(0);
                press(menus[1], field, 'k');
            }
        });
        frame.dispose();
        assertEquals("kabc", area.getText());
        assertEquals("kabc", field.getText());
    }

    @Test
    public void theCompletingFieldsLearnOnlyWholeWords() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        final Frame frame = new Frame();
        final JPopupMenu[] menus = { new JPopupMenu(), new JPopupMenu(), new JPopupMenu() };
        final Component[] all = { new TalnPanel(menus[0]), new TalnPanel2(menus[1]), new TalnDbTextField(menus[2]) };
        final String[] words = { "zephyr", "yodel", "wigwam" };
        final String[] lists = new String[3];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.setLayout(new FlowLayout());
                for (Component c : all)
                    frame.add(c);
                frame.pack();
                frame.setVisible(true);
                for (int i = 0; i < all.length; i++) {
                    // For the two panels (i < 2) the third letter is pressed in the open list
                    // instead of typed; the data field types it. For example, i = 0 types "ze",
                    // presses 'p', then types "hyr z". The list for "z" must then hold only "0
                    // zephyr", so no fragment was learned.
                    type(all[i], words[i].substring(0, 2));
                    if (i < 2)
                        press(menus[i], all[i], words[i].charAt(2));
                    type(all[i], words[i].substring(i < 2 ? 3 : 2) + " " + words[i].charAt(0));
                    lists[i] = "";
                    for (Component item : menus[i].getComponents())
                        lists[i] += ((JMenuItem) item).getText() + ";";
                }
            }
        });
        frame.dispose();
        for (int i = 0; i < 3; i++)
            assertEquals("0   " + words[i] + ";", lists[i]);
    }

    /**
     * Proposal labels have the form digit, spaces, word, so the first character of the matching
     * label is the key that picks it. AssertionError is thrown when no label ends with the word.
     */
    private static char digitOf(JPopupMenu menu, String word) {
        for (Component item : menu.getComponents())
            if (((JMenuItem) item).getText().endsWith(" " + word))
                return ((JMenuItem) item).getText().charAt(0);
        throw new AssertionError("no proposal " + word);
    }

    /**
     * The event goes directly to the popup's processKeyEvent with a selection path of just that
     * menu. Both the extended key code and the character are set, so a handler reading either one
     * sees the key.
     */
    private static void press(JPopupMenu menu, Component c, char k) {
        menu.processKeyEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                KeyEvent.getExtendedKeyCodeForChar(k), k), new MenuElement[] { menu }, MenuSelectionManager.defaultManager());
    }

    /**
     * AWT requires KEY_TYPED events to carry VK_UNDEFINED, with the character in keyChar.
     */
    private static void type(Component c, String text) {
        for (char k : text.toCharArray())
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, k));
    }

    /**
     * doClick stands in for a mouse click on the first item whose label ends with the word, and
     * the return makes sure only one item is clicked.
     */
    private static void pick(JPopupMenu menu, String word) {
        for (Component item : menu.getComponents())
            if (((JMenuItem) item).getText().endsWith(" " + word)) {
                ((JMenuItem) item).doClick();
                return;
            }
        throw new AssertionError("no proposal " + word);
    }

    @Test
    public void theTestFramesOpenAtAUsableSize() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        Cadre1.main(new String[0]);
        Cadre2.main(new String[0]);
        // Only Cadre1 and Cadre2 frames that are showing are counted, so other frames still open
        // in the same JVM do not change the expected total of 2.
        int shown = 0;
        for (Frame f : Frame.getFrames())
            if ((f instanceof Cadre1 || f instanceof Cadre2) && f.isShowing()) {
                // The frame's size string is the failure message, so a failure shows the actual
                // dimensions; each side must exceed 100 pixels.
                assertTrue(f.getSize().toString(), f.getWidth() > 100 && f.getHeight() > 100);
                f.dispose();
                shown++;
            }
        assertEquals(2, shown);
    }
}
