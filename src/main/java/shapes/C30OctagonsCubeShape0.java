package shapes;

import jgeo.CVector3D;
import jzzz.C30OctagonsCubeShape;

/**
 * Each cell is its outline from jzzz.C30OctagonsCubeShape drawn inset by the border width; its
 * back is the outline a little under the face, and four border quads join outline and inset.
 * The cells lie flat on the faces, so the edges need no bevel.
 */
public class C30OctagonsCubeShape0 extends C30OctagonsCubeShape_
{
	private static final double depth_ = 0.98;

	public C30OctagonsCubeShape0(double bw)
	{
		// Room for 6 faces × 68 cells × 12 vertices: 4 outline, 4 inset and 4 back per cell.
		super(6 * 68 * 12);
		for (int f = 0; f < 6; f++) {
			// 68 * 6 = 408 slots: 68 cells, 68 backs and 272 border quads (68 × 4).
			short[][] a = indices0_[f] = new short[68 * 6][];
			for (int type = 0; type < 17; type++)
				for (int q = 0; q < 4; q++) {
					// o is the orientation f * 4 + q that C30OctagonsCubeShape expects; k is the
					// cell's slot.
					int k = type * 4 + q, o = f * 4 + q;
					short[] outer = new short[4], inner = new short[4], back = new short[4];
					for (int i = 0; i < 4; i++) {
						CVector3D p = C30OctagonsCubeShape.getOuter(type, i, o);
						outer[i] = add_(p);
						inner[i] = add_(C30OctagonsCubeShape.getInner(type, i, o, bw));
						// Stored in reverse order, so the back winds the other way from the front.
						back[3 - i] = add_(p.mul(depth_));
					}
					a[k] = inner;
					a[68 + k] = back;
					for (int i = 0; i < 4; i++)
						a[136 + k * 4 + i] = new short[] { outer[i], outer[(i + 1) & 3], inner[(i + 1) & 3], inner[i] };
				}
		}
		// Each edge gets an empty array rather than null.
		for (int e = 0; e < 12; e++)
			indices3_[e] = new short[0][];
		close_();
	}
}
