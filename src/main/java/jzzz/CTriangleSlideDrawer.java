/*
 * Draws one triangular face as order_ rows of triangular cells with bars between them, and can
 * shift one chosen row sideways by a fractional slide. Init must run before DrawFace. It fixes the
 * row count, the column wrap and the cell width, bar width and period, each measured along the
 * face's edges. DrawFace keeps the corners and edge vectors in shared fields and draws the bars
 * between rows. Then, row by row, it places the cells and the lateral bars, clips each against the
 * row span and sends every visible cell to drawCell. Colours come as a packed int from
 * ITriangularCellDrawer: three 4-bit colour nibbles plus a 4-bit pattern at bits 16–19 that picks
 * how a cell is split, and all output goes through CGL begin/vertex/end calls.
 */
package jzzz;

import jgeo.CVector3D;

/**
 * Its fields hold per-face state that DrawFace sets and every helper reads, so one instance draws
 * one face at a time; each DrawFace call overwrites face_, v0_, corners_, vectors_, vDelta_ and
 * vCycle_.
 */
class CTriangleSlideDrawer
	implements CMathConstants, IClipTypes
{
	//*****************************
	// ## CONSTRUCTION/DESTRUCTION
	//*****************************

	CTriangleSlideDrawer()
	{
		// Until Init runs, order_ 0 makes DrawFace draw neither horizontal bars nor rows.
		order_	= 0;
		cw_		= 0;
		bw_		= 0;
		cycle_	= 1;
		// bc1_ colours the horizontal bars beside the special row and bc2_ all the others.
		bc0_	= 0;
		bc1_	= 2;
		bc2_	= 1;
	}

	//*************************
	// ## STANDART INTERFACE
	//*************************

	void Init(	ITriangularCellDrawer ctDrawer, int order, int n,
				double ratio, double cb	)
	{
		// Must be called before DrawFace with a nonzero order, because drawCell asks drawer_ for
		// every cell colour.
		drawer_	= ctDrawer;
		order_	= order;
		// Columns wrap over order·2·n; for example order 3 and n 3 give 18, and drawCell adds this
		// to any negative column.
		cycle_	= order*2*n;

		// cb must stay below 1/3; at 1/3 scale is zero and the widths become infinite or NaN.
		double scale = 1-cb*3;
		// The division rescales both widths. For example ratio 0.3 and cb 0.05 give scale 0.85,
		// cw_ ≈ 0.294 and bw_ ≈ 0.0588.
		cw_		= (ratio-cb)/scale;
		bw_		= cb/scale;

		// The period of one cell pair along a row is one cell width plus three bar widths; with
		// the numbers above that is about 0.471. Row starts, cell steps and bar steps are all
		// multiples of it.
		delta_	= cw_+bw_*3;
	}

	void DrawFace(	CVector3D[] verts, int f, int vi,
					double slide, int special	)
	{
		// face_ and v0_ are only passed on to the drawer's colour lookup.
		face_	= f;
		v0_		= vi;
		for (int i=0;i<3;i++) corners_[i] = verts[i];
		// vectors_[i] is the edge opposite corner i, running from corner i+1 to corner i+2. Rows
		// are laid along vectors_[0], the edge from corners_[1] to corners_[2].
		for (int i=0;i<3;i++) vectors_[i] = verts[(i+2)%3].sub(verts[(i+1)%3]);

		vCycle_ = vectors_[0].mul(1+bw_*2);
		// One period along a row as a vector, used to step cells and lateral bars.
		vDelta_ = vectors_[0].mul(delta_);

		// The bars between rows are drawn once per face, before any row.
		DrawHorizontalBars(special);

		for (int i=0;i<order_;i++)
			DrawRow(slide,special,i);
	}

	private void DrawRow(double slide, int special, int row)
	{
		// Only the special row slides; every other row is drawn with slide 0.
		if (slide!=0 && row!=special) slide=0;

		// signed fractional part, used for the cell offset
		double part = slide - (int)slide;
		// fraq wraps the signed part into [0,1). For example slide −1.25 gives part −0.25, fraq
		// 0.75 and rfraq 0.25.
		double fraq = part;
		if (fraq<0) fraq	+= 1;
		double rfraq = fraq;
		// rfraq stays 0 when fraq is 0, so a whole-number slide leaves both lateral bar sets
		// unshifted.
		if (rfraq!=0) rfraq = 1-fraq;

		double f1, f2;
		// f1 and f2 are the start offsets of the left and right lateral bar sets, which move in
		// opposite directions.
		f1 = fraq*delta_;
		f2 = rfraq*delta_;

		CVector3D[] b1 = new CVector3D[4];
		CVector3D[] b2 = new CVector3D[4];

		double fx;
		fx = delta_*order_;
		// Columns run from 0 to 2·row, giving 2·row+1 cells. A slide larger than two bar widths
		// brings in one or two more columns on the side it slides from.
		int fi1 = 0, fi2 = row*2;
		double crs;
		crs = part*delta_;
		// Example: bw_ 0.0588 and delta_ 0.471 with part 0.25 give crs ≈ 0.118, just above 2·bw_ ≈
		// 0.1176 but below 3·bw_ ≈ 0.176, so fi1 becomes −1. Part 0.5 gives crs ≈ 0.235 and fi1
		// −2.
		if (bw_*2<crs){
			if (bw_*3<crs) fi1 = -2;
			else fi1 = -1;
		}
		else if (crs<-bw_*2){
			// A negative slide adds columns on the far end instead, one or two by the same
			// bar-width thresholds.
			if (crs<-bw_*3) fi2 += 2;
			else fi2++;
		}

		// Columns −1 and −2 sit one period before column 0, so the start offset moves back by
		// delta_. In the part 0.5 example crs becomes −0.235, and column −2 then becomes a type-3
		// cell with ratio 0.235/0.294 ≈ 0.8.
		if (fi1<0) crs-=delta_;
		DrawCells(row,fi1,fi2,crs);

		// The first lateral bar on each side of the row; false builds the corner-1 side and true
		// the mirrored corner-2 side.
		GetBarPos(row,f1,b1,false);
		GetBarPos(row,f2,b2,true);

		// fx is now the row length against which each lateral bar is clipped.
		fx = row*delta_;
		// Draws row+1 bars per side. The left set steps forward and the right set steps back by
		// one period, mutated in place, while their offsets grow by delta_ so clipping follows
		// them.
		for (int i=0;;i++){
			DrawLateralBar(b1,f1,fx,0);
			DrawLateralBar(b2,f2,fx,3);
			if (i>=row) break;

			for (int j=0;j<4;j++){
				b1[j].add_(vDelta_);
				b2[j].sub_(vDelta_);
			}
			f1+=delta_;
			f2+=delta_;
		}
	}

	/**
	 * Walks columns i1..i2, alternating the even template vs[0] and the odd template vs[1]. In
	 * two's complement −1&1 is 1, so negative columns keep their parity. An odd column completes a
	 * pair, after which both templates and crs advance one period.
	 */
	private void DrawCells(int row, int i1, int i2, double crs)
	{
		double fx;
		fx = row*delta_;
		// Ten slots each, because DrawCell's double-clip case writes slots 3–5 of the odd
		// template.
		CVector3D[][] vs = new CVector3D[2][10];
		GetCellPos(row,crs,vs[0],false);
		GetCellPos(row,crs,vs[1],true);
		for (int i=i1;i<=i2;i++){
			DrawCell(row,i,vs[i&1],crs,fx,(i&1)!=0);
			if ( (i&1)!=0 )
			{
				int j;
				crs += delta_;
				for (j=0;j<3;j++){
					vs[0][j].add_(vDelta_);
					vs[1][j].add_(vDelta_);
				}
			}
		}
	}

	/**
	 * Decides from the offset crs how much of the cell lies inside the row and which clip type
	 * drawCell should use. A cell wholly outside draws nothing.
	 */
	private void DrawCell(int row, int col, CVector3D[] vs,
							double crs, double fx, boolean flag)
	{
		int n;
		double r;
		if (!flag){
			// Even cells are kept while crs lies in (−cw_, fx+cw_). Past fx the cell is cut by
			// type 2 with ratio (crs−fx)/cw_; for example fx 0.942 and crs 1.0 give about 0.197.
			// Below 0 it is cut by type 3 with ratio −crs/cw_.
			if (0<=crs && crs<fx+cw_){
				if (crs>fx) drawCell(row,col,vs,2,1-(cw_-(crs-fx))/cw_);
				else drawCell(row,col,vs,0,0);
			}
			else if (-cw_<crs && crs<0)
				drawCell(row,col,vs,3,-crs/cw_);
		}
		else {
			// Odd cells are skipped once they are more than two bar widths past either end.
			if (crs>fx-bw_*2) return;
			if (crs<-delta_+bw_*2) return;
			// fx now marks where an odd cell starts to cross the far end. Bit 1 means cut at the
			// far end and bit 2 means cut at the start. In row 0, fx becomes −delta_+bw_, so every
			// odd cell that passes the guards sets both bits.
			fx = fx-delta_+bw_;
			n = 0;
			if (crs>fx) n |= 1;
			if (crs<-bw_) n |= 2;
			switch (n){
			case 1:
				drawCell(row,col,vs,4,(crs-fx)/cw_);
				break;
			case 2:
				drawCell(row,col,vs,5,(-bw_-crs)/cw_);
				break;
			case 3:
				// r is how far the cell has passed the far limit. Slots 3–5 become the extra cut
				// corners read by DrawCell_3, which gets 1−r through drawCell.
				r = (crs-fx)/cw_;
				vs[5] = vs[1].interpolate(vs[0],r);
				vs[4] = vs[0].interpolate(vs[2],r-bw_/cw_);
				vs[3] = vs[1].interpolate(vs[2],r)
						.interpolate(vs[5],bw_/(crs-fx));
				drawCell(row,col,vs,1,r);
				break;
			default:
				drawCell(row,col,vs,0,0);
			}
		}
	}

	private void drawCell(int row, int col, CVector3D[] vs,
							int cellType, double vertRatio)
	{
		// Negative columns from a slide wrap by cycle_; for example column −1 with cycle_ 18 reads
		// colour column 17.
		if (col<0) col += cycle_;
		// Packed colour: nibbles at bits 0, 4 and 8 are colour indices passed to CGL.setColor_
		// plus 4, and the nibble at bits 16–19 picks the split pattern.
		int cellColor = drawer_.GetCellColors(face_,v0_,row,col);
		// Type 1 is a double-clipped odd cell, types 2/3 and 4/5 are single-clipped even and odd
		// cells, with 3 and 5 the mirrored forms, and anything else is a whole cell.
		switch(cellType){
		case 1:
			DrawCell_3(vs,1-vertRatio,cellColor);
			break;
		case 2: case 3:
			DrawCell_1(vs,vertRatio,cellColor,cellType==3);
			break;
		case 4: case 5:
			DrawCell_2(vs,vertRatio,cellColor,cellType==5);
			break;
		default:
			DrawCell_0(vs,vertRatio,cellColor);
		}
	}

	/**
	 * Builds the four corners of a row's first lateral bar on the corner-1 side, or the corner-2
	 * side when flag is set, then moves it along the row by delta. flag negates both the shift and
	 * the bar-width vector so the two sides mirror each other.
	 */
	private void GetBarPos(int row, double delta,
							CVector3D[] vs,	boolean flag	)
	{
		CVector3D v1, v2;
		v1 = vectors_[0].mul(delta);
		v2 = vectors_[0].mul(-bw_*2);
		if (flag){
			v1.mul_(-1);	v2.mul_(-1);
		}
		// Places the edge points from the row mirrored to order_−1−row, along the edges between
		// corner 0 and corner i.
		row = order_-1 - row;
		int i = (flag) ? 2 : 1;
		vs[0] = corners_[i].interpolate(corners_[0],delta_*row);
		vs[1] = corners_[0].interpolate(corners_[i],delta_*(order_-1-row)-bw_);
		vs[3] = vs[0].add(v2);
		vs[2] = vs[1].add(v2);
		for (int j=0;j<4;j++) vs[j].add_(v1);
	}

	/**
	 * Builds the first up cell (flag false) or first down cell (flag true) of a row from two
	 * points on the edge between corners 0 and 1, then moves its three corners by delta along
	 * vectors_[0]. Only slots 0–2 are written; DrawCells steps them with vDelta_.
	 */
	private void GetCellPos(int row, double delta,
				CVector3D[] vs, boolean flag)
	{
		double fx = row*delta_;
		CVector3D v0;

		// Direction from corners_[2] to corners_[0]; it lifts the down cell's first corner by one
		// bar width.
		v0 = corners_[0].sub(corners_[2]);
		CVector3D v1, v2;
		v1 = corners_[1].interpolate(corners_[0],delta_*(order_-1-row));
		v2 = corners_[0].interpolate(corners_[1],delta_*(row)-bw_);

		if (!flag){
			vs[0] = v2.interpolate(v1,bw_/(bw_+cw_));
			vs[1] = v1;
			vs[2] = v1.add(vectors_[0].mul(cw_));
		}
		else {
			vs[0] = v1.add(vectors_[0].mul(cw_+bw_*2)).add(v0.mul(bw_));
			vs[1] = v2.add(vectors_[0].mul(bw_+cw_));
			vs[2] = v2.add(vectors_[0].mul(bw_));
		}
		v1 = vectors_[0].mul(delta);
		for (int i=0;i<3;i++) vs[i].add_(v1);
	}

	/**
	 * Draws one lateral bar at offset delta, clipped to a row of length row. Near the start the
	 * bar is cut short; near the far end it shrinks to a pentagon, a quad and then a triangle as
	 * delta passes successive bands. type 0 or 3 picks normal or mirrored vertex order.
	 */
	private void DrawLateralBar(CVector3D[] verts, double delta,
								double row, int type	)
	{
		// Nothing is drawn outside (−2·bw_, row+cw_+2·bw_); for example with row 0.942, cw_ 0.294
		// and bw_ 0.0588 the upper limit is about 1.354.
		if (delta<=-bw_*2 || delta>=row+cw_+bw_*2) return;

		CVector3D gV1, gV2;

		CVector3D[] vs = new CVector3D[5];
		int i = 1;
		double crs = row - bw_;
		double bwd = bw_*2;
		double cwd = cw_+bw_;
		// Within the first two bar widths only the part of length delta is shown, so the far
		// corners move to gV1/gV2 at t = delta/(2·bw_).
		if (delta<bw_*2){
			bwd = delta;
			double t = delta/(bw_*2);
			gV1 = verts[1].interpolate(verts[2],t);
			gV2 = verts[0].interpolate(verts[3],t);
		}
		else {
			gV1 = verts[2]; gV2 = verts[3];
		}

		if (delta<=crs)
		{
			// XOR with 3 maps slots 0,1,2,3 to 3,2,1,0, reversing the order for the right-hand
			// set.
			vs[0^type] = verts[0]; vs[1^type] = verts[1];
			vs[3^type] = gV2; vs[2^type] = gV1;
			DrawPolygon(vs,4,i);
		}
		else if ( (delta-=crs)<bwd) {
			vs[0] = verts[0];
			vs[1] = verts[1].interpolate(verts[0],delta/(cwd));
			vs[2] = verts[1].interpolate(gV1,delta/(bwd));
			vs[3] = gV1; vs[4] = gV2;
			DrawPolygon(vs,5,i,type==3);
		}
		else if (delta<cwd)
		{
			vs[0^type] = verts[0];
			vs[1^type] = verts[1].interpolate(verts[0],delta/(cwd));
			vs[2^type] = gV1.interpolate(gV2,(delta-bwd)/(cwd));
			vs[3^type] = gV2;
			DrawPolygon(vs,4,i);
		}
		else if ( (delta-=cwd)<bwd )
		{
			vs[0] = gV2;
			vs[1] = gV2.interpolate(verts[0],(bwd-delta)/bwd);
			vs[2] = gV2.interpolate(gV1,(bwd-delta)/(cwd));
			DrawPolygon(vs,3,i,type==3);
		}
	}

	/**
	 * Draws the order_−1 bars between rows as quads across the face. Bar i spans cw_+i·delta_ to
	 * that plus 2·bw_ along both edges from corner 0; for example order 3 with cw_ 0.294 and
	 * delta_ 0.471 puts bars at about 0.294–0.412 and 0.765–0.882.
	 */
	private void DrawHorizontalBars(int special)
	{
		CVector3D[] vs = new CVector3D[4];
		CVector3D[] ds = new CVector3D[4];

		vs[2] = corners_[0];

		int bcn = 1;
		double fx = cw_;
		for (int i=0;i<order_;i++){
			vs[0] = corners_[0].interpolate(corners_[1],fx);
			vs[1] = corners_[0].interpolate(corners_[2],fx);
			if (i>0){
				vs[2] = ds[3]; vs[3] = ds[2];
			}
			if (i<order_-1){
				ds[0] = vs[1]; ds[1] = vs[0];
				ds[2] = corners_[0].interpolate(corners_[1],fx+bw_*2);
				ds[3] = corners_[0].interpolate(corners_[2],fx+bw_*2);
				// Bar i lies between rows i and i+1, so it takes bc1_ when either row is the
				// special one; for example order 4 and special 2 highlight bars 1 and 2.
				boolean flag = (i==special) || (i==special-1);
				DrawPolygon(ds,4,(!flag) ? bc2_ : bc1_);
			}
			fx = fx+bw_*3+cw_;
			bcn <<= 1;
		}
	}

	/**
	 * Emits n vertices chosen through indices, in that order, with colour index bc.
	 */
	private void DrawPolygon(	CVector3D[] verts, byte[] indices,
								int n, int bc	)
	{
		CGL.setColor_(bc,1); CGL.glBegin();
		for (int i=0;i<n;i++) CGL.glVertex_(verts[indices[i]]);
		CGL.glEnd();
	}

	private void DrawPolygon(CVector3D[] ds, int n, int bc)
	{
		DrawPolygon(ds,n,bc,false);
	}

	/**
	 * inv sends the vertices in reverse, flipping the winding of mirrored shapes.
	 */
	private void DrawPolygon(CVector3D[] ds, int n,
								int bc, boolean inv	)
	{
		CGL.setColor_(bc,1); CGL.glBegin();
		if (inv){
			for (int i=n-1;i>=0;i--) CGL.glVertex_(ds[i]);
		}
		else for (int i=0;i<n;i++) CGL.glVertex_(ds[i]);
		CGL.glEnd();
	}

	/**
	 * For pattern 4 cells cut near corner vIndex: splits the cell around its centroid into three
	 * coloured pieces. The nibble for each piece is chosen by corner index.
	 */
	private void DrawCell_41(	CVector3D[] vs, double vertRatio,
								int cellColor, int vIndex	)
	{
		int i1, i2;
		CVector3D v0, v1, v2, v3, v4;

		v0 = vs[0].add(vs[1]).add(vs[2]).div(3);
		// i1 and i2 are the other two corners in cyclic order; for example vIndex 2 gives 0 and 1.
		i1 = vIndex+1; i2 = vIndex+2;
		if (i1>2) i1-=3;
		if (i2>2) i2-=3;

		v1 = vs[i1].interpolate(vs[vIndex],vertRatio);
		v2 = vs[i2].interpolate(vs[vIndex],vertRatio);
		// The factor 3·vertRatio reaches the centroid at 1/3, which is why DrawCell_1 calls this
		// only below 1/3.
		v3 = vs[i1].interpolate(v0,vertRatio*3);
		v4 = vs[i2].interpolate(v0,vertRatio*3);

		// vIndex<<2 picks the nibble; for example vIndex 1 reads bits 4–7.
		CGL.setColor_(4+(cellColor>>(vIndex<<2)&15)); CGL.glBegin();
			CGL.glVertex_(v0);	CGL.glVertex_(v3);	CGL.glVertex_(v4);
		CGL.glEnd();
		CGL.setColor_(4+(cellColor>>(i1<<2)&15)); CGL.glBegin();
			CGL.glVertex_(vs[vIndex]);	CGL.glVertex_(v0);
				CGL.glVertex_(v4);			CGL.glVertex_(v2);
		CGL.glEnd();
		CGL.setColor_(4+(cellColor>>(i2<<2)&15)); CGL.glBegin();
			CGL.glVertex_(vs[vIndex]);	CGL.glVertex_(v1);
				CGL.glVertex_(v3);			CGL.glVertex_(v0);
		CGL.glEnd();
	}

	/**
	 * For odd pattern 4 cells: three pieces around the centroid. Below 2/3 the cut only reaches
	 * the two sectors next to vIndex; from 2/3 it also shrinks the sector opposite.
	 */
	private void DrawCell_42(	CVector3D[] vs, double vertRatio,
								int cellColor, int vIndex	)
	{
		int i1, i2;
		CVector3D v0, v1, v2, v3, v4;

		v0 = vs[0].add(vs[1]).add(vs[2]).div(3);
		i1 = vIndex+1; i2 = vIndex+2;
		if (i1>2) i1-=3;
		if (i2>2) i2-=3;

		v1 = vs[vIndex].interpolate(vs[i1],vertRatio);
		v2 = vs[vIndex].interpolate(vs[i2],vertRatio);

		if (vertRatio<2.0/3){

		CGL.setColor_(4+(cellColor>>(vIndex<<2)&15)); CGL.glBegin();
		CGL.glVertex_(v0);	CGL.glVertex_(vs[i1]);	CGL.glVertex_(vs[i2]);
		CGL.glEnd();

		// 1.5·vertRatio reaches the centroid at vertRatio 2/3, the branch limit.
		v3 = vs[vIndex].interpolate(v0,vertRatio*3/2);
		CGL.setColor_(4+(cellColor>>(i1<<2)&15)); CGL.glBegin();
		CGL.glVertex_(v3);	CGL.glVertex_(v0);
		CGL.glVertex_(vs[i2]);	CGL.glVertex_(v2);
		CGL.glEnd();

		CGL.setColor_(4+(cellColor>>(i2<<2)&15)); CGL.glBegin();
		CGL.glVertex_(v0);	CGL.glVertex_(v3);
		CGL.glVertex_(v1);	CGL.glVertex_(vs[i1]);
		CGL.glEnd();

		}
		else {

		// The factor now runs from 1 at 2/3 down to 0 at 1; for example 0.8 gives 0.6.
		vertRatio = (1-vertRatio)*3;
		v3 = vs[i1].interpolate(v0,vertRatio);
		v4 = vs[i2].interpolate(v0,vertRatio);

		CGL.setColor_(4+(cellColor>>(vIndex<<2)&15)); CGL.glBegin();
		CGL.glVertex_(v4);		CGL.glVertex_(v3);	CGL.glVertex_(vs[i1]);
		CGL.glVertex_(vs[i2]);
		CGL.glEnd();

		CGL.setColor_(4+(cellColor>>(i1<<2)&15)); CGL.glBegin();
		CGL.glVertex_(v4);		CGL.glVertex_(vs[i2]);
		CGL.glVertex_(v2);
		CGL.glEnd();

		CGL.setColor_(4+(cellColor>>(i2<<2)&15)); CGL.glBegin();
		CGL.glVertex_(v3);		CGL.glVertex_(v1);	CGL.glVertex_(vs[i1]);
		CGL.glEnd();

		}
	}

	/**
	 * Splits the triangle along the median from cornerIndex to the midpoint of the opposite edge.
	 * The half at vs[i2] takes nibble 0 and the half at vs[i1] nibble 1.
	 */
	private void DrawCell1(int cornerIndex, CVector3D[] vs,
							int cellColor	)
	{
		int i1 = (cornerIndex+1)%3;
		int i2 = (cornerIndex+2)%3;
		CVector3D v = vs[i1].midPoint(vs[i2]);
		CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
		CGL.glVertex_(v); CGL.glVertex_(vs[i2]);
		CGL.glVertex_(vs[cornerIndex]);
		CGL.glEnd();

		CGL.setColor_(4+(cellColor>>4&15)); CGL.glBegin();
		CGL.glVertex_(v); CGL.glVertex_(vs[cornerIndex]);
		CGL.glVertex_(vs[i1]);
		CGL.glEnd();
	}

	/**
	 * A whole cell: patterns 1–3 split along the median from corner pattern−1, 4 uses three
	 * centroid sectors, 5 uses three corner quads, and the rest is one triangle in nibble 0.
	 */
	private void DrawCell_0(	CVector3D[] vs, double vertRatio,
								int cellColor	)
	{
		switch((cellColor>>16)&15){
		case 1: case 2: case 3:
			DrawCell1(((cellColor>>16)&15)-1,vs,cellColor);	break;
		case 4:
			DrawCell40(vs,cellColor);	break;
		case 5:		DrawCell50(vs,cellColor);
			break;
		default:
			DrawPolygon(vs,3,4+(cellColor&15));
			break;
		}
	}

	/**
	 * Even cells cut at one end: type 2 keeps the part at vs[1], and the mirrored type 3 the part
	 * at vs[2]. Patterns 0–3 and 5 have their own drawers; pattern 4 is handled here.
	 */
	private void DrawCell_1(	CVector3D[] vs, double vertRatio,
								int cellColor, boolean inv	)
	{
		switch((cellColor>>16)&15){
		case 0:
			DrawCell_01(vs,vertRatio,cellColor,inv);
			return;
		case 1:
			DrawCell_11(vs,vertRatio,cellColor,inv);
			return;
		case 2:
			DrawCell_21(vs,vertRatio,cellColor,inv);
			return;
		case 3:
			DrawCell_31(vs,vertRatio,cellColor,inv);
			return;
		case 5:
			DrawCell_51(vs,vertRatio,cellColor,inv);
			return;
		default:
			break;
		}
		CVector3D[] ds = new CVector3D[10];
		int i = 0;

		if (!inv){
			if ((cellColor>>16&15)==4 &&
				vertRatio<1.0/3){
				DrawCell_41(vs,vertRatio,cellColor,1);
				return;
			}
			ds[i++] = vs[0].interpolate(vs[1],vertRatio);
			ds[i++] = vs[1];
			ds[i++] = vs[2].interpolate(vs[1],vertRatio);
			switch((cellColor>>16)&15){
			case 4:
				// Repacks nibbles n0,n1,n2 into (n0<<4)|n2 so that the median split paints n2 and
				// n0 on the kept corner triangle; the pattern nibble drops out, but DrawCell1 does
				// not read it.
				DrawCell1(1,ds,(cellColor&15)<<4|
								cellColor>>8&15	);
				break;
			default:
				break;
			}
		}
		else{
			if ((cellColor>>16&15)==4 &&
				vertRatio<1.0/3){
				DrawCell_41(vs,vertRatio,cellColor,2);
				return;
			}
			ds[i++] = vs[0].interpolate(vs[2],vertRatio);
			ds[i++] = vs[1].interpolate(vs[2],vertRatio);
			ds[i++] = vs[2];
			switch ((cellColor>>16)&15){
			case 4:
				DrawCell1(2,ds,cellColor);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Odd cells cut at one end, chosen by pattern nibble; inv is the mirrored type 5, and pattern
	 * 4 passes vertex 2 instead of 1.
	 */
	private void DrawCell_2(	CVector3D[] vs, double vertRatio,
								int cellColor, boolean inv	)
	{
		switch((cellColor>>16)&15){
		case 0:
			DrawCell_02(vs,vertRatio,cellColor,inv);
			break;
		case 1:
			DrawCell_12(vs,vertRatio,cellColor,inv);
			break;
		case 2:
			DrawCell_22(vs,vertRatio,cellColor,inv);
			break;
		case 3:
			DrawCell_32(vs,vertRatio,cellColor,inv);
			break;
		case 4:
			DrawCell_42(vs,vertRatio,cellColor,(inv) ? 2 : 1);
			break;
		case 5:
			DrawCell_52(vs,vertRatio,cellColor,inv);
			break;
		default:
			break;
		}
	}

	/**
	 * A single-colour even cell cut at one end: one triangle at vs[1], or at vs[2] when inv.
	 */
	private void DrawCell_01(	CVector3D[] vs, double vertRatio,
								int cellColor, boolean inv	)
	{
		CVector3D[] ds = new CVector3D[3];
		CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
		if (!inv){
			ds[1] = vs[1];
			ds[2] = vs[2].interpolate(vs[1],vertRatio);
			ds[0] = vs[0].interpolate(vs[1],vertRatio);
		}
		else {
			ds[1] = vs[2];
			ds[2] = vs[0].interpolate(vs[2],vertRatio);
			ds[0] = vs[1].interpolate(vs[2],vertRatio);
		}
		CGL.glVertex_(ds[1]);	CGL.glVertex_(ds[2]);
		CGL.glVertex_(ds[0]);
		CGL.glEnd();
	}

	/**
	 * A single-colour odd cell cut at one end: the quad left after the corner at vs[1], or at
	 * vs[2] when inv, is cut away.
	 */
	private void DrawCell_02(	CVector3D[] vs, double vertRatio,
								int cellColor, boolean inv	)
	{
		int i = 0;
		CVector3D[] ds = new CVector3D[10];
		if (!inv){
			ds[i++] = vs[0];
			ds[i++] = vs[1].interpolate(vs[0],vertRatio);
			ds[i++] = vs[1].interpolate(vs[2],vertRatio);
			ds[i++] = vs[2];
		}
		else {
			ds[i++] = vs[0];
			ds[i++] = vs[1];
			ds[i++] = vs[2].interpolate(vs[1],vertRatio);
			ds[i++] = vs[2].interpolate(vs[0],vertRatio);
		}
		CGL.setColor_(4+(cellColor&15));
		CGL.glBegin();
		for (int j=0;j<i;j++) CGL.glVertex_(ds[j]);
		CGL.glEnd();
	}

	/**
	 * i1 is the corner kept by the cut (1, or 2 when inv) and v2 is where the median from vs[0]
	 * meets the edge vs[1]–vs[2]. Below 0.5 both halves show; from 0.5 on only one half's piece
	 * remains.
	 */
	private void DrawCell_11(	CVector3D[] vs, double vertRatio,
								int cellColor, boolean inv	)
	{
		int i1, i2;
		i1 = (inv)	? 2 : 1;
		i2 = 3-i1;

		CVector3D v1, v2, v3, v4;

		v1 = vs[0].interpolate(vs[i1],vertRatio);
		v2 = vs[1].midPoint(vs[2]);
		v3 = vs[i2].interpolate(v2,vertRatio*2);

		if (vertRatio<0.5){
			v4 = vs[0].interpolate(v2,vertRatio*2);
			CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
			if (!inv){
				CGL.glVertex_(v2);	CGL.glVertex_(v3);
				CGL.glVertex_(v4);
			}
			else {
				CGL.glVertex_(v2);	CGL.glVertex_(vs[2]);
				CGL.glVertex_(v1);	CGL.glVertex_(v4);
			}
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15)); CGL.glBegin();
			if (!inv){
				CGL.glVertex_(vs[1]);	CGL.glVertex_(v2);
				CGL.glVertex_(v4);	CGL.glVertex_(v1);
			}
			else {
				CGL.glVertex_(v4);	CGL.glVertex_(v3);
				CGL.glVertex_(v2);
			}
			CGL.glEnd();
		}
		else if (!inv){
			CGL.setColor_(4+(cellColor>>4&15)); CGL.glBegin();
			CGL.glVertex_(vs[1]);	CGL.glVertex_(v3);
			CGL.glVertex_(v1);
			CGL.glEnd();
		}
		else {
			CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
			CGL.glVertex_(vs[2]);	CGL.glVertex_(v1);
			CGL.glVertex_(v3);
			CGL.glEnd();
		}
	}

	/**
	 * Pattern 2 splits along the median from vs[1], which meets vs[0]–vs[2] at v2. Without inv the
	 * cut triangle is split at the midpoint of v1 and v3; with inv the split depends on whether
	 * vertRatio is below 0.5.
	 */
	private void DrawCell_21(	CVector3D[] vs, double vertRatio,
								int cellColor, boolean inv	)
	{
		int i1, i2;
		i1 = (inv)	? 2 : 1;
		i2 = 3-i1;

		CVector3D v1, v2, v3, v4;

		v1 = vs[0].interpolate(vs[i1],vertRatio);
		v2 = vs[0].midPoint(vs[2]);
		v3 = vs[i2].interpolate(vs[i1],vertRatio);

		if (!inv){
			v4 = v1.midPoint(v3);
			CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
			CGL.glVertex_(vs[1]);	CGL.glVertex_(v4);
			CGL.glVertex_(v1);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15)); CGL.glBegin();
			CGL.glVertex_(vs[1]);	CGL.glVertex_(v3);
			CGL.glVertex_(v4);
			CGL.glEnd();
		}
		else {
			v4 = vs[1].interpolate(v2,vertRatio*2);
			if (vertRatio < 0.5){
				CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
				CGL.glVertex_(v2);	CGL.glVertex_(v1);
				CGL.glVertex_(v4);
				CGL.glEnd();

				CGL.setColor_(4+(cellColor>>4&15)); CGL.glBegin();
				CGL.glVertex_(vs[2]);	CGL.glVertex_(v2);
				CGL.glVertex_(v4);		CGL.glVertex_(v3);
				CGL.glEnd();
			}
			else {
				CGL.setColor_(4+(cellColor>>4&15)); CGL.glBegin();
				CGL.glVertex_(vs[2]);	CGL.glVertex_(v1);
				CGL.glVertex_(v3);
				CGL.glEnd();
			}
		}
	}

	/**
	 * Pattern 1 on an odd cut cell: the median from vs[0] to v3 divides the colours. From 0.5 on,
	 * v4 slides along it from v3 toward vs[0], the factor (vertRatio−0.5)·2 being 0.5 at 0.75.
	 */
	private void DrawCell_12(	CVector3D[] vs, double vertRatio,
								int cellColor, boolean inv	)
	{
		int i1, i2;
		i1 = (inv)	? 2 : 1;
		i2 = 3 - i1;

		CVector3D v1, v2, v3, v4;

		v1 = vs[i1].interpolate(vs[0],vertRatio);
		v2 = vs[i1].interpolate(vs[i2],vertRatio);
		v3 = vs[1].midPoint(vs[2]);

		if (vertRatio<0.5){
			if (!inv){
				CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
				CGL.glVertex_(vs[0]);	CGL.glVertex_(v3);
				CGL.glVertex_(vs[2]);
				CGL.glEnd();

				CGL.setColor_(4+(cellColor>>4&15)); CGL.glBegin();
				CGL.glVertex_(vs[0]);	CGL.glVertex_(v1);
				CGL.glVertex_(v2);		CGL.glVertex_(v3);
				CGL.glEnd();
			}
			else {
				CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
				CGL.glVertex_(vs[0]);	CGL.glVertex_(v3);
				CGL.glVertex_(v2);		CGL.glVertex_(v1);
				CGL.glEnd();

				CGL.setColor_(4+(cellColor>>4&15)); CGL.glBegin();
				CGL.glVertex_(vs[0]);	CGL.glVertex_(vs[1]);
				CGL.glVertex_(v3);
				CGL.glEnd();
			}
		}
		else {
			v4 = v3.interpolate(vs[0],(vertRatio-0.5)*2);
			if (!inv){
				CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
				CGL.glVertex_(vs[0]);	CGL.glVertex_(v4);
				CGL.glVertex_(v2);		CGL.glVertex_(vs[2]);
				CGL.glEnd();

				CGL.setColor_(4+(cellColor>>4&15)); CGL.glBegin();
				CGL.glVertex_(vs[0]);	CGL.glVertex_(v1);
				CGL.glVertex_(v4);
				CGL.glEnd();
			}
			else {
				CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
				CGL.glVertex_(vs[0]);	CGL.glVertex_(v4);
				CGL.glVertex_(v1);
				CGL.glEnd();

				CGL.setColor_(4+(cellColor>>4&15)); CGL.glBegin();
				CGL.glVertex_(vs[0]);	CGL.glVertex_(vs[1]);
				CGL.glVertex_(v2);		CGL.glVertex_(v4);
				CGL.glEnd();
			}
		}
	}

	/**
	 * vertRatio is flipped first, so the points below measure the part left rather than the part
	 * cut. Pattern 2 divides along the median from vs[1].
	 */
	private void DrawCell_22(	CVector3D[] vs, double vertRatio,
								int cellColor, boolean inv	)
	{
		vertRatio = 1-vertRatio;
		int i1, i2;
		i1 = (inv)	? 2 : 1;
		i2 = 3 - i1;

		CVector3D v1, v2, v3, v4;

		v2 = vs[0].interpolate(vs[i1],vertRatio);
		v3 = vs[0].midPoint(vs[2]);
		v4 = vs[i2].interpolate(vs[i1],vertRatio);

		if (!inv){
			v1 = v2.midPoint(v4);
			CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
			CGL.glVertex_(vs[0]);	CGL.glVertex_(v2);
			CGL.glVertex_(v1);		CGL.glVertex_(v3);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15)); CGL.glBegin();
			CGL.glVertex_(vs[2]);	CGL.glVertex_(v3);
			CGL.glVertex_(v1);		CGL.glVertex_(v4);
			CGL.glEnd();
		}
		else {
			v1 = vs[1].interpolate(v3,vertRatio*2);
			CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
			CGL.glVertex_(vs[0]);	CGL.glVertex_(vs[1]);
			if (vertRatio < 0.5){
				CGL.glVertex_(v1);		CGL.glVertex_(v2);
			}
			else CGL.glVertex_(v3);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15)); CGL.glBegin();
			CGL.glVertex_(vs[1]);	CGL.glVertex_(v4);
			if (vertRatio < 0.5){
				CGL.glVertex_(v1);
			}
			else {
				CGL.glVertex_(v2);	CGL.glVertex_(v3);
			}
			CGL.glEnd();
		}
	}

	/**
	 * Pattern 3 on an even cut cell divides along the median from vs[2], through the midpoint v2
	 * of vs[0]–vs[1].
	 */
	private void DrawCell_31(	CVector3D[] vs, double vertRatio,
								int cellColor, boolean inv	)
	{
		int i1, i2;
		i1 = (inv)	? 2 : 1;
		i2 = 3 - i1;

		CVector3D v1, v2, v3, v4;

		v1 = vs[0].interpolate(vs[i1],vertRatio);
		v2 = vs[0].midPoint(vs[1]);
		v3 = vs[i2].interpolate(vs[i1],vertRatio);

		if (!inv){
			if (vertRatio<0.5){
				v4 = vs[2].interpolate(v2,vertRatio*2);
				CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
				CGL.glVertex_(vs[1]);	CGL.glVertex_(v3);
				CGL.glVertex_(v4);		CGL.glVertex_(v2);
				CGL.glEnd();

				CGL.setColor_(4+(cellColor>>4&15)); CGL.glBegin();
				CGL.glVertex_(v2);	CGL.glVertex_(v4);
				CGL.glVertex_(v1);
				CGL.glEnd();
			}
			else {
				CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
				CGL.glVertex_(vs[1]);	CGL.glVertex_(v3);
				CGL.glVertex_(vs[0].interpolate(vs[1],vertRatio));
				CGL.glEnd();
			}
		}
		else {
			v4 = v1.midPoint(v3);
			CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
			CGL.glVertex_(vs[2]);	CGL.glVertex_(v4);
			CGL.glVertex_(v3);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15)); CGL.glBegin();
			CGL.glVertex_(vs[2]);	CGL.glVertex_(v1);
			CGL.glVertex_(v4);
			CGL.glEnd();
		}
	}

	/**
	 * Pattern 3 on an odd cut cell: below 0.5 both halves show, and from 0.5 v4 moves from v2
	 * toward vs[2] by (vertRatio−0.5)·2.
	 */
	private void DrawCell_32(	CVector3D[] vs, double vertRatio,
								int cellColor, boolean inv	)
	{
		int i1, i2;
		i1 = (inv)	? 2 : 1;
		i2 = 3 - i1;

		CVector3D v1, v2, v3, v4;

		v1 = vs[i1].interpolate(vs[0],vertRatio);
		v2 = vs[0].midPoint(vs[1]);
		v3 = vs[i1].interpolate(vs[i2],vertRatio);

		if (!inv){
			if (vertRatio<0.5){
				CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
				CGL.glVertex_(vs[2]);	CGL.glVertex_(v2);
				CGL.glVertex_(v1);		CGL.glVertex_(v3);
				CGL.glEnd();

				CGL.setColor_(4+(cellColor>>4&15)); CGL.glBegin();
				CGL.glVertex_(vs[2]);	CGL.glVertex_(vs[0]);
				CGL.glVertex_(v2);
				CGL.glEnd();
			}
			else {
				v4 = v2.interpolate(vs[2],(vertRatio-0.5)*2);
				CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
				CGL.glVertex_(vs[2]);	CGL.glVertex_(v4);
				CGL.glVertex_(v3);
				CGL.glEnd();

				CGL.setColor_(4+(cellColor>>4&15)); CGL.glBegin();
				CGL.glVertex_(vs[2]);	CGL.glVertex_(vs[0]);
				CGL.glVertex_(v1);		CGL.glVertex_(v4);
				CGL.glEnd();
			}
		}
		else {
			v4 = v1.midPoint(v3);
			CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
			CGL.glVertex_(vs[1]);	CGL.glVertex_(v3);
			CGL.glVertex_(v4);		CGL.glVertex_(v2);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15)); CGL.glBegin();
			CGL.glVertex_(vs[0]);	CGL.glVertex_(v2);
			CGL.glVertex_(v4);		CGL.glVertex_(v1);
			CGL.glEnd();
		}
	}

	/**
	 * Double-clipped odd cells use all six template slots, with 3–5 filled by DrawCell's
	 * double-clip case. Pattern 0 and any pattern above 5 draw the plain clipped quad.
	 */
	private void DrawCell_3(	CVector3D[] vs, double vertRatio,
								int cellColor	)
	{
		switch((cellColor>>16)&15){
		case 1:
			DrawCell_13(vs,vertRatio,cellColor);
			break;
		case 2:
			DrawCell_23(vs,vertRatio,cellColor);
			break;
		case 3:
			DrawCell_33(vs,vertRatio,cellColor);
			break;
		case 4:
			DrawCell_43(vs,vertRatio,cellColor);
			break;
		case 5:
			DrawCell_53(vs,vertRatio,cellColor);
			break;
		default:
			DrawCell_03(vs,cellColor);
			break;
		}
	}

	/**
	 * The plain clipped odd cell, as one quad in nibble 0.
	 */
	private void DrawCell_03(CVector3D[] vs, int cellColor)
	{
		CGL.setColor_(4+(cellColor&15)); CGL.glBegin();
		CGL.glVertex_(vs[0]);
		CGL.glVertex_(vs[5]);		CGL.glVertex_(vs[3]);
		CGL.glVertex_(vs[4]);
		CGL.glEnd();
	}

	private void DrawCell_13(	CVector3D[] vs, double vertRatio,
								int cellColor	)
	{
		CVector3D v1, v2;
		double r, b, bc;
		v1 = vs[0].add(vs[1]).add(vs[2]).div(3);

		// 0.57735... = 1/sqrt(3), 0.28867... = 1/(2*sqrt(3)), 1.73205... = sqrt(3)
		bc = bw_/cw_;
		// Divided by 1/√3, r gives 1−3·vertRatio and b gives 3·(vertRatio+bc)−2, the interpolation
		// factors toward a corner used below. For example vertRatio 0.1 gives 0.7, and vertRatio
		// 0.6 with bc 0.2 gives b's factor 0.4.
		r = 0.5773502691896258 - vertRatio*1.7320508075688772;
		b = -0.2886751345948129 - (0.5-vertRatio-bc)*1.7320508075688772;
		if (vertRatio < 0.5-bw_){
			v2 = v1.interpolate(vs[0],r/0.5773502691896258);
			CGL.setColor_(4+(cellColor>>0&15));
			CGL.glBegin();
			CGL.glVertex_(v2);
			CGL.glVertex_(vs[3]);	CGL.glVertex_(vs[4]);
			CGL.glVertex_(vs[0]);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			CGL.glVertex_(v2);		CGL.glVertex_(vs[0]);
			CGL.glVertex_(vs[5]);
			CGL.glEnd();
		}
		else {
			v2 = v1.interpolate(vs[0],b/0.5773502691896258);
			CGL.setColor_(4+(cellColor>>0&15));
			CGL.glBegin();
			CGL.glVertex_(v2);
			CGL.glVertex_(vs[4]);	CGL.glVertex_(vs[0]);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			CGL.glVertex_(v2);		CGL.glVertex_(vs[0]);
			CGL.glVertex_(vs[5]);	CGL.glVertex_(vs[3]);
			CGL.glEnd();
		}
	}

	/**
	 * Three bands by vertRatio: both pieces cut by the midpoint of vs[0]–vs[2], then two pieces
	 * meeting at points on the centroid line toward vs[1], then nibble 0 alone.
	 */
	private void DrawCell_23(	CVector3D[] vs, double vertRatio,
								int cellColor	)
	{
		CVector3D v1, v2, v3;
		double r, b, bc;
		v1 = vs[0].add(vs[1]).add(vs[2]).div(3);

		bc = bw_/cw_;
		r = 0.5773502691896258 - vertRatio*1.7320508075688772;
		b = -0.2886751345948129 - (0.5-vertRatio-bc)*1.7320508075688772;
		if (vertRatio < 0.5-bc){
			// −0.5+1.5·vertRatio is 0 at vertRatio 1/3, where v2 sits on the centroid.
			v2 = v1.interpolate(vs[1],-0.5+vertRatio*3/2);
			v3 = vs[0].midPoint(vs[2]);
			CGL.setColor_(4+(cellColor&15));
			CGL.glBegin();
			CGL.glVertex_(vs[0]);	CGL.glVertex_(vs[5]);
			CGL.glVertex_(v2);		CGL.glVertex_(v3);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			CGL.glVertex_(v3);	CGL.glVertex_(v2);
			CGL.glVertex_(vs[3]);	CGL.glVertex_(vs[4]);
			CGL.glEnd();
			return;
		}
		else if (vertRatio<1-bw_){
			v2 = v1.interpolate(vs[1],-0.5+vertRatio*3/2);
			v3 = v1.interpolate(vs[1],b/0.5773502691896258);
			CGL.setColor_(4+(cellColor>>0&15));
			CGL.glBegin();
			CGL.glVertex_(v2);		CGL.glVertex_(v3);
			CGL.glVertex_(vs[4]);	CGL.glVertex_(vs[0]);
			CGL.glVertex_(vs[5]);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			CGL.glVertex_(v2);		CGL.glVertex_(vs[3]);
			CGL.glVertex_(v3);
			CGL.glEnd();
		}
		else {
			CGL.setColor_(4+(cellColor>>0&15));
			CGL.glBegin();
			CGL.glVertex_(vs[3]);	CGL.glVertex_(vs[4]);
			CGL.glVertex_(vs[0]);	CGL.glVertex_(vs[5]);
			CGL.glEnd();
		}
	}

	/**
	 * Up to bw_ the whole clipped quad is nibble 1. Below 0.5 nibble 0 is a triangle that grows
	 * from the centroid toward vs[2], and from 0.5 it reaches the midpoint of vs[0]–vs[1].
	 */
	private void DrawCell_33(	CVector3D[] vs, double vertRatio,
								int cellColor	)
	{
		CVector3D v1, v2, v3, v4;
		double r, b, bc;
		v1 = vs[0].add(vs[1]).add(vs[2]).div(3);

		bc = bw_/cw_;
		r = 0.5773502691896258 - vertRatio*1.7320508075688772;
		b = -0.2886751345948129 - (0.5-vertRatio-bc)*1.7320508075688772;
		if (vertRatio <= bw_){
			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			CGL.glVertex_(vs[3]);	CGL.glVertex_(vs[4]);
			CGL.glVertex_(vs[0]);	CGL.glVertex_(vs[5]);
			CGL.glEnd();
			return;
		}
		else if (vertRatio < 0.5){
			v2 = v1.interpolate(vs[0],r/0.5773502691896258);
			v3 = v1.
					interpolate(vs[2],1-1.5*bc-1.5*vertRatio);
			v4 = v1.interpolate(vs[2],1-3*vertRatio);
			CGL.setColor_(4+(cellColor>>0&15));
			CGL.glBegin();
			CGL.glVertex_(v4);		CGL.glVertex_(vs[3]);
			CGL.glVertex_(v3);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			CGL.glVertex_(v4);		CGL.glVertex_(v3);
			CGL.glVertex_(vs[4]);	CGL.glVertex_(vs[0]);
			CGL.glVertex_(vs[5]);
			CGL.glEnd();
			return;
		}
		else {
			v3 = v1.interpolate(vs[2],1-1.5*bc-1.5*vertRatio);
			v4 = vs[0].midPoint(vs[1]);
			CGL.setColor_(4+(cellColor>>0&15));
			CGL.glBegin();
			CGL.glVertex_(v3);		CGL.glVertex_(v4);
			CGL.glVertex_(vs[5]);	CGL.glVertex_(vs[3]);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			CGL.glVertex_(v4);		CGL.glVertex_(v3);
			CGL.glVertex_(vs[4]);	CGL.glVertex_(vs[0]);
			CGL.glEnd();
		}
	}

	/**
	 * Five bands: below bc/2; up to 1/3 (r ≥ 0); up to 2/3−bc (b ≤ 0); up to 1−bc/2; and the rest.
	 * With bc 0.2 the limits are 0.1, 0.333, 0.467 and 0.9, and the pieces take nibbles 0–2 by
	 * sector.
	 */
	private void DrawCell_43(	CVector3D[] vs, double vertRatio,
								int cellColor	)
	{
		CVector3D v0, v1, v2, v3;
		double r, b, bc;
		v0 = vs[0].add(vs[1]).add(vs[2]).div(3);

		bc = bw_/cw_;
		r = 0.5773502691896258 - vertRatio*1.7320508075688772;
		b = -0.2886751345948129 - (0.5-vertRatio-bc)*1.7320508075688772;
		double r2 = r/0.5773502691896258;
		double b2 = 0.5*bw_/cw_;
		if (vertRatio < b2){
			v1 = v0.interpolate(vs[0],r2);
			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			CGL.glVertex_(vs[0]);	CGL.glVertex_(v1);
			CGL.glVertex_(vs[3]);	CGL.glVertex_(vs[4]);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>8&15));
			CGL.glBegin();
			CGL.glVertex_(vs[0]);	CGL.glVertex_(vs[5]);
			CGL.glVertex_(v1);
			CGL.glEnd();
			return;
		}
		else if (r >= 0){
			v1 = v0.interpolate(vs[0],r2);
			// v2 moves along vs[4]–vs[3] by (vertRatio+bc)/(2·vertRatio); for example vertRatio
			// 0.25 and bc 0.2 give 0.9.
			v2 = vs[4].interpolate(vs[3],(vertRatio+bc)/(vertRatio*2));
			v3 = vs[1].interpolate(v0,(1-vertRatio)*3/2);
			CGL.setColor_(4+(cellColor>>0&15));
			CGL.glBegin();
			CGL.glVertex_(vs[3]);	CGL.glVertex_(v2);
			CGL.glVertex_(v3);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			CGL.glVertex_(vs[0]);	CGL.glVertex_(v1);
			CGL.glVertex_(v3);		CGL.glVertex_(v2);
			CGL.glVertex_(vs[4]);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>8&15));
			CGL.glBegin();
			CGL.glVertex_(vs[0]);	CGL.glVertex_(vs[5]);
			CGL.glVertex_(v1);
			CGL.glEnd();
			return;
		}
		else if (b <= 0){
			v1 = vs[4].interpolate(vs[3],(vertRatio+bc)/(vertRatio*2));
			v2 = vs[5].interpolate(vs[3],(1-vertRatio)/2/(1-vertRatio-bc));
			CGL.setColor_(4+(cellColor>>0&15));
			CGL.glBegin();
			CGL.glVertex_(v0);		CGL.glVertex_(v2);
			CGL.glVertex_(vs[3]);	CGL.glVertex_(v1);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			CGL.glVertex_(v0);		CGL.glVertex_(v1);
			CGL.glVertex_(vs[4]);	CGL.glVertex_(vs[0]);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>8&15));
			CGL.glBegin();
			CGL.glVertex_(v0);		CGL.glVertex_(vs[0]);
			CGL.glVertex_(vs[5]);	CGL.glVertex_(v2);
			CGL.glEnd();
			return;
		}
		else if (vertRatio <= 1-b2){
			b2 = b/0.5773502691896258;
			v1 = v0.interpolate(vs[1],b2);
			v2 = v0.interpolate(vs[0],b2);
			v3 = vs[5].interpolate(vs[3],(1-vertRatio)/2/(1-vertRatio-bc));
			CGL.setColor_(4+(cellColor>>0&15));
			CGL.glBegin();
			CGL.glVertex_(vs[3]);	CGL.glVertex_(v1);
			CGL.glVertex_(v3);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			CGL.glVertex_(vs[4]);	CGL.glVertex_(vs[0]);
			CGL.glVertex_(v2);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>8&15));
			CGL.glBegin();
			CGL.glVertex_(vs[0]);	CGL.glVertex_(vs[5]);
			CGL.glVertex_(v3);		CGL.glVertex_(v1);
			CGL.glVertex_(v2);
			CGL.glEnd();
		}
		else {
			v2 = v0.interpolate(vs[0],b/0.5773502691896258);
			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			CGL.glVertex_(vs[0]);	CGL.glVertex_(v2);
			CGL.glVertex_(vs[4]);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>8&15));
			CGL.glBegin();
			CGL.glVertex_(vs[0]);	CGL.glVertex_(vs[5]);
			CGL.glVertex_(vs[3]);	CGL.glVertex_(v2);
			CGL.glEnd();
		}
	}

	/**
	 * Bands at 1/3, 0.5−bc/2, 0.5 and 2/3−bc, with the second band split again at 0.5−bc. Each
	 * band draws up to three pieces in nibbles 0–2.
	 */
	private void DrawCell_53(	CVector3D[] vs, double vertRatio,
								int cellColor	)
	{
		CVector3D v0, v3, v4, v5;
		double r, b, bc;
		v0 = vs[0].add(vs[1]).add(vs[2]).div(3);

		bc = bw_/cw_;
		r = 0.5773502691896258 - vertRatio*1.7320508075688772;
		b = -0.2886751345948129 - (0.5-vertRatio-bc)*1.7320508075688772;
		double r2 = r/0.5773502691896258;
		double b2 = 0.5*bw_/cw_;

		if (vertRatio < 1.0/3){
			v4 = vs[5].interpolate(vs[3],(1-vertRatio)/2/(1-vertRatio-bc));
			v5 = vs[2].midPoint(vs[0]);
			CGL.setColor_(4+(cellColor>>0&15));
			CGL.glBegin();
			CGL.glVertex_(v4);		CGL.glVertex_(v5);
			CGL.glVertex_(vs[0]);	CGL.glVertex_(vs[5]);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>8&15));
			CGL.glBegin();
			CGL.glVertex_(v5);		CGL.glVertex_(v4);
			CGL.glVertex_(vs[3]);	CGL.glVertex_(vs[4]);
			CGL.glEnd();
			return;
		}
		else if (vertRatio < 0.5-b2){
			v4 = v0.interpolate(vs[0],r2);
			v5 = v0.interpolate(vs[2],r2);
			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			CGL.glVertex_(v0);		CGL.glVertex_(v5);
			CGL.glVertex_(v4);
			CGL.glEnd();
			if (vertRatio < 0.5-bc){
				v3 = vs[2].midPoint(vs[0]);
				CGL.setColor_(4+(cellColor>>0&15));
				CGL.glBegin();
				CGL.glVertex_(v0);	CGL.glVertex_(v3);
				CGL.glVertex_(vs[0]);	CGL.glVertex_(vs[5]);
				CGL.glVertex_(v5);
				CGL.glEnd();

				CGL.setColor_(4+(cellColor>>8&15));
				CGL.glBegin();
				CGL.glVertex_(v0);		CGL.glVertex_(v4);
				CGL.glVertex_(vs[3]);	CGL.glVertex_(vs[4]);
				CGL.glVertex_(v3);
				CGL.glEnd();
			}
			else {
				// In this sub-band the b factor replaces the midpoint of vs[2]–vs[0] as the corner
				// of the nibble-0 and nibble-2 pieces.
				double r3 = b/0.5773502691896258;
				v3 = v0.interpolate(vs[1],r3);
				CGL.setColor_(4+(cellColor>>0&15));
				CGL.glBegin();
				CGL.glVertex_(v0);	CGL.glVertex_(v3);
				CGL.glVertex_(vs[4]);	CGL.glVertex_(vs[0]);
				CGL.glVertex_(vs[5]);	CGL.glVertex_(v5);
				CGL.glEnd();

				CGL.setColor_(4+(cellColor>>8&15));
				CGL.glBegin();
				CGL.glVertex_(v0);		CGL.glVertex_(v4);
				CGL.glVertex_(vs[3]);	CGL.glVertex_(v3);
				CGL.glEnd();
			}
			return;
		}
		else if (vertRatio < 0.5){
			v3 = v0.interpolate(vs[2],r2);
			double r3 = b/0.5773502691896258;
			v4 = v0.interpolate(vs[0],r3);
			v5 = v0.interpolate(vs[1],r3);
			CGL.setColor_(4+(cellColor>>0&15));
			CGL.glBegin();
			CGL.glVertex_(v0);	CGL.glVertex_(v5);
			CGL.glVertex_(vs[4]);	CGL.glVertex_(vs[0]);
			CGL.glVertex_(vs[5]);	CGL.glVertex_(v3);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			CGL.glVertex_(v0);		CGL.glVertex_(v3);
			CGL.glVertex_(vs[3]);	CGL.glVertex_(v4);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>8&15));
			CGL.glBegin();
			CGL.glVertex_(v0);		CGL.glVertex_(v4);
			CGL.glVertex_(v5);
			CGL.glEnd();
			return;
		}
		else if (vertRatio < 0.6666666666666667-bc){
			b2 = b/0.5773502691896258;
			v3 = v0.interpolate(vs[0],b2);
			v4 = v0.interpolate(vs[1],b2);
			v5 = vs[0].midPoint(vs[1]);
			CGL.setColor_(4+(cellColor>>0&15));
			CGL.glBegin();
			CGL.glVertex_(v0);	CGL.glVertex_(v4);
			CGL.glVertex_(vs[4]);	CGL.glVertex_(vs[0]);
			CGL.glVertex_(v5);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			CGL.glVertex_(v0);	CGL.glVertex_(v5);
			CGL.glVertex_(vs[5]);	CGL.glVertex_(vs[3]);
			CGL.glVertex_(v3);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>8&15));
			CGL.glBegin();
			CGL.glVertex_(v0);	CGL.glVertex_(v3);
			CGL.glVertex_(v4);
			CGL.glEnd();
			return;
		}
		else {
			v3 = vs[0].midPoint(vs[1]);
			v4 = vs[4].interpolate(vs[3],(vertRatio+bc)/(vertRatio*2));
			CGL.setColor_(4+(cellColor>>0&15));
			CGL.glBegin();
			CGL.glVertex_(vs[0]);	CGL.glVertex_(v3);
			CGL.glVertex_(v4);		CGL.glVertex_(vs[4]);
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			CGL.glVertex_(vs[3]);	CGL.glVertex_(v4);
			CGL.glVertex_(v3);		CGL.glVertex_(vs[5]);
			CGL.glEnd();
		}
	}

	/**
	 * Three triangles from the centroid, each opposite corner i and coloured by nibble i, read by
	 * shifting cellColor four bits each pass.
	 */
	private void DrawCell40(CVector3D[] vs, int cellColor)
	{
		CVector3D v = vs[0].add(vs[1]).add(vs[2]).div(3);
		for (int i=0;i<3;i++){
			CGL.setColor_(4+(cellColor&15));
			CGL.glBegin();
			CGL.glVertex_(v); CGL.glVertex_(vs[(1+i)%3]);
			CGL.glVertex_(vs[(2+i)%3]);
			CGL.glEnd();
			cellColor >>= 4;
		}
	}

	/**
	 * Three quads, each joining the centroid, corner i and the midpoints of its two edges,
	 * coloured by nibble i.
	 */
	private void DrawCell50(CVector3D[] vs, int cellColor)
	{
		CVector3D v0 = vs[0].add(vs[1]).add(vs[2]).div(3);
		CVector3D[] ds = new CVector3D[3];
		ds[0] = vs[1].midPoint(vs[2]);
		ds[1] = vs[2].midPoint(vs[0]);
		ds[2] = vs[0].midPoint(vs[1]);
		for (int i=0;i<3;i++){
			// i1 and i2 are the other corners cyclically; ds[i1] and ds[i2] are the midpoints of
			// the edges that meet at vs[i].
			int i1 = i+1, i2 = i+2;
			if (i1>2) i1-=3;
			if (i2>2) i2-=3;
			CGL.setColor_(4+(cellColor&15));
			CGL.glBegin();
			CGL.glVertex_(v0);	CGL.glVertex_(ds[i1]);
			CGL.glVertex_(vs[i]);
			CGL.glVertex_(ds[i2]);
			CGL.glEnd();
			cellColor >>= 4;
		}
	}

	/**
	 * Pattern 5 on an even cut cell: three corner quads, cut by the line v4–v5. Bands at 1/3 and
	 * 0.5 decide which quads the cut reaches.
	 */
	private void DrawCell_51(	CVector3D[] vs, double vertRatio,
								int cellColor, boolean inv	)
	{
		int i1, i2;
		i1 = (inv)	? 2 : 1;
		i2 = 3 - i1;

		CVector3D v0, v1, v3, v4, v5;
		v0 = vs[0].add(vs[1]).add(vs[2]).div(3);
		// midpoint of the edge opposite vs[i2], and of the edge opposite vs[0]
		v1 = (inv) ? vs[2].midPoint(vs[0]) : vs[0].midPoint(vs[1]);
		v3 = vs[1].midPoint(vs[2]);

		v4 = vs[0].interpolate(vs[i1],vertRatio);
		v5 = vs[i2].interpolate(vs[i1],vertRatio);

		// v is the middle of the cut line, where it crosses the median from the kept corner.
		if (vertRatio < 1.0/3){
			CVector3D v = v4.midPoint(v5);
			CGL.setColor_(4+(cellColor&15));
			CGL.glBegin();
			if (!inv){
				CGL.glVertex_(v0); CGL.glVertex_(v);
				CGL.glVertex_(v4); CGL.glVertex_(v1);
			}
			else {
				CGL.glVertex_(v1); CGL.glVertex_(v4);
				CGL.glVertex_(v);	CGL.glVertex_(v0);
			}
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			if (!inv){
				CGL.glVertex_(v0); CGL.glVertex_(v1);
				CGL.glVertex_(vs[i1]); CGL.glVertex_(v3);
			}
			else {
				CGL.glVertex_(v0); CGL.glVertex_(v);
				CGL.glVertex_(v5); CGL.glVertex_(v3);
			}
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>8&15));
			CGL.glBegin();
			if (!inv){
				CGL.glVertex_(v0); CGL.glVertex_(v3);
				CGL.glVertex_(v5); CGL.glVertex_(v);
			}
			else {
				CGL.glVertex_(v0); CGL.glVertex_(v3);
				CGL.glVertex_(vs[i1]); CGL.glVertex_(v1);
			}
			CGL.glEnd();
			return;
		}
		else if (vertRatio <0.5){
			// (1−vertRatio)·3−2 equals 1−3·vertRatio: 0 at 1/3 and −0.2 at 0.4. v6 and v7 take
			// that factor from the centroid.
			vertRatio = (1 - vertRatio)*3 - 2;
			CVector3D v6 = v0.interpolate(vs[i2],vertRatio);
			CVector3D v7 = v0.interpolate(vs[0],vertRatio);
			CGL.setColor_(4+(cellColor&15));
			CGL.glBegin();
			if (!inv){
				CGL.glVertex_(v1); CGL.glVertex_(v6);
				CGL.glVertex_(v4);
			}
			else {
				CGL.glVertex_(v1); CGL.glVertex_(v4);
				CGL.glVertex_(v6);
			}
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			if (!inv){
				CGL.glVertex_(vs[i1]); CGL.glVertex_(v3);
				CGL.glVertex_(v7); CGL.glVertex_(v6);
				CGL.glVertex_(v1);
			}
			else {
				CGL.glVertex_(v3); CGL.glVertex_(v7);
				CGL.glVertex_(v5);
			}
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>8&15));
			CGL.glBegin();
			if (!inv){
				CGL.glVertex_(v3);	CGL.glVertex_(v5);
				CGL.glVertex_(v7);
			}
			else {
				CGL.glVertex_(vs[i1]); CGL.glVertex_(v1);
				CGL.glVertex_(v6); CGL.glVertex_(v7);
				CGL.glVertex_(v3);
			}
			CGL.glEnd();
			return;
		}
		else {
			if (!inv){
				CGL.setColor_(4+(cellColor>>4&15));
				CGL.glBegin();
				CGL.glVertex_(vs[i1]); CGL.glVertex_(v5);
				CGL.glVertex_(v4);
				CGL.glEnd();
			}
			else {
				CGL.setColor_(4+(cellColor>>8&15));
				CGL.glBegin();
				CGL.glVertex_(vs[i1]); CGL.glVertex_(v4);
				CGL.glVertex_(v5);
				CGL.glEnd();
			}
		}
	}

	/**
	 * Pattern 5 on an odd cut cell: v1, v2 and v3 are edge midpoints that bound the three corner
	 * quads, with bands at 0.5 and 2/3.
	 */
	private void DrawCell_52(	CVector3D[] vs, double vertRatio,
								int cellColor, boolean inv	)
	{
		int i1, i2;
		i1 = (inv)	? 2 : 1;
		i2 = 3 - i1;

		CVector3D v0, v1, v2, v3, v4, v5;
		v0 = vs[0].add(vs[1]).add(vs[2]).div(3);
		// midpoints of the edges opposite vs[i1], vs[i2] and vs[0]
		v1 = (inv) ? vs[0].midPoint(vs[1]) : vs[2].midPoint(vs[0]);
		v2 = (inv) ? vs[2].midPoint(vs[0]) : vs[0].midPoint(vs[1]);
		v3 = vs[1].midPoint(vs[2]);

		v4 = vs[i1].interpolate(vs[0],vertRatio);
		v5 = vs[i1].interpolate(vs[i2],vertRatio);

		if (vertRatio < 0.5){
			CGL.setColor_(4+(cellColor&15));
			CGL.glBegin();
			CGL.glVertex_(v0);
			if (!inv){
				CGL.glVertex_(v1);	CGL.glVertex_(vs[0]);
				CGL.glVertex_(v2);
			}
			else {
				CGL.glVertex_(v2);	CGL.glVertex_(vs[0]);
				CGL.glVertex_(v1);
			}
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			CGL.glVertex_(v0);
			if (!inv){
				CGL.glVertex_(v2);	CGL.glVertex_(v4);
				CGL.glVertex_(v5);	CGL.glVertex_(v3);
			}
			else {
				CGL.glVertex_(v1);	CGL.glVertex_(vs[i2]);
				CGL.glVertex_(v3);
			}
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>8&15));
			CGL.glBegin();
			CGL.glVertex_(v0);
			if (!inv){
				CGL.glVertex_(v3); CGL.glVertex_(vs[i2]);
				CGL.glVertex_(v1);
			}
			else {
				CGL.glVertex_(v3);	CGL.glVertex_(v5);
				CGL.glVertex_(v4);	CGL.glVertex_(v2);
			}
			CGL.glEnd();
			return;
		}
		else if (vertRatio < 2.0/3){
			// vertRatio·3−2 runs from −0.5 at 0.5 to 0 at 2/3, used as the factor from the
			// centroid for v6 and v7.
			vertRatio = vertRatio*3 - 2;
			CVector3D v6 = v0.interpolate(vs[i2],vertRatio);
			CVector3D v7 = v0.interpolate(vs[0],vertRatio);
			CGL.setColor_(4+(cellColor&15));
			CGL.glBegin();
			if (!inv){
				CGL.glVertex_(v0); CGL.glVertex_(v1);
				CGL.glVertex_(vs[0]);	CGL.glVertex_(v4);
				CGL.glVertex_(v6);
			}
			else {
				CGL.glVertex_(v6); CGL.glVertex_(v4);
				CGL.glVertex_(vs[0]);	CGL.glVertex_(v1);
				CGL.glVertex_(v0);
			}
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>4&15));
			CGL.glBegin();
			if (!inv){
				CGL.glVertex_(v0); CGL.glVertex_(v6);
				CGL.glVertex_(v7);
			}
			else {
				CGL.glVertex_(v0); CGL.glVertex_(v1);
				CGL.glVertex_(vs[i2]); CGL.glVertex_(v5);
				CGL.glVertex_(v7);
			}
			CGL.glEnd();

			CGL.setColor_(4+(cellColor>>8&15));
			CGL.glBegin();
			if (!inv){
				CGL.glVertex_(v0);	CGL.glVertex_(v7);
				CGL.glVertex_(v5);	CGL.glVertex_(vs[i2]);
				CGL.glVertex_(v1);
			}
			else {
				CGL.glVertex_(v0); CGL.glVertex_(v7);
				CGL.glVertex_(v6);
			}
			CGL.glEnd();
			return;
		}
		else {
			// Past 2/3 the centre of the cut line divides the two pieces left.
			CVector3D v6 = v4.midPoint(v5);
			CGL.setColor_(4+(cellColor&15));
			CGL.glBegin();
			if (!inv){
				CGL.glVertex_(vs[0]);	CGL.glVertex_(v4);
				CGL.glVertex_(v6);		CGL.glVertex_(v1);
			}
			else {
				CGL.glVertex_(vs[0]);	CGL.glVertex_(v1);
				CGL.glVertex_(v6);		CGL.glVertex_(v4);
			}
			CGL.glEnd();

			if (!inv){
				CGL.setColor_(4+(cellColor>>8&15));
				CGL.glBegin();
				CGL.glVertex_(vs[i2]);	CGL.glVertex_(v1);
				CGL.glVertex_(v6);		CGL.glVertex_(v5);
				CGL.glEnd();
			}
			else {
				CGL.setColor_(4+(cellColor>>4&15));
				CGL.glBegin();
				CGL.glVertex_(vs[i2]);	CGL.glVertex_(v5);
				CGL.glVertex_(v6);		CGL.glVertex_(v1);
				CGL.glEnd();
			}
		}
	}


	//*********************
	// ## ATTRIBUTES
	//*********************
	private int order_;
	/**
	 * Wrap length for negative columns in drawCell, set by Init to order·2·n.
	 */
	private int cycle_;
	/**
	 * Face and vertex identifiers passed unchanged to the colour lookup.
	 */
	private int face_;
	private int v0_;
	/**
	 * The face's three corners as given to DrawFace.
	 */
	private CVector3D[] corners_ = new CVector3D[3];
	/**
	 * Edge vectors, vectors_[i] running from corner i+1 to corner i+2.
	 */
	private CVector3D[] vectors_ = new CVector3D[3];
	/**
	 * Bar width, cell width and their period cw_+3·bw_, all as factors of an edge.
	 */
	private double bw_, cw_, delta_;
	/**
	 * Colour source for every cell; null until Init.
	 */
	private ITriangularCellDrawer drawer_ = null;

	/**
	 * One period along the row edge; cells and lateral bars step by it.
	 */
	private CVector3D vDelta_;
	/**
	 * Set by DrawFace to vectors_[0] scaled by 1+2·bw_.
	 */
	private CVector3D vCycle_;

	/**
	 * Colour indices for the horizontal bars: bc1_ next to the special row, bc2_ elsewhere.
	 */
	private int bc0_, bc1_, bc2_;
}
