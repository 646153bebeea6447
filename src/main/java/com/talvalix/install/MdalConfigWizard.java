/*
 * Adapts an installed bundle of MySQL, Apache and Java Web Start pages to the folder it sits in
 * and to the local host name, then registers a database activation file and starts the servers.
 * The full path in config rewrites my.ini, httpd.conf and each file ending in jnlp in place. It
 * then writes path and daemon parameter files, runs a batch that builds mdalpath.jar, calls
 * installDirect for the activation file, expands command templates and launches them, and runs
 * servers.txt before updating database rows through initParams. configSimplifiee keeps only the
 * installDirect and initParams steps. installDirect depends on buildWorkingDir to fill the
 * workingDir and wdurl fields first, and initParams reads chemindoc, which main sets before either
 * config call.
 */
package com.talvalix.install;

import InterGest.util.DataDescriptor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.StringTokenizer;

import brivavia.licence.ActivationObject;
import brivavia.licence.Licence;

public class MdalConfigWizard {
    /**
     * Folder that receives the activation file and databases.txt; installDirect assigns it from
     * buildWorkingDir, e.g. <base>/talvalix/<first line of targeteddatabases.txt>/.
     */
    private String workingDir;
    /**
     * URL prefix written before the activation file name in databases.txt; only buildWorkingDir
     * sets it, from the first line of mdalpaths.txt, and it stays as it was (possibly null) when
     * that file cannot be read.
     */
    private String wdurl;
    
    /**
     * Uses the current directory, the local host name from InetAddress and "bdqo" as both the
     * legend and the database name.
     */
    public void config() throws Exception
    {
        File f=new File(".");
        config(f.getAbsolutePath(),InetAddress.getLocalHost().getHostName(),"bdqo");
    }
    
    /**
     * Same argument handling as main but always runs the full config: legend and database name
     * default to "bdqo" and the document path to null when absent.
     */
    public static void main3(String[] args) throws Exception
    {
        MdalConfigWizard mcw=new MdalConfigWizard();
        String legende="bdqo";
        String bd="bdqo";
        if (args.length!=0) legende=args[0];
        if (args.length>1) bd=args[1];
        String cd=null;
        if (args.length>2) cd=args[2];
        
        File f=new File(".");
        
        Runtime r=Runtime.getRuntime();
        
        mcw.chemindoc=cd;
        mcw.config(f.getAbsolutePath(),InetAddress.getLocalHost().getHostName(),legende,bd);
        
        
        
    }
    /**
     * Arguments by position are legend, database name, document path and mode. Only a mode of "s"
     * after trimming selects configSimplifiee; any other value, or no fourth argument, runs the
     * full config with the absolute current directory as install folder.
     */
    public static void main(String[] args) throws Exception
    {
        String legende="bdqo";
        String bd="bdqo";
        String cs="1";
        MdalConfigWizard mcw=new MdalConfigWizard();
        String cd=null;
        if (args.length!=0) legende=args[0];
        if (args.length>1) bd=args[1];
        if (args.length>2) cd=args[2];
        if (args.length>3) cs=args[3];
        File f=new File(".");
        
        Runtime r=Runtime.getRuntime();
        // Has to be set before config, because initParams reads chemindoc at the end of either
        // path.
        mcw.chemindoc=cd;
        if (cs!=null && cs.trim().equals("s")) {
            mcw.configSimplifiee(f.getAbsolutePath(),InetAddress.getLocalHost().getHostName(),legende,bd);
        }else {
            mcw.config(f.getAbsolutePath(),InetAddress.getLocalHost().getHostName(),legende,bd);
        }
        
        
    }
    /**
     * Platform path separator, read once per instance; both config methods use it to end the
     * install folder, and wrapPath uses it as the token delimiter.
     */
    String sep=System.getProperty("file.separator");
    
    public void config(String folder, String hostName, String legende) throws Exception
    {
        config(folder,hostName,legende,"bdqo");
    }
    /**
     * Configuration des fichiers en fonction du chemin d'installation
     *@param folder chemin d'installation
     *@param hostName nom de l'hote
     */
    
