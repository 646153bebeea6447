/*
 * Imports fixed-width text exports into a database table, and offers standalone helpers that trim
 * or sample the same kind of file. Every reader first consumes the file's preamble, which is the
 * lines up to and including the first one whose trimmed text ends with ";", and the column data
 * follows it. okPerformed passes the three dialog parameters to readDbLines. That method loads
 * column offsets from a descriptor file and cuts each data line into values. It splits a dashed
 * 11-character identifier into a 10-character code and a one-character cle, then updates the row
 * matching both or inserts a new one.
 */
package brivavia.util;

import com.borland.dx.sql.dataset.Database;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;

public class TextFileEtl extends TraitementAdapter{
 LocalFindModule lfm;
 public TextFileEtl(LocalFindModule fm) {
         lfm=fm;
        // The parameter order fixes the indexes read in okPerformed: 0 is the data file, 1 the
        // descriptor file and 2 the target table.
        setLibelle(lfm.getDefaultResourceValue("importer_fichier_texte"));
        setParametres(new String[]{"chemin_donnees","chemin_descripteur","table"},true);

    }
 public TextFileEtl() {
     // The provider's module is cast, so it must be a LocalFindModule or construction throws
     // ClassCastException.
     this((LocalFindModule) FindModuleProvider.getFindModule());
 }
    @Override
  public void okPerformed(ActionEvent ae){
   try {
                // Progress lines go to "sorties.txt" in the working directory, and at most ten
                // million data lines are read.
                readDbLines(getParameterValue(0),getParameterValue(2),"sorties.txt",10000000,lfm,getParameterValue(1));
        }catch (Exception err) {
        err.printStackTrace();
        // Failures are reported to the user through notifyError instead of propagating out of the
        // action handler.
        notifyError("Error",err);

    }
  }
 
