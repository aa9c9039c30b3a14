/*
 * Static helpers that write dodecahedron geometry into float arrays: 20 vertex positions, and 60
 * copies of one point (12 faces times 5 orientations) placed by composing orientation and face
 * rotation matrices.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CDodecaShape
	implements	CMathConstants
{
	// 頂点座標
	static void	setVertices_(double length,float[] xyz,int offset)
	{
		// Five Z turns of two base vertices fill slots 0..9, and their negatives fill 19 down to
		// 10, so slots k and 19-k are opposite.
		CVector3D	f0=new CVector3D(CDodecaLinks.vVectors5_[0][0]).mul(length);
		CVector3D	f1=new CVector3D(CDodecaLinks.vVectors5_[1][0]).mul(length);
		int	i;
		for(i=0;i<5;i++)
		{
			CVector3D	v=f0.rotateZ(-1.2566370614359172*i);
			v.toFloatArray(xyz,offset+(0+i)*3);
			v.mul_(-1.0);
			v.toFloatArray(xyz,offset+(19-i)*3);
			v=f1.rotateZ(-1.2566370614359172*i);
			v.toFloatArray(xyz,offset+(5+i)*3);
			v.mul_(-1.0);
			v.toFloatArray(xyz,offset+(14-i)*3);
		}
	}
	static void	setPoints_(CVector3D v,float[] xyz,int offset)
	{
		int	f,p;

		for(f=0;f<12;f++)
		{
			CMatrix3D	mr0=getFaceMatrix(f);
				
			for(p=0;p<5;p++)
			{
				// 面の回転行列
				CMatrix3D	mr1=new CMatrix3D(getOrientMatrix(p));
				mr1.mul(mr0);
				offset=v.mul(mr1).toFloatArray(xyz,offset);
			}
		}
	}
	static CMatrix3D	getFaceMatrix(int f)
	{
		// Faces 6..11 reuse face 11-f plus a half turn about X. Face 0 stays as the identity, and
		// every other face turns about edge vector 0, then by f-1 steps of 0.4π.
		boolean	rev=(f>=6);
		if(rev)	f=11-f;

		CMatrix3D	m=new CMatrix3D();
		if(f!=0)	m.rotate(CDodecaLinks.eVectors50_[0][0],Math.PI);
		if(rev)	m.rotateX(Math.PI);
		if(f>1)	m.rotateZ(-(f-1)*Math.PI*0.4);
		
		return m;
	}
	static CMatrix3D	getOrientMatrix(int p)
	{
		CMatrix3D	m=new CMatrix3D();
		m.rotateZ(-1.2566370614359172*(p%5));
		m.mul(getFaceMatrix(p/5));

		return	m;
	}
}
