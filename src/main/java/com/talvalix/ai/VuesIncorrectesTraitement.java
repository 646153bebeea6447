/*
 * Lists incorrect views: process() stores the text returned by IncorrectView.listIncorrectViews
 * for the find module, and doAction shows it to the user. The result is kept in vuesIncorrectes
 * between the two calls.
 */
package com.talvalix.ai;

import com.talvalix.util.HtmlViewProcessListener;
import com.talvalix.util.IncorrectView;

import java.awt.event.ActionEvent;
import java.util.Map;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.TraitementAdapter;

public class VuesIncorrectesTraitement extends TraitementAdapter {

	public VuesIncorrectesTraitement() {

	}

	/**
	 * Unlike the constructor, this sets no process listener.
	 */
	public void init(Map params) {
		try {
			super.init(params);
			fm = (LocalFindModule) params.get("fm");
			setLibelle(trans("Vues incorrectes"));
			setDescription(trans("Liste les vues incorrectes"));
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public VuesIncorrectesTraitement(LocalFindModule lfm) {
		super();
		// Falls back to the shared find module before the labels and listener are set up.
		if (lfm == null) {
			lfm = (LocalFindModule) FindModuleProvider
					.getFindModule();
		}
		try {
			fm = lfm;
			setLibelle(trans("Vues incorrectes"));
			setDescription(trans("Liste les vues incorrectes"));
			setProcessListener(new HtmlViewProcessListener(fm));

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Reads vuesIncorrectes only after process() has refilled it; an exception skips the notice.
	 */
	public void doAction(ActionEvent e) {
		try {
			process();
			notifyUser(trans("resultat"), vuesIncorrectes);
		} catch (Exception ex) {
			notifyError("Error", ex);
		}
	}

	/**
	 * Cleared at the start of every process() call, so it holds only the last run's result.
	 */
	String vuesIncorrectes = "";

	public void process() throws Exception {
		vuesIncorrectes = "";
		vuesIncorrectes = IncorrectView.listIncorrectViews(fm);
	}
}
