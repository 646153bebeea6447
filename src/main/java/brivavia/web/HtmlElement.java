/*
 * Composite base for HTML output: an element holds an ordered list of child HtmlObjects and
 * renders as its begin tag, each child in turn, then its end tag, whether to a StringBuffer, an
 * OutputStream or a PrintWriter. Subclasses supply the tags by overriding getBeginTag and
 * getEndTag, which default to empty strings. Each element also keeps a lazily created,
 * case-insensitive table of named HtmlVariables and a lazily created HtmlProperties bag. The list
 * of children is created on the first add or set and can grow without limit.
 */
package brivavia.web;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class HtmlElement implements HtmlObject {
    /**
     * Maps lower-cased names to HtmlVariable; it stays null until the first variable is set.
     */
    Hashtable variables;
    /**
     * Number of null slots finalize pads the vector back to.
     */
    int taille = 10;
    public static final String EMPTY_CELL = "&nbsp;";

    /**
     * Child objects in render order; the vector stays null until the first add or set.
     */
    protected Vector elements;

    protected HtmlProperties hp;
    protected StringBuffer buf;


    /**
     * When the name already exists, the stored variable is kept and only its value is replaced, so
     * anything holding that variable sees the change; a null name is ignored.
     */
    public void setVariable(String name, HtmlVariable value) {
        if (name == null) return;

        if (variables == null) {
            variables = new Hashtable();
        }
        // Variables are stored under lower-case names, and every accessor looks them up the
        // same way, so names are matched without regard to case.
        HtmlVariable hlv = (HtmlVariable) variables.get(name.toLowerCase());
        if (hlv == null) {
            variables.put(name.toLowerCase(), value);
        } else {
            hlv.setHtmlValue(value);
        }
    }

    /**
     * A value that is not an HtmlVariable is wrapped in a new one before it is stored.
     */
    public void setVariableValue(String name, HtmlElement value) {
        if (name == null) return;
        if (variables == null) {
            variables = new Hashtable();
        }
        HtmlVariable hlv = (HtmlVariable) variables.get(name.toLowerCase());
        if (hlv == null) {
            hlv = value instanceof HtmlVariable ? (HtmlVariable) value : new HtmlVariable(value);
            variables.put(name.toLowerCase(), hlv);
        } else {
            hlv.setHtmlValue(value);
        }
    }



    public String toString() {
        return toString(null);
    }

    /**
     * Renders the whole subtree into a fresh buffer through getCode.
     */
    public String toString(Map context) {
        StringBuffer bf = new StringBuffer();
        getCode(bf, context);
        return bf.toString();
    }



    public HtmlVariable getVariable(String name) {
        if (variables == null) {
            return null;
        } else {
            return (HtmlVariable) variables.get(name.toLowerCase());
        }
    }

    /**
     * Unlike the other setters, this one has no null check on the name.
     */
    public void setVariable(String name, String value) {
        if (variables == null) {
            variables = new Hashtable();
        }
        HtmlVariable hlv = (HtmlVariable) variables.get(name.toLowerCase());
        if (hlv == null) {
            hlv = new HtmlVariable();
            variables.put(name.toLowerCase(), hlv);
        }
        hlv.setValue(value);
    }



    /**
     * For example, "width=100, align = left" stores WIDTH=100 and ALIGN=left; each token needs an
     * '=', because without one substring(0, -1) throws.
     */
    public void setProperties(String s) {

        if (hp == null) hp = new HtmlProperties();
        StringTokenizer st = new StringTokenizer(s, ",");
        while (st.hasMoreTokens()) {
            String tok = st.nextToken();
            int eq = tok.indexOf('=');
            // Expects "key=value" pairs separated by commas. Keys are upper-cased and trimmed; the
            // value is all after the first '=', and may be empty.
            hp.set(tok.substring(0, eq).toUpperCase().trim(), tok.substring(eq + 1).trim());
        }
    }

    public void setProperties(HtmlProperties hpp) {
        hp = hpp;
    }



    /**
     * The index must be below getNbItems().
     */
    protected HtmlObject get(int i) {
        return (HtmlObject) elements.elementAt(i);
    }


    public int getNbItems() {
        if (elements != null) return elements.size();
        return 0;
    }

    /**
     * The count argument is ignored; any existing children are dropped in favour of a new empty
     * vector.
     */
    protected void setNbItems(int i) {
        elements = new Vector();
    }


    /**
     * Empties the vector and pads it back to taille null slots. The children are left alone: the
     * garbage collector runs this too, on pages whose children (menus kept in the session) other
     * pages still show.
     */
    public void finalize() {
        if (elements != null) {
            elements.removeAllElements();
            elements.setSize(taille);
        }
    }

    public int length() {
        return length(null);
    }

    /**
     * Character count of the rendered output: both tags plus the recursive length of each child.
     */
    public int length(Map context) {
        int j = getBeginTag(context).length() + getEndTag(context).length();
        if (elements == null) return j;
        int k = getNbItems();
        for (int i = 0; i < k; i++) {
            j += get(i).length(context);
        }
        return j;
    }

    public void getCode(StringBuffer bf) {
        getCode(bf, null);
    }

    /**
     * Children render into the same buffer and context, so nested elements are written depth
     * first.
     */
    public void getCode(StringBuffer bf, Map context) {
        int j = 0;
        bf.append(getBeginTag(context));
        int k = getNbItems();
        for (int i = 0; i < k; i++) {
            get(i).getCode(bf, context);
        }
        bf.append(getEndTag(context));
    }




    public void getCode(OutputStream out) throws HtmlIOException {
        getCode(out, null);
    }



    /**
     * The tags are turned into bytes with the platform's default charset; an IOException is
     * printed and then rethrown wrapped in HtmlIOException.
     */
    public void getCode(OutputStream out, Map context) throws HtmlIOException {
        try {
            int j = 0;

            out.write(getBeginTag(context)
                              .getBytes());
            int k = getNbItems();
            for (int i = 0; i < k; i++) {
                get(i).getCode(out, context);
            }
            out.write(getEndTag(context)
                              .getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            throw new HtmlIOException(e);
        }
    }


    public void getCode(PrintWriter out) throws IOException {
        getCode(out, null);
    }

    public void getCode(PrintWriter out, Map context) throws IOException {
        int j = 0;

        out.print(getBeginTag(context));
        int k = getNbItems();
        for (int i = 0; i < k; i++) {
            get(i).getCode(out, context);
        }
        out.print(getEndTag(context));
    }


    /**
     * An index equal to the current size appends; a smaller index replaces that child; a larger
     * one makes Vector throw.
     */
    public void set(int i, HtmlObject o) {
        if (elements == null) {
            elements = new Vector();
        }
        if (elements.size() == i) {
            add(o);
        } else {
            elements.setElementAt(o, i);
        }
    }

    public void set(String property, Object value) {
        if (hp == null) hp = new HtmlProperties();
        hp.set(property, value);
    }

    /**
     * These hooks do nothing here; subclasses may override them.
     */
    public void setBuffered(boolean buffer) {
    }

    public void setPart(String part, HtmlObject o) {
    }



    /**
     * Context-aware tags fall back to the plain versions, so subclasses need to override only one
     * pair.
     */
    public String getBeginTag(Map hv) {
        return getBeginTag();
    }

    public String getEndTag(Map hv) {
        return getEndTag();
    }


    public String getBeginTag() {
        return "";
    }


    public String getEndTag() {
        return "";
    }


    /**
     * The first add creates the vector through setNbItems.
     */
    public void add(HtmlObject o) {
        if (elements != null) {
            elements.addElement(o);
            return;
        }
        setNbItems(10);
        elements.addElement(o);
    }

    /**
     * Keeps the vector but empties it, so later adds go into the same list.
     */
    public void removeAll() {
        if (elements != null) {
            elements.removeAllElements();
        }
    }

    public void add(String o) {
        add(Text.getText(o));
    }


    public void add(TagPair tp, String o) {
        add(Text.getText(tp, o));
    }


    public void add(TagPair tp, HtmlObject o) {
        add(Text.getText(tp, o));
    }

    public String get(String property) {
        if (hp != null) {
            return hp.get(property);
        }
        return null;
    }

    /**
     * Returns -1 when no properties have been set.
     */
    public int getInt(String property) {
        if (hp != null) {
            return hp.getInt(property);
        }
        return -1;
    }

    public void set(String property, String value) {
        if (hp == null) {
            hp = new HtmlProperties();
        }
        hp.set(property, value);

    }

    /**
     * Unlike set, this does nothing until a properties object exists.
     */
    public void setInt(String property, int value) {
        if (hp != null) {
            hp.setInt(property, value);
        }
    }

    /**
     * A single static flag, shared by every element.
     */
    private static boolean generateModel;

    public static void setGenerateModel(boolean newGenerateModel) {
        generateModel = newGenerateModel;
    }

    public static boolean isGenerateModel() {
        return generateModel;
    }

}
