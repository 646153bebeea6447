package com.talvalix.security.transition;

import com.talvalix.test.MainClass;
import com.talvalix.util.HtmlAddProcessListener;

import java.awt.event.ActionEvent;

import brivavia.search.LocalFindModule;
import brivavia.util.TraitementAdapter;

/**
 * Cette classe implemente la fonction de cloture
 * d'un ticket ou d'une demande de travaux.
 */
public class ClotureTicket extends TraitementAdapter{

 
    
    /**
     * Leaves the object unconfigured; init must be called before doAction.
     */
    public ClotureTicket() {
    }

    @Override
    public void init(LocalFindModule lfm) {
        // fm must be set first because the process listener below is built from it.
        fm = lfm;
        setLibelle(trans("Cloture ticket"));
        setChoixReversibiliteCritique(true);
        setProcessListener(new HtmlAddProcessListener(fm));
    }

    public ClotureTicket(LocalFindModule lfm) {
        // Delegates to init so both construction paths end up configured the same way.
        init(lfm);
    }

    @Override
    public void doAction(ActionEvent e) {
        try {
            process("");
            // rapport sur l'execution
            notifyUserCorrectProcessEnd();

        } catch (Exception exp) {
            // Any exception from process skips the success notice and is reported here instead.
            notifyError(trans("error"), exp);

        }
    }


    /**
     * Fonction de déclenchement du processus de clôture.
     * @param prochainEtatDm
     * @throws Exception 
     */
    private void process(String prochainEtatDm) throws Exception {

       
    }

    /**
     * Test unitaire de la fonction de cloture du ticket ou des demandes de travaux
     * @param args
     * @throws Exception 
     */
    public static void main(String[] args) throws Exception {
        LocalFindModule lfm = MainClass.getFindModule();
        ClotureTicket ct = new ClotureTicket(lfm);
        ct.process("");
        // The session is closed before the forced exit.
        lfm.closeSession();
        System.exit(0);
    }
}
