package jzzz;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A puzzle in the chooser: its picture above its label. CTopFrame reads pt_ when it is clicked.
 */
@SuppressWarnings("serial")
class CImageButton extends JButton implements CAppletContext
{
	CPolyhedraType pt_;

	CImageButton(CPolyhedraType pt, ImageIcon icon)
	{
		super(CMenuStr.GetLabel(pt.GetRotType(), pt.GetPolyhedraType(), pt.GetPolyhedraNo()), icon);
		pt_ = pt;
		setFont(CFont.font_);
		setBackground(bgColor_);
		// The zero margin gives the whole button to the picture and the label.
		setMargin(new Insets(0, 0, 0, 0));
		setVerticalTextPosition(BOTTOM);
		setHorizontalTextPosition(CENTER);
		// The tooltip gives the picture name, while the label gives the menu text.
		setToolTipText(pt.getImageName());
	}
}
