/*
 * Builds nested menu markup: a MENU-type element renders as a ul and a MENU_ITEM as an li, each
 * with its HtmlProperties attributes and line separators around the content. Item constructors add
 * a Link whose target is HtmlTarget.getRacine() followed by query parameters built from the code
 * or action arguments. Adding a child to an item creates, once, a nested MENU that holds all its
 * children and gives the item class "sousmenu". setLevel pushes level+1 down through that nested
 * menu and the children.
 */
package brivavia.web;

import java.util.Vector;
import java.util.logging.Logger;

public class HtmlMenu extends HtmlElement {

	public static final String
			MENU = "1";
	public static final String
			MENU_ITEM = "2";
	String MENU_DEROULANT = "10";
	public static String
			MENU_ITEM_DEROULANT = "11";
	public static String SUBACTION = "SelectionCategorie";
	public static final String ACTION_OUTIL = "outil";
	public static final String ACTION_MENU = "menu";
	public static final String CODE_ACTION_GRAPHEUR = "grapheur";
	public static final String CODE_ACTION_MASSE_COPIE = "msc";
	public static final String CODE_ACTION_IMPRIMER = "print";
	public static final String SETDEFAULT = "dvalue";
	public static final String TREE="tree";
	public static final String PTREE="ptree";
	public static final String SELECTREE="selectree";
	public static final String CODE_ACTION_GENERER_MODEL = "gsm";
	public static final String CODE_ACTION_SMS = "sms";
	public static final String CODE_ACTION_IMPORTER = "importer";
	public static final String CODE_ACTION_IMPORTER_TABLE_EXCEL = "importTableExcel";

	public static final String CODE_ACTION_OUVERTURE_PERIODE = "op";
	public static final String CODE_ACTION_CLOTURE_INFORMATIQUE = "ci";
	public static final String ACTION_ETAT = "etat";
	public static final String CODE_ACTION_MODEHTML = "modehtml";
	public static final String CODE_ACTION_MODEPDF = "modepdf";
	public static final String CODE_ACTION_TABLEAU = "etatetendu";
    public static final String ACTION_TRAITEMENT = "traitement";
    public static final String CODE_ACTION_DEFMODELE = "definirmodele";
    public static final String CODE_ACTION_COMPTEUR = "reajustercompteur";

	public static final String ACTION_ASC_SORT = "triasc";
	public static final String ACTION_DESC_SORT = "tridsc";

	@Override
	public String getBeginTag() {
		// A null type, or a type other than MENU and MENU_ITEM, gets no opening tag.
		if (type == null) {
			return "";
		}
		if (type.equalsIgnoreCase(MENU)) {
			if (hp == null) {
				return "<ul>";
			}

			StringBuffer bf = new StringBuffer();
			bf.append("<ul ");
			hp.toString(bf);
			bf.append('>').append(sepline);
			return bf.toString();
		}
		if (type.equalsIgnoreCase(MENU_ITEM)) {
			if (hp == null) {
				return "<li>";
			}
			StringBuffer bf = new StringBuffer();
			bf.append("<li ");
			hp.toString(bf);
			bf.append('>').append(sepline);
			return bf.toString();
		}
		return "";
	}

	/**
	 * Platform line separator placed after each opening tag and before each closing tag.
	 */
	String sepline = System.getProperty("line.separator");
	int level;

	@Override
	public String getEndTag() {
		// Any type other than MENU_ITEM closes with "</ul>", and a null type renders nothing, as
		// getBeginTag returns "" for it.
		if (type == null) {
			return "";
		}
		return sepline + (type.equalsIgnoreCase(MENU_ITEM) ? "</li>" : "</ul>");
	}

	public HtmlMenu() {
	}

	public HtmlMenu(String code, String caption) {
		this.caption = caption;
		this.code = code;
	}
	public HtmlMenu(String code,String caption, String type)
	{
  this(code,caption, type,1);
	}

	/**
	 * type must be non-null, as each constructor calls equalsIgnoreCase on it; for an item with
	 * code "42" the link targets the root followed by "action=menu&code=42", and it is kept in
	 * monlink so add can later turn it into a sub-menu trigger.
	 */
	public HtmlMenu(String code, String caption, String type, int level) {
		this.caption = caption;
		this.code = code;
		this.type = type;
		   Logger.global.info("avant le setlevel, level est: "+level);
                this.setLevel(level);
		   Logger.global.info("apres le setlevel, level est: "+level);
		if (type.equalsIgnoreCase(MENU_ITEM)) {
			StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
			bf.append("action=menu&code=");
			bf.append(getCode());
			String cible = bf.toString();
			Logger.global.info("valeur de level: "+level+" valeur de type: "+type+" et caption= "+caption);
			monlink = Link.getLink(cible, caption);
					monlink.set("CLASS", "btn btn-info");
					super.add(monlink);

		}
	}

