/*
 * Binds the generic CGlObj renderer to the dodecahedron's colour, vector and link tables.
 */
package jzzz;

public abstract class CGlDodeca_ extends CGlObj implements CDodecaLinks {
	public CGlDodeca_(IObj3D obj) {
		super(obj, dodecaColorRefs_, fVectors_, vVectors_, eVectors_, fvLinks50_, feLinks50_, vfLinks50_, null);
	}
}
