/*
 * Shortens SMS text by replacing words and phrases with abbreviations from a Properties
 * dictionary, then trimming ion endings and, if asked, applying sound rewrites to suffixes,
 * prefixes and infixes. Dictionaries are cached per file name in dicos, and the active one is held
 * in dico; reverseDico maps abbreviations back to words and is built lazily from dico. compress
 * first looks up the whole text, optionally after changeToCanonicForm expands existing
 * abbreviations. It then tokenizes on punctuation, substitutes the longest token run found in the
 * dictionary and restarts on the result.
 */
package com.talvalix.phone;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * réduction d'une chaine de caractère selon un dictionnaire dictionnaire. stratégie (similaire au
 * huffman) 1- faire tous le possible pour retrouver le dictionnaire alphabétique: retrait des
 * espaces redondants 2- appliquer le dictionnaire dictionnaire: a- nettoyage des dernières lettres
 * collées à b- test de modèle table (exemple version compacte)
 * 
 */

public class SmsCompressor {
   /**
    * Shared by all instances and keyed by file name.
    */
   static Map dicos = new HashMap();
   /**
    * Loaded at most once per class and used by the constructor as the default dico.
    */
   private static Properties smsDico;

   /**
    * Loads smsdico.txt once per JVM; on failure smsDico becomes empty, and dico is set to it.
    */
   public SmsCompressor() {
      try {
         loadSmsDico();
         dico = smsDico;
      } catch (Exception ig) {
         ig.printStackTrace();
         smsDico = new Properties();
         dico = smsDico;
      }
   }

   private void loadSmsDico() throws Exception {
      if (smsDico == null)
         smsDico = loadDico("smsdico.txt");
   }

   public void setDico(Properties p) {
      dico = p;
   }

   public void setReverse(Properties p) {
      reverseDico = p;
   }

   /**
    * Collapses runs of whitespace to one space and trims, e.g. "a   b " gives "a b".
    */
   public String moveRedondantSpaces(String s) {
      StringBuilder sb = new StringBuilder();
      for (StringTokenizer st = new StringTokenizer(s); st.hasMoreTokens();) {
         sb.append(st.nextToken()).append(' ');
      }
      return sb.toString().trim();
   }

   public Properties loadDico(String fileName) throws Exception {
      Properties p = (Properties) dicos.get(fileName);
      if (p == null)
         try {
            p = new Properties();
            BufferedReader reader = getReader(fileName);
            // If reading fails, the finally block still caches the empty Properties created above,
            // so later calls for that name return it without retrying.
            p = loadDico(reader);
         } finally {
            dicos.put(fileName, p);
         }
      return p;
   }

   public static void main(String[] args) throws Exception {
      SmsCompressor smsc = new SmsCompressor();
      String newline = System.getProperty("line.separator");
      String stest = "je ne veux pas = gvpa";
      stest += newline + "demain=dm1";
      stest += newline + "a plus=A+";
      stest += newline + "demain=dm1";
      stest += newline + "to=2";
      stest += newline + "me to you=m2u";
      stest += newline + "un=1";
      stest += newline + "homme=om";
      // the dictionary file: first argument
      Properties p = smsc
            .loadDico(args.length > 0 ? args[0] : "E:\\wamp\\www\\javawebstart\\smsdico.txt");
      smsc.setDico(p);
      System.out.println("dico " + p.keys());
      // Each call prints the compressed text and the dictionary value for demain.
      String compression = smsc.compress("bonsoir.  mangeais informatique", true, true);
      System.out.println("texte compresse " + compression + " " + p.getProperty("demain"));
      compression = smsc.compress("bonsoir", true, true);
      System.out.println("texte compresse " + compression + " " + p.getProperty("demain"));
      compression = smsc.compress("bonsoir,  demain, que veux tu?", true, true);
      System.out.println("texte compresse " + compression + " " + p.getProperty("demain"));
   }

   /**
    * Each line splits at its first = or, if there is none, at its first space; the key is
    * lower-cased and both sides trimmed, so "A plus = A+" gives key "a plus" and value "A+". Lines
    * with neither separator are skipped, and a repeated key overwrites the earlier one.
    */
   public Properties loadDico(BufferedReader reader) throws Exception {
      Properties p = new Properties();

      String line;
      String dicosep = "=";
      while ((line = reader.readLine()) != null) {
         int inde = line.indexOf("=");
         if (inde == -1)
            inde = line.indexOf(" ");
         if (inde != -1) {
            p.put(line.substring(0, inde).toLowerCase().trim(), line.substring(inde + 1).trim());
         }
      }
      return p;
   }