	/**
	 * Uses the given Link unchanged as the item's content; monlink stays null, so add leaves it
	 * unstyled.
	 */
	public HtmlMenu(String code, String type, int level, Link cible) {
		this.caption = caption;
		this.code = code;
		this.type = type;
		this.setLevel(level);
		if (type.equalsIgnoreCase(MENU_ITEM)) {
            StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
            super.add(cible);
        }

   }

	/**
	 * For action A and code action C the item link targets the root plus
	 * "action=A&codeAction=C&cat=xxx".
	 */
	public HtmlMenu(String code, String caption, String type, int level,
					String action,
					String codeAction) {
		this.caption = caption;
		this.code = code;
		this.type = type;
		this.setLevel(level);
		if (type.equalsIgnoreCase(MENU_ITEM)) {
			StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
			bf.append("action=" + action+"&codeAction="+codeAction);
			bf.append("&cat=xxx");
			String cible = bf.toString();
			super.add(Link.getLink(cible, caption));

		}
	}
	public HtmlMenu(String code, String caption, String type, int level,
					String action,
					String codeAction, String subaction) {
		this.caption = caption;
		this.code = code;
		this.type = type;
		this.setLevel(level);
		// The subaction argument is replaced by SUBACTION before the target is built, and the
		// target then ends with "&cat=911".
		subaction=SUBACTION;
		if (type.equalsIgnoreCase(MENU_ITEM)) {
			StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
			bf.append("action=" + action+"&codeAction="+codeAction+"&subaction="+subaction);
			bf.append("&cat=911");
			String cible = bf.toString();

			super.add(Link.getLink(cible, caption));

		}
	}

	/**
	 * Children of an item sit both in items and in monmenu: the monmenu pass sets them to level+2,
	 * then the items loop runs last and resets them to level+1, and each call recurses further
	 * down.
	 */
	public void setLevel(int level) {
		   Logger.global.info("Entree dans le setlevel: "+level +" and menu is: "+monmenu);
		this.level = level;
		if (monmenu != null) {
			monmenu.setLevel(level + 1);
			monmenu.set("class","dropdown-menu sub-menu");
			   Logger.global.info("Dans le setlevel, le level est: "+level +" et monmenucaption est: "+monmenu.getCaption());
		}
		if (items != null) {
			for (Object o : items) {
				if (o instanceof HtmlMenu) {
					((HtmlMenu)o).setLevel(level + 1);
				}
			}
		}
		   Logger.global.info("Sortie du setlevel: "+level);
	}

	/**
	 * Nested MENU created by the first add on an item; it holds that item's children.
	 */
	HtmlMenu monmenu = null;
	/**
	 * Item link built by the caption constructor; add restyles it once the item has children.
	 */
	Link monlink = null;
	private ServletListener listener;
	private String caption;
	private String type;
	private Vector items;
	private String code;

	/**
	 * Adding to an item lazily creates one nested MENU holding all its children and turns the link
	 * into a sub-menu trigger when monlink exists, which only the caption-building constructor
	 * sets.
	 */
	public void add(HtmlMenu hm) {
		if (items == null) {
			items = new Vector();
		}
		items.add(hm);
		if (type.equalsIgnoreCase(MENU_ITEM)) {
			// an item with children gets a nested sub-menu
			if (monmenu == null){
				// The nested menu takes the level of the first child added.
				monmenu = new HtmlMenu(this.code, caption, "1", hm.level);
				   Logger.global.info("entree dans le cas particulier de monmenu est null. code "+this.code+" caption "+caption+" hm.level "+hm.level);
				super.add(monmenu);
				}
			monmenu.add(hm);
			this.set("class", "sousmenu");
			if (monlink != null) {
				monlink.set("class", "trigger right-caret btn btn-info");
                        // Returning false from onclick keeps the trigger link from navigating.
                        monlink.set("onclick","return false");
			}
			monmenu.set("class","dropdown-menu sub-menu");
		} else {
			// A MENU adds children straight as its own elements.
			super.add(hm);
		}
	}

	public ServletListener getListener() {
		return listener;
	}

	public void setListener(ServletListener newListener) {
		listener = newListener;
	}

	public void setCaption(String newCaption) {
		caption = newCaption;
	}

	public String getCaption() {
		return caption;
	}

	public void setType(String newType) {
		type = newType;
	}

	public String getType() {
		return type;
	}

	public void setItems(Vector newItems) {
		items = newItems;
	}

	public Vector getItems() {
		return items;
	}

	public void setCode(String newCode) {
		code = newCode;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Both accessors return the menu itself as the element to render.
	 */
	public HtmlElement getHtmlMenus() {
		return this;
	}

	Link l = null;

	public HtmlElement getHtmlMenus2() {
		return this;


	}

	/**
	 * Yields the root followed by "action=menu&code=" with no code appended.
	 */
	class MenuCible extends HtmlVariable
	{
		@Override
		public String getValue()
		{
			StringBuffer bf = new StringBuffer(HtmlTarget.getRacine());
			bf.append("action=menu&code=");
			return bf.toString();
		}
	}
}
