/*
 * Holds a FileProcessor and a fixed temporary path; it defines no traversal of its own.
 */
package com.talvalix.ged;

public class FileVisitor {

    String pathTemp = "C:/Documents and Settings/utilisateur/Bureau/test_filtres/temp";
    FileProcessor processor;

    public FileVisitor() {
    }

    public FileVisitor(FileProcessor fp) {
        this.processor=fp;
    }
}
