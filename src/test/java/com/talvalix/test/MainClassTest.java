/*
 * Drives the desktop login end to end and needs a display. The class setup points MainClass and
 * the find module at a newly created test database, then builds a password dialog around a shared
 * controler. One test logs the seeded admin in and searches the menu bar of the resulting
 * FindForm. The other test counts the displayable FindForm frames before and after a refused
 * login. The class teardown disposes every frame and the dialog.
 */
package com.talvalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Menu;
import java.awt.MenuBar;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import InterGest.util.PasswordDialog;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalTestDatabase;
import brivavia.search.ui.FindForm;

/**
 * The desktop start behind the licence: with MainClass.dd pointed at a local database, the
 * login of the seeded user opens the main window with the menus of the database.
 */
public class MainClassTest {

    static MyPasswordControler controler;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // Without a display no AWT window can be built, so the whole class is skipped instead of
        // failed; controler then stays null, which the teardown's null check covers.
        Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
        // What the licence read leaves behind: the descriptor in MainClass and in the find module.
        MainClass.dd = MdalTestDatabase.create("mdal_start_desktop_test");
        LocalFindModule.setDd(MainClass.dd);
        controler = new MyPasswordControler();
        // The controler and its dialog refer to each other, and the dialog has no owner frame.
        controler.pwd = new PasswordDialog((Frame) null, controler);
    }

    @AfterClass
    public static void closeWindows() {
        // Disposes every frame left open, including the FindForm that a successful login shows.
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
        if (controler != null) {
            controler.pwd.dispose();
        }
    }

    /**
     * Collects the item labels in menu order, so a failed assertion can print the whole list.
     */
    private static List<String> labels(Menu m) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < m.getItemCount(); i++) {
            l.add(m.getItem(i).getLabel());
        }
        return l;
    }

    @Test
    public void aLoginOpensTheMainWindowWithTheMenusOfTheDatabase() throws Exception {
        controler.verify("admin", "admin");
        FindForm form = FindForm.getFindForm();
        assertNotNull(form);
        assertTrue(form.isShowing());
        MenuBar mb = form.getMenuBar();
        assertNotNull(mb);
        Menu administration = null;
        // Scans every menu instead of relying on its position; if several menus carry the label,
        // the last one is kept.
        for (int i = 0; i < mb.getMenuCount(); i++) {
            if ("Administration".equals(mb.getMenu(i).getLabel())) {
                administration = mb.getMenu(i);
            }
        }
        assertNotNull("menu Administration", administration);
        assertTrue(labels(administration).toString(), labels(administration).contains("Utilisateurs"));
    }

    /**
     * Counts only FindForm frames that are still displayable, so frames already disposed are left
     * out.
     */
    private static int openMainWindows() {
        int n = 0;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof FindForm && f.isDisplayable()) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aWrongPasswordIsRefusedAndOpensNoWindow() throws Exception {
        // Counting before the attempt keeps the check independent of windows the other test may
        // have left open, since JUnit fixes no test order.
        int before = openMainWindows();
        try {
            controler.verify("admin", "wrong");
            fail("login accepted");
        } catch (Exception expected) {
            assertNotNull(expected.getMessage());
        }
        assertEquals(before, openMainWindows());
    }
}
