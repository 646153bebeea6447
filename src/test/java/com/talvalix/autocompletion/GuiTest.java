package com.talvalix.autocompletion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.talvalix.systprediction.DataSource;

/**
 * The completion's own windows: MainClass's text area learns the words typed in it (the complete
 * ones) and a digit picks a proposal, and so does the text field of the data panels; Cadre1 and
 * Cadre2 open at a size one can type in.
 */
public class GuiTest {

    @Test
    public void typedWordsAreLearnedWholeAndADigitPicksAProposal() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        final Gui gui = new Gui(new JPopupMenu());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                gui.setVisible(true);
                for (char c : "bonjour monde bonsoir bonjour bo0".toCharArray())
                    gui.t.dispatchEvent(new KeyEvent(gui.t, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                            KeyEvent.VK_UNDEFINED, c));
            }
        });
        gui.dispose();
        assertEquals("bonjour monde bonsoir bonjour bonjour", gui.t.getText());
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
        assertEquals("pomme poire pomme pomme", field.getText());
    }

    @Test
    public void theTestFramesOpenAtAUsableSize() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        Cadre1.main(new String[0]);
        Cadre2.main(new String[0]);
        int shown = 0;
        for (Frame f : Frame.getFrames())
            if ((f instanceof Cadre1 || f instanceof Cadre2) && f.isShowing()) {
                assertTrue(f.getSize().toString(), f.getWidth() > 100 && f.getHeight() > 100);
                f.dispose();
                shown++;
            }
        assertEquals(2, shown);
    }
}
