/*
 * Node with a parent link and a child list; the root and leaf tests derive from them.
 */
package com.talvalix.trees;

import java.util.List;

public interface TreeNode{
    public TreeNode getParentNode();
    public List<TreeNode> getChildren();
    public void addChild(TreeNode child);
    public default boolean isRoot(){
        return getParentNode() == null;
    }
    public default boolean isLeaf(){
        // Only a null list counts as a leaf; an empty list does not.
        return getChildren() == null;
    }
    public void setParentNode(TreeNode parent);
}
