/*
 * Animates and draws the cube's split state whose split code (top four bits of the split info) is
 * 2. Each tick builds four pivot matrices from the timer phase, PrepareDraw2 multiplies them by
 * the caller's matrix into m2_, and the face class draws the pieces of the two faces meeting split
 * edge p with one of those four. Other faces and codes fall back to the base drawing.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CGl18CircleCube extends CGlCube
{
	private CMatrix3D animMatrices_[] = new CMatrix3D[4];
	private CMatrix3D m2_[] = new CMatrix3D[4];
	
	public CGl18CircleCube( IObj3D obj ){
		super( obj );
		for (int i = 0; i < 4; i++)
		{
			animMatrices_[i] = new CMatrix3D();
			m2_[i] = new CMatrix3D();
		}
	}

	/**
	 * The base result is returned unchanged; animMatrices_ is refreshed only when it is false, the
	 * split code is 2 and the edge number is below 12.
	 */
	public boolean TwistTick()
	{
		double radB = 1.0;
		
		boolean rc = super.TwistTick();
		if (!rc)
		{
			int info = GetSplitInfo();
			switch (info >> 28)
			{
			case 2:
				int p = info & 0x000F;
				if (p < 12)
				{
					CVector3D av = CCubeInterface.eVectors_[p];

					CMatrix3D m1 = new CMatrix3D();
					// Translating by minus the edge vector here and by plus it after the rotations
					// makes every turn pivot about that edge point.
					m1.translate( av.mul(-radB) );
					
					CMatrix3D m2 = new CMatrix3D(m1);
					
					int f0 = CCubeInterface.efLinks0_[p][0];
					int f1 = CCubeInterface.efLinks0_[p][1];

					// Adding 2 modulo 4 gives the side of f0 opposite edge p; adding 3 below gives
					// the neighbour of f0 one side before f1.
					int fn0 = (CCubeBase.GetFEIndex(f0, p) + 2) & 3;
					int e0 = CCubeBase.GetFELink(f0, fn0);

					int fn1 = (CCubeBase.GetFFIndex(f0, f1) + 3) & 3;
					int f2 = CCubeBase.GetFFLink(f0, fn1);

					double rA = Math.PI/4;
					
					// Stage one turns about f2's axis by the phase capped at π/4, matrices 0 and 1
					// one way and 2 and 3 the other; phase π/8 gives rA = π/8.
					if (twistTimer_.phase_ < rA)
					{
						rA *= twistTimer_.phase_ / rA;
					}

					m1.rotate( CCubeInterface.fVectors_[f2], rA );
					m2.rotate( CCubeInterface.fVectors_[f2], -rA );

					animMatrices_[0].copy(m1);
					animMatrices_[1].copy(m1);
					animMatrices_[2].copy(m2);
					animMatrices_[3].copy(m2);
					
					// Stage two turns the rest of the phase about edge e0, in opposite senses
					// within each pair; phase π/2 gives rA = rC = π/4.
					if (twistTimer_.phase_ > Math.PI/4)
					{
						CMatrix3D m3 = new CMatrix3D();
						CMatrix3D m4 = new CMatrix3D();
						double rC = twistTimer_.phase_ - rA;
						m3.rotate( CCubeInterface.eVectors_[e0], -rC );
						m4.rotate( CCubeInterface.eVectors_[e0], rC );
						
						animMatrices_[0].mul(m3);
						animMatrices_[1].mul(m4);
						
						animMatrices_[2].mul(m4);
						animMatrices_[3].mul(m3);
					}
					
					av = CCubeInterface.eVectors_[p].mul(radB);
					for (int i = 0; i < 4; i++)
					{
						animMatrices_[i].translate(av);
					}
				}
				break;
			}
		}
		return rc;
	}
	
	public void PrepareDraw2( CMatrix3D mv, CMatrix3D m2 )
	{
		if (GetSplitInfo() >> 28 == 2)
		{
			for (int i = 0; i < 4; i++)
			{
				m2_[i].copy(animMatrices_[i]);
				m2_[i].mul(m2);
			}
		}
	}
	
	public CHexaFace FaceInstance() { return new C18CircleCubeFace(this); }

	class C18CircleCubeFace extends CHexaFace
	{
		C18CircleCubeFace( CGl18CircleCube obj ){
			super(obj);
		}
		public void Draw2( CMatrix3D mv, CMatrix3D m2 )
		{
			CGl18CircleCube obj = (CGl18CircleCube)obj_;
			
			int info = obj.GetSplitInfo();
			int p = info & 0x000F;
	
			if (info >> 28 == 2 && (faceIndex_ == CCubeInterface.efLinks0_[p][0] || faceIndex_ == CCubeInterface.efLinks0_[p][1]))
			{
				int idxEdges[][][] = {
						{
							{0, 3, 1, 0},
							{2, 1, 2, 1},
							{3, 2, 3, 2},
							{1, 0, 0, 3},
						},
						{
							{3, 3, 0, 0},
							{1, 1, 1, 1},
							{2, 2, 2, 2},
							{0, 0, 3, 3},
						}
				};
				int np = p / 3;
				for (int j = 0; j < numParts_; j++)
				{
					// Parts 0 to 2 pick a row by p / 3; e.g. p = 7, part 1 gives {3,2,3,2}, so
					// sub-part 3 uses matrix 0 on f0 and 2 on f1, the rest 1 and 3. Parts 3 and up
					// alternate by parity.
					int[] idx = idxEdges[j <= 2 ? 0 : 1][np];
					for (int i = 0; i < n_; i++)
					{
						int mode = -1;
						if (faceIndex_ == CCubeInterface.efLinks0_[p][0])
						{
							if (j >= 3)
							{
								mode = j & 0x01;
							}
							else
							{
								mode = i == idx[0] ? 0 : 1;
							}
						}
						else
						{
							if (j >= 3)
							{
								mode = 2 + (j & 0x01);
							}
							else
							{
								mode = i == idx[2] ? 2 : 3;
							}
						}
						part_[j][i].Draw2( mv, obj.m2_[mode] );
					}
				}
			}
			else
			{
				super.Draw2( mv, m2 );
			}
		}
	}
}
