/*
 * A TreeNode backed by a CChildList; a node built with group false has no list and counts as a
 * leaf. A node's ID packs its 1-based child position on each level into 4-bit fields, with the
 * root level in the lowest nibble. findNode reads those fields back down from the node it is
 * called on.
 */
package jzzz;

import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.tree.TreeNode;

/**
 *  helper class.
 */
class CTreeNode implements TreeNode {
    String title_;
    CTreeNode parent_;
    JPanel panel_ = null;
    CChildList children_ = null;

    CTreeNode(String title, boolean group) {
        title_ = title;
        if (group) children_= new CChildList();
    }

    public String toString() {
        return title_;
    }

    public Enumeration children() {
        // Resets the list's cursor so enumeration starts at the first child. Because the list
        // itself is returned, all enumerations of one node share that cursor.
        children_.current_ = 0;
        return children_;
    }

    public boolean getAllowsChildren() {
        return children_ != null;
    }
    
    public TreeNode getChildAt(int childIndex) {
        if (children_ == null) return null;
        return children_.get(childIndex);
    }

    public int getChildCount() {
        if (children_ == null) return 0;
        return children_.size();
    }

    public int getIndex(TreeNode node) {
        if (children_ == null) return -1;
        
        for (int i = children_.size()-1; i >= 0; i--) {
            if (children_.get(i) == node) return i;
        }
        return -1;
    }

    public TreeNode getParent() {
        return parent_;
    }

    /**
     * The parent link set here is what getID and getParent follow.
     */
    public void add(CTreeNode child) {
        child.parent_ = this;
        children_.add(child);
    }

    public boolean isLeaf() {
        return children_ == null;
    }

    int getID() {
        // The third child of the root's second child first gets 3, then (3<<4)|2 = 0x32. The root
        // itself gets -1, and positions above 15 would spill into the next field.
        CTreeNode a = parent_;
        if (parent_ == null) return -1;
        
        int id = parent_.getIndex(this)+1;
        while ((a != null)&&(a.parent_ != null)) {
            id = (id << 4)|(a.parent_.getIndex(a)+1);
            a = a.parent_;
        }
        return id;
    }
    
    CTreeNode findNode(int id) {
        if (children_ == null) return null;     // has no children
        // On the root, findNode(0x32) takes child 1 (nibble 2 minus 1), shifts to 3, then takes
        // that node's child 2. A zero or out-of-range nibble yields null.
        int id1 = (id & 0xf)-1;
        if ((0 <= id1)&&(id1 < children_.size())) {
            CTreeNode child = children_.get(id1);
            id >>= 4;
            if (id == 0) return child;
            if (child == null) return null;
            return child.findNode(id);
        }
        return null;
    }
}
