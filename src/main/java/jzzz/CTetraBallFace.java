/*
 * Draws one face of the model owned by a CGlTetraball as three pieces, coloring each part from the
 * state returned by glTetraball_.GetTetraball(). Init calls SetCoords on the ff polygon table and
 * the 70 preset points, then calls CalcInnerVectors with a per-polygon code array. Draw and Draw2
 * both go through Draw_, which walks the three pieces of the face and hands each group of parts to
 * a DrawX method. Each DrawX method writes a color into entries of the inherited part_ table and
 * draws them with the matrix Draw_ chose. SetSplit0 and SetSplit1 pass fixed number tables to
 * SetSplit.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

/**
 * part_ is indexed [position][pieceNo], with pieceNo running 0..2 in Draw_. The constants below
 * fix which positions each kind of part owns.
 */
class CTetraBallFace extends CGlFace {
    static final int numCenterPos_ = 12;
    static final int numEdgePos_ = 1;
    static final int numSmallPos_ = 3;
    static final int numKitePos_ = 7;
    static final int numTrianglePos_ = 5;
    
    /**
     * Each offset adds the block sizes before it, in order: centers take 0..23, edges 24..29,
     * triangles 30..69, smalls 70..99 and kites 100..169. Changing one count shifts every later
     * offset.
     */
    static final int centerPos0_ = 0;
    static final int centerPos1_ = centerPos0_+numCenterPos_;
    static final int edgePos00_ = centerPos1_+numCenterPos_;
    static final int edgePos01_ = edgePos00_+numEdgePos_;
    /**
     * edgePos100_ to edgePos111_ are 26..29, and DrawEdge1_ writes them as one run of four parts,
     * one per side.
     */
    static final int edgePos100_ = edgePos00_+numEdgePos_*2;
    static final int edgePos101_ = edgePos100_+numEdgePos_;
    static final int edgePos110_ = edgePos100_+numEdgePos_*2;
    static final int edgePos111_ = edgePos110_+numEdgePos_;
    /**
     * Triangle blocks come in pairs, such as trianglePos10_ = 40 and trianglePos11_ = 45.
     * DrawTriangle0_ draws a pair as ten consecutive parts.
     */
    static final int trianglePos00_ = edgePos110_+numEdgePos_*2;
    static final int trianglePos01_ = trianglePos00_+numTrianglePos_;
    static final int trianglePos10_ = trianglePos01_+numTrianglePos_;
    static final int trianglePos11_ = trianglePos10_+numTrianglePos_;
    static final int trianglePos20_ = trianglePos11_+numTrianglePos_;
    static final int trianglePos21_ = trianglePos20_+numTrianglePos_;
    static final int trianglePos30_ = trianglePos21_+numTrianglePos_;
    static final int trianglePos31_ = trianglePos30_+numTrianglePos_;
    /**
     * DrawSmall_ and DrawSmall_2 use bit 0 of a small's value to pick the N0 or N1 block of a
     * pair.
     */
    static final int smallPos00_ = trianglePos31_+numTrianglePos_;
    static final int smallPos01_ = smallPos00_+numSmallPos_;
    static final int smallPos10_ = smallPos01_+numSmallPos_;
    static final int smallPos11_ = smallPos10_+numSmallPos_;
    static final int smallPos20_ = smallPos11_+numSmallPos_;
    static final int smallPos21_ = smallPos20_+numSmallPos_;
    static final int smallPos30_ = smallPos21_+numSmallPos_;
    static final int smallPos31_ = smallPos30_+numSmallPos_;
    static final int smallPos40_ = smallPos31_+numSmallPos_;
    static final int smallPos41_ = smallPos40_+numSmallPos_;
    /**
     * Kite pairs start 14 apart, so kitePos00_ + orientation*14 reaches kitePos00_, 10_, 20_, 30_
     * or 40_ for orientations 0 to 4.
     */
    static final int kitePos00_ = smallPos41_+numSmallPos_;
    static final int kitePos01_ = kitePos00_+numKitePos_;
    static final int kitePos10_ = kitePos01_+numKitePos_;
    static final int kitePos11_ = kitePos10_+numKitePos_;
    static final int kitePos20_ = kitePos11_+numKitePos_;
    static final int kitePos21_ = kitePos20_+numKitePos_;
    static final int kitePos30_ = kitePos21_+numKitePos_;
    static final int kitePos31_ = kitePos30_+numKitePos_;
    static final int kitePos40_ = kitePos31_+numKitePos_;
    static final int kitePos41_ = kitePos40_+numKitePos_;
    /**
     * This is 170, one past the last kite position 169, which is kitePos41_ (163) + 6.
     */
    static final int numPieces_ = kitePos41_+numKitePos_;    
    /**
     * 55 + 15 = 70 = numPoints_, the number of vectors in Init's preset array.
     */
    static final int numPresetPoints_ = 55;
    static final int numPInterporates_ = 15;
    static final int numPoints_ = numPresetPoints_+numPInterporates_;

