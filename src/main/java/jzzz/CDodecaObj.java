/*
 * Tracks the colour state of a dodecahedron-shaped twisting puzzle as a table of twelve faces,
 * each holding a centre entry followed by rings of five facets, and rewrites that table when a
 * face, edge or vertex is turned. Each entry keeps a colour (a face number) in its low five bits
 * and a position tag from 0 to 4 in bits 5-7. RotateF, RotateE and RotateV read per-layer
 * descriptor arrays from the puzzle definition and pass them to helpers that cycle or swap
 * entries. SetGlColors and GetFacetColor read the table through the faces_ and vis_ view offsets,
 * and the IsInitialized checks test whether the table holds a consistent colour arrangement.
 * InitObj takes the division masks from the drawable chosen in the constructor; divMask0_ then
 * stays fixed while SetDivMask narrows or widens divMask_.
 */
package jzzz;

public class CDodecaObj extends CDodecaObj_ implements CDodecaLinks {

    /**
     * Drawable that receives colours in SetGlColors and supplies the division layout for
     * GetDivMask; the constructor always leaves it non-null.
     */
    protected CGlDodeca			glDodeca_ = null;

    /**
     * Entries used per face, one centre plus the ring facets; 16 is a centre and three rings of
     * five, replaced by the face definition's piece count when one exists.
     */
    private int					numFacets_ = 16;
    /**
     * facets_[f][0] is the centre of face f and facets_[f][1 + 5*r + i] is slot i of ring r.
     */
    protected int[][]           facets_ = new int[12][64];
    /**
     * Read once in InitObj; SetGlColors skips facets whose bit is clear here, so it marks which
     * facets the layout has at all.
     */
    private long				divMask0_ = 0;
    /**
     * Bit 0 is the centre and bits 1+5*r to 5+5*r are the five facets of ring r, the same indexing
     * as facets_.
     */
    private long				divMask_ = 0;       // bit-mask of enabled divisions


    /**
     * Subtype 1 selects a ten-colour scheme checked by vertices in IsInitialized10, and only that
     * scheme marks the centres as oriented here.
     */
    protected CDodecaObj(CPolyhedraType pt, CMainAppletIF cmaif) {
        super(pt, cmaif);

        if ((numColors_ = GetSubType() == 1 ? 10 : 12) == 10)
            isOrientedCenter_ = true;

        CFaceDef faceDef = GetFaceDef();
        if (faceDef != null) {
            numFacets_ = faceDef.GetNumPieces();
        }

        // Specific drawables are picked by rotation type and polyhedron number; every other
        // combination falls through to the default CGlDodeca below.
        switch (GetRotType()) {
        case 1:
            switch (GetPolyhedraNo()) {
            case 61:
                glDodeca_ = new CGlStarFish(this);
                break;
            case 103:
                glDodeca_ = new CGlSnakeDodeca(this);
                break;
            }
            break;

        case 2:
            switch (GetPolyhedraNo()) {
            case 67:
            case 68:
            case 69:
                glDodeca_ = new CGlSnakeDodeca(this);
                break;
            }
            break;

        case 4:
            switch (GetPolyhedraNo()) {
            case 23:
            case 24:
            case 25:
                glDodeca_ = new CGlSnakeDodeca(this);
                break;
            }
            break;
        }

        if (glDodeca_ == null)
            glDodeca_ = new CGlDodeca(this);

        SetDrawable(glDodeca_);
    }

    @Override
    public void InitObj() {
        super.InitObj();

        // Read after super.InitObj so the drawable's division info is used; both masks start equal
        // and only divMask_ changes afterwards.
        divMask0_ = GetDivMask();
        divMask_ = divMask0_;
    }

    protected void SetDivMask(int div, boolean setBit) {
        // div 0 is the centre bit; any other div covers the five bits of ring div-1, e.g. div 2
        // gives 62 << 5, bits 6 to 10, which are facets_ indices 6 to 10.
        long mask = (div == 0) ? 1 : (62L << ((div-1)*5));

        if (setBit) {
            divMask_ |= mask;
        } else {
            divMask_ &= ~mask;
        }
    }


    // --- initialize facets_[][]

