/*
 * Hosts one AWT canvas for 2D puzzles and acts as its own layout, keeping the canvas square and
 * centred. Between Start and Stop it forwards press, release, drag and move events from the canvas
 * to the application with isSecondary false. Enter, exit and click events are dropped.
 */
package jzzz;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class CMainPanel2D extends CMainPanel implements MouseListener, MouseMotionListener
{
	private Canvas canvas_ = null;
	private CMainAppletIF app_;
	CMainPanel2D(CMainAppletIF app)
	{
		CTracer.println("CMainPanel2D 0");
		app_ = app;
		setLayout(this);
		CTracer.println("CMainPanel2D 1");
	}
	/**
	 * Must be called before the first layout, since layoutContainer reads child 0 and throws if
	 * none was added.
	 */
	void setCanvas(Canvas canvas)
	{
		canvas_ = canvas;
		add(canvas_);
	}
	/**
	 * The 2D panel accepts whatever size it is offered.
	 */
	@Override
	public Dimension calcSize(int width, int height)
	{
		return(new Dimension(width, height));
	}

	/**
	 * Start and Stop must alternate: a second Start adds the listeners again, and every event
	 * would then be forwarded twice. Re-adding the canvas restores it after Stop removed it.
	 */
	@Override
	public void Start()
	{
		canvas_.addMouseListener(this);
		canvas_.addMouseMotionListener(this);
		add(canvas_);
	}
	@Override
	public void Stop()
	{
		canvas_.removeMouseListener(this);
		canvas_.removeMouseMotionListener(this);
		remove(canvas_);
		// removeNotify releases the canvas's native peer after it has left the panel.
		canvas_.removeNotify();
	}

	@Override
	public void mouseEntered(final MouseEvent mouseEvent)
	{
	}
	@Override
	public void mouseExited(final MouseEvent mouseEvent)
	{
	}
	@Override
    public void mousePressed(final MouseEvent mouseEvent)
	{
		app_.OnMousePressed(mouseEvent, false);
	}
	@Override
	public void mouseReleased(final MouseEvent mouseEvent)
	{
		app_.OnMouseReleased(mouseEvent, false);
	}
	@Override
	public void mouseClicked(final MouseEvent mouseEvent)
	{
	}
	@Override
	public void mouseDragged(final MouseEvent mouseEvent)
	{
		app_.OnMouseDrag(mouseEvent, false);
	}
	@Override
	public void mouseMoved(final MouseEvent mouseEvent)
	{
		app_.OnMouseMove(mouseEvent, false);
	}

	@Override
	public void layoutContainer(final Container container)
	{
		int width = getWidth();
		int height = getHeight();
		Component canvas = getComponent(0);
		CTracer.println("CMainPanel2D.layoutContainer "+width+","+height+","+(canvas_ != null)+","+(canvas != null)+","+(canvas_ == canvas));
		// The canvas side is the smaller panel dimension, centred on the other axis: an 800x600
		// panel gives a 600 square at (100,0).
		unitSize_ = (width < height) ? width : height;
		if(canvas_ != null){
			canvas_.setBounds((width-unitSize_)>>1, (height-unitSize_)>>1, unitSize_, unitSize_);
			CTracer.println("CMainPanel2D.layoutContainer "+canvas_.getWidth()+","+canvas_.getHeight());
		}
	}

	@Override
	public Component getPrimaryCanvas()
	{
		return(canvas_);
	}
}