    /**
     * Holds the same object that is passed to super, kept under its own type for the tetraball
     * getters that the draw code calls.
     */
    private CGlTetraball glTetraball_ = null;

	CTetraBallFace(CGlTetraball glTetraball) {
		super(glTetraball, 3);
		glTetraball_ = glTetraball;
	}

	@Override
	public void Init() {
		// 70 unit-length points, all with positive z. The count equals numPoints_, the value
		// handed to SetCoords below.
		CVector3D[] preset = {
		new CVector3D(1.1546e-16, -0.6285393610547094, 0.7777777777777775),
		new CVector3D(4.88e-17, -0.9428090415820634, 0.3333333333333337),
		new CVector3D(-0.17623522254471183, -0.8037168433117957, 0.5683136300596164),
		new CVector3D(-0.34992710611188216, -0.6060915267313262, 0.7142857142857146),
		new CVector3D(-0.34992710611188227, -0.8754655386119163, 0.3333333333333326),
		new CVector3D(-0.5443310539518177, -0.3142696805273548, 0.7777777777777777),
		new CVector3D(-0.6079215924850963, -0.5544826014212224, 0.5683136300596167),
		new CVector3D(-0.6079215924850963, -0.7206387626816046, 0.3333333333333328),
		new CVector3D(-0.8164965809277261, -0.4714045207910317, 0.33333333333333326),
		new CVector3D(9.999e-17, 0.0, 1.0),
		new CVector3D(-0.5832118435198048, -0.5611958580845613, 0.5873015873015874),
		new CVector3D(-0.5832118435198048, -0.7407785326716213, 0.33333333333333287),
		new CVector3D(-0.19440394783993423, -0.7856742013183862, 0.5873015873015874),
		new CVector3D(-0.19440394783993423, -0.8156046470828964, 0.5449735449735447),
		new CVector3D(0., -0.8164965809277261, 0.5773502691896256),
		new CVector3D(-0.7071067811865476, -0.4082482904638631, 0.5773502691896258),
		new CVector3D(-0.6091323698984628, -0.5761610809668164, 0.5449735449735447),
		new CVector3D(-0.6091323698984628, -0.7058596792796927, 0.3615520282186947),
		new CVector3D(-0.3067262288141189, -0.6343591699533639, 0.7095825984714877),
		new CVector3D(-0.3067262288141189, -0.8804539462393348, 0.36155202821869475),
		new CVector3D(-0.5443310539518179, -0.8380524814062785, 0.0370370370370372),
		new CVector3D(-0.3201306791915061, -0.6098679885080172, 0.7249671612104718),
		new CVector3D(-0.32013067919150623, -0.8867949239419866, 0.33333333333333376),
		new CVector3D(-0.3680958314071046, -0.5821752949646191, 0.7249671612104726),
		new CVector3D(-0.3680958314071047, -0.8775640260941879, 0.3072244114748565),
		new CVector3D(-0.18156468390200015, -0.8334608474880372, 0.5218977689778813),
		new CVector3D(-0.18156468390200015, -0.769870217869866, 0.6118284998237432),
		new CVector3D(0.17623522254471183, -0.8037168433117957, 0.5683136300596164),
		new CVector3D(0.34992710611188227, -0.6060915267313263, 0.7142857142857146),
		new CVector3D(0.1889822365046135, -0.3273268353539883, 0.9258200997725516),
		new CVector3D(0.19817802021706443, -0.3134356260823084, 0.9286999411032804),
		new CVector3D(0.17235420452982717, -0.3283450130208388, 0.9286999411032799),
		new CVector3D(-0.688226510598612, -0.027692693543397873, 0.724967161210472),
		new CVector3D(-0.7776157913597388, -0.2244783432338251, 0.5873015873015877),
		new CVector3D(-0.6998542122237646, -1.1102e-16, 0.7142857142857149),
		new CVector3D(-0.8035363177383971, -0.2394435661160802, 0.5449735449735449),
		new CVector3D(-0.9280522716766025, -0.16615616126038266, 0.3333333333333339),
		new CVector3D(-0.9331389496316871, -0.1346870059402954, 0.33333333333333287),
		new CVector3D(-0.7841568150298082, -0.24923424189057336, 0.5683136300596167),
		new CVector3D(0.3201306791915063, -0.6098679885080172, 0.7249671612104717),
		new CVector3D(0.32013067919150606, -0.8867949239419866, 0.3333333333333337),
		new CVector3D(0.19440394783993423, -0.7856742013183862, 0.5873015873015874),
		new CVector3D(0.3680958314071047, -0.5821752949646191, 0.7249671612104724),
		new CVector3D(0.19440394783993423, -0.8156046470828965, 0.5449735449735446),
		new CVector3D(0.3499271061118821, -0.8754655386119164, 0.3333333333333325),
		new CVector3D(0.3067262288141189, -0.6343591699533639, 0.7095825984714876),
		new CVector3D(-0.9158585987125818, -0.17459426695964209, 0.3615520282186949),
		new CVector3D(-0.39600804189616373, -0.5828122911367074, 0.709582598471488),
		new CVector3D(0.3067262288141189, -0.8804539462393349, 0.3615520282186947),
		new CVector3D(-0.7027342707102826, -0.05154687881665654, 0.7095825984714879),
		new CVector3D(1.1426e-16, -0.3333333333333337, 0.9428090415820632),
		new CVector3D(-0.2886751345948131, -0.1666666666666668, 0.9428090415820634),
		new CVector3D(-0.19817802021706427, -0.3134356260823084, 0.9286999411032804),
		new CVector3D(-0.18898223650461332, -0.3273268353539883, 0.9258200997725516),
		new CVector3D(-0.17235420452982697, -0.3283450130208388, 0.9286999411032799),
		new CVector3D(-0.6143148315261558, -0.6442656221192161, 0.4555645902858673),
		new CVector3D(-0.5903956320331143, -0.6590058156932151, 0.4659874811180444),
		new CVector3D(-0.35985608634244, -0.7617976971708883, 0.538672317561831),
		new CVector3D(-0.2507929797771484, -0.7142254351070835, 0.6534408229829205),
		new CVector3D(-0.27551796161545267, -0.7196040516190281, 0.6373851753223829),
		new CVector3D(-0.4798081151232539, -0.7387129184687401, 0.47337870331191173),
		new CVector3D(-0.2507929797771484, -0.8541450610828166, 0.4555645902858677),
		new CVector3D(-0.27551796161545267, -0.840800523470654, 0.46598748111804433),
		new CVector3D(-0.4798081151232539, -0.6925433610644437, 0.5386723175618309),
		new CVector3D(-0.49314088094315334, -0.5743058091313491, 0.6534408229829209),
		new CVector3D(-0.4854364085605604, -0.5984075797674022, 0.6373851753223829),
		new CVector3D(-0.39984009593604475, -0.7848824758730363, 0.4733787033119119),
		new CVector3D(-0.49314088094315334, -0.8075051857575722, 0.32364710182116474),
		new CVector3D(-0.4854364085605604, -0.8004016995201122, 0.3517223516484853),
		new CVector3D(-0.39984009593604475, -0.7079332135325425, 0.5822013937284435),
		};
		// The table ends in {-2}. Each polygon opens with {-1} and is followed by three {first,
		// second} pairs. The second values run 0..69, matching the 70 preset entries, and the
		// first values are 0, 1 or 2.
		int[][] ff = {{-1}, {2, 23}, {2, 5}, {2, 51}, {-1}, {2, 0}, {2, 21}, {2, 54}, {-1}, {2, 21}, {2, 3}, {2, 53}, {-1}, {2, 3}, {2, 23}, {2, 52}, {-1}, {2, 51}, {2, 9}, {2, 52}, {-1}, {2, 9}, {2, 50}, {2, 54}, {-1}, {2, 54}, {2, 53}, {2, 9}, {-1}, {2, 53}, {2, 52}, {2, 9}, {-1}, {2, 54}, {2, 50}, {2, 0}, {-1}, {2, 53}, {2, 54}, {2, 21}, {-1}, {2, 52}, {2, 53}, {2, 3}, {-1}, {2, 51}, {2, 52}, {2, 23}, {-1}, {2, 5}, {1, 42}, {2, 51}, {-1}, {1, 42}, {1, 28}, {1, 30}, {-1}, {1, 28}, {1, 39}, {1, 29}, {-1}, {1, 39}, {1, 0}, {1, 31}, {-1}, {1, 9}, {2, 51}, {1, 30}, {-1}, {1, 30}, {1, 29}, {1, 9}, {-1}, {1, 29}, {1, 31}, {1, 9}, {-1}, {1, 31}, {1, 50}, {1, 9}, {-1}, {1, 42}, {1, 30}, {2, 51}, {-1}, {1, 28}, {1, 29}, {1, 30}, {-1}, {1, 39}, {1, 31}, {1, 29}, {-1}, {1, 0}, {1, 50}, {1, 31}, {-1}, {0, 2}, {0, 0}, {0, 14}, {-1}, {0, 0}, {0, 27}, {0, 14}, {-1}, {2, 38}, {2, 5}, {2, 15}, {-1}, {2, 5}, {2, 6}, {2, 15}, {-1}, {2, 8}, {2, 38}, {2, 15}, {-1}, {2, 6}, {2, 8}, {2, 15}, {-1}, {2, 8}, {2, 38}, {2, 15}, {-1}, {2, 38}, {2, 5}, {2, 15}, {-1}, {2, 5}, {2, 38}, {2, 33}, {-1}, {2, 33}, {2, 34}, {2, 32}, {-1}, {2, 32}, {2, 5}, {2, 33}, {-1}, {2, 6}, {2, 8}, {2, 15}, {-1}, {2, 5}, {2, 6}, {2, 15}, {-1}, {2, 10}, {2, 6}, {2, 5}, {-1}, {2, 23}, {2, 3}, {2, 10}, {-1}, {2, 5}, {2, 23}, {2, 10}, {-1}, {2, 5}, {2, 6}, {2, 15}, {-1}, {2, 6}, {2, 8}, {2, 15}, {-1}, {2, 8}, {2, 6}, {2, 16}, {-1}, {2, 16}, {2, 11}, {2, 7}, {-1}, {2, 7}, {2, 8}, {2, 16}, {-1}, {2, 38}, {2, 5}, {2, 15}, {-1}, {2, 8}, {2, 38}, {2, 15}, {-1}, {2, 35}, {2, 38}, {2, 8}, {-1}, {2, 36}, {2, 37}, {2, 35}, {-1}, {2, 8}, {2, 36}, {2, 35}, {-1}, {0, 1}, {0, 2}, {0, 14}, {-1}, {0, 2}, {0, 0}, {0, 14}, {-1}, {0, 0}, {0, 2}, {0, 12}, {-1}, {0, 12}, {0, 3}, {0, 21}, {-1}, {0, 21}, {0, 0}, {0, 12}, {-1}, {0, 27}, {0, 1}, {0, 14}, {-1}, {0, 0}, {0, 27}, {0, 14}, {-1}, {0, 41}, {0, 27}, {0, 0}, {-1}, {0, 39}, {0, 28}, {0, 41}, {-1}, {0, 0}, {0, 39}, {0, 41}, {-1}, {0, 0}, {0, 27}, {0, 14}, {-1}, {0, 27}, {0, 1}, {0, 14}, {-1}, {0, 1}, {0, 27}, {0, 43}, {-1}, {0, 43}, {0, 44}, {0, 40}, {-1}, {0, 40}, {0, 1}, {0, 43}, {-1}, {0, 2}, {0, 0}, {0, 14}, {-1}, {0, 1}, {0, 2}, {0, 14}, {-1}, {0, 13}, {0, 2}, {0, 1}, {-1}, {0, 22}, {0, 4}, {0, 13}, {-1}, {0, 1}, {0, 22}, {0, 13}, {-1}, {0, 0}, {0, 2}, {0, 12}, {-1}, {0, 12}, {0, 3}, {0, 21}, {-1}, {0, 21}, {0, 0}, {0, 12}, {-1}, {0, 18}, {0, 21}, {0, 0}, {-1}, {0, 2}, {0, 13}, {0, 18}, {-1}, {0, 0}, {0, 2}, {0, 18}, {-1}, {0, 0}, {0, 39}, {0, 45}, {-1}, {0, 45}, {0, 43}, {0, 27}, {-1}, {0, 27}, {0, 0}, {0, 45}, {-1}, {0, 41}, {0, 27}, {0, 0}, {-1}, {0, 39}, {0, 28}, {0, 41}, {-1}, {0, 0}, {0, 39}, {0, 41}, {-1}, {0, 5}, {0, 38}, {0, 33}, {-1}, {0, 33}, {0, 34}, {0, 32}, {-1}, {0, 32}, {0, 5}, {0, 33}, {-1}, {0, 49}, {0, 32}, {0, 5}, {-1}, {0, 38}, {0, 35}, {0, 49}, {-1}, {0, 5}, {0, 38}, {0, 49}, {-1}, {0, 5}, {0, 23}, {0, 47}, {-1}, {0, 47}, {0, 16}, {0, 6}, {-1}, {0, 6}, {0, 5}, {0, 47}, {-1}, {0, 10}, {0, 6}, {0, 5}, {-1}, {0, 23}, {0, 3}, {0, 10}, {-1}, {0, 5}, {0, 23}, {0, 10}, {-1}, {0, 8}, {0, 6}, {0, 16}, {-1}, {0, 16}, {0, 11}, {0, 7}, {-1}, {0, 7}, {0, 8}, {0, 16}, {-1}, {0, 17}, {0, 7}, {0, 8}, {-1}, {0, 6}, {0, 10}, {0, 17}, {-1}, {0, 8}, {0, 6}, {0, 17}, {-1}, {0, 7}, {0, 8}, {0, 55}, {-1}, {0, 11}, {0, 7}, {0, 56}, {-1}, {0, 55}, {0, 56}, {0, 7}, {-1}, {0, 4}, {0, 11}, {0, 57}, {-1}, {0, 56}, {0, 57}, {0, 11}, {-1}, {0, 13}, {0, 4}, {0, 57}, {-1}, {0, 2}, {0, 13}, {0, 57}, {-1}, {0, 8}, {0, 6}, {0, 55}, {-1}, {0, 6}, {0, 10}, {0, 56}, {-1}, {0, 55}, {0, 6}, {0, 56}, {-1}, {0, 10}, {0, 3}, {0, 57}, {-1}, {0, 56}, {0, 10}, {0, 57}, {-1}, {0, 3}, {0, 12}, {0, 57}, {-1}, {0, 12}, {0, 2}, {0, 57}, {-1}, {0, 21}, {0, 0}, {0, 58}, {-1}, {0, 3}, {0, 21}, {0, 59}, {-1}, {0, 58}, {0, 59}, {0, 21}, {-1}, {0, 10}, {0, 3}, {0, 60}, {-1}, {0, 59}, {0, 60}, {0, 3}, {-1}, {0, 17}, {0, 10}, {0, 60}, {-1}, {0, 7}, {0, 17}, {0, 60}, {-1}, {0, 0}, {0, 2}, {0, 58}, {-1}, {0, 2}, {0, 13}, {0, 59}, {-1}, {0, 58}, {0, 2}, {0, 59}, {-1}, {0, 13}, {0, 4}, {0, 60}, {-1}, {0, 59}, {0, 13}, {0, 60}, {-1}, {0, 4}, {0, 11}, {0, 60}, {-1}, {0, 11}, {0, 7}, {0, 60}, {-1}, {0, 2}, {0, 1}, {0, 61}, {-1}, {0, 12}, {0, 2}, {0, 62}, {-1}, {0, 61}, {0, 62}, {0, 2}, {-1}, {0, 3}, {0, 12}, {0, 63}, {-1}, {0, 62}, {0, 63}, {0, 12}, {-1}, {0, 10}, {0, 3}, {0, 63}, {-1}, {0, 6}, {0, 10}, {0, 63}, {-1}, {0, 1}, {0, 22}, {0, 61}, {-1}, {0, 22}, {0, 4}, {0, 62}, {-1}, {0, 61}, {0, 22}, {0, 62}, {-1}, {0, 4}, {0, 11}, {0, 63}, {-1}, {0, 62}, {0, 4}, {0, 63}, {-1}, {0, 11}, {0, 16}, {0, 63}, {-1}, {0, 16}, {0, 6}, {0, 63}, {-1}, {0, 6}, {0, 5}, {0, 64}, {-1}, {0, 16}, {0, 6}, {0, 65}, {-1}, {0, 64}, {0, 65}, {0, 6}, {-1}, {0, 11}, {0, 16}, {0, 66}, {-1}, {0, 65}, {0, 66}, {0, 16}, {-1}, {0, 4}, {0, 11}, {0, 66}, {-1}, {0, 22}, {0, 4}, {0, 66}, {-1}, {0, 5}, {0, 23}, {0, 64}, {-1}, {0, 23}, {0, 3}, {0, 65}, {-1}, {0, 64}, {0, 23}, {0, 65}, {-1}, {0, 3}, {0, 12}, {0, 66}, {-1}, {0, 65}, {0, 3}, {0, 66}, {-1}, {0, 12}, {0, 19}, {0, 66}, {-1}, {0, 19}, {0, 22}, {0, 66}, {-1}, {0, 24}, {0, 20}, {0, 67}, {-1}, {0, 4}, {0, 24}, {0, 68}, {-1}, {0, 67}, {0, 68}, {0, 24}, {-1}, {0, 13}, {0, 4}, {0, 69}, {-1}, {0, 68}, {0, 69}, {0, 4}, {-1}, {0, 18}, {0, 13}, {0, 69}, {-1}, {0, 21}, {0, 18}, {0, 69}, {-1}, {0, 20}, {0, 7}, {0, 67}, {-1}, {0, 7}, {0, 17}, {0, 68}, {-1}, {0, 67}, {0, 7}, {0, 68}, {-1}, {0, 17}, {0, 10}, {0, 69}, {-1}, {0, 68}, {0, 17}, {0, 69}, {-1}, {0, 10}, {0, 3}, {0, 69}, {-1}, {0, 3}, {0, 21}, {0, 69}, {-1}, {-2}};
		SetCoords(ff, preset, 3, numPoints_);
		// Holds one value per polygon of the table above, plus a leading entry, for the first 163
		// of its 170 polygons. Its order must follow the polygon order of ff.
		int[] cr = {
			-1, 7, 7, 7, 7, 3, 3, 3, 3, 3, 3, 3, 3, 7, 7, 7, 7, 3, 3, 3, 3, 3, 3, 3, 3, 7, 
			7, 7, 7, 7, 7, 7, 3, 11, 15, 7, 7, 3, 7, 15, 7, 7, 3, 11, 15, 7, 7, 3, 7, 15, 
			7, 7, 3, 11, 15, 7, 7, 3, 7, 15, 7, 7, 3, 11, 15, 7, 7, 3, 7, 15, 7, 15, 15, 
			7, 15, 15, 7, 15, 15, 7, 15, 15, 7, 15, 15, 7, 15, 15, 7, 15, 15, 7, 15, 15, 7, 
			15, 15, 7, 15, 15, 7, 7, 7, 3, 7, 3, 7, 7, 7, 7, 3, 7, 3, 7, 7, 7, 7, 3, 7, 3, 
			7, 7, 7, 7, 3, 7, 3, 7, 7, 7, 7, 3, 7, 3, 7, 7, 7, 7, 3, 7, 3, 7, 7, 7, 7, 3, 
			7, 3, 7, 7, 7, 7, 3, 7, 3, 7, 7, 7, 7, 3, 7, 3, 7, 7
		};
		// the parts past cr keep every border, as without a code
		int[] code = java.util.Arrays.copyOf(cr, part_.length + 1);
		// copyOf pads with zeros, so this overwrites the padding with -1 and positions past cr
		// read -1, like the leading entry. After that leading -1, every value in cr is 3, 7, 11 or
		// 15, so its two low bits are always set.
		java.util.Arrays.fill(code, cr.length, code.length, -1);
		// The code array is one slot longer than part_, and the extra slot is the leading -1 at
		// index 0.
		CalcInnerVectors(code);
	}

