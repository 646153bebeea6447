package com.talvalix.services;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeepInterfaceGenerator {

    /**
     * ClassNotFoundException comes from the lookup and IOException from creating or writing the
     * file. The file is overwritten each run, because append is false.
     */
    public static void process(String className, String pathSortie) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {

        // Class.forName also initializes the class, so its static initializers run before anything
        // is written.
        Class classe = Class.forName(className);

        Package.getPackage("package");
        Package pk = classe.getPackage();

        String lineSep = System.getProperty("line.separator");
        String fileSep = System.getProperty("file.separator");

        List<Class> list = new ArrayList<Class>();

        // Index 0 stays the requested class and later indices are its ancestors, nearest first;
        // for C extends B extends A the list is [C, B, A].
        list.add(classe);
       String classname = classe.getName();

        int j = 1;
        // getSuperclass returns null for an interface, for a primitive type and for Object itself,
        // so the requested type must be a class that has a superclass.
        while (!classe.getSuperclass().getName().equals("java.lang.Object")) {
            classe = classe.getSuperclass();
            list.add(classe);

        }

        // The loop moved classe up the chain, so it is reset here, because the file name and the
        // interface name below must come from the requested class.
        classe = list.get(0);
        //---------------------------------------------
        String tab = "   ";
        File out = new File(pathSortie);
        // mkdirs creates any missing parent directories as well; if a plain file already sits at
        // this path, the FileWriter below fails with an IOException.
        if (out.exists() == false || out.isDirectory() == false) {
            out.mkdirs();
        }

        //on va construire le  fichier qui contient l'interface
        FileWriter writer = new FileWriter(pathSortie + fileSep + "I" + classe.getSimpleName() + ".java", false);

        writer.write(tab + "public interface I" + classe.getSimpleName().trim() + " {" + lineSep);
        List<String> listF = new ArrayList<String>();
        List<String> listM = new ArrayList<String>();

        writer.write(lineSep + tab + tab + " //Liste des constantes" + lineSep);
        for (int k = 0; k < list.size(); k++) {

            classe = list.get(k);

            // The header line is written for every class in the chain, even when none of its
            // fields pass filtreChamp.
            writer.write(tab + tab + " //Constantes de la classe " + classe.getName() + lineSep);
            Field[] fields = classe.getDeclaredFields();
            String field = null;



            // The requested class is written without a duplicate check, because listF is still
            // empty when its fields are read.
            if (k == 0) {
                for (int i = 0; i < fields.length; i++) {
                    if (filtreChamp(fields[i])) {

                        field = constructConstantDecaration(fields[i]);
                        listF.add(fields[i].getName());
                        writer.write(tab + tab + field + lineSep);
                    }
                }
            } else {

                for (int i = 0; i < fields.length; i++) {
                    if (filtreChamp(fields[i])) {
                        field = constructConstantDecaration(fields[i]);

                        // The match is on the field name, since an interface holds one constant
                        // of a name: a field hidden by a subclass compares equal here.
                        if (listF.contains(fields[i].getName()) == false) {
                            listF.add(fields[i].getName());
                            writer.write(tab + tab + field + lineSep);
                        } else {
                            writer.write(tab + tab + " //Une classe fille contient deja la constante : " + field + lineSep);
                        }
                    }

                }
            }
        }

       writer.write(lineSep + tab + tab + " //Liste des méthodes" + lineSep);
        for (int k = 0; k < list.size(); k++) {

            classe = list.get(k);

            writer.write(tab + tab + " //Methode de la classe " + classe.getName() + lineSep);
            Method[] methods = classe.getDeclaredMethods();
            String method = null;



            // listM stores whole declaration strings rather than names, so overloads with
            // different parameter types are all kept.
            if (k == 0) {
                for (int i = 0; i < methods.length; i++) {
                    if (filtreMethode(methods[i])) {

                        method = constructMethodDeclaration(methods[i]);
                        listM.add(method);
                        writer.write(tab + tab + method + lineSep);
                    }
                }
            } else {

                for (int i = 0; i < methods.length; i++) {
                    if (filtreMethode(methods[i])) {
                        method = constructMethodDeclaration(methods[i]);

                        // An override with the same modifiers, return type and parameter types
                        // yields an identical string and is reported as already present. A change
                        // in any written modifier makes it count as a new method.
                        if (listM.contains(method) == false) {
                            listM.add(method);
                            writer.write(tab + tab + method + lineSep);
                        } else {
                            writer.write(tab + tab + " //Une classe fille contient deja la methode : " + method + lineSep);
                        }
                    }

                }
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
        // The final, synchronized, native and static bits are cleared before printing, while
        // public and abstract stay; a public static synchronized int f(String s) throws
        // IOException becomes " public int f(java.lang.String param1) throws
        // java.io.IOException;".
        String resultat = constructModifiers(m.getModifiers() & ~(Modifier.FINAL | Modifier.SYNCHRONIZED | Modifier.NATIVE | Modifier.STATIC)) + " " + m.getReturnType().getCanonicalName() + " " + m.getName() + "(";
        Class[] params = m.getParameterTypes();
        for (int i = 0; i < params.length; i++) {
            // Parameter names are not read from the class; they are numbered from 1 and joined by
            // " , ".
            resultat += (i == 0 ? "" : " , ") + params[i].getCanonicalName() + " param" + (i + 1);
        }
        resultat += ") ";

        Class[] exceptions = m.getExceptionTypes();

        // When a method declares no exceptions the array is empty, so only ") " is kept and a
        // no-argument void method prints as "void run() ;".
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
        // Prints the field type and name, and the value read from the declaring class, e.g.
        // " public static final int MAX = com.x.A.MAX;".
        return constructModifiers(f.getModifiers()) + " " + f.getType().getCanonicalName() + " " + f.getName() + " = " + f.getDeclaringClass().getCanonicalName() + "." + f.getName() + ";";
    }

    /**
     * @param int mod modifiers
     * @description permet d'extraire la liste des modificateurs représentés
     * par cet entier
     */
    public static String constructModifiers(int mod) {

        // Each set bit adds a space and then its keyword, in a fixed order, so the result is
        // either empty or begins with a space.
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

    /**
     * Only the public bit is tested, so public static methods also pass and lose their static
     * keyword in constructMethodDeclaration.
     */
    public static boolean filtreMethode(Method m) {
        int modifier = m.getModifiers();
        return (Modifier.isPublic(modifier));
    }

    /**
     * Static is not required, so a public final instance field is also written as a constant.
     */
    public static boolean filtreChamp(Field f) {
        int modifier = f.getModifiers();
        return (Modifier.isFinal(modifier) && Modifier.isPublic(modifier));
    }

    /**
     * Writes into the relative directory "sortie". Any exception is logged at SEVERE level and is
     * not rethrown.
     */
    public static void main(String[] args) {

        try {
            process("com.talvalix.mail.SmtpMailer", "sortie");



        } catch (Exception ex) {
            Logger.getLogger(DeepInterfaceGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
