/*
 * Declares paired accessors so an implementer can hold a TreeObject and a DefaultTree.
 */
package com.talvalix.trees;

import com.talvalix.trees.ui.DefaultTree;

import brivavia.util.TreeObject;

public interface TreeAware{
    public void setTreeObject(TreeObject to);
    public TreeObject getTreeObject();
    public void setTree(DefaultTree tree);
    public DefaultTree getTree();
}
