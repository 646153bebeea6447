/*
 * Reads a descriptor that names columns and their widths, then writes a DataSet's rows to a text
 * file, one line per row, either delimited or fixed width. The descriptor's first line is the
 * delimiter and each later line holds name,length pairs. initTables parses these into parallel
 * name and length arrays, and saveToFile walks them for each row in that order. A delimiter of "0"
 * selects fixed width, where numbers are padded with '0' and other values with spaces.
 * writeLineInFile separately rebuilds a file with one more line appended.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.talvalix.test.MainClass;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormatSymbols;
import java.util.StringTokenizer;
import java.util.Vector;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Reporter;

public class ExportDataToFile {

  private String fileDescriptor;
  private String delimiteur;
  /**
   * Column objects are looked up again by name on every row in saveToFile.
   */
  private Column[] column;
  private String[] columnNames;
  private int[] columnLengths;
  /**
   * A single Variant that getVariant refills for each column value, reused across all rows.
   */
  private Variant value;
  /**
   * Number of name,length pairs found by initTables.
   */
  private int columnNumber;
  LocalFindModule lfm;
  /**
   * Constructeur
   */
  public ExportDataToFile(String newFileDescriptor, LocalFindModule fm) {

    // Must exist before saveToFile passes it to getVariant.
    value = new Variant();

     lfm = fm;
    setFileDescriptor(newFileDescriptor);

    // Parse errors are printed and swallowed, so a bad descriptor leaves the name and length
    // arrays unset.
    try {
          initTables();
        }
        catch (Exception e) { e.printStackTrace(); }
  }

  public ExportDataToFile(String newFileDescriptor) {
     this(newFileDescriptor,
          (LocalFindModule)FindModuleProvider.getFindModule());
  }

  boolean useFormatter=false;

  /**
   * Callers such as main and ExportFrame call this again after the constructor, which simply
   * parses the descriptor a second time and replaces the arrays. Tokens must come in pairs, and
   * each length must be an integer.
   */
  public void initTables() throws IOException {

    Vector nameVector = new Vector(), lengthVector = new Vector();

    BufferedReader dis = Reporter.getReader(fileDescriptor, lfm);

    String line;
    // la premiere ligne du descripteur donne le delimiteur, les suivantes des paires nom,longueur
    boolean isDelimiteur=true;
    while ((line = dis.readLine()) != null) {
      if(isDelimiteur){
        delimiteur=line;
        isDelimiteur=false;
        continue;
      }
      // One line may hold several pairs: "NOM,20,AGE,3" yields columns NOM of width 20 and AGE of
      // width 3.
      StringTokenizer st = new StringTokenizer(line, ",");
      while (st.hasMoreTokens()) {
        nameVector.add(st.nextToken());
        lengthVector.add(st.nextToken());
      }
    }
    dis.close();

    columnNumber = nameVector.size();

    columnNames = new String[columnNumber];
    columnLengths = new int[columnNumber];
    column = new Column[columnNumber];

    for (int i = 0; i < columnNumber; i++) {
      columnNames[i] = (String)nameVector.get(i);
      // A non-numeric length throws NumberFormatException here.
      columnLengths[i] = Integer.parseInt((String)lengthVector.get(i));
    }
  }

    /**
     * Writes from the dataset's current row to the last one, so the caller must first position the
     * dataset on its first row, as ExportFrame does with first(). An empty dataset produces an
     * empty file.
     */
    public void saveToFile(DataSet qds,String fileName ) throws Exception {

       int nbreEnregs=0;

       // un delimiteur "0" signifie des colonnes a largeur fixe
       boolean tfixe=false;
       // A null delimiter is treated as fixed width.
       if(delimiteur==null) delimiteur="0";
       if(delimiteur.equals("0"))  tfixe=true;
       int length=0;

       PrintWriter pw = new PrintWriter(fileName);

       if(qds.getRowCount()==0) {
          pw.close();
          return;
       }

       // The do-while writes the current row before next() advances, and it stops once next()
       // returns false on the last row.
       do {
          StringBuffer sbLigne=new StringBuffer();
          nbreEnregs++;
          String stValue="";

           for (int i = 0; i < columnNames.length; i++) {

               String name = columnNames[i];
               column[i] = qds.getColumn(name);

               // In delimited mode, length stays 0 and is not used.
               if(tfixe) length= columnLengths[i];

               qds.getVariant(name, value);

               stValue = column[i].getFormatter().format(value);

               //Format de nombre
               String chaineLue=stValue;
               // For numeric columns, formatted text such as "1 234" becomes "1234". With width 8
               // it then becomes "00001234".
               if (LocalFindModule.isNumber(column[i])) {
                   stValue = removeSpaces(stValue);

                   chaineLue=stValue;
                   if(tfixe)
                     chaineLue=AwtUtils.lpad(stValue,length,'0');

                 }
               else {
                   if(tfixe)
                      chaineLue=AwtUtils.lpad(stValue,length,' ');
                   }

               // Fixed-width values are joined with no separator. Delimited values get the
               // delimiter before every column except the first, giving "A;B;C".
               if(tfixe)
                 sbLigne.append(chaineLue);
               else if(i==0) sbLigne.append(chaineLue);
                else
                 sbLigne.append(delimiteur).append(chaineLue);

              }
            pw.println(sbLigne.toString());
          }

      while(   qds.next());

       pw.close();
      }

   /**
    * When lineNumber is 1, the file is overwritten with just the given line. Otherwise, the
    * existing lines are copied into temp.txt in the working directory, each followed by a newline,
    * and the given line is appended without one. The temp file then takes the original's name. For
    * example, appending "b" to a file holding "a" gives "a", newline, "b".
    */
   public void writeLineInFile(String fileName,String line,int lineNumber) throws IOException{

    if (lineNumber==1) {
     // premiere ligne : le fichier ne contient que le nouvel enregistrement
      BufferedWriter fichier1;
      fichier1 = new BufferedWriter(new FileWriter(fileName));
      fichier1.write(line);
      fichier1.close();
    }
    else{
     // on recopie le debut du fichier et on ajoute la derniere ligne
     String destination="temp.txt";
     BufferedWriter fichier1;
     fichier1 = new BufferedWriter(new FileWriter(destination));
     //on cree un fichier
     File fic1 = new File(destination);
     File fic2 = new File(fileName);
     BufferedReader fichier2;
     fichier2 = new BufferedReader(new FileReader(fileName));
     String ligne;
     //on copie le fichier fic2 vers fic1
    while ((ligne = fichier2.readLine()) != null) {
      fichier1.write(ligne);
      fichier1.newLine();
    }
    fichier1.write(line); //ajoute le nouvel enregistrement en derniere ligne
    fichier1.close();
    fichier2.close();
    // The original is deleted first so that the temp file can be renamed to its name.
    fic2.delete();
    fic1.renameTo(fic2);
    }
}

    /**
     * Default separators are the character between the 5 and the zeros (a non-breaking space) and
     * the grouping separator of the default locale.
     */
    String numberFormatDelimiter1="5\u00a0000".substring(1,2);
    String numberFormatDelimiter2=String.valueOf(new DecimalFormatSymbols().getGroupingSeparator());
    /**
     * i selects which of the two separators to replace; any other value changes nothing.
     */
    public void setNumberFormatDelimiter(int i, String delimiter){
       if(i==1) numberFormatDelimiter1=delimiter;
       if(i==2) numberFormatDelimiter2=delimiter;
    }

  /**
   * Every character of the separator string acts as a separator, and runs of separators produce no
   * empty tokens. An empty input returns "".
   */
  public String removeSpaces(String chaine){
    // Splitting on space and both separators removes them; e.g. "5 000" gives "5000".
    StringTokenizer st=new StringTokenizer(chaine," "+numberFormatDelimiter1+numberFormatDelimiter2);
    StringBuffer bf=new StringBuffer();

    while(st.hasMoreTokens())
      bf.append(st.nextToken());

    return bf.toString();
  }

  public String getFileDescriptor() {
    return fileDescriptor;
  }

  public void setFileDescriptor(String newFileDescriptor) {
    fileDescriptor = newFileDescriptor;
  }

  public void setDelimiteur(String newDelimiteur) {
    delimiteur = newDelimiteur;
  }

  public String getDelimiteur() {
    return delimiteur;
  }


  /**
   * Reallocates the column slots to match the new count. Lengths must be set separately to the
   * same count for fixed-width output.
   */
  public void setColumnNames(String[] newColumnNames) {
    columnNames = newColumnNames;
    column = new Column[columnNames.length];
  }

  public String [] getColumnNames() {
    return columnNames;
  }

  public void setColumnLengths(int[] newColumnLengths) {
    columnLengths = newColumnLengths;
  }

  public int[] getColumnLengths() {
    return columnLengths;
  }
  /**
   * Demo that exports the "utilisateur" table to utilisateurs.txt using descripteurexportation.txt
   * as the descriptor.
   */
  public static void main(String[] args) throws Exception {

    LocalFindModule lfm=MainClass.getFindModule();
    ExportDataToFile edtf =new ExportDataToFile("descripteurexportation.txt",lfm);

    SimpleDataSet sp=new SimpleDataSet(lfm,"utilisateur",false);

    sp.list();

    edtf.initTables();
    edtf.saveToFile(sp,"utilisateurs.txt");
  }
}