	/**
	 * Passing mt as both matrices means the twist-axis checks in Draw_ do not change the result.
	 */
	@Override
	public void Draw(CMatrix3D mt) {
    	Draw_(mt, mt);
    }
    
    /**
     * mtL goes to parts that are not tied to the twist axis and mtH to parts that are; Draw_ holds
     * the per-part rule.
     */
    @Override
    public void Draw2(CMatrix3D mtL, CMatrix3D mtH) {
    	Draw_(mtL, mtH);
    }
    
    /**
     * For each of the three pieces, the face-bound parts (center, smalls1_ and triangle) use mtH
     * only if this face is the twist axis. The edge-bound parts (edge, kite, smalls0_ and
     * smalls2_) also use mtH when the face linked through feIndex is the twist axis.
     */
    private void Draw_(CMatrix3D mtL, CMatrix3D mtH) {
    	int twistAxis = glTetraball_.GetTwistAxis();
    	int faceNo = glTetraball_.GetFaceNo(faceIndex_);
    	// A face with faceIndex_ 0 or 1 starts from the owner's edge 0, and any other face starts
    	// from edge 5. GetFEIndex turns that edge into the starting feIndex.
    	int edgeNo = glTetraball_.GetEdgeNo(faceIndex_<2 ? 0 : 5);
    	int feIndex = CTetraBase.GetFEIndex(faceNo,edgeNo);
		// feIndex advances with pieceNo modulo 3, so each piece reads its own slot of the per-face
		// state arrays. For example, starting at 2, the pieces use 2, 0 and 1.
		for(int pieceNo = 0; pieceNo < 3; pieceNo++, feIndex = (feIndex+1)%3) {
			// bR is recomputed on each pass because it is widened below for the edge-bound parts.
			boolean bR = twistAxis == faceNo;
			DrawCenter(bR ? mtH : mtL, faceNo, pieceNo, feIndex);
			DrawSmall_(1, bR ? mtH : mtL, faceNo, pieceNo, feIndex);
			DrawTriangle(bR ? mtH : mtL, faceNo, pieceNo, feIndex);
			
			// This acts as bR || twistAxis == link, so once the face itself is the axis, every
			// remaining part stays on mtH.
			bR = bR ? bR : twistAxis == CTetraBase.GetFFLink(faceNo, feIndex);
			DrawEdge(bR ? mtH : mtL, faceNo, pieceNo, feIndex);
			DrawKite(bR ? mtH : mtL, faceNo, pieceNo, feIndex);
			DrawSmall_(0, bR ? mtH : mtL, faceNo, pieceNo, feIndex);
			DrawSmall_2(bR ? mtH : mtL, faceNo, pieceNo, feIndex);
		}
    }
    
