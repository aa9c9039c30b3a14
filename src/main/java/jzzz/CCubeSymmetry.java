/*
 * Builds a table of cube-symmetric points and the index lists that join them into records, and
 * maps point indices through 24 operations coded as l<<2|m and through a mirror. set() counts the
 * input vectors per group, lays out offsets_, fills vertices_ through setVertices() and then fills
 * indices_ through setIndices(), so set() must run before the index and conversion methods. Only
 * the positive half of each point set is stored. An index in [numVertices_, 2*numVertices_) names
 * the negation of the point that revIndex_ maps it to, and every conversion unfolds and then
 * restores that sign.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CVector3D;

//========================================
class CCubeSymmetry extends CCubeBase
	implements ICubeSymmetry, CMathConstants
{
	/**
	 * Count of stored points; the starting 13 covers the 4 corners, 3 face centres and 6 edge
	 * midpoints before set() adds the expanded inputs.
	 */
	int numVertices_ = 13;

	//========================================
	private int[] offsets_ = {0, 0, 4, 7, 13, 13, 13, 13, 13};

	/**
	 * Records loaded from the map given to set(); set number is the symmetry group minus one, and
	 * group 8 reuses set 6.
	 */
	private CIndexSet indexSet_ = new CIndexSet();

	/**
	 * Start and length in indices_ of each symmetry group's lists, filled by set(); slot 0 stays
	 * empty.
	 */
	private int[] indexOffsets_ = new int[9];
	private int[] indexSizes_ = new int[9];

	/**
	 * Three floats per stored point, in group order.
	 */
	private float[] vertices_ = null;

	/**
	 * Stored values are vertex index times 3, so they address float arrays such as the one
	 * ConvertVertices2 fills.
	 */
	private int[] indices_ = null;

	//========================================
	// indices at or past numVertices_ refer to the negated vertex
	private boolean isRev_(int i)
	{
		return i >= numVertices_;
	}

	private int revIndex_(int i)
	{
		// Pairs each stored index with its negated index and back; with 13 points, 0 pairs with 25
		// and 12 with 13.
		return (numVertices_ << 1) - 1 - i;
	}

	/**
	 * Only the first four corners are stored; each later entry is the negation of an earlier one
	 * in reverse order (the last is minus the first), which matches the revIndex_ pairing, and e_
	 * and f_ follow the same rule.
	 */
	private static final CVector3D[] v_ =
	{
		new CVector3D(-1.0,  1.0,  1.0),
		new CVector3D(-1.0, -1.0,  1.0),
		new CVector3D(-1.0,  1.0, -1.0),
		new CVector3D( 1.0,  1.0,  1.0),

		new CVector3D(-1.0, -1.0, -1.0),
		new CVector3D( 1.0, -1.0,  1.0),
		new CVector3D( 1.0,  1.0, -1.0),
		new CVector3D( 1.0, -1.0, -1.0)
	};

	private static final CVector3D[] e_ =
	{
		new CVector3D(-1.0,  0.0,  1.0),
		new CVector3D(-1.0,  1.0,  0.0),
		new CVector3D( 0.0,  1.0,  1.0),
		new CVector3D( 0.0,  1.0, -1.0),

		new CVector3D( 1.0,  0.0,  1.0),
		new CVector3D(-1.0, -1.0,  0.0),
		new CVector3D( 1.0,  1.0,  0.0),
		new CVector3D(-1.0,  0.0, -1.0),

		new CVector3D( 0.0, -1.0,  1.0),
		new CVector3D( 0.0, -1.0, -1.0),
		new CVector3D( 1.0, -1.0,  0.0),
		new CVector3D( 1.0,  0.0, -1.0)
	};

	private static final CVector3D[] f_ =
	{
		new CVector3D( 0.0,  1.0,  0.0), // U
		new CVector3D( 0.0,  0.0,  1.0), // F
		new CVector3D(-1.0,  0.0,  0.0), // L

		new CVector3D( 1.0,  0.0,  0.0), // R
		new CVector3D( 0.0,  0.0, -1.0), // B
		new CVector3D( 0.0, -1.0,  0.0) // D
	};

	/**
	 * Images written per record for each group: 8 for corners, 6 for faces, 12 for edges and 24
	 * for each expanded group.
	 */
	private static final int[] numIndices_ = {0, 8, 6, 12, 24, 24, 24, 24, 24};

	//========================================
	public int[] GetIndices()
	{ return indices_; }

	//========================================
	int GetIndexOffset(int iSym, int iRec, int iIdx)
	{
		// Returns -1 for an unknown group; otherwise skips the full image blocks of the earlier
		// records, then iIdx lists of this record.
		if(iSym<1 || iSym>8) return -1;
		int offset = indexOffsets_[iSym];
		for(int i=0; i<iRec; ++i)
			offset += GetIndexRecordSize(iSym, i) * numIndices_[iSym];
		return offset + GetIndexRecordSize(iSym, iRec) * iIdx;
	}

	int GetIndexRecordSize(int iSym, int iRec)
	{
		if(iSym<1 || iSym>8) return -1;
		// Group 8 mirrors group 7 and shares its record sizes.
		if(iSym == 8) iSym = 7;
		return indexSet_.GetRecordSize(iSym-1, iRec);
	}

	//========================================
	void set(double V, double F, double E, CVector3D[] nv, int num,
		int[][] map)
	{
		int[] nlen = {0, 0, 0, 0, 0, 0, 0, 0, 0};
		for(int i=0; i<num; ++i)
		{
			// Group 8 later takes group 7's count, because each group-7 input is placed a second
			// time with x negated.
			++nlen[GetIndexGroup(nv[i])];
		}

		offsets_[4] = 13;

		nlen[8] = nlen[7];
		for(int i=5; i<9; ++i)
			offsets_[i] = offsets_[i-1] + nlen[i-1]*12;

		// Example: one input with x==0 and two general inputs give offsets of 25 for groups 5 to
		// 7, 49 for group 8, and 73 points in all.
		numVertices_ = offsets_[8] + nlen[8]*12;
		vertices_ = new float[numVertices_ * 3];

		setVertices(V, F, E, nv);

		//========================================
		indexSet_.Init(map, 7);

		indexOffsets_[0] = indexSizes_[0] = 0;
		for(int i=1; i<8; ++i)
			indexSizes_[i] = indexSet_.GetSize(i-1) * numIndices_[i];

		// Group 8 is sized like group 7 because setIndices derives it record for record from the
		// group-7 lists.
		indexSizes_[8] = indexSizes_[7];

		for(int i=1; i<9; ++i)
			indexOffsets_[i] = indexOffsets_[i-1] + indexSizes_[i-1];

		indices_ = new int[indexOffsets_[8] + indexSizes_[8]];
		setIndices();
	}

	//========================================
	private void setIndices()
	{
		final int[] ida1 = {4, 9, 1, 5, 21, 13, 17, 12};
		final int[] id3 = {4, 8, 0, 18, 14, 22, 3, 11, 7, 21, 13, 17};

		CIndexSet.CRecord record;
		int iSym, numRec, iRec, i, k, id, in;

		int nlen = 0;
		// For each group and record, every operation id yields one image of the whole record: each
		// field is decoded by ConvertIndex2 and moved by that operation.
		for(iSym = 1; iSym<8; ++iSym)
		{
			i = indexOffsets_[iSym];
			numRec = indexSet_.GetNumRecords(iSym-1);

			for(iRec = 0; iRec<numRec; ++iRec)
			{
				for(k = 0; k<numIndices_[iSym]; ++k)
				{
					switch(iSym)
					{
					case 1:
					{
						id = ida1[k];
					} break;
					case 2:
					{
						id = k << 2;
					} break;
					case 3:
					{
						id = id3[k];
					} break;
					default: id = k;
					}

					record = indexSet_.GetRecord(iSym-1, iRec);
					for(int l = 0; l<record.numFields_; ++l)
					{
						++nlen;
						in = ConvertIndex2(record.fields_[l], id);
						indices_[i++] = in * 3;
					}
				}
			}
		}

		// Group-8 lists are derived from the group-7 lists already written: is7 walks those lists
		// in step with j, and image k maps each index through MirrorConvert(index, k).
		int numRec6 = indexSet_.GetNumRecords(6);
		int is7 = indexOffsets_[7];
		int j = indexOffsets_[8];
		for(iRec = 0; iRec<numRec6; ++iRec)
		{
			record = indexSet_.GetRecord(6, iRec);
			for(k = 0; k<24; ++k)
			{
				int iIndex = indices_[is7] / 3;
				indices_[j] = MirrorConvert(iIndex, k) * 3;

				// Field 0 stays first and the remaining fields are stored in reverse order.
				for(i=1; i<record.numFields_; ++i)
				{
					iIndex = indices_[is7+i] / 3;
					indices_[j+record.numFields_-i] =
						MirrorConvert(iIndex, k) * 3;
					++nlen;
				}

				is7 += record.numFields_;
				j += record.numFields_;
			}
		}
	}

	//========================================
	private void setVertices(double V, double F, double E, CVector3D[] nv)
	{
		int ivi = 0;
		for(int i=0; i<4; ++i)
			ivi = setFloat(vertices_, ivi, v_[i].mul(V));
		for(int i=0; i<3; ++i)
			ivi = setFloat(vertices_, ivi, f_[i].mul(F));
		for(int i=0; i<6; ++i)
			ivi = setFloat(vertices_, ivi, e_[i].mul(E));

		// Reads nv strictly in sequence, so its inputs must come in group order 4, 5, 6, 7. Each
		// input yields 12 points, and image j*4+k comes from getOrientMatrix(j, k); the converters
		// rely on this slot layout.
		int nv0 = GetNumInputs(4) + GetNumInputs(5);
		int iv = 0;
		CTracer.println("nv0=" + nv0);
		for(int i = 0; i<nv0; ++i)
		{
			CVector3D v = nv[iv++];
			for(int j = 0; j<3; ++j)
				for(int k = 0; k<4; ++k)
					ivi = setFloat(vertices_, ivi,
						v.mul(getOrientMatrix(j, k)));
		}

		nv0 = GetNumInputs(6);
		for(int i = 0; i<nv0; ++i)
		{
			CVector3D v = nv[iv++];
			for(int k = 0; k<12; ++k)
			{
				// Group-6 images use the inverse of me0_[2] times me0_[k] instead of the orient
				// matrices.
				CMatrix3D em = me0_[2].Inverse().Mul(me0_[k]);

				ivi = setFloat(vertices_, ivi, v.mul(em));
			}
		}

		nv0 = GetNumInputs(7);
		for(int i = 0; i<nv0; ++i)
		{
			CVector3D v = nv[iv++];
			for(int j = 0; j<3; ++j)
				for(int k = 0; k<4; ++k)
					ivi = setFloat(vertices_, ivi,
						v.mul(getOrientMatrix(j, k)));
		}

		nv0 = GetNumInputs(8);
		// Rewinds to reread the group-7 inputs, which are placed again with x negated as group 8.
		iv -= GetNumInputs(7);
		CTracer.println("nv1=" + nv0);
		for(int i = 0; i<nv0; ++i)
		{
			CVector3D v = nv[iv++];
			for(int j = 0; j<3; ++j)
				for(int k = 0; k<4; ++k)
					ivi = setFloat(vertices_, ivi,
						v.negateX().mul(
							getOrientMatrix(j, k)));
		}
	}

	//========================================
	private static int setFloat(float[] f, int i, CVector3D v)
	{
		f[i+0] = (float)v.x_;
		f[i+1] = (float)v.y_;
		f[i+2] = (float)v.z_;
		return i + 3;
	}

	//========================================
	private int GetIndexGroup(int i0)
	{
		int i = i0, neg = 0;
		if(isRev_(i))
		{
			i = revIndex_(i);
			neg = 1;
		}

		int j, i1;
		int groups = 8;
		// Returns the first group whose end lies past i, so empty groups with equal offsets are
		// skipped; a negated index gives the negative group, and 0 means past every group.
		for(j = 1; j<=groups; ++j)
		{
			i1 = j == groups ? numVertices_ : offsets_[j+1];
			if(i < i1)
				return neg != 0 ? -j : j;
		}
		return 0;
	}

	//========================================
	private int GetNumPoints(int i)
	{
		// Group 8 ends at numVertices_; the other groups end where the next group starts.
		int i1 = i == 8 ? numVertices_ : offsets_[i+1];
		return i1 - offsets_[i];
	}

	private int GetNumInputs(int i)
	{
		return GetNumPoints(i) / 12;
	}

	private int GetOffset(int i)
	{
		return offsets_[i];
	}

	//========================================
	private static int GetIndexGroup(CVector3D v)
	{
		// Tests run in order, so a vector with x==0 that also has y==z still falls in group 4.
		if(v.x_ == 0.0)
			return 4;
		if(v.x_ == -v.y_)
			return 5;
		if(v.y_ == v.z_)
			return 6;
		return 7;
	}

	//========================================
	void ConvertVertices(CMatrix3F m, float[] vert)
	{
		int j = 0;
		float x, y, z;
		for(int i=0; i<numVertices_; ++i, j+=3)
		{
			x = vertices_[j+0];
			y = vertices_[j+1];
			z = vertices_[j+2];

			// m_ is read as a column-major 3x3 matrix with the translation in elements 9 to 11.
			vert[j+0] = m.m_[0]*x + m.m_[3]*y + m.m_[6]*z + m.m_[9];
			vert[j+1] = m.m_[1]*x + m.m_[4]*y + m.m_[7]*z + m.m_[10];
			vert[j+2] = m.m_[2]*x + m.m_[5]*y + m.m_[8]*z + m.m_[11];
		}
	}

	//========================================
	void ConvertVertices2(CMatrix3F m, float[] vert)
	{
		ConvertVertices(m, vert);

		// Fills the upper half with negated results in reverse order, so vert at 3*revIndex_(i)
		// holds minus vert at 3*i; vert must hold 6*numVertices_ floats. With 73 points, k starts
		// at 435, which is 3*145.
		int j = 0, k = (numVertices_ * 2 - 1) * 3;
		for(int i=0; i<numVertices_; ++i, j+=3, k-=3)
		{
			for(int l=0; l<3; ++l)
				vert[k+l] = -vert[j+l];
		}
	}

	//========================================
	int MirrorConvert(int i, int k)
	{
		final int[] a = {8, 22, 13, 3, 4, 7, 6, 5,
			0, 9, 23, 14, 12, 2, 11, 21, 16, 17, 18, 19, 20, 15, 1, 10};

		// Applies operation a[k], then the plain mirror, then operation k.
		return ConvertIndex(MirrorConvert(ConvertIndex(i, a[k])), k);
	}

	//========================================
	int MirrorConvert(int i)
	{
		final int[] id1 = {3, 5, 6, 0, 7, 1, 2, 4};
		final int[] id2 = {0, 1, 3, 2, 4, 5};
		final int[] id3 = {4, 6, 2, 3, 0, 10, 1, 11, 8, 9, 5, 7};
		final byte[] id6 =
		{
			0x4, 0x6, 0x19, 0x18, 0x0, 0xa, 0x1, 0xb,
			0x13, 0x12, 0x5, 0x7, 0x17, 0x15, 0x2, 0x3,
			0x1b, 0x11, 0x1a, 0x10, 0x8, 0x9, 0x16, 0x14
		};

		int neg = 0;
		int k = i;
		if(isRev_(k))
		{
			neg = 1;
			k = revIndex_(k);
		}

		int group = GetIndexGroup(k);

		k -= offsets_[group];

		int j, l, l1, m;

		// Groups 1 to 3 permute the local position through a table, and entries past the half land
		// in the negated range; for group 6 the low 4 bits of an id6 entry give the slot, and bit
		// 0x10 selects negation.
		switch(group)
		{
		case 1:
		{
			if(neg != 0)
				k = 7-k;
			l = id1[k];
			l1 = offsets_[group];
			j = l > 3 ? revIndex_(l1 + 7-l) : l1 + l;
		} return j;
		case 2:
		{
			if(neg != 0)
				k = 5-k;
			l = id2[k];
			l1 = offsets_[group];
			j = l > 2 ? revIndex_(l1 + 5-l) : l1 + l;
		} return j;
		case 3:
		{
			if(neg != 0)
				k = 11-k;
			l = id3[k];
			l1 = offsets_[group];
			return l > 5 ? revIndex_(l1 + 11-l) : l1 + l;
		}
		case 6:
		{
			l = k % 12;
			k = k / 12;
			if(neg != 0)
				l = 23-l;
			l1 = id6[l] & 0xf;
			m = offsets_[group];
			j = l1 + (m + 12*k);
			if((id6[l] & 0x10) != 0)
				j = revIndex_(j);
		} return j;
		} // end switch group

		// 4, 5, 7 and 8
		l = k % 12;
		// k becomes the input block and l the slot within it, split as l1=l>>2 and l0=l&3 to match
		// setVertices; a negated index reflects l1 through 5-l1, and 15-group swaps groups 7 and
		// 8.
		k = k / 12;
		int l0 = l & 3;
		l1 = l >> 2;

		if(neg != 0)
		{
			l = 5-l1;
			switch(group)
			{
			case 4:
			{
				l0 ^= 3;
			} break;
			case 5:
			{
				l0 = 4-l0 & 3;
			} break;
			default:
			{
				group = 15-group;
				l0 ^= 3;
			} break;
			}
		}
		else
			l = l1;

		switch(l)
		{
		case 0:
		case 4:
		{
			switch(group)
			{
			case 4:
			{
				l0 = (l0 & 1) == 0 ? l0 ^ 2 : l0;
			} break;
			case 5:
			{
				l0 ^= 3;
			} break;
			default:
			{
				group = 15-group;
				l0 = (l0 & 1) == 0 ? l0 ^ 2 : l0;
			} break;
			}
		} break;
		case 1:
		case 5:
		{
			switch(group)
			{
			case 4:
			{
				l0 = (l0 & 1) == 1 ? l0 ^ 2 : l0;
			} break;
			case 5:
			{
				l0 ^= 1;
			} break;
			default:
			{
				group = 15-group;
				l0 = 4-l0 & 3;
			} break;
			}
		} break;
		default: // 2 and 3 for all
		{
			l = 5-l;
			switch(group)
			{
			case 4:
			{
				l0 ^= 1;
			} break;
			case 5:
			{
				l0 = (l0 & 1) == 0 ? l0 ^ 2 : l0;
			} break;
			default:
			{
				group = 15-group;
				l0 ^= 1;
			} break;
			}
		} break;
		}

		// The result is operation l<<2|l0 applied to slot 4 of the same input's block in the
		// chosen group.
		return ConvertIndex(offsets_[group] + k * 12 +
			(group == 6 ? 0 : 4), l, l0);
	}

	//========================================
	private int ConvertIndex2(int r0, int id)
	{
		int l = id >> 2, m = id & 3;

		// Field layout: bits 28 to 31 give the group and bits 16 to 27 the position or input
		// number.
		int iSym = r0 >> 28 & 0xf, iv = r0 >> 16 & 0xfff, i = 0;

		int j = offsets_[iSym];
		i = 0;
		switch(iSym)
		{
		case 0:
			break;
		case 1:
		{
			// Example: iv 5 in group 1 becomes 2 with the sign set, giving
			// revIndex_(offsets_[1]+2).
			if(iv > 3)
			{
				iv = 7-iv;
				i = 1;
			}
		} break;
		case 2:
		{
			if(iv > 2)
			{
				iv = 5-iv;
				i = 1;
			}
		} break;
		case 3:
		{
			if(iv > 5)
			{
				iv = 11-iv;
				i = 1;
			}
		} break;
		default:
		{
			// The slot in the 12-block takes bits 4 to 6 as its upper part and bits 0 to 1 as its
			// lower part; a low byte of 0x12 gives 4|2 = 6.
			int ic = (r0 & 0x70) >> 2 | (r0 & 3);
			int ic0 = r0 >> 24 & 0x7;
			j += iv*12+ic;
		}
		}

		if(iSym < 4)
		{
			j += iv;
			if(i != 0)
				j = revIndex_(j);
		}

		return ConvertIndex(j, l, m);
	}

	//========================================
	private int ConvertIndex(int i, int id)
	{
		return ConvertIndex(i, id>>2, id&3);
	}

	//========================================
	// id = l << 2 | m
	private int ConvertIndex(int i, int l, int m)
	{
		int i0 = i, neg = 0;

		if(isRev_(i0))
		{
			i0 = revIndex_(i0);
			neg = 1;
		}

		// The group is found on the unfolded index, the point is converted within that group, and
		// the sign is restored at the end; group 0 yields -1.
		int j = GetIndexGroup(i0);

		int offs = offsets_[j];

		i = i0 - offs;

		switch(j)
		{
		case 1:
		{
			i0 = Convert1(i, l, m);
		} break;
		case 2:
		{
			i0 = Convert2(i, l, m);
		} break;
		case 3:
		{
			i0 = Convert3(i, l, m);
		} break;
		case 4:
		case 5:
		{
			i0 = Convert45(j, i, l, m);
		} break;
		case 6:
		{
			i0 = Convert6(i, l, m);
		} break;
		case 7:
		case 8:
		{
			i0 = Convert7(j, i, l, m);
		} break;
		default: return -1;
		}

		if(neg != 0)
			i0 = revIndex_(i0);

		return i0;
	}

	//========================================
	private int Convert1(int i, int l, int m)
	{
		int lm = (l << 2) | m;
		// Bit i of signs1_[m], flipped for l>2, picks the stored or the negated corner, and the
		// 2-bit field i of corners1_[lm] picks which of the four corners.
		int sign = signs1_[m] >> i & 1;
		if(l > 2) sign ^= 1;

		int mask = corners1_[lm] >> (i << 1) & 3;

		int j = offsets_[1] + mask;

		if(sign == 0) j = revIndex_(j);

		return j;
	}

	//========================================
	private int Convert2(int i, int l, int m)
	{
		int lm = (l << 2) | m;

		int sign = signs2_[m] >> i & 1;
		if(l > 2) sign ^= 1;

		int mask = faces2_[lm] >> (i << 1) & 3;

		int j = offsets_[2] + mask;

		if(sign == 0) j = revIndex_(j);

		return j;
	}

	//========================================
	private int Convert3(int i, int l, int m)
	{
		int lm = (l << 2) | m;

		int sign = signs3_[(l < 3 ? 0 : 4) + m] >> i & 1;
		// Edges use 3-bit fields at a 4-bit stride, and their sign table is chosen by l<3 rather
		// than flipped.
		int mask = edges3_[lm] >> (i << 2) & 7;

		int j = offsets_[3] + mask;

		if(sign == 0) j = revIndex_(j);

		return j;
	}

	//========================================
	private int Convert45(int group, int i, int l, int m)
	{
		// Example: i=17 gives l0=1, lm=5, lh=1 and ll=1, which is input 1 placed by orient matrix
		// (1, 1).
		int l0 = i / 12;
		int lm = i % 12;
		int lh = lm >> 2;
		int ll = lm & 3;
		int lmm = (l << 2) | m;
		int sign = signs4_[m] >> lh & 1;
		if(l > 2) sign ^= 1;

		int face = faces4_[l][m & 1] >> (lh << 1) & 3;
		int ll4 = (group == 4 ? corners4_ : corners5_)[m][lh] >> (ll<<2) & 3;
		if(l > 2)
		{
			if(group == 4)
				ll4 ^= 3;
			else ll4 = 4-ll4 & 3;
		}

		// Keeps the input block l0 and rebuilds the slot as face*4+corner, matching the
		// setVertices layout.
		int j = offsets_[group] + l0*12 + (face<<2) + ll4;
		if(sign == 0) j = revIndex_(j);

		return j;
	}

	//========================================
	private int Convert6(int i, int l, int m)
	{
		int l0 = i / 12;
		int lm = i % 12;
		int lmm = (l << 2) | m;

		int l1 = lmm >> 2;
		int m1 = lmm & 3;

		int sign = signs6_[m] >> lm & 1;
		if(l > 2) sign ^= 1;
		int face = faces6_[lmm] >> (lm<<1) & 3;
		int corn = corners6_[lmm] >> (lm<<1) & 3;

		int j = offsets_[6] + l0*12 + (face<<2) + corn;
		if(sign == 0) j = revIndex_(j);

		return j;
	}

	//========================================
	private int Convert7(int group, int i, int l, int m)
	{
		int l0 = i / 12;
		int lm = i % 12;

		// Groups 7 and 8 form one 24-slot orbit: group-8 slots shift by 12, so lh runs from 0 to
		// 5. The orbit bit chooses the result group, and lh above 2 folds to 0 to 2 for the face
		// and corner tables.
		if(group == 8)
			lm += 12;

		int lh = lm >> 2;
		int ll = lm & 3;
		int lmm = (l << 2) | m;

		int sign = signs7_[m] >> lh & 1;
		if(l > 2) sign ^= 1;

		int orbit = orbits7_[(l < 3 ? 0 : 1)][m] >> (lh << 2) & 1;

		int face = faces7_[l][m&1][lh > 2 ? lh - 3: lh];
		int ll7 = corners7_[(l < 3 ? 0 : 1)][m][lh > 2 ? lh - 3: lh] >> (ll<<2) & 3;

		int j = offsets_[7 + orbit] + l0*12 + (face<<2) + ll7;
		if(sign == 0) j = revIndex_(j);

		return j;
	}

	//========================================
	CVector3D GetVertex(int i)
	{
		int neg = 0, iv = i;

		// Upper-half indices read the stored point and return its negation.
		if(iv >= numVertices_)
		{
			iv = revIndex_(iv);
			neg = 1;
		}

		CVector3D v = new CVector3D(vertices_[iv*3+0],
			vertices_[iv*3+1], vertices_[iv*3+2]);

		if(neg != 0)
			v.mul_(-1.0);
		return v;
	}

	//========================================
	// sign, group letter and position of the vertex index i
	String GetGroupString(int i)
	{
		int ii = i, neg = 0, l, m;

		if(isRev_(ii))
		{
			ii = revIndex_(ii);
			neg = 1;
		}

		int group = GetIndexGroup(ii);

		String s = neg != 0 ? "-" : "+";

		if(group < 4)
		{
			switch(group)
			{
			case 1: s += "V" + ii + " "; break;
			case 2: s += "F" + (ii - 4) + " "; break;
			case 3: s += "E" + (ii - 7) + " "; break;
			default: s += "***";
			}

			return s;
		}

		char i0 = (char)('I' + (group - 4));
		s = s + i0;
		int g0 = ii - offsets_[group];
		m = g0%12;

		l = g0/12;

		s += l;
		if(group == 6)
			s += "0" + Integer.toHexString(m);
		else s = s + (m>>2) + (m&3);

		return s;
	}
}
