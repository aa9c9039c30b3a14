/*
 * Static helpers over the incidence tables of 24 seven-vertex faces and 56 three-neighbor vertices
 * inherited from IKleinQuarticLinks. They read links directly, search a ring for a neighbor's
 * position, and step a number of places around a ring from that position. Walks along vertex links
 * build further vertex relations, which the set* methods print as Java array text through CTracer.
 * setVertices turns an orientation into images for every vertex and face. getFVOrbits packs the
 * vertex rings that CKleinQuartic uses for twisting.
 */
package jzzz;

class CKleinQuarticLinks implements IKleinQuarticLinks {
    static int getNextFFLink( int f,
        int f0, int dj )
    {
        // Finds f0 in f's face ring and returns the face dj places further on, wrapping at 7, or
        // -1 when f0 is not in the ring. dj must not be negative, or the modulo yields a negative
        // index.
        int fi = getFFIndex( f,f0 );
        if ( fi>=0 )
            return ffLinks_[ f ][( fi+dj )%7 ];
        return -1;
    }

    static int getNextFVLink( int f,
        int v, int dj )
    {
        int fi = getFVIndex( f,v );
        if ( fi>=0 )
            return fvLinks_[ f ][( fi+dj )%7 ];
        return -1;
    }

    static int getNextVFLink( int v,
        int f, int di )
    {
        // Does the same stepping on the three-entry ring around v, e.g. position 2 with di 2 gives
        // (2+2)%3 = 1.
        int vi = getVFIndex( v,f );
        if ( vi>=0 )
            return vfLinks_[ v ][( vi+di )%3 ];
        return -1;
    }

    static int getNextVVLink( int v,
        int v0, int dj )
    {
        int vi = getVVIndex( v,v0 );
        if ( vi>=0 )
            return vvLinks_[ v ][( vi+dj )%3 ];
        return -1;
    }

    static int getVFLink( int v, int vfi )  {
        return vfLinks_[ v ][ vfi ];
    }

    static int getFFLink( int f, int ffi ) {
        return ffLinks_[ f ][ ffi ];
    }

    static int getFVLink( int f, int fvi ) {
        return fvLinks_[ f ][ fvi ];
    }

    static int getVVLink( int v, int vvi )  {
        return vvLinks_[ v ][ vvi ];
    }

    static int getFELink( int f, int fei ) {
        return feLinks_[ f ][ fei ];
    }

    static int getVELink( int v, int dj ) {
        return veLinks_[ v ][ dj ];
    }

    static int getEFLink( int e, int f_ei ) {
        return efLinks_[ e ][ f_ei ];
    }

    static int getEVLink( int e, int v_ei ) {
        return evLinks_[ e ][ v_ei ];
    }

    static int getVVIndex( int v, int v0 ) {
        // Linear search that returns the first ring position holding v0, or -1.
        for ( int vi = 0; vi<3; vi++ )
            if ( vvLinks_[ v ][ vi ]==v0 )
                return vi;
        return -1;
    }

    static int getFFIndex( int f, int f0 ) {
        for ( int fi = 0; fi<7; fi++ )
            if ( ffLinks_[ f ][ fi ]==f0 )
                return fi;
        return -1;
    }

    static int getFVIndex( int f, int v ) {
        for ( int fi = 0; fi<7; fi++ )
            if ( fvLinks_[ f ][ fi ]==v )
                return fi;
        return -1;
    }

    static int getVFIndex( int v, int f ) {
        for ( int vi = 0; vi<3; vi++ )
            if ( vfLinks_[ v ][ vi ]==f )
                return vi;
        return -1;
    }

    static int getVEIndex( int v, int e ) {
        for ( int vei = 0; vei<3; vei++ )
            if ( veLinks_[ v ][ vei ]==e )
                return vei;
        return -1;
    }

    static int findFVLink( int f, int fvi ) {
        // Takes the face at position fvi of f's face ring and returns the first vertex whose ring
        // has f followed directly by that face, wrapping from slot 2 to slot 0; returns -1 if
        // there is none.
        int f0 = ffLinks_[ f ][ fvi ];
        for ( int v = 0; v<56; v++ ) {
            for ( int vi = 0; vi<3; vi++ ) {
                if ( vfLinks_[ v ][ vi ]==f
                    && vfLinks_[ v ][ (vi+1)%3 ]==f0 )
                {
                    return v;
                }
            }
        }
        return -1;
    }

