/*
 * Generates the Java source of a DataSet wrapper class for one database table, one section per
 * call. getStartTableDDL is called first: it builds the class header, either from a template file
 * with filled placeholders or directly, and opens the qds dataset. getDdl then reads column
 * captions from qds to emit typed getters and setters, and getTableEndedDDL closes the class.
 * saveTableDdl writes an accumulated buffer to a file named after the table. Settings such as base
 * class, package, template path and imports come from the ServiceLocator, each with a fallback
 * default.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.talvalix.services.ServiceLocator;
import com.talvalix.util.IOUtil;
import com.talvalix.util.MdalUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.LocalFindModule;

public class JavaDataSetDDLBuilder extends JavaObjectDDLBuilder{


  /**
   * Closing brace of the generated class followed by four line separators.
   */
  public String getTableEndedDDL() {
      return "}"+System.getProperty("line.separator")+System.getProperty("line.separator")+System.getProperty("line.separator")+System.getProperty("line.separator");
  }
  String linesep=System.getProperty("line.separator");
  String nomInterface;
  String nomClasse;
  /**
   * Static, so it affects every instance; main turns it off, which skips the category lookup and
   * leaves any <codecategorie> placeholder in the output.
   */
  public static boolean useFindModule=true;
  /**
   * Opened by getStartTableDDL and read by getDdl for column captions, so getDdl needs
   * getStartTableDDL to have run first.
   */
  QueryDataSet qds;
  DataSet myds;

  /**
   * The local nomClasse shadows the field and leaves it unchanged; the name is the table passed
   * through AwtUtils.premierMajuscule plus "DataSet.java", relative to the working directory.
   */
  public String getFileName(String table){
  String nomClasse=AwtUtils.premierMajuscule(table);
  return nomClasse+"DataSet.java";
  }
   public void saveTableDdl( StringBuffer bf,String table)throws java.io.FileNotFoundException{
  String file=getFileName(table);
  // FileOutputStream creates or overwrites the file.
  java.io.PrintWriter pw=new java.io.PrintWriter(new java.io.FileOutputStream(file));
  pw.println(bf.toString());
  // Clearing the buffer lets the caller reuse it for the next table.
  bf.setLength(0);
  pw.close();
  }


  public String getStartTableDDL(String table,String type) {
// Sets nomtable and nomClasse as shared state that getDdl and the template filling depend on.
this.nomtable=table;
this.nomClasse=AwtUtils.premierMajuscule(table)+"DataSet";
String nomInterface="I"+premierMajuscule(MdalUtils.majusculeChamp(table));
String key=sl.getKey(JavaDataSetDDLBuilder.class,null,"" ,table);
this.baseClass=(String) sl.getValue(key,  " extends SimpleDataSet " );
new StringBuffer();
String keyPack=sl.getKey(JavaDataSetDDLBuilder.class,"package",null,null,table);
String pack=(String) sl.getValue(keyPack,"defaultpackage");
StringBuffer bf=new StringBuffer();
StringBuffer bajout=new StringBuffer();
// Members added to every generated class: myds starts as the instance itself, and the setter lets
// the generated accessors work on another DataSet.
bajout.append(sep).append("private DataSet myds=this;").append(linesep);
bajout.append("public void setMyds(DataSet ds){myds=ds;}").append(linesep);
bajout.append("public DataSet getMyds(){return myds;}").append(linesep);


key=sl.getKey(JavaDataSetDDLBuilder.class,null,"usecompletion" ,table);
// Only the exact value "0" turns off the template; any other value, including the default "1",
// uses it.
String useCompletionFile=(String) sl.getValue(key,  "1" );
String completionFile;
Reader readi;
LocalFindModule lfm=(LocalFindModule) brivavia.search.FindModuleProvider.getFindModule();
 // Opened in both branches because getDdl needs it whatever header style is chosen.
 qds=new SimpleDataSet(lfm,this.nomtable,true);
 qds.open();

if (!useCompletionFile.equals("0")){
try{
// fill the placeholders of the model file
key=sl.getKey(JavaDataSetDDLBuilder.class,null,"completion" ,table);
completionFile=(String) sl.getValue(key,  "./SimpleDataSet.model" );
 readi=IOUtil.getReader(completionFile);
// The whole template is read into one string; each later replace substitutes every literal
// occurrence of its placeholder.
completionCode=IOUtil.getContentAsString(readi,true);
completionCode=completionCode.replace("<package>",pack);
keyPack=sl.getKey(DDLBuilder.class,"importinterfaces",null,null,"");
// pack is reused for the import lists; with the empty default the placeholder is simply removed.
pack=(String) sl.getValue(keyPack,"") ;
completionCode=completionCode.replace("<importinterfaces>",pack);
keyPack=sl.getKey(DDLBuilder.class,"importffiles",null,null,"");
pack=(String) sl.getValue(keyPack,"") ;
completionCode=completionCode.replace("<importffiles>",pack);
completionCode=completionCode.replace("<nomclasse>",nomClasse);
completionCode=completionCode.replace("<nominterface>",nomInterface);
completionCode=completionCode.replace("<tablename>",table);
completionCode=completionCode.replace("<ajouts>",bajout.toString());
if (useFindModule){
Categorie cat=Categorie.getCategorieByTable(table,lfm);
// When no category matches the table, the placeholder is left as is.
if (cat!=null) completionCode=completionCode.replace("<codecategorie>",""+cat.getCode());
}
bf.append(completionCode).append(linesep).append(linesep);


}
catch(Exception e){e.printStackTrace();}
} else{
// Fallback header built without a template, e.g. "package defaultpackage;" then "public class
// ClientDataSet extends SimpleDataSet implements I…{" for a table giving class ClientDataSet with
// default settings.
bf.append("package ").append(pack).append(";").append(sep);
bf.append("public class ").append(this.nomClasse);
bf.append(" ").append(this.baseClass).append(" implements ").append(nomInterface);
bf.append("{").append(linesep);
bf.append(bajout.toString());
}
  return bf.toString();
  }
  public String getFieldDDLSeparator() {
return System.getProperty("line.separator");
  }
  String sep=   new String(System.getProperty("line.separator"));
  String constantName=new String("");
  String nomtable=new String("tableName");
  ServiceLocator sl;
  String baseClass;
  String completionCode;
