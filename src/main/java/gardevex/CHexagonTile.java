/*
 * Builds and animates the pieces of a tiling of regular hexagons on top of CTriad11. MakeMolds
 * fills three six-slot arrays of template shapes: molds0_ from trefoil clones, and molds1_ and
 * molds2_ from almond clones shifted toward the hexagon's vertices. Animations then paints every
 * template at each internal center of the active axis, all turned by the same angle. MakeMolds
 * must run after the constructor has allocated the arrays and before Animations reads them.
 */
package gardevex;

import java.awt.Color;
import java.awt.geom.AffineTransform;

import jgeo.CMatrix2D;

//	正六角形の敷き詰め
abstract class CHexagonTile extends CTriad11
{
	protected void MakeMolds()
	{
		for (int i = 0; i < numEdges_; i++)
		{
			// The trefoil clones use every second index starting at 11: for i = 0..5 that is 11,
			// 13, 15, 17, 19 and 21. Slots are indexed by numEdges_, so the six-slot arrays hold
			// enough only when numEdges_ is at most six.
			molds0_[i] = CloneTrefoil(11 + (i << 1));
		}

		double s1 = radius_ * IHexagonLinks.sqrt3_ / 2;

		// s1 is the radius scaled by sqrt3_/2 and s2 is half the radius; they are the x and y
		// parts of the slanted vertex offsets.
		double s2 = radius_ * 0.5;
		// 六角形の各頂点方向への平行移動
		AffineTransform at[] = {
			AffineTransform.getTranslateInstance(0, -radius_),
			AffineTransform.getTranslateInstance(s1, -s2),
			AffineTransform.getTranslateInstance(s1, s2),
			AffineTransform.getTranslateInstance(0,  radius_),
			AffineTransform.getTranslateInstance(-s1, s2),
			AffineTransform.getTranslateInstance(-s1, -s2)
		};

		// Slots in opposite pairs share an almond: (0,3) from 0, (2,5) from 4 and (4,1) from 8.
		// Only the odd slots are then shifted, each by its own vertex offset.
		molds1_[0] = CloneVAlmond(0);
		molds1_[3] = CloneVAlmond(0);
		molds1_[2] = CloneVAlmond(4);
		molds1_[5] = CloneVAlmond(4);
		molds1_[4] = CloneVAlmond(8);
		molds1_[1] = CloneVAlmond(8);

		molds1_[1].transform(at[1]);
		molds1_[3].transform(at[3]);
		molds1_[5].transform(at[5]);

		// The almond indices run in reverse order compared with molds1_. Each neighbouring pair of
		// slots is shifted by the same even-numbered offset: slots 0 and 1 by at[0], slots 2 and 3
		// by at[2], slots 4 and 5 by at[4].
		molds2_[0] = CloneVAlmond(8);
		molds2_[3] = CloneVAlmond(8);
		molds2_[1] = CloneVAlmond(4);
		molds2_[4] = CloneVAlmond(4);
		molds2_[2] = CloneVAlmond(0);
		molds2_[5] = CloneVAlmond(0);

		molds2_[0].transform(at[0]);
		molds2_[1].transform(at[0]);
		molds2_[2].transform(at[2]);
		molds2_[3].transform(at[2]);
		molds2_[4].transform(at[4]);
		molds2_[5].transform(at[4]);
	}
	protected void Animations(byte[][] indices0, byte[][] indices1, byte[][] indices2, byte[][] rots, byte[][] internal)
	{
		// Elapsed milliseconds become a fraction of one step of 2π/numEdges_. For example, with
		// six edges, duration 128 and angle_ 64, the angle is π/6.
		double r = angle_ * PI * 2.0 / numEdges_ / duration_;		//現在の回転角度
		if (n_ == 1) r = -r;
		bufferG_.setClip(circles_[axis_]);		//ハイライト色で塗りつぶし
		bufferG_.setColor(highlightColor_);
		bufferG_.fillRect(0, 0, width_, height_);
		byte[] idxs0 = indices0[axis_];
		byte[] idxs1 = indices1[axis_];
		byte[] idxs2 = indices2[axis_];

		CMatrix2D m = new CMatrix2D();
		int kind = 0;
		// kind picks the first template slot from the axis number. Axis 10 gives (10 % 3) << 1 =
		// 2, axis 4 gives ((4 - 1) % 3) << 1 = 0, and axes 0, 7 and 8 keep 0.
		if (axis_ >= 9) kind = (axis_ % 3) << 1;		//axis=9,10,11	:0,2,4
		else if (1 <= axis_ && axis_ <= 6) kind = ((axis_ - 1) % 3) << 1; //axis=1..6	:0,2,4
		for (int i = 0; i < numEdges_; i++)
		{
			// Only the molds0_ colours receive the per-edge rotation value from rots. The other
			// two look up row 1 of cells_ without one.
			Color cols0[] = GetColors(GetColorIndices(0, cells_[0][idxs0[i]], rots[axis_][i]));
			Color cols1[] = GetColors(GetColorIndices(1, cells_[1][idxs1[i]]));
			Color cols2[] = GetColors(GetColorIndices(1, cells_[1][idxs2[i]]));
			for (int j = 0; j < internal[axis_].length; j++)
			{
				m.setIdentity();
				m.rotate(r);
				AffineTransform at = GetCenter(internal[axis_][j]);
				// The rotation comes first and the internal center's translation is added after
				// it, so the template turns about its own origin and is then placed at that
				// center.
				m.translate(at.getTranslateX(), at.getTranslateY());	//回転中心を基本座標値に戻す
				AffineTransform rt = m.toAffine();
				molds0_[kind].fill(bufferG_, cols0, rt);
				molds1_[kind].fill(bufferG_, cols1, rt);
				molds2_[kind].fill(bufferG_, cols2, rt);
			}
			// Each edge advances to the next template slot, wrapping from 5 back to 0.
			if (++kind == 6)
				kind = 0;
		}
	}
	CHexagonTile(
		int nume,
		int w, int h,
		int radius,
		int numAxes,
		int numShapes,
		byte[][] internal
	)
	{
		super(nume, w, h, radius, numAxes, numShapes, internal);
		// Only the six-slot arrays are allocated here; their contents stay null until MakeMolds
		// runs.
		molds0_ = new CShape2D_[6];
		molds1_ = new CShape2D_[6];
		molds2_ = new CShape2D_[6];
	}

	protected CShape2D_[] molds0_;
	protected CShape2D_[] molds1_;
	protected CShape2D_[] molds2_;
}
