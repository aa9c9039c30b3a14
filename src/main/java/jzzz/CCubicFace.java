package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

/**
 * A face of CGlBlockCube. Face d of the view draws every cell side that looks along d: the
 * stickers of its outer layer and, while a twist runs, the inner sides that the cut shows. Cell
 * positions come from CGlBlockCube's planes (row 1 of a plane holds the turning cells); colours
 * come from the cube's cells as the view's orientation maps them.
 */
class CCubicFace extends CHexaFace
{
	private CGlBlockCube gl_;
	private IBlockCubeObj iobj_;
	// the far faces' cells run the other way round, so they wind back to front
	private static final int[][] quads_ = {{0, 1, 2, 3, -1}, {3, 2, 1, 0, -1}};

	CCubicFace(CGlBlockCube gl, IBlockCubeObj obj)
	{
		super(gl);
		gl_ = gl;
		iobj_ = obj;
	}

	@Override
	public void Draw(CMatrix3D m)
	{
		draw(false);
	}

	@Override
	public void Draw2(CMatrix3D m, CMatrix3D m2)
	{
		draw(true);
	}

	private void draw(boolean twisting)
	{
		CBlockCube cube = iobj_.GetBlockCube();
		int n = cube.N_;
		int d = faceIndex_;
		int fm = GetFaceNo(d);
		// Near faces take vertex 0 and far faces vertex 7 of the view.
		int vi = CCubeBase.GetVertexIndex(fm, GetVertexNo(d < 3 ? 0 : 7));
		// Face d and face 5 - d share an axis, numbered 0 to 2.
		int axis = d > 2 ? 5 - d : d;
		int[] quad = quads_[d > 2 ? 1 : 0];
		for (int z = 0; z < n; z++) {
			for (int y = 0; y < n; y++) {
				for (int x = 0; x < n; x++) {
					boolean outer = d == 0 ? z == 0 : d == 5 ? z == n - 1
						: d == 1 ? x == 0 : d == 4 ? x == n - 1
						: d == 2 ? y == 0 : y == n - 1;
					// Inner cells are drawn only while a twist runs, and only where draw mask bit
					// d shows their side.
					if (!outer && (!twisting || (cube.GetDrawMask(0, 0, z, y, x) & (1 << d)) == 0))
						continue;
					int k1, i1, j1;
					// Permutes the coordinates so k1 is the depth along the axis and i1, j1 the
					// place in the plane's grid.
					switch (axis) {
					case 0: k1 = z; i1 = y; j1 = x; break;
					case 1: k1 = x; i1 = z; j1 = y; break;
					default: k1 = y; i1 = x; j1 = z; break;
					}
					// Cells that move in the twist take the grid of row 1, which turns with the
					// layer.
					int ind = twisting && cube.GetMoveMask(0, 0, z, y, x) ? 1 : 0;
					// A far face's cell side lies on the plane beyond the cell, k1 + 1.
					CVector3D[] p = gl_.GetPlane(axis, d > 2 ? k1 + 1 : k1).GetGrid(false, i1, j1, ind);
					if (!outer) {
						// Colour 3 fills the inner sides that the cut shows.
						CGL.setColor_(3);
						CGL.drawPolygon_(p, quad);
						continue;
					}
					// The cell's row and column as seen on face d, then the cube's cell shown
					// there.
					int g = (z * n + y) * n + x;
					int r = -1, c = -1;
					// break leaves only the inner loop; the r < 0 test then ends the outer one.
					for (int rr = 0; rr < n && r < 0; rr++) {
						for (int cc = 0; cc < n; cc++) {
							if (cube.GetIndex(d, 0, rr, cc) == g) {
								r = rr;
								c = cc;
								break;
							}
						}
					}
					int idx = cube.GetIndex(fm, 4 - vi, 0, r, c);
					drawSticker(cube, idx, fm, vi, p, quad);
				}
			}
		}
	}

	/**
	 * Sticker type 0 is one colour; the other types show the four colours of GetFaceColors3, one
	 * triangle per side of the cell.
	 */
	private void drawSticker(CBlockCube cube, int idx, int fm, int vi, CVector3D[] p, int[] quad)
	{
		if (iobj_.GetStickerType() == 0) {
			CGL.setColor_(4 + cube.cells_[idx].GetFace(fm));
			CGL.drawPolygon_(p, quad);
			return;
		}
		int colors = cube.GetFaceColors3(idx, fm, vi);
		CVector3D o = p[0].midPoint(p[2]);
		CVector3D[] t = new CVector3D[3];
		for (int k = 0; k < 4; k++) {
			t[0] = o;
			// The vertex order follows the quad's winding, so far-face triangles wind back to
			// front as well.
			t[quad[0] == 0 ? 1 : 2] = p[k];
			t[quad[0] == 0 ? 2 : 1] = p[(k + 1) & 3];
			// Side k takes the 4-bit field k of colors.
			CGL.setColor_(4 + ((colors >> (k << 2)) & 15));
			CGL.drawPolygon_(t, 3);
		}
	}
}