   /**
    * Tries the name as a file path, then as a class-path resource, then as a URL, and returns the
    * first reader that opens, or null when all three fail; each failure is printed.
    */
   public BufferedReader getReader(String file) throws Exception {
      BufferedReader dis = null;
      InputStream is;
      String val = null;
      try {
         if (dis == null) {
            FileInputStream fis = new FileInputStream(file);
            dis = new BufferedReader(new InputStreamReader(fis));
         }
      } catch (Exception refus1) {
         refus1.printStackTrace();
      }
      try {
         if (dis == null) {
            ClassLoader cl = getClass().getClassLoader();
            // A missing resource gives a null URL, and the exception it causes moves on to the URL
            // attempt.
            URL url = cl.getResource(file);
            is = url.openStream();
            dis = new BufferedReader(new InputStreamReader(is));
         }
         return dis;
      } catch (Exception refus2) {
         refus2.printStackTrace();
         try {
            URL url = new URL(file);
            url.openConnection();
            is = url.openConnection().getInputStream();
            dis = new BufferedReader(new InputStreamReader(is));
         } catch (Exception refus3) {
            refus3.printStackTrace();
         }
      }
      return dis;
   }

   /**
    * Keys are the lower-cased values; when two words share an abbreviation, whichever is
    * enumerated last wins.
    */
   public Properties buildReverse(Properties dico) {
      Properties rev = new Properties();
      Enumeration<Object> cles = dico.keys();
      while (cles.hasMoreElements()) {
         String cle = cles.nextElement().toString();
         String val = dico.getProperty(cle);
         rev.put(val.toLowerCase(), cle);
      }

      return rev;
   }

   /**
    * Used as tokenizer delimiters that are returned as tokens too, so the text can be rebuilt
    * character for character.
    */
   String ponctuations = " ,;.+-/*'\\!?()[]{}#=:\"";
   Properties dico;
   Properties reverseDico;

   /**
    * Lower-cases the text, collapses whitespace and replaces each token that is a known
    * abbreviation with its word; with demain=dm1 in the dictionary, "A  DM1!" becomes "a demain!"
    * when a and ! are not abbreviations.
    */
   public String changeToCanonicForm(String s) {
      s = s.toLowerCase();
      s = expandIon(s);
      if (reverseDico == null)
         reverseDico = buildReverse(dico);
      StringBuilder sb = new StringBuilder();
      StringTokenizer st = new StringTokenizer(s);
      while (st.hasMoreTokens()) {
         String temp = st.nextToken();
         sb.append(temp).append(" ");
      }
      s = sb.toString().trim();
      sb.setLength(0);
      st = new StringTokenizer(s, ponctuations, true);
      while (st.hasMoreTokens()) {
         String temp = st.nextToken();
         String temp1 = reverseDico.getProperty(temp.toLowerCase());
         sb.append((temp1 != null ? temp1 : temp));
      }
      return sb.toString();
   }

   /**
    * The whole-text lookups come first, so a message that exactly matches a key returns only its
    * value.
    */
   public String compress(String sms, boolean useCanonicalForm, boolean maximize) {
      // vérification mot à mot
      String val = dico.getProperty(sms.toLowerCase());
      if (val != null)
         return val;
      if (useCanonicalForm)
         sms = changeToCanonicForm(sms);
      val = dico.getProperty(sms.toLowerCase());
      if (val != null) {
         return val;
      }
      StringBuilder sb = new StringBuilder();
      StringTokenizer st = new StringTokenizer(sms, ponctuations, true);
      List<String> l = new ArrayList<String>();
      while (st.hasMoreTokens())
         l.add(st.nextToken());
      return compress(l, 0, maximize);
   }

   /**
    * Tries windows of i tokens, from all remaining tokens down to 1, sliding each window across
    * the list. The first window found in dico is replaced, the tokens after it are appended and
    * the new string is compressed again from the start. With no match, sb ends with the tokens
    * from the final one-token pass, i.e. the unchanged text, before the ion and phonetic steps
    * run.
    */
   private String compress(List<String> l, int start, boolean maximize) {
      int longl = l.size() - start;
      String ec = "";
      StringBuilder sb = new StringBuilder();
      String temp1;
      for (int i = longl; i != 0; --i) {
         sb = new StringBuilder();
         int pmax = longl - i;
         for (int j = 0; j <= pmax; ++j) {
            String temp = buildString(j + start, i, l);
            // Windows that are whitespace or part of ponctuations are copied without a lookup.
            if (temp.trim().length() == 0 || ponctuations.indexOf(temp) != -1) {
               sb.append(temp);
               continue;
            }
            temp1 = dico.getProperty(temp);
            if (temp1 == null) {
               try {
                  // If the last character is punctuation, the window is retried without it and the
                  // mark is put back after the abbreviation, so the tokens demain and , give dm1,.
                  ec = temp.substring(temp.length() - 1);
               } catch (Exception surp) {
                  surp.printStackTrace();
                  System.out.println(temp + " " + temp.length());
               }
               if (ponctuations.indexOf(ec) != -1 && temp.trim().length() > 1) {
                  temp = temp.substring(0, temp.length() - 1);
                  temp1 = dico.getProperty(temp);
                  if (temp1 != null) {
                     temp1 += ec;
                  }
               }
            }
            if (temp1 != null) {
               sb.append(temp1);
               // The length passed always reaches past the end and is clipped by buildString, so
               // every token after the match is appended.
               sb.append(buildString(i + j + start, l.size() - i + j + start, l));
               String rc = sb.toString();
               System.out.println("  compresser " + temp + "___" + temp1 + " **** " + rc);
               return compress(rc, false, maximize);
            }
            sb.append(l.get(j + start));
         }
      }
      String res = compressIon(sb.toString());
      return maximize ? phoneticCompression(res) : res;
   }

