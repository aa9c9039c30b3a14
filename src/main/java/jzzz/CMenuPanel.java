package jzzz;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTree;
import javax.swing.TransferHandler;

/**
 * The menu bar of the main window. It holds the File commands and builds the puzzle chooser: a
 * tree of the recent puzzles, the favorite puzzles and CMenuStr's rows grouped by solid and
 * rotation type, each leaf a pane of CImageButtons.
 */
@SuppressWarnings("serial")
class CMenuPanel extends CMenuBar
{
	/**
	 * ID of the chooser's tree node chosen last (CTreeNode.getID); 0 means none.
	 */
	static int lastMenuNode_ = 0;

	/**
	 * Six 80-pixel cells a row. createDialog sizes the window from this: 260 + 6 * 80 + 40 = 780
	 * pixels.
	 */
	private static final int numColumns_ = 6;
	private static final int maxCustom_ = 12;
	/**
	 * Indexed by puzzle type, and createDialog adds the groups in this order.
	 */
	private static final String[] typeNames_ = {"dodecahedra", "icosahedra", "cubes", "octahedra",
		"tetrahedra", "spheres", "tesseracts", "flat puzzles", "Klein quartic"};
	// CTree gives its tips by these titles
	private static final String[] customNames_ = {"recent puzzles", "favorite puzzles"};
	/**
	 * Name i belongs to bit 1 << i of a rotation type.
	 */
	private static final String[] rotNames_ = {"face", "vertex", "edge"};

	private final IImageLoader imageLoader_;
	private final JFrame frame_;
	private final CPolyhedraType[] types_;
	private final Vector<Vector<CPolyhedraType>> custom_ = new Vector<>();
	private final HashMap<String, ImageIcon> icons_ = new HashMap<>();
	private final CCommandMenuItem[] commands_ = {
		new CCommandMenuItem("New", 'N'),
		new CCommandMenuItem("Open", 'O'),
		new CCommandMenuItem("Save", 'S'),
		new CCommandMenuItem("Save As", 'A'),
		new CCommandMenuItem("Quit", 'Q'),
	};
	private ActionListener listener_ = null;
	private JDialog dialog_ = null;
	private CNewPuzzleDialog content_ = null;
	private final CTreeNode[] customNodes_ = new CTreeNode[2];

	CMenuPanel(IImageLoader imageLoader, JFrame frame)
	{
		imageLoader_ = imageLoader;
		CPolyhedraType.imageLoader_ = imageLoader;
		frame_ = frame;
		int[][] entries = CMenuStr.GetEntries();
		types_ = new CPolyhedraType[entries.length];
		for (int i = 0; i < entries.length; i++) {
			types_[i] = new CPolyhedraType(mode_(entries[i][0], entries[i][1], entries[i][2]), -1L);
		}
		// List 0 holds the recent puzzles and list 1 the favorites, as in customNames_ and
		// customNodes_.
		custom_.add(new Vector<CPolyhedraType>());
		custom_.add(new Vector<CPolyhedraType>());
		JMenu file = new JMenu("File");
		file.setFont(CFont.font_);
		for (int i = 0; i < commands_.length; i++) {
			if (i == commands_.length - 1)
				file.addSeparator();
			file.add(commands_[i]);
		}
		add(file);
	}

	/**
	 * The mode word of a menu entry. The rows hold type, rotation type and number only. The layer
	 * counts (3 bits a rotation type from R_SHIFT_) and the division number (6 bits at DIV_SHIFT_)
	 * come from the puzzle's CPuzzleDef entry where it has one, the counts as the number of layers
	 * less one, as CObj3D.GetNumLayers reads them back. Without an entry, each rotation type has
	 * the count 1 that CPolyhedraType.toInt() packs. The sub type is the entry's flags byte (1 the
	 * maze cubes and ten-colour dodecahedra, 2 the arrow cubes), 0 without one. No table holds the
	 * mask: it is all ones.
	 */
	static int mode_(int rt, int type, int no)
	{
		int mode = CMenuStr.C_TYPE_(type) | CMenuStr.N_(no);
		CPuzzleDefInfo def = findDefInfo_(type, rt, no);
		for (int i = 0; i < 3; i++) {
			if ((rt & (1 << i)) != 0) {
				// Clamped to the 3 bits: a one-layer entry gives 0 and is raised to 1, and counts
				// above 8 layers cap at 7.
				int n = (def != null) ? def.GetNumLayers(8 - 4 * i) - 1 : 1;
				mode |= Math.max(1, Math.min(7, n)) << (CPolyhedraIF.R_SHIFT_ + 3 * i);
			}
		}
		// A division number above 0x3f does not fit its 6 bits, so it is left out and the field
		// stays 0.
		if (def != null && def.GetDivNo() <= 0x3f)
			mode |= def.GetDivNo() << CPolyhedraIF.DIV_SHIFT_;
		if (def != null)
			mode |= (def.data_[1] >>> 24 << CPolyhedraIF.SUBTYPE_SHIFT_) & CPolyhedraIF.SUBTYPE_MASK_;
		return mode;
	}
	// the entry that CPuzzleDef.FindPuzzleDef would build its definition from
	private static CPuzzleDefInfo findDefInfo_(int type, int rt, int no)
	{
		// Indexed by type, 0 dodecahedra to 4 tetrahedra as in typeNames_. Later types have no
		// list and give null.
		CPuzzleDefInfo[][] lists = {CPuzzleDef.dodecaPuzzleDefs_, CPuzzleDef.icosaPuzzleDefs_,
			CPuzzleDef.cubePuzzleDefs_, CPuzzleDef.octaPuzzleDefs_, CPuzzleDef.tetraPuzzleDefs_};
		if (type < 0 || type >= lists.length)
			return null;
		for (CPuzzleDefInfo info : lists[type]) {
			if (info.Match(type, rt, no))
				return info;
		}
		return null;
	}

