/*
 * Builds and stores one outgoing message row from a map of keyed parameters. generateMail reads
 * the source dataset, model code, recipients, times and attachment options from the map. It moves
 * to the model row in dataset 541 and merges the model's message and subject templates against the
 * source row. It then posts the result into the mail dataset and can add attachment detail rows.
 * Templates are split on '|', and mergeMailFromDataSet replaces keyword and column tokens. The
 * createLink methods prefix their query strings with the root address that generateMail stores in
 * a field, so generateMail must run first.
 */
package com.talvalix.mail;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.talvalix.security.accountmanagement.Email;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;

import patrimoine.publipostage.Fetatmodelecourrier;
import patrimoine.publipostage.MailGenerator;

public class DataSetEmailGenerator implements MailGenerator {

    Dao dao;
    /**
     * Find module taken from the map at each generateMail call; it also supplies the estVide
     * emptiness checks used throughout.
     */
    LocalFindModule lfm;
    /**
     * Root web address from the msgrc.racineprogrammeweb parameter; every link built by createLink
     * starts with it.
     */
    String adresseRacine;
    /**
     * Model dataset for category 541, fetched on first use and kept; each generateMail call
     * repositions it on the requested model, so its current row is shared state between calls.
     */
    SimpleDataSet dmod;
    /**
     * Lookup of one state of one model, prepared lazily by the three-argument createLink and
     * reused on later calls.
     */
    PreparedStatement psEtatModele;
    // requete de tous les etats d'un modele, distincte de psEtatModele
    PreparedStatement psEtatsModele;

    /** createur
     */
    public DataSetEmailGenerator() {
    }

