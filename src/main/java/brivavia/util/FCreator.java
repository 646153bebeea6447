/*
 * Writes a Java source file of string constants that describe a table's columns. Each column's
 * caption, with spaces and apostrophes turned into underscores, becomes a field name, and the
 * field's value is the column name. Two overloads query the table themselves through the find
 * module's database and set up column editors first; the third takes a QueryDataSet that is
 * already built. Each one writes F plus the table name and ".java" into the working directory.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.io.FileOutputStream;
import java.io.PrintWriter;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

/**
 * Genere une classe Java de constantes a partir des champs d'une table.
 */
public class FCreator {
  String lineSep=System.getProperty("line.separator");
  /**
   * Generated fields are public static but not final.
   */
  String dec="public static String ";
  public FCreator() {
  }
  /**
   * cree le fichier pour toute la table
   */
  public void createFile(String tableName,String field,String value) throws Exception
  {
    LocalFindModule lfm=(LocalFindModule)FindModuleProvider.getFindModule();
    QueryDataSet qds=new QueryDataSet();
    // field and value go into the where clause verbatim, so a string key needs its own quotes, as
    // in '-1'. Only the result's columns are used, not its rows.
    qds.setQuery(new QueryDescriptor(lfm.getDatabase(),"select * from "+tableName+" where "+field+"="+value,null,true,0));
    qds.open();
    // Editors are set before captions are read, so the generated names follow the captions as
    // setEditors leaves them.
    lfm.setEditors(qds,false,1,true);
    Column[] names=qds.getColumns();
    StringBuffer bf=new StringBuffer();
    String className="F"+tableName;
    bf.append("package yourpackage;").append(lineSep);
    bf.append("public class "+className+" extends AiFfile{").append(lineSep);
    for (int i=0;i<names.length;i++)
    {
      Column col=names[i];
      String coln=col.getCaption().trim();
      coln=coln.replace(' ','_');
      // Example: the caption " Nom de l'agent " becomes Nom_de_l_agent. Other characters pass
      // through unchanged.
      coln=coln.replace("\'".charAt(0),'_');
      bf.append(dec);
      bf.append(coln).append("=").append('"').append(col.getColumnName()).append('"').append(";").append(lineSep); 
    }
    bf.append("}");
    // An existing file with the same name is overwritten.
    PrintWriter writer=new PrintWriter(new FileOutputStream(className+".java"));
    writer.println(bf.toString());
    writer.close();
    
  }
  /**
  * Versions qui prend un querydataset instancié
  */
  public void createFile(QueryDataSet qds,String pack) throws Exception
  {
    Column[] names=qds.getColumns();
    StringBuffer bf=new StringBuffer();
    // The table name is lower-cased here, so CLIENT gives Fclient, unlike the other overloads.
    String className="F"+qds.getTableName().toLowerCase();
    bf.append("package "+pack+";").append(lineSep);
    bf.append("public class "+className+" extends AiFfile{").append(lineSep);
    for (int i=0;i<names.length;i++)
    {
      Column col=names[i];
      String coln=col.getCaption().trim();
      coln=coln.replace(' ','_');
      coln=coln.replace("\'".charAt(0),'_');
      bf.append(dec);
      bf.append(coln).append("=").append('"').append(col.getColumnName()).append('"').append(";").append(lineSep); 
    }
    bf.append("}");
    PrintWriter writer=new PrintWriter(new FileOutputStream(className+".java"));
    writer.println(bf.toString());
    writer.close();
    
    
  }
  /**
   * Prend en compte le nom du package.
   */
  public void createFile(String tableName,String packageName,String field,String value) throws Exception
  {
    LocalFindModule lfm=(LocalFindModule)FindModuleProvider.getFindModule();
    // A table name of "*" checks the categories through verifyCategory with the package name and
    // writes no file here.
    if (tableName.trim().compareTo("*")==0)
    {
      //verification de categories
      lfm.verifyCategory(Categorie.get(1),true,packageName);
      return;
    }
    QueryDataSet qds=new QueryDataSet();
    qds.setQuery(new QueryDescriptor(lfm.getDatabase(),"select * from "+tableName+" where "+field+"="+value,null,true,0));
    qds.open();
    int ccat=0;
    try{
      // If no category matches the table, ccat stays 0 and editors are set for category 0.
      ccat=Categorie.getCategorieByTable(tableName,lfm).getCode();
     } catch(Exception e){}
    lfm.setEditors(qds,false,ccat,true);
    Column[] names=qds.getColumns();
    StringBuffer bf=new StringBuffer();
    String className="F"+tableName;
    bf.append("package "+packageName+" ;").append(lineSep);
    // This overload's class has no superclass, unlike the other two, which extend AiFfile.
    bf.append("public class "+className+"{").append(lineSep);
    for (int i=0;i<names.length;i++)
    {
      Column col=names[i];
      String coln=col.getCaption().trim();
      coln=coln.replace(' ','_');
      coln=coln.replace("\'".charAt(0),'_');
      bf.append(dec);
      bf.append(coln).append("=").append('"').append(col.getColumnName()).append('"').append(";").append(lineSep); 
    }
    bf.append("}");
    PrintWriter writer=new PrintWriter(new FileOutputStream(className+".java"));
    writer.println(bf.toString());
    writer.close();
    
  }
  
  }
