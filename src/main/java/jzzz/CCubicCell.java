/*
 * Packs a cubic cell's grid position and orientation into one int. z, y and x sit in four-bit
 * fields at bits 24, 20 and 16. An orientation index in bits 0-4 selects entries of the inherited
 * orients_ and moves_ tables. Rotations replace only the orientation bits, and copy and equality
 * use the whole packed value.
 */
package jzzz;

//------------------------------------------------------------------------------
class CCubicCell extends CCubeOrientation
{
    void SetValue( int x ) { value_ = x; }
    int GetValue() { return value_; }
   
    private int value_ = 0;

    //------------------------------------------------------------------------------
    void Init( int z, int y, int x )
    {
        // Coordinates must stay within 0..15 to keep their fields apart; the orientation index
        // starts at 0.
        value_ = (z << 24) | (y << 20) | (x << 16);
    }

    //------------------------------------------------------------------------------
    public void copy( CCubicCell x )
    {
        SetValue( x.GetValue() );
    }
    
    //------------------------------------------------------------------------------
    public boolean equals( CCubicCell x )
    {
        // Overloads rather than overrides Object.equals, so it is used only when the argument's
        // static type is CCubicCell.
        return value_ == x.GetValue();
    }

    //------------------------------------------------------------------------------
    int GetZ() { return (value_ >> 24) & 15; }
    int GetY() { return (value_ >> 20) & 15; }
    int GetX() { return (value_ >> 16) & 15; }

    //------------------------------------------------------------------------------
    // 3 бита - номер грани, 2 бита - ориентация
    int GetFace( int w ) 
    { 
        // Face selectors 6 and 7, after masking, fall back to face 0.
        w &= 7;
        if( w >= 6 ) w = 0;       
        // Each orients_ entry holds six 5-bit fields at bit 5w, with the face number in bits 2-4
        // and the orientation in bits 0-1; w=1 reads bits 5-9.
        return (orients_[value_ & 31] >> (5 * w)) >> 2 & 7; 
    } 
    
    //------------------------------------------------------------------------------
    int GetOrient( int w ) 
    { 
        w &= 7;
        if( w >= 6 ) w = 0;       
        return (orients_[value_ & 31] >> (5 * w)) & 3; 
    }      

    //------------------------------------------------------------------------------
    void Rotate( int index, int state )
    {  
        // Axes 3..5 are the opposite ends of 2..0 and turn the other way; Rotate(4,1) becomes axis
        // 1, state 3.
        if( index > 2 )
        {
            index = 5 - index;
            state = 4 - state;
        }

        // Masking wraps negative or large states, so -1 acts as 3, and 0 leaves the cell
        // unchanged.
        state &= 3;
        if( state != 0 ) 
        {
            // The mask keeps bits 16-27 and clears bits 28-31 and the old orientation.
            value_ = (value_ & 0xfff0000) | (moves_[value_ & 31][index][state - 1]);
        }
    }
    
    //------------------------------------------------------------------------------
    void RotateX( int state ) { Rotate(0,state); }
    void RotateY( int state ) { Rotate(1,state); }
    void RotateZ( int state ) { Rotate(2,state); }
    
    
    //------------------------------------------------------------------------------
    void CombineOrient( int o ) { SetValue( CombineOrient( GetValue(), o ) ); }

    //------------------------------------------------------------------------------
    @Override
    public String toString()
    {
        String r = "[";

        r += "("+GetZ()+","+GetY()+","+GetX()+")";
        r += ":";
        r += "("+GetFace(0)+","+GetOrient(0)+")";

        r += "]";

        return r;
    }

}
