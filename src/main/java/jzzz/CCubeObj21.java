/*
 * Cube variant for polyhedra numbers 128, 129, 130 and 137, where a face move number packs a face
 * in bits 2 and up and a sub index 0-3 in bits 0-1. Number 128 turns faces in four steps, and 129
 * and 137 turn vertices in six steps; for both, an odd step count also twists a linked edge.
 * CheckPushElement merges two moves in a row on the move stack using that packing, and
 * ConvertPopElement rewrites a popped move to the position it reaches.
 */
package jzzz;

import zenroRel.REGIONEX;

public class CCubeObj21 extends CCubeObj2
{
	/**
	 * 0 for 128 and unlisted numbers, 1 for 129 and 137, 2 for 130; ConvertRegion reads it.
	 */
	private int type_ = 0;
	public CCubeObj21(CPolyhedraType puzzle,
			CMainAppletIF applet)
	{
		super(puzzle, applet);
		int no = GetPolyhedraNo();
		switch (no)
		{
		case 129:
		case 137:
			type_ = 1;
			cycleF_ = 6;
			break;
		case 130:
			type_ = 2;
			cycleF_ = 6;
			break;
		}
		SetFaceNotationType((no == 128) ? 1 : 2);
		InitStackConf2(0, 24);
	}
	@Override
	protected REGIONEX[] MakeRegionsF(boolean blind, double z)
	{
		int no = GetPolyhedraNo();
		switch (no)
		{
		case 129:
		case 130:
		case 137:
			return MakeRegions24_2();
		}
		return MakeRegions24_0();
	}
	@Override
	public int GetNumRegions(int classID)
	{
		// 12/18
		if (classID == 0)
		{
			int c = (GetPolyhedraNo() == 128) ? 12 : 18;
			return c;
		}
		return super.GetNumRegions(classID);
	}
	/* (非 Javadoc)
	 * @see jzzz.CCubeObj2#RotateF(int, int, int)
	 */
	@Override
	protected void RotateF(int f, int n, int l)
	{
		int no = GetPolyhedraNo();
		// Face in the upper bits, and the low two bits pick its corner or side.
		int f1 = f >> 2;
		switch (no)
		{
		case 128:
		case 129:
		case 137:
			int n2 = cycleF_ - n;
			if (no == 128)
			{
				short[] p = {(short) 0x0111, (short) 0x0211, (short) 0x1111, (short) 0xffff};
				// 奇数回転時は辺も回す
				if ((n2 & 1) != 0)
				{
					int xyE = CCubeBase.GetFELink(f1, f & 3);
					cube_.twistE(xyE, p);
				}
				short[] q = {(short) 0x0100,
						(short) 0x0200,
						(short) 0x1111,
						(short) 0x1211,
						(short) 0xffff};
				cube_.twistF(f1, q, n2, false);
			}
			else
			{
				int vf = CCubeBase.GetFVLink(f1, f & 3);
				if ((n2 & 1) != 0)
				{
					int fv = CCubeBase.GetVELink0(vf, CCubeBase.GetFaceIndex(vf, f1));
					short[] p = GetPuzzleDef().GetELayer(l);
					cube_.twistE(fv, p);
				}
				short[] p = GetPuzzleDef().GetVLayer(l);
				// Vertices have three positions, so the six-step count is reduced mod 3; for
				// example n2 = 4 turns once.
				cube_.twistV(vf, p, n2 % 3);
			}
			break;
		}
	}

	@Override
	public int ConvertRegion(boolean blind, int frame, int classID)
	{
		switch (type_)
		{
		case 1:
			return (frame << 16) | ConvertRegion24_2(blind, classID);
		case 2:
			return (frame << 16) | ConvertRegion24_2(blind, classID);
		default:
			return (frame << 16) | ConvertRegion24_0(blind, classID);
		}
	}

	@Override
	public int CheckPushElement(CStackElement s0, CStackElement e)
	{
		// Step counts are 1-based; when dir_ is set, they are taken from the other end of the
		// cycle.
		int d0 = s0.n_ + 1;
		int d = e.n_ + 1;
		if (s0.dir_) d0 = cycleF_ - d0;
		if (e.dir_) d = cycleF_ - d;
		int f0, f, r;
		switch (GetPolyhedraNo())
		{
		case 129:
		case 137:
			int f10 = s0.no_ >> 2;
			int f1 = e.no_ >> 2;
			int vf0 = CCubeBase.GetFVLink(f10, s0.no_ & 3);
			int vf = CCubeBase.GetFVLink(f1, e.no_ & 3);
			if (vf0 != vf)
			{
				return 0;
			}
			f0 = CCubeBase.GetFaceIndex(vf0, f10);
			f = CCubeBase.GetFaceIndex(vf, f1);
			r = 3;
			break;
		default:
			if ((s0.no_ &~ 3) != (e.no_ &~ 3)) return 0;
			f0 = s0.no_ & 3;
			f = e.no_ & 3;
			r = 4;
		}
		// Merges only when the second move starts where the first ends: 0 means no merge, 1 means
		// e now holds the combined move, 2 means the two complete a full cycle. For example, on
		// 128 (r = 4, cycleF_ = 4), s0.no_ = 5, n_ = 0 then e.no_ = 6, n_ = 1 gives (1 + 1) % 4 =
		// 2, so e becomes no_ 5 with n_ 2.
		if ((f0 + d0) % r == f)
		{
			d0 = (d0 + d) % cycleF_;
			if (d0 == 0) return 2;
			if (s0.dir_)
			{
				d0 = cycleF_ - d0;
			}
			e.dir_ = s0.dir_;
			e.n_ = d0 - 1;
			e.no_ = s0.no_;
			return 1;
		}
		return 0;
	}

	@Override
	public boolean ConvertPopElement(CStackElement s0)
	{
		// Moves the sub index ahead by the 1-based step count and clears n_; for example no_ = 5,
		// n_ = 2 gives d0 = 3 and no_ = 4 | ((3 + 5) & 3) = 4.
		int d0 = s0.n_;
		if (s0.dir_) d0 = cycleF_ - 2 - d0;
		// 1~
		d0 += 1;
		int no;
		int f;
		int v;
		switch (GetPolyhedraNo())
		{
		case 129:
		case 137:
			f = s0.no_ >> 2;
			v = CCubeBase.GetFVLink(f, s0.no_ & 3);
			int f0 = CCubeBase.GetFaceIndex(v, f);
			int vf = CCubeBase.GetVFLink(v, (f0 + d0) % 3);
			no = (vf << 2) | CCubeBase.GetVertexIndex(vf, v);
			break;
		default:
			no = (s0.no_ &~ 3) | ((d0 + s0.no_) & 3);
			break;
		}
		s0.no_ = no;
		s0.n_ = 0;
		return true;
	}
}
