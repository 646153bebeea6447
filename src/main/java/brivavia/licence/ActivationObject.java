/*
 * Tracks a trial or activated licence that is serialized to an activation file. While the licence
 * is not activated, validate reads a launch count and its digest from the ltable table and rejects
 * the run when the count exceeds maxDem or the digest does not match. incDem rewrites that row
 * with the incremented count, retrying until a pass succeeds. activate compares a key with the
 * digest of the recording number, then marks the object activated and saves it. The stored
 * DataDescriptor supplies the connection, and its password is kept AES-encrypted on disk and
 * decrypted after reading.
 */
package brivavia.licence;

import InterGest.util.Crypteur;
import InterGest.util.DataDescriptor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JOptionPane;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Validable;
import brivavia.util.ui.ParametersFrame;

public class ActivationObject implements Serializable , Validable{
	
	public static final String CRYPT= "&!=";
		
	public static final int AJOUT_DATE =  989;
	 
	
	
	
	
	/**
	 * Falls back to cp's own descriptor when dd is null, but always writes the result into cp.dd.
	 * A null from aes_decrypt leaves the password unchanged, and exceptions are only printed.
	 */
	private static void decryptPassword(DataDescriptor dd , ActivationObject cp){
		if (dd== null) dd = cp.dd ;
		String s = dd.passWord ;
	 try {		
			s = com.talvalix.security.AES.aes_decrypt(s);
			if(s != null ){
			cp.dd.passWord = s;	
			}	
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Launch limit while not activated; activate(String) raises it by 100.
	 */
	public int maxDem = 100 ;
	public static final int INC_DEM = 100;
	/**
	 * Static and mutable. validate warns once fewer than this many launches remain, so with both
	 * defaults at 100 it warns from the start: a count of 40 leaves 60, and 60 < 100.
	 */
	public static int warningArea = 100; 
	
	private static String DEFAULT_ACTIVATION_FILE_NAME = "."+System.getProperty("file.separator") +"acti.ml";
	private String activationFileName = DEFAULT_ACTIVATION_FILE_NAME;
	
	
	
	
	
	
	
	
	
	
	
	

	private  DataDescriptor dd;
	private long date;
	
	public void  setDataDescriptor(DataDescriptor dd){
		this.dd=dd;
	}	
	
	
	public DataDescriptor getDataDescriptor(){
		return dd;
	}	
	
	public long getDate() {
		return date;
	}
	
	public void setDate(long dat){

		this.date = dat;
	
		
	}
	
	
	
	/**
	 * A new object is unactivated with zero launches, and its date is the creation time, which
	 * feeds the recording number.
	 */
	public ActivationObject(String ln ) {
		licenceNumber = ln;
		setDate(new java.util.Date().getTime());
		nbDem = 0;
		activated = false;
		setSignature();
	}
	
	
	/**
	 * Concatenates the licence number, date, launch count, activated flag and two constants, then
	 * digests the result. setActivated and incDem call setSignature after changing these fields.
	 */
	private String calcSignature() {
		StringBuffer bf = new StringBuffer();
		bf.append(licenceNumber)
		  .append(date)
		  .append(nbDem)
		  .append(activated)
		  .append(CRYPT)
		  .append(AJOUT_DATE)
		  ;
			
		return Crypteur.digest(bf.toString());
	}
	
	private void setSignature() {
		this.signature = calcSignature();
	}
	
	
	/**
	 * These fields are transient. After deserialization the count is therefore 0, not -1, and the
	 * digest and connection are null.
	 */
	private transient int nbBdDem = -1 ;
	private transient String bdSign ;
	private transient Connection con;
	
	public void validate() throws Exception{
		// An activated licence skips every database check.
		if(activated ) return ;
		
		getNbBdDem();
		System.out.println(this.nbBdDem);
		// The test is strictly greater: with maxDem 100, a stored count of 100 still passes.
		if(nbBdDem > maxDem) throw new LicenceException(" Vous avez epuisé vos lancements de tests. Veuillez enregistrer votre licence!");
		
		// Reads the row again and checks that its digest equals the digest of the count.
		validateBdDem();
		
		int reste = maxDem - nbBdDem ;
		System.out.println("Reste "+ reste+" "+ ActivationObject.warningArea);
		if(reste  < warningArea ){
			
			InterGest.util.Messager.showSmallMessage("Avertissement!","il ne vous reste plus que "+ reste +" lancements. veuillez vous enregistrer ",JOptionPane.INFORMATION_MESSAGE);
		}
		
	}
	
	public void close()throws Exception{
		
		if(con != null) con.close();
		
		
		
	}
	
	private int  getNbBdDem() throws Exception{
		
		
		// Without a descriptor nothing is queried, and the previously cached count is returned.
		if(dd != null){
			decryptPassword(dd, this);
			if(con == null)   con = dd.getConnection();
			
			Statement st;
			ResultSet rs ;		
			st = con.createStatement();
			rs = st.executeQuery("select * from ltable");
				// Only the first row is used: column 1 holds the count and column 2 its digest,
				// which is trimmed before comparison.
				if(rs.next()) {
					nbBdDem = rs.getInt(1);
					bdSign = rs.getString(2).trim();
				}else{
					// An empty table counts as zero launches and gets a fixed digest string.
					nbBdDem = 0;
					bdSign = "2852794558" ;
					
					
				}
				rs.close();
				
				st.close();
				
		}
		
		
		return nbBdDem;
	}
	
	
	private void validateBdDem()throws Exception{
		
		getNbBdDem();	
		
		
		
				// Any difference between the stored digest and the digest of the count aborts with
				// LicenceException.
				if ( bdSign.compareTo(Crypteur.digest(Integer.toString(nbBdDem) ) ) != 0) {
				
					throw new LicenceException("mauvaise signature");
				
			
				}
		
		
		
	}
	
	
	/**
	 * Reads the current count, increments it and copies it into the serialized nbDem, whose
	 * signature is then recomputed before ltable is rewritten.
	 */
	public void incDem()throws Exception{
		
	    getNbBdDem();	
	    int nouvdem = ++ nbBdDem ;		
		nbDem = nbBdDem;	
		setSignature();
		
		
		// Auto-commit is turned off so the delete and insert below commit together; any failure
		// here is ignored.
		try{
			con.setAutoCommit(false);
		}catch(Exception e){
			
		}
		
		
		// recommencer jusqu'a ce que la mise a jour reussisse
		while(true){
		// Each failed pass is printed and rolled back, then the same count is written again.
		try{
			// Without a descriptor there is nothing to update, and the loop exits by returning.
			if(dd== null) return ;
			
			con = (con != null ? con : dd.getConnection());
			
			Statement stat = con.createStatement();
			// Empties the table first, so it holds exactly the one row that getNbBdDem reads back.
			stat.executeUpdate("delete from ltable");
			
			 PreparedStatement st = con.prepareStatement("insert into ltable values(? ,?)");
	         st.setInt(1,nouvdem);
	         st.setString(2, Crypteur.digest(Integer.toString(nouvdem)));
	         st.executeUpdate();
	         st.close();
	        
	         stat.close();
	         // Re-reads the row inside the transaction before committing; a digest mismatch throws
	         // and takes the rollback path.
	         validateBdDem();
	         try{
	        	 
	        	 con.commit();
	        
	         }catch(Exception e){
	        	 
	         }
			
     		// The connection is closed after a successful update.
     		con.close();
     		break;
		
	
	}catch(Exception err){
		try{
			err.printStackTrace();
				con.rollback();
			
		}catch(Exception e){
			
		}
		
	}
}
		
		
	}
	
	
	
	
	
	
	public void setActivated(boolean activated) {
		this.activated = activated;
		setSignature();
	}
	
	public void save() throws Exception{
		
		FileOutputStream fis  = null;
		
		
	 // Tries the configured path first. If that fails, the same file name without its directory is
	 // written into the work directory of the LocalFindModule.
	 try {	
		 System.out.println(" fichier a sauver " + activationFileName);	
		 fis = new FileOutputStream(activationFileName);
	 }catch(Exception exp) {
		 
		    // Looks for a forward slash, then a backslash; with neither, i stays -1 and the whole
		    // name is kept.
		    int i = activationFileName.lastIndexOf("/") ;
		    if(i == -1)   i = activationFileName.lastIndexOf("\\") ;
		 	String file = activationFileName.substring(i+1);
		 	
			LocalFindModule lfm = (LocalFindModule)FindModuleProvider.getFindModule();
			
			String fichier = lfm.getWorkDir()+file;
			System.out.println(" fichier a activer " + fichier);
			
		 	fis = new FileOutputStream(fichier);
		 	
	 }
		ObjectOutputStream ois = new ObjectOutputStream(fis);
		
		
		// Encrypts the password only when it does not already decrypt, which is taken to mean it
		// is already encrypted, so repeated saves do not encrypt it twice.
		if(dd != null) {
		
				String s = dd.passWord ;
				System.out.println(" mot de passe a sauver");
				if(s != null   ){
					if(com.talvalix.security.AES.aes_decrypt(s) == null)		
						dd.passWord = com.talvalix.security.AES.aes_encrypt(s);	
				}
				System.out.println(" mot de passe encrypte");
			
		}		
		pr =  null;	
		ois.writeObject(this);
			
		ois.close();
		fis.close();
	}
	
	
	
	/**
	 * Remembers the path it read from so later saves go back there, then decrypts the database
	 * password in memory.
	 */
	public static ActivationObject readObject(String activationFileName ) throws Exception{
		FileInputStream fis = new FileInputStream(activationFileName);
		ObjectInputStream ois = new ObjectInputStream(fis);
		ActivationObject cp = (ActivationObject) ois.readObject();
		cp.setActivationFileName(activationFileName);
		ois.close();
		fis.close();
		decryptPassword(cp.dd , cp);
		System.out.println(" mot de passe decrypte " + cp.dd);
		
		return cp;
	}
	
	
	public static  ActivationObject readObject() throws Exception{
		return readObject(DEFAULT_ACTIVATION_FILE_NAME);
	}
	
	
	private String licenceNumber;
	private int nbDem;
	private boolean activated;
	private String signature;
	
	/**
	 * Joins the licence number and creation date with a dash: number L1 and date 1000 give
	 * L1-1000, and activate expects the digest of this string.
	 */
	public String getRecordingNumber(){
		return licenceNumber+"-"+date;
	}
	
	
	/**
	 * The key must equal Crypteur.digest(getRecordingNumber()) exactly. Only then is the licence
	 * marked activated, maxDem raised by 100 and the file saved.
	 */
	public void activate(String actKey)  throws Exception{
		
		String totest = getRecordingNumber();
	
		totest = Crypteur.digest(totest);
		
		
		if (actKey.compareTo(totest) != 0){
			throw new LicenceException("mauvaise cle d'activation");
		}
		setActivated(true);
		maxDem += 100;
		save();
		
		
	}
	
	
	/**
	 * Opens the key-entry dialog with this object as its listener; okPerformed and cancelPerformed
	 * handle its buttons.
	 */
	public void activate() throws Exception{
		pr = new ParametersFrame(
				"Activation", "Inserez la clé d'activation qui vous a été envoyée après que vous ayez indiqué votre numéro de licence.",
				new String[]{"Clé d'activation"},this);
		pr.setVisible(true);
		
		
	}
	
	
	/**
	 * Returns the same digest that activate checks, so passing getRecordingNumber() yields a key
	 * that activate accepts.
	 */
	public String getActivationKey(String recordingNumber) throws Exception{
		String totest = recordingNumber ;
		totest = Crypteur.digest(totest);
		return totest; 
	}
	
		
	
	public static void main(String[] args) throws Exception{
		ActivationObject ao = ActivationObject.readObject();
		ao.activate();
		
		
	}



	transient 	ParametersFrame pr ;


	/**
	 * Trims the dialog's first field and activates with it; any error, a wrong key included, is
	 * shown in a message box.
	 */
	public void okPerformed(java.awt.event.ActionEvent e) {
		try{
			activate(pr.get(0).trim());
		}catch(Exception exp){
			InterGest.util.Messager.messageDlg("Erreur!", exp.getMessage(),JOptionPane.INFORMATION_MESSAGE );
		}
	}
	
	public void cancelPerformed(java.awt.event.ActionEvent e) {
		// Cancelling the dialog ends the whole JVM.
		System.exit(0);
	}
	
	public void setActivationFileName(String newActivationFileName) {
		this.activationFileName = newActivationFileName;
	}
	public String getActivationFileName() {
		return activationFileName;
	}


	

}