/**
 * A null ds keeps the default table name until getStartTableDDL sets it.
 */
public JavaDataSetDDLBuilder(DataSet ds)
{
if (ds!=null)
{myds=ds;
this.nomtable=myds.getTableName();
}
try{
// If the lookup fails the error is printed and sl stays null, so getStartTableDDL would then fail
// on its first sl call.
sl=ServiceLocator.getInstance();
}
catch(Exception g){g.printStackTrace();}
}
public JavaDataSetDDLBuilder()
{this(null);}
  public String getDdl(String columnName, int size, boolean nullable, String defaultValue, String desc, String type, String errReturn)
  {
  Logger.global.info(" int ddl appela");
  // Any casing of "timestamp" becomes "Timestamp", so the generated get and set calls are built
  // from that form.
  if (type.toLowerCase().equals("timestamp"))
    type="Timestamp";
  // The caption's spaces and apostrophes become underscores to form a constant name, e.g. caption
  // "Date de vente" gives Date_de_vente.
  constantName=qds.getColumn(columnName).getCaption().replace(' ','_').replace("'","_");
  StringBuffer fname=new StringBuffer("");
  Field.getValueObjectField(this.nomtable,columnName);
  String methodGet=Field.getVoAccessor(this.nomtable,columnName,false);
  String methodSet=Field.getVoAccessor(this.nomtable,columnName,true);
// With table "vente" this yields the reference Fvente.Date_de_vente used in each generated
// accessor.
fname.append("F").append(this.nomtable).append(".").append(constantName);
  StringBuffer result=new StringBuffer("");
  // Four members are emitted: a getter and setter on myds, then overloads taking an explicit
  // ReadRow or ReadWriteRow.
  result.append("public ").append(type).append(" ").append(methodGet).append("(){").append(sep);
  result.append("try{").append(sep).append("return myds.get").append(premierMajuscule(type)).append("(").append(fname).append(");").append(sep);
  // The getter swallows any exception and returns errReturn as source text, e.g. with errReturn
  // "0" a failed read yields 0.
  result.append("}").append(sep).append("catch(Exception ig){}").append(sep).append(" return ").append(errReturn).append(";").append(sep).append("}").append(sep);
  result.append("public void ").append(methodSet).append("(").append(type).append(" value)throws Exception{").append(sep).append(" myds.set").append(premierMajuscule(type));
  result.append("(").append(fname).append(",value);}").append(sep);
  result.append("public ").append(type).append(" ").append(methodGet).append("(ReadRow myds){").append(sep);
  result.append("try{").append(sep).append("return myds.get").append(premierMajuscule(type)).append("(").append(fname).append(");").append(sep);
  result.append("}").append(sep).append("catch(Exception ig){}").append(sep).append(" return ").append(errReturn).append(";").append(sep).append("   }").append(sep);
  result.append("public void ").append(methodSet).append("(").append(type).append(" value,ReadWriteRow myds)throws Exception{").append(sep).append(" myds.set").append(premierMajuscule(type));
  result.append("(").append(fname).append(",value);}").append(sep);
  return result.toString();
  }
   /**
    * Writes a sample class for "testtable" into datasetbuilder.java, with one accessor section per
    * column kind.
    */
   public static void main(String[] arg) throws Exception {
   com.talvalix.test.MainClass.getFindModule();
   JavaDataSetDDLBuilder jdb=new JavaDataSetDDLBuilder();
   // Set after construction but before getStartTableDDL, so the category lookup is skipped for
   // this run.
   JavaDataSetDDLBuilder.useFindModule=false;
   String result=new String("");
   java.io.File fichier =new java.io.File("datasetbuilder.java");
   java.io.FileWriter fw = null;
   try
   {  fw =new java.io.FileWriter(fichier);
          fw.write(jdb.getStartTableDDL("testtable","table"));
       // The second argument of each call matches the java.sql.Types constant for the type named
       // in the column, e.g. 12 for VARCHAR and 93 for TIMESTAMP.
       result=jdb.getFieldDDL("colCHAR",1,0,true,"","");
       fw.write(result);
       fw.write(jdb.sep);
       fw.write(jdb.sep);
       result=jdb.getFieldDDL("colVARChar",12,0,true,"","");
       fw.write(result);
       fw.write(jdb.sep);
       fw.write(jdb.sep);
       result=jdb.getFieldDDL("colINTEGER",4,0,true,"","");
       fw.write(result);
       fw.write(jdb.sep);
       fw.write(jdb.sep);
       result=jdb.getFieldDDL("colDOUBLE",8,0,true,"","");
       fw.write(result);
       fw.write(jdb.sep);
       fw.write(jdb.sep);
       result=jdb.getFieldDDL("colLONGVARCHAR",-1,0,true,"","");
       fw.write(result);
       fw.write(jdb.sep);
       fw.write(jdb.sep);
       result=jdb.getFieldDDL("colDATE",91,0,true,"","");
       fw.write(result);
       fw.write(jdb.sep);
       fw.write(jdb.sep);
       result=jdb.getFieldDDL("colBIT",-7,0,true,"","");
       fw.write(result);
       fw.write(jdb.sep);
       fw.write(jdb.sep);
       result=jdb.getFieldDDL("colFLOAT",6,0,true,"","");
       fw.write(result);
       fw.write(jdb.sep);
       fw.write(jdb.sep);
       result=jdb.getFieldDDL("colTIME",92,0,true,"","");
       fw.write(result);
       fw.write(jdb.sep);
       fw.write(jdb.sep);
       result=jdb.getFieldDDL("colSMALLINT",5,0,true,"","");
       fw.write(result);
       fw.write(jdb.sep);
       fw.write(jdb.sep);
       result=jdb.getFieldDDL("colNUMERIC",2,0,true,"","");
       fw.write(result);
       fw.write(jdb.sep);
       fw.write(jdb.sep);
       result=jdb.getFieldDDL("colBIGINT",-5,0,true,"","");
       fw.write(result);
       fw.write(jdb.sep);
       fw.write(jdb.sep);
       result=jdb.getFieldDDL("colTINYINT",-6,0,true,"","");
       fw.write(result);
       fw.write(jdb.sep);
       fw.write(jdb.sep);
       result=jdb.getFieldDDL("colTIMESTAMP",93,0,true,"","");
       fw.write(result);
       fw.write(jdb.sep);
       fw.write(jdb.sep);
       result=jdb.getFieldDDL("colOTHER",1111,0,true,"","");
      fw.write(result);
      fw.write(jdb.sep);
       fw.write(jdb.sep);
       fw.write(jdb.getTableEndedDDL());
   }
   catch(IOException e)
   {  e.printStackTrace();}
   finally{
   // The writer is closed in finally so the file is released even if a write fails.
   if (fw!=null)
     try{
     fw.close();
     }
     catch(IOException e){e.printStackTrace();}
   }
  }
}
