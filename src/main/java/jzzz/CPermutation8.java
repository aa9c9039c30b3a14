package jzzz;

/**
 * The eight eighth-turns of a face center, numbered 0..7 as rotateCenter8 counts them.
 */
class CPermutation8
{
	/** The turn c that is turn a followed by turn b. */
	static int ab_c(int a, int b)
	{
		// Turns add mod 8, so 5 then 6 gives 3.
		return (a + b) & 7;
	}
}
