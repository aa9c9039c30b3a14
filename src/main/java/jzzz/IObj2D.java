package jzzz;

import java.awt.Canvas;

/**
 * A puzzle that draws itself on its own canvas.
 */
public interface IObj2D extends IObj
{
	/**
	 * Each object owns its canvas and gives it here for the frame to place.
	 */
	Canvas getCanvas();
}