    static String orientString_( int v ) {
        // Splits an orientation index into vertex v/3 and slot v%3, e.g. 50 prints vertex 16 as
        // "20" followed by "2".
        return octaString_( v/3 )+v%3;
    }

    static String octaString_( int v ) {
        // Prints a vertex as two octal digits, high digit first, e.g. 13 gives "15"; octaString0_
        // adds a leading 0 so that the text reads as a Java octal literal.
        return "" + (v>>3)+(v&7);
    }

    static String octaString0_( int v ) {
        return "0" + CKleinQuarticLinks.octaString_( v );
    }

    // For each vertex, prints the three neighbor vertices
    // that form a tetrahedron centered at the vertex
    static boolean setTetraVertices() {
        {
            // Each row lists the three walk results for one vertex, with the vertex itself after
            // //.
            String s = "tetraVertices0_[]=\n";
            for ( int v = 0; v<56; v++ ) {
                s+="\t{";

                for ( int vi = 0; vi<3; vi++ ) {
                    s+=octaString0_( getTetra0( v,vi ));
                    s+=",";
                }

                s+="},//"+octaString_( v )+"\n";
            }

            CTracer.println( s );
        }

        {
            String s = "tetraVertices1_[]=\n";
            for ( int v = 0; v<56; v++ ) {
                s+="\t{";

                for ( int vi = 0; vi<3; vi++ ) {
                    s+=octaString0_( getTetra1( v,vi ));
                    s+=",";
                }

                s+="},//"+octaString_( v )+"\n";
            }

            CTracer.println( s );
        }

        return true;
    }

    // Walks along the vertex links, turning by dVVi[ di ] at each step
    // until -1 is reached, and returns the last vertex
    static int getVertex( int v, int v0, final int[] dVVi ) {
        // v is the vertex just left and v0 the current one. Each step moves to the neighbor of v0
        // that lies dVVi[di] places after v, so 1 and 2 pick the two forward edges. The walk stops
        // at the -1 entry, which must be present.
        for ( int di = 0; ( int )dVVi[ di ]!=-1; ) {
            int vNext = getNextVVLink( v0,v,dVVi[ di ]);

            ++di;

            v = v0;
            v0 = vNext;
        }

        return v0;
    }

    static int getTetra0( int v, int vi ) {
        final int[] dVVi = new int[]{ 2,2,1,1, -1 };
        // Walks five edges: first to neighbor vi, then four turns.
        return getVertex( v,getVVLink( v,vi ),dVVi );
    }

    static int getTetra1( int v, int vi ) {
        final int[] dVVi = new int[]{ 1,1,2,2, -1 };
        return getVertex( v,getVVLink( v,vi ),dVVi );
    }

    static int getOppositeVertex0( int v, int vi ) {
        final int[] dVVi = new int[]{ 2,2,1,2,2, -1 };
        // Walks six edges: first to neighbor vi, then five turns.
        return getVertex( v, getVVLink( v, vi ), dVVi );
    }

    static int getOppositeVertex1( int v, int vi ) {
        final int[] dVVi = new int[]{ 1,1,2,1,1, -1 };
        return getVertex( v, getVVLink( v, vi ), dVVi );
    }

    // For each vertex, prints the opposite vertices found
    // through each of its three faces
    static boolean setOppositeVertices() {
        String s = "";

        for ( int v = 0; v<56; v++ ) {
            int[] ov = { 0,0,0 };

            for ( int vi = 0; vi<3; vi++ ) {
                // For each face f of v, takes the face at v's position in f's face ring, then the
                // vertex of that face at f's position in its own ring; "t" marks vertices where
                // all three results agree.
                int f = getVFLink( v,vi );
                int fi = getFVIndex( f,v );
                int f0 = getFFLink( f,fi );

                fi = getFFIndex( f0,f );
                int v0 = getFVLink( f0,fi );
                ov[ vi ] = v0;
            }

            boolean allTheSame = ov[ 0 ]==ov[ 1 ] && ov[ 0 ]==ov[ 2 ];

            s+= octaString0_( ov[ 0 ]) + ",//"
                +( allTheSame ? "t" : "f" )+","
                + octaString_( ov[ 1 ] ) + ","
                + octaString_( ov[ 2 ] ) + "\n";
        }

        CTracer.println( s );
        return true;
    }

