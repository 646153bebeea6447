/*
 * Shows help text and message boxes with AWT and JBCL components. showHelpMessage and
 * showHelpDialog both delegate to showHelpFrame. It fills a HelpTextArea with the text found under
 * helpId in the LocalFindModule resources and shows it in a centered frame that is disposed on
 * close without exiting the program. messageDlg shows a HelpMessage with the given button set and
 * returns its result.
 */
package brivavia.util;

import com.borland.jbcl.control.DecoratedFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;

import brivavia.search.LocalFindModule;
import brivavia.util.ui.HelpTextArea;

public class Helper {

    /**
     * Each call returns a new instance; nothing is cached or shared.
     */
    public synchronized static Helper getHelper() {

        return (new Helper());
    }


    public static int messageDlg(String title, String message, int buttonSet) {
        try {
            Frame frame = new Frame();
            frame.setPreferredSize(new Dimension(400, 600));
            frame.setMinimumSize(new Dimension(400, 600));
            HelpMessage msgDlg = new HelpMessage(frame, title, message);
            msgDlg.setButtonSet(buttonSet);
            msgDlg.show();
            return msgDlg.getResult();
        } catch (Exception e) {
            return 0;
        }
    }

    public void showHelpMessage(LocalFindModule lfm, String helpId) {
        showHelpFrame(lfm, helpId);
    }

    Component getHelpPanel() {
        Panel jp = new Panel();
        jp.setPreferredSize(new Dimension(400, 600));
        jp.setMinimumSize(new Dimension(400, 600));
        jp.setMaximumSize(new Dimension(400, 600));


        Frame jf = new Frame();
        jf.setPreferredSize(new Dimension(420, 620));
        jf.setMinimumSize(new Dimension(420, 620));
        jf.setMaximumSize(new Dimension(420, 620));
        return jf;
    }


    public void showHelpFrame(LocalFindModule lfm, String helpId) {
        com.borland.jbcl.control.DecoratedFrame f = new com.borland.jbcl.control.DecoratedFrame();
        f.setExitOnClose(false);
        f.setDisposeOnClose(true);

        f.setPreferredSize(new Dimension(500, 400));
        f.setLayout(new BorderLayout());
        // The frame title comes from the "info" resource key, and the body text from the resource
        // named by helpId.
        f.setTitle(lfm.getDefaultResourceValue("info"));
        HelpTextArea het = new HelpTextArea();
        het.setPreferredSize(new Dimension(400, 400));
        het.setText(lfm.getDefaultResourceValue(helpId));
        f.add("Center", het);
        f.pack();
        Afficheur.showCenteredFrame(f, true);
    }

    public void showHelpDialog(LocalFindModule lfm, String helpId) {
        showHelpFrame(lfm, helpId);
    }


}