    /**
     * The kite state for this slot gives an orientation and a packed color. Bits 8..11 color the
     * first 7 parts of the chosen pair and bits 0..3 color the other 7.
     */
    void DrawKite(CMatrix3D mt, int faceNo, int pieceNo, int feIndex) {
    	int kite = glTetraball_.GetTetraball().kites_[faceNo][feIndex];
    	int ori = CTetraball.GetOrientation(kite);
    	int color = CTetraball.GetKiteColor_(GetPolyhedraNo()&1, kite);
    	int color0 = (color>>8)&0xf, color1 = color&0xf;
   		// For example, orientation 2 gives 100 + 28 = 128 (kitePos20_), so parts 128..134 get
   		// color0 and parts 135..141 get color1.
   		int ofs = kitePos00_+ori*14;
   		// The loop walks from the last part of the pair down to the first, so the N1 block is
   		// drawn before the N0 block.
   		for(int j=13; j >= 0; j--) {
   			part_[ofs+j][pieceNo].SetFacetColor(j < 7 ? color0 : color1);
   			part_[ofs+j][pieceNo].Draw(mt);
   		}
    }
    
    /**
     * A triangles_ value that IsTriangle accepts is drawn as a triangle pair with flip off. Any
     * other value is drawn as an edge piece in the four edgePos1xx_ slots.
     */
    void DrawTriangle(CMatrix3D mt, int faceNo, int pieceNo, int feIndex) {
    	int triangle = glTetraball_.GetTetraball().triangles_[faceNo][feIndex];    	
    	if(CTetraball.IsTriangle(triangle)) 
      		DrawTriangle0_(mt, triangle, pieceNo, false);
    	else
    		DrawEdge1_(mt, triangle, feIndex, pieceNo);
    }
    
