/*
 * Renders 24 trigonal pyramids, each placed by one cube orientation matrix, with two vertex
 * buffers chosen by t. init places the pyramids, apply transforms them into vertices0_, translate
 * offsets that into vertices_, and the Draw/Paint methods and their fade versions render from
 * vertices_. Bit i of mask selects pyramid i.
 */
package jzzz;

import jgeo.CMatrix3F;

class CEdgeCube
{
	CTrigonalPyramid[] pyramids_ = new CTrigonalPyramid[24];
	int[] edgeMasks_ = new int[6];
	/**
	 * 78 floats per pyramid is 26 vertices of x, y, z.
	 */
	float[][][] vertices0_ = new float[2][24][78];
	float[][][] vertices_ = new float[2][24][78];

	CEdgeCube()
	{
		for ( int i=0; i<pyramids_.length; i++ )
			pyramids_[i] = new CTrigonalPyramid();
	}

	void init( double xc, double yc, double zc )
	{
		for ( int i=0; i<24; i++ )
		{
			pyramids_[i].init( 4, xc, yc, zc );

			CMatrix3F m = new CMatrix3F( CCubeBase.getOrientMatrix(i) );

			pyramids_[i].apply_( m );
		}
	}

	void apply( int t, int mask, CMatrix3F m )
	{
		for ( int i=0; i<24; i++ )
		{
			if ( (mask & (0x01 << i)) != 0 ) pyramids_[i].apply( m, vertices0_[t][i] );
		}
	}

	void translate( int t, int mask, float[] dxyz )
	{
		for ( int i=0; i<24; i++ )
		{
			if ( (mask & (0x01 << i)) != 0 )
			{
				int idx = 0;
				for ( int j=0; j<26; j++ )
				{
					// Each of the 26 vertices is shifted by dxyz, always starting from the
					// untranslated copy.
					vertices_[t][i][idx] = vertices0_[t][i][idx] + dxyz[0]; idx++;
					vertices_[t][i][idx] = vertices0_[t][i][idx] + dxyz[1]; idx++;
					vertices_[t][i][idx] = vertices0_[t][i][idx] + dxyz[2]; idx++;
				}
			}
		}
	}

	void Draw( int t, int mask, boolean bCs, int[] c )
	{
		// cs[0] is the body colour, cs[1..3] are set from the edge bits, and cs[4] and cs[5] stay
		// 1 and 2.
		int[] cs = { 0, 0, 0, 0, 1, 2 };

		for ( int i=0; i<24; i++ )
		{
			if ( (mask & (0x01 << i)) != 0 )
			{
				cs[0] = c[i] + 4;

				// Four pyramids share one int with 4 bits each; for i=6 this reads (edgeMasks_[1]
				// >> 8) & 0xf. Bits 0-2 set cs[1..3] to 2 or 0.
				int em = (edgeMasks_[i >> 2] >> ((i & 0x03) << 2)) & 0x0f;

				cs[1] = ((em & 0x01) != 0) ? 2 : 0;
				cs[2] = ((em & 0x02) != 0) ? 2 : 0;
				cs[3] = ((em & 0x04) != 0) ? 2 : 0;

				pyramids_[i].Draw( vertices_[t][i], bCs, cs );
			}
		}
	}

	void DrawFade( int t, int mask, boolean bCs, int[] c, float t1 )
	{
		int[] cs = { 0, 0, 0, 0, 1, 2 };

		for ( int i=0; i<24; i++ )
		{
			if ( (mask & (0x01 << i)) != 0 )
			{
				cs[0] = c[i] + 4;

				int em = (edgeMasks_[i >> 2] >> ((i & 0x03) << 2)) & 0x0f;

				cs[1] = ((em & 0x01) != 0) ? 2 : 0;
				cs[2] = ((em & 0x02) != 0) ? 2 : 0;
				cs[3] = ((em & 0x04) != 0) ? 2 : 0;

				pyramids_[i].DrawFade( vertices_[t][i], bCs, cs, t1 );
			}
		}
	}

	void Paint( int t, int mask, boolean bCs, int[] c )
	{
		int[] cs = { 0, 0, 0, 0, 1, 2 };

		for ( int i=0; i<24; i++ )
		{
			if ( (mask & (0x01 << i)) != 0 )
			{
				cs[0] = c[i] + 4;

				int em = (edgeMasks_[i >> 2] >> ((i & 0x03) << 2)) & 0x0f;

				cs[1] = ((em & 0x01) != 0) ? 2 : 0;
				cs[2] = ((em & 0x02) != 0) ? 2 : 0;
				cs[3] = ((em & 0x04) != 0) ? 2 : 0;

				pyramids_[i].Paint( vertices_[t][i], bCs, cs );
			}
		}
	}

	void PaintFade( int t, int mask, boolean bCs, int[] c, float t1 )
	{
		int[] cs = { 0, 0, 0, 0, 1, 2 };

		for ( int i=0; i<24; i++ )
		{
			if ( (mask & (0x01 << i)) != 0 )
			{
				cs[0] = c[i] + 4;

				int em = (edgeMasks_[i >> 2] >> ((i & 0x03) << 2)) & 0x0f;

				cs[1] = ((em & 0x01) != 0) ? 2 : 0;
				cs[2] = ((em & 0x02) != 0) ? 2 : 0;
				cs[3] = ((em & 0x04) != 0) ? 2 : 0;

				pyramids_[i].PaintFade( vertices_[t][i], bCs, cs, t1 );
			}
		}
	}
}
