package jzzz;

/**
 * What CTriangleSlideDrawer asks of the view that owns it: the packed colour of the cell at
 * row and column of face f, seen from vertex index vi of that face.
 */
interface ITriangularCellDrawer
{
	/**
	 * vi names the corner from which row and column are counted.
	 */
	int GetCellColors(int f, int vi, int row, int col);
}
