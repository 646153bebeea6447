/*
 * Reads delivery-notification emails from a POP3 inbox, matches each one against status signs kept
 * in the statutmessage table, and writes the status it finds into matching rows of the courrier
 * table. It also sends plain and file-attached mail. The class is its own Authenticator:
 * openSession builds the mail Session with this instance, so getPasswordAuthentication returns the
 * credentials stored there. traiterMessage fixes the call order: openSession, then initialisation,
 * then statut, which fills the shared static statutVector, then traite. newTraite is a second path
 * that passes each message's multipart content to an EmailMessageProcessor instead of updating the
 * database.
 */
package com.talvalix.mail;

import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;

import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

public class TraitementMessage extends Authenticator {

    /**
     * Maps each status code to a Vector of MessageObject (position, sign). datasetHashtable fills
     * it and never clears it, so each call replaces the list for a code.
     */
    private Hashtable hashTable;
    /**
     * Shared by statut and datasetHashtable, one query at a time. It exists only after
     * initialisation has run.
     */
    private QueryDataSet qds;
    private static final String USER = "root";
    private String url = "jdbc:mysql://localhost/traitementmessagedb?user=root&password=PASSWORD";

    private static final String DRIVER = "com.mysql.jdbc.Driver";
    private Database dataBase;

    /**
     * Static, so all instances share it. statut replaces it as a whole. Its order decides which
     * status wins when signs of several statuses match the same message.
     */
    public static Vector statutVector = new Vector();
    public static Date dateEtat;
    private String statut = "";
    private String libelle = null;
    private String signe = null;
    private String position = null;
    protected String from;
    protected Session session;
    protected PasswordAuthentication authentication;

    /**
     * Set by decomposerContenuMessage from lines of the message body, not from the message's own
     * headers. Each field holds the whole line, label included.
     */
    private String enteteMessageTo = null;
    private String enteteMessageFrom = null;
    private String enteteMessageDate = null;
    private String enteteMessageSubject = null;

    /**
     * Created on the first checkUpdate call, then closed and reused by later calls.
     */
    QueryDataSet qds1;

    /**
     * JavaMail calls this when the session needs credentials. It returns the object built in
     * openSession. If openSession has not run, authentication is null and the toString call throws
     * NullPointerException.
     */
    protected PasswordAuthentication getPasswordAuthentication() {
        System.out.println("autenttif " + authentication.toString());
        System.out.println("autenttif1 " + authentication);
        return authentication;
    }

    /** Ouvre la session, charge les statuts puis traite les messages recus */
    public void traiterMessage(String user, String host, String passWord, boolean debug) throws Exception {

        // Order matters: traite needs the session, the database from initialisation and the status
        // list from statut.
        openSession(user, host, passWord, false);
        initialisation();
        statut();
        traite(user, passWord, host);
    }

    /** Cette methode permet de faire l'ensemble des initialisations pour le */
    /** bon deroulement du traitement */
    public void initialisation() {

        qds = new QueryDataSet();
        // The database comes from the find module. The cast throws ClassCastException if the
        // provider returns another module type.
        LocalFindModule lfm = (LocalFindModule) FindModuleProvider.getFindModule();
        dataBase = lfm.getDatabase();

        hashTable = new Hashtable();
    }

    /** Cette methode permet d'initialiser la table de reference donnant*/
    /**tous les statuts possible pour le traitement des messages */
    public void statut() {
        Vector v = new Vector();
        qds.setQuery(new QueryDescriptor(dataBase, "SELECT * FROM statutmessage"));
        qds.executeQuery();

        // The row-count check keeps the do-while from reading a current row on an empty result.
        if (qds.getRowCount() != 0) {
            do {
                String s = qds.getString("zoom_code_543_etatcourrier");
                // Collects distinct status codes in order of first appearance, so a code found on
                // several rows is listed once.
                if (!v.contains(s)) {
                    v.add(s);
                }
            } while (qds.next());
        }
        qds.closeStatement();
        statutVector = v;
    }

