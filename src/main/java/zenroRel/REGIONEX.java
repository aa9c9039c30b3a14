/*
 * A region held as a linked list of polygons. first_ always exists, and last_ marks the tail where
 * add_ appends. Create refills first_ after Reset cuts the chain, and Contains reports whether any
 * polygon holds the point.
 */
package zenroRel;

import java.awt.Point;
import java.awt.Polygon;

public class REGIONEX
{
    static final long serialVersionUID = 42L;

    public REGIONEX() { }

    public REGIONEX( Point points[], int n ) { Create( points, n ); }

    public void Create( Point points[], int n )
    {
        Reset();
        for( int i = 0; i < n; first_.addPoint( points[i++] ) );
    }

    public void Reset()
    {
        // Unlinks every part after first_, then empties first_ and rewinds last_, so the region is
        // left as one empty polygon.
        for( RegionPart r = first_; r != null; )
        {
            RegionPart r1 = r.next_;
            r.next_ = null;
            r = r1;
        }
        last_ = first_; first_.reset();
    }

    public boolean Contains( int x, int y )
    {
        for( RegionPart r = first_; r != null; r = r.next_ )
            if( r.contains( x, y ) ) return true;
        return false;
    }

    public boolean Contains( Point p )
    {
		return Contains( p.x, p.y );
    }

    public void add_( REGIONEX R )
    {
        for( RegionPart r = R.first_; r != null; r = r.next_ )
        {
            // Each part of R is wrapped in a new RegionPart, so linking it here does not change
            // R's own next_ chain.
            RegionPart rp = new RegionPart( r );
            last_ = (last_.next_ = rp);
        }
    }

    /**
     * wicounters lists indices into wpoints and ends at its first negative entry; e.g. {2,0,5,-1}
     * makes a triangle of wpoints[2], [0] and [5]. Without a negative entry, the scan runs past
     * the end of the array and throws.
     */
    public void Create( POINT wpoints[], int[] wicounters )
    {
        int n = 0;
        for( int i = 0; wicounters[i] >= 0; i++, n++ );
        POINT points[] = new POINT[n];
        if( points != null )
        {
            for( int i = 0; i < n; i++ )
                points[i] = wpoints[wicounters[i]];
            Create( points, n );
        }        
    }
    
    class RegionPart extends PolygonEX
    {
        static final long serialVersionUID = 42L;
        public RegionPart() { }

        public RegionPart( Polygon p )
        {
            super( p );
        }

        public RegionPart next_ = null;
    }

    private RegionPart first_ = new RegionPart();
    private RegionPart last_ = first_;
}
