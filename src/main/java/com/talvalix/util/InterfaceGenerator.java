/*
 * Uses reflection to write a Java-style interface listing for a named class into
 * <SimpleName>Interface.java under an output directory, overwriting any existing file. Only
 * members the class itself declares are listed. Final fields of any visibility become constant
 * declarations without values, and public methods become declarations with their parameter and
 * exception types. The construct methods build each line as a string, and constructModifiers
 * supplies the modifier prefix for both.
 */
package com.talvalix.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Cette classe permet de générer l'interface d'une classe mentionnée en
 * paramètre (nom complet de la classe : packagename+classname)
 */
public class InterfaceGenerator {

    public static void process(String className, String pathSortie) throws IOException, ClassNotFoundException {
        Class classe = Class.forName(className);

        String lineSep = System.getProperty("line.separator");
        String fileSep = System.getProperty("file.separator");
        String tab = "   ";

        File out = new File(pathSortie);
        // If a plain file already has that name, mkdirs cannot create the directory and opening
        // the writer then throws.
        if (!out.exists() || !out.isDirectory()) {
            out.mkdirs();
        }
        FileWriter writer = new FileWriter(pathSortie + fileSep + classe.getSimpleName() + "Interface.java", false);

        writer.write(tab + "public Interface " + classe.getSimpleName() + "Interface {" + lineSep);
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

    public static String constructMethodDeclaration(Method m) {
        // Parameters are named param1, param2 by position, so public static int max(int, int)
        // yields " public static int max(int param1 , int param2) ;", with the leading space
        // coming from constructModifiers.
        String resultat = constructModifiers(m.getModifiers()) + " " + m.getReturnType().getName() + " " + m.getName() + "(";
        Class[] params = m.getParameterTypes();
        for (int i = 0; i < params.length; i++) {
            // Parameter and exception types use canonical names, so a String[] parameter appears
            // as java.lang.String[], while the return type uses getName.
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

    public static String constructConstantDecaration(Field f) {
        // The declared type written for the field is the field's own type.
        return constructModifiers(f.getModifiers()) + " " + f.getType().getName() + " " + f.getName() + ";";
    }
public static String constructModifiers(int mod){
     // Each modifier present adds a space and its keyword in this fixed order, so the result is
     // either empty or begins with a space; a public static final field gives " public static
     // final".
     String res="";
     if(Modifier.isPublic(mod)) res+=" public";
     if(Modifier.isPrivate(mod)) res+=" private";
     if(Modifier.isProtected(mod)) res+=" protected";
    if(Modifier.isStatic(mod)) res+=" static";
    if(Modifier.isAbstract(mod)) res+=" abstract";
    if(Modifier.isFinal(mod)) res+=" final";
    if(Modifier.isNative(mod)) res+=" native";
    if(Modifier.isStrict(mod)) res+=" strict";
    if(Modifier.isSynchronized(mod)) res+=" synchronized";
    if(Modifier.isTransient(mod)) res+=" transient";
    if(Modifier.isVolatile(mod)) res+=" volatile";
     return res;
}
    public static boolean filtreMethode(Method m) {
        int modifier = m.getModifiers();
        return Modifier.isPublic(modifier);

    }

    public static boolean filtreChamp(Field f) {
        int modifier = f.getModifiers();
        return Modifier.isFinal(modifier);
    }

    /**
     * Each call writes its file into the relative directory sortie; the first failure skips the
     * remaining classes and is logged.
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
