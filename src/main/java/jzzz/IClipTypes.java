/*
 * Integer codes 0–5: no clip, three edge kinds, two corner kinds.
 */
package jzzz;

interface IClipTypes {
	final int noClip_ = 0,
			clipEdge0_ = 1,
			clipEdge1_ = 2,
			clipEdge2_ = 3,
			clipCorner1_ = 4,
			clipCorner2_ = 5;

}