    public void generateMail(HashMap hm) throws Exception {
        // Used as a set of the source dataset's lower-cased column names; mergeMailFromDataSet
        // substitutes only tokens found here, so a null dataset leaves it empty and no column is
        // ever substituted.
        Hashtable cols = new Hashtable();
        lfm = (LocalFindModule) hm.get("findmodule:");
        adresseRacine = lfm.getAppliParameters().getParameter("msgrc.racineprogrammeweb");


        DataSet tds = (DataSet) hm.get("dataset:");
        String objet = (String) hm.get("subject:");

        String dateEnvoi = (String) hm.get("exp-date:");
        if (lfm.estVide(dateEnvoi)) {
            dateEnvoi = AwtUtils.dbToday();
        }

        String modele = (String) hm.get("model:");
        String dest = (String) hm.get("to:");
        String expemail = (String) hm.get("from:");
        String codecourrier = (String) hm.get("mailcode:");
        String messagerie = (String) hm.get("messagerie:");
        String cc = (String) hm.get("cc:");
        String cci = (String) hm.get("cci:");
        String documentTable = (String) hm.get("documents:");
        // Detail table searched for attachments when no explicit file list is given.
        if (documentTable == null){
            documentTable = "ticketdocument";
        }

        // A null code becomes empty so that the estVide test below takes the code from the newly
        // inserted row.
        if (codecourrier == null) {
            codecourrier = "";
        }

        if (tds != null) {
            for (int i = 0; i < tds.getColumnCount(); i++) {
                String col = tds.getColumn(i).getColumnName().toLowerCase();
                cols.put(col, col);
            }
        }

        DataSet cds = (DataSet) hm.get("maildataset:");
        if (cds == null) {// dataset des messages email
            cds = lfm.getDataSet(Email.CODE_CATEGORIE_COURRIER);
        }

        if (!cds.isOpen()) {
            cds.open();
        }

        String message = (String) hm.get("message:");

        if (dmod == null) {
            dmod = (SimpleDataSet) lfm.getDataSet(541);
        }

        dmod.locateById(modele, true);


        // Without the insertcourrier: key, a new row is inserted and the body is merged from the
        // model. With the key present, no row is inserted, the map's message is kept as is, and
        // the values below go to the current row of cds.
        if (hm.get("insertcourrier:") == null) {


            cds.insertRow(false);

            if (lfm.estVide(codecourrier)) {
                codecourrier = cds.getString("code");
            }

            String modMess = "";

            // With no model row the template stays empty, so the map's message is used unchanged.
            if (dmod.getRowCount() != 0) {
                modMess = (String) dmod.getString("memo_message");
            }

            // A template that is exactly 'id' after trimming counts as no template, so the map's
            // message is kept.
            if (!lfm.estVide(modMess) && (modMess.trim().compareTo("id") != 0)) {
                message = mergeMailFromDataSet(tds, modMess, codecourrier, modele, cols);
            }
        }
        // A subject from the map takes precedence over the model's subject. Whichever is chosen is
        // itself merged as a template unless it is empty or 'id'.
        String objetC = objet;
        if (lfm.estVide(objet)) {
            objetC = (String) dmod.getString("objet");
        }
        if (!lfm.estVide(objetC) && (objetC.trim().compareTo("id") != 0)) {
            objet = mergeMailFromDataSet(tds, objetC, codecourrier, modele, cols);
        }

        // -1 marks a time that was not supplied. When present, both values must be Double
        // instances in the map.
        long tempsEnvoi = -1;
        long tempsDelai = -1;
        if (hm.get("tempsenvoi:") != null) {
            tempsEnvoi = ((Double) hm.get("tempsenvoi:")).longValue();
        }
        if (hm.get("tempsdelai:") != null) {
            tempsDelai = ((Double) hm.get("tempsdelai:")).longValue();
        }

        Calendar cal = null;
        // With no explicit send time, the time is derived from dateEnvoi. With one, dateEnvoi is
        // rewritten from that time so that both stored fields agree.
        if (tempsEnvoi == -1) {
            cal = AwtUtils.getCalendar(dateEnvoi);
            tempsEnvoi = cal.getTimeInMillis();
        } else {
            cal = Calendar.getInstance();
            cal.setTimeInMillis(tempsEnvoi);
            dateEnvoi = AwtUtils.dbToday(cal);
        }

        int delai = dmod.getInt("delai_relance");
        // With no deadline supplied, it defaults to the send time plus 100 years. The calendar is
        // then moved back so that the reminder date still counts from the send time: for a send on
        // day D with delai_relance 7, date_relance is D+7.
        if (tempsDelai == -1) {
            cal.add(Calendar.YEAR, 100);
            tempsDelai = cal.getTimeInMillis();
            cal.add(Calendar.YEAR, -100);
        }
        if (delai != 0) {
            cal.add(Calendar.DAY_OF_MONTH, delai);
        }
        String dateRelance = AwtUtils.getDbDate(cal);

        cds.setString("objet", objet);
        if (messagerie != null) {
            cds.setString("compte_message_", messagerie);
        }

        cds.setString("date_envoi", dateEnvoi);
        cds.setDouble("temps_delai", tempsDelai);
        cds.setDouble("temps_envoi", tempsEnvoi);
        cds.setString("date_relance", dateRelance);
        cds.setString("zoom_code_541_modele", modele.trim());
        cds.setString(com.talvalix.mail.Fcourrier.Etatcourrier, ValeurEtatCourrier.NON_ENVOYE);
        cds.setString("memo_destinataire", dest);
        cds.setString("expediteur", expemail);
        cds.setString("expediteur", expemail);
        cds.setString("memo_message", message);
        cds.setString("memo_cc", cc);
        cds.setString("memo_cci", cci);
        cds.post();
        // The map must hold a Boolean under attachfiles:. When it is false, the row is stored
        // without attachment rows.
        boolean attach = ((Boolean) hm.get("attachfiles:")).booleanValue();

        if (!attach) {
            return;
        }

        // An empty or missing file list means attachments come from the source dataset's detail
        // table named documentTable. Otherwise they come from the comma-separated paths.
        String attachedFiles = (String) hm.get("dattachedfiles:");
        if (attachedFiles == null || attachedFiles.trim().length() == 0) {
            DataSet docTicket = null;

            // This branch needs a non-null source dataset. It also returns silently when no detail
            // table matches or the table has no rows.
            DataSet[] details = tds.getDetails();
            for (int i = 0; i < details.length; i++) {
                if (details[i].getTableName().equalsIgnoreCase(documentTable)) {
                    docTicket = details[i];
                    break;
                }
            }

            if (docTicket == null) {
                return;
            }

            if (!docTicket.isOpen()) {
                docTicket.open();
            }

            if (docTicket.getRowCount() == 0) {
                return;
            }
            DataSet ps = cds.getDetail("messageattachment");
            if (!ps.isOpen()) {
                ps.open();
            }
            // The row count was checked above, so first() lands on a real row. Rows whose path is
            // empty add nothing.
            docTicket.first();
            do {
                String fichem = docTicket.getString("chemin_upload_document");
                if (!lfm.estVide(fichem)) {
                    ps.insertRow(false);
                    ps.setString("CHEMIN_UPLOAD_FICHIER", fichem);
                    ps.post();
                }
            } while (docTicket.next());
            return;
        }

        // For example, 'a.pdf, ,b.pdf' yields two attachment rows, a.pdf and b.pdf, because each
        // entry is trimmed and the blank one is skipped.
        String[] files = attachedFiles.split(",");

        DataSet ps = cds.getDetail("messageattachment");
        if (!ps.isOpen()) {
            ps.open();
        }
        for (String fichem : files) {
            fichem = fichem.trim();
            if (!lfm.estVide(fichem)) {
                ps.insertRow(false);
                ps.setString("CHEMIN_UPLOAD_FICHIER", fichem);
                ps.post();
            }
        }

    }