   /**
    * For each token longer than one character, applies the first matching ending rule, then the
    * first matching starting rule, then the first infix rule that changes the token; "beaux"
    * becomes "bo" through eaux to o.
    */
   private String phoneticCompression(String res) {
      StringTokenizer st = new StringTokenizer(res, ponctuations, true);
      StringBuilder sb = new StringBuilder();
      while (st.hasMoreTokens()) {
         String temp = st.nextToken();
         String temp1 = temp;
         if (temp.length() == 1) {
            sb.append(temp);
            continue;
         }
         boolean ec = false;
         int i;
         for (i = 0; i < endPhonetics.size(); ++i) {
            if (temp.endsWith(endPhonetics.get(i)[0])) {
               temp1 = temp.substring(0, temp.length() - endPhonetics.get(i)[0].length())
                     + endPhonetics.get(i)[1];
               break;
            }
         }
         temp = temp1;
         for (i = 0; i < startPhonetics.size(); ++i) {
            if (temp.startsWith(startPhonetics.get(i)[0])) {
               temp1 = startPhonetics.get(i)[1]
                     + temp.substring(startPhonetics.get(i)[0].length());
               break;
            }
         }
         temp = temp1;
         for (i = 0; i < anyPhonetics.size(); ++i) {
            temp1 = temp.replaceAll(anyPhonetics.get(i)[0], anyPhonetics.get(i)[1]);
            if (temp1.compareTo(temp) != 0)
               break;
         }
         sb.append(temp1);
      }
      return sb.toString();
   }

   /**
    * Removes a trailing ion or ions from each token, e.g. "action" gives "act" and "nations" gives
    * "nat".
    */
   String compressIon(String s) {
      StringTokenizer st = new StringTokenizer(s, ponctuations, true);
      StringBuilder sb = new StringBuilder();
      while (st.hasMoreTokens()) {
         String temp = st.nextToken();
         if (temp.endsWith("ion")) {
            sb.append(temp.substring(0, temp.length() - 3)).append("");
         } else if (temp.endsWith("ions")) {
            sb.append(temp.substring(0, temp.length() - 4)).append("");
         } else {
            sb.append(temp);
         }
      }
      return sb.toString();
   }

   static Hashtable<String, String> ionInterditExpand = new Hashtable<String, String>();
   static {
      ionInterditExpand.put("n", "n");
   }

   static Hashtable<String, String> phonetics = new Hashtable<String, String>();
   static ArrayList<String[]> startPhonetics = new ArrayList<String[]>();
   static ArrayList<String[]> anyPhonetics = new ArrayList<String[]>();
   /**
    * The first matching ending wins, so eau is listed before au and "beau" gives "bo" rather than
    * "beo".
    */
   static ArrayList<String[]> endPhonetics = new ArrayList<String[]>();
   static {
      add(endPhonetics, "que", "q");
      add(startPhonetics, "qu", "q");
      add(anyPhonetics, "qu", "q");
      add(endPhonetics, "eais", "");
      add(endPhonetics, "eaux", "o");
      add(endPhonetics, "ais", "");
      add(endPhonetics, "aux", "o");
      add(endPhonetics, "aut", "o");
      add(endPhonetics, "aus", "o");
      add(endPhonetics, "eau", "o");
      add(endPhonetics, "oux", "ou");
      add(endPhonetics, "au", "o");
      add(anyPhonetics, "ai", "");
      add(anyPhonetics, "au", "o");
   }

   static void add(ArrayList<String[]> liste, String word, String rep) {
      liste.add(new String[] { word, rep });
   }

   String expandIon(String s) {
      StringTokenizer st = new StringTokenizer(s, ponctuations, true);
      StringBuilder sb = new StringBuilder();
      while (st.hasMoreTokens()) {
         String temp = st.nextToken();
         if (temp.endsWith("") && ionInterditExpand.get(temp) != null && temp.length() > 1) {
            sb.append(temp.substring(0, temp.length() - 1)).append("ion");
         } else {
            sb.append(temp);
         }
      }
      return sb.toString();
   }

   /**
    * Joins up to i tokens starting at index j, stopping at the list end; a start past the end
    * gives an empty string.
    */
   private String buildString(int j, int i, List<String> l) {
      if (j > l.size())
         return "";
      int fin = i + j;
      if (fin > l.size())
         fin = l.size();
      StringBuilder sb = new StringBuilder();
      for (int k = j; k < fin; ++k)
         sb.append(l.get(k));
      return sb.toString();
   }

}
