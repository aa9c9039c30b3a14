/*
 * Builds and draws one cube corner piece from the three face vertices meeting at that corner. The
 * constructor derives 15 points: the corners, points pulled toward the centroid, points near the
 * centroid, and pairs of split points on each opposite side. It writes them into vertices0_ at
 * three floats each. draw then colours three stickers from the caller's array, a grey-coloured
 * centre and sides in colour 1, and three split quads chosen by bits of split_.
 */
package jzzz;

import jgeo.CVector3D;

class CGlMixupCorner extends CGlMixupPiece
{
	private static final short indices_[][] = {
			{9,42,18,30,-1},
			{12,36,21,33,-1},
			{15,39,24,27,-1},
			{18,21,24,-1},
			{21,36,27,24,-1},
			{24,39,30,18,-1},
			{18,42,33,21,-1},
			{6,15,12,3,-1},
			{0,9,15,6,-1},
			{3,12,9,0,-1}
	};
	CGlMixupCorner(int corner)
	{
		super(18);

		int face0 = GetVFLink(corner, 0);
		int face1 = GetVFLink(corner, 1);
		int face2 = GetVFLink(corner, 2);
		CVector3D[] vec = new CVector3D[3];
		vec[0] =  getVertex(face0, GetVertexIndex(face0, corner));
		vec[1] =  getVertex(face1, GetVertexIndex(face1, corner));
		vec[2] =  getVertex(face2, GetVertexIndex(face2, corner));
		// Centroid of the three corner vertices.
		CVector3D center = (vec[0].add(vec[1]).add(vec[2])).div(3);
		double diag2 = vec[0].sub(center).scalar();
		double diag = vec[0].sub(vec[1]).scalar();
		
		// Taken as the side length after pulling both ends in by 0.04. The bb and bf fractions
		// split that side 0.02 either side of its midpoint.
		double edge = diag - 0.02*Math.sqrt(12);
		for (int i = 0; i < 3; i++) {
			int i_f = (1 + i)%3;
			int i_b = (2 + i)%3;
			CVector3D outf = vec[i].interpolate(center, 0.04/diag2);
			CVector3D bff = vec[i_f].interpolate(center, 0.04/diag2);
			CVector3D bfb = vec[i_b].interpolate(center, 0.04/diag2);
			CVector3D inf = center.interpolate(vec[i], 0.023094010767585032/diag2);
			CVector3D bb = bfb.interpolate(bff, (edge/2-0.02)/edge);
			CVector3D bf = bfb.interpolate(bff, (edge/2+0.02)/edge);
			vec[i].toFloatArray(vertices0_, (0+i)*3);	//0 1 2
			outf.toFloatArray(vertices0_, (3+i)*3);	//3 4 5
			inf.toFloatArray(vertices0_, (6+i)*3);	//6 7 8
			bb.toFloatArray(vertices0_, (9+i)*3);	//9 10 11
			bf.toFloatArray(vertices0_, (12+i)*3);	//12 13 14
		}
	}

	void draw(int[] ary)
	{
		for (int i = 0; i < 3; i++) {
			CGL.setColor_(4+ary[i]);
			CGL.drawPolygon_(vertices_, indices_[i], 0, 4);
		}
		//center
		CGL.setColor_(1);
		CGL.drawPolygon_(vertices_, indices_[3], 0, 3);
		//sides
		for (int i = 0; i < 3; i++) {
			CGL.drawPolygon_(vertices_, indices_[4+i], 0, 4);
		}
		// Bits 0 to 2 of split_ select colour 2 for quads 7 to 9.
		for (int i = 0, flag = 1; i < 3; i++, flag <<= 1) {
			CGL.setColor_((split_ & flag) != 0? 2: 0);
			CGL.drawPolygon_(vertices_, indices_[7 + i], 0, 4);
		}
	}
}