    /**
     * Positions 0..11 (centerPos0_) take the low nibble of the center color and positions 12..23
     * (centerPos1_) take bits 8..11, the reverse of the kite order.
     */
    void DrawCenter(CMatrix3D mt, int faceNo, int pieceNo, int feIndex) {
    	int color = glTetraball_.GetTetraball().GetCenterColor(faceNo, feIndex);
    	int color0 = (color>>8)&0xf, color1 = color&0xf;
   		for(int j=0; j < 24; j++) {
   			part_[j][pieceNo].SetFacetColor(j < 12 ? color1 : color0);
   			part_[j][pieceNo].Draw(mt);
   		}
    } 
    
    /**
     * Reads the edge shared through feIndex, and an edge value draws the two edgePos0x_ parts. Any
     * other value is drawn as a flipped triangle pair, but only from the face that GetEFLink
     * reports at index 0 for that edge; from any other face nothing is drawn here.
     */
    void DrawEdge(CMatrix3D mt, int faceNo, int pieceNo, int feIndex) {
    	int feLink = CTetraBase.GetFELink(faceNo, feIndex);
    	int edge = glTetraball_.GetTetraball().edges_[feLink];
    	if(CTetraball.IsEdge(edge)) {
      		DrawEdge0_(mt, faceNo, feIndex, pieceNo);
      	} else if(CTetraBase.GetEFLink(feLink, 0) == faceNo) {
      		DrawTriangle0_(mt, edge, pieceNo, true);
      	}
    }
    