    public void configSimplifiee(String folder, String hostName, String legend, String dbname) throws Exception
    {
        //on s'assure que le chemin du d'installation se termine par un séparateur
        if (folder.endsWith("."))
        {
            // new File(".").getAbsolutePath() ends in ".", so C:\app\. becomes C:\app\ here and
            // the separator test below then adds nothing.
            folder=folder.substring(0,folder.length()-1);
        }
        
        // Guarantees a trailing separator, so later joins such as folder+"mysqlserver50" give
        // C:\app\mysqlserver50 and not C:\appmysqlserver50.
        if (!folder.endsWith(this.sep)) folder=folder+sep;
        
        //mais aussi on utilise le wrapPath pour donner le chemin absolu avec tous les noms qui contiennent des espaces mis entre ""
        
        String pfolder=wrapPath(folder);
        
        String mysqldir=folder+"mysqlserver50"+sep;
        String webhost="http://"+hostName+":81/";
        String mysqlconfigfile=mysqldir+"my.ini";
        
        BufferedReader bfr=null;
        StringBuffer bf=new StringBuffer(); 
        Runtime r=Runtime.getRuntime();
        
        File fc=new File(".");
        String srcpath=fc.getAbsolutePath();
        
        
        
        // Fixed two-second pause; no batch is started in this method, so it only delays the
        // database steps.
        try{Thread.sleep(2000);}catch(Exception exp){}
        
        
        
        File f=new File("mdalpath.jar");
        
        
        
        //quel est le répertoire d'apache ?
        String apachedir=folder;
        if (apachedir.endsWith("."))
        {
            apachedir=apachedir.substring(0, apachedir.length()-1);
        }
        String apachebase=apachedir.replace(sep,"/");
        apachedir=apachebase+"easyphp/apache";
        String easyphpdir=apachebase+"easyphp";
        String apacheConfigfile=apachedir+"/conf/httpd.conf";
        
        
        
        
        
        String mdalfolder=easyphpdir+sep+"www"+sep+"javawebstart";
        
       
        
        
        
      
        // Writes the activation file under mdalfolder and returns its path, or null on failure. In
        // this method no configuration file, template or server is touched. The MySQL URL always
        // uses port 3309.
        String actiFile=this.installDirect(mdalfolder, "jdbc:mysql://"+hostName+":3309/"+dbname, "com.mysql.jdbc.Driver", "root", "DB_PASSWORD", legend);
        
        try
        {
            // Failures, such as an unreachable database, are printed and not rethrown, so the
            // method still returns normally.
            initParams(hostName, "jdbc:mysql://"+hostName+":3309/"+dbname, "com.mysql.jdbc.Driver", "root", "DB_PASSWORD");
        }
        catch (Exception exp) 
        {
            exp.printStackTrace();
        }
        
        
        
       
        
        
        
        
        
    }
    
