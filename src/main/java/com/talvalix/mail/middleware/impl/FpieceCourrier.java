/*
 * Holds, as string constants, the column names used to address a courrier piece record: its code,
 * parent courrier, upload path, requested piece, signature, state, dates, number and supplier. The
 * libelle entries name display columns and contain spaces.
 */
package com.talvalix.mail.middleware.impl;

public class FpieceCourrier {
       public static final String code = "code";
       public static final String code_courrier = "code_courrier";
       public static final String chemin_upload_fichier = "chemin_upload_fichier";
       public static final String piece = "piece_a_produire";
       public static final String libelle_piece = "libelle piece";
       public static final String date_signature = "date_signature";
        public static final String nom_signataire = "nom_signataire";
         public static final String etatpiece = "etat_piece";
         public static final String libelle_etatpiece = "libelle etatpiece";
         public static final String date_etat = "date_etat";
         public static final String date_expiration = "date_expiration";
         public static final String numero_piece = "numero_piece";
         public static final String fournisseur = "origine_piece_fournisseur";
         public static final String libelle_fournisseur = "libelle fournisseur";
}
