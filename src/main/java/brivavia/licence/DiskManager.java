package brivavia.licence;

import InterGest.util.Crypteur;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

/**
 * Creation et verification du fichier d'authentification du poste
 * (cle, date et signature).
 */

public class DiskManager {
  /**
   * Input to the key on any OS whose name lacks "Win".
   */
  public static final String ANOTHER_OS = "bgt";
  private static String DISQUE,DISQUETTE;
 private static String chemin;

  /**
   * Default path is a:<sep>config.cfg. chemin is static, so all instances and testWinSetupDisk
   * share the last path set.
   */
  public DiskManager() throws Exception{
    String sep = System.getProperty("file.separator");
    StringBuffer bf = new StringBuffer("a:");
    bf.append(sep).append("config.cfg");
    chemin = bf.toString();
  }

  public void setDiskpath(String chem){
    chemin = chem;
    }


/**
 * on ecrit dans le fichier la cle, la date puis la signature, une par ligne
 */
  public void startWin() throws Exception {
    long time =  System.currentTimeMillis();

    String sep = System.getProperty("line.separator");
    String os = System.getProperty("os.name");
    String cle;
    if (os.indexOf("Win")!=-1)
      cle = getSecureKey(getWinSerialNumber());
    else
      cle = getSecureKey(ANOTHER_OS);
    PrintWriter out = new PrintWriter(new FileOutputStream(chemin));
    StringBuffer bf = new StringBuffer(cle);
    bf.append(sep).append(time);
    cle = bf.toString();
    bf.append(sep).append(getSecureKey(cle));
    cle = bf.toString();
    out.write(cle);
    out.close();
  }

/**
 * On va creer la signature du fichier a partir de la cle de depart et de la date.
 */
  public static String  signature(String cle,String time,int clients) throws Exception {
    StringBuffer bf = new StringBuffer(cle);
   	String sep = System.getProperty("line.separator");
  	bf.append(sep).append(time);
  	String key =bf.toString();
    return getSecureKey(key);
  }

/**
 * on va obtenir le numero de serie en executant la commande donnee
 */
  public static String getWinSerialNumber(String disk) throws Exception{
    return getNumber(disk);
  }

  public static String getFloppyNumber() {
  	if(DISQUETTE==null)
  	DISQUETTE = "."+System.getProperty("file.separator")+"floppy.bat";
  	return getNumber(DISQUETTE);
  	}
  public static String getDiskNumber() {
  	if(DISQUE==null)
  	DISQUE = "."+System.getProperty("file.separator")+"disk.bat";
  	return getNumber(DISQUE);
  	}

/**
 * recupere un numero quelconque de l'environnement : le dernier mot lu
 * sur les trois premieres lignes de sortie de la commande.
 * @param command String
 */

	private static String getNumber(String command) {
		String numero = "BrivaVia";
		Process ps;

		try {
			Runtime rn = Runtime.getRuntime();
			ps = rn.exec(command);
		} catch (Exception fin) {
			return numero;
		}
		InputStream in = ps.getInputStream();
		BufferedReader bf = new BufferedReader(new InputStreamReader(in));
		for (int i = 1; i != 4; ++i) {
			try {
				String reponse = bf.readLine();
				StringTokenizer st = new StringTokenizer(reponse);
				while (st.hasMoreTokens()) {
					numero = st.nextToken();
				}
			} catch (Exception ignore) {}
		}
		return numero;
	}

/**
 * numero de serie obtenu via floppy.bat sous Windows
 */
  public static String getWinSerialNumber() {
    // Relative to the current directory; startWin and testWinSetupDisk both use it, so their keys
    // match on the same machine.
    return getNumber(".\\floppy.bat");
  }


  public static String getSecureKey(String str) throws Exception{
    return Crypteur.digest(str);
  }

/**
 * authentification du poste du client
 */
  public static byte testWinSetupDisk() {
    byte result = 0;
    try {
      RandomAccessFile raf = new RandomAccessFile(chemin, "r");
      // readLine returns null past the end, so a file with fewer than three lines throws here and
      // yields 0.
      String keyFile = new String(raf.readLine());
      String date = new String(raf.readLine());
      String signat = new String(raf.readLine());
      raf.close();
      keyFile = keyFile.trim();
      String os = System.getProperty("os.name");
      String serie;
      if (os.indexOf("Win")!=-1)
        serie = getSecureKey(getWinSerialNumber());
      else
        serie = getSecureKey(ANOTHER_OS);
     	serie = serie.trim();
      if (serie.compareTo(keyFile) != 0) return (byte) result;
      date = date.trim();
      signat = signat.trim();
      String newsign = signature(serie,date,0);
      newsign = newsign.trim();
      if (signat.compareTo(newsign) == (byte) 0) return (byte) 1;
    }
    catch (Exception e) {}
    return (byte) result;
  }

  public static void main(String[]args)throws Exception{
    DiskManager crt = new DiskManager();
    crt.startWin();
    testWinSetupDisk();
    System.exit(0);

  }

}
