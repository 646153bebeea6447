package com.talvalix.services;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * cette classe permet à partir d'une classe fournite de generer une interface
 * on va parcourir les attributs et les méthodes et générer
 * le reultat dans un fichier
 */
public class InterfaceGenerator {

    public static void process(String className, String pathSortie) throws IOException, ClassNotFoundException {

        Class classe = Class.forName(className);
        String lineSep = System.getProperty("line.separator");
        String fileSep = System.getProperty("file.separator");

        //---------------------------------------------
        String tab = "   ";
        File out = new File(pathSortie);
        if (out.exists() == false || out.isDirectory() == false) {
            out.mkdirs();
        }

        //on va construire le  fichier qui contient l'interface
        FileWriter writer = new FileWriter(pathSortie + fileSep + classe.getSimpleName() + "Interface.java", false);

        writer.write(tab + "public interface " + classe.getSimpleName() + "Interface {" + lineSep);

        // getDeclaredMethods does not include inherited methods and returns them in no particular
        // order, so the order of lines can differ between runs.
        Method[] methods = classe.getDeclaredMethods();
        Field[] fields = classe.getDeclaredFields();


        writer.write(lineSep + tab + tab + " //Liste des constantes" + lineSep);
        for (int i = 0; i < fields.length; i++) {
            if (filtreChamp(fields[i])) {
                writer.write(tab + tab + constructConstantDecaration(fields[i]) + lineSep);
            }
        }


        writer.write(lineSep + tab + tab + " //Liste des méthodes" + lineSep);
        for (int i = 0; i < methods.length; i++) {
            if (filtreMethode(methods[i])) {
                writer.write(tab + tab + constructMethodDeclaration(methods[i]) + lineSep);
            }
        }

        writer.write(tab + "}");

        writer.close();

    }

    /**
     *
     * @param Method m une méthode
     * @description permet d'extraire la déclaration d'une méthode
     */
    public static String constructMethodDeclaration(Method m) {
        // getCanonicalName is used here, so array return types print in source form
        // such as "int[]".
        // Modifiers an interface method without body cannot carry are left out, as in the deep
        // generator.
        String resultat = constructModifiers(m.getModifiers() & ~(Modifier.FINAL | Modifier.SYNCHRONIZED | Modifier.NATIVE | Modifier.STATIC)) + " " + m.getReturnType().getCanonicalName() + " " + m.getName() + "(";
        Class[] params = m.getParameterTypes();
        for (int i = 0; i < params.length; i++) {
            resultat += (i == 0 ? "" : " , ") + params[i].getCanonicalName() + " param" + (i + 1);
        }
        resultat += ") ";

        Class[] exceptions = m.getExceptionTypes();

        if (exceptions != null && exceptions.length > 0) {
            resultat += "throws ";
            for (int i = 0; i < exceptions.length; i++) {
                resultat += (i == 0 ? "" : " , ") + exceptions[i].getCanonicalName();
            }


        }

        resultat += ";";

        return resultat;
    }

    /**
     * @param Field f une variable
     * @description permet d'extraire la déclaration d'une variable
     */
    public static String constructConstantDecaration(Field f) {
        // The field's own type stands in the type position, and its value is read from the
        // declaring class.
        return constructModifiers(f.getModifiers()) + " " + f.getType().getCanonicalName() + " " + f.getName() + " = " + f.getDeclaringClass().getCanonicalName() + "." + f.getName() + ";";
    }

    /**
     * @param int mod modifiers
     * @description permet d'extraire la liste des modificateurs représentés
     * par cet entier
     */
    public static String constructModifiers(int mod) {

        String res = "";
        if (Modifier.isPublic(mod)) {
            res += " public";
        }

        if (Modifier.isPrivate(mod)) {
            res += " private";
        }

        if (Modifier.isProtected(mod)) {
            res += " protected";
        }

        if (Modifier.isStatic(mod)) {
            res += " static";
        }

        if (Modifier.isAbstract(mod)) {
            res += " abstract";
        }

        if (Modifier.isFinal(mod)) {
            res += " final";
        }

        if (Modifier.isNative(mod)) {
            res += " native";
        }

        if (Modifier.isStrict(mod)) {
            res += " strict";
        }

        if (Modifier.isSynchronized(mod)) {
            res += " synchronized";
        }

        if (Modifier.isTransient(mod)) {
            res += " transient";
        }

        if (Modifier.isVolatile(mod)) {
            res += " volatile";
        }

        return res;
    }

    public static boolean filtreMethode(Method m) {
        int modifier = m.getModifiers();
        return (Modifier.isPublic(modifier));
    }

    /**
     * Only public final fields are kept. The deep generator also requires public.
     */
    public static boolean filtreChamp(Field f) {
        int modifier = f.getModifiers();
        return (Modifier.isPublic(modifier) && Modifier.isFinal(modifier));
    }

    public static void main(String[] args) {

        try {
            process("test_data.BasicsOperations", "sortie");

            process("java.lang.String", "sortie");
            process("java.util.Date", "sortie");

        } catch (Exception ex) {
            Logger.getLogger(InterfaceGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
