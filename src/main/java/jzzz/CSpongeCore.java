/*
 * Draws the eight small cubes of a cube's core, each as a copy of one cuboid mesh shifted to a
 * corner position. Transformed meshes come from apply into vertices0_. Corner offsets come from
 * either applyPositions overload into positions_. translateVertices then combines one mesh with
 * one offset into vertices_, and Draw paints that buffer. These calls must run in that order,
 * because each step reads the previous one's output. A twist is described by ori (face in the high
 * bits, index in the low two bits), which selects the moving corner set, the twisted corner and a
 * row of borderMasks_.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;

class CSpongeCore extends CCubeBase implements
	CMathConstants
{
	/**
	 * Indexed as [ori][corner], so ori ranges 0 to 23 and corner 0 to 7; the value is passed
	 * unchanged to the cuboid's paint call.
	 */
	private static int[][] borderMasks_ =
	{
		{ 129150, 140699, 328615, 393392,
		1549, 2629, 17481, 18508 },
		{ 108662, 681435, 327842, 426677,
		1549, 2629, 17481, 18508 },
		{ 73778, 680154, 854246, 431805,
		1549, 2629, 17481, 18508 },
		{ 94330, 139410, 855015, 398521,
		1549, 2629, 17481, 18508 },
		
		{ 129150, 1291, 527303, 5161,
		165533, 65827, 655568, 69674 },
		{ 55420, 1291, 855015, 5161,
		163988, 65827, 672985, 69674 },
		{ 34900, 1291, 854246, 5161,
		430268, 65827, 681435, 69674 },
		{ 108662, 1291, 526532, 5161,
		431805, 65827, 664019, 69674 },
		
		{ 129150, 542155, 775, 33301,
		267949, 786656, 8467, 40982 },
		{ 94330, 540872, 775, 33301,
		431805, 852451, 8467, 40982 },
		{ 20584, 680154, 775, 33301,
		430268, 855015, 8467, 40982 },
		{ 55420, 681435, 775, 33301,
		266408, 789221, 8467, 40982 },
		
		{ 20584, 540872, 775, 426677,
		266408, 786656, 664019, 129150 },
		{ 20584, 540872, 328615, 33301,
		266408, 786656, 681435, 110654 },
		{ 20584, 540872, 855015, 38461,
		266408, 786656, 25947, 40982 },
		{ 20584, 540872, 527303, 431805,
		266408, 786656, 8467, 59486 },
		
		{ 34900, 1291, 526532, 398521,
		163988, 852451, 655568, 129150 },
		{ 34900, 542155, 526532, 431805,
		163988, 65827, 655568, 88174 },
		{ 34900, 681435, 526532, 38461,
		163988, 68455, 655568, 69674 },
		{ 34900, 140699, 526532, 5161,
		163988, 855015, 655568, 110654 },
		
		{ 73778, 139410, 327842, 393392,
		1549, 789221, 672985, 129150 },
		{ 73778, 139410, 327842, 393392,
		165533, 855015, 17481, 59486 },
		{ 73778, 139410, 327842, 393392,
		431805, 68455, 25947, 18508 },
		{ 73778, 139410, 327842, 393392,
		267949, 2629, 681435, 88174 },
	};
	
	private CCuboid cuboid_ = new CCuboid();
	/**
	 * Two transformed copies of the mesh (150 floats, 50 xyz points). translateVertices chooses
	 * one per corner.
	 */
	private float[][] vertices0_ = new float[2][150];
	private float[] vertices_ = new float[150];
	private float[][] positions0_ = new float[8][3];
	private float[][] positions_ = new float[8][3];
	
	/**
	 * Each entry is an 8-bit set of corner indices tested with 1 << corner; for example, 0x000f
	 * selects corners 0 to 3.
	 */
	private static final short[] planes_ =
	{
		(short)0x000f, (short)0x0055, (short)0x0033, (short)0x00cc,
		(short)0x00aa, (short)0x00f0,
	};
	private static final short[] corners_ =
	{
		0, 4, 1, 2, 5, 6, 3, 7
	};
	
	CSpongeCore()
	{
		float h = .5F;
		
		// Bit 1 of i sets x, bit 2 flips y and bit 0 flips z; for example, i = 3 gives (0.5, 0.5,
		// -0.5).
		for ( int i = 0; i < 8; ++i)
		{
			positions0_[i][0] = ( (i & 2) == 0) ? -h : h;
			positions0_[i][1] = ( (i & 4) == 0) ? h : -h;
			positions0_[i][2] = ( (i & 1) == 0) ? h : -h;
		}
		
		float s = 1;
		cuboid_.init(1, s, s, s, 0.125);
	}
	
	static int GetTwistCorner(int ori)
	{
		// -1 means no twist, and callers compare it against corner numbers.
		if (ori < 0) return -1;
		// The link is masked to 0 to 7 and then remapped through corners_ into the numbering used
		// by positions_.
		return corners_[GetFVLink(ori >> 2, ori & 3) & 7];
	}
	
	/**
	 * Requires apply to have filled vertices0_ and applyPositions to have filled positions_.
	 */
	void translateVertices(int ori, int corner)
	{
		boolean b0 = false, b1 = false;
		
		if (ori >= 0)
		{
			int c = corners_[GetFVLink(ori >> 2, ori & 3) & 7];
			b0 = (planes_[ori >> 2] & (1 << corner)) != 0;
			b1 = (c == corner);
		}
		// Copy 0 is used when the corner is both in the turning set and the twisted corner, or in
		// neither; with no twist (ori < 0) both flags are false, so copy 0 is used.
		float[] v0 = vertices0_[ (b0 == b1) ? 0 : 1];
		float[] p0 = positions_[corner];
		for ( int i = 0; i < vertices_.length; i += 3)
		{
			for ( int j = 0; j < 3; ++j)
			{
				vertices_[i + j] = v0[i + j] + p0[j];
			}
		}
	}
	
	void Draw(boolean behind, int[] colors2,
		int ori, int corner, boolean trn
		)
	{
		// trn selects Paint4 instead of Paint; both get no border mask (0) when ori is negative.
		if (trn)
		{
			cuboid_.Paint4(vertices_, behind, colors2,
				(ori >= 0) ? borderMasks_[ori][corner] : 0);
		}
		else
		{
			cuboid_.Paint(vertices_, behind, colors2,
				(ori >= 0) ? borderMasks_[ori][corner] : 0);
		}
	}
	
	void apply(CMatrix3F t0, int p)
	{
		cuboid_.apply(t0, vertices0_[p]);
	}
	
	void applyPositions(CMatrix3F m0)
	{
		for ( int i = 0; i < 8; ++i)
		{
			m0.apply(positions0_[i], positions_[i]);
		}
	}
	
	// transform positions
	void applyPositions(CMatrix3D m,
			CMatrix3D mt, int v, double timeRate
			)
	{
		CMatrix3D mv = new CMatrix3D(0.5773502691896257).Mul(mv_);
		int tc = GetTwistCorner(v);
		int plane = v >> 2;
		int turnF = planes_[v >> 2];
		// Folds face 3 to 2, 4 to 1 and 5 to 0, so opposite faces share a twist axis.
		int twistAxis = plane;
		if (twistAxis > 2)
		twistAxis = 5 - twistAxis;
		
		for ( int i = 0; i < 8; ++i)
		{
			if ( (turnF & (1 << i)) != 0)
			{
				float[] v2 =
				{
					positions0_[i][0],
					positions0_[i][1],
					positions0_[i][2]
				};
				// Only the twisted corner is pulled toward the axis: its two coordinates off that
				// axis are scaled by timeRate, so 1 leaves it unchanged and 0 collapses it onto
				// the axis.
				if (i == tc)
				{
					switch (twistAxis)
					{
						case 0:
							v2[2] *= (float)timeRate;
							v2[0] *= (float)timeRate;
							break;
						case 1:
							v2[0] *= (float)timeRate;
							v2[1] *= (float)timeRate;
							break;
						default:
							v2[1] *= (float)timeRate;
							v2[2] *= (float)timeRate;
							break;
					}
				}
				new CMatrix3F(mv.Mul(mt)).apply(v2, positions_[i]);
			}
			else
			{
				new CMatrix3F(mv.Mul(m)).apply(positions0_[i], positions_[i]);
			}
		}
	}
}
