/*
 * Names dodecahedron parts with the face letters A to L: a face by one letter, a face-neighbour
 * pair by two, a corner by three, an edge by two. Each table lists each face's neighbours in the
 * same cyclic order.
 */
package jzzz;

/**
 * Notation tables for dodecahedron faces, vertices and edges.
 */
interface IDodecaAlgo
{
	final char[] faceNotations_ = {'A','B','C','D','E','F','G','H','I','J','K','L'};

	final String[] faceNotations0_ =
		{"A","B","C","D","E","F","G","H","I","J","K","L"};
	/**
	 * Five entries per face, in face order: the face followed by each neighbour in turn. For A the
	 * order is B, C, D, E, F, so entry 5 begins face B.
	 */
	final String[] faceNotations60_0_ =
 		{"AB","AC","AD","AE","AF","BA","BF","BI","BH","BC","CA","CB","CH",
		 "CG","CD","DA","DC","DG","DK","DE","EA","ED","EK","EJ","EF","FA",
		 "FE","FJ","FI","FB","GL","GK","GD","GC","GH","HL","HG","HC","HB",
		 "HI","IL","IH","IB","IF","IJ","JL","JI","JF","JE","JK","KL","KJ",
		 "KE","KD","KG","LK","LG","LH","LI","LJ"};
	/**
	 * Five corners per face. Each corner is the face plus two neighbours that are consecutive in
	 * the order above, so A gives ADE, AEF, AFB, ABC, ACD.
	 */
	final String[] faceNotations60_1_ =
 		{"ADE","AEF","AFB","ABC","ACD","BIH","BHC","BCA","BAF","BFI",
		 "CHG","CGD","CDA","CAB","CBH","DGK","DKE","DEA","DAC","DCG",
		 "EKJ","EJF","EFA","EAD","EDK","FJI","FIB","FBA","FAE","FEJ",
		 "GDC","GCH","GHL","GLK","GKD","HCB","HBI","HIL","HLG","HGC",
		 "IBF","IFJ","IJL","ILH","IHB","JFE","JEK","JKL","JLI","JIF",
		 "KED","KDG","KGL","KLJ","KJE","LHI","LIJ","LJK","LKG","LGH"};
	/**
	 * Ten entries per face. For each neighbour there are two strings: the third letter is first
	 * the neighbour before it, then the one after it, so AB gives ABF and ABC.
	 */
	final String[] faceNotations120_ =
 		{"ABF","ABC","ACB","ACD","ADC","ADE","AED","AEF","AFE","AFB","BAC",
		 "BAF","BFA","BFI","BIF","BIH","BHI","BHC","BCH","BCA","CAD","CAB",
		 "CBA","CBH","CHB","CHG","CGH","CGD","CDG","CDA","DAE","DAC","DCA",
		 "DCG","DGC","DGK","DKG","DKE","DEK","DEA","EAF","EAD","EDA","EDK",
		 "EKD","EKJ","EJK","EJF","EFJ","EFA","FAB","FAE","FEA","FEJ","FJE",
		 "FJI","FIJ","FIB","FBI","FBA","GLH","GLK","GKL","GKD","GDK","GDC",
		 "GCD","GCH","GHC","GHL","HLI","HLG","HGL","HGC","HCG","HCB","HBC",
		 "HBI","HIB","HIL","ILJ","ILH","IHL","IHB","IBH","IBF","IFB","IFJ",
		 "IJF","IJL","JLK","JLI","JIL","JIF","JFI","JFE","JEF","JEK","JKE",
		 "JKL","KLG","KLJ","KJL","KJE","KEJ","KED","KDE","KDG","KGD","KGL",
		 "LKJ","LKG","LGK","LGH","LHG","LHI","LIH","LIJ","LJI","LJK"};

	/**
	 * Twenty rows, one per corner, each holding all six orders of its three faces. Even positions
	 * are rotations of the first string, odd positions rotations of its reverse.
	 */
	final String[][] vertexNotations_ = {
		{"ADE","DAE","DEA","AED","EAD","EDA"},
		{"AEF","EAF","EFA","AFE","FAE","FEA"},
		{"AFB","FAB","FBA","ABF","BAF","BFA"},
		{"ABC","BAC","BCA","ACB","CAB","CBA"},
		{"ACD","CAD","CDA","ADC","DAC","DCA"},
		{"BIH","IBH","IHB","BHI","HBI","HIB"},
		{"CHG","HCG","HGC","CGH","GCH","GHC"},
		{"DGK","GDK","GKD","DKG","KDG","KGD"},
		{"EKJ","KEJ","KJE","EJK","JEK","JKE"},
		{"FJI","JFI","JIF","FIJ","IFJ","IJF"},
		{"DCG","CDG","CGD","DGC","GDC","GCD"},
		{"CBH","BCH","BHC","CHB","HCB","HBC"},
		{"BFI","FBI","FIB","BIF","IBF","IFB"},
		{"FEJ","EFJ","EJF","FJE","JFE","JEF"},
		{"EDK","DEK","DKE","EKD","KED","KDE"},
		{"IJL","JIL","JLI","ILJ","LIJ","LJI"},
		{"JKL","KJL","KLJ","JLK","LJK","LKJ"},
		{"KGL","GKL","GLK","KLG","LKG","LGK"},
		{"GHL","HGL","HLG","GLH","LGH","LHG"},
		{"HIL","IHL","ILH","HLI","LHI","LIH"}};
	/**
	 * Thirty edges, each given as both orders of the two faces that share it.
	 */
	final String[][] edgeNotations_ = {
		{"AB","BA"},{"AC","CA"},{"AD","DA"},{"AE","EA"},{"AF","FA"},{"DE","ED"},
		{"EF","FE"},{"FB","BF"},{"BC","CB"},{"CD","DC"},{"BI","IB"},{"CH","HC"},
		{"DG","GD"},{"EK","KE"},{"FJ","JF"},{"GC","CG"},{"HB","BH"},{"IF","FI"},
		{"JE","EJ"},{"KD","DK"},{"JI","IJ"},{"KJ","JK"},{"GK","KG"},{"HG","GH"},
		{"IH","HI"},{"LG","GL"},{"LH","HL"},{"LI","IL"},{"LJ","JL"},{"LK","KL"}};
}