    @Override
    public void InitFacets() {
        GetPolyhedraNo();

        CPuzzleDef puzzleDef = GetPuzzleDef();
        // Bit r of the orientation mask (r from 1) decides whether ring r-1 gets position tags;
        // with no puzzle definition no tags are written.
        final int orientMask = (puzzleDef != null) ? puzzleDef.GetOrientMask() : 0;

        // Every entry of a face gets that face's own number as colour, so the result is the solved
        // layout, with centres at tag 0.
        for (int f = 11; f >= 0; f--) {
            facets_[f][0] = f;

            int div1 = 1;

            for (int i = 0, div2 = 0; i < numFacets_-1; i++) {

                int color = f;
                // div2 counts 0..4 inside a ring and div1 is the 1-based ring number, so with bit
                // 1 set, face 3's first ring becomes 3, 3|32, 3|64, 3|96, 3|128.
                if ((orientMask & (1<<div1)) != 0)
                    color |= (div2 << 5);
                facets_[f][i+1] = color;

                if (++div2 == 5) {
                    div2 = 0;
                    div1++;
                }
            }
        }
    }


    // --- set colors to glDodeca_

    @Override
    protected void SetGlColors() {
        if (glDodeca_ == null)
            return;

        // Only visible faces 0 to 5 are iterated; each also paints its opposite 11-i from the
        // opposite state face 11-dno.
        for (int i = 0; i < 6; i++) {

            final int dno = faces_[i];

            int j = 0;
            // d is the mask bit of facet j; facets absent from divMask0_ are skipped, while facets
            // only cleared in divMask_ are painted with colour 13.
            for (long d = 1; j < numFacets_; j++, d <<= 1) {

                if ((divMask0_ & d) == 0)
                    continue;

                if ((divMask_ & d) == 0) {
                    glDodeca_.SetFacetColor(i, j, 13);
                    glDodeca_.SetFacetColor(11-i, j, 13);

                } else {
                    int div0, div1;

                    if (j == 0) {
                        div0 = j;
                        div1 = j;

                    } else {
                        // Ring facets are read with the view offset vis_ applied inside their
                        // ring, e.g. j=7 with vis_[i]=4: div0 = 1, base 6, (1+4)%5 = 0, so state
                        // index 6 is shown at j.
                        div0 = (j-1) % 5;
                        div1 = div0;
                        int base = j - div0;
                        div0 = (div0 + vis_[i]) % 5;
                        div1 = (div1 + vis_[11-i]) % 5;
                        div0 += base;
                        div1 += base;
                    }

                    int col0 = facets_[dno][div0];
                    int col1 = facets_[11-dno][div1];
                    // Masking with 0x1f drops the position tag so only the colour reaches the
                    // drawable.
                    glDodeca_.SetFacetColor(i, j, col0 & 0x1f);
                    glDodeca_.SetFacetColor(11-i, j, col1 & 0x1f);
                }
            }
        }
    }


    // --- check if initialized

    @Override
    public boolean IsInitialized() {
        GetRotType();
        GetPolyhedraNo();

        // The ten-colour scheme is checked corner by corner, the other face by face.
        if (numColors_ == 10)
            return IsInitialized10();
        else
            return IsInitialized12();
    }