	void Init(ActionListener listener)
	{
		listener_ = listener;
		for (CCommandMenuItem item : commands_)
			item.addActionListener(listener);
	}

	CPolyhedraType Find(int type, int rotType, int no)
	{
		for (CPolyhedraType t : types_) {
			if (t.type_ == type && t.rotType_ == rotType && t.no_ == no)
				return t;
		}
		return null;
	}

	JDialog createDialog()
	{
		if (dialog_ != null)
			dialog_.dispose();
		CTreeNode root = new CTreeNode("puzzles", true);
		for (int i = 0; i < customNodes_.length; i++) {
			// The custom nodes are rebuilt with each chooser, and addToCustomMenu refreshes the
			// node that is current.
			customNodes_[i] = new CTreeNode(customNames_[i], false);
			customNodes_[i].panel_ = createPane(custom_.get(i));
			root.add(customNodes_[i]);
		}
		for (int type = 0; type < typeNames_.length; type++) {
			CTreeNode group = null;
			// rt runs over every non-empty mix of the three bits. A mix with no puzzles gets no
			// leaf, and a type with none gets no group.
			for (int rt = 1; rt < 8; rt++) {
				Vector<CPolyhedraType> list = new Vector<>();
				for (CPolyhedraType t : types_) {
					if (t.type_ == type && t.rotType_ == rt)
						list.add(t);
				}
				if (list.isEmpty())
					continue;
				if (group == null) {
					group = new CTreeNode(typeNames_[type], true);
					root.add(group);
				}
				CTreeNode leaf = new CTreeNode(rotName_(rt), false);
				leaf.panel_ = createPane(list);
				group.add(leaf);
			}
		}
		content_ = new CNewPuzzleDialog(this, root);
		content_.tree_.setTransferHandler(new CFavoriteDrop());
		content_.tree_.setDropMode(DropMode.ON);
		dialog_ = new JDialog(frame_, "New puzzle", true);
		dialog_.setContentPane(content_);
		dialog_.setSize(260 + numColumns_ * 80 + 40, 600);
		dialog_.setLocationRelativeTo(frame_);
		return dialog_;
	}
	private static String rotName_(int rt)
	{
		String s = "";
		for (int i = 0; i < 3; i++) {
			if ((rt & (1 << i)) != 0)
				s += (s.length() > 0 ? " + " : "") + rotNames_[i];
		}
		return s;
	}
	private CPuzzlePane createPane(Vector<CPolyhedraType> list)
	{
		// Rows are rounded up: 13 puzzles in six columns need 3 rows.
		int ny = (list.size() + numColumns_ - 1) / numColumns_;
		CPuzzlePane pane = new CPuzzlePane(ny, numColumns_);
		pane.setLayout(new GridLayout(0, numColumns_));
		pane.setBackground(bgColor_);
		CPuzzleDrag drag = new CPuzzleDrag();
		for (CPolyhedraType t : list) {
			CImageButton button = new CImageButton(t, getIcon(t.getImageName()));
			// Panes built before Init have no listener, so their buttons send no action.
			if (listener_ != null)
				button.addActionListener(listener_);
			button.setTransferHandler(drag);
			button.addMouseMotionListener(drag.starter_);
			pane.add(button);
		}
		return pane;
	}
	/**
	 * The picture scaled to the 80 pixels of a chooser cell, or null where there is none.
	 */
	private ImageIcon getIcon(String name)
	{
		if (imageLoader_ == null)
			return null;
		ImageIcon icon = icons_.get(name);
		if (icon == null) {
			icon = imageLoader_.GetImageIcon(name);
			// A null is cached too, so a missing picture is not asked for again until
			// reloadImages.
			icons_.put(name, icon);
		}
		if (icon == null || icon.getIconWidth() <= 0)
			return null;
		// The cache keeps the full-size picture, and each call scales a new copy.
		return new ImageIcon(icon.getImage().getScaledInstance(80, 80, Image.SCALE_SMOOTH));
	}
	/**
	 * Drops the loaded pictures, so that the next chooser reads them again (pictures made with
	 * Ctrl+G show up without a restart).
	 */
	void reloadImages()
	{
		for (ImageIcon icon : icons_.values()) {
			if (icon != null)
				icon.getImage().flush();
		}
		icons_.clear();
	}

