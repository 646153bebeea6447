/*
 * Exercises ServiceLocator and the two interface generators on two nested sample classes. Their
 * members cover the cases the generators treat differently: static constants, a method declaring
 * an exception, a package-private method, an override and an inherited method. The locator test
 * registers a service under a shorter key and resolves longer keys against it. The generator test
 * reads the written files as text and then compiles both with the system compiler on the test's
 * class path.
 */
package com.talvalix.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The service locator (most specific key first, then shorter keys, then the default class;
 * the constructor chosen by its arguments) and the two interface generators.
 */
public class ServicesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Serves both as the service type and as the default class the locator falls back to.
     */
    public static class Compte {
        public static final int PLAFOND = 10;
        private int solde;

        public Compte() {
        }

        /**
         * The name is ignored; only solde is kept, which the test reads back as 25.
         */
        public Compte(int solde, String titulaire) {
            this.solde = solde;
        }

        public int getSolde() {
            return solde;
        }

        public void crediter(int montant) throws IllegalArgumentException {
            solde += montant;
        }

        /**
         * Package-private, so neither generated file may contain it.
         */
        void interne() {
        }
    }

    public static class CompteEpargne extends Compte {
        public static final double TAUX = 0.02;

        /**
         * Overrides Compte's getSolde, which makes the deep generator write the parent's copy only
         * as a comment.
         */
        public int getSolde() {
            return 0;
        }

        /**
         * Its int parameter comes out as param1 in both generated files.
         */
        public double[] interets(int annees) {
            return new double[annees];
        }
    }

    @Test
    public void locatorFindsTheMostSpecificServiceAndItsConstructor() throws Exception {
        ServiceLocator sl = ServiceLocator.getInstance();
        String key = sl.getKey(Compte.class, ServicesTest.class, "agence", "banque");
        // The key joins the class name, the package and simple name of the caller and the extra
        // parts, all separated by '#'.
        assertEquals(Compte.class.getName() + "#com#talvalix#services#ServicesTest#agence#banque", key);
        // Registered under the key without "#agence#banque", so the longer key must be shortened
        // to reach it.
        sl.putService(Compte.class.getName() + "#com#talvalix#services#ServicesTest", CompteEpargne.class.getName());

        // a longer key falls back to the registered shorter one
        assertTrue(sl.getInstance(key, Compte.class) instanceof CompteEpargne);
        // a key not registered at all gives the default class
        assertEquals(Compte.class, sl.getInstance(Compte.class.getName() + "#inconnu#x", Compte.class.getName()).getClass());
        // the constructor whose parameters take the arguments (an Integer for an int)
        Compte c = (Compte) sl.getInstance("agence.absent", Compte.class.getName(), Integer.valueOf(25), "Dupont");
        // The Integer 25 was matched to the int parameter, so solde is 25.
        assertEquals(25, c.getSolde());
        try {
            // A String first argument fits no constructor of Compte, so the locator throws.
            sl.getInstance("agence.absent", Compte.class.getName(), "25", "Dupont");
            fail("no constructor takes a String first");
        }
        catch (ServiceLocatorException expected) {
        }
        // the static helper falls back to the class's own no-argument constructor
        assertEquals(Compte.class, ServiceLocator.getInstance(Compte.class, Compte.class.getName(), null).getClass());
    }

    @Test
    public void generatorsWriteTheInterfaceOfAClass() throws Exception {
        File out = new File(tmp.getRoot(), "sortie");
        InterfaceGenerator.process(CompteEpargne.class.getName(), out.getPath());
        String flat = new String(Files.readAllBytes(new File(out, "CompteEpargneInterface.java").toPath()), "UTF-8");
        assertTrue(flat, flat.startsWith("   public interface CompteEpargneInterface {"));
        // Constants are written as references to the class's own field, using the canonical name
        // because the class is nested.
        assertTrue(flat, flat.contains(" public static final double TAUX = " + CompteEpargne.class.getCanonicalName() + ".TAUX;"));
        assertTrue(flat, flat.contains(" public double[] interets(int param1) ;"));
        // crediter is inherited from Compte and the flat file leaves it out, while the deep file
        // below includes it.
        assertFalse(flat, flat.contains("crediter"));

        DeepInterfaceGenerator.process(CompteEpargne.class.getName(), out.getPath());
        String deep = new String(Files.readAllBytes(new File(out, "ICompteEpargne.java").toPath()), "UTF-8");
        assertTrue(deep, deep.startsWith("   public interface ICompteEpargne {"));
        assertTrue(deep, deep.contains(" public double[] interets(int param1) ;"));
        assertTrue(deep, deep.contains(" public void crediter(int param1) throws java.lang.IllegalArgumentException;"));
        // getSolde, declared in both classes, appears once as a method and once as a comment line.
        assertTrue(deep, deep.contains(" //Une classe fille contient deja la methode :  public int getSolde() ;"));
        assertTrue(deep, deep.contains(" public static final int PLAFOND = " + Compte.class.getCanonicalName() + ".PLAFOND;"));
        assertFalse(deep, deep.contains("interne"));
        // both written files compile
        javax.tools.JavaCompiler javac = javax.tools.ToolProvider.getSystemJavaCompiler();
        // run returns 0 only when both files compile; the test's class path is passed so the
        // constant references resolve.
        assertEquals(0, javac.run(null, null, null, "-d", tmp.newFolder().getPath(), "-cp", System.getProperty("java.class.path"),
                new File(out, "CompteEpargneInterface.java").getPath(), new File(out, "ICompteEpargne.java").getPath()));
    }
}
