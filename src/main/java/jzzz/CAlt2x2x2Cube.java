package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

/**
 * A 2x2x2 cube whose move turns one face a quarter and then the face across one of its edges a
 * quarter the other way. Stickers are numbered (face << 2) + slot, the slot being the corner's
 * index in fvLinks_[face]; cells_ holds at each sticker the number of the sticker that started
 * there. Moves are dot = (face << 2) + edge, plus 24 when the first face turns backwards, as
 * CGlAlt2x2x2Cube animates them.
 */
class CAlt2x2x2Cube extends CCubeBase
{
	int type_;
	private byte[] cells_ = new byte[24];

	private static final CVector3D[] positions_ = new CVector3D[24];
	/** turns_[f][s][k]: where sticker k goes on a quarter turn of face f, s 0 forwards, 1 back. */
	private static final byte[][][] turns_ = new byte[6][2][24];

	static {
		for (int k = 0; k < 24; k++) {
			CVector3D f = fVectors_[k >> 2];
			// Each sticker sits halfway from its face center toward its corner.
			positions_[k] = f.add(vVectors_[fvLinks_[k >> 2][k & 3]].sub(f).mul(0.5));
		}
		for (int f = 0; f < 6; f++) {
			for (int s = 0; s < 2; s++) {
				CMatrix3D m = new CMatrix3D();
				m.rotate(fVectors_[f], s == 0 ? Math.PI / 2 : -Math.PI / 2);
				for (int k = 0; k < 24; k++) {
					CVector3D p = positions_[k], a = fVectors_[f];
					// Only stickers on the turned face's side of the middle (positive dot product)
					// move.
					boolean moves = p.x_ * a.x_ + p.y_ * a.y_ + p.z_ * a.z_ > 0.0;
					turns_[f][s][k] = (byte)(moves ? find(positions_[k].mul(m)) : k);
				}
			}
		}
	}

	private static int find(CVector3D p)
	{
		for (int k = 0; k < 24; k++) {
			// Positions match within 1e-6, which allows for rounding in the rotation.
			if (positions_[k].sub(p).scalar() < 1e-6)
				return k;
		}
		// Thrown if a turn carries a sticker to a place that holds none of the 24.
		throw new IllegalStateException("no sticker at " + p);
	}

	CAlt2x2x2Cube(int type)
	{
		type_ = type;
		init();
	}

	void init()
	{
		for (int k = 0; k < 24; k++)
			cells_[k] = (byte)k;
	}

	private void turn(int f, int s)
	{
		// Writing into a fresh array lets every source be read before it is overwritten.
		byte[] c = new byte[24];
		for (int k = 0; k < 24; k++)
			c[turns_[f][s][k]] = cells_[k];
		cells_ = c;
	}

	/**
	 * The move dot, or its inverse: the same edge's move made from the other face.
	 */
	void twist(int dot, boolean inverse)
	{
		int mode = dot / 24;
		int f0 = (dot % 24) >> 2;
		// f1 is the face across edge dot & 3 of f0.
		int f1 = ffLinks_[f0][dot & 3];
		// The inverse of turning f0 by mode and then f1 back is turning f1 by mode and then f0
		// back. Swapping the faces, with mode kept, gives it.
		if (inverse) {
			int t = f0;
			f0 = f1;
			f1 = t;
		}
		turn(f0, mode);
		turn(f1, 1 - mode);
	}

	boolean isSolved()
	{
		for (int f = 0; f < 6; f++) {
			for (int i = 1; i < 4; i++) {
				// >> 2 gives the face a sticker came from. A face is solved when all four of its
				// stickers came from one face.
				if ((cells_[(f << 2) + i] >> 2) != (cells_[f << 2] >> 2))
					return false;
			}
		}
		return true;
	}

	/**
	 * The face colour of every sticker as the view with orientation orient (face * 4 + corner
	 * index, see CGlHexa.getOrient) shows them: fCells24_ gives the sticker shown at sticker k.
	 */
	void getColors(int orient, byte[] colors)
	{
		for (int k = 0; k < 24; k++)
			colors[k] = (byte)(cells_[fCells24_[orient][k]] >> 2);
	}
}
