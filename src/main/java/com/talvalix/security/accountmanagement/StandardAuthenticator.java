/*
 * Checks a login against the utilisateur table and its sessionopening row, and builds a User when
 * every check passes. getUser reads the user row and rejects accounts by failure count. It then
 * verifies the password with User.checkPassword, checks the account state and three date columns,
 * and for single-session users checks for an already open mdalsession. Each rejection is thrown as
 * an Exception whose message gives the reason, and the connection is closed in a finally block
 * whatever the outcome.
 */
package com.talvalix.security.accountmanagement;

import InterGest.util.DataDescriptor;

import com.talvalix.security.Authentificator;
import com.talvalix.security.AuthentificatorManager;
import com.talvalix.security.CrypteurDigest;
import com.talvalix.util.ValeurYesNo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Map;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.security.User;
import brivavia.util.AwtUtils;
import brivavia.util.Dictionnary;
import brivavia.util.SimpleDataSet;

public class StandardAuthenticator implements Authentificator {
    /**
     * The first query is bound to the login, the second to the user's numeric code.
     */
    static String quser=" select * from utilisateur where login=?";
    static String qopensession=" select * from sessionopening where code_utilisateur=?";
    public boolean authenticate(String login, String password, AuthentificatorManager manager) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean authenticate(String login, String password) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean authenticate(String login, String password, Map params) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean authenticate(String login, String password, String... params) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
  private static Connection getConnection (DataDescriptor dd) throws Exception{
       return dd.getConnection ();
   }

  /**
   * Delegates to authentificateData on a SimpleDataSet over utilisateur.
   */
  public void finalizeSessionOpening(LocalFindModule lfm) throws Exception {
      SimpleDataSet sds=new SimpleDataSet(lfm, "utilisateur", false, false);
      sds.authentificateData();
  }

