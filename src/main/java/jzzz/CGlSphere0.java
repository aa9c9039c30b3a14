/*
 * Concrete sphere whose twenty shapes come from two hand-set seed point arrays, with 13 points
 * used from each. The constructor hands both seeds and eighteen empty arrays to the static
 * SetVectors, which fills them. GetShapeVectors then serves them through ps_, and each face is a
 * CCuboctaFace bound to this object.
 */
package jzzz;

import jgeo.CVector3D;

public class CGlSphere0 extends CGlSphere{
	/**
	 * Seed for shape 0: SetVectors reads only its first 13 of 14 points, but GetShapeVectors(0)
	 * returns all 14.
	 */
	private CVector3D[] edges00_ = {
		new CVector3D(0,0,1),	
		new CVector3D(0,0.169102,0.985599),
		new CVector3D(0,0,1).normal().rotateX(-Math.PI/8), 
		new CVector3D(0,0.57735,0.816497),
		new CVector3D(0,0.707107,0.707107),	

		new CVector3D(0.169102,0.696923,0.696923),
		new CVector3D(0,1,1).normal().rotate(new CVector3D(0,-1,1),-Math.PI/8), 
		new CVector3D(0.57735,  0.57735, 0.57735),
		new CVector3D(0.5,0.5,0.707107),
		new CVector3D(0.408248,0.408248,0.816497),
		
		new CVector3D(0,0,1).normal().rotate(new CVector3D(1,-1,0),-Math.PI/8), 
		new CVector3D(0.119573,0.119573,0.985599),
		new CVector3D(0.21513715837957254, 0.4786254941383054,0.8512541567858719),
		new CVector3D(0.28108455760576734, 0.6785983251081286,0.6785983971658147)
	};
	
	/**
	 * Seed for shape 2, read in full, and like the other seed it starts at (0,0,1).
	 */
	private CVector3D[] edges02_ = {
		new CVector3D(0,0,1),
		new CVector3D(0.119573,0.119573,0.985599),
		new CVector3D(0,0,1).normal().rotate(new CVector3D(1,-1,0),-Math.PI/8), 
		new CVector3D(0.408248,0.408248,0.816497),
		new CVector3D(0.5,0.5,0.707107),
		
		new CVector3D(0.57735,0.57735,0.57735),
		new CVector3D(1,0,1).normal().rotate(new CVector3D(-1,0,1),Math.PI/8), 
		new CVector3D(0.696923,0.169102,0.696923),
		new CVector3D(0.707107,0,0.707107),
		new CVector3D(0.57735,0,0.816497),							

		new CVector3D(0,0,1).rotateY(Math.PI/8), 
		new CVector3D(0.169102,0,0.985599),
		new CVector3D(0.4786254941383054, 0.21513715837957254,0.8512541567858719)
	};

	
	public CGlSphere0(IObj3D o, CSphere sphere) {
		super(o, sphere);
		
		
		// Field initialisers have already run at this point, so every array exists. Arguments do
		// not follow the parameter names: results for edges0a..0d land in edges0c_..0f_, and those
		// for edges0e and edges0f land in edges0a_ and edges0b_, so ps_ indices follow the field
		// names.
		SetVectors(
				NUM_POINTS_,
				edges00_,
				edges01_, 
				edges02_, 
				edges03_, 
				edges04_, 
				edges05_, 
				edges06_, 
				edges07_, 
				
				edges0c_, 
				edges0d_, 
				edges0e_, 
				edges0f_, 
				edges08_, 
				
				edges09_, 
				edges0a_, 
				edges0b_, 
				edges10_, 
				edges11_, 
				edges12_, 
				edges13_
		);
		
	}

	@Override
	public CVector3D[] GetShapeVectors(int shno){
		// shno is the field's hex suffix, from 0 to 19, the range that GetShapeNo produces; for
		// example, 16 returns edges10_.
		return ps_[shno];			
	}

	public CGlFace FaceInstance(int i){
		CCuboctaFace gfc = new CCuboctaFace(this);
		gfc.SetFaceIndex(i);
		
		
		return gfc;
	} 

	

	/**
	 * Output arrays of 13 points, filled by the constructor's SetVectors call.
	 */
	private CVector3D[] edges03_ = new CVector3D[13];
	private CVector3D[] edges01_= new CVector3D[13];
	private CVector3D[] edges04_ = new CVector3D[13];
	private CVector3D[] edges05_= new CVector3D[13];
	private CVector3D[] edges06_= new CVector3D[13];
	private CVector3D[] edges07_= new CVector3D[13];
	private CVector3D[] edges08_= new CVector3D[13];
	private CVector3D[] edges09_= new CVector3D[13];
	private CVector3D[] edges0a_= new CVector3D[13];
	private CVector3D[] edges0b_= new CVector3D[13];
	private CVector3D[] edges0c_= new CVector3D[13];
	private CVector3D[] edges0d_= new CVector3D[13];
	private CVector3D[] edges0e_= new CVector3D[13];
	private CVector3D[] edges0f_= new CVector3D[13];
	private CVector3D[] edges10_= new CVector3D[13];
	private CVector3D[] edges11_= new CVector3D[13];
	private CVector3D[] edges12_= new CVector3D[13];
	private CVector3D[] edges13_= new CVector3D[13];

	private CVector3D[][] ps_ = {
			edges00_,	
			edges01_,
			edges02_, 
			edges03_,
	
			edges04_,
			edges05_,
			edges06_, 
			edges07_,
			
			edges08_,
			edges09_,
			edges0a_,
			edges0b_,

			edges0c_,
			edges0d_,
			edges0e_,
			edges0f_,

			edges10_, 
			edges11_, 
			edges12_, 
			edges13_ 
	};
	private static final int NUM_POINTS_ = 13;
	


}