    /**
     * Derives a colour for each of the twenty vertices from the enabled entries and fails as soon
     * as two entries give one vertex different colours; colours above 9 are folded to 19-color,
     * and opposite vertices v and 19-v must end equal.
     */
    private boolean IsInitialized10() {

        int[] c = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

        if ((divMask_ & 1) != 0) {
            // X1 / vertex
            for (int f = 0; f < 12; f++) {

                // The centre colour vs is its home face; its tag, turned into 5-tag when non-zero,
                // is the corner of vs lying at corner 0 of f, so stepping j and idx together maps
                // all five corners of f onto corners of vs.
                final int vs = facets_[f][0] & 0x1f;
                int idx = (facets_[f][0] >> 5) & 0x07;
                if (idx != 0) idx = 5 - idx;

                for (int j = 0; j < 5; j++) {
                    int link = CDodecaBase.GetFVLink50(f, j);
                    int color = CDodecaBase.GetFVLink50(vs, idx);
                    if (color > 9)
                        color = 19 - color;

                    if (c[link] == -1)
                        c[link] = color;
                    else if (c[link] != color)
                        return false;

                    if (++idx == 5) idx = 0;
                }
            }
        }

        CFaceDef faceDef = GetFaceDef();
        // The piece mask holds two bits of kind per ring above two low bits that are shifted away;
        // mk moves on by two bits after every five facets.
        int mask = (faceDef == null) ? 0 : faceDef.GetPieceMask();
        mask >>= 2;

        for (int f = 0; f < 12; f++) {

            long d = 2;
            int mk = mask;

            for (int div = 1, k = 0; div < numFacets_; div++, d <<= 1) {

                if ((divMask_ & d) != 0) {
                    int pos = k;
                    final int vs = facets_[f][div] & 0x1f;
                    int idx = (facets_[f][div] >> 5) & 0x07;

                    // Kind 0 checks the corner at the facet's own slot, kind 1 the corners two and
                    // three slots on, kinds 2 and 3 one corner three or two slots on; e.g. kind 1
                    // at k=4 checks corners 1 and 2 after wrapping.
                    switch (mk & 3) {
                    case 1:
                        idx += 2;
                        pos += 2;
                        break;
                    case 2:
                    case 3:
                        idx += 5 - (mk & 3);
                        pos += 5 - (mk & 3);
                        break;
                    }

                    // a piece of kind 1 touches two vertices
                    int rest = ((mk & 3) == 1) ? 1 : 0;

                    while (true) {
                        if (idx >= 5) idx -= 5;
                        if (pos >= 5) pos -= 5;

                        int link = CDodecaBase.GetFVLink50(f, pos);
                        int color = CDodecaBase.GetFVLink50(vs, idx);
                        if (color > 9)
                            color = 19 - color;

                        if (c[link] == -1)
                            c[link] = color;
                        else if (c[link] != color)
                            return false;

                        if (rest == 0)
                            break;

                        idx++;
                        pos++;
                        rest--;
                    }
                }

                // k advances for every facet, enabled or not, so ring slot and kind stay aligned
                // with the facets_ layout.
                if (++k == 5) {
                    k = 0;
                    mk >>= 2;
                }
            }
        }

        // Vertices never reached keep -1 and then pass only if their opposite is also -1.
        for (int i = 0; i < 10; i++) {
            if (c[i] != c[19-i])
                return false;
        }

        return true;
    }

    /**
     * Every enabled entry of a face must share one colour, taken as that face's colour; faces with
     * no enabled entry keep -1.
     */
    private boolean IsInitialized12() {

        // color of X1/center
        int[] c = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

        for (int f = 0; f < 12; f++) {

            int div = 0;

            for (long d = 1; div < numFacets_; div++, d <<= 1) {
                if ((divMask_ & d) != 0) {
                    if (c[f] < 0) {
                        c[f] = facets_[f][div] & 0x1f;
                    } else {
                        if ((facets_[f][div] & 0x1f) != c[f])
                            return false;
                    }
                }
            }
        }

        CPuzzleDef puzzleDef = GetPuzzleDef();

        final int oriMask = (puzzleDef == null) ? 0 : puzzleDef.GetOrientMask();

        // For ring facets whose ring has an orientation bit, the facet's tag picks a neighbour of
        // its colour face, and that neighbour must equal the colour of the face at slot k around
        // f.
        for (int f = 0; f < 12; f++) {

            int mk = oriMask >> 1;
            int k = 0;
            long d = 2;

            for (int div = 1; div < numFacets_; div++, d <<= 1) {
                if ((divMask_ & d) != 0 && (mk & 1) != 0) {
                    int idx = CDodecaBase.GetFFLink50(f, k);
                    int para = CDodecaBase.GetFFLink50(c[f], (facets_[f][div] >> 5) & 0x07);
                    if (para != c[idx])
                        return false;
                }

                if (++k == 5) {
                    k = 0;
                    mk >>= 1;
                }
            }
        }

        // Each centre's colour and its tag, read as 5-tag, must map the five neighbours of f onto
        // the neighbours of that colour face, compared with the neighbours' own centre colours.
        if (isOrientedCenter_) {

            for (int f = 0; f < 12; f++) {
                int c0 = facets_[f][0] & 0x1f;
                int divPos = (facets_[f][0] >> 5) & 0x07;
                if (divPos != 0)
                    divPos = 5 - divPos;

                for (int i = 0; i < 5; i++) {
                    int idx = CDodecaBase.GetFFLink50(f, i);
                    int c1 = CDodecaBase.GetFFLink50(c0, (divPos + i) % 5);
                    if (c1 != (facets_[idx][0] & 0x1f))
                        return false;
                }
            }
        }

        return true;
    }


