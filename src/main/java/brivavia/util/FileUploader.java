/*
 * Places local files in an upload area and returns the name under which each was stored. Files are
 * either copied into a local directory or sent through UploadClient to a host. The constructor
 * derives that directory from an optional root and an upload path, and creates it. upload then
 * adds a timestamp to the file name before copying or sending the file. The static helpers only
 * compute names: getUploadedFilePath prefixes a stored value with a configured root, and the
 * getUploadedFileName variants build lowercased, character-substituted names through
 * convertToFileName. The copier overloads share one chunked read-write loop.
 */
package brivavia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;

public class FileUploader {

    public FileUploader() {
    }
    private String uploadDirPath;
    File uploadDir;
    String cheminComplet;
    private String rootPath;
    private boolean useUploadServer;
    private String uploadServerHost;

    public FileUploader(String rootPath, String uploadDirPath, String uploadServerHostName) {
        this.rootPath = rootPath;
        this.uploadDirPath = uploadDirPath;
        // A null host selects local copying; any other value, even a blank one, makes upload and
        // lastUpload send through UploadClient.
        if (uploadServerHostName == null) {
            Logger.global.log(Level.INFO, "serveur d'upload " + uploadServerHostName);
            useUploadServer = false;
        } else {
            Logger.global.log(Level.INFO, "serveur d'upload " + uploadServerHostName);
            useUploadServer = true;
        }
        uploadServerHost = uploadServerHostName;

        if (rootPath == null) {
            uploadDir = new File(uploadDirPath);
            cheminComplet = uploadDirPath;
        } else {
            if (rootPath.startsWith("http://")) {
                uploadDir = new File(uploadDirPath.trim());
            } else {
                uploadDir = new File((rootPath + uploadDirPath).trim());
            }
            cheminComplet = (rootPath + uploadDirPath).trim();
        }
        if (!uploadDir.exists()) {
            uploadDir.mkdirs();
        }
    }

    public FileUploader(String rootPath, String uploadDirPath) {
        this(rootPath, uploadDirPath, null);
    }

    /**
     * Null or blank input is returned unchanged. Otherwise the text before the first semicolon is
     * kept and, when lfm is given, it is prefixed with parameter mdal.racinechemins, or with
     * mdal.pathroot if that is empty: docs/a.pdf;x with root /srv/ gives /srv/docs/a.pdf.
     */
    public static String getUploadedFilePath(String file, brivavia.search.LocalFindModule lfm) {
        if (file == null) {
            return file;
        }

        if (file.trim().length() == 0) {
            return file;
        }

        StringTokenizer st = new StringTokenizer(file, ";");
        String valeur = st.nextToken();

        if (lfm == null) {
            return valeur;
        }

        String racineChemin = lfm.getAppliParameters().getParameter("mdal.racinechemins");
        if (lfm.estVide(racineChemin)) {
            racineChemin = lfm.getAppliParameters().getParameter("mdal.pathroot");
        }

        if ((lfm != null) && (!lfm.estVide(racineChemin))) {
            return racineChemin + valeur;
        } else {
            return valeur;
        }
    }