    // Finds the face in which v1 directly follows v0
    static int findVFLink( int v0, int v1 ) {
        for ( int f = 0; f<24; f++ )
            for ( int i = 0; i<7; i++ ) {
                // Wraps position 6 to 0, so the edge from the last vertex to the first is also
                // checked.
                int i1 = (i==6)?0 : (i+1);
                if ( fvLinks_[ f ][ i ]==v0 &&
                    fvLinks_[ f ][ i1 ]==v1 )
                {
                    return f;
                }
            }

        return -1;
    }

    static void setVertices( int o, int[] vertices ) {
        for ( int v = 0; v<56; v++ )
            vertices[ v ] = CKleinQuarticOrient.mul( v*3, o );
    }

    static void setVertices( int o,
        int[] vertices, int[] faces )
    {
        // o packs vertex o/3 and start slot o%3; the -1 fill leaves any slot that is not assigned
        // recognizable.
        int v = o/3;
        int vfi = o%3;

        for ( int v1 = 0; v1<56; v1++ )
            vertices[ v1 ] = -1;
        for ( int f1 = 0; f1<24; f1++ )
            faces[ f1 ] = -1;

        // Writes straight to array indices 0 and 1, which setVertex uses for slots 0 and 7.
        vertices[ 0 ] = v;
        vertices[ 1 ] = oppositeVertices_[ v ];

        for ( int i = 0; i<3; i++ ) {
            // Each pass handles one of v's three neighbor directions, starting at slot vfi.
            // Together the passes fill slots 1..6 and 8..13, plus six blocks of seven.
            int j = (vfi+i)%3;
            int j1 = (j+1)%3;
            int j2 = (j+2)%3;

            getVFLink( v,j );

            int v0 = getVVLink( v,j );
            int v02 = getNextVVLink( v0,v,2 );
            int v01 = getNextVVLink( v0,v,1 );
            int vv = getVVIndex( v0,v );
            int f0 = getVFLink( v0,vv );

            int f1 = getVFLink( v,j1 );

            int vA = getNextFVLink( f1,v0,5 );
            int vf02 = getNextFVLink( f0,v0,2 );
            int vf03 = getNextFVLink( f0,v0,3 );
            int vf04 = getNextFVLink( f0,v0,4 );

            int vv01 = getNextVVLink( vf02,v01,1 );
            int vv011 = getNextVVLink( vv01,vf02,2 );

            int f02 = getNextVFLink( v02, f0,1 );
            int vf02A = getNextFVLink( f02,v02,6 );
            int vf02A2 = getNextFVLink( f02,v02,5 );
            int vf02B2 = getNextFVLink( f02,v02,4 );
            int vf02B = getNextFVLink( f02,v02,3 );
            int f02B = getNextVFLink( vf02B2,f02,1 );
            int vf02C = getNextFVLink( f02B,vf02B2,6 );
            int vf02C2 = getNextFVLink( f02B,vf02B2,2 );
            int f02C = getNextVFLink( vf02B2,f02,2 );
            int vf02D = getNextFVLink( f02C,vf02B2,2 );

            int vA2 = getNextVFLink( vA,f1,1 );
            int vA2_2 = getNextFVLink( vA2,vA,5 );
            int vA2_1 = getNextFVLink( vA2,vA,6 );

            int ap = 6*(1+i);
            setVertex( vertices, 1+i, v0 );
            setVertex( vertices, 4+i, v02 );

            setVertex( vertices, 8+(3-i)%3, vA2_2 );
            setVertex( vertices, 11+(3-i)%3, vA2_1 );

            // The blocks start at slots 14, 28 and 42 for passes 0, 1 and 2, and the next block
            // adds 7 (21, 35, 49).
            ap = (2+i*2)*7;
            setVertex( vertices, ap+0, vf02B2 );
            setVertex( vertices, ap+1+i, vf02A2 );
            setVertex( vertices, ap+4+i, vf02A );
            setVertex( vertices, ap+1+(i+2)%3, vf02C );
            setVertex( vertices, ap+1+(i+1)%3, vf02B );
            setVertex( vertices, ap+4+(i+2)%3, vf02D );
            setVertex( vertices, ap+4+(i+1)%3, vf02C2 );

            ap = (2+i*2)*7+7;
            setVertex( vertices, ap+0, vf02 );
            setVertex( vertices, ap+1+(3-i)%3, v01 );
            setVertex( vertices, ap+3-i, vf03 );
            setVertex( vertices, ap+6-i, vf04 );
            setVertex( vertices, ap+1+(4-i)%3, vv01 );
            setVertex( vertices, ap+4+(3-i)%3, vA );
            setVertex( vertices, ap+4+(4-i)%3, vv011 );
        }

        // A face's image is the face in which the images of its first two vertices are
        // consecutive, or -1 if there is no such face.
        for ( int f = 0; f<24; f++ ) {
            faces[ f ] = findVFLink(
                vertices[ fvLinks_[ f ][ 0 ]],
                vertices[ fvLinks_[ f ][ 1 ]] );
        }
    }

