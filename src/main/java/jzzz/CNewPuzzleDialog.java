/*
 * Panel for choosing a new puzzle: a split pane with the puzzle tree on the left and the selected
 * node's panel on the right. The constructor shows the panel of the tree's current path and
 * expands every node. valueChanged keeps the selection on nodes that have a panel, swaps the
 * right-hand view and records the node ID in CMenuPanel.lastMenuNode_.
 */
package jzzz;

import java.awt.GridLayout;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class CNewPuzzleDialog extends JPanel implements TreeSelectionListener
{
	JScrollPane scrollPanes_[] = { new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED) };
	JSplitPane splitPane_ = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPanes_[0], scrollPanes_[1]);
	CTree tree_;
	JPanel panel_;
	TreePath lastPath_;
	CMenuPanel menuPanel_;

	CNewPuzzleDialog(CMenuPanel menu, CTreeNode aRoot)
	{
		super();
		menuPanel_ = menu;
		tree_ = new CTree( aRoot );
		setLayout(new GridLayout(1, 1));
		// panel_ must be a CPuzzlePane, since its size_ is applied below.
		if (tree_.currentPath_ != null) {
			panel_ = ((CTreeNode)tree_.currentPath_.getLastPathComponent()).panel_;
		}
		scrollPanes_[0].setViewportView(tree_);
		scrollPanes_[1].setViewportView(panel_);
		add(splitPane_);
		panel_.setSize(((CPuzzlePane)panel_).size_);
		expandAll(tree_, true);
		// A proportional location of 0.3 gives the tree 30% of the width.
		splitPane_.setDividerLocation(0.3);
		panel_.doLayout();
		tree_.addTreeSelectionListener(this);
	}
	private int count_ = 0;
	// Called when the tree selection changes
	public void valueChanged(TreeSelectionEvent e)
	{
		// Exceptions here are ignored, and lastMenuNode_ is still updated afterwards.
		try {
			Object get[] = e.getPath().getPath();
			CTreeNode zzz = (CTreeNode)get[get.length-1];
			TreePath latestPath = tree_.currentPath_;
			// A node without a panel cannot stay selected; reselecting the previous path fires
			// this listener again for that path.
			if (zzz.panel_ == null) {
				tree_.setSelectionPath(latestPath);
			} else {
				panel_ = zzz.panel_;
				tree_.currentPath_ = e.getPath();
				scrollPanes_[1].setViewportView(panel_);
			}
		} catch (Exception exc) {
		}
		TreePath lastPath = e.getPath();
		if (lastPath != null) {
			lastPath.getPath();
		}
		CMenuPanel.lastMenuNode_ = tree_.getCurrentNodeID();
		count_++;
	}
	/*
	 * If expand is true, expands all nodes in the tree.
	 * Otherwise, collapses all nodes in the tree.
	 */
	public static void expandAll(JTree tree, boolean expand)
	{
		TreeNode root = (TreeNode)tree.getModel().getRoot();

		// Traverse tree from root
		expandAll(tree, new TreePath(root), expand);
	}
	/**
	 * Recurses into every child first; leaf paths are also passed to expandPath or collapsePath.
	 */
	private static void expandAll(JTree tree, TreePath parent, boolean expand)
	{
		if (parent == null)
			return;
		// Traverse children
		TreeNode node = (TreeNode)parent.getLastPathComponent();
		if (node == null)
			return;
		if (node.getChildCount() > 0) {
			for (Enumeration eNode = node.children(); eNode.hasMoreElements();) {
				TreeNode n = (TreeNode)eNode.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				expandAll(tree, path, expand);
			}
		}
		// Expansion or collapse must be done bottom-up
		if (expand)
			tree.expandPath(parent);
		else
			tree.collapsePath(parent);
	}
	/**
	 * Traces each path component with its class name; a null path prints nothing.
	 */
	void printPath(TreePath path)
	{
		if (path == null)
			return;
		Object get[] = path.getPath();
		String indent = "";
		for (int i = 0; i < get.length; i++) {
			CTracer.println("\t" + get[i] + "," + get[i].getClass().getName());
		}
	}
}
