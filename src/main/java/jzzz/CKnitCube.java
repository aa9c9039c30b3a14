/*
 * Holds t_, six permutations of 0..5 that the knit classes index by code, then slot.
 */
package jzzz;

class CKnitCube
{
	protected static final byte[][]  t_ = {
		{0,1,2,3,4,5},{1,2,0,5,3,4},{2,0,1,4,5,3},
		{3,4,5,0,1,2},{4,5,3,2,0,1},{5,3,4,1,2,0} };
}