    //remoteDir = ./uploadedFiles/ 
    public static String getUploadedFileName(String remoteDir, String localBaseDir, String filename) {
        // Names already under remoteDir, or starting with a dot, are returned unchanged with no
        // existence check.
        if (filename.toLowerCase().startsWith(remoteDir.toLowerCase())) {
            return filename;
        }
        if (filename.toLowerCase().startsWith(".") || filename.toLowerCase().startsWith(remoteDir.toLowerCase())) {
            return filename;
        }

        // A null or blank base is replaced by ////; unless the parent path starts with that, the
        // subtree below falls back to ./ under remoteDir.
        if ((localBaseDir == null) || (localBaseDir.trim().toLowerCase().length() == 0)) {
            localBaseDir = "////";
        }
        String fsep = System.getProperty("file.separator");

        if (fsep.equals("/")) {
            remoteDir = remoteDir.replace("\\", fsep);
        } else {
            remoteDir = remoteDir.replace("/", fsep);
        }


        if (!remoteDir.endsWith(fsep)) {
            remoteDir = remoteDir + fsep;
        }



        File f = new File(filename);
        String par = f.getParent();

        String nfn = f.getName();
        if (par == null) {
            par = "." + fsep;
        }
        // The part of the parent path below localBaseDir, matched case-insensitively, becomes the
        // subtree; a parent outside it gives ./. With base /home/u/ and file /home/u/Docs/My
        // File.pdf, remoteTree is Docs/.
        String remoteTree = (par.toLowerCase().startsWith(localBaseDir.toLowerCase())) ? par.substring(localBaseDir.length()) + fsep : "." + fsep;
        // With a base lacking its trailing separator, such as /home/u, the remainder is /Docs/;
        // dropping the leading slash avoids a doubled separator after remoteDir.
        if(remoteTree.startsWith("/") || remoteTree.startsWith("\\")){
            remoteTree = remoteTree.substring(1);
        }
        // The whole joined path is lowercased and character-substituted, so with remoteDir ./up
        // the example becomes ./up/docs/my_file.pdf.
        String uFileName = convertToFileName(remoteDir + remoteTree + f.getName());
        File fd = new File(uFileName);
        par = fd.getParent();


        // The split uses the last dot of the full path, so the counter goes before the extension.
        // While a file of that name exists relative to the working directory, the name becomes
        // ./up/docs/my_file1.pdf, then my_file2.pdf.
        int pos = uFileName.lastIndexOf(".");
        String fn1 = fd.getName();
        String ext = "";
        if (pos != -1) {
            fn1 = uFileName.substring(0, pos);
            ext = uFileName.substring(pos + 1);
        }

        int i = 0;
        while (fd.exists()) {
            uFileName = fn1 + (++i) + "." + ext;
            fd = new File(uFileName);
        }

        uFileName = uFileName.replace("\\", "/");
        return uFileName;
    }

    /**
     * Prints results for sample Windows-style paths; they vary with the platform separator and
     * with files already present in the working directory.
     */
    public static void testUploadedFileName() {
        //remoteDir = ./uploadedFiles/ 
        String val = FileUploader.getUploadedFileName(
                "./uploadedFiles/",
                "C:\\Documents and Settings\\All Users\\Documents\\",
                "C:\\Documents and Settings\\All Users\\Documents\\Ma musique\\chantillons de musique\\Nouvelles histoires (le blues de l'autoroute)).mid");
        Logger.global.info(val);
        System.out.println(val);

        val = FileUploader.getUploadedFileName(
                "./uploadedFiles",
                "C:\\Documents and Settings\\All Users\\Documents",
                "C:\\Documents and Settings\\All Users\\Documents\\Ma musique\\chantillons de musique\\Nouvelles histoires (le blues de l'autoroute))");
        System.out.println(val);


        val = FileUploader.getUploadedFileName(
                "./uploadedFiles",
                "C:\\Documents and Settings\\All Users\\Documents",
                "C:\\Documents and Settings\\All Users\\Documents\\Ma musique\\chantillons de musique\\Nouvelles histoires (le blues de l'autoroute)).mid\\");
        System.out.println(val);

        val = FileUploader.getUploadedFileName(
                "./uploadedFiles",
                "C:\\Documents and Settings\\All Users\\Documents",
                "a.mid");
        System.out.println(val);


        val = FileUploader.getUploadedFileName(
                ".\\uploadedfiles\\",
                null,
                ".\\tests files\\Listes d'lves 2009 NIV I.xls");
        System.out.println(val);
    }

    /**
     * Paths starting with a dot or under uploadDirPath come back unchanged. Otherwise only the
     * file's own name is kept, converted, and given the current millisecond count T before its
     * extension, so C:/x/Rapport Final.pdf with up/ gives up/rapport_finalT.pdf.
     */
    public static String getUploadedFileName(String filename, String uploadDirPath) {
        if (filename.toLowerCase().startsWith(".") || filename.toLowerCase().startsWith(uploadDirPath.toLowerCase())) {
            return filename;
        }

        File f = new File(filename);
        int pos = f.getName().lastIndexOf(".");
        String destination = null;
        String nombase = convertToFileName(f.getName());
        if (pos != -1) {
            destination = nombase.substring(0, pos) + System.currentTimeMillis() + nombase.substring(pos);
        } else {
            destination = nombase + System.currentTimeMillis();
        }
        return uploadDirPath + destination;
    }