    // draws 10 parts: the first 5 in the low color, the rest in the high color
    void DrawTriangle0_(CMatrix3D mt, int triangle, int pieceNo, boolean flip) {
      int ori = CTetraball.GetOrientation(triangle);
      // GetPolyhedraNo()&1 passes only the parity of the polyhedra number to the color lookup, as
      // every draw method here does.
      int color = CTetraball.GetTriangleColor_(GetPolyhedraNo()&1, triangle);
      int color0 = (color>>8)&0xf, color1 = color&0xf;

      // flip picks the group (00_/10_ or 20_/30_), and within it orientation 0 takes the first
      // pair while any nonzero orientation takes the second. For example, flip with orientation 3
      // gives trianglePos30_ = 60, which draws parts 60..69.
      int ofs = flip ? (ori != 0 ? trianglePos30_ : trianglePos20_) : 
    	  	(ori != 0 ? trianglePos10_ : trianglePos00_);
      for(int j=0; j < numTrianglePos_*2; j++) {
    	  part_[ofs+j][pieceNo].SetFacetColor(j < numTrianglePos_ ? color1 : color0);
    	  part_[ofs+j][pieceNo].Draw(mt);
      }
    }
    
    //    Edge
    //  |\     /|
    //  | \   / |
    //  |  \ /  |
    //  | T1 T0 |
    //  |  / \  |      
    //  | /   \ |
    //  |/     \|
      