    /**
     * Rebuilds the template token by token, dropping the '|' delimiters. The keywords are 'date'
     * for today, 'msg.code' for the mail code, 'link <state>' for one link and 'alllink' for every
     * link. Any other trimmed, lower-cased token that is a known column gives that column's
     * formatted value on the current row, and anything else is copied raw. With nom as a column,
     * 'Hello |nom|, see |date|' becomes 'Hello ' + nom value + ', see ' + today.
     */
    public String mergeMailFromDataSet(DataSet ds, String messageModel, String codeCourrier, String codeModele, Hashtable cols) throws Exception {
        StringTokenizer st = new StringTokenizer(messageModel, "|");
        // Initial capacity of 1.5 times the template length is only a sizing hint; the buffer
        // grows as needed.
        StringBuffer bf = new StringBuffer(3 * messageModel.length() / 2);
        String date = AwtUtils.today();
        Variant v = new Variant();

        while (st.hasMoreTokens()) {
            String temp = st.nextToken();
            String tempo = temp.toLowerCase().trim();
            if (tempo.compareTo("date") == 0) {
                bf.append(date);
                continue;
            }
            if (tempo.compareTo("msg.code") == 0) {
                bf.append(codeCourrier);
                continue;
            }

            // This is tested before the space rule below, so 'link ouvert' is handled here with
            // 'ouvert' as the state. The token needs a second word, otherwise nextToken throws
            // NoSuchElementException.
            if (tempo.startsWith("link")) {
                StringTokenizer st1 = new StringTokenizer(temp);
                st1.nextToken();
                temp = createLink(codeCourrier, codeModele, st1.nextToken().trim());
                bf.append(' ').append(temp).append(' ');
                continue;
            }


            // Unlike the other keywords, this is compared on the untrimmed token, so surrounding
            // spaces prevent a match.
            if (temp.compareToIgnoreCase("alllink") == 0) {
                temp = createLink(codeCourrier, codeModele);
                bf.append(' ').append(temp).append(' ');
                continue;
            }

            // Text containing an inner space cannot be a column name and is copied unchanged.
            if (tempo.indexOf(' ') != -1) {
                bf.append(temp);
                continue;
            }

            // Any failure while formatting the value prints the trace and falls back to the raw
            // token, so one bad column does not stop the merge.
            try {
                if (cols.get(tempo) == null) {
                    bf.append(temp);
                    continue;
                }

                Column col = ds.getColumn(tempo);
                ds.getVariant(col.getColumnName(), v);
                String val = col.getFormatter().format(v);
                bf.append(val);
            } catch (Exception exp) {
                exp.printStackTrace();
                bf.append(temp);
            }
        }
        return bf.toString();
    }

    /**
     * Returns R?mc=<model>&cc=<code>&e=<state>, where R is adresseRacine, when etatmodelecourrier
     * has a row for that state and model, and an empty string otherwise. For example, model M1,
     * code C7 and state OK give R?mc=M1&cc=C7&e=OK.
     */
    public String createLink(String codeCourrier, String codeModele, String etatModele) throws Exception {

        // Prepared once through FindModuleProvider's database and cached. Both parameters are set
        // again on every call, so an earlier call's values never leak through.
        if (psEtatModele == null) {
            psEtatModele = FindModuleProvider.getFindModule().getDatabase().createPreparedStatement("select * from etatmodelecourrier where " + Fetatmodelecourrier.Etatcourrier + "=? and " +
                    "code_Modele" + "=?");
        }
        psEtatModele.setString(1, etatModele);

        psEtatModele.setString(2, codeModele);
        ResultSet rs = psEtatModele.executeQuery();
        String cible = "";
        if (rs.next()) {
            rs.getString("designation");
            cible = adresseRacine;
            cible += "?mc=" + codeModele + "&cc=" + codeCourrier + "&e=" + etatModele;
        }
        // Only the result set is closed; the cached statement stays open for later calls.
        rs.close();
        return cible;
    }


    /**
     * Builds one link per state row of the model, each ending in CRLF, in the order the query
     * returns them. It returns an empty string when the model has no states.
     */
    public String createLink( String codeCourrier, String codeModele) throws Exception {
            System.out.println("code modele");
        if (psEtatsModele == null) {
            psEtatsModele = FindModuleProvider.getFindModule().getDatabase().createPreparedStatement("select * from etatmodelecourrier where code_Modele=?");

        }



        psEtatsModele.setString(1, codeModele);
        ResultSet rs = psEtatsModele.executeQuery();
        String cible = "";
        StringBuffer bf = new StringBuffer();
        while (rs.next()) {
            rs.getString("designation");
            // Unlike the three-argument version, the state comes from each result row rather than
            // from the caller.
            String etatModele=rs.getString(Fetatmodelecourrier.Etatcourrier);
            cible = adresseRacine;
            cible += "?mc=" + codeModele + "&cc=" + codeCourrier + "&e=" + etatModele;
            bf.append(cible).append("\r\n");
        }
        rs.close();
        return bf.toString();
    }
}
