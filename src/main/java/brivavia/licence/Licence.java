/*
 * Holds a licence number together with a signature that Crypteur.digest derives from it, and
 * checks a licence by recomputing that digest and comparing the two. createFile serializes the
 * whole object to licence.ml in the working directory. read and readObject instead load licence.ml
 * from the classpath, deserialize it and validate the loaded copy before returning it. main and
 * loadDatabases print values to standard output.
 */
package brivavia.licence;

import InterGest.util.Crypteur;

import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;

public class Licence implements Serializable {

    private String number;
    private String signature;

    public String getLicenceNumber() {
        return number;
    }

    public Licence() {
    }

    public Licence(String num) {
        number = num;
        // The signature is fixed here from the number, and validate recomputes it, so a stored
        // file whose number or signature was changed on its own fails the check.
        signature = Crypteur.digest(num);
    }

    public void createFile() throws Exception {
        FileOutputStream fos = new FileOutputStream("licence.ml");
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(this);

        oos.close();
        fos.close();
    }

    public void validate() throws Exception {
        // compareTo returns zero only for identical strings. An object built with the no-argument
        // constructor has null fields, so validate on it throws NullPointerException rather than
        // LicenceException.
        if (signature.compareTo(Crypteur.digest(number)) != 0) {
            throw new LicenceException("mauvaise licence");
        }
    }

    public Licence read() throws Exception {
        ClassLoader cl = this.getClass().getClassLoader();
        URL url = cl.getResource("licence.ml");

        InputStream is = url.openStream();
        ObjectInputStream oos = new ObjectInputStream(is);
        Licence l = (Licence) oos.readObject();
        l.validate();

        oos.close();
        is.close();
        return l;

    }

    public static Licence readObject() throws Exception {

        Licence l = new Licence();
        return l.read();

    }

    public void loadDatabases() throws Exception {
        String path = "colt.jar/colt/cern/colt/Timer.class";
        URL url = this.getClass().getResource(path);
        DataInputStream dis = new DataInputStream(url.openStream());
        String line;
        while ((line = dis.readLine()) != null) {
            System.out.println(line);
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws Exception {
        Licence lic = new Licence("2");
        System.out.println(Crypteur.digest("2-1152556280753"));
        System.out.println(Crypteur.digest("0"));
    }

}