	/*-----------------------------------------------------
		recent (0) and favorite (1) puzzles
	-----------------------------------------------------*/
	void initCustomMenu(int no, String[] modes)
	{
		Vector<CPolyhedraType> list = custom_.get(no);
		list.clear();
		if (modes == null)
			return;
		for (String s : modes) {
			CPolyhedraType t = fromString_(s);
			// Unreadable or unknown modes, repeats and entries past the twelfth are skipped.
			if (t != null && !contains_(list, t) && list.size() < maxCustom_)
				list.add(t);
		}
	}
	/**
	 * The recent puzzles put the newest first; a favorite is added at the end. Both keep each
	 * puzzle once and at most maxCustom_ of them.
	 */
	void addToCustomMenu(int no, CPolyhedraType t)
	{
		if (t == null)
			return;
		Vector<CPolyhedraType> list = custom_.get(no);
		if (no == 0) {
			// Counts down so that removing an entry does not skip the next one.
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).equals(t))
					list.remove(i);
			}
			list.add(0, t);
		}
		else if (!contains_(list, t))
			list.add(t);
		while (list.size() > maxCustom_)
			list.remove(list.size() - 1);
		// customNodes_ stays null until the first createDialog. If the node is showing now, its
		// new pane is swapped into view.
		if (customNodes_[no] != null) {
			customNodes_[no].panel_ = createPane(list);
			if (content_ != null && content_.tree_.getCurrentNodeID() == customNodes_[no].getID()) {
				content_.panel_ = customNodes_[no].panel_;
				content_.scrollPanes_[1].setViewportView(content_.panel_);
			}
		}
	}
	String customMenuToString(int no)
	{
		String s = "";
		for (CPolyhedraType t : custom_.get(no))
			s += (s.length() > 0 ? " " : "") + Integer.toHexString(t.toInt());
		return s;
	}
	private static boolean contains_(Vector<CPolyhedraType> list, CPolyhedraType t)
	{
		for (CPolyhedraType t2 : list) {
			if (t2.equals(t))
				return true;
		}
		return false;
	}
	private CPolyhedraType fromString_(String s)
	{
		try {
			// Parsed as a long and then cast, so an eight-digit word with the top bit set still
			// reads; Integer.parseInt rejects it.
			int mode = (int)Long.parseLong(s.trim(), 16);
			// Only type, rotation type and number are matched, so the list gets the chooser's own
			// CPolyhedraType.
			return Find(CPolyhedraType.GetType_(mode), CPolyhedraType.GetRotType_(mode), CPolyhedraType.GetN_(mode));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	void End()
	{
		if (dialog_ != null)
			dialog_.dispose();
		dialog_ = null;
		content_ = null;
		reloadImages();
	}

	/**
	 * A chooser button dragged away carries its puzzle as the mode word in hex.
	 */
	private static class CPuzzleDrag extends TransferHandler
	{
		final MouseMotionAdapter starter_ = new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				JComponent c = (JComponent)e.getSource();
				c.getTransferHandler().exportAsDrag(c, e, COPY);
			}
		};
		@Override
		public int getSourceActions(JComponent c)
		{
			return COPY;
		}
		@Override
		protected Transferable createTransferable(JComponent c)
		{
			return new StringSelection(Integer.toHexString(((CImageButton)c).pt_.toInt()));
		}
	}
	/**
	 * A puzzle dropped on the "favorite puzzles" node of the chooser's tree becomes a favorite.
	 */
	private class CFavoriteDrop extends TransferHandler
	{
		@Override
		public boolean canImport(TransferSupport support)
		{
			if (!support.isDrop() || !support.isDataFlavorSupported(DataFlavor.stringFlavor))
				return false;
			JTree.DropLocation loc = (JTree.DropLocation)support.getDropLocation();
			return loc.getPath() != null && loc.getPath().getLastPathComponent() == customNodes_[1];
		}
		@Override
		public boolean importData(TransferSupport support)
		{
			if (!canImport(support))
				return false;
			try {
				CPolyhedraType t = fromString_((String)support.getTransferable().getTransferData(DataFlavor.stringFlavor));
				addToCustomMenu(1, t);
				// An unknown string gives null, which addToCustomMenu ignores, so the drop reports
				// failure.
				return t != null;
			} catch (Exception e) {
				CTracer.println(e);
			}
			return false;
		}
	}
}
