package com.talvalix.trees;

import brivavia.util.TreeObject;

/**
 * A node of a tree stored as materialized paths: besides the key, level, label and leaf flag of a
 * TreeObject, its parent's key ("-" for a root), its path (the keys from the root joined by SEP)
 * and the next child rank (maxChild).
 */
public class MpAtTreeObject extends TreeObject {
    /** Path separator; MpAtTreeDescriptor writes the same literal in its SQL. */
    public static final String SEP = ",";

    private String parent;
    /**
     * Keys joined by SEP, e.g. "1,4,9" for node 9 under 4 under root 1; a key containing SEP would
     * make the path ambiguous.
     */
    private String path;
    private int maxChild;

    public MpAtTreeObject() {
    }

    /**
     * Level comes last, after maxChild; the label and leaf flag are not set here.
     */
    public MpAtTreeObject(String keyValue, String parent, String path, int maxChild, int level) {
        setKeyValue(keyValue);
        setLevel(level);
        this.parent = parent;
        this.path = path;
        this.maxChild = maxChild;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMaxChild() {
        return maxChild;
    }

    public void setMaxChild(int maxChild) {
        this.maxChild = maxChild;
    }
}
