/*
 * Replaces a literal string inside files and, when asked, in file and folder names.
 * replace(Hashtable,...) walks a path recursively, rewrites each file whose lower-case extension
 * is a key of filters through replaceFile, and renames an entry whose name contains the text when
 * the key files__ is present. replaceFile streams lines to a side file and swaps it in; the two
 * string-level replace methods do the same substitution on one line.
 */
package com.talvalix.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Grep
{
    public Grep()
    {
    }
     public static void  main( String[] args) throws Exception
   {
    String ligne = "un projet vide projet projetvide";
    String valrep= ligne.replace( "voiture", "ane");
    System.out.println( valrep);
    
    System.exit( 0);
          // Argument layout: path, text to find, replacement, then any number of extensions,
          // lower-cased as filter keys, plus files__ to turn on renaming.
          String fileName= args[0];
           String toReplace= args[1];
           String replacementValue= args[2];
           Hashtable filters = new Hashtable();
           int i=3;
           while(i < args.length)
               filters.put( args[i++].toLowerCase() , "");
           Grep g  = new Grep();
              g.replace(filters ,  toReplace ,  replacementValue,  fileName);
   }
     public void replace( Hashtable filters, String toReplace, String replacementValue, String fileName) throws Exception
    {
          Logger.global.log( Level.INFO, fileName);          
    File f = new File( fileName);
    if(f.isDirectory())
    {
        File[] files = f.listFiles();
        for( int i=0; i < files.length; i++)
           replace( filters,  toReplace,  replacementValue, files[i].getAbsolutePath());
    }
    else
    {
        // A name without a dot returns here, so it is neither rewritten nor renamed; otherwise
        // report.TXT yields the key txt.
        int ifin=  fileName.lastIndexOf(".");
        if(ifin == -1)
            return;
        String endFile= fileName.substring( ifin +1).toLowerCase();
     if(filters.get( endFile) != null)
            replaceFile( toReplace, replacementValue, f);
    }
    // Renommage des fichiers seulement si le filtre "files__" est present
    if( f.getName().contains( toReplace))
    {
        if( filters.get( "files__") == null)
            return;
        // Only the last path segment changes, and a directory is renamed after its content was
        // processed, so the recursion above still used the old paths.
        File nf = new File( f.getParentFile(), f.getName().replace( toReplace, replacementValue) );
        f.renameTo(nf);
    }
}
     
     public String replace( String toReplace, String replacementValue, String line,  StringBuffer bline) throws Exception
     {
         // A supplied buffer is cleared and reused, so its earlier content is lost.
         if(bline == null)
             bline= new StringBuffer();
         else
             bline.setLength( 0);
         // Each match is copied out with its prefix and the line is cut past it: abcab with ab
         // replaced by X gives XcX.
         int lr= toReplace.length();
         int iplace=line.indexOf(toReplace);;  
         while(iplace != -1)
         {
                bline.append(line.substring(0, iplace));
                bline.append(replacementValue);
                line= line.substring(iplace + lr);
                iplace= line.indexOf(toReplace);
         }
            bline.append(line);
            return bline.toString();
     }
                  
     
     public String replace( String toReplace, String replacementValue, String line) throws Exception
     {
         return line.replace( toReplace, replacementValue);
     }
     public void replaceFile( String toReplace, String replacementValue,File file) throws Exception
    {
    // The rewrite goes to name_temp beside the file; the original is deleted and the temp file
    // renamed onto it only after both streams are closed.
    String  fname =  file.getAbsolutePath();
    String fname1= fname + "_temp";
    FileOutputStream fos = new FileOutputStream( fname1);
    PrintWriter pos = new PrintWriter( fos);
    BufferedReader bfr = new BufferedReader( new FileReader( file));
    String line;
    StringBuffer bline = new StringBuffer();
    int lr= toReplace.length();
    // readLine drops line terminators and println writes the platform separator, so line endings
    // are normalised and a last line without a newline gains one.
    while(( line= bfr.readLine() ) != null)
    {
        bline.setLength( 0);
         int iplace=line.indexOf(toReplace);;  
         while(iplace != -1)
         {
                bline.append(line.substring(0, iplace));
                bline.append(replacementValue);
                line= line.substring(iplace + lr);
                iplace= line.indexOf(toReplace);
         }
            bline.append(line);
            pos.println(bline.toString());
   }
    pos.close();
    bfr.close();
    File f1= new File( fname1);
    file.delete();
    f1.renameTo( file);
}
}
