/*
 * Parameter dialog for sending SMS-type messages. The constructor declares the form fields, with
 * defaults taken from application parameters and the timer. readParams turns the recipient field
 * into a list picker on telephone_mobile and resets the subject and recipients. okPerformed
 * gathers the values, appends cc numbers, asks for confirmation on empty or over-160-character
 * text and rejects accounts without positive balance. It then calls sendMessage, which posts a row
 * in the mail dataset and, unless server sending is chosen, passes it to a MailSender created on
 * first use.
 */
package com.talvalix.mail;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.talvalix.security.accountmanagement.Email;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.util.Dictionnary;
import brivavia.util.Parametre;
import brivavia.util.SearchFieldControl;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class DefaultSmsWizard extends TraitementAdapter {

    /**
     * Both try blocks ignore every exception, so a missing column, or an editor that is not a
     * SearchFieldControl, leaves the form as the superclass read it.
     */
    @Override
    public void readParams() throws Exception {

        super.readParams();
        try {
            SearchFieldControl sfc = (SearchFieldControl) getParametersDataSet().
                    getColumn(champDestinataire).getItemEditor();
            sfc.setCustomColumnName("telephone_mobile");
            sfc.setType(SearchFieldControl.LIST_TYPE);
        } catch (Exception e) {
        }
        try {
            if (!getParametersDataSet().isOpen()) {
                getParametersDataSet().open();
            }
            getParametersDataSet().setString("objet", "info");
            getParametersDataSet().setString(champDestinataire, null);
        } catch (Exception e) {
        }

    }
    /**
     * Name of the recipients parameter column, used both to set up its editor and to clear its
     * value.
     */
    String champDestinataire = "zoom_code_3219923_a";

    public DefaultSmsWizard(LocalFindModule fm) {
        this.lfm = fm;
        setLibelle(fm.getDefaultResourceValue("envoyer_sms"));

        // Two separate settings: numbase becomes the default destination country code, and
        // numbasexp becomes the default sender number.
        String numbase = fm.getAppliParameters().getParameter("mdal.phone.defaultcountrycode");
        Parametre expediteurParam = new Parametre("numero_expediteur",
                Dictionnary.
                getString("numero_expediteur"));
        String numbasexp = fm.getAppliParameters().getParameter("mdal.phone.defaultcountrycodeexp");
        if (!fm.estVide(numbasexp)) {
            expediteurParam.getColumn().setDefault(numbasexp);

        }
        Parametre paysParam = new Parametre("pays_destinataires",
                Dictionnary.getString("msgrc.paysdestinataires"));
        if (!fm.estVide(numbase)) {
            paysParam.getColumn().setDefault(numbase);
        }
        System.out.println("nouveau code pays par defaut " + numbase);
        Parametre destinatairesParam = new Parametre(champDestinataire,
                Dictionnary.getString("msgrc.destinataires"));
        Parametre messageParam = new Parametre("memo_message",
                Dictionnary.getString("msgrc.message"));
        Parametre modeleParam = new Parametre("zoom_code_541_modele",
                Dictionnary.
                getString("msgrc.modelecourrier"));
        String defa = fm.getAppliParameters().getParameter("mdal.defaultinformsmsmodel");
        if (!fm.estVide(defa)) {
            modeleParam.getColumn().setDefault(defa);
        }
        System.out.println("nouveau modele par defaut " + defa);
        Parametre objetParam = new Parametre("objet", Dictionnary.getString(
                "msgrc.objet"));
        objetParam.getColumn().setDefault("Info");
        Parametre tempsEnvoiParam = new Parametre("temps_envoi",
                Dictionnary.getString("msgrc.temps_envoi"));
        // The default send time is the current timer value in milliseconds, written as text.
        tempsEnvoiParam.getColumn().setDefault(LocalFindModule.getTimer().currentTimeMillis() + "");
        Parametre tempsDelaiParam = new Parametre("temps_delai",
                Dictionnary.getString("msgrc.temps_delai"));
        // The default deadline is now plus 100000 × 3600 × 48 ms, which is 1.728e10 ms or 200
        // days.
        long l = 100000L;
        tempsDelaiParam.getColumn().setDefault(
                (LocalFindModule.getTimer().currentTimeMillis() + l * 3600L * 48L) + "");
        Parametre prixMaxParam = new Parametre("prix_unitaire_maximum",
                Dictionnary.getString("msgrc.prix_unitaire_maximum"));
        prixMaxParam.getColumn().setDefault("1000");
        Parametre compteParam = new Parametre(champCompte, Dictionnary.getString("msgrc.comptesms"));

        // Unlike the other settings, only null is tested here, so an empty value still becomes the
        // default.
        defa = fm.getAppliParameters().getParameter("mdal.globalsmsaccount");
        if (defa != null) {
            compteParam.getColumn().setDefault(defa);
        }

        Parametre envoiServeurParam = new Parametre("bool_envoi_serveur", fm.getDefaultResourceValue("envoi_serveur"));
        Parametre ccParam = new Parametre("memo_cc", fm.getDefaultResourceValue("memo_cc"));

        // The order matters because okPerformed reads parameters by index: 0 country, 1
        // recipients, 2 message, 3 model, 4 subject, 5 send time and 7 maximum unit price.
        setParametres(new Parametre[]{paysParam, destinatairesParam, messageParam,
                    modeleParam, objetParam, tempsEnvoiParam, tempsDelaiParam,prixMaxParam,compteParam,expediteurParam,envoiServeurParam,ccParam}, true);
        System.out.println(" fin fixation paramtres ");
        
    }
    String champCompte ="zoom_code_3220923_compte";
    LocalFindModule lfm;
    /**
     * Created lazily by sendMessage or okPerformed with this wizard as notifier, then reused.
     */
    MailSender s;

    /**
     * Uses envoiserveur=false, so the posted row is handed to the MailSender at once.
     */
    public void sendMessage(String pays, String exp, String destis, String msg,
            String modele, String objet, long tempsEnvoi, long tempsDelai, double prixUnitMax,String compte) throws Exception {
        sendMessage(pays, exp, destis, msg, modele, objet, tempsEnvoi, tempsDelai, prixUnitMax,compte,false);
    }

    /**
     * Posts one message row into the mail dataset. With envoiserveur true the row is only posted
     * and not handed to the MailSender.
     */
    public void sendMessage(String pays, String exp, String destis, String msg,
            String modele, String objet, long tempsEnvoi, long tempsDelai, double prixUnitMax,String compte, boolean envoiserveur) throws Exception {
        if (s == null) {
            s = new MailSender(lfm);
            s.setNotifier(this);
        }

        DataSet cds = lfm.getDataSet(Email.CODE_CATEGORIE_COURRIER); // dataset des messages email

        if (!cds.isOpen()) {
            cds.open();
        }

        long maintenant = tempsEnvoi;

        long delai = tempsDelai;

        // Any unposted edit on the mail dataset is cancelled before the new row is inserted, so
        // its changes are discarded.
        if (cds.isEditing()) {
            cds.cancel();
        }
        // Without a sender, the country code is stored as the sender.
        if(lfm.estVide(exp))exp=pays;

        cds.insertRow(false);
        cds.setString("objet", objet);
        // types de colonne : 7 = double, 10 = BigDecimal
        if (cds.getColumn("temps_envoi").getDataType() == 7) {
            cds.setDouble("temps_envoi", maintenant);
        }
        // Any column type other than these two leaves temps_envoi unset; the same rule applies to
        // prix_unitaire_maximum below.
        if (cds.getColumn("temps_envoi").getDataType() == 10) {
            cds.setBigDecimal("temps_envoi", new BigDecimal(maintenant));
        }

        cds.setDouble("temps_delai", delai);
        // The model is written only when given, so otherwise the column keeps whatever value the
        // inserted row starts with.
        if (!lfm.estVide(modele)) {
            cds.setString("zoom_code_541_modele", modele);
        }
        cds.setString(Fcourrier.Etatcourrier, ValeurEtatCourrier.NON_ENVOYE);
        cds.setString("expediteur", exp);
        cds.setString("memo_message", msg);
        cds.setString("memo_destinataire", destis);
        cds.setString("compte_message_", compte);

        if (cds.getColumn("prix_unitaire_maximum").getDataType() == 7) {
            cds.setDouble("prix_unitaire_maximum", prixUnitMax);
        }
        if (cds.getColumn("prix_unitaire_maximum").getDataType() == 10) {
            cds.setBigDecimal("prix_unitaire_maximum", new BigDecimal(prixUnitMax));
        }

        cds.post();

        if(envoiserveur==false){
        s.envoyerLeCourrierCourant(cds);
        }
    }
    /**
     * Dataset category of the SMS accounts, whose credit minus debit gives the balance checked
     * before sending.
     */
    int catCompte =3220923;
    @Override
    public void okPerformed(ActionEvent e) {
        try {
            if (s == null) {
                s = new MailSender(lfm);
                s.setNotifier(this);
            }
            System.out.println("classe du module principal " +lfm.getClass().getName());
            DataSet cds = lfm.getDataSet(Email.CODE_CATEGORIE_COURRIER); // dataset des messages email

            if (!cds.isOpen()) {
                cds.open();
            }

            String modele = getParameterValue(3);

            String tempsEnvoi = getParameterValue(5);
            Logger.global.info(" temps envoi " + tempsEnvoi);
            // The times are taken as doubles from the parameter dataset and truncated to long; the
            // text of parameter 5 is only logged.
            long maintenant = (long) getParametersDataSet().getDouble("temps_envoi");

            long delai = (long) getParametersDataSet().getDouble("temps_delai");

            String pays = getParameterValue(0);
            if (pays != null) {
                pays = pays.trim();
            } else {
                pays = "";
            }
            String destis = getParameterValue(1);
            if (destis == null) {
                destis = "";
            }
            // Cc numbers are appended to the recipients, each prefixed with the country code
            // unless it already starts with it. With country 33, recipients 336111 and cc '612,
            // 33699', the result is 336111,33612,33699. With empty recipients, the list starts
            // with a comma.
            String cc=getParametersDataSet().getString("memo_cc");
            if(!lfm.estVide(cc)){
                StringBuffer bfn=new StringBuffer();
                bfn.append(destis);
                String[] nums=cc.split(",");
                for(String s:nums){
                    bfn.append(",").append(s.trim().startsWith(pays)?"":pays).append(s.trim());
                }
                destis=bfn.toString();
            }
            // The cc field is cleared so that the same numbers are not appended again on the next
            // OK.
            getParametersDataSet().setString("memo_cc","");

            String objet = getParameterValue(4);
            String msg = getParameterValue(2);
            if (lfm.estVide(msg)) {
                msg = "";
            }
            // A notifyUser answer of 4 cancels sending; any other answer continues.
            if(lfm.estVide(msg)){
                int decs = notifyUser(lfm.getDefaultResourceValue("Avertissement"),
                        lfm.getDefaultResourceValue("message vide") + ". "
                        + lfm.getDefaultResourceValue("Envoyer?"), 6);
                if (decs == 4) {
                    return;
                }
            }
            if (msg.length() > 160) {
                int decs = notifyUser(lfm.getDefaultResourceValue("Avertissement"),
                        lfm.getDefaultResourceValue("message de plus de 160 caracteres") + ". "
                        + lfm.getDefaultResourceValue("Envoyer?"), 6);
                if (decs == 4) {
                    return;
                }
            }
            cds.setString("memo_destinataire", destis);
            String exp = getParametersDataSet().getString("numero_expediteur");
            String compte=getParametersDataSet().getString(champCompte);

            // vérifier si le solde "porte-monnaie" est nul
            double solde=1;
            // The balance starts at 1, so a failed account lookup does not block sending. Only an
            // account whose credit minus debit is 0 or less is rejected, for example credit 50 and
            // debit 50.
            try{
                SimpleDataSet dscompte=(SimpleDataSet)lfm.getDataSet(catCompte);
                dscompte.locateById(compte,true);
                solde=dscompte.getDouble("credit")-dscompte.getDouble("debit");
            }catch(Exception ex){ex.printStackTrace();}
            if(solde<=0){
                throw new Exception("votre solde est nul, veuillez recharger votre compte");
            }

            // Maximum unit price from parameter 7, defaulting to 10000 when empty. Non-numeric
            // text makes Double.valueOf throw, which is handled below like any other failure.
            String pt = getParameterValue(7);
            double pum=10000;
            if(!lfm.estVide(pt))pum=Double.valueOf(pt);
            sendMessage(pays, exp, destis, msg, modele, objet, maintenant, delai,pum,compte,getParametersDataSet().getBoolean("bool_envoi_serveur"));
        } catch (Exception e2) {
            // Every failure, including the zero-balance rejection, is reported through notifyError
            // and printed; nothing is rethrown.
            this.notifyError("Erreur!", e2);
            e2.printStackTrace();
        }
    }
}
