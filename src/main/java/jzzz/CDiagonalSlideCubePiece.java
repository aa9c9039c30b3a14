/*
 * Draws one piece from polygons whose vertex indices are picked out of pIdx: a triangle colored by
 * orientation and three quads in color 3.
 */
package jzzz;

class CDiagonalSlideCubePiece implements IGlDiagonalFlipCube {
	private float bw_ = .1f;
	private short[][] indices_ = new short[][] { 
		{ -1, -1, -1, -1, -1 },
		{ -1, -1, -1, -1, -1 },
		{ -1, -1, -1, -1, -1 },
		{ -1, -1, -1, -1, -1 }
	};
	//-----------------------------
	CDiagonalSlideCubePiece(int[] pIdx) {
		{
			// Each row lists the pIdx entries of one polygon; -1 ends row 0 after three, and the
			// fifth slot stays -1.
			int[][] iiSides = new int[][] {
				{ 3, 4, 5, -1 },
				{ 1, 2, 5, 4 },
				{ 2, 0, 3, 5 },
				{ 0, 1, 4, 3 },
			};
			for(int i = 0 ; i < 4 ; ++i) {
				for(int ii = 0 ; ii < 4 ; ++ii) {
					if(iiSides[i][ii] == -1) break;
					indices_[i][ii] = (short)pIdx[iiSides[i][ii]];
				}
			}
		}
	}
	void paint(int iOri, float coord[]) {
		CGL.setColor_(4 + iOri);
		CGL.drawPolygon_(coord, indices_[0], 0, 3);
		CGL.setColor_(3);
		for(int i = 1 ; i <= 3 ; ++i)
			CGL.drawPolygon_(coord, indices_[i], 0, 4);
	}
}
