/*
 * Reduces names or free text to short homonym codes, so that spellings which differ only in
 * vowels, doubled letters, small connector words, word order or a few endings give the same key.
 * transform uppercases the text, drops connector words, can sort the words and rewrites one ending
 * per word. getHomonym then keeps, for each word, letters that AwtUtils.isVoyel does not flag and
 * puts wordSeparator between words. The multi-name overloads join these codes, pad or cut them to
 * tailleCaracteres and add a date part. The connector table is shared by every call and is rebuilt
 * by init().
 */
package brivavia.util;

import java.util.Collections;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class HomonymeBase
{public HomonymeBase()
{init();}
/**
 * The entries are tried in array order and the first match wins, so "ts" must come before "s":
 * "POTS" loses "TS" and becomes "PO", not "POT". init uppercases these defaults in place.
 */
String [] endsToRemove =
        {"ts", "tc", "ds", "s", "t", "d", "oux", "aux", "eux"};
/**
 * init does not uppercase arrays set after construction, while the words reaching transformEnd are
 * uppercase, so entries must already be uppercase to match. A null array skips this step.
 */
public void setEndsToRemove(String [] ends)
{endsToRemove = ends;}
/**
 * The array is read as consecutive (ending, replacement) pairs; with an odd length the last
 * element is ignored, since the loop runs length/2 times.
 */
public void setEndsToChange(String [] ends)
{endsToChange = ends;}
// pairs of (ending, replacement)
String [] endsToChange =
        {"cks", "k", "ck", "k"};
private Hashtable connectors;
/**
 * Only one rule applies per word. A change match returns at once, so the endings to remove are
 * tried only when no change pair matched: "BLOCKS" becomes "BLOK", as "BLOCK" does. For example
 * "CHOUX" loses "OUX" and becomes "CH".
 */
String transformEnd(String temp)
{if (endsToChange!= null)
{for(int i=0 ; i<endsToChange.length/2; i++)
  {if (temp.endsWith(endsToChange[2*i]))
   {temp = temp.substring(0, temp.length()-endsToChange[2*i].length());
    return temp+endsToChange[2*i+1];}}}
if (endsToRemove != null)
  {for(int i=0 ; i<endsToRemove.length; i++)
  {if (temp.endsWith(endsToRemove[i]))
   {temp = temp.substring(0, temp.length()-endsToRemove[i].length());
    return temp;}}}
return temp;}
/**
 * With sorting on, word order stops mattering, so "JEAN PAUL" and "PAUL JEAN" give the same
 * transformed text.
 */
private boolean reorder=true;
public void setReorder(boolean sort)
{reorder=sort;}
/**
 * Splits on whitespace after uppercasing, so connector lookups and ending rules compare uppercase
 * text. For example "le chou et la chevre" drops LE, ET and LA, sorts to CHEVRE CHOU, matches no
 * ending, and returns "CHEVRE CHOU".
 */
public String transform(String texte) {
StringBuffer bf = new StringBuffer();
StringTokenizer st = new StringTokenizer(texte.toUpperCase());
Vector v = new Vector(st.countTokens());
while (st.hasMoreTokens()) {
  String temp = st.nextToken();
  // The table keys are uppercase, like the tokens. connectors must not be null, which init and
  // setConnectors both guarantee.
  if (connectors.get(temp) != null) {
    continue;
  }
  v.add(temp);
}
if (reorder)
{Collections.sort(v);}
for (int i = 0; i < v.size(); i++) {
  bf.append(" ").append(transformEnd( (String)v.get(i)));
}
// trim removes the space put before the first word. Input that is empty or made only of connectors
// gives "".
return bf.toString().trim();
}

/**
 * These are written in lowercase and uppercased by init when stored as keys.
 */
private static String[] defaultConnectors =
          {"et", "de", "du", "la", "le", "o ", "des", "of", "on", "and",
          "the", "les", "au", "aux", "pour", "sur", "en", "eux", "ets", "ste",
    "soci t ", "sa", "sarl"};


/**
 * Building a new table discards any connectors set earlier through setConnectors or
 * updateConnectors.
 */
void init()
{connectors = new Hashtable();
for (int i = 0; i < defaultConnectors.length; i++) {
  connectors.put(defaultConnectors[i].toUpperCase(),
      defaultConnectors[i].toUpperCase());}
for (int i = 0; i < endsToRemove.length; i++) {
  endsToRemove[i] = endsToRemove[i].toUpperCase();}
for (int i = 0; i < endsToChange.length; i++) {
  endsToChange[i] = endsToChange[i].toUpperCase();}}

/**
 * Adds to the current table without removing anything. Null or blank input changes nothing.
 */
public void updateConnectors(String newConnectors)
{if (newConnectors == null || newConnectors.trim().length() == 0)
{return;}

StringTokenizer st = new StringTokenizer(newConnectors.toUpperCase());
while (st.hasMoreTokens()) {
  String temp = st.nextToken();
  connectors.put(temp, temp);
}}
/**
 * Replaces the whole table. Null or blank input leaves it empty, so no word is dropped afterwards.
 */
public void setConnectors(String newConnectors)
{connectors = new Hashtable();
if (newConnectors == null || newConnectors.trim().length() == 0)
{return;}

StringTokenizer st = new StringTokenizer(newConnectors.toUpperCase());
while (st.hasMoreTokens()) {
  String temp = st.nextToken();
  connectors.put(temp, temp);
}}
public HomonymeBase(String[] names, String date, String homonyme)
{init(names, date, homonyme);}
/**
 * The call to init() also resets the connector table to the defaults.
 */
public void init(String[] names, String date, String homonyme)
{this.noms = names;
this.dates = date;
this.homonyme = homonyme;
init();}
/**
 * Each name's code is appended with no separator between names. The result is padded with spaces
 * or cut to tailleCaracteres, then gets up to four characters of date. With the default 8 and a
 * code "CHVR-CH", this gives "CHVR-CH " plus, for a date of "123456", "1234". A null date adds
 * nothing.
 */
public String getHomonym(String[] names, String date)
{StringBuffer bf = new StringBuffer();
for (int i=0; i<names.length; i++)
{getHomonym(names[i], bf);}

if (bf.length() < tailleCaracteres)
{for (int i=bf.length(); i<tailleCaracteres; i++)
{bf.append(' ');}}

String temp = bf.toString();
if (temp.length() > tailleCaracteres)
{temp = temp.substring(0, tailleCaracteres);}

if (date == null)
{date = "";}

date = date.length() > 4? date.substring(0, 4) : date;
return temp+date;}

/**
 * Same padding and cutting as the array form, but annais is appended whole. Because of string
 * concatenation, a null annais becomes the text "null".
 */
public String getHomonym(String nom, String prenom, String annais)
{StringBuffer bf = new StringBuffer();
getHomonym(nom, bf);
getHomonym(prenom, bf);

if (bf.length() < tailleCaracteres)
{for (int i=bf.length(); i<tailleCaracteres; i++)
{bf.append(' ');}}

String temp = bf.toString();
if (temp.length() > tailleCaracteres)
{temp = temp.substring(0, tailleCaracteres);}

return temp+annais;}


/**
 * Works on the raw text: it removes no connectors, does no sorting and applies no ending rules.
 * Every non-letter, spaces included, is dropped without adding a separator.
 */
public static void getHomonym1(String text, StringBuffer bf)
{char lastc = '-';
text = text.toUpperCase();

for (int i=0;i<text.length(); i++)
{char c = text.charAt(i);
// The repeat check runs before any filtering, so a run of one character counts once. A different
// character between two equal ones, even one that is then dropped, lets the second one through.
if (lastc!=c)
{lastc = c;
if ((c < 'A') || (c > 'Z'))
{continue;}
if (AwtUtils.isVoyel(text.substring(i, i+1)) == false)
{bf.append(c);}}}}



public String getHomonym(String texte)
{StringBuffer bf = new StringBuffer();
getHomonym(texte, bf);
return bf.toString();}


/**
 * The text goes through transform first, so this code depends on the connector, reorder and ending
 * settings.
 */
public void getHomonym(String texte, StringBuffer bf)
{texte = transform(texte);
char lastc = '-';
texte = texte.toUpperCase();

for (int i=0;i<texte.length(); i++)
{char c = texte.charAt(i);
if (lastc!=c)
{lastc = c;
// transform joins words with single spaces, so each gap between words yields exactly one
// wordSeparator.
if (c == ' ')
    {bf.append(wordSeparator);}
else if ((c >= 'A') && (c <= 'Z'))
{if (AwtUtils.isVoyel(texte.substring(i, i+1)) == false)
{bf.append(c);}}}}}


private String wordSeparator = "-";
public void setWordSeparator(String separator)
{wordSeparator = separator;}
/**
 * Despite its name, this uses the transforming instance getHomonym, not the static getHomonym1.
 */
public String getHomonym1(String s)
{StringBuffer bf = new StringBuffer();
getHomonym(s, bf);
return bf.toString();}



public void setHomonyme(String newHomonyme) {
homonyme = newHomonyme;}

public String getHomonyme() {
return homonyme;}

public void setNoms(String[] newNoms) {
noms = newNoms;}

public String [] getNoms() {
return noms;}

public void setDates(String newDates) {
dates = newDates;}

public String getDates() {
return dates;}

public void setTailleCaracteres(int newTailleCaracteres) {
tailleCaracteres = newTailleCaracteres;}

public int getTailleCaracteres() {
return tailleCaracteres;}

public void setTailleDates(int newTailleDates) {
tailleDates = newTailleDates;}

public int getTailleDates() {
return tailleDates;}

static Dictionnary res = Dictionnary.getDictionnary();
private String homonyme;
private String [] noms;
private String dates;
/**
 * The width that the name part of a multi-name code is padded or cut to.
 */
private int tailleCaracteres = 8;
private int tailleDates = 4;}
