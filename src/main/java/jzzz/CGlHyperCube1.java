/*
 * Renders one hypercube cell as a small cube cut into corner pieces, handing all geometry and
 * drawing to one CCornerCube set up in the constructor. Each draw path collects the cell's 24
 * colours, four per face over six faces, in face-major order. Global flag 0 picks the Draw family
 * over the Paint family, and an alpha strictly between 0 and 1 picks the fading variant. Before a
 * full or two-layer draw, SetSplitMasks reloads the corner cube's cut planes from splitInfo_, so
 * planes from the previous cell do not carry over.
 */
package jzzz;

import jgeo.CMatrix3F;

/////////////////////////////////////////////////////////////////////
// 立方体

public class CGlHyperCube1 extends CGlHyperCube {

    public CGlHyperCube1(IObj3D parent, IHyperCubeObj hyperCube) {
	super(parent, hyperCube);

	cornerCube_.init((float)0.3375, (float)0.20625);
    }

  /////////////////////////////////////////////////////////////////

    private CCornerCube cornerCube_ = new CCornerCube();

  /////////////////////////////////////////////////////////////////

    @Override protected void apply(int c, int p, CMatrix3F rotMatrix) {
	cornerCube_.apply(c, p, rotMatrix);
    }

    @Override protected void translate(int c, int p, float[] pos) {
	cornerCube_.translate(c, p, pos);
    }

    /**
     * Unlike DrawCube, this neither calls SetSplitMasks nor skips a zero alpha, so it draws with
     * whatever planes the corner cube still holds. inverse runs the fade backwards: fade 0.25
     * becomes alpha 0.75.
     */
    @Override protected void FadeCube(int c, int layer, boolean inverse,
				      double fade) {
	// セル色の収集
	int[] clr = new int[24];
	int p = 0;
	for (int i = 0; i < 6; i++)
	    for (int j = 0; j < 4; j++)
		clr[p++] = GetCellColor(c, i, j);

	if (CGL.getFlag(0)) {
	    cornerCube_.DrawFade(layer, -1,
				 GetSide(), clr,
				 (float)(inverse ? (1.0 - fade) : fade));
	} else {
	    cornerCube_.PaintFade(layer, -1,
				  GetSide(), clr,
				  (float)(inverse ? (1.0 - fade) : fade));
	}
    }

    @Override protected void SetSplitInfo(int rotCode) { }

    @Override protected void DrawCube(int c, int layer, float alpha) {
	// Zero alpha draws nothing, values below 1 fade, and 1 or more draws opaque. The mask argument
	// is -1 here, not an 8-bit corner mask as in DrawCube2.
	if (alpha == 0.0F)
	    return;

        SetSplitMasks(c);

	// セル色の収集
	int[] clr = new int[24];
	int p = 0;
	for (int i = 0; i < 6; i++) {
	    for (int j = 0; j < 4; j++)
		clr[p++] = GetCellColor(c, i, j);
	}

	if (CGL.getFlag(0)) {
	    if (alpha < 1.0F) {
		cornerCube_.DrawFade(layer, -1,
				     GetSide(), clr,
				     (float)alpha);
	    } else {
		cornerCube_.Draw(layer, -1,
				 GetSide(), clr);
	    }
	} else {
	    if (alpha < 1.0F) {
		cornerCube_.PaintFade(layer, -1,
				      GetSide(), clr,
				      (float)alpha);
	    } else {
		cornerCube_.Paint(layer, -1,
				  GetSide(), clr);
	    }
	}
    }

    // セルのビット(下位バイトとビット40以降)をコーナーマスクに変換
    static int toCornerMask(long cell) {
	// Bits 0–3 of the low byte and bits 40–43 interleave into eight corner bits. For example, cell
	// 0x10000000001 (bits 0 and 40) gives 0x01 | 0x80 = 0x81. Bits 4–7 and 44–47 are read but
	// never tested.
	int mask = 0;
	int mask0 = (int)(cell & 0xff);
	int mask1 = (int)((cell >> 40) & 0xff);
	if ((mask1  &  1) != 0)  mask |= 0x80;
	if ((mask0  &  1) != 0)  mask |= 0x01;
	if ((mask1  &  2) != 0)  mask |= 0x10;
	if ((mask0  &  2) != 0)  mask |= 0x04;
	if ((mask1  &  4) != 0)  mask |= 0x02;
	if ((mask0  &  4) != 0)  mask |= 0x40;
	if ((mask1  &  8) != 0)  mask |= 0x20;
	if ((mask0  &  8) != 0)  mask |= 0x08;

	return mask;
    }

    /**
     * Layer 0 draws the corners outside the mask (mask ^ 255) at alpha0, and layer 1 draws the
     * masked corners at alpha1, so each corner is in exactly one layer. A layer whose alpha is 0
     * or below is skipped.
     */
    @Override protected void DrawCube2(int c, long cell,
				       float alpha0, float alpha1) {
        SetSplitMasks(c);

	// セル色の収集
	int[] clr = new int[24];
	int p = 0;
	for (int i = 0; i < 6; i++)
	    for (int j = 0; j < 4; j++)
		clr[p++] = GetCellColor(c, i, j);
	int mask = toCornerMask(cell);

	if (CGL.getFlag(0)) {
	    if (alpha0 > 0.0F) {
		if (alpha0 < 1.0F) {
		    cornerCube_.DrawFade(0, mask ^ 255,
					 GetSide(), clr,
					 (float)alpha0);
		} else {
		    cornerCube_.Draw(0, mask ^ 255, GetSide(), clr);
		}
	    }
	    if (alpha1 > 0.0F) {
		if (alpha1 < 1.0F) {
		    cornerCube_.DrawFade(1, mask,
					 GetSide(), clr,
					 (float)alpha1);
		} else {
		    cornerCube_.Draw(1, mask, GetSide(), clr);
		}
	    }
	} else {
	    if (alpha0 > 0.0F) {
		if (alpha0 < 1.0F) {
		    cornerCube_.PaintFade(0, mask ^ 255,
					  GetSide(), clr,
					  (float)alpha0);
		} else {
		    cornerCube_.Paint(0, mask ^ 255,
				      GetSide(), clr);
		}
	    }
	    if (alpha1 > 0.0F) {
		if (alpha1 < 1.0F) {
		    cornerCube_.PaintFade(1, mask,
					  GetSide(), clr,
					  (float)alpha1);
		} else {
		    cornerCube_.Paint(1, mask, GetSide(), clr);
		}
	    }
	}
    }