    /**
     * Exceptions from file reads and writes outside the try blocks, such as a missing my.ini,
     * httpd.conf, jnlp folder or template, end the method and skip every later step. Only the
     * parameter files, modeles.txt, the command launches, runServers and initParams are guarded.
     */
    public void config(String folder, String hostName, String legend, String dbname) throws Exception
    {
        //on s'assure que le chemin du d'installation se termine par un séparateur
        if (folder.endsWith("."))
        {
            folder=folder.substring(0,folder.length()-1);
        }
        
        if (!folder.endsWith(this.sep)) folder=folder+sep;
        
        //mais aussi on utilise le wrapPath pour donner le chemin absolu avec tous les noms qui contiennent des espaces mis entre ""
        
        String pfolder=wrapPath(folder);
        
        // Fixed layout: MySQL lives in mysqlserver50 under the install folder, and the web server
        // is reached on port 81 of hostName.
        String mysqldir=folder+"mysqlserver50"+sep;
        String webhost="http://"+hostName+":81/";
        String mysqlconfigfile=mysqldir+"my.ini";
        //on commence par modifier la configuration de mysql (my.ini) qui se trouve dans mysqldir
        //pour pointer le repertoire de  base et celui  des  données sur le chemin d'installation
        BufferedReader bfr=new BufferedReader(new FileReader(mysqlconfigfile));
        StringBuffer bf=new StringBuffer(); 
        String line=null; //ligne lue
        
        // Only lines whose trimmed, lower-cased text starts with basedir= or datadir= change. With
        // folder C:\app\ they become basedir=C:\app\mysqlserver50\ and
        // datadir=C:\app\mysqlserver50\data. A line written as "basedir = x" does not match and is
        // kept.
        while ((line=bfr.readLine())!=null)
        {
            if (line.trim().toLowerCase().startsWith("basedir="))
            {
                line="basedir="+mysqldir;
                
            }else
            {
                if (line.trim().toLowerCase().startsWith("datadir="))
                {
                    line="datadir="+mysqldir+"data";
                    
                }
            }
            bf.append(line);
            bf.append(System.getProperty("line.separator"));
        }
        bfr.close();
        
        // The whole file is buffered first because opening the same path for output truncates it;
        // println adds one more line separator at the end.
        PrintWriter pw=new PrintWriter(new FileOutputStream(mysqlconfigfile));
        pw.println(bf.toString());
        pw.close();
        
       
        
        
        //quel est le répertoire d'apache ?
        String apachedir=folder;
        if (apachedir.endsWith("."))
        {
            apachedir=apachedir.substring(0, apachedir.length()-1);
        }
        // Apache paths use forward slashes, so C:\app\ gives C:/app/easyphp and
        // C:/app/easyphp/apache/conf/httpd.conf.
        String apachebase=apachedir.replace(this.sep,"/");
        apachedir=apachebase+"easyphp/apache";
        String easyphpdir=apachebase+"easyphp";
        String apacheConfigfile=apachedir+"/conf/httpd.conf";
        
        
        
        bfr=new BufferedReader(new FileReader(apacheConfigfile));
        bf=new StringBuffer(); 
        
        String aciennebaseapache=null;
        
        while ((line=bfr.readLine())!=null)
        {
            // Only the first ServerRoot line is used to learn the old base; lines before it are
            // copied unchanged because nothing is known to replace yet.
            if (aciennebaseapache==null && line.trim().toLowerCase().startsWith("serverroot"))
            {
                //quel était l'ancien basedir ?
                aciennebaseapache=line.trim().substring("serverroot".length()).trim();
                // Drops the opening quote and the trailing apache/ plus closing quote (8
                // characters): "C:/old/easyphp/apache/" gives C:/old/easyphp/, which the test
                // below trims to C:/old/easyphp. The value has to be quoted and end in apache/ for
                // this to hold.
                aciennebaseapache=aciennebaseapache.substring(1,aciennebaseapache.length()-1-"apache".length()-1);
                line="ServerRoot \""+easyphpdir+"/apache/\"";
                if (aciennebaseapache.endsWith("/"))
                {
                    aciennebaseapache=aciennebaseapache.substring(0,aciennebaseapache.length()-1);
                }
                System.out.println("ancienne base apache "+aciennebaseapache);
                
                
            }else
            {
                // Every later line holding the old base has it replaced, e.g. C:/old/easyphp/www
                // becomes C:/app/easyphp/www with the bases above.
                if (aciennebaseapache!=null && line.contains(aciennebaseapache)){
                    line=line.replace(aciennebaseapache,easyphpdir);
                }
            }
            bf.append(line);
            bf.append(System.getProperty("line.separator"));
        }
        bfr.close();
        
        pw=new PrintWriter(new FileOutputStream(apacheConfigfile));
        pw.println(bf.toString());
        pw.close();
        
         
        // Folder of the Web Start pages; it is also the base handed to installDirect below.
        String mdalfolder=easyphpdir+sep+"www"+sep+"javawebstart";
        
        
        //on explore le répertiore des pages mdal et on remplace les anciennes adresses  codebase par le webhost 
        File mdaldir=new File(mdalfolder);
        
        // list() returns null when the folder is missing or unreadable, so the loop requires
        // mdalfolder to exist.
        String[] fichiers=mdaldir.list();
        for (String fichier:fichiers)
        {
            if (fichier.toLowerCase().endsWith("jnlp"))
            {
                 fichier=mdalfolder+sep+fichier;
                 bfr=new BufferedReader(new FileReader(fichier));
                 bf=new StringBuffer(); 
        
                 
                 while ((line=bfr.readLine())!=null)
                 {
                    if (line.trim().startsWith("codebase")){
                    aciennebaseapache=line.trim().substring("serverroot".length()).trim();
                    aciennebaseapache=aciennebaseapache.substring(1,aciennebaseapache.length()-1-"apache".length()-1);
                    line="codebase=\""+webhost+"javawebstart/\"";
                    }
                    bf.append(line);
                    bf.append(System.getProperty("line.separator"));
                 }
                 bfr.close();
        
                 pw=new PrintWriter(new FileOutputStream(fichier));
                 pw.println(bf.toString());
                 pw.close();
            }
        }
        
        //on utilise le fichier de chemins de léquipe mdal
        
        pw=new PrintWriter(new FileOutputStream(mdalfolder+sep+"mdalpaths.txt"));
        // First line is the web URL of the talvalix folder, second a relative upload folder;
        // buildWorkingDir reads the first line of a file with this name to build wdurl.
        pw.println(webhost+"javawebstart/talvalix/");
        pw.println("."+sep+"uploadedfiles"+sep);
        pw.close();
        
        // The same two lines are written again in the install folder.
        pw=new PrintWriter(new FileOutputStream(folder+"mdalpaths.txt"));
        pw.println(webhost+"javawebstart/talvalix/");
        pw.println("."+sep+"uploadedfiles"+sep);
        pw.close();
        
        
        
        try
        {
            // The three daemon parameter files share the connection lines; a failure to write any
            // one of them is swallowed so the configuration goes on.
            pw=new PrintWriter(new FileOutputStream(folder+"maildaemonparams.txt"));
            pw.println("url=jdbc:mysql://"+hostName+":3309/"+dbname);
            pw.println("dbuser=root");
            pw.println("dbpassword=DB_PASSWORD");
            pw.println("dbdriver=com.mysql.jdbc.Driver");
            pw.println("appliuser=system");
            pw.println("applipassword=APP_PASSWORD");
            pw.close();
        }catch (Exception e)
        {
            
        }
        
        try
        {
            pw=new PrintWriter(new FileOutputStream(folder+"mailerdaemonparams.txt"));
            pw.println("url=jdbc:mysql://"+hostName+":3309/"+dbname);
            pw.println("dbuser=root");
            pw.println("dbpassword=DB_PASSWORD");
            pw.println("dbdriver=com.mysql.jdbc.Driver");
            pw.println("appliuser=system");
            pw.println("applipassword=APP_PASSWORD");
            pw.close();
        }catch (Exception e)
        {
            
        }
        
        
        try
        {
            pw=new PrintWriter(new FileOutputStream(folder+"foldermailerparams.txt"));
            pw.println("url=jdbc:mysql://"+hostName+":3309/"+dbname);
            pw.println("dbuser=root");
            pw.println("dbpassword=DB_PASSWORD");
            pw.println("dbdriver=com.mysql.jdbc.Driver");
            pw.println("appliuser=system");
            pw.println("applipassword=APP_PASSWORD");
            // Uses the quoted form, so an install folder C:\Program Files\ gives
            // folder=C:\"Program Files"\srcbackyp.
            pw.println("folder="+pfolder+"srcbackyp");
            pw.println("destinationfolder="+pfolder+"srcbackypmail");
            pw.println("sizelimit=6000000");
            pw.println("backupid=backup_");
            pw.println("compte=1000000074");
            pw.println("expediteur=sauvegarde@mail.example");
            pw.println("destinataire=sauvegarde@mail.example");
            pw.println("repeat_interval=120");
            pw.close();
        }catch(Exception e){}
        
        //on lance la commande batch qui crée le jar mdalpath.jar
        
        
        
        
        Runtime r=Runtime.getRuntime();
        // createpathjar.bat is expected in the install folder; start runs it in a new window, and
        // exec returns at once without waiting.
        String cresp=pfolder+"createpathjar.bat";
        String commande="cmd /C start "+cresp;
        Process p=r.exec(commande);
       
        
        
        File fc=new File(".");
        String srcpath=fc.getAbsolutePath();
        
        
        
        // This fixed two-second pause is the only wait for the batch before its mdalpath.jar is
        // looked for in the current directory.
        try{Thread.sleep(2000);}catch(Exception exp){}
        
        
        
        File f=new File("mdalpath.jar");
        
        // Any existing jar in horloge is deleted first so the move can take its place; if the new
        // jar is not there yet, renameTo returns false and nothing is moved.
        File fdest=new File(mdalfolder+sep+"horloge"+sep+"mdalpath.jar");
        if (fdest.exists()) fdest.delete();
        f.renameTo(fdest);
        
        
        
        //on installe ensuite les demons mysql et apache; attention il faut que ces serveurs soient arreté
        //utilise-t-on le chemin d'installation contenant des espaces ( c'est le cas si le shell==command)
        //alors nous avons des espaces on met le chemin entre "" sinon on d'enroule tout
        
        String actiFile=this.installDirect(mdalfolder, "jdbc:mysql://"+hostName+":3309/"+dbname, "com.mysql.jdbc.Driver", "root", "DB_PASSWORD", legend);
        
        
        
        
        // Default template and output names, paired by index; modeles.txt in the install folder
        // can replace both lists.
        String[] fichiersModeles={"infoSurServiceMysqlModele.txt", "installapachedaemonModele.txt", "createpathjarmodele.bat"};
        String[] fichiersCommandes={"installmysqldaemon.bat", "installapachedaemon.bat", "createpathjarmodele.bat"};
        
        r=Runtime.getRuntime();
        
        try
        {
            bfr=new BufferedReader(new FileReader(folder+"modeles.txt"));
            bf=new StringBuffer();
            
            // First line lists templates and second line output names, separated by ';'. An empty
            // file or blank first line keeps the three defaults above; a missing file or missing
            // second line lands in the catch, which leaves only the two daemon pairs.
            line=bfr.readLine();
            if (line!=null && line.trim().length()!=0) {
                fichiersModeles=line.split(";");
                line=bfr.readLine();
                fichiersCommandes=line.split(";");
            }
            bfr.close();
        }
        catch (Exception ig) 
        {
            fichiersModeles=new String[] {"infoSurServiceMysqlModele.txt", "installapachedaemonModele.txt"};
            fichiersCommandes=new String[] {"installmysqldaemon.bat", "installapachedaemon.bat"};
        }
        
        // Runs over the output names and reads the template at the same index, so the template
        // list has to be at least as long.
        for (int i=0;i<fichiersCommandes.length;i++) {
            
            String fichiermodele=fichiersModeles[i].trim();
            String fichiercommande=fichiersCommandes[i].trim();
            
            
            
            bfr=new BufferedReader(new FileReader(folder+fichiermodele));
            bf=new StringBuffer();
            
            
            
            
            while ((line=bfr.readLine())!=null)
            {
                // |baseinstall| takes the quoted path, |folder| the plain path and |actifile| the
                // activation file path returned by installDirect.
                line=line.replace("|baseinstall|",pfolder);
                line=line.replace("|folder|",folder);
                line=line.replace("|actifile|", actiFile);
                bf.append(line);
                bf.append(System.getProperty("line.separator"));
            }
            bfr.close();
            // Output goes to the install folder and is then started through cmd /C start without
            // waiting; a failed launch is printed and the loop moves on.
            pw=new PrintWriter(new FileOutputStream(folder+fichiercommande.trim()));
            pw.println(bf.toString());
            pw.close();
            try {
                String capac=pfolder+fichiercommande.trim();
                commande="cmd /C start "+capac;
                p=r.exec(commande);
            }
            catch(Exception exp)
            {
                exp.printStackTrace();
            }
        }
        try
        {
           
            // servers.txt is read from the current directory, not from folder.
            runServers(pfolder,folder,actiFile);
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
        
        try
        {
            // Database parameters are updated last, after the servers have been launched; a
            // failure here is only printed.
            initParams(hostName, "jdbc:mysql://"+hostName+":3309/"+dbname, "com.mysql.jdbc.Driver", "root", "DB_PASSWORD");
        }
        catch (Exception exp) 
        {
            exp.printStackTrace();
        }
        
        
        
        
        
        
       
        
        
        
    }
    
    /**
     * Each non-blank line not starting with // is one command; placeholders are replaced as in the
     * templates and the line is run through Runtime.exec without waiting. The printed count is of
     * commands started, not of servers confirmed running. A missing servers.txt throws
     * FileNotFoundException to the caller.
     */
    public void runServers(String pfolder, String folder, String actiFile) throws FileNotFoundException, IOException
    {
        BufferedReader bfr=new BufferedReader(new FileReader("servers.txt"));
        String line=null;
        Process p;
        Runtime r;
        int i=0;
        while ((line=bfr.readLine())!=null)
        {
            // The // test is on the untrimmed line, so a comment with leading spaces counts as a
            // command.
            if (line.trim().length()==0 || line.startsWith("//")) continue;
            line=line.replace("|baseinstall|",pfolder);
            line=line.replace("|folder|",folder);
            line=line.replace("|actifile|", actiFile);
            r=Runtime.getRuntime();
            p=r.exec(line);
            i++;
        }
        
        System.out.println("nombre de serveurs lancés "+i);
    }
    
    /**
     * Returns <base>/talvalix/<P>/, with P the first line of the classpath resource
     * targeteddatabases.txt, and creates that folder. As a side effect it sets wdurl from the
     * first line of mdalpaths.txt followed by P. Exceptions are printed, not thrown; if the
     * resource cannot be read the result is ./ and wdurl is not set.
     */
    private String buildWorkingDir(String workDirBase)throws Exception
    {
        String workingDir="";
        try
    	{
    		String pack="";//package cible
    		BufferedReader bfr=null;//pour la lecture du package cible et de l'url de base
    		ClassLoader cl=getClass().getClassLoader();
    		String separator="\\";
    		// A null or blank base becomes ./ and any base gets a trailing separator, so
    		// C:\www\javawebstart gives C:\www\javawebstart\talvalix\.
    		if (workDirBase==null || workDirBase.trim().length()==0) workDirBase="."+System.getProperty("file.separator");
   		if (!workDirBase.endsWith(System.getProperty("file.separator"))) workDirBase=workDirBase+System.getProperty("file.separator");
    		workingDir=workDirBase+"talvalix"+System.getProperty("file.separator");
    		String workingDirInit=workingDir;
    		separator=System.getProperty("file.separator");
    		
        	URL bases=cl.getResource("targeteddatabases.txt");
        	
        	InputStream his=null;//his sert à ouvrir le fichier "mdalpaths.txt"
               
    		
            try
            {
               InputStream is=bases.openStream();//Open a connection to this URL and return an InputStream for reading from that connection.
        											
               bfr=new BufferedReader(new InputStreamReader(is));  
               // pack is reused below as the last element of wdurl, so the folder and the URL end
               // with the same name.
               pack=bfr.readLine();
               workingDir=workingDir+pack;
               if (!workingDir.endsWith(separator))
               {
                       workingDir=workingDir+separator;	
               }     			
            }catch (Exception ignore)
            {
              ignore.printStackTrace();
              workingDir="."+separator;	
            }
            System.out.println("workingdir "+workingDir);
            File file=new File(workingDir);
            if (!file.exists()) file.mkdirs();
            String ligne;
            
            // Remaining lines of targeteddatabases.txt are only read through; each needs at least
            // one token, since nextToken throws on a blank line and the outer catch then skips the
            // wdurl step.
            while ( (ligne=bfr.readLine())!=null )
            {
                StringTokenizer st=new StringTokenizer(ligne);
                st.nextToken();
            }
            
            bfr.close();
            URL workingDirUrl=cl.getResource("mdalpaths.txt");
            
            try
        	{
                    // A mdalpaths.txt on the classpath wins; otherwise the file is read from
                    // <base>/talvalix/, one level above the returned folder.
                    if (workingDirUrl==null) {
                        File f=new File(workingDirInit+"mdalpaths.txt");
                        System.out.println("chemin absolu fichier lancement "+f.getAbsolutePath());
                        System.out.println("le fichier existe? "+f.exists());
                        FileInputStream fis=new FileInputStream(f.getAbsolutePath());
                        his=fis;
                    }else{
                        his=workingDirUrl.openStream();//Open a connection to this URL and return an InputStream for reading from that connection.	
                    }
        			
                    bfr=new BufferedReader(new InputStreamReader(his));
        			wdurl=bfr.readLine();
        			
        			if (wdurl.indexOf("/")!=-1) separator="/";
        			if (!wdurl.endsWith(separator))
        			 {
        				wdurl=wdurl+separator;	
        			 } 
        			wdurl=wdurl+pack;
        			if (!wdurl.endsWith(separator))
        			 {
        				wdurl=wdurl+separator;	
        			 }
        			bfr.close();
        		}
        		catch (Exception ignore)
        		{
                           ignore.printStackTrace();
        		    separator=System.getProperty("file.separator");	
        		}
            	
    	} 
        catch (Exception ignore)
        {
            ignore.printStackTrace();
        }
        return workingDir;
    	
    }
    
    /**
    	 * Permet le lance d'une activation programmée au moyen de l'installation immédiate ouu différée (Placer le fichier d'activation
    	 * dans le workingdir suivi de la légende.
    	 **@param url url de connexion à la bd
    	 *@param driver driver de la bd
    	 *@param login nom d'utilisateur de la bd
    	 *@param password mot de passe de la bd
    	 *@param legend  légende de l'objet entreprise 
    	 */
    	
    public String installDirect(String workDirBase,String url,String driver,String login,String password,String legend)
    	{
    	try
      	 {
    	  // An empty URL, driver or legend ends in the catch below, so the method returns null;
    	  // login and password may be empty.
    	  if (url==null||url.compareTo("")==0)
    	   throw new Exception("Spécifiez l'URL.");
    	  if (driver==null||driver.compareTo("")==0)
    	   throw new Exception("Spécifiez le driver.");
    	  if (legend==null||legend.compareTo("")==0)
    	   throw new Exception("Spécifiez la légende.");
    	  
          StringBuffer bf=new StringBuffer();
         
          // Has to come first: it sets the workingDir field used for the file name and wdurl used
          // for the databases.txt entry.
          this.workingDir=buildWorkingDir(workDirBase);//le working dir est fabriqué par le package cible (voir targeteddatabases txt)
     	  
          
          
          
          
          DataDescriptor dd;
    	      dd=new DataDescriptor(url,login,password,driver);

                  Licence l=Licence.readObject();
    	      // The licence number read from Licence is passed to the activation object, which
    	      // then carries the connection description.
    	      ActivationObject ao=new ActivationObject(l.getLicenceNumber());
    	      ao.setDataDescriptor(dd);
    	      String fnie="acti"+System.currentTimeMillis()+".ml";//acti1323465464840.ml              
                  String fileName=workingDir+fnie;
                  System.out.println("workingdir "+workingDir);
                  System.out.println("fileName "+fileName);
                  ao.setActivationFileName(fileName);
                  ao.save();
              String line=legend+"/"+wdurl+fnie;
              
              addToFile(workingDir+"databases.txt",line);
             // Returns the local path of the file, not its URL; config substitutes it for
             // |actifile|.
             return fileName; 
                    
      	 }
         catch (Exception e1)
         {
          e1.printStackTrace();
            return null;  
          }
      	 
                
      }
    /**
     * Appends newLine to fileName by copying through temp<millis>.txt. Existing lines are
     * re-terminated with newLine(), while the added line gets no terminator, so "a\nb" becomes
     * "a\nb\nnew". A target that cannot be opened for reading is created holding newLine and one
     * line break.
     */
    public static void addToFile(String fileName, String newLine) throws Exception
    {
        // The temporary file is created in the current directory and then moved over the target,
        // copied when the target lies on another file system.
        long l=System.currentTimeMillis();
        String tempFile="temp"+l+".txt";
        BufferedWriter fichier1 = new BufferedWriter(new FileWriter(tempFile));
        File fic1=new File(tempFile);
        File fic2=new File(fileName);
        System.out.println(" addtofile "+fic2.getAbsolutePath());
        BufferedReader fichier2 =null;
        
        try
        {
            fichier2 = new BufferedReader(new FileReader(fileName));
        }catch (Exception exp)
        {
            BufferedWriter fichier21 = new BufferedWriter(new FileWriter(fileName));
            fichier21.write(newLine);
            fichier21.newLine();
            fichier21.close();
            return;
            
        }
        
        String ligne;
        while((ligne = fichier2.readLine()) != null) {
        //on lit le fichier ligne par ligne jusqu'à la fin du fichier
            fichier1.write(ligne);
            fichier1.newLine();   
        }
        //on ajoute la nouvelle ligne en fin de fichier
        fichier1.write(newLine);
      // on ferme le fichier
        fichier1.close();
        fichier2.close();
        // The target is deleted before the move; REPLACE_EXISTING also lets the move succeed if it
        // is still there.
        fic2.delete();
        java.nio.file.Files.move(fic1.toPath(), fic2.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      
    } 
    	
   /**
    * Ignores its parameters and calls installDirect with fixed values: a Windows web start folder,
    * a local MySQL URL without port and the legend "base qo".
    */
   public void main2(String mdalfolder, String mysqlhost, String legende)
   {
       try
       {
           String workingdir="C:\\Program Files\\EasyPHP1-8\\www\\javawebstart";
           String url="jdbc:mysql://localhost/mysql";
           String driver="com.mysql.jdbc.Driver";
           String login="root";
           String password="DB_PASSWORD";
           String legend="base qo";
           this.installDirect(workingdir, url, driver, login, password, legend);
       }catch(Exception e){e.printStackTrace();}
   }     
   
   /**
    * Quotes every path element after the first and keeps the separators outside the quotes:
    * C:\Program Files\app\ gives C:\"Program Files"\"app"\. A path with no element, such as an
    * empty string, makes nextToken throw NoSuchElementException.
    */
   public String wrapPath(String path)
   {
       StringTokenizer stt=new StringTokenizer(path,sep);
       StringBuffer bfc=new StringBuffer();
       bfc.append(stt.nextToken());
       while (stt.hasMoreTokens())
       {
            bfc.append(sep).append('"').append(stt.nextToken()).append('"');
       }
       // The tokenizer drops the final separator, so it is added back to keep folder paths ending
       // in one.
       if (path.endsWith(sep)) {
            bfc.append(sep);
       }
       
       return bfc.toString();
   }
    
   
   
    
   
   
   private void initParams(String hostName,String url,String driver,String login,String password) throws Exception {
       
       Class.forName(driver).newInstance();
       
       Connection con = null;

         // A null or empty login uses the URL-only connection form, and the password is then not
         // passed.
         if(login==null || login.isEmpty()) {
               con = DriverManager.getConnection(url);
         } else {
               con = DriverManager.getConnection(url, login, password);
         }
       PreparedStatement ps1=con.prepareStatement("update parametre set valeur=? where code=?");
        ps1.setString(1,hostName);
        ps1.setString(2,"mdal.uploadserverhost");
        ps1.executeUpdate();
        //on met le chemin codebase qui est le wedhost suivi de javawebstart
        String rc="http://"+hostName+":81/javawebstart/";
        ps1.setString(1,rc);
        ps1.setString(2,"mdal.racinechemins");
        ps1.executeUpdate();
        
        String chd="http://"+hostName+":81/docsmdal/helpcrm/";
        if (chemindoc!=null && chemindoc.trim().length()!=0){
            chd="http://"+hostName+":81/"+chemindoc;
            PreparedStatement ps2=con.prepareStatement("update mdaldevtable set chemin_document=?");
            ps2.setString(1, chd);
            ps2.executeUpdate();
        }
       
   }

    /**
     * Document path relative to the web root, set from the third program argument; null or blank
     * leaves mdaldevtable untouched.
     */
    String chemindoc;
    
}