    void DrawEdge0_(CMatrix3D mt, int faceNo, int feIndex, int pieceNo) {
    	// The low nibble goes to edgePos00_ (24) and bits 8..11 go to edgePos01_ (25), the
    	// opposite packing order to the kites.
    	int edgeColor = glTetraball_.GetTetraball().GetEdgeColor0(faceNo,feIndex);
    	int edgeColor0 = edgeColor&0xf, edgeColor1 = (edgeColor>>8)&0xf;
       	for(int j=0; j < numEdgePos_*2; j++) {
       		part_[edgePos00_+j][pieceNo].SetFacetColor(j < numEdgePos_ ? edgeColor0 : edgeColor1);
       		part_[edgePos00_+j][pieceNo].Draw(mt);
       	}
    }
    
    /**
     * Draws the value taE as four single-part sides at positions 26..29, taking their colors from
     * GetEdgeColor(taE, false).
     */
    void DrawEdge1_(CMatrix3D mt, int taE, int feIndex, int pieceNo) {
      int sideColor = glTetraball_.GetTetraball().GetEdgeColor(taE, false);
      // one 4-bit color per side, packed in the low nibble of each byte
      for(int side = 0, pos100_num = 0; side < 4; side++) {
      	// pos100_num keeps counting across sides, so the parts stay consecutive for any
      	// numEdgePos_; with 1 it equals side. For example, side 2 reads bits 16..19 into
      	// edgePos110_ (28).
      	for(int j=0; j < numEdgePos_; j++, pos100_num++) {
       		part_[edgePos100_+pos100_num][pieceNo].SetFacetColor((sideColor>>(side*8))&0xf);
       		part_[edgePos100_+pos100_num][pieceNo].Draw(mt);
      	}
      }
    }