  /////////////////////////////////////////////////////////////////

    private void SetSplitMasks(int c) {
	cornerCube_.clearSplitInfo();
	if (splitInfo_ == -1)
	    return;

	// This parses as (GetSide() == (splitInfo_ < 21)) ? 0 : 1, because == binds tighter than ?:.
	int side = (GetSide() == (splitInfo_ < 21) ? 0 : 1);
	    
	// Only the low byte is used; values 21–41 fold onto rows 0–20, the 21 rows each side of
	// splitPlanes_ holds.
	int ra = (splitInfo_ & 255);
	if (ra >= 21)
	    ra -= 21;

	// Cell numbers of 7 or more read column 0. A plane is always set together with 5 - code, so
	// code 1 also sets plane 4.
	byte code = splitPlanes_[side][ra][c < 7 ? c : 0];
	if (code >= 0) {
	    cornerCube_.setSplitInfo(code);
	    cornerCube_.setSplitInfo(5 - code);
	}
    }

  /////////////////////////////////////////////////////////////////

    private static final byte facets_[][] = {
	{0, 1, 2}, {5, 2, 1}, {4, 0, 2}, {3, 1, 0},
	{2, 5, 4}, {1, 3, 5}, {0, 4, 3}, {5, 3, 4},
    };
    /**
     * Eight corners, one for each sign combination of ±0.20625, the second size given to init.
     */
    private static final float cornerPos_[][] = {
	{-0.20625F, +0.20625F, +0.20625F},
	{-0.20625F, -0.20625F, +0.20625F},
	{-0.20625F, +0.20625F, -0.20625F},
	{+0.20625F, +0.20625F, +0.20625F},
	{-0.20625F, -0.20625F, -0.20625F},
	{+0.20625F, -0.20625F, +0.20625F},
	{+0.20625F, +0.20625F, -0.20625F},
	{+0.20625F, -0.20625F, -0.20625F},
    };
    /**
     * Indexed as [side][row 0..20][cell 0..6], where -1 means no cut. Rows repeat in runs of
     * three. Side 1 holds 5 - x wherever side 0 holds x, so with SetSplitMasks setting code and 5
     * - code, both sides yield the same plane pair.
     */
    private static final byte splitPlanes_[][][] = {
	{{-1, 0, 1, 2, 3, 4, 5},
	 {-1, 0, 1, 2, 3, 4, 5},
	 {-1, 0, 1, 2, 3, 4, 5},
	 {5, -1, 5, 5, 5, 5, -1},
	 {5, -1, 5, 5, 5, 5, -1},
	 {5, -1, 5, 5, 5, 5, -1},
	 {4, 4, -1, 4, 4, -1, 4},
	 {4, 4, -1, 4, 4, -1, 4},
	 {4, 4, -1, 4, 4, -1, 4},
	 {3, 3, 3, -1, -1, 3, 3},
	 {3, 3, 3, -1, -1, 3, 3},
	 {3, 3, 3, -1, -1, 3, 3},
	 {2, 2, 2, -1, -1, 2, 2},
	 {2, 2, 2, -1, -1, 2, 2},
	 {2, 2, 2, -1, -1, 2, 2},
	 {1, 1, -1, 1, 1, -1, 1},
	 {1, 1, -1, 1, 1, -1, 1},
	 {1, 1, -1, 1, 1, -1, 1},
	 {0, -1, 0, 0, 0, 0, -1},
	 {0, -1, 0, 0, 0, 0, -1},
	 {0, -1, 0, 0, 0, 0, -1}},
	{{-1, 5, 4, 3, 2, 1, 0},
	 {-1, 5, 4, 3, 2, 1, 0},
	 {-1, 5, 4, 3, 2, 1, 0},
	 {0, -1, 0, 0, 0, 0, -1},
	 {0, -1, 0, 0, 0, 0, -1},
	 {0, -1, 0, 0, 0, 0, -1},
	 {1, 1, -1, 1, 1, -1, 1},
	 {1, 1, -1, 1, 1, -1, 1},
	 {1, 1, -1, 1, 1, -1, 1},
	 {2, 2, 2, -1, -1, 2, 2},
	 {2, 2, 2, -1, -1, 2, 2},	    
	 {2, 2, 2, -1, -1, 2, 2},
	 {3, 3, 3, -1, -1, 3, 3},
	 {3, 3, 3, -1, -1, 3, 3},
	 {3, 3, 3, -1, -1, 3, 3},
	 {4, 4, -1, 4, 4, -1, 4},
	 {4, 4, -1, 4, 4, -1, 4},
	 {4, 4, -1, 4, 4, -1, 4},
	 {5, -1, 5, 5, 5, 5, -1},
	 {5, -1, 5, 5, 5, 5, -1},
	 {5, -1, 5, 5, 5, 5, -1}},
    };
}
