package InterGest.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

/**
 * Boîte de message AWT.
 * <p>
 * Le jeu de boutons est une somme de drapeaux : {@link #OK} (1), {@link #YES} (2), {@link #NO} (4)
 * et {@link #CANCEL} (8) ; 6 est une question oui/non, 9 une demande OK/Annuler. Un jeu sans
 * aucun de ces drapeaux (0) montre le seul bouton OK. {@link #messageDlg} rend le drapeau du
 * bouton pressé ; fermer la fenêtre vaut Annuler, sinon Non, sinon OK.
 * <p>
 * Sans écran (mode headless, serveur), le message est écrit sur la sortie standard et
 * messageDlg rend 0 : aucun bouton n'a été pressé.
 */
public final class Messager {
    public static final int OK = 1;
    public static final int YES = 2;
    public static final int NO = 4;
    public static final int CANCEL = 8;

    /**
     * FLAGS and LABELS run in parallel by index. Their order sets the button order, left to right.
     */
    private static final int[] FLAGS = {OK, YES, NO, CANCEL};
    private static final String[] LABELS = {"OK", "Oui", "Non", "Annuler"};

    private Messager() {
    }

    /**
     * Montre une boîte modale et attend qu'un bouton soit pressé.
     */
    public static int messageDlg(String title, String msg, int buttonSet) {
        // Checked first because a Frame cannot be built without a screen.
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println(title + " : " + msg);
            return 0;
        }
        // A hidden frame owns the box. finally disposes it even when the box throws.
        Frame owner = new Frame();
        try {
            Box b = new Box(owner, title, msg, buttonSet, true);
            // The box is modal, so this returns only once the box is disposed, by a button or by
            // closing its window.
            b.setVisible(true);
            // If the window was closed without a button, this is still closeResult(buttonSet).
            return b.result;
        } finally {
            owner.dispose();
        }
    }

    /**
     * Montre le message sans attendre ; l'utilisateur le ferme par un bouton.
     */
    public static void showSmallMessage(String title, String msg, int buttonSet) {
        showSmallMessage(title, msg, buttonSet, 0);
    }

    /**
     * Montre le message sans attendre et le ferme de lui-même après delai secondes (delai &lt;= 0 :
     * il reste jusqu'à ce qu'un bouton soit pressé).
     */
    public static void showSmallMessage(String title, String msg, int buttonSet, long delai) {
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println(title + " : " + msg);
            return;
        }
        final Frame owner = new Frame();
        final Box b = new Box(owner, title, msg, buttonSet, false);
        // The owner frame lives until the box closes. windowClosed fires when the box is disposed.
        b.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                owner.dispose();
            }
        });
        b.setVisible(true);
        if (delai > 0) {
            // Converts seconds to milliseconds and caps the result at the int range. For example,
            // 5 gives 5000.
            javax.swing.Timer t = new javax.swing.Timer((int) Math.min(Integer.MAX_VALUE, delai * 1000), new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    b.dispose();
                }
            });
            // One shot only: the box is disposed a single time.
            t.setRepeats(false);
            t.start();
        }
    }

    /**
     * Result when no button is pressed: Cancel wins over No, otherwise OK. For example, 6 gives NO
     * (4) and 9 gives CANCEL (8).
     */
    static int closeResult(int buttonSet) {
        if ((buttonSet & CANCEL) != 0) return CANCEL;
        if ((buttonSet & NO) != 0) return NO;
        return OK;
    }

    static class Box extends Dialog {
        int result;

        Box(Frame owner, String title, String msg, int buttonSet, boolean modal) {
            super(owner, title == null ? "" : title, modal);
            // Preset so that closing the window leaves the close result.
            result = closeResult(buttonSet);
            setLayout(new BorderLayout());
            Panel text = new Panel(new java.awt.GridLayout(0, 1));
            // One label per line of msg. The tokenizer skips empty lines, and a null msg gives no
            // label.
            StringTokenizer st = new StringTokenizer(msg == null ? "" : msg, "\n");
            while (st.hasMoreTokens()) text.add(new Label(st.nextToken()));
            add(text, BorderLayout.CENTER);
            Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));
            boolean any = false;
            for (int i = 0; i < FLAGS.length; i++) {
                if ((buttonSet & FLAGS[i]) == 0) continue;
                buttons.add(button(LABELS[i], FLAGS[i]));
                any = true;
            }
            // No known flag in buttonSet: OK is still shown so a button can close the box.
            if (!any) buttons.add(button(LABELS[0], OK));
            add(buttons, BorderLayout.SOUTH);
            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    dispose();
                }
            });
            pack();
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // Centered on the screen once pack has fixed the size.
            setLocation((d.width - getWidth()) / 2, (d.height - getHeight()) / 2);
        }

        private Button button(String label, final int flag) {
            Button bt = new Button(label);
            bt.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Set before dispose, so messageDlg reads it after setVisible returns.
                    result = flag;
                    dispose();
                }
            });
            return bt;
        }
    }
}
