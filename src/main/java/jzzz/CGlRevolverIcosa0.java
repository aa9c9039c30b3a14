package jzzz;

/**
 * Revolver icosahedron view for twist types whose circles turn with the twist, centre included.
 */
class CGlRevolverIcosa0 extends CGlRevolverIcosa
{
	public CGlRevolverIcosa0(IObj3D obj, CRevolverIcosa icosa) {
		super(obj, icosa);
	}

	protected void drawTwist() {
		drawTwistCircles(false);
	}
}
