/*
 * Octahedron puzzle whose type_ selects rows of t0_ and m0_, changing how a face turn moves cells.
 * twistF first cycles the cell groups of t0_ through twistCircles. It then walks the circles list
 * and dispatches each entry by GetPart to twistF0 or twistF1, either on face or on face 7 - face
 * with lr mirrored to 3 - lr. twistF0 is skipped for pieces whose bit is set in m0_.
 */
package jzzz;

class CPlanetOctahedron extends COctahedron2 {
	
	private int type_ = 0;

	public CPlanetOctahedron( int type ) {
		super();
		
		type_ = type;
	}
	
	/**
	 * Each row holds groups of three numbers ended by -1; number n names cells (n-1)*3 to
	 * (n-1)*3+2 of a face.
	 */
	static final 
	        int[][]
	  t0_ = {
		 {4, 5, 6,   -1},
		 {4, 8, 9, 5, 7, 6,   -1},
		 {3, 7, 8, 4, 6, 5,   -1},
		 {3, 7, 8, 4, 6, 5,   -1}
	};

	/**
	 * A set bit p means piece p is skipped by the twistF0 calls made from the circles list; type
	 * 0, for example, skips pieces 3 to 6.
	 */
	static final
	int[] m0_={ 	( ( 1 << 3 ) + ( 1 << 4 ) + ( 1 <<5 ) + ( 1 << 6 ) ),
					( ( 1 << 4 ) + ( 1 <<5 ) +  ( 1 << 6 ) + ( 1 <<7 ) +  ( 1 << 8 ) + ( 1 <<9 ) ),
					( ( 1 << 5 ) + ( 1 << 6 ) + ( 1 <<7 ) +  ( 1 << 8 ) + ( 1 <<3 ) + ( 1 << 4 ) ),
					( ( 1 << 5 ) + ( 1 << 6 ) + ( 1 <<7 ) +  ( 1 << 8 ) + ( 1 <<3 ) + ( 1 << 4 ) ),
	};

	@Override
	void twistF( int face, short[] circles, int lr, int dir ) {
		if( circles == null )
			return ;
		
		if( lr < 1 || lr > 2 )
			return ;
		
		int m,i;
		
		twistCircles( face, lr, dir );
		
		switch( type_ ){
		case 0:
			if( dir == 0 )
				twistF0( face, (1<<8)+(1<<9), lr );
			break;
		default:
			break;
		}
		
		
		// The list ends at -1 or -2, and only the low 14 bits of each entry are passed on.
		for( i=0 ; ( m=circles[i] )!=-1 && m!=-2 ; i ++ ){
			
			switch( GetPart( m ) ){
			case 0:
				if( ( m0_[type_] & ( 1<<GetPiece(m) ) ) == 0 )
					twistF0( face, (int)( m & 0x3fff ), lr );
				break;
			case 1:
				twistF1( face, (int)( m & 0x3fff ), lr );
				break;
			case 2:
				twistF1( 7 - face, (int)( m & 0x3fff ), 3 - lr );
				break;
			case 3:
				if( ( m0_[type_] & ( 1<<GetPiece(m) ) ) == 0 )
					twistF0( 7 - face, (int)( m & 0x3fff ), 3 - lr );
				break;

			default:
				break;
			}
			
		}
		
	    }

	private void twistCircles( int face, int lr, int dir ) {
		
		int fcells_[] = new int[3];
		int j, i, i2, i3, k;
		int from_,to_;
		
		// With dir 0, each group member j sends its value to member (j+3-lr)%3, reading along the
		// shifted diagonal i3+j; with lr 1, member 0 goes to member 2.
		if( dir == 0 ){
			
			i2 = 3 - lr;
			
			for( i = 0 ; t0_[type_][i] >= 0 ; i += 3 ){
				
				for( i3 = 0 ; i3 < 3 ; ++ i3 ){
					for( j = 0 ; j < 3 ; ++j ){
						from_ = (t0_[type_][i+j]-1)*3;
						to_ = ( i3 + j ) % 3;
						fcells_[j]=(int)( faces_[face].cells_[from_+ to_] );
					}
					
					// write the three cells back shifted by i2 positions
					for( j=0, k=i2 ;; j++, k ++ ){
						if( k > 2 )
							k -= 3;
		
						from_ = (t0_[type_][i+k]-1)*3;
						to_ = ( i3 + k ) % 3;
	
						faces_[face].cells_[from_+ to_] = fcells_[j];
						
						if( j==2 )
							break;
					}
					
				}
			}
		} else {

			// types 0 and 1 also turn the opposite face
			int dir_ = (type_ == 0) || ( type_ == 1 ) ? 1 : 0;
			// Each pass moves column i3 of member j to member (j+lr)%3, then switches to face 7 -
			// face and 3 - lr for the next pass.
			for( ;dir_ >= 0 ; --dir_ ){
			
			for( i = 0 ; t0_[type_][i] >= 0 ; i += 3 ){
				for( i3 = 0 ; i3 < 3 ; ++ i3 ){
					for( j = 0 ; j < 3 ; ++j ){
						from_ = (t0_[type_][i+j]-1)*3;
						fcells_[j]=(int)( faces_[face].cells_[from_ + i3] );
					}
					
					for( j=0, to_=lr ;; j++, to_ ++ ){
						if( to_ > 2 )
							to_ -= 3;
						
						from_ = (t0_[type_][i+to_]-1)*3;

						faces_[face].cells_[from_ + i3] = fcells_[j];
						
						if( j==2 )
							break;
					}
				}
			}
		
			face = 7 - face;
			lr = 3 - lr;
			}
			
			
		}
	}
	
}