    /**
     * Cette methode permet de mettre en relation tous les statuts d'une part et
     * d'autre part les signes representatifs.Ces donnees sont compacts dans une
     * hashTable.
     *  
     */
    public Hashtable datasetHashtable() {

        // Runs one query per status and builds the list of its (position, sign) pairs. A status
        // with three rows gives a Vector of three MessageObjects under that code.
        Vector objet = new Vector();

        for (int i = 0; i < statutVector.size(); i++) {
            objet = new Vector();
            String stat = null;
            // Closes the statement left open by the previous query on the shared dataset before a
            // new query is set.
            qds.closeStatement();
            stat = (String) statutVector.get(i);
            String query = "SELECT * FROM statutmessage WHERE zoom_code_543_etatcourrier = '" + stat + "'";
            qds.setQuery(new QueryDescriptor(dataBase, query));
            qds.executeQuery();
            qds.setRowId("code", true);
            int nbrLignes = qds.getRowCount();

            if (nbrLignes != 0) {
                do {
                    String signe = qds.getString("signe");
                    String position = qds.getString("position");
                    MessageObject messageObject = new MessageObject(position, signe);
                    objet.add(messageObject);

                } while (qds.next());
            }

            for (int j = 0; j < objet.size(); j++) {
                MessageObject object = (MessageObject) objet.get(j);
            }
            hashTable.put(stat, objet);

        }
        return hashTable;
    }

    public void closeConnection() {
        dataBase.closeConnection();
    }

    /**
     * Uses the session from openSession, so openSession must run first. addRecipients parses the
     * to string as a comma-separated address list. Transport.send delivers through the session's
     * SMTP host.
     */
    public void envoieMail(String from, String to, String subject, String content) throws MessagingException {

        System.out.println("\nSENDING message from " + from + " to " + to);
        MimeMessage msg = new MimeMessage(session);
        msg.addRecipients(Message.RecipientType.TO, to);
        msg.setSubject(subject);
        msg.setText(content);
        msg.setFrom(new InternetAddress(from));

        Transport.send(msg);

        System.out.println(" Message transmis avec succès !!! ");
    }

    /** Cette methode permet d'envoyer un fichier joint a un mail sur un serveur distant */
    /**
     * parametre 1 => l'addresse mail de l'auteur de l'envoi
     */
    /** parametre 2 => l'addresse mail du destinataire */
    /** parametre 3 => l'objet du message a transmettre */
    /** parametre 4 => le nom du fichier a joindre au mail */
    public void envoieFichierAttache(String from, String to, String subject, String nomFichier) throws MessagingException {

        System.out.println("\nSENDING message from " + from + " to " + to);

        MimeMessage msg = new MimeMessage(session);
        msg.addRecipients(Message.RecipientType.TO, to);
        msg.setSubject(subject);
        msg.setFrom(new InternetAddress(from));

        /**   create and fill the first message part */

        Multipart multipart = new MimeMultipart();
        // The message has two parts: a fixed text body, then the file.
        BodyPart messageBodyPart = new MimeBodyPart();
        messageBodyPart.setText(" Mon fichier attaché !!  ");
        multipart.addBodyPart(messageBodyPart);

        /**   create and fill the second message part */
        messageBodyPart = new MimeBodyPart();
        // FileDataSource only holds the path. The file is read when Transport.send writes the
        // message out.
        DataSource source = new FileDataSource(nomFichier);
        messageBodyPart.setDataHandler(new DataHandler(source));
        // The name is the path exactly as given, so a full path becomes the attachment's file
        // name.
        messageBodyPart.setFileName(nomFichier);
        multipart.addBodyPart(messageBodyPart);

        /**Put parts in message */
        msg.setContent(multipart);

        Transport.send(msg);

        System.out.println("************ fichier attaché transmis avec succès !!! ****************");
    }

    /** Cette methode permet d'envoyer un fichier joint a un mail sur un serveur distant */
    /**
     * parametre 1 => l'addresse mail de l'auteur de l'envoi
     */
    /** parametre 2 => l'addresse mail du destinataire */
    /** parametre 3 => l'objet du message a transmettre */
    /** parametre 4 => le nom du fichier a joindre au mail */
    public void sendJoinedFile(String from, String to, String subject, String nomFichier) throws MessagingException {

        // Builds and sends the same two-part message as envoieFichierAttache.
        System.out.println("\nSENDING message from " + from + " to " + to);

        MimeMessage msg = new MimeMessage(session);
        msg.addRecipients(Message.RecipientType.TO, to);
        msg.setSubject(subject);
        msg.setFrom(new InternetAddress(from));

        /**   create and fill the first message part */
        Multipart multipart = new MimeMultipart();
        BodyPart messageBodyPart = new MimeBodyPart();
        messageBodyPart.setText(" Mon fichier attaché !!  ");
        multipart.addBodyPart(messageBodyPart);

        /**   create and fill the second message part */
        messageBodyPart = new MimeBodyPart();
        DataSource source = new FileDataSource(nomFichier);
        messageBodyPart.setDataHandler(new DataHandler(source));
        messageBodyPart.setFileName(nomFichier);
        multipart.addBodyPart(messageBodyPart);

        /**Put parts in message */
        msg.setContent(multipart);

        Transport.send(msg);
        System.out.println("************ fichier attaché transmis avec succès !!! ****************");

    }

