package brivavia.web;

import java.util.LinkedList;
import java.util.List;

/**
 * Bootstrap-style tab set: one ul of tab links followed by one tab-content div holding a pane per
 * item.
 */
public class HtmlOnglet extends HtmlElement{

	
	// L'ensemble des onglets definit sous un element de type OngletItem
	List<OngletItem> listeItem = new LinkedList<OngletItem>();

	/**
	 * Reinitialise la liste des onglets d'un HtmlOnglet
	 *
	 */
	public void reInitialiseContent(){
		listeItem = new LinkedList<OngletItem>();
	}

	/**
	 * @return la liste des onglets d'un HtmlOnglet
	 */
	public List<OngletItem> getlistItem() {
		return listeItem;
	}

	/**
	 * Ajoute une liste d'onglet extérieurement crée.
	 * ATTENTION: Tous les onglets precedement cree sont effaces seul cette liste
	 * se super impose
	 * @param listeOnglet liste des onglets
	 */
	public void setlistItem(List<OngletItem> listeOnglet) {
		// Keeps a reference to the caller's list without copying, so later changes to that list
		// show up in the tabs.
		this.listeItem = listeOnglet;
	}

	public String getBeginTagInterne(){
		StringBuffer bf = new StringBuffer();
		bf.append("<ul class="+'"'+"nav"+" "+"nav-tabs"+'"'+">");
		return bf.toString();
	}

	public String getEndTagInterne(){
		return "</ul>";
	}

	@Override
	public String getBeginTag() {
		return buildOngletFrame();
	}

	@Override
	public String getEndTag() {
		// PATCH pour les sous-elements de la classe: HtmlOnglet
		return "";
	}

	public String getBeginContentTag(){
		StringBuffer bf = new StringBuffer();
		bf.append("<div class="+'"'+"tab-content"+'"'+">");
		return bf.toString();
	}

	public String getEndContentTag(){
		return "</div>";
	}

	public String[] getListOnglet(HtmlOnglet onglet){
		List liste = onglet.getlistItem();
		int size = liste.size();
		OngletItem item = new OngletItem();
		String[] tab = new String[size];
		for (int i = 0; i < size; i++) {
			item = (OngletItem) liste.get(i);
			tab[i] = item.getLibelle();
		}
				
		return tab;
	}

		
	/**
	 * Methode qui permet d'ajouter un nouvel onglet
	 * @param ongletName: le nom d'un onglet
	 */
	public String addOnglet(String ongletName){
		// The id is the one addOngletItem gives the item, taken before the add.
		String ongletId = this.listeItem.size()+1+"_"+this.hashCode();
		addOngletItem(ongletName, null);
		StringBuffer bf = new StringBuffer();
		bf.append("<li>"+"<a href="+'"'+"#"+ongletId+'"'+" "+"data-toggle="+'"'+"tab"+'"'+">" +
		ongletName+"</a>"+"</li>");		
		return bf.toString();
	}

	/**
	 * Methode qui permet d'ajouter un onglet et son contenu sous l'objet en cour de creation
	 * @param ongletName: le nom de l'onglet
	 * @param ongletContent: le contenu de l'onglet
	 */
	public void addOngletItem(String ongletName, HtmlObject ongletContent){
		OngletItem hoc = new OngletItem();
		hoc.setLibelle(ongletName);
		hoc.setContent(ongletContent);
		// The id combines the position with this object's hashCode, so panes from two tab sets on
		// one page get different ids.
		String ongletid = this.listeItem.size()+1+"_"+this.hashCode();
		hoc.setId(ongletid);
		this.listeItem.add(hoc);
	}

	/**
	 *
	 * @param ongletName nom de l'item c'est à dire de l'onglet
	 * @param elemt l'objet elemtent a ajouter à l'onglet
	 * @return false
	 */
	public boolean addElementToOngletItem(String ongletName, HtmlObject elemt){
		// Always returns false and changes nothing.
		return false;
	}

	public HtmlOnglet getHtmlOnglet(){
		return new HtmlOnglet();
	}

	@Override
	public String toString() {
		return this.buildOngletFrame();
	}

	/**
	 * Methode qui genere l'interface HMTL global
	 * @return Cette fonction return une chaine de caractere constitue de plusieurs
	 * sous chaine representant les differente partie de onglet
	 */
	public String buildOngletFrame(){
		// A null list, set through setlistItem, renders nothing.
		if (listeItem==null){
			return "";
		}
		StringBuffer bf = new StringBuffer();
		// Entete et pied du menu
		String begin_tag = this.getBeginTagInterne();
		String end_tag = this.getEndTagInterne();

		String begin_content_tag = this.getBeginContentTag();
		String end_content_tag = this.getEndContentTag();
		// ajout de l'entete du menu
		bf.append(begin_tag);

		java.util.Iterator iter = listeItem.iterator();
		int i = 1;
		// Only the first tab is marked active, so its pane is the one shown on load.
		String visible = "<li class=\"active\">";
		while (iter.hasNext()){
			OngletItem hitem = (OngletItem)iter.next();
			if (i!=1){
				visible = "<li>";
			}
			bf.append(visible+"<a href="+'"'+"#"+hitem.getId()+'"'+" "+"data-toggle="+'"'+"tab"+'"'+" onClick="+
					"'setCurrentOnglet("+'"'+hitem.getId()+'"'+");'>"+hitem.getLibelle()+"</a></li>");
			i++;
		}

		bf.append(end_tag);

		bf.append(begin_content_tag);
		// Parcours la liste des onglets
		java.util.Iterator iter1 = listeItem.iterator();
		i = 1;
		visible = "tab-pane active";
		while (iter1.hasNext()){
			OngletItem hi = (OngletItem)iter1.next();
			if (i!=1){
				visible = "tab-pane";
			}
			// Content is joined by string concatenation, so a null content, as added by addOnglet,
			// prints as "null".
			bf.append("<div class="+'"'+visible+'"'+" "+"id="+'"'+hi.getId()+'"'+">"+hi.getContent()+"</div>");
			i++;
		}

		bf.append(end_content_tag);
		return bf.toString();
	}

	
}
