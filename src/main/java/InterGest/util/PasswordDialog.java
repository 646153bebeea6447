package InterGest.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Fenêtre de connexion : saisit un login et un mot de passe et les fait vérifier par son
 * DatabaseControler. Un refus affiche le message de l'erreur et laisse la fenêtre ouverte (le
 * contrôleur la cache quand la connexion réussit) ; Annuler appelle cancel().
 */
public class PasswordDialog extends Dialog {
    private DatabaseControler controler;
    private String databaseFile;
    TextField login = new TextField(20);
    TextField password = new TextField(20);
    Button ok = new Button("OK");
    Button annuler = new Button("Annuler");

    public PasswordDialog(Frame owner, DatabaseControler controler) {
        this(owner, controler, null);
    }

    /**
     * Avec un fichier de base (fichier d'activation), la vérification se fait sur la base qu'il
     * décrit.
     */
    public PasswordDialog(Frame owner, DatabaseControler controler, String databaseFile) {
        super(owner, "Connexion", true);
        this.controler = controler;
        this.databaseFile = databaseFile;
        password.setEchoChar('*');
        setLayout(new BorderLayout());
        Panel fields = new Panel(new GridLayout(2, 2));
        fields.add(new Label("Login"));
        fields.add(login);
        fields.add(new Label("Mot de passe"));
        fields.add(password);
        add(fields, BorderLayout.CENTER);
        Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(ok);
        buttons.add(annuler);
        add(buttons, BorderLayout.SOUTH);
        // Shared by the OK button and by Enter in the password field.
        ActionListener valider = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The result is ignored here. On success the controler hides the dialog, and on
                // failure it stays open.
                verifier(login.getText(), password.getText());
            }
        };
        ok.addActionListener(valider);
        password.addActionListener(valider);
        // Annuler and closing the window both go to controler.cancel(). The dialog does not
        // dispose itself here.
        annuler.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PasswordDialog.this.controler.cancel();
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                PasswordDialog.this.controler.cancel();
            }
        });
        pack();
    }

    /**
     * Demande la vérification au contrôleur ; rend false (et prévient l'utilisateur) si elle est
     * refusée.
     */
    public boolean verifier(String l, String p) {
        try {
            // With no file, the check runs on the controler's current base.
            if (databaseFile == null) controler.verify(l, p);
            else controler.verify(l, p, databaseFile);
            return true;
        } catch (Exception ex) {
            // Only the password is cleared, so the login stays for the next try.
            password.setText("");
            // The exception message is shown as is. A null message gives a box with no text.
            Messager.messageDlg("Connexion", ex.getMessage(), Messager.OK);
            return false;
        }
    }
}
