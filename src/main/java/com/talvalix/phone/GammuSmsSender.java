/*
 * Sends an SMS by inserting a row into an outbox table through JDBC. The first send opens the
 * database from properties and chooses the insert statement. The prepared statement is then built
 * once and kept in a field for later calls. Each send binds the destination and the text, runs the
 * insert and commits.
 */
package com.talvalix.phone;

import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * An implementation of SmsSender sending sms over a GSM machine
 * plugged in a machine where a gammu server is installed
 */

public class GammuSmsSender extends SimpleClikATellSmsSender implements  ActionListener{

    Database db;
    String phoneNumber;
    String query;
    PreparedStatement preparedStatement;

    //La methode suivante est inutile pour le moment

    public void actionPerformed(ActionEvent event) {}

    void initDatabase() throws Exception{
            String url = (String)getProperty("gammu.url");
            String login = (String)getProperty("gammu.login");
            String password = (String)getProperty("gammu.password");
            // The password falls back to mail.sms.password and then to an empty string; url, login
            // and driver have no fallback and are trimmed below, so they must be set.
            if (password ==null) password = (String)getProperty("mail.sms.password");
            if (password ==null) password = "";
            String driver =  (String)getProperty("gammu.driver");
            String creatorId =  (String)getProperty("gammu.creatorid");
            if (creatorId ==null) creatorId = "sys";
            // The creator id is spliced into the SQL text rather than bound, so its quotes are
            // doubled and the value is wrapped: sys becomes 'sys', a'b becomes 'a''b'.
            creatorId ="'"+creatorId.replace("'","''")+"'";
            phoneNumber = (String)getProperty("smsphone.number");
            ConnectionDescriptor dd = new ConnectionDescriptor(url.trim(),login.trim(),password.trim(),false,driver.trim());
            db = new Database();
            db.setConnection(dd);
			query =  (String)getProperty("gammu.query");
            // A custom query must take two parameters, destination first and text second, to match
            // the bindings in sendToOneDestination.
            if (query ==null || query.trim().length()==0)
            query = "INSERT INTO `outbox` ( DeliveryReport, Coding, CreatorID, `DestinationNumber` , `TextDecoded`)  VALUES ('yes','Default_No_Compression',"+creatorId+",?,?)";
    }


    public int sendToOneDestination(String from, String to, String msg, double maxUnitPrice) throws Exception{
        // maxUnitPrice is ignored.
        return sendToOneDestination(from, to, msg);
    }

    /**
     * send message to one destination
     *
     * @param to the receiver address
     * @param msg a short message
     * @return the number of the sms sent
     * @throws Exception
     */

    public int sendToOneDestination(String from, String to, String msg) throws Exception{
        String sql="INSERT INTO outbox(UpdatedInDB , InsertIntoDB , SendingDateTime , Text , DestinationNumber , Coding , UDH , Class , TextDecoded , ID , MultiPart , RelativeValidity , SenderID , SendingTimeOut , DeliveryReport ) " +
        		"VALUES (NOW( ) ,'0000-00-00 00:00:00','0000-00-00 00:00:00', NULL ,?,'Default_No_Compression',NULL,'-1',?, NULL ,'false','-1', NULL , '0000-00-00 00:00:00', 'yes')";
        try {
            if (db ==null)
                    initDatabase();
            // Built on first use and then reused by every later call on this instance.
            if (preparedStatement == null)
                preparedStatement = db.createPreparedStatement(query);
            preparedStatement.setString(1,to);
            preparedStatement.setString( 2,msg);
            preparedStatement.executeUpdate();
            db.commit();
        } catch (SQLException e) {
            e.printStackTrace();
            // Only SQLException gives 0; exceptions from initDatabase or of other kinds propagate
            // to the caller.
            return 0;
        }
        return 1;
    }
}
