package jzzz;

/**
 * Colours of the sphere puzzles, indexed by face (0-5), vertex (0-7) or edge (0-11) number; faces
 * a and 5-a are opposite.
 */
interface ISphereColorRef {
	CColor[] crefs_ = {
		new CColor(1.0,  1.0,  1.0),
		new CColor(1.0,  0.0,  0.0),
		new CColor(0.0,  0.25, 1.0),
		new CColor(0.0,  0.75, 0.0),
		new CColor(1.0,  0.5,  0.0),
		new CColor(1.0,  1.0,  0.0),
		new CColor(0.5,  0.0,  0.5),
		new CColor(0.0,  0.75, 1.0),
		new CColor(1.0,  0.5,  0.75),
		new CColor(0.5,  0.5,  0.5),
		new CColor(0.5,  0.25, 0.0),
		new CColor(0.0,  0.25, 0.5)
	};
}
