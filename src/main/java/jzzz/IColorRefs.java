/*
 * Color palettes of three-component CColor entries in the range 0–1, one per polyhedron family: 16
 * for icosahedra, 20 for dodecahedra, 8 for tetrahedra, 12 for octahedra and 10 for hexahedra. The
 * icosa, tetra and octa lists share the same first six entries.
 */
package jzzz;

interface IColorRefs {

	CColor[] icosaColorRefs_ = {
	  	new CColor(0.25, 0.25, 0.25),
	  	new CColor(0.50, 0.50, 0.50),
	  	new CColor(1.0,  1.0,  1.0),
	  	new CColor(0.75, 0.75, 0.75),
	  	new CColor(1.0,  0.25, 0 ),
	  	new CColor(1.0,  1.0,  0),
	  	new CColor(0.75, 0.5,  0.25),
	  	new CColor(0.5,  0.0,  0.5),

	  	new CColor(0.0,  1.0,  0.0),
	  	new CColor(0.0,  0.5,  1.0),
	  	new CColor(0.25, 0.75, 0.5),
	  	new CColor(0.5,  0.5,  0.0),
	  	new CColor(0.0,  0.25, 0.5),
	  	new CColor(1.0,  0.0,  0.5),
	  	new CColor(0.5,  0.25, 0.75),
	  	new CColor(0.0,  0.5,  0.0)
	};

	/**
	 * Entries 16–19 repeat entries 0–3, and entries 2 and 4 are all-zero and all-one components.
	 */
	CColor[] dodecaColorRefs_ = {
		new CColor(0.25, 0.25, 0.25),
		new CColor(0.5,  0.5,  0.5),
		new CColor(0.0,  0.0,  0.0),
		new CColor(0.75, 0.75, 0.75),
		new CColor(1.0,  1.0,  1.0),

		new CColor(0.0,  1.0,  1.0),
		new CColor(0.5,  0.0,  0.0),
		new CColor(0.0,  0.5,  1.0),

		new CColor(0.5,  0.0,  0.5),
		new CColor(0.0,  0.5,  0.0),

		new CColor(0.0,  1.0,  0.0),
		new CColor(1.0,  0.0,  0.5),

		new CColor(0.0, 0.0,  0.625),
		new CColor(1.0, 0.0,  0.0),

		new CColor(0.8, 0.4,  0.0),
		new CColor(1.0, 1.0,  0.0),

		new CColor(0.25, 0.25, 0.25),
		new CColor(0.5,  0.5,  0.5),
		new CColor(0.0,  0.0,  0.0),
		new CColor(0.75, 0.75, 0.75)
    };

	/**
	 * Its first eight entries match the octa list's first eight.
	 */
	CColor[] tetraColorRefs_ = {
			  	new CColor(0.25, 0.25, 0.25),
			  	new CColor(0.50, 0.50, 0.50),
			  	new CColor(1.0,  1.0,  1.0),
			  	new CColor(0.75, 0.75, 0.75),
			  	new CColor(1.0,  0.25, 0 ),
			  	new CColor(1.0,  1.0,  0),
			  	new CColor(0.0,  1.0,  0.0),
			  	new CColor(0.0,  0.5,  1.0)
			};

	/**
	 * The last four entries differ from the icosa list's entries 8–11 only in their order.
	 */
	CColor[] octaColorRefs_ = {
		new CColor(0.25, 0.25, 0.25),
		new CColor(0.50, 0.50, 0.50),
		new CColor(1.0,  1.0,  1.0),
		new CColor(0.75, 0.75, 0.75),
		new CColor(1.0,  0.25, 0 ),
		new CColor(1.0,  1.0,  0),
		new CColor(0.0,  1.0,  0.0),
		new CColor(0.0,  0.5,  1.0),
		new CColor(0.25, 0.75, 0.5),
		new CColor(0.5,  0.5,  0.0),
		new CColor(0.0,  0.25, 0.5),
		new CColor(0.0,  0.5,  0.0)
    };

	/**
	 * Entry 8 has all components 1.0; its other entries share few values with the other lists.
	 */
	CColor[] hexaColorRefs_ = {
			new CColor(0.25, 0.25, 0.25),
			new CColor(0.75, 0.75, 0.75),
			new CColor(0.0,  0.5,  1.0),
			new CColor(0.5,  0.5,  0.5),
			new CColor(0.25, 0.75, 0.25),
			new CColor(1.0,  1.0,  0.0),
			new CColor(1.0,  0.5,  0.0),
			new CColor(1.0,  0.0,  0.0),
			new CColor(1.0,  1.0,  1.0),
			new CColor(0.0,  0.25, 0.5)
	};

}
