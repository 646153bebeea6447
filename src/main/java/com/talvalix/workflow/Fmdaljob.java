/*
 * Holds the column names of the mdaljob table as string constants. JobDaemon uses them to build
 * query terms on status, job time and type, and to read each result row into a Job.
 */
package com.talvalix.workflow;

public class Fmdaljob {
    public static final String Code="code";
    public static final String Code_modele="code_modele";
    public static final String Nom_classe="nom_classe";
    public static final String Temps_job="temps_job";
    public static final String Statut="statut";
    public static final String Precedents="precedents";
    public static final String Priorite="priorite";
    public static final String Rapport="memo_rapport";
    public static final String parametres="memo_parametres";
    public static final String type="type";

}
