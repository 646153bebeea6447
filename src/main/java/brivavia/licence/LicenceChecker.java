/*
 * Loads an ActivationObject and validates it, either through ActivationObject.readObject or from a
 * name given by the caller. For a given name, readObject first tries to open it as a URL and
 * otherwise as a local file. The checkInc variants also call incDem and keep the object in the
 * static field ac, which getIncDataDescriptor reads after running checkInc, unless it was given
 * the setup choice. All four check methods turn an exception into an error dialog, a printed stack
 * trace and System.exit(0).
 */
package brivavia.licence;

import InterGest.util.Crypteur;
import InterGest.util.DataDescriptor;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.URL;

public class LicenceChecker {
    /**
     * Set only by the checkInc methods; the check methods use a local variable of the same name
     * and leave this field unchanged.
     */
    static ActivationObject ac;
    public static String activationFile;

    public static void check() {
        try {
            ActivationObject ac = ActivationObject.readObject();
            ac.validate();

        } catch (Exception exp) {
            InterGest.util.Messager.messageDlg("Problème", exp.getMessage(),
                    1);
            exp.printStackTrace();
            System.exit(0);
        }
    }

    public ActivationObject readObject(String activationFileName) throws Exception {
        System.out.println("licence read object " + activationFileName);
        ObjectInputStream ois = null;
        try {
            // A plain path with no scheme, such as data/act.obj, makes new URL throw
            // MalformedURLException, so control falls through to the file branch below.
            URL url = new URL(activationFileName);
            ois = new ObjectInputStream(url.openStream());
        } catch (Exception exp) {
            exp.printStackTrace();
            FileInputStream fis = new FileInputStream(activationFileName);
            ois = new ObjectInputStream(fis);
        }

        ActivationObject cp = (ActivationObject) ois.readObject();
        // Passes the name the object was read from to the loaded copy.
        cp.setActivationFileName(activationFileName);
        ois.close();
        return cp;
    }

    public static void check(String activationFileName) {
        try {

            LicenceChecker lc = new LicenceChecker();
            ActivationObject ac = lc.readObject(activationFileName);
            ac.validate();

        } catch (Exception exp) {
            InterGest.util.Messager.messageDlg("Problème", exp.getMessage(),
                    1);
            exp.printStackTrace();
            System.exit(0);
        }
    }

    public static DataDescriptor getIncDataDescriptor() throws Exception {
        checkInc();
        return ac.getDataDescriptor();
    }

    public static DataDescriptor getIncDataDescriptor(String activationFileName) throws Exception {
        activationFile = activationFileName;
        // This fixed choice starts setup instead of loading anything and returns null, so callers
        // must accept a null descriptor. activationFile is still set to the choice.
        if (activationFileName.compareTo("new database(nouvelle base)") == 0) {
            ConfigDialog.promptSetup();
            return null;
        }
        checkInc(activationFileName);
        DataDescriptor dd = ac.getDataDescriptor();
        return dd;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws Exception {
        System.out.println(Crypteur.digest(args[0]));
    }

    public static void checkInc() {
        try {
            ac = ActivationObject.readObject();
            ac.validate();
            // incDem runs only after validate succeeds, because a failed validate jumps to the
            // catch and exits.
            ac.incDem();

        } catch (Exception exp) {
            InterGest.util.Messager.messageDlg("Problème", exp.getMessage(),
                    1);
            exp.printStackTrace();
            System.exit(0);
        }
    }

    public static void checkInc(String activationFileName) {
        try {
            LicenceChecker lc = new LicenceChecker();
            ac = lc.readObject(activationFileName);
            ac.validate();
            ac.incDem();

        } catch (Exception exp) {
            InterGest.util.Messager.messageDlg("Problème", exp.getMessage(),
                    1);
            exp.printStackTrace();
            System.exit(0);
        }
    }

}
