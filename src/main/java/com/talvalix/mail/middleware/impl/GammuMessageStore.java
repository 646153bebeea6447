/*
 * Stores SMS messages in the inbox table of a MySQL database reached through JDBC, and reads back
 * the unprocessed ones for delivery. init reads the connection settings and a receiver number,
 * connect opens the shared Connection, and disconnect closes it. connect must run before add,
 * clear or the read and update methods, because they use the field directly. getNotifiableMessage
 * turns each row whose Processed column is 'false' into an SmsMessage that carries the row id as
 * its content ID. setSubmittedMessages marks those ids processed with Class -1, and
 * setUnfoundConsumers marks rows matched by sender and text with Class -2.
 */
package com.talvalix.mail.middleware.impl;

import com.talvalix.mail.SmsMessage;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Message;
import javax.mail.MessagingException;

public class GammuMessageStore extends DefaultMessageStore {

    /**
     * Used when init finds no port entry.
     */
    public static final String DEFAULT_PORT = "3306";
    private Connection connection;
    private String host;
    private String port;
    private String user;
    private String password;
    private String database;
    /**
     * One-element list holding the receiver number; it becomes the to list of each message read
     * back.
     */
    List receiver;

    @Override
    public void init(Map params) throws Exception {
        super.init(params);
        host = (String) params.get("host");
        port = (String) params.get("port");
        user = (String) params.get("user");
        if (port == null) {
            port = DEFAULT_PORT;
        }
        password = (String) params.get("password");
        database = (String) params.get("database");
        // Without a gammuphonenumber entry, a fixed default number is used.
        String numdest = (String) params.get("gammuphonenumber");
        if (numdest == null) {
            numdest = "55501234";
        }
        receiver = new ArrayList();
        receiver.add(numdest);
    }

    @Override
    public void connect() throws Exception {
        // A new connection is opened only when none is held or the held one is closed, so repeated
        // calls reuse a single connection; the driver class is loaded by name first.
        if (connection == null || connection.isClosed()) {
            Class.forName("com.mysql.jdbc.Driver");
            connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, password);
        }
    }

    @Override
    public void disconnect() throws MessagingException {
        try {
            if (connection != null && !connection.isClosed()) {
                connection.close();
            }
            // Clearing the field makes isConnected return false, so getConnection opens a new
            // connection next time.
            connection = null;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new MessagingException(ex.getMessage(), ex);
        }
    }

    @Override
    public boolean add(Message msg) throws Exception {
        boolean res = true;
        try {
            // Each message is stored unprocessed ('false') with class -1 and empty UDH,
            // RecipientID and Text. An SQLException returns false; other exceptions, such as a
            // message that is not an SmsMessage, propagate to the caller.
            PreparedStatement statement = connection.prepareStatement("insert into inbox(" + "class," + "Processed," + "SenderNumber," + "TextDecoded," + "UDH," + "RecipientID," + "Text)" + " values (-1,?,?,?,'','','')");
            statement.setString(1, "false");
            statement.setString(2, ((SmsMessage) msg).from);
            statement.setString(3, ((SmsMessage) msg).getContent().toString());
            statement.executeUpdate();
        } catch (SQLException ex) {
            res = false;
            Logger.getLogger(GammuMessageStore.class.getName()).log(Level.SEVERE, null, ex);
        }
        return res;
    }

    @Override
    public void clear() {
        try {
            // Deletes every inbox row, whether processed or not.
            Statement statement = connection.createStatement();
            String query = "delete FROM inbox ";
            statement.executeUpdate(query);
        } catch (SQLException ex) {
            Logger.getLogger(GammuMessageStore.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public List<Message> getNotifiableMessage() {
        List<Message> messages = new ArrayList<Message>();
        try {
            Statement statement = connection.createStatement();
            String query = "SELECT TextDecoded, SenderNumber,Id,ReceivingDateTime FROM inbox WHERE Processed = 'false'";
            ResultSet resultSet = statement.executeQuery(query);
            SmsMessage sms = null;
            while (resultSet.next()) {
                sms = new SmsMessage();
                // The decoded text serves as both the body and the subject.
                sms.setText(resultSet.getString(1));
                sms.setSubject(resultSet.getString(1));
                sms.from = resultSet.getString(2);
                sms.to = receiver;
                Timestamp ts = resultSet.getTimestamp("ReceivingDateTime");
                // A null ReceivingDateTime leaves the sent date as it was.
                if (ts != null) {
                    Date sentdate = new Date(ts.getTime());
                    sms.setSentDate(ts);
                }
                // setSubmittedMessages parses this row id, stored as text, to update the matching
                // row.
                sms.setContentID(resultSet.getInt("id") + "");
                messages.add(sms);
            }
            resultSet.close();
            statement.close();
        } catch (MessagingException ex) {
            Logger.getLogger(GammuMessageStore.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SQLException ex) {
            Logger.getLogger(GammuMessageStore.class.getName()).log(Level.SEVERE, null, ex);
        }
        return messages;
    }

    @Override
    public void setSubmittedMessages(List<Message> submittedmsg) {
        if (submittedmsg != null) {
            try {
                PreparedStatement statement = connection.prepareStatement("UPDATE inbox SET Class=-1, Processed='true' WHERE ID=?");
                for (Message sms : submittedmsg) {
                    // Each message must carry the numeric content ID set by getNotifiableMessage.
                    // The first failure ends the loop and is logged, so the remaining messages
                    // stay unmarked.
                    statement.setInt(1, Integer.parseInt(((SmsMessage) sms).getContentID()));
                    statement.executeUpdate();
                }
            } catch (Exception ex) {
                Logger.getLogger(GammuMessageStore.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }

    @Override
    public void setUnfoundConsumers(List<Message> unfoundDest) {
        if (unfoundDest != null) {
            try {
                // Rows are matched by sender and text, so every inbox row with the same pair is
                // marked, not only the one that was read.
                PreparedStatement statement = connection.prepareStatement("UPDATE inbox SET Class=-2, Processed='true' WHERE SenderNumber=? AND TextDecoded=?");
                for (Message sms : unfoundDest) {
                    statement.setString(1, ((SmsMessage) sms).from);
                    statement.setString(2, ((SmsMessage) sms).getContent().toString());
                    statement.executeUpdate();
                }
            } catch (IOException ex) {
                Logger.getLogger(GammuMessageStore.class.getName()).log(Level.SEVERE, null, ex);
            } catch (MessagingException ex) {
                Logger.getLogger(GammuMessageStore.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SQLException ex) {
                Logger.getLogger(GammuMessageStore.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public boolean isConnected() {
        // Reports only whether a Connection object is held, not whether it is still open.
        return connection != null;
    }

    /**
     * Connects on first use, then returns the shared connection.
     */
    public Connection getConnection() throws Exception {
        if (!isConnected()) {
            connect();
        }
        return connection;
    }
}