    static int getOppositeOrient( int o ) {
        int v = o/3;
        int vi = o%3;

        int v1 = oppositeVertices_[ v ];
        {
            // vs is 0 when the high octal digit is 0, 1 for 1..3 and 2 for 4..6, and the slot is
            // mirrored around it, e.g. v=16, slot 2: vs=1, new slot (1+3-2)%3 = 2.
            int vs = (( v>>3 )+2)/3;
            vi = (vs+3-vi)%3;
        }
        return v1*3+vi;
    }

    private static void setVertex( int[] vertices, int vi, int v ) {
        // Slot s goes to index (s%7)*8 + s/7, e.g. slot 15 goes to 8+2 = 10; slots 0..55 fill
        // indices 0..55 once each.
        vertices[ ( vi%7 )<<3 | ( vi/7 ) ] = v;
    }

    static String vString2( int v ) {
        // Prints the same two octal digits in reverse, low digit first.
        return "" + ( v&7 )+( v>>3 );
    }

    static String vString( int v ) {
        return "0" + ( v>>3 )+( v&7 );
    }

    // FV orbits:
    // [ f ][ 0 ][ fvi0 ]: the vertices around face f with their indices,
    // [ f ][ 1..7 ][ fvi0 ]: the vertices around the face reached
    // from the vertex at fvi0 over its outgoing edge.
    // ((v<<2)|vi), v=vertex (0-55), vi=index in vf(v)-link (0,1,2).
    static void getFVOrbits( byte[][][] pOrbits ) {
        for ( int f = 0; f<24; f++ ) {
            for ( int fvi0 = 0; fvi0<7; fvi0++ ) {
                int v = getFVLink( f,fvi0 );
                int vfi = getVFIndex( v,f );
                // Packed values reach 55*4+2 = 222, which wraps to a negative byte, so readers
                // mask after shifting.
                pOrbits[ f ][ 0 ][ fvi0 ]= ( byte )(
                    ( v<<2 )|( vfi )
                );

                // Crosses the edge at the same slot as face f; f0 is the face at v's position in
                // the new vertex's ring.
                int v0 = getVVLink( v,vfi );
                int vvi = getVVIndex( v0,v );
                v = v0;
                int f0 = getVFLink( v, vvi );
                int fvi = getFVIndex( f0,v );

                // Row i+1 holds the vertex of f0 found i steps around from the crossed-to vertex,
                // with i wrapping at 7.
                for ( int i = 0; i<7; i++ ) {
                    v = getFVLink( f0,( fvi+i )%7 );
                    vfi = getVFIndex( v,f0 );
                    pOrbits[ f ][ i+1 ][ fvi0 ]= ( byte )(
                        ( v<<2 )|( vfi )
                    );
                }
            }
        }
    }
}
