/*
 * Looks up a Swing ImageIcon by a keyword string.
 */
package jzzz;

import javax.swing.ImageIcon;

public interface IImageLoader
{
	ImageIcon GetImageIcon(String keyword);
}