    /** Ouvre la session mail avec l'utilisateur, l'hote et le mot de passe */
    /** passes en parametre. */
    public void openSession(String user, String host, String password, boolean debug) {
        from = user + '@' + host;
        char[] pwd = user.toCharArray();
        authentication = new PasswordAuthentication(user, password);

        Properties props = new Properties();
        props.put("mail.user", user);
        props.put("mail.password", password);
        props.put("mail.passwd", password);
        props.put("mail.host", host);
        // The same host serves both the POP3 store and SMTP sending.
        props.put("mail.smtp.host", host);
        props.put("mail.debug", debug ? "true" : "false");

        props.put("mail.store.protocol", "pop3");
        props.put("mail.transport.protocol", "smtp");
        // getInstance with this as authenticator means any authenticated connection asks
        // getPasswordAuthentication for credentials.
        session = Session.getInstance(props, this);

    }

    /** Methode utilisee pour etablir la session et les differentes connexions */
    public void traite(String user, String password, String host) throws Exception {
        Store store = session.getStore("pop3");
        System.out.println("\n New connect ");
        try {
            // A failed connect is only printed. Execution then goes on to the folder calls.
            store.connect(host, user, password);
            System.out.println(" La connection a été établie !!!");
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        dataBase.createPreparedStatement("select * from statutmessage where code=?");
        Folder root = store.getDefaultFolder();
        Folder inbox = root.getFolder("inbox");
        // Read-only, so the messages stay in the inbox and are processed again on the next run.
        inbox.open(Folder.READ_ONLY);
        System.out.println();
        Message[] msgs = inbox.getMessages();

        String etatCourrier = "";
        Vector objet1 = new Vector();

        if (msgs.length != 0) { }

        for (int i=0; i< msgs.length; i++) {

            MimeMessage msg = (MimeMessage) msgs[i];

            String statuttrouve = "";
            Vector objethashtable = new Vector();

            /**
             * nombre d'elements sur StatutVector: 
             * j correspond au nombre de statuts possibles
             */
            int j = statutVector.size();

            Hashtable tab = new Hashtable();
            // The status table is rebuilt for every message, so each message costs one query per
            // status.
            tab = datasetHashtable();

            boolean trouve = false;

            // The trouve flag stops both loops, so the first matching (status, sign) pair in
            // statutVector order wins. If a sign of the first status matches, the later statuses
            // are never tested.
            for (int k=0; k<j&&!trouve; k++) {
                objethashtable = (Vector) tab.get(statutVector.get(k));
                int longobjethashtable = objethashtable.size();

                for (int l=0; l<longobjethashtable&&!trouve; l++) {

                    MessageObject msgobject = (MessageObject) objethashtable.get(l);

                    // Position "s" looks for the sign in the subject and "b" looks in the body; a
                    // null subject never matches.
                    if ((msgobject.getPosition().compareTo("s")==0) && (msg.getSubject() != null) && (msg.getSubject().toString().indexOf(msgobject.getSigne().toString())>=0)) {
                        trouve = true;
                        statuttrouve = statutVector.get(k).toString();
                    }

                    if ((msgobject.getPosition().compareTo("b")==0) && (msg.getContent().toString().indexOf(msgobject.getSigne().toString())>=0)) {
                        trouve = true;
                        statuttrouve = statutVector.get(k).toString();
                    }
                }
            }
            // The body is split into header-like lines, because the sender and subject of the
            // original mail are read from the notification text.
            String texte1 = msg.getContent().toString();
            decomposerContenuMessage(texte1);

            String expediteurMsg = null;
            expediteurMsg = traiteExpediteur(getEnteteMessageFrom());
            String objetMsg = this.getEnteteMessageSubject();
            String dateEtat = msg.getSentDate().toString();

            // When the body has no From line and the status is "1" or "4", the To line and the
            // notification's own subject are used instead.
            if ((expediteurMsg == null) && ((statuttrouve.compareTo("1") == 0) || (statuttrouve.compareTo("4") == 0))) {
                expediteurMsg = traiteExpediteur(getEnteteMessageTo());
                objetMsg = msg.getSubject();
            }

            String etatCourrier1 = statuttrouve;

            // Only messages with a sender line reach the update. A message with no matching sign
            // still updates its rows, with an empty state.
            if (expediteurMsg != null) {
                checkUpdate(expediteurMsg, objetMsg, etatCourrier1, dateEtat);
            }

            if (trouve != true) {
                System.out.println("\n Ce message n'est pas un message de notification !!!  ");
            }
        }
    }

    
    public void newTraite(String user, String password, String host)
	throws Exception {
	// Passes no save directory, so the processor gets an empty parameter map.
	newTraite(user, password, host, (String) null);
    }

    public void newTraite(String user, String password, String host, String saveDir)
	throws Exception {
	// Uses DownloadMessageProcessor as the default processor.
	newTraite(user, password, host, new DownloadMessageProcessor(), saveDir);
    }
    
    public void newTraite(String user, String password, String host, EmailMessageProcessor emp, String saveDir)
	throws Exception {
        Store store = session.getStore("pop3");
	Hashtable map = new Hashtable();
        // The "savedir" key is set only when a directory is given. The parameters are set before
        // any message is processed.
        if (saveDir!=null){
	    map.put("savedir", saveDir);
	}
	emp.setParams(map);
        System.out.println("\n New connect ");
        try {
            store.connect(host, user, password);
            System.out.println(" La connection a été établie !!! "+store);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
	System.out.println("store "+store);
        Folder root = store.getDefaultFolder();
        Folder inbox = root.getFolder("inbox");
        inbox.open(Folder.READ_ONLY);
	System.out.println();
        Message[] msgs = inbox.getMessages();
        String etatCourrier = "";
		Vector objet1 = new Vector();

	System.out.println("nombre de messages trouvés "+msgs.length);
	Logger.global.info("nombre de messages trouvés "+msgs.length);
		// Returns at once on an empty inbox.
		if(msgs.length==0){
			return;
		}
        for (int i=0; i< msgs.length; i++) {
			System.out.println("processus ");
            MimeMessage msg = (MimeMessage) msgs[i];
			MimeMessage msg1 = new MimeMessage(msg);
		MimeMultipart mp = new MimeMultipart(msg.getDataHandler().getDataSource());

			// Each failure is printed and the loop goes on, so one bad message does not stop the
			// rest.
			try{
			emp.processMessage(mp);
			}catch(Exception ex){
				ex.printStackTrace();
		}
	}
    }

    

    /** Cette methode affiche le contenu de l'en-tete du message */
    public void printEnteteMessage(String resultat, String enteteMsgTo, String enteteMsgDate, String enteteMsgSubject, String enteteMsgFrom) {
        System.out.println(resultat);

        System.out.println("\n         ENTETE DU MESSAGE DONT ON RECOIT LA NOTIFICATION :");

        System.out.println(" From : " + enteteMsgFrom);

        System.out.println(" To : " + enteteMsgTo);

        System.out.println(" Date : " + enteteMsgDate);
        System.out.println(" Subject : " + enteteMsgSubject);

    }

    public void checkUpdate(String expediteurMsg, String objetMsg, String etatCourrier, String dateEtat) {

        // The named parameters :expediteur and :objet are bound from the ParameterRow below. Only
        // courrier rows whose sender and subject equal the values taken from the message are
        // selected.
        String query = "select * from courrier" + " where " + "expediteur" + "= :expediteur and " + "objet" + "= :objet";
        System.out.println(query);
        // les valeurs viennent du message recu : elles sont passees en parametres
        ParameterRow parametres = new ParameterRow();
        parametres.addColumn("expediteur", Variant.STRING);
        parametres.addColumn("objet", Variant.STRING);
        parametres.setString("expediteur", expediteurMsg);
        parametres.setString("objet", objetMsg);
        if (qds1 == null) {
            qds1 = new QueryDataSet();
            QueryResolver qr = new QueryResolver();
            qr.setDatabase(dataBase);
            qr.setUpdateMode(2);
            qds1.setResolver(qr);
        } else {
            qds1.close();
	}
        qds1.setQuery(new QueryDescriptor(dataBase, query, parametres, true));
        qds1.executeQuery();
        // The count check keeps the do-while from editing a current row on an empty result.
        if (qds1.getRowCount() != 0) {
            qds1.first();
            do {
                updateTableCourrier(qds1, etatCourrier, dateEtat);
                // post stores the edits of the current row in the dataset before next moves on.
                // saveChanges then sends all posted rows to the database through the
                // QueryResolver.
                qds1.post();

            } while (qds1.next());
            qds1.saveChanges();
        }
        qds1.close();
    }

    /**
     * Only sets the two columns of the current row. The caller must post the row afterwards.
     */
    public void updateTableCourrier(QueryDataSet qds, String etatCourrier, String dateEtat) {
        qds.setString("code_libelle_etatcourrier_etatcourrier", etatCourrier);
        qds.setString("date_etat", dateEtat);
    }

    /**
     * Returns its argument unchanged, so the whole header line, label included, is used as the
     * sender.
     */
    public String traiteExpediteur(String Expediteur) {
        return Expediteur;
    }

    public String date(String date1) {
        Vector objet1 = new Vector();
        int longueur = 0;
        int longueur1 = 0;
        String car = "";
        String carentier;
        int i = 0;
        String date2 = "";
        String date3 = "";
        boolean trouve = false;

        // Spaces are removed first, so the result is read from the joined string.
        StringTokenizer tok = new StringTokenizer(date1, " ");
        while (tok.hasMoreElements()) {
            date3 = date3.concat((String) tok.nextElement());
        }
        date1 = date3;
        String car1 = "0123456789";
        longueur = date1.length();
        // Looks for the first character that is a digit 0 to 9. The loop adds one to i even after
        // the match, so the digit sits at i-1.
        while (i < longueur && !trouve) {
            
            car = date1.substring(i, i+1);
            longueur1 = car1.length();
            for (int k=0; k<longueur1&&!trouve; k++) {
                carentier = car1.substring(k, k+1);
                if ((carentier.compareTo(car)) == 0) {
                    trouve = true;
                }
            }
            i++;
        }
        // If fewer than 10 characters remain from the first digit, or there is none, an empty string
        // is returned.
        if (i<(longueur-8)) {
            // Example: "Ref: 1234567890 x" becomes "Ref:1234567890x", 15 characters long. The
            // first digit is at index 4, so i is 5. Since 5 < 7, substring(4,14) returns
            // "1234567890".
            date2 = date1.substring(i-1, i+9).trim();
        } else {
            date2 = "";
        }
        return date2;
    }

    public void decomposerContenuMessage(String contenuMessage) {
        StringTokenizer st = new StringTokenizer(contenuMessage,"\n");
        enteteMessageTo = null;
        enteteMessageFrom = null;
        enteteMessageDate = null;
        enteteMessageSubject = null;

        while (st.hasMoreTokens()){
	    String ligne = st.nextToken().trim();
            // Only trimmed lines of three characters or more are examined.
            if ((ligne.length() > 2)) {
                // Compares only the first two characters, so any line starting with "to" in any
                // case matches, for example "Today".
                if (ligne.substring(0,2).compareToIgnoreCase("To") == 0) {
		    enteteMessageTo = ligne;
                }
                if (ligne.regionMatches(true, 0, "Date", 0, 4)) {
                    enteteMessageDate = ligne;
                }
                if (ligne.regionMatches(true, 0, "Subject", 0, 7)) {
                    enteteMessageSubject = ligne;
                } 
		// Fields are cleared at each call and a later matching line overwrites an earlier
		// one, so a header missing from the message stays null.
		if(ligne.regionMatches(true, 0, "From", 0, 4)){
		    enteteMessageFrom = ligne;
		}
            }
	}
    }
    /**
     * @return Returns the enteteMessageTo.
     */
    public String getEnteteMessageTo() {
        return enteteMessageTo;
    }
    /**
     * @return Returns the enteteMessageFrom.
     */
    public String getEnteteMessageFrom() {
        return enteteMessageFrom;
    }
    /**
     * @return Returns the enteteMessageDate.
     */
    public String getEnteteMessageDate() {
        return enteteMessageDate;
    }
    /**
     * @return Returns the enteteMessageSubject.
     */
    public String getEnteteMessageSubject() {
        return enteteMessageSubject;
    }
}
