package jzzz;

/**
 * Draws a CTruncubocta with the pieces of CGlGearTruncubocta. A face twist moves the face and its
 * vertices and edges only (mask type 0); the triangles between the circles show the face cells.
 */
class CGlTruncubocta extends CGlGearTruncubocta
{
	private CTruncubocta truncubocta_;

	CGlTruncubocta( IObj3D obj, CTruncubocta cube )
	{
		super(obj, null, 0);
		truncubocta_ = cube;
	}
	@Override
	protected void getColors(int orient, byte[] colors)
	{
		truncubocta_.getColors(orient,colors);
		System.arraycopy(colors, 0, colors, 144, 48);
	}
}