    /**
     * Like upload, but only a path already under uploadDirPath is returned unchanged. The server
     * is asked to store the file under uploadDirPath plus the timestamped name, and uploadDirPath
     * is prefixed to whatever name comes back.
     */
    private String lastUpload(String filename) throws Exception {
        String destination = null;
        if (filename.toLowerCase().startsWith(uploadDirPath.toLowerCase())) {
            dbu.print(filename);
            dbu.print(uploadDirPath);
            return filename;
        }

        File f = new File(filename);
        int pos = f.getName().lastIndexOf(".");
        if (pos != -1) {
            destination = f.getName().substring(0, pos) + System.currentTimeMillis() + f.getName().substring(pos);
        } else {
            destination = f.getName() + System.currentTimeMillis();
        }

        if (useUploadServer) {
            UploadClient uc = new UploadClient(uploadServerHost, -1);
            uc.startUpload(uploadDirPath + destination, new FileInputStream(filename));
            destination = uc.getUploadedFileName();
        } else {
            File fdest = new File(uploadDir, destination);
            System.out.println(" cheminComplet destination " + fdest.getAbsolutePath());
            copier(f, fdest);
        }

        return uploadDirPath + destination;
    }

    public String upload(String filename) throws Exception {
        return upload(".", ".", filename);
    }
    
    public String upload(String remoteDir, String localBaseDir, String filename) throws Exception {
        String destination = null;
        if (filename.toLowerCase().startsWith(".") || filename.toLowerCase().startsWith(uploadDirPath.toLowerCase())) {
            dbu.print(filename);
            dbu.print(uploadDirPath);
            return filename;
        }

        File f = new File(filename);
        int pos = f.getName().lastIndexOf(".");
        String nfn = null;
        if (pos != -1) {
            // The millisecond count T goes before the extension, so a.txt becomes aT.txt; in the
            // local branch that count is what keeps repeated uploads of one name apart.
            nfn = f.getName().substring(0, pos) + System.currentTimeMillis() + f.getName().substring(pos);
        } else {
            nfn = f.getName() + System.currentTimeMillis();
        }
        destination = uploadDirPath + nfn;

        // On this path the client gets the original path plus remoteDir and localBaseDir. The name
        // it reports is returned as is, so the timestamped name is not used here.
        if (useUploadServer) {
            UploadClient uc = new UploadClient(uploadServerHost, -1);
            uc.remoteDir = remoteDir;
            uc.clienParentDir = localBaseDir;
            uc.startUpload(filename, new FileInputStream(filename));
            destination = uc.getUploadedFileName();
            System.out.println(" cheminuploadComplet " + destination);
        } else {
            // The file lands in uploadDir, but the return value is built from uploadDirPath: with
            // root /srv/ and path up/, /tmp/a.txt is copied to /srv/up/aT.txt and up/aT.txt is
            // returned.
            File fdest = new File(uploadDir, nfn);
            System.out.println(" cheminComplet destination " + fdest.getAbsolutePath());
            copier(f, fdest);
        }

        return destination;
    }