    /**
     * Copies everything after the preamble to newFileName; if no line ends with ";", the first
     * loop reaches end of file and the output is created empty.
     */
    public  static void skipSql(String fileName, String newFileName) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader( new FileInputStream(fileName)));
        String inputLine;
            while(((inputLine=in.readLine())!=null) && ! inputLine.trim().endsWith(";"));
    PrintWriter pout=new PrintWriter(new FileOutputStream( newFileName));
    while(((inputLine=in.readLine())!=null) ) {
    pout.println(inputLine);

      }
     pout.flush();
          pout.close();
          in.close();

}
     public  static void readSomeLines(String fileName, String newFileName,int n) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader( new FileInputStream(fileName)));
        String inputLine;
            while(((inputLine=in.readLine())!=null) && ! inputLine.trim().endsWith(";"));
    // One more line after the preamble is discarded before data rows start.
    inputLine=in.readLine();//skip descripteur
      PrintWriter pout=new PrintWriter(new FileOutputStream( newFileName));
      int i=0;

    // Each debuts[k]..fins[k] pair is a substring range. Range 0 is the code, and vcols[j] for
    // j>=2 uses range j-1, e.g. nomemp is characters 26 to 107 and groupe_risque is 2214 to 2219.
    int[] fins=new int[]{15,107,582,2140,2219};
    int[] debuts=new int[]{0,26,578,2110,2214};

 String[] cols=new String[]{"code","cle","nomemp","regime","numero_contribuable","groupe_risque"};
 String[] vcols=new String[cols.length];
      String entete="code,cle,nomemp,regime,numero_contribuable,groupe_risque";
       pout.println(entete);
 StringBuffer bfres=new StringBuffer();
 
     // readLine runs before the limit test, so i counts lines read; after n lines the test fails
     // on the next one, leaving i at n+1 when the limit stops the loop.
     while(((inputLine=in.readLine())!=null) && i++!=n ) {
    // Lines shorter than 2266 trimmed characters are skipped, though they still count toward i.
    if(inputLine.trim().length()<2266) {
        continue;
    }
    String code=inputLine.substring(debuts[0],fins[0]).trim();
    // Dashes are removed before the length check, e.g. "1234567890-1" becomes "12345678901" and
    // cle is its last character "1"; here the code column keeps all 11 characters.
    code=code.replaceAll("-","");
        System.out.println("code " + code);
    if(code.length()<11) {
        continue;
    }
    String cle=code.substring(10);
    vcols[0]=code;
    vcols[1]=cle;
    bfres.setLength(0);
    for (int j=2;j<vcols.length;j++) {
        vcols[j]=inputLine.substring(debuts[j-1],fins[j-1]).trim();
        
    }
    // Commas inside the name become semicolons so they cannot add fields to the comma-separated
    // row.
    vcols[2]=vcols[2].replaceAll(",",";");
    for (int j=0;j<vcols.length;j++) {
       
             // Each value is followed by a comma, so data rows end with one more comma than the
             // header.
             bfres.append(vcols[j]).append(",");
        
    }
    pout.println(bfres.toString());
    
         }
    
     pout.flush();
          pout.close();
     System.out.println("nombre de lignes " + i);
          
          in.close();

}
     public static void testReadDbLines(String[] args) {
     

 }
    /**
     * Descriptor-driven counterpart of readSomeLines that writes to the database through the Dao
     * of lfm instead of to a CSV file; n caps how many data lines are read, and newFileName only
     * receives progress lines.
     */
    public  static void readDbLines(String fileName,String table, String newFileName,int n,LocalFindModule lfm, String descFile) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader( new FileInputStream(fileName)));
        String inputLine;
            while(((inputLine=in.readLine())!=null) && ! inputLine.trim().endsWith(";"));
        // As in readSomeLines, the line after the preamble is discarded.
        inputLine=in.readLine();
        PrintWriter pout=new PrintWriter(new FileOutputStream( newFileName));
    
       BufferedReader din=new BufferedReader(new InputStreamReader( new FileInputStream(descFile)));
       List<Integer> debuts=new ArrayList<>();
       List<Integer> fins=new ArrayList<>();
       List noms=new ArrayList<>();
       String inputDesc;
       // descriptor lines: name,start,end
       while(((inputDesc=din.readLine())!=null) ) {
    // Blank lines, lines without a comma and lines starting with "//" are ignored; any other line
    // must have three comma-separated parts with integer start and end, or parsing throws.
    if(inputDesc.trim().length()==0 || inputDesc.indexOf(",")==-1 || inputDesc.startsWith("//")) {
        continue;
    }
     String[] descri=inputDesc.split(",");
      noms.add(descri[0].trim());
        debuts.add(new Integer(Integer.parseInt(descri[1].trim())));
         fins.add(new Integer(Integer.parseInt(descri[2].trim())));
     } 
    
    
   // "cle" is appended after the descriptor names, so values[debuts.size()] is its slot; the first
   // descriptor entry must be the code column because values[0] always receives the code.
   noms.add("cle");
    int i;
    String[] fields= new String[noms.size()];
    for (i=0;i<noms.size();i++) {
        fields[i]=noms.get(i).toString();
    }
       
   String[] values=new String[fields.length];
 Dao dao=lfm.createDao();
 Database db=lfm.getDatabase();
 // The term targets column code of the table, and its first value is set to the current code
 // before each update.
 LogicalTerm ltu=LT.getLogicalTerm("code", "=","-1",table);
 // Existence is checked on both code and cle, which decides between update and insert for each
 // line.
 PreparedStatement ps=db.createPreparedStatement("select code from "+table+" where "+" code =? and cle=?");
   db.createPreparedStatement("update  "+table+" set "+" code =?");


        i=0;
        StringBuffer bfres = new StringBuffer();
        // Here the limit test is i++<n, so at most n data lines are read.
        while(((inputLine=in.readLine())!=null) && i++<n ) {
   
    // Only the last descriptor end is compared with the line length, so the descriptor must list
    // its largest end last or substring throws on short lines.
    if(inputLine.length()<fins.get(fins.size()-1)) {
      
        continue;
    }
    String code=inputLine.substring(debuts.get(0),fins.get(0)).trim();
    if(code.indexOf("-")==-1) {
        continue;
    }
    code=code.replaceAll("-","");
        System.out.println("code " + code);
    if(code.length()!=11) {
        continue;
    }
    // After dash removal the text is exactly 11 characters, e.g. "1234567890-7" gives code
    // "1234567890" and cle "7".
    String cle=code.substring(10);
    code=code.substring(0,10);
    values[0]=code;
    values[debuts.size()]=cle;
    int c;
    // Slot 0 already holds the code, so descriptor columns are filled from index 1.
    for (c=1;c<debuts.size();c++) {
        values[c]=inputLine.substring(debuts.get(c),fins.get(c)).trim();
        
    }
    ps.setString(1,code);
    ps.setString(2,cle);
    ResultSet rs=ps.executeQuery();
    // The result set is closed on both branches before the write runs.
    if(rs.next()) {
        rs.close();
        ltu.set(0,code);
     dao.executeUpdate(ltu,table, fields,values, db);
    
    } else {
        rs.close();
        ltu.set(0,code);
        dao.executeInsert(table, fields,values, db);
    }
    
    // A progress line is written only for lines that reached the database, numbered by the read
    // counter i.
    pout.println(" ligne "+i);

    
         }
    
     pout.flush();
          pout.close();
     System.out.println("nombre de lignes " + i);
          
          in.close();

}

    /**
     * Copies up to n lines following the preamble to newFileName without parsing them.
     */
    public  static void readSmallSet(String fileName, String newFileName,int n) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader( new FileInputStream(fileName)));
        String inputLine;
            while(((inputLine=in.readLine())!=null) && ! inputLine.trim().endsWith(";"));
      PrintWriter pout=new PrintWriter(new FileOutputStream( newFileName));
      int i=0;

    int[] fins=new int[]{15,107,582,2140,2219};
    int[] debuts=new int[]{0,26,578,2110,2214};

 String[] cols=new String[]{"code","cle","nomemp","regime","numero_contribuable","groupe_risque"};
 String[] vcols=new String[cols.length];
      String entete="code,cle,nomemp,regime,numero_contribuable,groupe_risque";
 StringBuffer bfres=new StringBuffer();
 
     while(((inputLine=in.readLine())!=null) && i++!=n ) {
   pout.println(inputLine);
    
         }
    
     pout.flush();
          pout.close();
          
          in.close();

}
    /**
     * Logs the preamble as one concatenated string, then reads the next line as a header and
     * splits it on single spaces. A line must follow the preamble, because ligneEntete is
     * dereferenced without a null check.
     */
    public  static void   readSqlDescription(String fileName, String newFileName) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader( new FileInputStream(fileName)));
        String inputLine;
      StringBuffer bf=new StringBuffer();
     
    while(((inputLine=in.readLine())!=null)  ) {
      bf.append(inputLine);
      if(inputLine.trim().endsWith(";")){
        break;
      }
    }
    Logger.global.info("sql description "+bf.toString());
     System.out.println("sql description "+bf.toString());
     String ligneEntete=in.readLine();
    Logger.global.info(" ligne entete "+ligneEntete);
     System.out.println(" ligne entete "+ligneEntete);
    List entetes=new ArrayList<>();
      int courant;
     int debut=0;
      String curent;
    // A token is added only when a space follows it, so text after the last space is not collected
    // and consecutive spaces yield empty entries.
    while ((courant=ligneEntete.indexOf(' ', debut))!=-1) {
      curent=ligneEntete.substring(debut,courant);
      entetes.add(curent);
      debut=courant+1;
    }
    
    for (int i=0;i<entetes.size();i++) {
      System.out.println("entete "+i+" "+entetes.get(i));
       Logger.global.info("entete "+i+" "+entetes.get(i));
    }
   
}
    public static void main(String args[]) throws Exception {
        System.out.println("debut ");
         System.out.println("debut ");
         System.out.println("debut ");
         System.out.println("debut ");
         new TextFileEtl(com.talvalix.test.MainClass.getFindModule());
         // the file to reduce and the reduced file: the arguments, else the Windows sample paths
         readSomeLines(args.length > 1 ? args[0] : "D:\\dev\\sample\\projet\\employeur\\employeur.txt",
                 args.length > 1 ? args[1] : "D:\\dev\\sample\\projet\\employeur\\employeurreduit.txt",1000000);
        
    }

}
