/*
 * Drives a cube puzzle whose faces turn through 8 steps, vertices 6 and edges 4, forwarding moves
 * to a C48Cube model drawn by a CGl48Cube. The constructor sets the model's type code from
 * rotation type and puzzle number before cells and drawable are built. SetGlColors copies model
 * cell colors onto the drawable, OnRandom_ pushes scramble moves through DoStack, and
 * MakeRegionsFVE builds screen regions from projected cube points.
 */
package jzzz;

import zenroRel.POINTEX;
import zenroRel.REGIONEX;

import jgeo.CVector3D;

public class C48CubeObj extends CHexaObj{
	private C48Cube cube_=new C48Cube();
	private CGlCube glHexa_; //OpenGL cube

	public C48CubeObj(CPolyhedraType polyhedraType, CMainAppletIF cmaif)
	{
		super(polyhedraType, cmaif);
		int type = 0x10;
		cube_ =new C48Cube();
		int polyhedra_no=GetPolyhedraNo(), rot_type=GetRotType();
		// cube type from the rotation type and the puzzle number
		switch(rot_type) {
			case 3:
			case 6:
				type =0x10;
				break;
			case 5: 
				switch(polyhedra_no) {
					case 3:
						type =0x10;
						break;
					default:
						break;
				}
				break;
			default:
				switch(polyhedra_no) {
					case  6: type =0x10; break;
					case  7: type =0x20; break;
					case  8: type =0x30; break;
					case  9: type =0x11; break;
					case 10: type =0x12; break;
					case 11: type =0x15; break;
					case 12: type =0x16; break;
					case 13: type =0x13; break;
					case 14: type =0x14; break;
					case 17: type =0x17; break;
					case 18: type =0x18; break;
					case 19: type =0x27; break;
					case 20: type =0x28; break;
					case 21: type =0x37; break;
					case 22: type =0x38; break;
					case 23: type =0x40; break;
					case 24: type =0x47; break;
					case 25: type =0x48; break;
					default: type =0x10; break;
				}
		}
		cube_.setType(type);
		cube_.InitCells();
		glHexa_=new CGl48Cube(this, cube_);
		SetDrawable(glHexa_);
	}
	public void InitObj()
	{
		super.InitObj();
	}
	public boolean IsInitialized(){
		return cube_.IsInitialized();
	}
	public int GetCycleF(){
		return 8;
	}
	public int GetCycleV(){
		return 6;
	}
	public int GetCycleE(){
		return 4;
	}
	public C48Cube GetCube(){
		return cube_;
	}
	protected void RotateE(int depth, int col ,int row) {
		// col is mirrored against the edge cycle of 4 before reaching the model, as faces and
		// vertices are against 8 and 6.
		cube_.twistE(depth, 4-col);
	}
	protected void RotateF(int depth, int col, int row) {
		int num_layers_f =GetPuzzleDef().GetNumLayersF();
		boolean positive_start_face = num_layers_f==3&&row==1;
		cube_.twistF(depth, 8-col);
	}
	protected void RotateV(int depth, int col, int row) {
		cube_.twistV(depth, 6-col);
	}
	protected void SetGlColors() {
		if(GetSubType()!=0)
			return;
		final int hexa_front_offset[][]={{2,1,3,2,1}, {2,3,1,2,3}};
		for(int fno=0; fno<6; fno++) {
			int face=faces_[fno];
			// When v0_ is neither 0 nor 7 the starting cell is shifted by a table entry chosen by
			// whether fno is in the first three faces and by f0_ plus fno or 5-fno.
			int edge_offset = v0_==0||v0_==7?0:hexa_front_offset[fno<3?0:1][f0_+(fno<3?fno:5-fno)];
			int start_face,  end_face ;
			// The high nibble of the type sets the colored layers: 2-7 for 0x20, 0-7 for 0x30 and
			// 0x40, 0-1 otherwise.
			switch(cube_.getType()&0xF0) {
				case 0x20:
					start_face=2;
					end_face=7;
					break;
				case 0x30:
					start_face=0;
					end_face=7;
					break;
				case 0x40:
					start_face=0;
					end_face=7;
					break;
				default:
					start_face=0;
					end_face=1;
					break;
			}
			for(int d=start_face; d<=end_face; d++)
				for(int pno=0; pno<4; pno++) {
					int col=cube_.GetCellColor(face, d, pno+edge_offset&3);
					// Each layer owns four consecutive facets from facet 1, so layer d, cell pno
					// lands on facet 1+4d+pno; &3 wraps the shifted cell.
					glHexa_.SetFacetColor(fno, 1+(d<<2)+pno, col);
				}
		}
	}
	public void InitFacets() {
		cube_.InitCells();
	}
	protected boolean OnRandom_() {
		final int rot_type= GetRotType();
        int my_last=-1, last=-1;
        final int num_layers_f =GetPuzzleDef().GetNumLayersF();
		// At most twice numScrambles_ draws are tried, since rejected draws push nothing.
		for(int mixes=(numScrambles_<<1)-1; mixes>=0;mixes--) {
			// Clearing the sign bit keeps the modulo results non-negative.
			int rnd=rand()&0x7FFFFFFF;
			int move_no=rnd;
			// Moves 0-5, 6-13 and 14-25 are twist types 0, 1 and 2; rotation type 3 draws 0-13,
			// type 5 draws 0-5 or 14-25, type 6 draws 6-25, others all 26.
			switch (rot_type) {
				case 3:
					move_no %=14;
					break;
				case 5:
					move_no =move_no%18;
					if(move_no>=6) move_no+=8;
					break;
				case 6:
					move_no =6+move_no%20;
					break;
				default:
					move_no %=26;
					break;
			}
			// Rejects the last move, and the one before it unless the model reports it conjoint
			// with the last.
			if (move_no!=last&&(move_no!=my_last||cube_.IsConjoint(move_no, last))) {
				// The amount uses the bits above the low five and ranges 0-6, 0-4 or 0-2 by twist
				// type.
				int r=rnd>>5;
				int twist_type, layer_no, n;
				if(move_no>=6)
					if(move_no>=14){
						twist_type=2;
						layer_no =move_no-14;
						n = r%3;
					}else{
						twist_type=1;
						layer_no =move_no-6;
						n = r%5;
					}
				else {
					twist_type=0;
					layer_no =move_no;
					n = r%7;
				}
				my_last=last;
				last=move_no;
                DoStack(twist_type, layer_no, n, true, 0);
				if (GetPresetSize()>=numScrambles_) 
                    break;
			}
		}
		return true;
	}
	protected void MakeRegionsFVE(REGIONEX[][] region, int n_subdivision) {
		// Three, seven and nine regions are filled; the fourth slot stays null.
		region[0]=new REGIONEX[3];
		region[1]=new REGIONEX[7];
		region[2]=new REGIONEX[9];
		region[3]=null;
		for(int i=0; i<3; i++)
			for(int j=0; j<region[i].length; j++) 
				region[i][j]=new REGIONEX();
		double dist_to_vertex_center=1./(2+Math.sqrt(2.));
		POINTEX points[]=new POINTEX[48];
		final CVector3D vAxis = CCubeBase.vVectors_[0];
		double deg_120=2.0943951023931953; //Math.PI*2/3.;
		// Each pass fills one point of each of 16 kinds at index fno+3k; v0 and v1 are the vertex
		// vector turned by -120 and +120 degrees about vertex vector 0.
		for(int fno=0; fno<3; fno++) {
			final CVector3D f_normal = CCubeBase.fVectors_[fno].normal();
			final CVector3D v_normal = CCubeBase.vVectors_[fno+1];
			final CVector3D e_normal = CCubeBase.eVectors_[fno].normal();
			final CVector3D e_normal_next = CCubeBase.eVectors_[(fno+1)%3].normal();
			final CVector3D e_normal_prev = CCubeBase.eVectors_[(fno+2)%3].normal();
			final CVector3D e_normal_dihedral = CCubeBase.eVectors_[fno+3].normal();
			// Maps fno 0, 1, 2 to edge vectors 6, 8 and 7.
			int e = fno>0? 3-fno: 0;
			final CVector3D e_normal_opp = CCubeBase.eVectors_[6+e].normal();
			final CVector3D v0 = v_normal.rotate(vAxis, -deg_120);
			final CVector3D v1 = v_normal.rotate(vAxis, deg_120);
			final CVector3D v2 = CCubeBase.vVectors_[6-fno];
			points[fno+ 0] =GLtoWin(v_normal);
			points[fno+ 3] =GLtoWin(v2);
			points[fno+ 6] =GLtoWin(f_normal.midPoint(vAxis));
			points[fno+ 9] =GLtoWin(e_normal.midPoint(vAxis));
			points[fno+12] =GLtoWin(e_normal.midPoint(v_normal));
			points[fno+15] =GLtoWin(f_normal.midPoint(v2));
			points[fno+18] =GLtoWin(e_normal_dihedral.midPoint(v0));
			points[fno+21] =GLtoWin(e_normal_dihedral.midPoint(v2));
			points[fno+24] =GLtoWin(e_normal_opp.midPoint(v2));
			points[fno+27] =GLtoWin(e_normal_opp.midPoint(v1));
			points[fno+30] =GLtoWin(f_normal.midPoint(v0));
			points[fno+33] =GLtoWin(f_normal.midPoint(v1));
			points[fno+36] =GLtoWin(f_normal.midPoint(e_normal_dihedral));
			points[fno+39] =GLtoWin(f_normal.midPoint(e_normal_opp));
			points[fno+42] =GLtoWin(f_normal.midPoint(e_normal_prev));
			points[fno+45] =GLtoWin(f_normal.midPoint(e_normal_next));
		}
		// Each row lists point indices ending at -1; row 0 is used once, every other row three
		// times.
		final int[][] face_div = {
				{6,11,7,9,8,10,-1},
				{6,45,30,36,15,39,33,42,-1},
				{0,20,32,12,34,28,-1},
				{15,21,3,24,-1},
				{12,32,47,8,9,7,43,34,-1},
				{30,18,21,15,36,-1},
				{24,27,33,39,15,-1},
			};
		// Ten slots hold the longest row of eight points; i ends as the point count passed to
		// Create.
		POINTEX[] working_points=new POINTEX[10];
		for(int ri=0; ri<7; ri++) {
			if(ri==0){
				int i=0;
				for(i=0; face_div[ri][i]>=0; i++)
					working_points[i] = points[face_div[ri][i]];
				region[1][0].Create(working_points,i);
				continue;
			}
			for(int rot=0; rot<3; rot++) {
				int i=0;
				for(i=0; face_div[ri][i]>=0; i++) {
					int pno=face_div[ri][i];
					// Only the fno part of the index rotates: 45 becomes 46 with rot 1 and 47 with
					// rot 2, and 47 with rot 1 wraps to 45.
					pno=pno/3*3+(pno%3+rot)%3;
					working_points[i] = points[pno];
				}
				int rfi, rei;
				// Together with row 0, rows 1-6 fill region[0][0-2], region[1][0-6] and
				// region[2][0-8] exactly once each; row 6 takes region[2] slots 6, 8, 7.
				switch(ri) {
					case 1: rfi=0; rei=rot; break;
					case 2: rfi=1; rei=rot+1; break;
					case 3: rfi=1; rei=6-rot; break;
					case 4: rfi=2; rei=rot; break;
					case 5: rfi=2; rei=3+rot; break;
					case 6: rfi=2; rei=6+(rot>0?3-rot:0); break;
					default: throw new RuntimeException();
				}
				region[rfi][rei].Create(working_points,i);
			}
		}
	}
}
