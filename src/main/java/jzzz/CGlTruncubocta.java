package jzzz;

/**
 * Draws a CTruncubocta with the pieces of CGlGearTruncubocta. A face twist moves the face and its
 * vertices and edges only (mask type 0); the triangles between the circles show the face cells.
 */
class CGlTruncubocta extends CGlGearTruncubocta
{
	CGlTruncubocta( IObj3D obj, CTruncubocta cube )
	{
		super(obj, new CGearTruncubocta(0){
			@Override
			void getColors(int orient, byte[] colors)
			{
				cube.getColors(orient,colors);
				// Entries 144-191 repeat entries 0-47, the face cells, so colors must hold at
				// least 192 entries.
				System.arraycopy(colors, 0, colors, 144, 48);
			}
		});
	}
}
