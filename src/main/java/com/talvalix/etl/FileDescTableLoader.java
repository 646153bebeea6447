/*
 * Reads a mapping file, one line per table pair, and migrates each pair from a source database
 * into the find module's database as soon as its line is read. For each valid line, loadFile
 * stores the source and destination column lists on the load manager returned for the process and
 * destination table, then has ImporteurTable copy that one table. main connects both databases,
 * registers a DefaultLoadManager under the process id and runs the file found in the working
 * directory.
 */
package com.talvalix.etl;

import InterGest.util.DataDescriptor;

import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;
import com.talvalix.test.MainDataModule;
import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.ImporteurTable;

/**
 * charge les tables decrites dans un fichier, une ligne par table :
 * table_source;champs_source;table_destination;champs_destination
 */
public class FileDescTableLoader  {
	
	
	/**
	 * Set by main only; loadFile works on its parameter of the same name.
	 */
	private static LocalFindModule lfm;
        
        public void loadFile(String fileName,LocalFindModule lfm,String processId,Database dbsrc)throws Exception
        {
            
           BufferedReader bfr = MdalUtils.getReader(fileName);
           String line;
           while((line=bfr.readLine()) != null)
           {
               
               line =line.trim();
               // Blank lines and lines starting with // after trimming are skipped.
               if(line.length()==0 || line.startsWith("//"))
               {
                   continue;
               }
                // split drops trailing empty strings, so "a;x;b;" gives three tokens and the line
                // is rejected.
                String tokens[] = line.split(";");
                if(tokens.length != 4)
                {
                    System.out.println("mauvaise ligne "+line);
                    continue;
                }
               String src = tokens[0].trim();
               String srcfields[] = tokens[1].split(",");
               for(int i=0;i<srcfields.length;i++)
               {
                  srcfields[i] = srcfields[i].trim();
               }
               String dest = tokens[2].trim();
               String destfields[] = tokens[3].split(",");
               for(int i=0;i<destfields.length;i++)
               {
                  destfields[i] = destfields[i].trim();
               } 
               // Fields pair up by position, so both lists must have the same length: "id,nom"
               // against "code" is rejected.
               if(srcfields.length != destfields.length)
                {
                    System.out.println("mauvaise ligne "+line);
                    continue;
                }
              // Mappings go onto the manager lfm returns for this process and destination, keyed
              // by process, source and destination table.
              LoadManager lm = lfm.getLoadManager(processId, dest);
               lm.setSourceColumns(processId, src,dest, srcfields);
               lm.setDestinationColumns(processId,src, dest, destfields);
               // Each line is imported on its own, one table at a time, in file order.
               ImporteurTable it = new ImporteurTable(lfm);
               it.recupereData(dbsrc, new String[]{src}, new String[]{dest}, processId);
               
           }
        }
     
        

	public static void main(String args[]) throws Exception
	{


	    try {
			// args: [destination url] [source url] [source driver], e.g. jdbc:mysql://127.0.0.1:3306/base?user=root
			String url = args.length > 0 ? args[0] : "jdbc:mysql://localhost:3307/bderpunifiee?user=root&password=PASSWORD";
			DataDescriptor dd = new DataDescriptor(url, "", "", "com.mysql.jdbc.Driver");
			LocalFindModule.setDd(dd);

            MainDataModule.verify("system", "mongui");
            FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
            lfm = MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
             
            
             Database dbsrc = new Database();
            // Source URL and driver fall back to an ODBC bridge when args[1] or args[2] are
            // missing.
            String source = args.length > 1 ? args[1] : "jdbc:odbc:bdsic";
        dbsrc.setConnection(new ConnectionDescriptor(source, "", "", false, args.length > 2 ? args[2] : "sun.jdbc.odbc.JdbcOdbcDriver"));
            // the load manager loadFile takes the column mappings from (nothing else registers one)
            lfm.setLoadManager("migrationsic", new DefaultLoadManager());
            FileDescTableLoader fdtl = new FileDescTableLoader();
            fdtl.loadFile("."+System.getProperty("file.separator")+"analyse_migration_bd_sic.txt", lfm, "migrationsic", dbsrc);

            lfm.closeSession();
			System.exit(0);
			
		}
		catch(Exception ig)
		{
			// The exit runs only on success; on an exception the trace is printed and main returns
			// normally.
			ig.printStackTrace();
		}
	}
	
}
