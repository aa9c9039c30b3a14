/*
 * Abstract base for the panel that hosts the puzzle canvases. Each subclass is its own
 * LayoutManager, reports a fixed 320x200 minimum and 640x480 preferred size, and implements
 * calcSize, Start and Stop. getPrimaryCanvas names the component screenshots are taken from.
 */
package jzzz;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

abstract public class CMainPanel extends CPanel implements LayoutManager
{
	static final long serialVersionUID = 42;
	abstract public Dimension calcSize(int width, int height);

	abstract public void Start();
	abstract public void Stop();
	public Component getPrimaryCanvas()
	{
		return null;
	}


	@Override
    public Dimension minimumLayoutSize(final Container container)
	{
		return(new Dimension(320, 200));
	}
	@Override
    public Dimension preferredLayoutSize(final Container container)
	{
		return(new Dimension(640, 480));
	}
	@Override
    public void addLayoutComponent(final String name, final Component component)
	{
	}
	@Override
    public void removeLayoutComponent(final Component comp)
	{
	}

	/**
	 * Side length in pixels, set by subclasses when they lay out their canvases.
	 */
	int unitSize_ = 0;
	void takeScreenshot(double scale, String namePrefix)
	{
		CScreenshot.takeScreenshot_(scale, getPrimaryCanvas(), namePrefix, "gif");
	}
}