    // kind 1 draws from smalls1_, any other kind from smalls0_
    void DrawSmall_(int kind, CMatrix3D mt, int faceNo, int pieceNo, int feIndex) {
    	// Each slot feIndex owns two entries of the chosen smalls array, at 2*feIndex and
    	// 2*feIndex+1. Each entry is drawn into its own block pair.
    	int big0th, big1th;
    	int color0 , color1;
    	int ofs0, ofs1;
    	
    	switch(kind) {
    	case 1:
      		// For example, feIndex 2 reads entries 4 and 5.
      		big0th = glTetraball_.GetTetraball().smalls1_[faceNo][(feIndex<<1)+0];
      		big1th = glTetraball_.GetTetraball().smalls1_[faceNo][(feIndex<<1)+1];
    		// Bit 0 of each value picks the N1 block of its pair over the N0 block.
    		ofs0 = (big0th&1) != 0 ? smallPos21_ : smallPos20_;
    		ofs1 = (big1th&1) != 0 ? smallPos31_ : smallPos30_;
    		break;
    	default:
      		big0th = glTetraball_.GetTetraball().smalls0_[faceNo][(feIndex<<1)+0];
      		big1th = glTetraball_.GetTetraball().smalls0_[faceNo][(feIndex<<1)+1];
    		ofs0 = (big0th&1) != 0 ? smallPos01_ : smallPos00_;
    		ofs1 = (big1th&1) != 0 ? smallPos11_ : smallPos10_;
    		break;
    	}		
      
    	color0 = CTetraball.GetSmallColor_(GetPolyhedraNo()&1, big0th);
    	color1 = CTetraball.GetSmallColor_(GetPolyhedraNo()&1, big1th);
    	
    	int small0No = big0th&7;
    	int small1No = big1th&7;  	
    	// -1 marks an empty entry, and nothing is drawn for it.
    	if(big0th != -1) { 
       		for(int j=0; j < numSmallPos_; j++) {
       			part_[ofs0+j][pieceNo].SetFacetColor(color0);
       			part_[ofs0+j][pieceNo].Draw(mt);
       		}
      	}
    	if(big1th != -1) { 
       		for(int j=0; j < numSmallPos_; j++) {
       			part_[ofs1+j][pieceNo].SetFacetColor(color1);
       			part_[ofs1+j][pieceNo].Draw(mt);
       		}
    	}
    }
    
    /**
     * There is one smalls2_ entry per slot: it goes to smallPos40_ when bit 0 is clear and to
     * smallPos41_ when bit 0 is set, and -1 returns without drawing.
     */
    void DrawSmall_2(CMatrix3D mt, int faceNo, int pieceNo, int feIndex) {
    	int big2th = glTetraball_.GetTetraball().smalls2_[faceNo][feIndex];
    	if(big2th == -1)
    		return;
    	int color = CTetraball.GetSmallColor_(GetPolyhedraNo()&1, big2th);
       	int ofs0 = (big2th&1)==0 ? smallPos40_ : smallPos41_; 
     	for(int j=0; j < numSmallPos_; j++) {
       		part_[ofs0+j][pieceNo].SetFacetColor(color);
       		part_[ofs0+j][pieceNo].Draw(mt);
     	}
    }
    
    /**
     * The table has 39 rows of {number, 0 or 1}, ended by the one-element row {-1}. SetSplit1
     * hands the whole table to SetSplit.
     */
    private static final int[][] splitMasks_ = {
    	{322,0},
    	{325,0},
    	{331,0},
    	{343,0},
    	{346,0},
    	{352,0},
    	{400,0},
    	{403,0},
    	{505,0},
    	{508,0},
    	{214,1},
    	{217,0},
    	{241,0},
    	{244,0},
    	{108,0},
    	{114,0},
    	{117,1},
    	{92,0},
    	{98,1},
    	{101,0},
    	{160,1},
    	{163,0},
    	{175,0},
    	{178,0},
    	{6,0},
    	{9,0},
    	{44,0},
    	{47,0},
    	{283,0},
    	{295,0},
    	{298,0},
    	{274,0},
    	{277,1},
    	{249,1},
    	{252,0},
    	{229,0},
    	{220,1},
    	{90,0},
    	{86,0},
    	{-1}
    };
    
    /**
     * Calls SetSplit for each of the 21 rows below on sides 0, 1 and 2, which makes 63 calls in
     * all.
     */
    void SetSplit0() {
    	final int[][] splitMasks0_ = {
        	{301,0},
        	{304,0},
        	{310,0},
        	{379,0},
        	{382,0},
        	{406,0},
        	{409,0},
        	{415,0},
        	{442,0},
        	{445,0},
        	{130,1},
        	{133,0},
        	{145,0},
        	{148,0},
        	{190,1},
        	{193,0},
        	{205,0},
        	{208,0},
        	{292,1},
        	{286,1},
        	{289,0},
    		{-1}            	
    	};
    	// The loop stops at the {-1} row by testing only its first value, so index 1 of that
    	// one-element row is never read.
    	for(int iD = 0; splitMasks0_[iD][0] >= 0; iD++)
    		for(int side = 0; side < 3; side++)
    			SetSplit(side, splitMasks0_[iD][0], splitMasks0_[iD][1]);
    }
    
    /**
     * Unlike SetSplit0, this applies its table to the single side the caller passes.
     */
    void SetSplit1(int side) {
    	SetSplit(side, splitMasks_);
    }
}