    // --- rotate/twist

    @Override
    protected void RotateV(int vs, int dir, int num) {

        // Without a puzzle definition the turn does nothing; TwistV takes num before dir.
        CPuzzleDef puzzleDef = GetPuzzleDef();

        if (puzzleDef != null) {
            TwistV(puzzleDef, vs, num, dir);
        }
    }

    @Override
    protected void RotateF(int face, int dir, int num) {

        CPuzzleDef puzzleDef = GetPuzzleDef();
        if (puzzleDef != null) {
            TwistF(puzzleDef, face, num, dir);
        }
    }

    private void TwistF(CPuzzleDef puzzleDef, int face, int num, int dir) {
        // Each layer entry packs a type in bits 12-15, a ring number in bits 8-11, an even-slice
        // flag in bit 5 and selected slots in bits 0-4; the array ends at -1.
        short[] layer = puzzleDef.GetFLayer(num);
        if (layer == null)
            return;

        int numLayers = puzzleDef.GetNumLayersF();
        // With an odd layer count and num the middle layer, each entry is applied twice, the
        // second time to the opposite face with direction 5-dir.
        final boolean appliesAll = ((numLayers & 1) != 0 && num == (numLayers>>1));

        for (int i = 0; layer[i] != -1; i++) {
            int type = (layer[i] & 0xf000) >> 12;
            int pos = (layer[i] & 0x0f00) >> 8;
            final boolean evenSlice = ((layer[i] & 0x0020) != 0);

            switch (type) {
            case 0:
            case 3:
                {
                    // Types 0 and 3 turn entries on the face itself or its opposite; the other
                    // types move entries across the neighbouring faces.
                    int f0 = type == 0 ? face : 11 - face;
                    int dr0 = type == 0 ? dir : 5 - dir;

                    for (int cy = appliesAll ? 1 : 0; cy >= 0; cy--) {
                        if (pos == 0) {
                            // rotate center

                            int f0idx = (facets_[f0][0] >> 5) & 0x07;
                            // Turning a centre lowers its tag by dr0 modulo 5, e.g. tag 1 with dr0
                            // 2 becomes 1+3-5 = 4, while its colour bits stay.
                            f0idx += 5 - dr0;
                            if (f0idx >= 5) f0idx -= 5;
                            facets_[f0][0] = (facets_[f0][0] & 0x001f) | (f0idx << 5);

                        } else {
                            // rotate ring

                            for (int ye = evenSlice ? 1 : 0; ye >= 0; ye--) {
                                // An even slice turns ring pos-1 and ring pos together, an odd
                                // slice only ring pos-1.
                                int r0 = 1 + 5 * ((pos-1) + ye);

                                int i0 = 0;
                                int i1 = dr0;
                                int c = facets_[f0][r0+i0];
                                // Each slot takes the value dr0 slots ahead; as 5 is prime four
                                // moves reach every other slot and the saved value fills the last,
                                // e.g. dr0 1 moves 1→0, 2→1, 3→2, 4→3 and old 0 into 4.
                                for (int k = 0; k < 4; k++) {
                                    facets_[f0][r0+i0] = facets_[f0][r0+i1];
                                    if ((i0 += dr0) >= 5) i0 -= 5;
                                    if ((i1 += dr0) >= 5) i1 -= 5;
                                }
                                facets_[f0][r0+i0] = c;
                            }
                        }

                        f0 = 11 - f0;
                        dr0 = 5 - dr0;
                    }
                }
                break;

            default:
                {
                    int f0 = type == 1 ? face : 11 - face;
                    int dv = type == 1 ? dir : 5 - dir;

                    for (int cy = appliesAll ? 1 : 0; cy >= 0; cy--) {
                        if (pos == 0) {

                            // rotate center

                            TwistF10(f0, dv);

                        } else if (evenSlice) {

                            // evenSlice

                            for (int j = 0; j < 5; j++) {
                                // Each selected slot j of ring pos-1 is paired with mirrored slot
                                // 5-j (0 stays 0) of ring pos, and both are carried around the
                                // five neighbours.
                                if ((layer[i] & (1<<j)) != 0) {
                                    TwistF1_(f0, 1 + 5*(pos-1) + j, dv);
                                    TwistF1_(f0, 1 + 5*pos + (j != 0 ? 5-j : 0), dv);
                                }
                            }

                        } else {
                            // oddSlice

                            for (int j = 0; j < 3; j++) {
                                // Only bits 0-2 are read; slot j and its mirror 5-j in ring pos-1
                                // move together, j=0 being its own mirror.
                                if ((layer[i] & (1<<j)) != 0) {
                                    TwistF1_(f0, 1 + 5*(pos-1) + j, dv);
                                    if (j != 0) TwistF1_(f0, 1 + 5*(pos-1) + (5 - j), dv);
                                }
                            }
                        }

                        f0 = 11 - f0;
                        dv = 5 - dv;
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void RotateE(int edge, int dir, int num) {

        CPuzzleDef puzzleDef = GetPuzzleDef();
        if (puzzleDef != null) {
            // The direction is not passed on, as edge turns here consist only of swaps.
            TwistE(puzzleDef, edge, num);
        }
    }

    private void TwistE(CPuzzleDef puzzleDef, int edge, int num) {
        short[] layer = puzzleDef.GetELayer(num);
        if (layer == null)
            return;

        int numLayers = puzzleDef.GetNumLayersE();
        final boolean appliesAll = ((numLayers & 1) != 0 && num == (numLayers>>1));

        for (int i = 0; layer[i] != -1; i++) {
            // Type 2 entries read bits 5-6 as an arm selector and go to TwistE1; all others read
            // bit 5 as the even-slice flag and go to TwistE0; bits 0-4 select slots in both.
            int type = (layer[i] & 0xf000) >> 12;
            int pos = (layer[i] & 0x0f00) >> 8;

            switch (type) {
            case 2:
                {
                    int arm = (layer[i] & 0x0060) >> 5;
                    int orient = (layer[i] & 0x001f);

                    TwistE1(edge, type, pos, arm, orient);
                }
                break;

            default:
                {
                    boolean evenSlice = ((layer[i] & 0x0020) != 0);
                    int orient = (layer[i] & 0x001f);

                    TwistE0(edge, type, pos, evenSlice, orient);
                }
                break;
            }
        }
    }

    private void TwistE0(int edge, int type, int pos, boolean evenSlice, int orient) {
        int f0, f1, v0, v1;

        // Even types use face table 50 with vertex table 51 and odd types the reverse; types 3 and
        // up move to the opposite faces and vertices.
        if ((type & 1) == 0) {
            f0 = CDodecaBase.GetEFLink50(edge, 0);
            f1 = CDodecaBase.GetEFLink50(edge, 1);
            v0 = CDodecaBase.GetEVLink51(edge, 0);
            v1 = CDodecaBase.GetEVLink51(edge, 1);

        } else {
            f0 = CDodecaBase.GetEFLink51(edge, 0);
            f1 = CDodecaBase.GetEFLink51(edge, 1);
            v0 = CDodecaBase.GetEVLink50(edge, 0);
            v1 = CDodecaBase.GetEVLink50(edge, 1);
        }

        if (type >= 3) {
            f0 = 11 - f0;
            f1 = 11 - f1;
            v0 = 19 - v0;
            v1 = 19 - v1;
        }

        // Each face's index of its chosen vertex aligns the two rings, so slot i of one face
        // counted from v0 is swapped with slot i of the other counted from v1.
        final int f0idx = CDodecaBase.GetFVIndex0(f0, v0);
        final int f1idx = CDodecaBase.GetFVIndex0(f1, v1);

        // Whole centre entries, tags included, are exchanged.
        if (pos == 0) {
            // swap centers

            int c = facets_[f0][0];
            facets_[f0][0] = facets_[f1][0];
            facets_[f1][0] = c;

        } else {
            int r = 1 + 5 * (pos-1);

            if (evenSlice) {
                for (int i = 0, m = 1; i < 5; i++, m <<= 1) {
                    if ((orient & m) != 0) {
                        SwapFacet(r, i, f0, f0idx, f1, f1idx);
                        // The second ring r+5 uses the mirrored slot 5-i.
                        SwapFacet(r+5, (i != 0 ? 5 - i : 0), f0, f0idx, f1, f1idx);
                    }
                }

            } else {
                for (int i = 0, m = 1; i < 3; i++, m <<= 1) {
                    if ((orient & m) != 0) {
                        SwapFacet(r, i, f0, f0idx, f1, f1idx);
                        if (i != 0)
                            SwapFacet(r, 5 - i, f0, f0idx, f1, f1idx);
                    }
                }
            }
        }
    }

    private void TwistE1(int edge, int type, int pos, int arm, int orient) {
        final int v0 = CDodecaBase.GetEVLink51(edge, 0);
        final int v1 = CDodecaBase.GetEVLink51(edge, 1);

        final int f00 = CDodecaBase.GetEFLink50(edge, 0);
        final int f01 = CDodecaBase.GetEFLink50(edge, 1);
        CDodecaBase.GetFVIndex0(f00, v0);
        CDodecaBase.GetFVIndex0(f01, v1);
        // Swaps happen between two face pairs found around the edge's vertices: f10, two faces on
        // from f00 around v0, with its opposite, and f11, one face on from f01 around v1, with its
        // opposite.
        final int f10 = CDodecaBase.GetNextVFLink0(v0, f00, 2);
        final int f11 = CDodecaBase.GetNextVFLink0(v1, f01, 1);

        final int f20 = 11 - f10;
        final int f21 = 11 - f11;

        if (pos == 0) {
            // swap centers

            int c = facets_[f10][0];
            facets_[f10][0] = facets_[f20][0];
            facets_[f20][0] = c;

            c = facets_[f11][0];
            facets_[f11][0] = facets_[f21][0];
            facets_[f21][0] = c;

        } else {
            final int f10idx = CDodecaBase.GetFVIndex0(f10, v0);
            final int f11idx = CDodecaBase.GetFVIndex0(f11, v1);
            // f21 is aligned by v0 and f20 by v1, crossing the vertex pairing used for f10 and
            // f11.
            final int f21idx = CDodecaBase.GetFVIndex0(f21, v0);
            final int f20idx = CDodecaBase.GetFVIndex0(f20, v1);

            int r0 = 1 + 5 * (pos-1);

            int r1;
            // arm 0 keeps the second pair on the same ring, arm 2 uses the ring before and arms 1
            // and 3 the ring after.
            switch (arm) {
            case 0:     r1 = r0;        break;
            case 2:     r1 = r0 - 5;    break;
            default:    r1 = r0 + 5;    break;
            }

            for (int i = 0, m = 1; i < 5; i++, m <<= 1) {
                if ((orient & m) != 0) {
                    SwapFacet(r0, i, f10, f10idx, f20, f20idx);
                    SwapFacet(r1, (i != 0 ? 5 - i : 0), f11, f11idx, f21, f21idx);
                }
            }
        }
    }

    // --- single ring twist of a face

    private void TwistF0_(int f, int pos, int dir) {
        // Same five-slot cycle as the ring case in TwistF, on ring pos-1 of face f alone, with
        // tags moved unchanged.
        int r = 1 + 5 * (pos-1);
        int i0 = 0;
        int i1 = dir;

        int c = facets_[f][r+i0];
        for (int i = 0; i < 4; i++) {
            facets_[f][r+i0] = facets_[f][r+i1];
            if ((i0 += dir) >= 5) i0 -= 5;
            if ((i1 += dir) >= 5) i1 -= 5;
        }
        facets_[f][r+i0] = c;
    }

    // --- vertex twist

    private void TwistV(CPuzzleDef puzzleDef, int vs, int num, int dir) {

        short[] layer = puzzleDef.GetVLayer(num);
        if (layer == null) return;

        int numLayers = puzzleDef.GetNumLayersV();
        final boolean appliesAll = ((numLayers & 1) != 0 && (num == numLayers>>1));

        for (int i = 0; layer[i] != -1; i++) {
            // Types 0 and 1 act on vertex vs and types 2 and up on opposite 19-vs with directions
            // 1 and 2 exchanged; types 1 and 2 pass mirror to the ring lookup.
            int type = (layer[i] & 0xf000) >> 12;
            int pos = (layer[i] & 0x0f00) >> 8;
            final boolean evenSlice = ((layer[i] & 0x0020) != 0);
            int orient = (layer[i] & 0x001f);

            final boolean mirror = (type == 1 || type == 2);

            int vs0, dv0;
            if (type <= 1) {
                vs0 = vs;
                dv0 = dir;
            } else {
                vs0 = 19 - vs;
                dv0 = dir > 0 ? 3 - dir : 0;
            }

            // For the middle layer of an odd count, the second pass uses the opposite vertex and
            // 3-dv0.
            for (int cy = appliesAll ? 1 : 0; cy >= 0; cy--) {
                if (pos == 0) {
                    // rotate center
                    TwistV_(vs0, mirror, 0, dv0);
                } else if (evenSlice) {
                    // rotate ring (even slice)

                    int r0 = 1 + 5 * (pos-1);
                    for (int j = 0, m = 1; j < 5; j++, m <<= 1) {
                        if ((orient & m) != 0) {
                            TwistV_(vs0, mirror, r0 + j, dv0);
                            TwistV_(vs0, mirror, r0 + 5 + (j != 0 ? 5 - j : 0), dv0);
                        }
                    }
                } else {
                    // rotate ring (odd slice)

                    int r0 = 1 + 5 * (pos-1);
                    for (int j = 0, m = 1; j < 3; j++, m <<= 1) {
                        if ((orient & m) != 0) {
                            TwistV_(vs0, mirror, r0 + j, dv0);
                            if (j != 0)
                                TwistV_(vs0, mirror, r0 + (j == 1 ? 4 : 3), dv0);
                        }
                    }
                }

                vs0 = 19 - vs0;
                dv0 = 3 - dv0;
            }
        }
    }

    // --- cycle 3 facets around a vertex

    private void TwistV_(int vs, boolean mirror, int pos, int dir) {

        final int[] f = new int[3];
        final int[] p = new int[3];

        // f and p receive the three faces at the vertex and the entry index in each; dir 1 or 2
        // picks the cycle, e.g. dir 1 moves 1→0, 2→1 and old 0→2.
        CGlDodeca.GetRing5V(vs, mirror, pos, f, p);

        if (pos == 0) {
            // swap 3 centers w/ orientations

            int c = facets_[f[0]][0];

            int dp;
            int dc;

            // A moved centre's tag gains the difference between p of its new and old face modulo
            // 5: p[0]=3, p[dir]=1 and tag 4 give dp 2 and tag 6-5=1.
            dp = p[0] - p[dir];
            if (dp < 0) dp += 5;
            dc = dp + ((facets_[f[dir]][0] >> 5) & 0x07);
            if (dc > 4) dc -= 5;
            facets_[f[0]][0] = (facets_[f[dir]][0] & 0x001f) | (dc << 5);

            dp = p[dir] - p[3-dir];
            if (dp < 0) dp += 5;
            dc = dp + ((facets_[f[3-dir]][0] >> 5) & 0x07);
            if (dc > 4) dc -= 5;
            facets_[f[dir]][0] = (facets_[f[3-dir]][0] & 0x001f) | (dc << 5);

            dp = p[3-dir] - p[0];
            if (dp < 0) dp += 5;
            dc = dp + ((c >> 5) & 0x07);
            if (dc > 4) dc -= 5;
            facets_[f[3-dir]][0] = (c & 0x001f) | (dc << 5);

        } else {
            // swap 3 colors w/o orientation

            int c = facets_[f[0]][p[0]];
            facets_[f[0]][p[0]] = facets_[f[dir]][p[dir]];
            facets_[f[dir]][p[dir]] = facets_[f[3-dir]][p[3-dir]];
            facets_[f[3-dir]][p[3-dir]] = c;
        }
    }

    /**
     * Fills f with the five faces around face and p with the entry on each that matches pos,
     * counted from the vertex each neighbour shares with face; e.g. pos 7 is ring 1 slot 1, so a
     * shared-vertex index of 3 gives p = 1+5+4 = 10, and pos 0 gives the centres.
     */
    private void GetRing5F(int face, int pos, int[] f, int[] p) {

        int k0 = -1;
        int k1 = 0;

        if (pos >= 1) {
            k0 = (pos-1) / 5;   // ring
            k1 = (pos-1) % 5;   // position in ring
        }

        for (int i = 0; i < 5; i++) {
            f[i] = CDodecaBase.GetFFLink50(face, i);
            if (pos == 0) {
                p[i] = 0;
            } else {
                int vs = CDodecaBase.GetFVLink51(face, i);

                int idx1 = CDodecaBase.GetFVIndex0(f[i], vs);
                p[i] = 1 + 5 * k0 + ((idx1 + k1) % 5);
            }
        }
    }

    // --- face twist (single ring of facets on the neighbouring faces)

    private void TwistF1_(int f, int pos, int dir) {

        final int[] fp = new int[5];
        final int[] pp = new int[5];

        // One slot position is moved across the five neighbours of f, each taking the value dir
        // neighbours on, the saved first value closing the cycle.
        GetRing5F(f, pos, fp, pp);

        {
            // cycle 5 facets

            int p = pp[0];
            int c = facets_[fp[0]][p];
            int i0 = 0;
            int i1 = dir;

            for (int i = 0; i < 4; i++) {
                int f0 = fp[i0];
                int f1 = fp[i1];
                int p0 = pp[i0];
                int p1 = pp[i1];

                facets_[f0][p0] = facets_[f1][p1];

                i0 = i1;
                if ((i1 += dir) >= 5) i1 -= 5;
            }

            p = pp[i0];
            facets_[fp[i0]][p] = c;
        }
    }

    // --- face twist (centers of the neighbouring faces)

    private void TwistF10(int f, int dir) {

        final int[] fp = new int[6];
        final int[] pp = new int[6];

        // pp[i] is neighbour i's index of the vertex it shares with f, used below to re-aim the
        // moved centre tags.
        for (int i = 0; i < 5; i++) {
            fp[i] = CDodecaBase.GetFFLink50(f, i);
            int vs = CDodecaBase.GetFVLink51(f, i);
            pp[i] = CDodecaBase.GetFVIndex0(fp[i], vs);
        }

        fp[5] = fp[0];
        pp[5] = pp[0];

        // cycle 5 centers w/ orientations

        int c = facets_[fp[0]][0];
        int i0 = 0;
        int i1 = dir;

        for (int i = 0; i < 4; i++) {
            int f0 = fp[i0];
            int f1 = fp[i1];
            int p0 = pp[i0];
            int p1 = pp[i1];
            int pd = (facets_[f1][0] >> 5) & 07;

            // New tag is old tag plus destination p minus source p, modulo 5: tag 3, p0 4, p1 1
            // give 6, then 1.
            int dp = pd + p0 - p1;
            if (dp < 0) dp += 5;
            else if (dp >= 5) dp -= 5;

            facets_[f0][0] = (facets_[f1][0] & 0x001f) | (dp << 5);

            i0 = i1;
            if ((i1 += dir) >= 5) i1 -= 5;
        }

        int p0 = pp[i0];
        int p1 = pp[i1];
        int pd = (c >> 5) & 07;

        int dp = pd + p0 - p1;
        if (dp < 0) dp += 5;
        else if (dp >= 5) dp -= 5;

        facets_[fp[i0]][0] = (c & 0x001f) | (dp << 5);
    }

    private long GetDivMask() {

        // Entry 0 of the division info enables the centre and each later entry up to -1 enables
        // one whole ring, e.g. {1, 0, 2, -1} gives 1 | (62 << 10).
        final int[] divInfo = glDodeca_.GetDivInfo();

        long divMask = (divInfo[0] > 0) ? 1 : 0;
        long mask = 62;
        for (int i = 1; divInfo[i] != -1; i++) {
            if (divInfo[i] > 0)
                divMask |= mask;
            mask <<= 5;
        }

        return divMask;
    }

    private void SwapFacet(int r, int i, int f0, int f0idx, int f1, int f1idx) {
        // Each face counts slot i from its own offset: i=2, f0idx 4, f1idx 1 exchanges r+1 on f0
        // with r+3 on f1.
        int i0 = r + ((i + f0idx) % 5);
        int i1 = r + ((i + f1idx) % 5);

        int c = facets_[f0][i0];
        facets_[f0][i0] = facets_[f1][i1];
        facets_[f1][i1] = c;
    }


    // --- get color data

    @Override
    public int GetFacetColor(int face, int div) {
        // faces_ maps the visible face to a state face and ring slots are shifted by vis_[face];
        // e.g. div 8 is ring 1 slot 2, with vis_ 4 slot 1, entry 7; the returned value keeps its
        // tag bits.
        int f = faces_[face];
        int p;

        if (div == 0) {
            p = 0;
        } else {
            div--;
            int r = div / 5;
            int i = div % 5;
            i += vis_[face];
            if (i >= 5) i -= 5;
            p = 1 + (r * 5) + i;
        }

        return facets_[f][p];
    }
}
