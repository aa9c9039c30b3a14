package jzzz;

/**
 * One step of a solving routine, limited to a layer and repeated in fixed turn units.
 */
class CAlgoElement {
	String cmd_; // algorithm to execute, such as "RU'"
	int layer_;  // layer in which this algorithm applies
	int unit_;   // unit to rotate each time when this correction is applied
	
	CAlgoElement(String cmd, int layer, int unit) {
		cmd_ = cmd;
		layer_ = layer;
		unit_ = unit;		
	}
}
