/*
 * A JTree over CTreeNode items that, on construction, selects the leaf whose packed ID matches
 * CMenuPanel.lastMenuNode_. When no leaf matches, it resets that shared value to 1 and tries
 * again. initPath finds the leaf by a depth-first walk and stores its path in currentPath_, which
 * getCurrentNodeID reads back, while findNode resolves an ID through the root. Tooltips appear
 * only for two named group nodes.
 */
package jzzz;

import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 *  my helper class for this applet.
 */
class CTree extends JTree
{
    TreePath currentPath_ = null;
    private CTreeNode rootNode_;
    
    CTree(CTreeNode root) {
        super(root);
        rootNode_ = root;
        
        // ID 1 is the root's first child; a stored 0 is treated like no value.
        int idCurrent = 1;
        if (CMenuPanel.lastMenuNode_ != 0) idCurrent = CMenuPanel.lastMenuNode_;
        initPath(new TreePath(rootNode_), idCurrent);
        // If ID 1 also matches no leaf, currentPath_ stays null and getCurrentNodeID returns 0.
        if (currentPath_ == null) {
            CMenuPanel.lastMenuNode_ = 1;
            initPath(new TreePath(rootNode_), 1);
        }
         
        // Registering with the shared ToolTipManager and setting a non-null text makes Swing
        // consult getToolTipText(MouseEvent). The placeholder text is never shown, because the
        // override returns only its own strings or null.
        ToolTipManager.sharedInstance().registerComponent(this);
        this.setToolTipText("this is a tree");
    }
    
    /**
     * get tool tip.
     * @param arg0 mouse event
     * @return tool tip text, or null
     */
    public String getToolTipText(MouseEvent arg0)
    {
        // Text is returned only over a CTreeNode titled "favorite puzzles" or "recent puzzles";
        // null elsewhere suppresses the tooltip.
        final TreePath pathForLocation = this.getPathForLocation(arg0.getX(), arg0.getY());
        if (pathForLocation == null)
            return null;

        final TreeNode treeNode = (TreeNode) pathForLocation.getLastPathComponent();
        if (treeNode == null)
            return null;

        if (treeNode instanceof CTreeNode) {
            CTreeNode cTreeNode = (CTreeNode) treeNode;
            final String title = cTreeNode.title_;
            if (title != null)
            {
                if (title.equals("favorite puzzles")) {
                    return "drag/drop puzzle pictures here";
                } 
                if (title.equals("recent puzzles")) {
                    return "your recently played puzzles";
                } 
            }
        }
        return null;
    }

    /*-----------------------------------------*/
    /*  search for last menu node              */
    /*-----------------------------------------*/
    void initPath(TreePath tp,int id) {
        // Only leaves are compared, so a group node never becomes current. Every leaf is visited
        // and cast to CTreeNode, and each match also selects its path; if several matched, the
        // last one visited would stay in currentPath_.
        if (tp == null) return;
        TreeNode treeNode = (TreeNode) tp.getLastPathComponent();
        if (treeNode == null) return;

        if (treeNode.getChildCount() > 0) {
            for (Enumeration e = treeNode.children(); e.hasMoreElements();) {
                initPath(tp.pathByAddingChild((TreeNode)e.nextElement()),id);
            }
        } else {
            if (((CTreeNode)treeNode).getID() == id) {
                currentPath_ = tp;
                setSelectionPath(currentPath_);
                CTracer.println("initPath");
            }
        }
    }

    int getCurrentNodeID() {
        if (currentPath_ == null) return 0;
        CTreeNode treeNode = (CTreeNode) currentPath_.getLastPathComponent();
        return ((treeNode != null) ?treeNode.getID() : 0);
    }

    CTreeNode findNode(int id) {
        return rootNode_.findNode(id);
    }
    
}