   /**
    * If con is null, a connection is opened from dd. params must map mdal.max_tentatives_echecs to
    * an Integer, because a missing entry or a null map makes the lookup and unboxing throw
    * NullPointerException.
    */
   private static User getUser(String userName, String userPassword, DataDescriptor dd, String clientHost, Connection con, Map params ) throws Exception {
       System.out.println("dans getuser");
       Dictionnary dic=Dictionnary.getDefaultDictionnary();
       String msg;
       User us;
       if (con == null) con = getConnection (dd);

       try{
        PreparedStatement userStatement=con.prepareStatement(quser );
        userStatement.setString(1, userName );

        ResultSet rs=userStatement.executeQuery ();
        if(!rs.next()){
           rs.close();
           // An unknown login gets the same "incorrect parameters" wording as a wrong password.
           msg=dic!=null?Dictionnary.getString("Parametres_incorrects"):"Parametres incorrects";
           throw new Exception(msg);
        }
        int code=rs.getInt("code");
       int nbe=0;
       Timestamp ts=null;
       Timestamp lct=null;
       String sde=null;
       int maxQuotas =(Integer)params.get("mdal.max_tentatives_echecs");

       PreparedStatement sostat=con.prepareStatement(qopensession );
       sostat.setInt(1, code);
       ResultSet rso=sostat.executeQuery ();
        // With no sessionopening row, the failure count stays 0 and the last-attempt fields stay
        // null on the User.
        if(rso.next()) {
           nbe=rso.getInt("nombre_echecs");
           ts=rso.getTimestamp("temps_prochain_essai");
           lct=rso.getTimestamp("temps_dernier_essai");
           sde=rso.getString("statut_dernier_essai");
           rso.close();
        }
        else rso.close();


       // Suspension needs the count to exceed both 2 and the quota. With a quota of 5, six
       // failures suspend the account; with a quota of 1, two failures do not, but three do.
       if(nbe>2 && nbe>maxQuotas) {
           msg="compte_suspendu";
               throw new Exception(msg);
       }

        String motpasse=rs.getString ("password").trim ();
        String motpasseClairSaisie=CrypteurDigest.digest (userPassword.trim ());
       boolean valck=User.checkPassword(userPassword, motpasse );
       if ( !valck ) {
         rs.close();
           if(++nbe>maxQuotas) {
               
           }

           msg="Parametres incorrects";
         throw new Exception(msg);
       }
       String statut="";

       String uploadDir=null;
       String language=null;

       try {
           uploadDir=rs.getString ("upload_dir");
           language=rs.getString ("langage");
           statut=rs.getString ("etat");

                  System.out.println("langage user "+language);
       }
       catch(Exception exp){
           exp.printStackTrace ();
       }

       // A null or blank etat, or exactly "A", lets the login through; any other value rejects it.
       if(statut!=null && statut.trim ().compareTo ("")!=0 && statut.compareTo ("A")!=0){
           rs.close();
           msg="utilisateur suspendu";
           throw new Exception(msg);
       }
       String date=AwtUtils.dbToday();
       String dds=rs.getString("Date_expiration_password_");
       // This expiry date, the deactivation date and the account expiry date are each compared as
       // strings against AwtUtils.dbToday(). A non-blank value that sorts before today rejects the
       // login.
       if(dds!=null && dds.trim().length()!=0 && dds.compareTo(date)<0){
           rs.close();
           msg="Mot de passe expire a la date "+dds+". Veuillez le changer";
           throw new Exception(msg);
       }

       Logger.global.info("valeur du bussession1 ");
       Logger.global.info("valeur du bussession77 ");
       dds=rs.getString("Date_desactivation_compte_");
       if(dds!=null && dds.trim().length()!=0 && dds.compareTo(date)<0){
          rs.close();
           msg="Compte desactive a la date de desactivation "+dds;
          throw new Exception(msg);
        }

       Logger.global.info("valeur du bussession79 ");
       dds=rs.getString("Date_expiration_compte_");
       if(dds!=null && dds.trim().length()!=0 && dds.compareTo(date)<0){
          rs.close();
           msg="Compte expire a la date expiration "+dds;

           throw new Exception(msg);
        }

       String cpw=rs.getString ("change_password");
       us = new User ();
       us.setUserCode (code);
       us.setUserPoste (rs.getString ("code_poste"));
       us.setUserName(userName);
       us.setUserPassword (motpasse);
       us.setUploadDir (uploadDir);
       us.setLanguage (language);
       us.setLastConnexionAttempt(lct);
       us.setLastConnexionAttemptStatus(sde);
       // The change-password flag is true only for the exact string "1".
       us.setChangePassWord (cpw!=null && cpw.equals ("1"));

       // Single-session defaults to on when the column is null, and is switched off if reading it
       // throws. While it is on, any mdalsession row with statut '0' for this user code rejects
       // the login.
       boolean bus=true;
       try{
            String sus=rs.getString ("choix__session_unique");
            if(sus!=null) bus=sus.trim ().equals (ValeurYesNo.YES_INT);

       }
       catch(Exception ig){
           bus=false;
       ig.printStackTrace ();
       }
       rs.close ();

       Logger.global.info("generation exception bussession "+bus);

       Statement st=con.createStatement ();
       if(bus){
           Logger.global.info("recherche cession ouverte bussession "+bus);
           rs=st.executeQuery ("select * from mdalsession where statut='0' and codeutilisateur="+code+"" );
           if(rs.next()){
               rs.close();
               Logger.global.info("generation exception bussession "+bus);
               msg="Session deja ouverte. Fermer la session en cours";
               throw new Exception(msg);
           }
       }


       Logger.global.info("valeur du bussession "+bus);


       }
       finally {
         // This closes con even when the caller passed it in, so the caller cannot reuse it
         // afterwards.
         releaseConnection (con);
       }
System.out.println("sort getuser");
       return us;
   }


 /**
  * Close failures are printed, not rethrown, so they never replace the result or exception of
  * getUser.
  */
 private static void releaseConnection(Connection con){
     try
	{
		con.close();
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
	}

 }
}
