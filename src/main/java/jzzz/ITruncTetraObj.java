package jzzz;

/**
 * What CGlTruncTetra reads from the puzzle that it draws.
 */
interface ITruncTetraObj
{
	/**
	 * CGlTruncTetra takes the cell state from the model returned here.
	 */
	CTruncTetra getTruncTetra();
}
