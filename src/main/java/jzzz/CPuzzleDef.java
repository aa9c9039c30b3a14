/*
 * Holds one puzzle's cut layout on a polyhedron in three parallel slots (index 0 for faces, 1 for
 * vertices, 2 for edges), each with up to four layer groups and four split-line arrays, and keeps
 * the static catalogue of layout rows for five polyhedron tables. FindPuzzleDef picks a table by
 * type, takes the first row whose Match accepts the shape and variation, and wraps that row in the
 * matching subclass; the subclass must run CPuzzleDef(CPuzzleDefInfo), because it is the only
 * constructor here. That constructor copies the three layer counts and cuts each of the row's
 * layer lists into separate group arrays. Init works only after faceDef_ has been assigned outside
 * this class: it initialises the face definition first and then fills splits_ from it. Until then
 * the split getters return null, unless SetSplit has stored a copied -1-terminated array in that
 * slot.
 */
package jzzz;

class CPuzzleDef implements
CPolyhedraIF,
IDodecaPuzzleDef,
IIcosaPuzzleDef,
ICubePuzzleDef,
IOctaPuzzleDef,
ITetraPuzzleDef
{
///////////////////////////////////////////////////////////////////////////////
//	公開
///////////////////////////////////////////////////////////////////////////////
	short[]	GetLayer(int idx, int num){ return layers_[idx][num]; }
	/**
	 * Face layer group num, as copied by setLayerInfo: the group's values followed by the -1 or -2
	 * marker that closed the group in the row's list. It is null when the row had no such group or
	 * the group was empty, and num outside 0 to 3 throws because each kind has exactly four slots.
	 */
	short[]	GetFLayer(int num){ return GetLayer(0, num); }
	/**
	 * Vertex counterpart of GetFLayer, read from slot row 1, with the same null and range rules.
	 */
	short[]	GetVLayer(int num){ return GetLayer(1, num); }
	/**
	 * Edge counterpart of GetFLayer, read from slot row 2.
	 */
	short[]	GetELayer(int num){ return GetLayer(2, num); }
	/**
	 * Returns null until faceDef_ has been assigned; this class only ever sets it to null, and
	 * Init checks for that before using it.
	 */
	CFaceDef GetFaceDef(){ return faceDef_; }
	/**
	 * Face layer count as given by the row at construction; it is not checked against how many
	 * non-null groups setLayerInfo produced, yet it alone sets the loop bounds in Init and the
	 * count passed to GetSplitLineF.
	 */
	int		GetNumLayersF(){ return numLayers_[0]; }
///////////////////////////////////////////////////////////////////////////////
	int		GetNumLayersV(){ return numLayers_[1]; }
	/**
	 * Edge layer count from the row; Init uses it for the number of edge split slots to fill and
	 * passes it to GetSplitLineE.
	 */
	int		GetNumLayersE(){ return numLayers_[2]; }
	/**
	 * Generic form of the three count getters; idx 0, 1 and 2 mean face, vertex and edge, and any
	 * other idx throws because numLayers_ has three entries.
	 */
	int		GetNumLayers(int idx){ return numLayers_[idx]; }
	/**
	 * Delegates to the shared catalogue row, so every definition built from the same row reports
	 * the same mask.
	 */
	int		GetOrientMask(){ return info_.GetOrientMask(); }
	/**
	 * The array returned is the one held in splits_, not a copy; it is null for num above 3 or
	 * when neither Init nor SetSplit has filled that slot.
	 */
	int		[]GetFSplit(int num){ return GetSplit(0, num); }		// 面の分割線
	/**
	 * Same rules as GetFSplit, for the vertex slots filled from GetSplitLineV.
	 */
	int		[]GetVSplit(int num){ return GetSplit(1, num); }		// 頂点の分割線
	/**
	 * Same rules as GetFSplit, for the edge slots filled from GetSplitLineE.
	 */
	int		[]GetESplit(int num){ return GetSplit(2, num); }		// 辺の分割線

///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
CFaceDef	faceDef_ = null;
/**
 * The catalogue row this definition was built from, kept by reference; since the rows live in the
 * static tables, every definition made from one row shares this object.
 */
CPuzzleDefInfo	info_ = null;
/**
 * Indexed [kind][group], with kind 0 for faces, 1 for vertices and 2 for edges, and four group
 * slots per kind; each non-null entry is a fresh array made by setLayerInfo, so it never aliases
 * the row's own list.
 */
private	short[][][]	layers_ = {{null,null,null,null},
							   	   {null,null,null,null},
								   {null,null,null,null}};
					// 各層の、面/頂点/辺(図形)番号
int [][][]	splits_ = {{null,null,null,null},{null,null,null,null},{null,null,null,null}};
					// 各層の分割線
int[]		numLayers_ = {0,0,0};		// 各層の層数

	/**
	 * Stores a copy of split in face slot num; see SetSplit for when the call is ignored.
	 */
	void	SetFSplit(int[] split, int num){ SetSplit(split, 0, num); }
	/**
	 * Vertex-slot form of SetFSplit.
	 */
	void	SetVSplit(int[] split, int num){ SetSplit(split, 1, num); }
	/**
	 * Edge-slot form of SetFSplit.
	 */
	void	SetESplit(int[] split, int num){ SetSplit(split, 2, num); }

	/**
	 * Copies split up to and including its first -1 into a new array, so later changes to the
	 * caller's array do not reach splits_. It can also replace a slot that Init already filled,
	 * and because Init only writes the slots it computes, a later Init overwrites only those.
	 */
	private void
	SetSplit(int[] split, int idx, int num){
		// The call does nothing when split is null, idx is 3 or more, or num is above 3, so the
		// existing slot content stays as it was.
		if(split!=null && idx<3 && num<=3){
			// Left declared outside the loop so that, after the scan, it holds the position of the
			// terminator.
			int n;
			// 終端(-1)を探す（最大100要素）
			for(n=0;n<100 && split[n]!=-1;n++){}
			// n reaching 100 means no -1 was found in the first 100 entries, and then nothing is
			// stored.
			if(n<100){
				// One extra cell for the terminator; for {4, 7, -1} this allocates three ints.
				splits_[idx][num] = new int[n+1];
				// Copies only the values before the terminator, so for {4, 7, -1} cells 0 and 1
				// get 4 and 7.
				for(int k=0;k<n;k++){
					splits_[idx][num][k] = split[k];
				}
				// The -1 is written explicitly so the stored copy ends with the same marker as the
				// input, which is how a reader finds its end.
				splits_[idx][num][n] = -1;
			}
		}
	}

	/**
	 * Takes the row's three counts as they are and builds the three kinds of layer groups from its
	 * lists; split lines are not computed here but in Init, once a face definition exists.
	 */
	CPuzzleDef(CPuzzleDefInfo info){
		// Kept by reference; GetOrientMask reads from it later.
		info_ = info;
		// Init returns at once while this stays null, so a subclass or caller has to assign a face
		// definition before calling Init.
		faceDef_ = null;
		// Face count, read back by GetNumLayersF and used by Init.
		numLayers_[0] = info.GetNumLayersF();
		// Vertex count, read back by GetNumLayersV and used by Init.
		numLayers_[1] = info.GetNumLayersV();
		// Edge count, read back by GetNumLayersE and used by Init.
		numLayers_[2] = info.GetNumLayersE();
		// Sets all twelve layer slots and all twelve split slots to null before parsing, so any
		// group the row does not define stays null.
		for(int k0=0;k0<3;k0++){
			for(int k1=0;k1<4;k1++){
				layers_[k0][k1] = null;
				splits_[k0][k1] = null;
			}
		}
		// Face list into layers_[0]; a null list leaves all four face slots null.
		setLayerInfo(0, info.fLayers_);
		// Vertex list into layers_[1].
		setLayerInfo(1, info.vLayers_);
		// Edge list into layers_[2].
		setLayerInfo(2, info.eLayers_);
	}
	/**
	 * Splits one row list into up to four groups: -1 closes a group and -2 ends the whole list.
	 * Each group is copied into its own array, together with the marker that closed it. For linfo
	 * {0, 1, -1, 5, -2}, the first pass gives c = {2, 1, 0, 0} and s = {0, 3, 0, 0, 0}. The copy
	 * then yields layers_[idx][0] = {0, 1, -1} and layers_[idx][1] = {5, -2}, while groups 2 and 3
	 * stay null.
	 */
	private void setLayerInfo(int idx, short[] linfo){
		// A null list leaves that kind's four slots as the constructor cleared them.
		if(linfo==null) return;

		// Start offset of each group in linfo; group 0 always starts at 0. The fifth cell exists
		// because the fourth -1 still writes s[4] before the loop condition ends the scan.
		int s[] = {0,0,0,0,0};
		// Number of values in each group, not counting the markers.
		int c[] = {0,0,0,0};
		// Index of the group being counted, advanced by each -1.
		int k0 = 0;
		// The scan ends at -2 or right after the fourth -1, whichever comes first, so the list
		// must contain one of these or the read runs past its end. Because k0 is tested before
		// each step, c is never indexed with 4.
		for(int k=0;linfo[k]!=-2 && k0<4;k++){
			// A -1 closes group k0, and the next group begins at the following position.
			if(linfo[k]==-1){
				// Moves on to the next group before its start is recorded.
				k0++;
				// For {0, 1, -1, 5, -2}, the -1 at position 2 sets s[1] = 3.
				s[k0] = k+1;
			} else {
				// Counts a value in the current group; the loop stops on -2 before reaching this
				// line, so -2 is never counted.
				c[k0]++;
			}
		}

		// Second pass: build one array per group that was counted.
		for(int k=0;k<4;k++){
			// A group with no values, from a list that starts with -1 or has two -1 in a row, gets
			// no array and reads as null.
			if(c[k]>0){
				// One cell more than the count, so the closing -1 or -2 is kept at the end of the
				// copy.
				layers_[idx][k] = new short[c[k]+1];
				// Copies positions s[k] through s[k]+c[k]; for group 1 in the example that is
				// linfo[3] and linfo[4], giving {5, -2}.
				for(int k1=0;k1<=c[k];k1++){
					// The values are narrowed only by the array type; the row's list is short
					// already, so nothing changes.
					layers_[idx][k][k1] = linfo[s[k]+k1];
				}
			}
		}
	}

	/**
	 * Computes the split lines for each kind from the face definition. Order matters:
	 * faceDef_.Init() runs before any GetSplitLine call, so the queries see an initialised face
	 * definition.
	 */
	void
	Init(){
		// Without a face definition nothing is computed, and splits_ keeps only what the
		// constructor cleared or SetSplit stored.
		if(faceDef_==null) return;
		// Must come before the GetSplitLine queries below.
		faceDef_.Init();

		// Face split lines.
		if(layers_[0]!=null){
			// The tetrahedron subclass gets a split for every face layer index. All other
			// polyhedra get one only for the lower half of the indices.
			if(this instanceof CTetraPuzzleDef){
				// For a count of 4 this fills slots 3, 2, 1 and 0; since splits_ has four slots
				// per kind, this path needs a face count of at most 4.
				for(int k=numLayers_[0]-1;k>=0;k--){
					// Passes the total face count and the group array for layer k, which is null
					// when the row defined fewer groups than that index.
					splits_[0][k] =
					 faceDef_.GetSplitLineF(numLayers_[0], layers_[0][k]);
				}
			} else {
				// Fills only indices 0 to (n-1)>>1. For n = 5 that is k = 2, 1, 0; for n = 4 it is
				// 1, 0; for n = 2 only 0. The higher slots stay null, so with four layers
				// GetFSplit(2) and GetFSplit(3) return null unless SetSplit filled them. Any count
				// up to 8 stays within the four slots.
				for(int k=(numLayers_[0]-1)>>1;k>=0;k--){
					// Same query as the tetrahedron branch, with the same total count and the same
					// group for index k.
					splits_[0][k] =
					 faceDef_.GetSplitLineF(numLayers_[0], layers_[0][k]);
				}
			}
		}
		// Vertex split lines, always using the lower-half rule whatever the subclass.
		if(layers_[1]!=null){
			// For a vertex count of 3 this fills k = 1 and 0, leaving vertex slots 2 and 3
			// untouched.
			for(int k=(numLayers_[1]-1)>>1;k>=0;k--){
				// Total vertex count plus group k, which may be null, handed to the face
				// definition.
				splits_[1][k] =
				 faceDef_.GetSplitLineV(numLayers_[1], layers_[1][k]);
			}
		}
		// Edge split lines, using the same lower-half rule as vertices.
		if(layers_[2]!=null){
			// For an edge count of 5 this fills k = 2, 1, 0; for an edge count of 2 only slot 0.
			for(int k=(numLayers_[2]-1)>>1;k>=0;k--){
				// Total edge count plus edge group k, handed to the face definition.
				splits_[2][k] =
				 faceDef_.GetSplitLineE(numLayers_[2], layers_[2][k]);
			}
		}
	}

	/**
	 * Returns the stored array itself, so a caller that changes it changes this definition's
	 * split.
	 */
	int[]
	GetSplit(int idx, int num){
		// num above 3 gives null instead of an index error; a negative num or an idx outside 0 to
		// 2 still throws.
		if(num>3) return null;
		// Can still be null for num 0 to 3 when Init skipped that slot under the lower-half rule
		// or never ran.
		return splits_[idx][num];
	}

///////////////////////////////////////////////////////////////////////////////
//	一覧
///////////////////////////////////////////////////////////////////////////////
	static final CPuzzleDefInfo[]	dodecaPuzzleDefs_ = {
	new CPuzzleDefInfo(0,0x01,0x00,0x00,3,0,0, dodecaFL_1_00_,null,null),
	new CPuzzleDefInfo(0,0x01,0x01,0x01,3,0,0, dodecaFL_1_01_,null,null),
	new CPuzzleDefInfo(0,0x01,0x02,0x02,3,0,0, dodecaFL_1_02_,null,null),
	new CPuzzleDefInfo(0,0x01,0x03,0x03,3,0,0, dodecaFL_1_03_,null,null),
	new CPuzzleDefInfo(0,0x01,0x04,0x04,3,0,0, dodecaFL_1_04_,null,null),
	new CPuzzleDefInfo(0,0x01,0x05,0x05,3,0,0, dodecaFL_1_05_,null,null),
	new CPuzzleDefInfo(0,0x01,0x06,0x06,2,0,0, dodecaFL_1_06_,null,null),
	new CPuzzleDefInfo(0,0x01,0x07,0x07,4,0,0, dodecaFL_1_07_,null,null),
	new CPuzzleDefInfo(0,0x01,0x08,0x09,5,0,0, dodecaFL_1_08_,null,null),
	new CPuzzleDefInfo(0,0x01,0x09,0x0a,5,0,0, dodecaFL_1_09_,null,null),
	new CPuzzleDefInfo(0,0x01,0x0a,0x0d,5,0,0, dodecaFL_1_0a_,null,null),
	new CPuzzleDefInfo(0,0x01,0x0c,0x12,3,0,0, dodecaFL_1_00_,null,null, 0,7),
	new CPuzzleDefInfo(0,0x01,0x0d,0x13,3,0,0, dodecaFL_1_0d_,null,null),
	new CPuzzleDefInfo(0,0x01,0x0e,0x06,2,0,0, dodecaFL_1_06_,null,null, 0,1),
	new CPuzzleDefInfo(0,0x01,0x11,0x15,5,0,0, dodecaFL_1_11_,null,null),
	new CPuzzleDefInfo(0,0x01,0x12,0x15,4,0,0, dodecaFL_1_12_,null,null),
	new CPuzzleDefInfo(0,0x01,0x13,0x17,5,0,0, dodecaFL_1_13_,null,null),
	new CPuzzleDefInfo(0,0x01,0x14,0x16,5,0,0, dodecaFL_1_14_,null,null),
	new CPuzzleDefInfo(0,0x01,0x15,0x16,5,0,0, dodecaFL_1_15_,null,null),
	new CPuzzleDefInfo(0,0x01,0x16,0x1a,4,0,0, dodecaFL_1_16_,null,null),
	new CPuzzleDefInfo(0,0x01,0x17,0x1b,4,0,0, dodecaFL_1_17_,null,null),
	new CPuzzleDefInfo(0,0x01,0x18,0x1c,4,0,0, dodecaFL_1_18_,null,null),
	new CPuzzleDefInfo(0,0x01,0x19,0x1e,5,0,0, dodecaFL_1_19_,null,null),
	new CPuzzleDefInfo(0,0x01,0x1a,0x21,3,0,0, dodecaFL_1_1a_,null,null),
	new CPuzzleDefInfo(0,0x01,0x1b,0x22,3,0,0, dodecaFL_1_1b_,null,null),
	new CPuzzleDefInfo(0,0x01,0x1c,0x23,3,0,0, dodecaFL_1_1c_,null,null),
	new CPuzzleDefInfo(0,0x01,0x1d,0x24,3,0,0, dodecaFL_1_1d_,null,null),
	new CPuzzleDefInfo(0,0x01,0x1e,0x25,3,0,0, dodecaFL_1_1e_,null,null),
	new CPuzzleDefInfo(0,0x01,0x1f,0x26,3,0,0, dodecaFL_1_1f_,null,null),
	new CPuzzleDefInfo(0,0x01,0x20,0x27,4,0,0, dodecaFL_1_20_,null,null),
	new CPuzzleDefInfo(0,0x01,0x21,0x28,4,0,0, dodecaFL_1_21_,null,null),
	new CPuzzleDefInfo(0,0x01,0x22,0x29,4,0,0, dodecaFL_1_22_,null,null),
	new CPuzzleDefInfo(0,0x01,0x23,0x2a,3,0,0, dodecaFL_1_23_,null,null),
	new CPuzzleDefInfo(0,0x01,0x24,0x28,3,0,0, dodecaFL_1_24_,null,null),
	new CPuzzleDefInfo(0,0x01,0x25,0x2b,4,0,0, dodecaFL_1_25_,null,null),
	new CPuzzleDefInfo(0,0x01,0x26,0x2c,4,0,0, dodecaFL_1_26_,null,null),
	new CPuzzleDefInfo(0,0x01,0x27,0x2d,2,0,0, dodecaFL_1_27_,null,null),
	new CPuzzleDefInfo(0,0x01,0x28,0x2e,4,0,0, dodecaFL_1_28_,null,null),
	new CPuzzleDefInfo(0,0x01,0x29,0x2f,4,0,0, dodecaFL_1_29_,null,null),
	new CPuzzleDefInfo(0,0x01,0x2a,0x30,4,0,0, dodecaFL_1_2a_,null,null),
	new CPuzzleDefInfo(0,0x01,0x2b,0x31,5,0,0, dodecaFL_1_2b_,null,null),
	new CPuzzleDefInfo(0,0x01,0x2c,0x2d,2,0,0, dodecaFL_1_27_,null,null, 0,1),
	new CPuzzleDefInfo(0,0x01,0x2d,0x34,5,0,0, dodecaFL_1_2c_,null,null),
	new CPuzzleDefInfo(0,0x01,0x2e,0x35,7,0,0, dodecaFL_1_2e_,null,null),
	new CPuzzleDefInfo(0,0x01,0x2f,0x2d,2,0,0, dodecaFL_1_27_,null,null, 0,5),
	new CPuzzleDefInfo(0,0x01,0x30,0x39,5,0,0, dodecaFL_1_30_,null,null),
	new CPuzzleDefInfo(0,0x01,0x31,0x3a,5,0,0, dodecaFL_1_31_,null,null),
	new CPuzzleDefInfo(0,0x01,0x32,0x07,2,0,0, dodecaFL_3_02_,null,null),
	new CPuzzleDefInfo(0,0x01,0x33,0x47,3,0,0, dodecaFL_1_33_,null,null),
	new CPuzzleDefInfo(0,0x01,0x34,0x49,3,0,0, dodecaFL_1_34_,null,null),
	new CPuzzleDefInfo(0,0x01,0x35,0x00,3,0,0, dodecaFL_1_35_,null,null),
	new CPuzzleDefInfo(0,0x01,0x36,0x48,3,0,0, dodecaFL_1_36_,null,null),
	new CPuzzleDefInfo(0,0x01,0x37,0x4a,3,0,0, dodecaFL_1_37_,null,null),
	new CPuzzleDefInfo(0,0x01,0x39,0x44,3,0,0, dodecaFL_1_39_,null,null),
	new CPuzzleDefInfo(0,0x01,0x3a,0x43,4,0,0, dodecaFL_1_3a_,null,null),
	new CPuzzleDefInfo(0,0x01,0x3b,0x45,4,0,0, dodecaFL_1_3b_,null,null),
	new CPuzzleDefInfo(0,0x01,0x3c,0x07,2,0,0, dodecaFL_1_3c_,null,null),
	new CPuzzleDefInfo(0,0x01,0x3d,0x00,2,0,0, dodecaFL_1_3d_,null,null),
	new CPuzzleDefInfo(0,0x01,0x3f,0x2b,3,0,0, dodecaFL_1_3f_,null,null),
	new CPuzzleDefInfo(0,0x01,0x40,0x4c,3,0,0, dodecaFL_1_40_,null,null),
	new CPuzzleDefInfo(0,0x01,0x41,0x4d,3,0,0, dodecaFL_1_41_,null,null),
	new CPuzzleDefInfo(0,0x01,0x42,0x1a,3,0,0, dodecaFL_1_42_,null,null),
	new CPuzzleDefInfo(0,0x01,0x43,0x1b,3,0,0, dodecaFL_1_43_,null,null),
	new CPuzzleDefInfo(0,0x01,0x44,0x1c,3,0,0, dodecaFL_1_44_,null,null),
	new CPuzzleDefInfo(0,0x01,0x45,0x27,3,0,0, dodecaFL_1_45_,null,null),
	new CPuzzleDefInfo(0,0x01,0x46,0x28,3,0,0, dodecaFL_1_46_,null,null),
	new CPuzzleDefInfo(0,0x01,0x49,0x2e,3,0,0, dodecaFL_1_49_,null,null),
	new CPuzzleDefInfo(0,0x01,0x4a,0x2f,3,0,0, dodecaFL_1_4a_,null,null),
	new CPuzzleDefInfo(0,0x01,0x4b,0x30,3,0,0, dodecaFL_1_4b_,null,null),
	new CPuzzleDefInfo(0,0x01,0x4c,0x43,3,0,0, dodecaFL_1_4c_,null,null),
	new CPuzzleDefInfo(0,0x01,0x4d,0x45,3,0,0, dodecaFL_1_4d_,null,null),
	new CPuzzleDefInfo(0,0x01,0x4e,0x42,3,0,0, dodecaFL_1_4e_,null,null),
	new CPuzzleDefInfo(0,0x01,0x4f,0x42,3,0,0, dodecaFL_1_4f_,null,null),
	new CPuzzleDefInfo(0,0x01,0x50,0x1e,3,0,0, dodecaFL_1_50_,null,null),
	new CPuzzleDefInfo(0,0x01,0x51,0x16,3,0,0, dodecaFL_1_51_,null,null),
	new CPuzzleDefInfo(0,0x01,0x52,0x5a,3,0,0, dodecaFL_1_52_,null,null),
	new CPuzzleDefInfo(0,0x01,0x53,0x4f,3,0,0, dodecaFL_1_53_,null,null),
	new CPuzzleDefInfo(0,0x01,0x54,0x13,2,0,0, dodecaFL_1_54_,null,null),
	new CPuzzleDefInfo(0,0x01,0x55,0x49,3,0,0, dodecaFL_1_55_,null,null),
	new CPuzzleDefInfo(0,0x01,0x56,0x13,3,0,0, dodecaFL_1_56_,null,null),
	new CPuzzleDefInfo(0,0x01,0x57,0x5b,3,0,0, dodecaFL_1_57_,null,null),
	new CPuzzleDefInfo(0,0x01,0x58,0x5c,3,0,0, dodecaFL_1_58_,null,null),
	new CPuzzleDefInfo(0,0x01,0x59,0x5d,3,0,0, dodecaFL_1_59_,null,null),
	new CPuzzleDefInfo(0,0x01,0x5a,0x5e,3,0,0, dodecaFL_1_5a_,null,null),
	new CPuzzleDefInfo(0,0x01,0x5b,0x5f,3,0,0, dodecaFL_1_5b_,null,null),
	new CPuzzleDefInfo(0,0x01,0x5c,0x60,3,0,0, dodecaFL_1_5c_,null,null),
	new CPuzzleDefInfo(0,0x01,0x5d,0x6a,3,0,0, dodecaFL_1_5d_,null,null),
	new CPuzzleDefInfo(0,0x01,0x5f,0x6e,3,0,0, dodecaFL_1_5f_,null,null),
	new CPuzzleDefInfo(0,0x01,0x60,0x6f,3,0,0, dodecaFL_1_60_,null,null),
	new CPuzzleDefInfo(0,0x01,0x61,0x70,3,0,0, dodecaFL_1_61_,null,null),
	new CPuzzleDefInfo(0,0x01,0x62,0x71,3,0,0, dodecaFL_1_62_,null,null),
	new CPuzzleDefInfo(0,0x01,0x63,0x75,3,0,0, dodecaFL_1_63_,null,null),
	new CPuzzleDefInfo(0,0x01,0x64,0x76,3,0,0, dodecaFL_1_64_,null,null),
	new CPuzzleDefInfo(0,0x01,0x65,0x78,5,0,0, dodecaFL_1_65_,null,null),
	new CPuzzleDefInfo(0,0x01,0x66,0x79,5,0,0, dodecaFL_1_66_,null,null),
	new CPuzzleDefInfo(0,0x01,0x67,0x7a,3,0,0, dodecaFL_1_67_,null,null),
	new CPuzzleDefInfo(0,0x01,0x68,0x7b,5,0,0, dodecaFL_1_68_,null,null),
///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(0,0x02,0x00,0x07,0x00,    3,0,null, dodecaVL_2_00_,null),
	new CPuzzleDefInfo(0,0x02,0x01,0x00,0x00,    2,0,null, dodecaVL_2_01_,null),
	new CPuzzleDefInfo(0,0x02,0x02,0x07,0x00,    4,0,null, dodecaVL_2_02_,null),
	new CPuzzleDefInfo(0,0x02,0x03,0x08,0x00,    3,0,null, dodecaVL_2_03_,null),
	new CPuzzleDefInfo(0,0x02,0x04,0x0a,0x00,    3,0,null, dodecaVL_2_04_,null),
	new CPuzzleDefInfo(0,0x02,0x05,0x0c,0x00,    3,0,null, dodecaVL_2_05_,null),
	new CPuzzleDefInfo(0,0x02,0x06,0x0d,0x00,    3,0,null, dodecaVL_2_06_,null),
	new CPuzzleDefInfo(0,0x02,0x07,0x04,0x00,    3,0,null, dodecaVL_2_07_,null),
	new CPuzzleDefInfo(0,0x02,0x08,0x04,0x00,    3,0,null, dodecaVL_2_08_,null),
	new CPuzzleDefInfo(0,0x02,0x09,0x0e,0x00,    3,0,null, dodecaVL_2_09_,null),
	new CPuzzleDefInfo(0,0x02,0x0a,0x04,0x00,    3,0,null, dodecaVL_2_08_,null, 1,7),
	new CPuzzleDefInfo(0,0x02,0x0c,0x16,0x00,    3,0,null, dodecaVL_2_0c_,null),
	new CPuzzleDefInfo(0,0x02,0x0d,0x1d,0x00,    3,0,null, dodecaVL_2_0d_,null),
	new CPuzzleDefInfo(0,0x02,0x0e,0x32,0x00,    3,0,null, dodecaVL_2_0e_,null),
	new CPuzzleDefInfo(0,0x02,0x0f,0x36,0x00,    3,0,null, dodecaVL_2_0f_,null),
	new CPuzzleDefInfo(0,0x02,0x10,0x04,0x00,    3,0,null, dodecaVL_2_08_,null, 0,4),
	new CPuzzleDefInfo(0,0x02,0x11,0x04,0x00,    3,0,null, dodecaVL_2_08_,null, 0,6),
	new CPuzzleDefInfo(0,0x02,0x12,0x04,0x00,    3,0,null, dodecaVL_2_08_,null, 0,7),
	new CPuzzleDefInfo(0,0x02,0x13,0x38,0x00,    3,0,null, dodecaVL_2_13_,null),
	new CPuzzleDefInfo(0,0x02,0x14,0x38,0x00,    3,0,null, dodecaVL_2_13_,null, 1,63),
	new CPuzzleDefInfo(0,0x02,0x15,0x1c,0x00,    5,0,null, dodecaVL_2_15_,null),
	new CPuzzleDefInfo(0,0x02,0x16,0x07,0x00,    2,0,null, dodecaVL_3_02_,null),
	new CPuzzleDefInfo(0,0x02,0x18,0x49,0x00,    3,0,null, dodecaVL_2_18_,null),
	new CPuzzleDefInfo(0,0x02,0x1a,0x04,0x00,    3,0,null, dodecaVL_2_1a_,null),
	new CPuzzleDefInfo(0,0x02,0x1b,0x04,0x00,    3,0,null, dodecaVL_2_1a_,null, 1,7),
	new CPuzzleDefInfo(0,0x02,0x1c,0x04,0x00,    3,0,null, dodecaVL_2_1a_,null, 0,4),
	new CPuzzleDefInfo(0,0x02,0x1d,0x04,0x00,    3,0,null, dodecaVL_2_1a_,null, 0,6),
	new CPuzzleDefInfo(0,0x02,0x1e,0x04,0x00,    3,0,null, dodecaVL_2_1a_,null, 0,7),
	new CPuzzleDefInfo(0,0x02,0x1f,0x4f,0x00,    3,0,null, dodecaVL_2_1f_,null),
	new CPuzzleDefInfo(0,0x02,0x20,0x0c,0x00,    3,0,null, dodecaVL_2_20_,null),
	new CPuzzleDefInfo(0,0x02,0x21,0x0e,0x00,    3,0,null, dodecaVL_2_21_,null),
	new CPuzzleDefInfo(0,0x02,0x22,0x52,0x00,    3,0,null, dodecaVL_2_22_,null),
	new CPuzzleDefInfo(0,0x02,0x23,0x53,0x00,    3,0,null, dodecaVL_2_23_,null),
	new CPuzzleDefInfo(0,0x02,0x24,0x54,0x00,    3,0,null, dodecaVL_2_24_,null),
	new CPuzzleDefInfo(0,0x02,0x25,0x49,0x00,    3,0,null, dodecaVL_2_25_,null),
	new CPuzzleDefInfo(0,0x02,0x26,0x57,0x00,    3,0,null, dodecaVL_2_26_,null),
	new CPuzzleDefInfo(0,0x02,0x27,0x55,0x00,    3,0,null, dodecaVL_2_27_,null),
	new CPuzzleDefInfo(0,0x02,0x28,0x43,0x00,    3,0,null, dodecaVL_2_28_,null),
	new CPuzzleDefInfo(0,0x02,0x29,0x43,0x00,    3,0,null, dodecaVL_2_29_,null),
	new CPuzzleDefInfo(0,0x02,0x2a,0x56,0x00,    3,0,null, dodecaVL_2_2a_,null),
	new CPuzzleDefInfo(0,0x02,0x2b,0x2f,0x00,    3,0,null, dodecaVL_2_2b_,null),
	new CPuzzleDefInfo(0,0x02,0x2c,0x2f,0x00,    3,0,null, dodecaVL_2_2c_,null),
	new CPuzzleDefInfo(0,0x02,0x2d,0x07,0x00,    3,0,null, dodecaVL_2_2d_,null),
	new CPuzzleDefInfo(0,0x02,0x2e,0x57,0x00,    3,0,null, dodecaVL_2_2e_,null),
	new CPuzzleDefInfo(0,0x02,0x2f,0x58,0x00,    3,0,null, dodecaVL_2_2f_,null),
	new CPuzzleDefInfo(0,0x02,0x30,0x61,0x00,    3,0,null, dodecaVL_2_30_,null),
	new CPuzzleDefInfo(0,0x02,0x31,0x62,0x00,    3,0,null, dodecaVL_2_31_,null),
	new CPuzzleDefInfo(0,0x02,0x32,0x63,0x00,    3,0,null, dodecaVL_2_32_,null),
	new CPuzzleDefInfo(0,0x02,0x33,0x64,0x00,    3,0,null, dodecaVL_2_33_,null),
	new CPuzzleDefInfo(0,0x02,0x34,0x65,0x00,    3,0,null, dodecaVL_2_34_,null),
	new CPuzzleDefInfo(0,0x02,0x35,0x66,0x00,    3,0,null, dodecaVL_2_35_,null),
	new CPuzzleDefInfo(0,0x02,0x36,0x67,0x00,    3,0,null, dodecaVL_2_36_,null),
	new CPuzzleDefInfo(0,0x02,0x37,0x68,0x00,    3,0,null, dodecaVL_2_37_,null),
	new CPuzzleDefInfo(0,0x02,0x38,0x64,0x00,    3,0,null, dodecaVL_2_38_,null),
	new CPuzzleDefInfo(0,0x02,0x39,0x65,0x00,    3,0,null, dodecaVL_2_39_,null),
	new CPuzzleDefInfo(0,0x02,0x3a,0x66,0x00,    3,0,null, dodecaVL_2_3a_,null),
	new CPuzzleDefInfo(0,0x02,0x3b,0x69,0x00,    3,0,null, dodecaVL_2_3b_,null),
	new CPuzzleDefInfo(0,0x02,0x3c,0x13,0x00,    2,0,null, dodecaVL_2_3c_,null),
	new CPuzzleDefInfo(0,0x02,0x3d,0x21,0x00,    3,0,null, dodecaVL_2_3d_,null),
	new CPuzzleDefInfo(0,0x02,0x3e,0x21,0x00,    2,0,null, dodecaVL_2_3e_,null),
	new CPuzzleDefInfo(0,0x02,0x3f,0x72,0x00,    3,0,null, dodecaVL_2_3f_,null),
	new CPuzzleDefInfo(0,0x02,0x40,0x72,0x00,    3,0,null, dodecaVL_2_40_,null),
	new CPuzzleDefInfo(0,0x02,0x41,0x73,0x00,    3,0,null, dodecaVL_2_41_,null),
	new CPuzzleDefInfo(0,0x02,0x42,0x74,0x00,    3,0,null, dodecaVL_2_42_,null),
	new CPuzzleDefInfo(0,0x02,0x43,0x7a,0x00,    3,0,null, dodecaVL_2_43_,null),
	new CPuzzleDefInfo(0,0x02,0x44,0x7a,0x00,    3,0,null, dodecaVL_2_44_,null),
	new CPuzzleDefInfo(0,0x02,0x45,0x7a,0x00,    3,0,null, dodecaVL_2_45_,null),
///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(0,0x03,0x00,0x07,    3,3,0, dodecaFL_3_00_, dodecaVL_2_00_,null),
	new CPuzzleDefInfo(0,0x03,0x01,0x07,    2,2,0, dodecaFL_3_01_, dodecaVL_3_01_,null),
	new CPuzzleDefInfo(0,0x03,0x02,0x07,    2,2,0, dodecaFL_3_02_, dodecaVL_3_02_,null),
	new CPuzzleDefInfo(0,0x03,0x03,0x08,    3,3,0, dodecaFL_3_03_, dodecaVL_2_03_,null),
	new CPuzzleDefInfo(0,0x03,0x04,0x15,    3,3,0, dodecaFL_3_04_, dodecaVL_3_04_,null),
	new CPuzzleDefInfo(0,0x03,0x05,0x17,    3,3,0, dodecaFL_3_05_, dodecaVL_3_05_,null),
	new CPuzzleDefInfo(0,0x03,0x06,0x16,    3,3,0, dodecaFL_3_06_, dodecaVL_3_06_,null),
	new CPuzzleDefInfo(0,0x03,0x07,0x16,    3,3,0, dodecaFL_3_07_, dodecaVL_3_07_,null),
	new CPuzzleDefInfo(0,0x03,0x0c,0x15,    3,3,0, dodecaFL_3_04_, dodecaVL_3_04_,null, 0,12),
	new CPuzzleDefInfo(0,0x03,0x0d,0x1f,    3,3,0, dodecaFL_3_0d_, dodecaVL_3_0d_,null),
	new CPuzzleDefInfo(0,0x03,0x0e,0x20,    3,3,0, dodecaFL_3_0e_, dodecaVL_3_0e_,null),
	new CPuzzleDefInfo(0,0x03,0x0f,0x33,    3,3,0, dodecaFL_3_0f_, dodecaVL_3_0f_,null),
	new CPuzzleDefInfo(0,0x03,0x10,0x04,    3,3,0, dodecaFL_1_04_, dodecaVL_2_08_,null),
	new CPuzzleDefInfo(0,0x03,0x11,0x48,    3,3,0, dodecaFL_1_36_, dodecaVL_3_11_,null),
	new CPuzzleDefInfo(0,0x03,0x12,0x0b,    3,3,0, dodecaFL_3_12_, dodecaVL_3_12_,null),
///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(0,0x04,0x00,0x07,    0,0,3,null,null, dodecaEL_4_00_),
	new CPuzzleDefInfo(0,0x04,0x01,0x04,    0,0,3,null,null, dodecaEL_4_01_),
	new CPuzzleDefInfo(0,0x04,0x02,0x0b,    0,0,2,null,null, dodecaEL_4_02_),
	new CPuzzleDefInfo(0,0x04,0x04,0x0f,    0,0,3,null,null, dodecaEL_4_04_),
	new CPuzzleDefInfo(0,0x04,0x05,0x18,    0,0,3,null,null, dodecaEL_4_05_),
	new CPuzzleDefInfo(0,0x04,0x06,0x19,    0,0,3,null,null, dodecaEL_4_06_),
	new CPuzzleDefInfo(0,0x04,0x07,0x0b,    0,0,3,null,null, dodecaEL_4_02_, 0,2),
	new CPuzzleDefInfo(0,0x04,0x08,0x0b,    0,0,3,null,null, dodecaEL_4_02_, 0,6),
	new CPuzzleDefInfo(0,0x04,0x09,0x37,    0,0,3,null,null, dodecaEL_4_09_),
	new CPuzzleDefInfo(0,0x04,0x0a,0x37,    0,0,3,null,null, dodecaEL_4_09_, 0,10),
	new CPuzzleDefInfo(0,0x04,0x0b,0x37,    0,0,3,null,null, dodecaEL_4_09_, 0,30),
	new CPuzzleDefInfo(0,0x04,0x0c,0x3b,    0,0,3,null,null, dodecaEL_4_0c_),
	new CPuzzleDefInfo(0,0x04,0x0d,0x3c,    0,0,3,null,null, dodecaEL_4_0d_),
	new CPuzzleDefInfo(0,0x04,0x0e,0x3d,    0,0,3,null,null, dodecaEL_4_0e_),
	new CPuzzleDefInfo(0,0x04,0x0f,0x4b,    0,0,4,null,null, dodecaEL_4_0f_),
	new CPuzzleDefInfo(0,0x04,0x10,0x4b,    0,0,3,null,null, dodecaEL_4_10_),
	new CPuzzleDefInfo(0,0x04,0x11,0x4c,    0,0,3,null,null, dodecaEL_4_11_),
	new CPuzzleDefInfo(0,0x04,0x12,0x4d,    0,0,3,null,null, dodecaEL_4_12_),
	new CPuzzleDefInfo(0,0x04,0x13,0x6d,    0,0,3,null,null, dodecaEL_4_13_),
	new CPuzzleDefInfo(0,0x04,0x14,0x6c,    0,0,3,null,null, dodecaEL_4_14_),
	new CPuzzleDefInfo(0,0x04,0x15,0x6c,    0,0,2,null,null, dodecaEL_4_15_),
	new CPuzzleDefInfo(0,0x04,0x16,0x37,    0,0,2,null,null, dodecaEL_4_16_),
	new CPuzzleDefInfo(0,0x04,0x17,0x7a,    0,0,2,null,null, dodecaEL_4_17_),
	new CPuzzleDefInfo(0,0x04,0x18,0x7a,    0,0,2,null,null, dodecaEL_4_18_),
	new CPuzzleDefInfo(0,0x04,0x19,0x7a,    0,0,2,null,null, dodecaEL_4_19_),
///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(0,0x05,0x00,0x3e,    2,0,2, dodecaFEL_1_00_,null, dodecaFEL_4_00_),
	new CPuzzleDefInfo(0,0x05,0x01,0x3f,    3,0,2, dodecaFEL_1_01_,null, dodecaFEL_4_01_),
	new CPuzzleDefInfo(0,0x05,0x02,0x04,    3,0,3, dodecaFL_1_04_ ,null, dodecaEL_4_01_),
///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(0,0x06,0x00,0x51,    0,2,2,null, dodecaVL_6_00_, dodecaEL_6_00_),
///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(0,0x07,0x00,0x50,    2,2,2, dodecaFL_7_00_, dodecaVL_7_00_, dodecaEL_7_00_),

	};	// dodecaPuzzleDefs_

	
	/**
	 * Icosahedron rows, searched by case 1 of FindPuzzleDef; every row here has 1 as its first
	 * argument, just as every dodecahedron row above has 0. The layer-list constants come from the
	 * implemented interfaces, because this class extends nothing and declares none of them. Row
	 * order counts, since the search returns the first row that Match accepts. A few rows carry a
	 * single extra trailing argument, which is passed to the longer CPuzzleDefInfo constructor
	 * unchanged.
	 */
	static final CPuzzleDefInfo[]	
	icosaPuzzleDefs_ = {
	new CPuzzleDefInfo(1,0x01,0x00,0x00,3,0,0, icosaFL_1_00_,null,null),
	new CPuzzleDefInfo(1,0x01,0x01,0x01,3,0,0, icosaFL_1_01_,null,null),
	new CPuzzleDefInfo(1,0x01,0x02,0x02,2,0,0, icosaFL_1_02_,null,null),
	new CPuzzleDefInfo(1,0x01,0x03,0x17,3,0,0, icosaFL_1_03_,null,null),
	new CPuzzleDefInfo(1,0x01,0x04,0x18,3,0,0, icosaFL_1_04_,null,null),
	new CPuzzleDefInfo(1,0x01,0x05,0x1c,3,0,0, icosaFL_1_05_,null,null),
	new CPuzzleDefInfo(1,0x01,0x06,0x1d,3,0,0, icosaFL_1_06_,null,null),
	new CPuzzleDefInfo(1,0x01,0x07,0x1e,3,0,0, icosaFL_1_07_,null,null),
	new CPuzzleDefInfo(1,0x01,0x08,0x1f,3,0,0, icosaFL_1_08_,null,null),
	new CPuzzleDefInfo(1,0x01,0x09,0x20,3,0,0, icosaFL_1_09_,null,null),
	new CPuzzleDefInfo(1,0x01,0x0a,0x21,3,0,0, icosaFL_1_0a_,null,null),
	new CPuzzleDefInfo(1,0x01,0x0b,0x23,4,0,0, icosaFL_1_0b_,null,null),
	new CPuzzleDefInfo(1,0x01,0x0c,0x23,3,0,0, icosaFL_1_0c_,null,null),
	new CPuzzleDefInfo(1,0x01,0x0d,0x24,3,0,0, icosaFL_1_0d_,null,null),
	new CPuzzleDefInfo(1,0x01,0x0e,0x25,3,0,0, icosaFL_1_0e_,null,null),
	new CPuzzleDefInfo(1,0x01,0x0f,0x26,3,0,0, icosaFL_1_0f_,null,null),
	new CPuzzleDefInfo(1,0x01,0x10,0x27,3,0,0, icosaFL_1_10_,null,null),
	new CPuzzleDefInfo(1,0x01,0x11,0x29,3,0,0, icosaFL_1_11_,null,null),
	new CPuzzleDefInfo(1,0x01,0x12,0x2a,3,0,0, icosaFL_1_12_,null,null),
	new CPuzzleDefInfo(1,0x01,0x13,0x2b,3,0,0, icosaFL_1_13_,null,null),
	new CPuzzleDefInfo(1,0x01,0x14,0x2c,3,0,0, icosaFL_1_14_,null,null),
	new CPuzzleDefInfo(1,0x01,0x15,0x2d,3,0,0, icosaFL_1_15_,null,null),
	new CPuzzleDefInfo(1,0x01,0x16,0x2e,2,0,0, icosaFL_1_16_,null,null),
	new CPuzzleDefInfo(1,0x01,0x17,0x2e,2,0,0, icosaFL_1_17_,null,null),
	new CPuzzleDefInfo(1,0x01,0x18,0x0b,3,0,0, icosaFL_1_18_,null,null),
	new CPuzzleDefInfo(1,0x01,0x19,0x2f,3,0,0, icosaFL_1_19_,null,null),
	new CPuzzleDefInfo(1,0x01,0x1a,0x30,3,0,0, icosaFL_1_1a_,null,null),
	new CPuzzleDefInfo(1,0x01,0x1b,0x31,3,0,0, icosaFL_1_1b_,null,null),
	new CPuzzleDefInfo(1,0x01,0x1c,0x32,3,0,0, icosaFL_1_1c_,null,null),
	new CPuzzleDefInfo(1,0x01,0x1d,0x32,3,0,0, icosaFL_1_1d_,null,null),
	new CPuzzleDefInfo(1,0x01,0x1e,0x32,3,0,0, icosaFL_1_1e_,null,null),
	new CPuzzleDefInfo(1,0x01,0x1f,0x2e,3,0,0, icosaFL_1_1f_,null,null),
	new CPuzzleDefInfo(1,0x01,0x22,0x33,3,0,0, icosaFL_1_22_,null,null),
	new CPuzzleDefInfo(1,0x01,0x24,0x2c,3,0,0, icosaFL_1_24_,null,null),
	new CPuzzleDefInfo(1,0x01,0x25,0x2c,3,0,0, icosaFL_1_25_,null,null),
	new CPuzzleDefInfo(1,0x01,0x26,0x2a,3,0,0, icosaFL_1_26_,null,null, 0x80000000),
	new CPuzzleDefInfo(1,0x01,0x27,0x29,3,0,0, icosaFL_1_27_,null,null),
	new CPuzzleDefInfo(1,0x01,0x28,0x38,3,0,0, icosaFL_1_28_,null,null),
	new CPuzzleDefInfo(1,0x01,0x29,0x29,3,0,0, icosaFL_1_29_,null,null),
	new CPuzzleDefInfo(1,0x01,0x2a,0x29,3,0,0, icosaFL_1_2a_,null,null),
	new CPuzzleDefInfo(1,0x01,0x2b,0x2b,3,0,0, icosaFL_1_2b_,null,null, 0x80000000),
	new CPuzzleDefInfo(1,0x01,0x2c,0x2d,3,0,0, icosaFL_1_2c_,null,null),
	new CPuzzleDefInfo(1,0x01,0x2d,0x2c,3,0,0, icosaFL_1_2d_,null,null),
	new CPuzzleDefInfo(1,0x01,0x2e,0x38,3,0,0, icosaFL_1_2e_,null,null),
	new CPuzzleDefInfo(1,0x01,0x2f,0x38,3,0,0, icosaFL_1_2f_,null,null),
	new CPuzzleDefInfo(1,0x01,0x30,0x38,3,0,0, icosaFL_1_30_,null,null),
	new CPuzzleDefInfo(1,0x01,0x31,0x38,3,0,0, icosaFL_1_31_,null,null),
	new CPuzzleDefInfo(1,0x01,0x32,0x2c,3,0,0, icosaFL_1_32_,null,null),
///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(1,0x02,0x1a,0x1b,    0,3,0, null,icosaFL_2_1a_,null),
	new CPuzzleDefInfo(1,0x02,0x1b,0x20,    0,3,0, null,icosaFL_2_1b_,null),
	new CPuzzleDefInfo(1,0x02,0x1d,0x2e,    0,2,0, null,icosaVL_2_1d_,null),
	new CPuzzleDefInfo(1,0x02,0x1e,0x37,    0,3,0, null,icosaVL_2_1e_,null),
	new CPuzzleDefInfo(1,0x02,0x1f,0x37,    0,3,0, null,icosaVL_2_1f_,null),
///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(1,0x03,0x00,0x09,    2,2,0, icosaFL_3_00_,icosaVL_3_00_, null),
///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(1,0x04,0x00,0x0b,    0,0,2,null,null, icosaEL_3_00_),
	new CPuzzleDefInfo(1,0x04,0x01,0x1a,    0,0,3,null,null, icosaEL_3_01_),
	new CPuzzleDefInfo(1,0x04,0x02,0x35,    0,0,3,null,null, icosaEL_3_02_),
	new CPuzzleDefInfo(1,0x04,0x03,0x35,    0,0,2,null,null, icosaEL_3_03_),
	new CPuzzleDefInfo(1,0x04,0x04,0x35,    0,0,3,null,null, icosaEL_3_04_),
	new CPuzzleDefInfo(1,0x04,0x05,0x36,    0,0,3,null,null, icosaEL_3_05_),
	new CPuzzleDefInfo(1,0x04,0x06,0x43,    0,0,3,null,null, icosaEL_3_06_),
	new CPuzzleDefInfo(1,0x04,0x07,0x44,    0,0,3,null,null, icosaEL_3_07_),
	new CPuzzleDefInfo(1,0x04,0x08,0x45,    0,0,3,null,null, icosaEL_3_08_),
	new CPuzzleDefInfo(1,0x04,0x20,0x3c,    0,0,3,null,null, icosaEL_3_20_),
	new CPuzzleDefInfo(1,0x04,0x21,0x3c,    0,0,3,null,null, icosaEL_3_21_),
	new CPuzzleDefInfo(1,0x04,0x22,0x3d,    0,0,3,null,null, icosaEL_3_22_),
	new CPuzzleDefInfo(1,0x04,0x23,0x3d,    0,0,3,null,null, icosaEL_3_23_),
	new CPuzzleDefInfo(1,0x04,0x24,0x3d,    0,0,3,null,null, icosaEL_3_24_),
	new CPuzzleDefInfo(1,0x04,0x25,0x42,    0,0,3,null,null, icosaEL_3_25_),
	new CPuzzleDefInfo(1,0x04,0x26,0x42,    0,0,3,null,null, icosaEL_3_26_),
	new CPuzzleDefInfo(1,0x04,0x27,0x42,    0,0,3,null,null, icosaEL_3_27_),
	new CPuzzleDefInfo(1,0x04,0x28,0x42,    0,0,3,null,null, icosaEL_3_28_),
	};	// icosaPuzzleDefs_


	/**
	 * Cube rows, searched by case 2 of FindPuzzleDef, all with 2 as their first argument. Several
	 * rows reuse the same layer arrays and differ only in the other numbers or in trailing extra
	 * arguments, for example hexaFL_1_00_ under variation codes 0x00 and 0x04. Each definition
	 * still parses its own copy of those lists, so the shared arrays are only read. The search
	 * stops at the first accepted row, so rows placed earlier take precedence.
	 */
	static final CPuzzleDefInfo[]	
	cubePuzzleDefs_ = {
// 回転軸型
	new CPuzzleDefInfo(2,0x01,0x00,0x00,2,0,0,  hexaFL_1_00_,null, null),
	new CPuzzleDefInfo(2,0x01,0x01,0x72,3,0,0,  hexaFL_1_01_,null, null),
	new CPuzzleDefInfo(2,0x01,0x02,0x73,4,0,0,  hexaFL_1_02_,null, null),
	new CPuzzleDefInfo(2,0x01,0x03,0x74,5,0,0,  hexaFL_1_03_,null, null),

	new CPuzzleDefInfo(2,0x01,0x04,0x00,2,0,0,  hexaFL_1_00_,null, null,1),
	new CPuzzleDefInfo(2,0x01,0x05,0x72,3,0,0,  hexaFL_1_01_,null, null,1),
	new CPuzzleDefInfo(2,0x01,0x06,0x73,4,0,0,  hexaFL_1_02_,null, null,1),
	new CPuzzleDefInfo(2,0x01,0x07,0x74,5,0,0,  hexaFL_1_03_,null, null,1),

	new CPuzzleDefInfo(2,0x01,0x08,0x75,6,0,0,  hexaFL_1_08_,null, null),
	new CPuzzleDefInfo(2,0x01,0x09,0x76,7,0,0,  hexaFL_1_09_,null, null),

	new CPuzzleDefInfo(2,0x01,0x0a,0x72,3,0,0,  hexaFL_1_01_,null, null,2),
	new CPuzzleDefInfo(2,0x01,0x0b,0x73,4,0,0,  hexaFL_1_02_,null, null,2),
	new CPuzzleDefInfo(2,0x01,0x0c,0x74,5,0,0,  hexaFL_1_03_,null, null,2),

	new CPuzzleDefInfo(2,0x01,0x0d,0x49,2,0,0,  hexaFL_1_0d_,null, null),
	new CPuzzleDefInfo(2,0x01,0x0e,0x4a,2,0,0,  hexaFL_1_0e_,null, null),
	new CPuzzleDefInfo(2,0x01,0x14,0x18,3,0,0,  hexaFL_1_14_,null, null),
	new CPuzzleDefInfo(2,0x01,0x15,0x1b,2,0,0,  hexaFL_1_15_,null, null),
	new CPuzzleDefInfo(2,0x01,0x16,0x1c,4,0,0,  hexaFL_1_16_,null, null),
	new CPuzzleDefInfo(2,0x01,0x17,0x1d,4,0,0,  hexaFL_1_17_,null, null),
	new CPuzzleDefInfo(2,0x01,0x18,0x1e,5,0,0,  hexaFL_1_1e_,null, null),
	new CPuzzleDefInfo(2,0x01,0x20,0x29,4,0,0,  hexaFL_1_20_,null, null),
	new CPuzzleDefInfo(2,0x01,0x21,0x2a,5,0,0,  hexaFL_1_21_,null, null),
	new CPuzzleDefInfo(2,0x01,0x22,0x2b,5,0,0,  hexaFL_1_22_,null, null),
	new CPuzzleDefInfo(2,0x01,0x23,0x18,3,0,0,  hexaFL_1_23_,null, null),
	new CPuzzleDefInfo(2,0x01,0x24,0x29,4,0,0,  hexaFL_1_24_,null, null),
	new CPuzzleDefInfo(2,0x01,0x25,0x2b,5,0,0,  hexaFL_1_25_,null, null),
	new CPuzzleDefInfo(2,0x01,0x26,0x1e,5,0,0,  hexaFL_1_26_,null, null),
	new CPuzzleDefInfo(2,0x01,0x27,0x2a,5,0,0,  hexaFL_1_27_,null, null),
	new CPuzzleDefInfo(2,0x01,0x28,0x2b,5,0,0,  hexaFL_1_28_,null, null),
	new CPuzzleDefInfo(2,0x01,0x29,0x1c,4,0,0, hexaFL_1_29_,    null, null),
	new CPuzzleDefInfo(2,0x01,0x2a,0x1d,4,0,0, hexaFL_1_2a_,    null, null),
	new CPuzzleDefInfo(2,0x01,0x2b,0x29,4,0,0, hexaFL_1_2b_,    null, null),
	new CPuzzleDefInfo(2,0x01,0xff,0x87,2,0,0, hexaFL_1_ff_,    null, null),

// 線対称型
	new CPuzzleDefInfo(2,0x01,0x2c,0x31,2,0,0, hexaFL_1_2c_,null, null),
	new CPuzzleDefInfo(2,0x01,0x2d,0x31,2,0,0, hexaFL_1_2c_,null, null),
	new CPuzzleDefInfo(2,0x01,0x2e,0x31,2,0,0, hexaFL_1_2c_,null, null, 0,2),
	new CPuzzleDefInfo(2,0x01,0x2f,0x32,2,0,0, hexaFL_1_2d_,null, null),
	new CPuzzleDefInfo(2,0x01,0x30,0x32,2,0,0, hexaFL_1_2d_,null, null),
	new CPuzzleDefInfo(2,0x01,0x31,0x32,2,0,0, hexaFL_1_2d_,null, null),
	new CPuzzleDefInfo(2,0x01,0x32,0x33,3,0,0, hexaFL_1_2e_,null, null),
	new CPuzzleDefInfo(2,0x01,0x33,0x33,3,0,0, hexaFL_1_2e_,null, null),
	new CPuzzleDefInfo(2,0x01,0x34,0x33,3,0,0, hexaFL_1_2e_,null, null, 0,7),
	new CPuzzleDefInfo(2,0x01,0x35,0x1b,2,0,0, hexaFL_1_35_,null, null),
	new CPuzzleDefInfo(2,0x01,0x36,0x38,3,0,0, hexaFL_1_36_,null, null),
	new CPuzzleDefInfo(2,0x01,0x37,0x38,3,0,0, hexaFL_1_37_,null, null),
	new CPuzzleDefInfo(2,0x01,0x3a,0x3a,2,0,0, hexaFL_1_3a_,null, null),
	new CPuzzleDefInfo(2,0x01,0x3b,0x3b,3,0,0, hexaFL_1_3b_,null, null),
	new CPuzzleDefInfo(2,0x01,0x3c,0x3c,3,0,0, hexaFL_1_3c_,null, null),
	new CPuzzleDefInfo(2,0x01,0x3d,0x3d,4,0,0, hexaFL_1_3d_,null, null),
	new CPuzzleDefInfo(2,0x01,0x40,0x4a,2,0,0, hexaFL_1_40_,null, null),
	new CPuzzleDefInfo(2,0x01,0x41,0x4a,4,0,0, hexaFL_1_41_,null, null),
	new CPuzzleDefInfo(2,0x01,0x42,0x4b,3,0,0, hexaFL_1_42_,null, null),
	new CPuzzleDefInfo(2,0x01,0x43,0x52,4,0,0, hexaFL_1_43_,null, null),
	new CPuzzleDefInfo(2,0x01,0x44,0x53,3,0,0, hexaFL_1_44_,null, null),
	new CPuzzleDefInfo(2,0x01,0x45,0x54,3,0,0, hexaFL_1_45_,null, null),
	new CPuzzleDefInfo(2,0x01,0x46,0x55,3,0,0, hexaFL_1_46_,null, null),
	new CPuzzleDefInfo(2,0x01,0x47,0x59,3,0,0, hexaFL_1_47_,null, null),
	new CPuzzleDefInfo(2,0x01,0x48,0x5b,2,0,0, hexaFL_1_48_,null, null),
	new CPuzzleDefInfo(2,0x01,0x49,0x5b,2,0,0, hexaFL_1_49_,null, null),
	new CPuzzleDefInfo(2,0x01,0x4a,0x5b,2,0,0, hexaFL_1_4a_,null, null),
	new CPuzzleDefInfo(2,0x01,0x4b,0x5c,3,0,0, hexaFL_1_4b_,null, null),
	new CPuzzleDefInfo(2,0x01,0x4c,0x5d,4,0,0, hexaFL_1_4c_,null, null),
	new CPuzzleDefInfo(2,0x01,0x4d,0x5e,2,0,0, hexaFL_1_4d_,null, null),

	new CPuzzleDefInfo(2,0x01,0x50,0x68,2,0,0, hexaFL_1_50_,null, null),
	new CPuzzleDefInfo(2,0x01,0x51,0x69,3,0,0, hexaFL_1_51_,null, null),

	new CPuzzleDefInfo(2,0x01,0x53,-1,3,0,0, null,	null, 	null),
	new CPuzzleDefInfo(2,0x01,0x54,-1,3,0,0, null,	null, 	null),
	new CPuzzleDefInfo(2,0x01,0x55,-1,3,0,0, null,	null, 	null),
	new CPuzzleDefInfo(2,0x01,0x56,-1,3,0,0, null,	null, 	null),
	new CPuzzleDefInfo(2,0x01,0x57,-1,4,0,0, null,	null, 	null),
	new CPuzzleDefInfo(2,0x01,0x58,-1,4,0,0, null,	null, 	null),
	new CPuzzleDefInfo(2,0x01,0x59,-1,4,0,0, null,	null, 	null),
	new CPuzzleDefInfo(2,0x01,0x5a,-1,4,0,0, null,	null, 	null),

//	正四面体固有
	new CPuzzleDefInfo(2,0x01,0x6b,0x73,4,0,0,  hexaFL_1_6b_,null, null),

	new CPuzzleDefInfo(2,0x01,0x80,0x0b,2,0,2,  hexaFVL_1_00_,null, hexaEL_3_00_),
	new CPuzzleDefInfo(2,0x01,0x81,0x0b,0,2,2,  null, hexaVEL_3_02_, hexaEL_3_00_),
	new CPuzzleDefInfo(2,0x01,0x89,0x80,0,2,2,  null, hexaVEL_9_02_, hexaVEL_9_03_),
	new CPuzzleDefInfo(2,0x01,0x97,0x83,5,0,0,  hexaFL_1_97_,null, null),
	new CPuzzleDefInfo(2,0x01,0x98,0x83,3,0,0,  hexaFL_1_98_,null, null),
	new CPuzzleDefInfo(2,0x01,0xc0,0x85,3,0,0,  null,null, null),

///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(2,0x02,0x00,0x06, 0,2,0,	null,  hexaVL_1_00_, null),
	new CPuzzleDefInfo(2,0x02,0x01,0x07, 0,3,0,	null,  hexaVL_1_01_, null),
	new CPuzzleDefInfo(2,0x02,0x02,0x08, 0,4,0,	null,  hexaVL_1_02_, null),
	new CPuzzleDefInfo(2,0x02,0x03,0x09, 0,3,0,	null,  hexaVL_1_03_, null),
	new CPuzzleDefInfo(2,0x02,0x04,0x0a, 0,4,0,	null,  hexaVL_1_04_, null),
	new CPuzzleDefInfo(2,0x02,0x05,0x15, 0,3,0,	null,  hexaVL_1_05_, null),
	new CPuzzleDefInfo(2,0x02,0x06,0x0a, 0,5,0,	null,  hexaVL_1_06_, null),
	new CPuzzleDefInfo(2,0x02,0x07,0x19, 0,2,0,	null,  hexaVL_1_07_, null),
	new CPuzzleDefInfo(2,0x02,0x08,0x19, 0,2,0,	null,  hexaVL_1_08_, null),
	new CPuzzleDefInfo(2,0x02,0x09,0x37, 0,3,0,	null,  hexaVL_1_09_, null),
	new CPuzzleDefInfo(2,0x02,0x0a,0x39, 0,4,0,	null,  hexaVL_1_0a_, null),
	new CPuzzleDefInfo(2,0x02,0x0b,0x08, 0,4,0,	null,  hexaVL_1_0b_, null),
	new CPuzzleDefInfo(2,0x02,0x0c,0x0a, 0,4,0,	null,  hexaVL_1_0c_, null),
	new CPuzzleDefInfo(2,0x02,0x0d,0x5a, 0,3,0,	null,  hexaVL_1_0d_, null),

	new CPuzzleDefInfo(2,0x02,0x0e,0x31, 0,3,0,	null,  hexaVL_1_0e_, null),
	new CPuzzleDefInfo(2,0x02,0x0f,0x31, 0,3,0,	null,  hexaVL_1_0e_, null),
	new CPuzzleDefInfo(2,0x02,0x10,0x31, 0,3,0,	null,  hexaVL_1_0e_, null, 0,2),

	new CPuzzleDefInfo(2,0x02,0x12,0x31, 0,3,0,	null,  hexaVL_1_11_, null),
	new CPuzzleDefInfo(2,0x02,0x13,0x31, 0,3,0,	null,  hexaVL_1_11_, null),
	new CPuzzleDefInfo(2,0x02,0x14,0x31, 0,3,0,	null,  hexaVL_1_11_, null, 0,2),

	new CPuzzleDefInfo(2,0x02,0x16,0x65, 0,3,0,	null,  hexaVL_1_16_, null),
	new CPuzzleDefInfo(2,0x02,0x17,0x6a, 0,3,0,	null,  hexaVL_1_17_, null),
	new CPuzzleDefInfo(2,0x02,0x18,0x6a, 0,3,0,	null,  hexaVL_1_18_, null),
	new CPuzzleDefInfo(2,0x02,0x19,0x6b, 0,3,0,	null,  hexaVL_1_19_, null),
	new CPuzzleDefInfo(2,0x02,0x1a,0x6b, 0,3,0,	null,  hexaVL_1_1a_, null),
	new CPuzzleDefInfo(2,0x02,0x1b,0x6b, 0,3,0,	null,  hexaVL_1_1b_, null),

	new CPuzzleDefInfo(2,0x02,0x1c,0x00, 0,2,0, null,  hexaVL_1_1c_, null),
	new CPuzzleDefInfo(2,0x02,0x1d,0x77, 0,3,0,	null,  hexaVL_1_1d_, null),
	new CPuzzleDefInfo(2,0x02,0x1e,0x79, 0,3,0,	null,  hexaVL_1_1e_, null),
	new CPuzzleDefInfo(2,0x02,0x1f,0x7a, 0,3,0,	null,  hexaVL_1_1f_, null),
	new CPuzzleDefInfo(2,0x02,0x20,0x7f, 0,3,0,	null,  	hexaVL_1_20_, null),

	new CPuzzleDefInfo(2,0x02,0x22,0x82, 0,2,0,	null,  hexaVL_1_22_, null),
	new CPuzzleDefInfo(2,0x02,0x27,0x84, 0,2,0,	null,  hexaVL_1_24_, null),
/////////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(2,0x04,0x00,0x0b,    0,0,3,null,null, hexaEL_3_00_),
	new CPuzzleDefInfo(2,0x04,0x01,0x03,    0,0,3,null,null, hexaEL_3_01_),
	new CPuzzleDefInfo(2,0x04,0x02,0x04,    0,0,3,null,null, hexaEL_3_02_),
	new CPuzzleDefInfo(2,0x04,0x03,0x09,    0,0,2,null,null, hexaEL_3_03_),
	new CPuzzleDefInfo(2,0x04,0x04,0x17,    0,0,3,null,null, hexaEL_3_04_),
	new CPuzzleDefInfo(2,0x04,0x05,0x01,    0,0,3,null,null, hexaEL_3_05_),
	new CPuzzleDefInfo(2,0x04,0x06,0x02,    0,0,3,null,null, hexaEL_3_06_),
	new CPuzzleDefInfo(2,0x04,0x07,0x0d,    0,0,3,null,null, hexaEL_3_07_),
	new CPuzzleDefInfo(2,0x04,0x08,0x1a,    0,0,3,null,null, hexaEL_3_08_),
	new CPuzzleDefInfo(2,0x04,0x09,0x2c,    0,0,2,null,null, hexaEL_1_09_),
	new CPuzzleDefInfo(2,0x04,0x0a,0x2d,    0,0,2,null,null, hexaEL_1_0a_),
	new CPuzzleDefInfo(2,0x04,0x0b,0x10,    0,0,4,null,null, hexaEL_3_0b_),
	new CPuzzleDefInfo(2,0x04,0x0c,0x2f,    0,0,3,null,null, hexaEL_3_0c_),
	new CPuzzleDefInfo(2,0x04,0x0d,0x42,    0,0,3,null,null, hexaEL_3_0d_),
	new CPuzzleDefInfo(2,0x04,0x0e,0x43,    0,0,3,null,null, hexaEL_3_0e_),
	new CPuzzleDefInfo(2,0x04,0x0f,0x44,    0,0,5,null,null, hexaEL_3_0f_),
	new CPuzzleDefInfo(2,0x04,0x10,0x45,    0,0,2,null,null, hexaEL_3_10_),
	new CPuzzleDefInfo(2,0x04,0x11,0x46,    0,0,4,null,null, hexaEL_3_11_),
	new CPuzzleDefInfo(2,0x04,0x12,0x51,    0,0,2,null,null, hexaEL_3_12_),

	new CPuzzleDefInfo(2,0x04,0x13,0x4c,    0,0,3,null,null, hexaEL_3_13_),
	new CPuzzleDefInfo(2,0x04,0x14,0x58,    0,0,3,null,null, hexaEL_3_14_),
	new CPuzzleDefInfo(2,0x04,0x15,0x61,    0,0,3,null,null, hexaEL_3_15_),
	new CPuzzleDefInfo(2,0x04,0x16,0x10,    0,0,3,null,null, hexaEL_3_16_),
	new CPuzzleDefInfo(2,0x04,0x17,0x46,    0,0,3,null,null, hexaEL_3_17_),
	new CPuzzleDefInfo(2,0x04,0x18,0x62,    0,0,3,null,null, hexaEL_3_18_),
	new CPuzzleDefInfo(2,0x04,0x19,0x61,    0,0,3,null,null, hexaEL_3_19_),
	new CPuzzleDefInfo(2,0x04,0x1a,0x63,    0,0,3,null,null, hexaEL_3_1a_),
	new CPuzzleDefInfo(2,0x04,0x1b,0x63,    0,0,3,null,null, hexaEL_3_1b_),

	new CPuzzleDefInfo(2,0x04,0x1c,0x09,    0,0,3,null,null, hexaEL_3_1c_),
	new CPuzzleDefInfo(2,0x04,0x1d,0x09,    0,0,3,null,null, hexaEL_3_1d_),

	new CPuzzleDefInfo(2,0x04,0x1e,0x63,    0,0,3,null,null, hexaEL_3_1e_),
	new CPuzzleDefInfo(2,0x04,0x1f,0x64,    0,0,3,null,null, hexaEL_3_1f_),
	new CPuzzleDefInfo(2,0x04,0x20,0x65,    0,0,3,null,null, hexaEL_3_20_),
	new CPuzzleDefInfo(2,0x04,0x21,0x66,    0,0,3,null,null, hexaEL_3_21_),
	new CPuzzleDefInfo(2,0x04,0x22,0x78,    0,0,3,null,null, hexaEL_3_22_),
	new CPuzzleDefInfo(2,0x04,0x23,0x6e,    0,0,3,null,null, hexaEL_3_23_),
	new CPuzzleDefInfo(2,0x04,0x24,0x6f,    0,0,3,null,null, hexaEL_3_24_),
	new CPuzzleDefInfo(2,0x04,0x25,0x70,    0,0,3,null,null, hexaEL_3_25_),
	new CPuzzleDefInfo(2,0x04,0x26,0x6f,    0,0,3,null,null, hexaEL_3_26_),
	new CPuzzleDefInfo(2,0x04,0x27,0x78,    0,0,2,null,null, hexaEL_3_27_),
	new CPuzzleDefInfo(2,0x04,0x28,0x7e,    0,0,5,null,null, hexaEL_3_28_),
///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(2,0x03,0x00,0x0b,    2,2,0, hexaFVL_1_00_, hexaVEL_3_02_,null),
	new CPuzzleDefInfo(2,0x03,0x01,0x0e,    2,3,0, hexaFVL_1_01_, hexaFVL_2_01_,null),
	new CPuzzleDefInfo(2,0x03,0x02,0x0f,    2,3,0, hexaFVL_1_02_, hexaFVL_2_02_,null),
	new CPuzzleDefInfo(2,0x03,0x03,0x10,    2,2,0, hexaFVL_1_03_, hexaFVL_2_03_,null),
	new CPuzzleDefInfo(2,0x03,0x04,0x11,    3,3,0, hexaFVL_1_04_, hexaFVL_2_04_,null),
	new CPuzzleDefInfo(2,0x03,0x05,0x05,    3,3,0, hexaFVL_1_05_, hexaFVL_2_05_,null),
	new CPuzzleDefInfo(2,0x03,0x06,0x12,    3,3,0, hexaFVL_1_06_, hexaFVL_2_06_,null),
	new CPuzzleDefInfo(2,0x03,0x07,0x13,    3,2,0, hexaFVL_1_07_, hexaFVL_2_07_,null),
	new CPuzzleDefInfo(2,0x03,0x08,0x14,    3,3,0, hexaFVL_1_08_, hexaFVL_2_08_,null),
	new CPuzzleDefInfo(2,0x03,0x09,0x16,    2,3,0, hexaFVL_1_09_, hexaFVL_2_09_,null),
	new CPuzzleDefInfo(2,0x03,0x0a,0x1f,    3,3,0, hexaFVL_1_0a_, hexaFVL_2_0a_,null),
	new CPuzzleDefInfo(2,0x03,0x0b,0x20,    3,3,0, hexaFVL_1_0b_, hexaFVL_2_0b_,null),
	new CPuzzleDefInfo(2,0x03,0x0c,0x21,    3,3,0, hexaFVL_1_0c_, hexaFVL_2_0c_,null),
	new CPuzzleDefInfo(2,0x03,0x0d,0x22,    3,2,0, hexaFVL_1_0d_, hexaFVL_2_0d_,null),
	new CPuzzleDefInfo(2,0x03,0x0e,0x23,    3,2,0, hexaFVL_1_0e_, hexaFVL_2_0e_,null),
	new CPuzzleDefInfo(2,0x03,0x0f,0x24,    3,3,0, hexaFVL_1_0f_, hexaFVL_2_0f_,null),
	new CPuzzleDefInfo(2,0x03,0x10,0x25,    3,3,0, hexaFVL_1_10_, hexaFVL_2_10_,null),
	new CPuzzleDefInfo(2,0x03,0x11,0x26,    3,3,0, hexaFVL_1_11_, hexaFVL_2_11_,null),
	new CPuzzleDefInfo(2,0x03,0x12,0x27,    3,3,0, hexaFVL_1_12_, hexaFVL_2_12_,null),
	new CPuzzleDefInfo(2,0x03,0x13,0x28,    3,3,0, hexaFVL_1_13_, hexaFVL_2_13_,null),
	new CPuzzleDefInfo(2,0x03,0x14,0x4f,    3,3,0, hexaFVL_1_14_, hexaFVL_2_14_,null),
	new CPuzzleDefInfo(2,0x03,0x12,0x27,    3,3,0, hexaFVL_1_12_, hexaFVL_2_12_,null),

	new CPuzzleDefInfo(2,0x03,0x15,0x30,    2,3,0, hexaFVL_1_15_, hexaFVL_2_15_,null),
	new CPuzzleDefInfo(2,0x03,0x16,0x36,    2,2,0, hexaFVL_1_16_, hexaFVL_2_16_,null),
	new CPuzzleDefInfo(2,0x03,0x17,0x36,    2,2,0, hexaFVL_1_17_, hexaFVL_2_17_,null),
	new CPuzzleDefInfo(2,0x03,0x18,0x4e,    2,3,0, hexaFVL_1_18_, hexaFVL_2_18_,null),
	new CPuzzleDefInfo(2,0x03,0x19,0x56,    3,3,0, hexaFVL_1_19_, hexaFVL_2_19_,null),

	new CPuzzleDefInfo(2,0x03,0x1a,0x81,    3,3,0, hexaFVL_1_1a_, hexaFVL_2_1a_,null),
	new CPuzzleDefInfo(2,0x03,0x1b,0x88,    2,3,0, hexaFVEL_1_21_ , hexaFVEL_2_21_ , null),
	new CPuzzleDefInfo(2,0x03,0x1c,0x89,    2,3,0, hexaFVEL_1_22_ , hexaFVEL_2_22_ , null),
///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(2, 0x05, 0x00, 0x0e, 2, 0, 2, hexaFVL_1_01_, null, hexaFEL_3_00_),	// 四面体ピース（Ｓ6×２）（９）
	new CPuzzleDefInfo(2, 0x05, 0x01, 0x3e, 3, 0, 3, hexaFEL_1_01_, null, hexaFEL_3_01_),	// 四面体ピース（Ｓ12×２）（５）
	new CPuzzleDefInfo(2, 0x05, 0x02, 0x47, 2, 0, 2, hexaFEL_1_02_, null, hexaFEL_3_02_),	// 四面体ピース（１２）
	new CPuzzleDefInfo(2, 0x05, 0x05, 0x71, 3, 0, 3, hexaFEL_1_05_, null, hexaFEL_3_05_),	// 四面体ピース（Ｓ20×２）（３）

	new CPuzzleDefInfo(2,0x05,0x09,0x88,    2,0,3, hexaFVEL_1_21_ , null, hexaFVEL_3_21_),
	new CPuzzleDefInfo(2,0x05,0x0a,0x89,    2,0,3, hexaFVEL_1_22_ , null, hexaFVEL_3_22_),
/////////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(2,0x06,0x00,0x10,    0, 3,3,null, hexaVEL_0_02_, hexaVEL_0_03_),// 四面体変形ピース（１０）
	new CPuzzleDefInfo(2,0x06,0x01,0x05,    0, 3,3,null, hexaVEL_1_02_, hexaVEL_1_03_),// 四面体変形ピース（２４）
	new CPuzzleDefInfo(2,0x06,0x02,0x12,    0, 3,3,null, hexaVEL_2_02_, hexaVEL_2_03_),// 四面変形 ピース（２０）
	new CPuzzleDefInfo(2,0x06,0x03,0x0b,    0, 2,3,null, hexaVEL_3_02_, hexaVEL_3_03_),// 四面体変形ピース（１２）
	new CPuzzleDefInfo(2,0x06,0x04,0x0a,    0, 2,2,null, hexaVEL_4_02_, hexaVEL_4_03_),// 四面体変形ピース（３２）
	new CPuzzleDefInfo(2,0x06,0x05,0x09,    0, 3,2,null, hexaVL_1_03_ , hexaEL_3_03_),// 四面体変形回転対称軸型（６）

	new CPuzzleDefInfo(2,0x06,0x07,0x7b,    0, 3,3,null, hexaVEL_7_02_, hexaVEL_7_03_),// 四面体変形ピース（３２）
	new CPuzzleDefInfo(2,0x06,0x08,0x7c,    0, 3,3,null, hexaVEL_8_02_, hexaVEL_8_03_),// 四面体変形ピース（３２）
	new CPuzzleDefInfo(2,0x06,0x09,0x80,    0, 3,3,null, hexaVEL_9_02_, hexaVEL_9_03_),// 四面体変形ピース（３２）


///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(2,0x07,0x00,0x0b,      2,2,3,hexaFVL_1_00_, hexaVEL_3_02_, hexaEL_3_00_),
	new CPuzzleDefInfo(2,0x07,0x01,0x10,      2,2,2,hexaFVEL_1_01_,hexaFVEL_2_01_,hexaFVEL_3_01_),// 四面体） キャラクタ
	new CPuzzleDefInfo(2,0x07,0x02,0x05,      3,3,3,hexaFVEL_1_02_, hexaVEL_1_02_, hexaVEL_1_03_),// Ｗｉ四面体（１０）
	new CPuzzleDefInfo(2,0x07,0x03,0x12,      3,3,3,hexaFVEL_1_03_, hexaVEL_2_02_, hexaVEL_2_03_),// 四面変形（１８）
	new CPuzzleDefInfo(2,0x07,0x04,0x0c,      2,2,3,hexaFVEL_1_04_,hexaFVEL_2_04_,hexaFVEL_3_04_),// ＣＨＥＣＫＥＲ ＋ 四面体
	new CPuzzleDefInfo(2,0x07,0x06,0x3f,      3,3,3,hexaFVEL_1_06_,hexaFVEL_2_06_,hexaFVEL_3_06_),// スーパー スクランブルＳｕｐｅｒ (I1)
	new CPuzzleDefInfo(2,0x07,0x07,0x40,      3,3,3,hexaFVEL_1_07_,hexaFVEL_2_07_,hexaFVEL_3_07_),// スーパー スクランブルＳｕｐｅｒ (I2)
	new CPuzzleDefInfo(2,0x07,0x08,0x41,      3,3,3,hexaFVEL_1_08_,hexaFVEL_2_08_,hexaFVEL_3_08_),// スーパー スクランブルＳｕｐｅｒ (I3)
	new CPuzzleDefInfo(2,0x07,0x09,0x3f,      3,3,3,hexaFVEL_1_06_,hexaFVEL_2_06_,hexaFVEL_3_06_),// スーパー スクランブルＳｕｐｅｒ (II1)
	new CPuzzleDefInfo(2,0x07,0x0a,0x3f,      3,3,3,hexaFVEL_1_06_,hexaFVEL_2_06_,hexaFVEL_3_06_),// スーパー スクランブルＳｕｐｅｒ (II2)
	new CPuzzleDefInfo(2,0x07,0x0b,0x3f,      3,3,3,hexaFVEL_1_06_,hexaFVEL_2_06_,hexaFVEL_3_06_),// スーパー スクランブルＳｕｐｅｒ (II3)
	new CPuzzleDefInfo(2,0x07,0x0c,0x3f,      3,3,3,hexaFVEL_1_06_,hexaFVEL_2_06_,hexaFVEL_3_06_),// スーパー スクランブルＳｕｐｅｒ (II4)
	new CPuzzleDefInfo(2,0x07,0x0d,0x3f,      3,3,3,hexaFVEL_1_06_,hexaFVEL_2_06_,hexaFVEL_3_06_),// スーパー スクランブルＳｕｐｅｒ (III1)
	new CPuzzleDefInfo(2,0x07,0x0e,0x3f,      3,3,3,hexaFVEL_1_06_,hexaFVEL_2_06_,hexaFVEL_3_06_),// スーパー スクランブルＳｕｐｅｒ (III2)
	new CPuzzleDefInfo(2,0x07,0x10,0x48,      4,4,4,hexaFVEL_1_10_,hexaFVEL_2_10_,hexaFVEL_3_10_),// スーパースクランブル（２４） ０，１

	new CPuzzleDefInfo(2,0x07,0x11,0x3f,      3,3,3,hexaFVEL_1_06_,hexaFVEL_2_06_,hexaFVEL_3_06_),// スーパー スクランブルＳｕｐｅｒ (IV1)
	new CPuzzleDefInfo(2,0x07,0x12,0x3f,      3,3,3,hexaFVEL_1_06_,hexaFVEL_2_06_,hexaFVEL_3_06_),// スーパー スクランブルＳｕｐｅｒ (IV2)
	new CPuzzleDefInfo(2,0x07,0x13,0x40,      3,3,3,hexaFVEL_1_07_,hexaFVEL_2_07_,hexaFVEL_3_07_),// スーパー スクランブルＳｕｐｅｒ (V1)
	new CPuzzleDefInfo(2,0x07,0x14,0x40,      3,3,3,hexaFVEL_1_07_,hexaFVEL_2_07_,hexaFVEL_3_07_),// スーパー スクランブルＳｕｐｅｒ (V2)
	new CPuzzleDefInfo(2,0x07,0x15,0x41,      3,3,3,hexaFVEL_1_08_, hexaFVEL_2_08_, hexaFVEL_3_08_),// スーパー スクランブルＳｕｐｅｒ (VI1)
	new CPuzzleDefInfo(2,0x07,0x16,0x41,      3,3,3,hexaFVEL_1_08_, hexaFVEL_2_08_, hexaFVEL_3_08_),// スーパー スクランブルＳｕｐｅｒ (VI2)
	new CPuzzleDefInfo(2,0x07,0x21,0x88,      2,3,3,hexaFVEL_1_21_ , hexaFVEL_2_21_ , hexaFVEL_3_21_),// ＷＤＲ かぶと
	new CPuzzleDefInfo(2,0x07,0x22,0x89,      2,3,3,hexaFVEL_1_22_ , hexaFVEL_2_22_ , hexaFVEL_3_22_),// ＷＤＲ テトラ
	};// cubePuzzleDefs_


	/**
	 * Octahedron rows, searched by case 3 of FindPuzzleDef, all with 3 as their first argument;
	 * like the other tables, a row may list null for a kind, which leaves that kind's layer slots
	 * null in the built definition.
	 */
	static final CPuzzleDefInfo[]	
	octaPuzzleDefs_ = {
	new CPuzzleDefInfo(3,0x01,0x00,0x00,2,0,0, octaFL_1_00_,null, null),
	new CPuzzleDefInfo(3,0x01,0x01,0x01,3,0,0, octaFL_1_01_,null, null),
	new CPuzzleDefInfo(3,0x01,0x02,0x11,3,0,0, octaFL_1_02_,null, null),
	new CPuzzleDefInfo(3,0x01,0x03,0x12,3,0,0, octaFL_1_03_,null, null),
	new CPuzzleDefInfo(3,0x01,0x04,0x3a,4,0,0, octaFL_1_04_,null, null),
	new CPuzzleDefInfo(3,0x01,0x05,0x13,4,0,0, octaFL_1_05_,null, null),
	new CPuzzleDefInfo(3,0x01,0x06,0x1b,4,0,0, octaFL_1_06_,null, null),
	new CPuzzleDefInfo(3,0x01,0x07,0x39,5,0,0, octaFL_1_07_,null, null),
	new CPuzzleDefInfo(3,0x01,0x08,0x1c,5,0,0, octaFL_1_08_,null, null),
	new CPuzzleDefInfo(3,0x01,0x09,0x1d,5,0,0, octaFL_1_09_,null, null),
	new CPuzzleDefInfo(3,0x01,0x0a,0x20,3,0,0, octaFL_1_0a_,null, null),

	new CPuzzleDefInfo(3,0x01,0x0b,0x24,2,0,0, octaFL_1_0b_,null, null),
	new CPuzzleDefInfo(3,0x01,0x0c,0x25,2,0,0, octaFL_1_0c_,null, null),

	new CPuzzleDefInfo(3,0x01,0x0d,0x29,3,0,0, octaFL_1_0d_,null, null),
	new CPuzzleDefInfo(3,0x01,0x0e,0x2a,3,0,0, octaFL_1_0e_,null, null),
	new CPuzzleDefInfo(3,0x01,0x0f,0x2b,3,0,0, octaFL_1_0f_,null, null),

	new CPuzzleDefInfo(3,0x01,0x10,0x2e,3,0,0, octaFL_1_10_,null, null),
	new CPuzzleDefInfo(3,0x01,0x11,0x2f,3,0,0, octaFL_1_11_,null, null),

	new CPuzzleDefInfo(3,0x01,0x12,0x30,2,0,0, octaFL_1_12_,null, null),
	new CPuzzleDefInfo(3,0x01,0x13,0x31,4,0,0, octaFL_1_13_,null, null),
	new CPuzzleDefInfo(3,0x01,0x14,0x42,4,0,0, octaFL_1_14_,null, null),
	new CPuzzleDefInfo(3,0x01,0x15,0x43,4,0,0, octaFL_1_15_,null, null),

	new CPuzzleDefInfo(3,0x01,0x16,0x45,2,0,0, octaFL_1_16_,null, null),

	new CPuzzleDefInfo(3,0x02,0x00,0x02,0x00,    3,0,null, octaVL_2_00_,null),
	new CPuzzleDefInfo(3,0x02,0x01,0x10,0x00,    3,0,null, octaVL_2_01_,null),

	new CPuzzleDefInfo(3,0x02,0x02,0x00,0x00,    4,0,null, octaVL_2_02_,null),
	new CPuzzleDefInfo(3,0x02,0x03,0x10,0x00,    4,0,null, octaVL_2_03_,null),
	new CPuzzleDefInfo(3,0x02,0x04,0x02,0x00,    4,0,null, octaVL_2_04_,null),
	new CPuzzleDefInfo(3,0x02,0x05,0x05,0x00,    5,0,null, octaVL_2_05_,null),
	new CPuzzleDefInfo(3,0x02,0x06,0x14,0x00,    5,0,null, octaVL_2_06_,null),
	new CPuzzleDefInfo(3,0x02,0x07,0x15,0x00,    5,0,null, octaVL_2_07_,null),
	new CPuzzleDefInfo(3,0x02,0x08,0x16,0x00,    5,0,null, octaVL_2_08_,null),
	new CPuzzleDefInfo(3,0x02,0x09,0x34,0x00,    5,0,null, octaVL_2_09_,null),
	new CPuzzleDefInfo(3,0x02,0x0a,0x19,0x00,    4,0,null, octaVL_2_0a_,null),
///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(3,0x04,0x00,0x03,     0,0,3,null,null, octaEL_4_00_),
	new CPuzzleDefInfo(3,0x04,0x01,0x04,     0,0,3,null,null, octaEL_4_01_),
	new CPuzzleDefInfo(3,0x04,0x02,0x08,     0,0,2,null,null, octaEL_4_02_),
	new CPuzzleDefInfo(3,0x04,0x03,0x0e,     0,0,3,null,null, octaEL_4_03_),
	new CPuzzleDefInfo(3,0x04,0x04,0x09,     0,0,4,null,null, octaEL_4_04_),
	new CPuzzleDefInfo(3,0x04,0x05,0x23,     0,0,3,null,null, octaEL_4_05_),
	new CPuzzleDefInfo(3,0x04,0x06,0x26,     0,0,3,null,null, octaEL_4_06_),
	new CPuzzleDefInfo(3,0x04,0x07,0x27,     0,0,5,null,null, octaEL_4_07_),
	new CPuzzleDefInfo(3,0x04,0x08,0x28,     0,0,5,null,null, octaEL_4_08_),
	new CPuzzleDefInfo(3,0x04,0x09,0x2c,     0,0,3,null,null, octaEL_4_09_),
	new CPuzzleDefInfo(3,0x04,0x0a,0x2d,     0,0,3,null,null, octaEL_4_0a_),
///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(3,0x03,0x00,0x05,     2,3,0, octaFL_3_00_,octaVL_3_00_,null),

	new CPuzzleDefInfo(3,0x05,0x00,0x0a,    2,0,2,	 octaFL_5_00_,null, octaEL_5_00_),// ISO-墜Ｓ３×２
	new CPuzzleDefInfo(3,0x05,0x01,0x0b,    3,0,2,	 octaFL_5_01_,null, octaEL_5_01_),
///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(3,0x06,0x00,0x0c,     0,3,2,  null, octaVL_6_00_, octaEL_6_00_),
	new CPuzzleDefInfo(3,0x06,0x01,0x0d,     0,3,2,  null, octaVL_6_01_, octaEL_6_01_),
///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(3,0x07,0x00,0x06,     3,3,3,  octaFL_7_00_,octaVL_7_00_, octaEL_7_00_),
	new CPuzzleDefInfo(3,0x07,0x01,0x07,     2,3,3,  octaFL_7_01_,octaVL_7_01_, octaEL_7_01_),
	};	// octaPuzzleDefs_

///////////////////////////////////////////////////////////////////////////////
	static final CPuzzleDefInfo[]	
	tetraPuzzleDefs_ = {
	new CPuzzleDefInfo(4,0x03,0x00,0x10,    2,2,0, tetraFL_3_00_,null,null),
	new CPuzzleDefInfo(4,0x03,0x01,0x02,    2,2,0, tetraFL_3_01_,null,null),

	new CPuzzleDefInfo(4,0x03,0x02,0x44,    3,3,0, tetraFL_3_02_,null,null),
	new CPuzzleDefInfo(4,0x03,0x03,0x05,    3,3,0, tetraFL_3_03_,null,null),
	new CPuzzleDefInfo(4,0x03,0x04,0x15,    3,3,0, tetraFL_3_04_,null,null),
	new CPuzzleDefInfo(4,0x03,0x05,0x14,    3,3,0, tetraFL_3_05_,null,null),
	new CPuzzleDefInfo(4,0x03,0x06,0x16,    3,3,0, tetraFL_3_06_,null,null),
	new CPuzzleDefInfo(4,0x03,0x07,0x34,    3,3,0, tetraFL_3_07_,null,null),

	new CPuzzleDefInfo(4,0x03,0x08,0x18,    3,3,0, tetraFL_3_08_,null,null),
	new CPuzzleDefInfo(4,0x03,0x09,0x19,    2,2,0, tetraFL_3_09_,null,null),
	new CPuzzleDefInfo(4,0x03,0x0a,0x0f,    4,4,0, tetraFL_3_0a_,null,null),
	new CPuzzleDefInfo(4,0x03,0x0b,0x1f,    4,4,0, tetraFL_3_0b_,null,null),
	new CPuzzleDefInfo(4,0x03,0x0c,0x1a,    4,4,0, tetraFL_3_0c_,null,null),
	new CPuzzleDefInfo(4,0x03,0x0d,0x1e,    4,4,0, tetraFL_3_0d_,null,null),
	new CPuzzleDefInfo(4,0x03,0x0e,0x35,    4,4,0, tetraFL_3_0e_,null,null),
	new CPuzzleDefInfo(4,0x03,0x0f,0x36,    4,4,0, tetraFL_3_0f_,null,null),
	new CPuzzleDefInfo(4,0x03,0x10,0x37,    4,4,0, tetraFL_3_10_,null,null),
	new CPuzzleDefInfo(4,0x03,0x11,0x38,    4,4,0, tetraFL_3_11_,null,null),

	new CPuzzleDefInfo(4,0x03,0x14,0x21,    3,3,0, tetraFL_3_14_,null,null),
	new CPuzzleDefInfo(4,0x03,0x15,0x22,    3,3,0, tetraFL_3_15_,null,null),

	new CPuzzleDefInfo(4,0x03,0x16,0x32,    2,2,0, tetraFL_3_16_,null,null),
	new CPuzzleDefInfo(4,0x03,0x17,0x33,    2,2,0, tetraFL_3_17_,null,null),

	new CPuzzleDefInfo(4,0x03,0x18,0x3c,    3,3,0, tetraFL_3_18_,null,null),
	new CPuzzleDefInfo(4,0x03,0x19,0x3c,    3,3,0, tetraFL_3_19_,null,null),
	new CPuzzleDefInfo(4,0x03,0x1a,0x3b,    3,3,0, tetraFL_3_1a_,null,null),
	new CPuzzleDefInfo(4,0x03,0x1b,0x3b,    3,3,0, tetraFL_3_1b_,null,null),
	new CPuzzleDefInfo(4,0x03,0x1c,0x3d,    3,3,0, tetraFL_3_1c_,null,null),
	new CPuzzleDefInfo(4,0x03,0x1d,0x3e,    3,3,0, tetraFL_3_1d_,null,null),
	new CPuzzleDefInfo(4,0x03,0x1e,0x3f,    3,3,0, tetraFL_3_1e_,null,null),
	new CPuzzleDefInfo(4,0x03,0x1f,0x40,    3,3,0, tetraFL_3_1f_,null,null),
	new CPuzzleDefInfo(4,0x03,0x20,0x41,    3,3,0, tetraFL_3_20_,null,null),
	new CPuzzleDefInfo(4,0x03,0x21,0x3e,    3,3,0, tetraFL_3_21_,null,null),
	new CPuzzleDefInfo(4,0x03,0x22,0x40,    3,3,0, tetraFL_3_22_,null,null),
	new CPuzzleDefInfo(4,0x03,0x23,0x41,    3,3,0, tetraFL_3_23_,null,null),
///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(4,0x04,0x00,0x01,    0,0,3,null,null, tetraEL_4_00_),
	new CPuzzleDefInfo(4,0x04,0x01,0x3a,    0,0,4,null,null, tetraEL_4_01_),
	new CPuzzleDefInfo(4,0x04,0x02,0x12,    0,0,3,null,null, tetraEL_4_02_),
	new CPuzzleDefInfo(4,0x04,0x03,0x13,    0,0,4,null,null, tetraEL_4_03_),
	new CPuzzleDefInfo(4,0x04,0x04,0x1b,    0,0,4,null,null, tetraEL_4_04_),
	new CPuzzleDefInfo(4,0x04,0x05,0x39,    0,0,5,null,null, tetraEL_4_05_),
	new CPuzzleDefInfo(4,0x04,0x06,0x1c,    0,0,5,null,null, tetraEL_4_06_),
	new CPuzzleDefInfo(4,0x04,0x07,0x1d,    0,0,5,null,null, tetraEL_4_07_),
///////////////////////////////////////////////////////////////////////////////
	new CPuzzleDefInfo(4,0x05,0x00,0x01,    2,0,3, tetraFL_7_00_,null, tetraEL_4_00_),
	new CPuzzleDefInfo(4,0x05,0x01,0x3a,    3,0,4, tetraFL_7_01_,null, tetraEL_4_01_),
	};	// tetraPuzzleDefs_
///////////////////////////////////////////////////////////////////////////////
	static CPuzzleDef FindPuzzleDef(int type, int shape, int variation)
	{
		// The type picks one of the five tables, and the wrapper class is chosen to match the
		// table, so type 0 always yields CDodecaPuzzleDef, type 1 CIcosaPuzzleDef and so on.
		switch(type){
		// Dodecahedron table.
		case	0:
			// Scans the rows in array order and stops at the first one that Match accepts.
			for(int i = 0; i < dodecaPuzzleDefs_.length; i++){
				// Match receives type, shape and variation unchanged.
				if(dodecaPuzzleDefs_[i].Match(type, shape, variation)){
					// A new definition object is built on each call, but the row it wraps is the
					// shared static one; Init still has to be called on the result before split
					// lines exist.
					return new CDodecaPuzzleDef(dodecaPuzzleDefs_[i]);
				}
			}
			// No dodecahedron row matched; control falls to the null return below.
			break;
		// Icosahedron table.
		case	1:
			// Same first-match scan as for the dodecahedron.
			for(int i = 0; i < icosaPuzzleDefs_.length; i++){
				// Match receives the caller's arguments unchanged.
				if(icosaPuzzleDefs_[i].Match(type, shape, variation)){
					// Fresh wrapper around the shared icosahedron row.
					return new CIcosaPuzzleDef(icosaPuzzleDefs_[i]);
				}
			}
			// No icosahedron row matched.
			break;
		// Cube table, the largest, scanned in order.
		case	2:
			// Scans the cube rows in order; the first accepted row wins.
			for(int i = 0; i < cubePuzzleDefs_.length; i++){
				// Same Match test as for the other tables.
				if(cubePuzzleDefs_[i].Match(type, shape, variation)){
					// Fresh CCubePuzzleDef around the shared row.
					return new CCubePuzzleDef(cubePuzzleDefs_[i]);
				}
			}
			// No cube row matched.
			break;
		// Octahedron table.
		case	3:
			// Scans the octahedron rows in order.
			for(int i = 0; i < octaPuzzleDefs_.length; i++){
				// Same Match test as for the other tables.
				if(octaPuzzleDefs_[i].Match(type, shape, variation)){
					// Fresh COctaPuzzleDef around the shared row.
					return new COctaPuzzleDef(octaPuzzleDefs_[i]);
				}
			}
			// No octahedron row matched.
			break;
		// Tetrahedron table; definitions built here take the every-layer branch for face split
		// lines in Init.
		case	4:
			// Scans the tetrahedron rows in order.
			for(int i = 0; i < tetraPuzzleDefs_.length; i++){
				// Same Match test as for the other tables.
				if(tetraPuzzleDefs_[i].Match(type, shape, variation)){
					// Fresh CTetraPuzzleDef around the shared row.
					return new CTetraPuzzleDef(tetraPuzzleDefs_[i]);
				}
			}
			// No tetrahedron row matched.
			break;
		// Types outside 0 to 4 have no table and go straight to the null return.
		default:
			break;
		}
		// Reached on an unknown type or when no row matched, so callers must handle a null
		// definition.
		return null;
	}
}
