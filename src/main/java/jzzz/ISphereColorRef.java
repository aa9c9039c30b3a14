package jzzz;

/**
 * Colours of the sphere puzzles. CGlFace reads entry 4 + n for face (0-5), vertex (0-7) or edge
 * (0-11) colour n after the four frame colours, so the table needs the icosahedron's sixteen.
 */
interface ISphereColorRef extends IColorRefs {
	/**
	 * This is the same array as icosaColorRefs_, not a copy, so a change through either name shows
	 * in both.
	 */
	CColor[] crefs_ = icosaColorRefs_;
}
