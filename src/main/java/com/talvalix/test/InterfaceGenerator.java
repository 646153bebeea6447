/*
 * Generates Java interface source from a class found by name through reflection. process loads the
 * class, makes sure the output directory exists, and writes <SimpleName>Interface.java. That file
 * lists the class's own public final fields as constants and its own public methods as
 * declarations without bodies. filtreChamp and filtreMethode decide which members appear, and
 * constructConstantDecaration and constructMethodDeclaration build each line, both using
 * constructModifiers for the keyword text. main runs process for three class names into a
 * directory named sortie.
 */
package com.talvalix.test;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InterfaceGenerator {

    public static void process(String className, String pathSortie) throws IOException, ClassNotFoundException {

        // Class.forName loads and initializes the named class; an unknown name throws
        // ClassNotFoundException out of process before any directory or file is created.
        Class classe = Class.forName(className);


        String lineSep = System.getProperty("line.separator");
        String fileSep = System.getProperty("file.separator");
        String tab = "   ";

        File out = new File(pathSortie);

        if (!(out.exists() && out.isDirectory())) {

            out.mkdirs();
        }


        // The second argument false truncates any existing file of that name, so a rerun
        // overwrites the previous output instead of appending to it.
        FileWriter writer = new FileWriter(pathSortie + fileSep + classe.getSimpleName() + "Interface.java", false);

        writer.write(tab + "public interface " + classe.getSimpleName() + "Interface {" + lineSep);

        // These calls return only members declared by this class, including non-public ones and
        // excluding inherited ones, hence the filters below; their array order is not guaranteed,
        // so the output order is not either.
        Method[] methods = classe.getDeclaredMethods();
        Field[] fields = classe.getDeclaredFields();

        writer.write(lineSep + tab + tab + " //Liste des constantes" + lineSep);

        //Constantes
        for (int i = 0; i < fields.length; i++) {

            if (filtreChamp(fields[i])) {
                writer.write(tab + tab + constructConstantDecaration(fields[i]) + lineSep);
            }
        }

        //Méthodes
        writer.write(lineSep + tab + tab + " //Liste des méthodes" + lineSep);

        for (int i = 0; i < methods.length; i++) {

            if (filtreMethode(methods[i])) {
                writer.write(tab + tab + constructMethodDeclaration(methods[i]) + lineSep);
            }
        }

        writer.write(tab + "}");

        //fin
        writer.close();
    }

    public static String constructMethodDeclaration(Method m) {
        // getCanonicalName() gives source names, e.g. "java.lang.String[]", for the return type as
        // for the parameters; modifiers a method without body cannot carry are left out.
        String resultat = constructModifiers(m.getModifiers() & ~(Modifier.FINAL | Modifier.SYNCHRONIZED | Modifier.NATIVE | Modifier.STATIC)) + " " + m.getReturnType().getCanonicalName() + " " + m.getName() + "(";

        Class[] param = m.getParameterTypes();

        for (int i = 0; i < param.length; i++) {
            // Reflection gives the types here but not the parameter names, so parameters are
            // numbered from 1: a (String, int) method yields "java.lang.String param1 , int
            // param2".
            resultat = resultat + (i == 0 ? "" : " , ") + param[i].getCanonicalName() + " param" + (i + 1);
        }
        resultat = resultat + ") ";

        Class[] exception = m.getExceptionTypes();

        // getExceptionTypes returns an empty array when nothing is declared, so "throws" is
        // written only when there is at least one exception.
        if (exception != null && exception.length > 0) {
            resultat = resultat + "throws ";
            for (int i = 0; i < exception.length; i++) {
                resultat = resultat + (i == 0 ? "" : " , ") + exception[i].getCanonicalName();
            }
        }

        resultat = resultat + ";";

        return resultat;
    }

    public static String constructConstantDecaration(Field f) {

        // The value is read from the declaring class.
        String resultat = constructModifiers(f.getModifiers()) + " " + f.getType().getCanonicalName() + " " + f.getName() + " = " + f.getDeclaringClass().getCanonicalName() + "." + f.getName() + ";";

        return resultat;
    }

    /**
     * Each keyword is appended with a leading space, in this fixed order rather than source order:
     * PUBLIC|STATIC|FINAL gives " public static final", and zero gives "". Callers add one more
     * space, so generated declarations begin with spaces.
     */
    public static String constructModifiers(int mod) {
        String res = "";

        if (Modifier.isPublic(mod)) {
            res = res + " public";
        }
        if (Modifier.isPrivate(mod)) {
            res = res + " private";
        }
        if (Modifier.isProtected(mod)) {
            res = res + " protected";
        }

        if (Modifier.isStatic(mod)) {
            res = res + " static";
        }
        if (Modifier.isAbstract(mod)) {
            res = res + " abstract";
        }
        if (Modifier.isFinal(mod)) {
            res = res + " final";
        }
        if (Modifier.isNative(mod)) {
            res = res + " native";
        }
        if (Modifier.isStrict(mod)) {
            res = res + " strict";
        }
        if (Modifier.isSynchronized(mod)) {
            res = res + " synchronized";
        }
        if (Modifier.isTransient(mod)) {
            res = res + " transient";
        }
        if (Modifier.isVolatile(mod)) {
            res = res + " volatile";
        }


        return res;
    }

    public static boolean filtreMethode(Method m) {
        boolean resultat = false;

        int modifier = m.getModifiers();

        // Keeps public methods only, static ones included.
        resultat = Modifier.isPublic(modifier);


        return resultat;
    }

    public static boolean filtreChamp(Field f) {
        boolean resultat = false;

        int modifier = f.getModifiers();

        // Keeps the public final fields.
        resultat = Modifier.isPublic(modifier) && Modifier.isFinal(modifier);

        return resultat;
    }

    /**
     * The three calls run in turn; the first exception skips the remaining calls and is logged,
     * and sortie is resolved against the working directory.
     */
    public static void main(String[] args) {

        try {
            process("java.util.Date", "sortie");
            process("brivavia.util.SimpleDataSet", "sortie");
            process("java.lang.String", "sortie");

        } catch (Exception ex) {
            Logger.getLogger(InterfaceGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
