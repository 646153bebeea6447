/*
 * The chooser is put in a visible frame, and its navigator buttons are pressed on the event
 * thread. Between presses, the items left in each list are checked.
 */
package brivavia.util.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.borland.jbcl.control.DecoratedFrame;
import com.borland.jbcl.control.NavigatorControl;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;

import org.junit.Assume;
import org.junit.Test;

/**
 * The two-list chooser, shown in a window: its navigator buttons move the chosen items, or all
 * items, from one list to the other.
 */
public class DoubleListeTest {

    /**
     * The navigator button is found by its action command and fired with a direct ActionEvent.
     * Every child is cast to java.awt.Button, so a child of any other type throws
     * ClassCastException.
     */
    private static void press(DoubleListe dl, String command) {
        for (Component c : dl.navigatorControl1.getComponents()) {
            Button b = (Button) c;
            if (command.equals(b.getActionCommand())) {
                b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, command));
                return;
            }
        }
        throw new AssertionError("no button " + command);
    }

    @Test
    public void navigatorMovesChosenItemsBetweenTheLists() throws Exception {
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        DoubleListe dl = new DoubleListe();
        DecoratedFrame frame = new DecoratedFrame();
        frame.setExitOnClose(false);
        frame.add(dl);
        try {
            EventQueue.invokeAndWait(() -> {
                frame.pack();
                frame.setVisible(true);
                // All four items start in list 1. Selecting indexes 1 and 3 picks "b" and "d", and
                // NEXT moves them to list 2.
                dl.setItems(new String[] {"a", "b", "c", "d"}, 1);
                dl.jCList1.select(1);
                dl.jCList1.select(3);
                press(dl, NavigatorControl.NEXT);
            });
            assertTrue(dl.navigatorControl1.isShowing() && dl.jCList2.isShowing());
            assertArrayEquals(new String[] {"a", "c"}, dl.getItems(1));
            assertArrayEquals(new String[] {"b", "d"}, dl.getItems(2));

            // LAST moves every item of list 1, appending "a" and "c" after the "b" and "d" already
            // in list 2.
            EventQueue.invokeAndWait(() -> press(dl, NavigatorControl.LAST));
            assertArrayEquals(new String[0], dl.getItems(1));
            assertArrayEquals(new String[] {"b", "d", "a", "c"}, dl.getItems(2));

            EventQueue.invokeAndWait(() -> {
                dl.jCList2.select(0);
                // PRIOR moves only the selected "b" back to list 1.
                press(dl, NavigatorControl.PRIOR);
            });
            assertArrayEquals(new String[] {"b"}, dl.getItems(1));

            // FIRST moves "d", "a" and "c" back, appended after the "b" already there.
            EventQueue.invokeAndWait(() -> press(dl, NavigatorControl.FIRST));
            assertArrayEquals(new String[] {"b", "d", "a", "c"}, dl.getItems(1));
            assertArrayEquals(new String[0], dl.getItems(2));
        } finally {
            // The frame is disposed on the event thread even when an assertion fails.
            EventQueue.invokeAndWait(frame::dispose);
        }
    }
}
