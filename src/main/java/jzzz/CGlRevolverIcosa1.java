package jzzz;

/**
 * Revolver icosahedron view for twist types whose circles go round without turning, centre left in place.
 */
class CGlRevolverIcosa1 extends CGlRevolverIcosa0
{
	public CGlRevolverIcosa1(IObj3D obj, CRevolverIcosa icosa) {
		super(obj, icosa);
	}

	protected void drawTwist() {
		// true keeps the circles from turning about their centres and leaves the centre circle
		// with the static pieces.
		drawTwistCircles(true);
	}
}
