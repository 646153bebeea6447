/*
 * Plain holder of a code, a label and a path, kept in public mutable fields.
 */
package com.talvalix.ged;

 public class DocumentToIndex
    {
        public String code;
        public String libelle;
        public String chemin;
        public DocumentToIndex(String code,String libelle,String chemin)
        {
            this.code=code;
            this.libelle=libelle;
            this.chemin=chemin;
        }
        /**
         * Leaves all three fields null.
         */
        public DocumentToIndex()
        {

        }
    }
