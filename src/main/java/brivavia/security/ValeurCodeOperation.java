/*
 * Holds shared constant codes for operations and for row or column rights. These include short
 * event and servlet tags, marker strings framed by dashes, predicate prefixes ending with an
 * opening parenthesis, and integer operation codes.
 */
package brivavia.security;

public class ValeurCodeOperation {

	/**
	 * These tags are public but not final, so an assignment anywhere changes them for every
	 * reader.
	 */
	public static String EVENT="evt";
  public static String ALERT_ACTION="ala";
	public static String ZOOM_AUTO_COMPLETE="zac";
	public static String TREE_SERVLET="tsv";
	public static final int LIMITE_RESERVE=1000;

	public static String PREDICATE_CLASS="predicate_class";
public static final int LIMITE_RESERVE2=257;
	public static final String ALERT="alert";
  public static final String TABLE_CONSTANT="**";
  public static final String ALL_COLUMNS="*";
  /**
   * Package-private, unlike the public HIDE and SHOW markers.
   */
  static String HIDEPREDICATE="hide(";
  static String SHOWPREDICATE="show(";
	
	public final static String USERCODE="-usercode-";
	
	public final static String USERFIELD="-userfield-";
	public static final String NO_EDIT_ROW="-noedit-";
	public static final String EDIT_ONLY="editonly";
	public static final String EDIT_COLUMN="editcolumn";
	public static final String NO_EDIT_COLUMN="noeditcolumn";
	public static final String NO_EDIT_ONLY="noeditonly";
	public static final String EDIT_VALUE="editvalue";
	public static final String NO_EDIT_VALUE="noeditvalue";
	public final static String EDIT_ROW="-edit-";
	public final static String EDIT_ROW_PREDICATE="edit(";
	public static final String NO_EDIT_ROW_PREDICATE="noedit(";
	public final static String USERPOSTE="-userposte-";
	public final static String USERGROUP="-usergroup-";
	public final static String DO="-do-";
	/**
	 * NOT_VIEW through NOT_EDIT use 0 and the powers of two 1 to 32, with FIND at 64 and BROWSE at
	 * 128. CANCEL to DOWNLOAD (65 to 70), VIEW_ROW 33, NOT_VIEW_ROW 34, VALIDATE 5 and INVALIDATE
	 * 6 overlap those bits.
	 */
	public final static int NOT_VIEW=0;
	public final static int VIEW=1;
	public final static int MODIFY=2;
	public final static int FIND=64;
	public final static int CANCEL=65;
	public final static int DITTO=66;
	public final static int REFRESH=67;
	public final static int UPDATE=4;
	public final static int INSERT=8;
	public final static int DELETE=16;
	public final static int BROWSE=128;
	/**
	 * Same value as BROWSE, so the two cannot be told apart.
	 */
	public final static int CONSULTER_LES_ENREGISTREMENTS=128;
	public final static int SELECT=69;
	public final static int NOT_EDIT=32;
	public final static String HIDE="-hide-";
  public final static String SHOW="-show-";
	public final static int DOWNLOAD=70;
	public final static int VIEW_ROW=33;
	public final static int NOT_VIEW_ROW=34;
	public final static int VALIDATE=5;
	public final static int INVALIDATE=6;
}
