/*
 * Static helpers that move arrays of AWT components with setLocation only, never resizing them.
 * One centres components vertically against the tallest, one packs them left to right, and one
 * shifts a group so its union bounds sit centred in a container.
 */
package jzzz;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

public class CLayoutTool
{
	/**
	 * xTop is used as a y offset: each component is centred within the tallest one's height.
	 * Heights 20 and 10 with xTop 5 give y values 5 and 10. An empty array does nothing.
	 */
	static public void alignVerticalCenter_(Component[] components, int xTop)
	{
		int[] heights = new int[components.length];
		int maxHeight = 0;
		for(int i = 0; i < components.length; ++i){
			int height = components[i].getHeight();
			if(height>maxHeight){
				maxHeight = height;
			}
		}
		for(int i = 0; i < components.length; ++i){
			Point loc = components[i].getLocation();
			components[i].setLocation(loc.x, xTop+(maxHeight-components[i].getHeight())/2);
		}
	}
	static public void alignHorizontally_(Component[] components, int xLeft, int margin)
	{
		int x = xLeft;
		for(int i = 0; i < components.length; ++i){
			Point loc = components[i].getLocation();
			components[i].setLocation(x, loc.y);
			// Each component starts margin pixels after the previous one's right edge. Widths 30
			// and 50 from xLeft 10 with margin 4 give x values 10 and 44.
			x += components[i].getWidth()+margin;
		}
	}

	static public void alignCenter_(Container container)
	{
		alignCenter_(container, container.getComponents());
	}
	static public void alignCenter_(Container container, Component[] components)
	{
		int width = container.getWidth();
		int height = container.getHeight();
		Rectangle bounds = getBounds_(components);
		// The shift is the centred left edge minus the current one: a 400-wide container with
		// bounds at x 10, width 100 moves everything right by 140. It needs at least one
		// component, since getBounds_ reads index 0.
		translate_(components, (width-bounds.width)/2-bounds.x, (height-bounds.height)/2-bounds.y);
	}



	static public void translate_(Component[] components, int dx, int dy)
	{
		for(int i = 0; i < components.length; ++i){
			Point loc = components[i].getLocation();
			components[i].setLocation(loc.x+dx, loc.y+dy);
		}
	}
	static public Rectangle getBounds_(Component[] components)
	{
		// Starts from the first rectangle and widens it to the union of all of them. An empty
		// array throws ArrayIndexOutOfBoundsException here.
		Rectangle firstRect = components[0].getBounds();
		int left = firstRect.x;
		int right = left+firstRect.width;
		int top = firstRect.y;
		int bottom = top+firstRect.height;
		for(int i = 1; i < components.length; ++i){
			Rectangle rect= components[i].getBounds();
			if(rect.x < left)
			 left = rect.x;
			if(rect.y < top)
			 top = rect.y;
			int x = rect.x + rect.width;
			if(x > right)
			 right = x;
			int y = rect.y + rect.height;
			if(y > bottom)
			 bottom = y;
		}
		return(new Rectangle(left, top, right-left, bottom-top));
	}
}
