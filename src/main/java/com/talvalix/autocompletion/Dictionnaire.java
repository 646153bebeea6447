/*
 * Loads comma-separated words from dico.txt in the working directory into one shared Properties
 * object and returns those that start with a given prefix. A missing or unreadable file is
 * silently ignored and leaves the table empty.
 */
package com.talvalix.autocompletion;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class Dictionnaire {
       FileInputStream File;
       String FilePath="dico.txt";
       Properties data;
       StringTokenizer dico;
       static Dictionnaire dic;

       private static Object monitor = new Object();


    /**
     * Creates the single instance on first call; the lock keeps two threads from both seeing null
     * and building two.
     */
    public static Dictionnaire getDictionnaire() {
        synchronized (monitor) {
            if (dic == null)
                dic = new Dictionnaire();
            return dic;
        }
    }

    private Dictionnaire() {
        try {
            data= new Properties();
            File = new FileInputStream(FilePath);
            try {
               data.load(File);
            }
            catch (IOException ex) {

            }
        }
        catch (FileNotFoundException ex2) {
        }

        }

    Properties getDico() {
    return data;
    }

         /**
          * Splits the value of key dico on commas and keeps each entry starting with prefix, in
          * file order; with dico "chat,chien,vache" and prefix "ch" the result is [chat, chien].
          * Requires a dico key: without one, getProperty yields null and the tokenizer constructor
          * throws NullPointerException.
          */
         Vector getItem(String prefix) {
              Vector Item=new Vector();
              dico=new StringTokenizer(data.getProperty("dico"),",");

              while(dico.hasMoreElements()){
                  String next=dico.nextToken();
                  if (isPrefix(prefix,next)){
                     Item.add(next);
                  }
              }
              return Item;
      }

      /**
       * Filters exactly like the one-argument form, over the same dico list.
       */
      Vector getItem(String category,String prefix){
      Vector Item=new Vector();
      dico=new StringTokenizer(data.getProperty("dico"),",");

      while(dico.hasMoreElements()){
          String next=dico.nextToken();
          if (isPrefix(prefix,next)){
             Item.add(next);
          }
      }
      return Item;
  }

  /**
   * Compares the first prefix.length() characters of str with prefix; the length check comes first
   * so substring never runs past str, e.g. prefix "ab" rejects "a" early and accepts "abc".
   */
  boolean isPrefix(String prefix,String str){
              if (str.length()<prefix.length()) return false;
              StringBuffer head=new StringBuffer(str.substring(0,prefix.length()));
              return (prefix.contentEquals(head)) ;
      }

}
