/*
 * Static lookup helpers over the tetrahedron adjacency tables of CTetraInterface. The plain
 * getters return a single table entry, and the Get...Index methods search one row linearly and
 * return -1 when the value is absent. GetHemisphere combines one face's face-to-face and
 * face-to-edge rows into ordered facet, neighbour and edge lists.
 */
package jzzz;

public class CTetraBase implements CTetraInterface {

    CTetraBase() {

    }

    /**
     * @param f0 facetIndex
     * @param index 0..3
     */
    public static void GetHemisphere(int f0, int index, int[] facets, int[] neighbors,
                                     int[] edges) {
        facets[0] = f0;
        neighbors[0] = f0;
        // Table rows repeat their three entries, so index + 2 stays inside a row for index 0..3;
        // edges[5 - i] gets 5 minus edges[i], so edges needs six slots.
        for (int i = 0; i < 3; i++)
            edges[5 - i] = 5 - (edges[i] = feLinks_[f0][index + i]);
        // neighbors and facets get the same three faces, in the order index, index + 2, index + 1;
        // both need four slots.
        neighbors[1] = ffLinks_[f0][index + 0];
        neighbors[2] = ffLinks_[f0][index + 2];
        neighbors[3] = ffLinks_[f0][index + 1];
        facets[1] = ffLinks_[f0][index];
        facets[2] = ffLinks_[f0][index + 2];
        facets[3] = ffLinks_[f0][index + 1];
    }

    public static int GetFFIndex(int f0, int f) {
        for (int i = 0; i < 3; i++)
            if (ffLinks_[f0][i] == f)
                return i;
        return -1;
    }

    public static int GetVFIndex(int v, int f) {
        for (int i = 0; i < 3; i++)
            if (vfLinks_[v][i] == f)
                return i;
        return -1;
    }

    /**
     * Searches ffLinks_, the same row GetFFIndex searches.
     */
    public static int GetVertexIndex(int f0, int v) {
        for (int i = 0; i < 3; i++)
            if (ffLinks_[f0][i] == v)
                return i;
        return -1;
    }

    public static int GetFaceIndex(int v, int f) {
        for (int i = 0; i < 3; i++)
            if (vfLinks_[v][i] == f)
                return i;
        return -1;
    }

    public static int GetFFLink(int f0, int i) {
        return ffLinks_[f0][i];
    }

    public static int GetFVLink(int f0, int i) {
        return GetFFLink(f0, i);
    }

    public static int GetFELink(int f0, int i) {
        return feLinks_[f0][i];
    }

    public static int GetVFLink(int v, int i) {
        return vfLinks_[v][i];
    }

    public static int GetEFLink(int e, int i) {
        return efLinks_[e][i];
    }

    public static int GetEVLink(int e, int i) {
        return evLinks_[e][i];
    }

    public static int GetVELink(int v, int i) {
        return veLinks0_[v][i];
    }

    public static int GetFEIndex(int f0, int e0) {
        for (int i = 0; i < 3; i++)
            if (feLinks_[f0][i] == e0)
                return i;
        return -1;
    }

    public static int GetEFIndex(int e, int f0) {
        for (int i = 0; i < 2; i++) {
            if (efLinks_[e][i] == f0)
                return i;
        }
        return -1;
    }

    public static int GetVEIndex(int v, int f1) {
        for (int i = 0; i < 3; i++)
            if (veLinks0_[v][i] == f1)
                return i;
        return -1;
    }

    public static int GetEVIndex(int e, int v) {
        for (int i = 0; i < 2; i++)
            if (evLinks_[e][i] == v)
                return i;
        return -1;
    }

}
