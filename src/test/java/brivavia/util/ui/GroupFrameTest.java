/*
 * Builds a GroupControl over a group spec that mixes a caption, a column name, a column ordinal
 * and a hidden column, then fires its button's listeners directly and picks the visible GroupFrame
 * out of all frames. The frame's field numbers and its bound columns must list only the visible
 * fields, and firing the listeners again must show the same frame. The class setup skips the test
 * on a headless display, and all frames are disposed once at the end.
 */
package brivavia.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.DataDescriptor;
import brivavia.search.Group;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.util.SimpleDataSet;

/**
 * A field group of a category's form: its control's "..." button opens a GroupFrame showing only
 * the group's fields (given by name or by number), bound to the form's dataset; hidden columns
 * are left out (database mdal_group).
 */
public class GroupFrameTest {

    /**
     * Set once in createDatabase, before the test runs.
     */
    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // Without a display the frames cannot be built, so the class is skipped rather than
        // failed.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        DataDescriptor dd = MdalTestDatabase.create("mdal_group");
        lfm = MdalTestDatabase.module(dd);
    }

    @AfterClass
    public static void close() {
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    @Test(timeout = 30000)
    public void groupButtonOpensAFrameWithTheGroupsFields() throws Exception {
        SimpleDataSet groupes = new SimpleDataSet(lfm, "groupe", -5);
        groupes.setPromptConfirm(false);
        groupes.select("code", "1");
        // Hiding memo_description lets the assertions below check that a hidden column is left out
        // even though the group names it.
        groupes.getColumn("memo_description").setHidden(true);
        // The ordinal goes into the spec so that the group refers to path by number, not by name.
        int path = groupes.getColumn("path").getOrdinal();
        // The first item of the spec is the caption, which the label shows; the rest are fields:
        // libelle by name, path by ordinal, and memo_description, which is hidden.
        GroupControl control = new GroupControl(new Group("Identite,libelle," + path + ",memo_description"), groupes);
        assertEquals("Identite", control.l.getText());
        for (ActionListener l : control.button.getActionListeners())
            l.actionPerformed(new ActionEvent(control.button, ActionEvent.ACTION_PERFORMED, "..."));
        GroupFrame gf = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof GroupFrame && f.isVisible())
                gf = (GroupFrame) f;
        assertNotNull(gf);
        // Each visible field's number is followed by a comma, and the hidden one is absent; if
        // libelle were ordinal 1 and path ordinal 2, the string would be "1,2,".
        assertEquals("" + groupes.getColumn("libelle").getOrdinal() + "," + path + ",", gf.getFieldNumbers(control.groupe, groupes));
        StringBuilder cols = new StringBuilder();
        GenericFormTest.columns(gf, cols);
        assertEquals("libelle,path,", cols.toString());
        // A second click shows the same frame again.
        gf.setVisible(false);
        for (ActionListener l : control.button.getActionListeners())
            l.actionPerformed(new ActionEvent(control.button, ActionEvent.ACTION_PERFORMED, "..."));
        // The assertion is on gf itself rather than on a frame found again, so it checks that the
        // listener reuses the frame it built first.
        assertEquals(true, gf.isVisible());
    }
}