    /**
     * Creates the destination if it is absent; FileOutputStream then truncates it, so an existing
     * file's content is replaced. Each stream is closed in its own try, so a failing close of the
     * source still lets the destination be closed.
     */
    public void copier(File source, File destination) throws Exception {

        //On définit nos flux
        boolean resultat = false;
        java.io.FileInputStream sourceFile = null;
        java.io.FileOutputStream destinationFile = null;

        destination.createNewFile();
        //On ouvre nos flux
        sourceFile = new java.io.FileInputStream(source);
        destinationFile = new java.io.FileOutputStream(destination);

        //Lecture par segment de 0.5Mo 
        byte buffer[] = new byte[512 * 1024];
        int nbLecture;

        while ((nbLecture = sourceFile.read(buffer)) != -1) {
            destinationFile.write(buffer, 0, nbLecture);
        }

        //Copie réussie
        resultat = true;
        //On ferme les flux
        try {
            sourceFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            destinationFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void copier(InputStream source, OutputStream destination) throws Exception {
        copier(source, destination, true);
    }

    public static void copier(InputStream source, OutputStream destination, boolean closeStreams) throws Exception {

        //On définit nos flux
        boolean resultat = false;


        //Lecture par segment de 0.5Mo 
        byte buffer[] = new byte[512 * 1024];
        int nbLecture;

        while ((nbLecture = source.read(buffer)) != -1) {
            destination.write(buffer, 0, nbLecture);
        }
        destination.flush();
        //Copie réussie
        resultat = true;
        //On ferme les flux
        
        if (closeStreams) {
            try {
                source.close();
                destination.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads the whole stream into a String, decoding each chunk with the platform default charset,
     * then closes the source and ignores any failure to close; an empty stream gives an empty
     * string.
     */
    public String copier(InputStream sourceFile) throws Exception {

        //On définit nos flux
        boolean resultat = false;

        StringBuffer destination = new StringBuffer();

        //Lecture par segment de 0.5Mo 
        byte buffer[] = new byte[512 * 1024];
        int nbLecture;

        while ((nbLecture = sourceFile.read(buffer)) != -1) {
            destination.append(new String(buffer, 0, nbLecture));
        }

        //Copie réussie
        resultat = true;
        //On ferme les flux
        try {
            sourceFile.close();
        } catch (Exception e) {
        }
        return destination.toString();
    }

    /**
     * With all false, only the text after the last platform separator is substituted and
     * lowercased. Names not ending in .pdf or .html get .html appended, so on Unix /Docs/Mon
     * Rapport.txt becomes /Docs/mon_rapport.txt.html.
     */
    public static String convertToFileName(String initialfile, boolean all) {
        String name = null;
        String deb = null;
        if (all) {
            name = initialfile;
        } else {
            int i = initialfile.lastIndexOf(System.getProperty("file.separator"));
            if (i != -1) {
                name = initialfile.substring(i + 1);
                deb = initialfile.substring(0, i + 1);
            } else {
                name = initialfile;
                deb = "";
            }
        }

        System.out.println("namedeb " + name + " " + deb);

        for (int i = 0; i < charToReplace.length; i++) {
            name = name.replace(charToReplace[i], replaceMent[i]);
        }
        String fichier = name;

        //ajout de l'extension
        boolean bool = (name.toLowerCase().endsWith(".pdf") || name.toLowerCase().endsWith(".html"));

        if (!bool) {
            name = name + ".html";
        }

        System.out.println("namedeb " + name + " " + deb);

        return (all) ? name.toLowerCase() : (deb + name.toLowerCase());
    }
    /**
     * These are parallel tables: the character at index i is replaced by replaceMent[i], so both
     * arrays must keep the same length or the loops index past the end of replaceMent.
     */
    final static char[] charToReplace = new char[]{'é', ' ', 'ï', 'ö', ':', '*', '?', '"', '<', '>', '|', 'é', 'è', 'à', 'ê', 'ï', 'ù', "'".charAt(0), 'ú', 'þ'};
    final static char[] replaceMent = new char[]{'e', '_', '_', '_', '_', '_', '_', '_', '_', '_', '_', 'e', 'e', 'a', 'e', 'i', 'u', '_', 'u', 'p'};

    /**
     * Lowercases, then applies the substitution table to the whole string, separators included,
     * and adds no extension: Mon Fichier.PDF gives mon_fichier.pdf.
     */
    public static String convertToFileName(String file) {
        String name = file.toLowerCase();
        for (int i = 0; i < charToReplace.length; i++) {
            name = name.replace(charToReplace[i], replaceMent[i]);
        }
        return name;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws Exception {
        try {
            testUploadedFileName();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the stored value changes; uploadDir and cheminComplet keep what the constructor
     * derived.
     */
    public void setRootPath(String newRootPath) {
        this.rootPath = newRootPath;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setUseUploadServer(boolean newUseUploadServer) {
        this.useUploadServer = newUseUploadServer;
    }

    public boolean isUseUploadServer() {
        return useUploadServer;
    }

    public void setUploadServerHost(String newUploadServerHost) {
        this.uploadServerHost = newUploadServerHost;
    }

    public String getUploadServerHost() {
        return uploadServerHost;
    }
}
