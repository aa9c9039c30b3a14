/*
 * Holds one packed table per edge orbit, each built from (level, world, face) entries, plus static
 * queries over orbit rows. Every row, in icosa6OrbitsE_ and in icosa6Orbits_, is scanned from
 * index 0 until a -1 sentinel, so the sentinel must stay last; makeEOrbit_ with nonnegative fields
 * never yields -1. getCutDepthE reads only the E tables and turns each entry's level into a depth.
 * The other methods read icosa6Orbits_ and compare each masked entry with a pattern built from the
 * group and level arguments, returning a code, a yes/no, a bitset or a depth. Nothing is mutated,
 * so calls may come in any order.
 */
package jzzz;

class CIcosa6 extends IIcosa6 {

    /**
     * Orbit 0 uses only levels 0, 1 and 2, so getCutDepthE gives 1. Its worlds reach 24, well
     * inside the 12 bits that lie between face and level.
     */
    static final int[] icosa6OrbitE_00_ = {
        makeEOrbit_( 0, 7, 0 ),
        makeEOrbit_( 0, 3, 0 ),
        makeEOrbit_( 0, 6, 0 ),
        makeEOrbit_( 0, 5, 0 ),
        makeEOrbit_( 0, 4, 0 ),
        makeEOrbit_( 0, 8, 0 ),
        makeEOrbit_( 0, 17, 0 ),
        makeEOrbit_( 0, 9, 0 ),
        makeEOrbit_( 0, 12, 0 ),
        makeEOrbit_( 0, 15, 0 ),
        makeEOrbit_( 0, 1, 0  ),
        makeEOrbit_( 0, 14, 0 ),
        makeEOrbit_( 0, 13, 0 ),
        makeEOrbit_( 0, 2, 0 ),
        makeEOrbit_( 0, 16, 0 ),
        makeEOrbit_( 0, 11, 0 ),
        makeEOrbit_( 0, 10, 0 ),
        makeEOrbit_( 0, 18, 0 ),
        makeEOrbit_( 0, 19, 0 ),
        makeEOrbit_( 0, 10, 1 ),
        makeEOrbit_( 0, 11, 2 ),
        makeEOrbit_( 0, 21, 0 ),
        makeEOrbit_( 0, 2, 1 ),
        makeEOrbit_( 0, 13, 2 ),
        makeEOrbit_( 0, 22, 1 ),
        makeEOrbit_( 0, 1, 1 ),
        makeEOrbit_( 0, 15, 2 ),
        makeEOrbit_( 0, 20, 1 ),
        makeEOrbit_( 0, 9, 1 ),
        makeEOrbit_( 0, 17, 2 ),
        makeEOrbit_( 0, 18, 1 ),
        makeEOrbit_( 0, 10, 2 ),
        makeEOrbit_( 0, 19, 2 ),
        makeEOrbit_( 0, 16, 1 ),
        makeEOrbit_( 0, 2, 2 ),
        
        makeEOrbit_( 0, 21, 2 ),
        makeEOrbit_( 0, 14, 1 ),
        makeEOrbit_( 0, 1, 2 ),
        makeEOrbit_( 0, 22, 0 ),
        makeEOrbit_( 0, 12, 1 ),
        makeEOrbit_( 0, 9, 2 ),
        makeEOrbit_( 0, 20, 0 ),
        makeEOrbit_( 0, 23, 0 ),
        makeEOrbit_( 0, 4, 1 ),
        makeEOrbit_( 0, 5, 2 ),
        makeEOrbit_( 0, 24, 1 ),
        makeEOrbit_( 0, 3, 1 ),
        makeEOrbit_( 0, 7, 2 ),
        makeEOrbit_( 0, 8, 1 ),
        makeEOrbit_( 0, 4, 2 ),

        makeEOrbit_( 0, 23, 2 ),
        makeEOrbit_( 0, 6, 1 ),
        makeEOrbit_( 0, 3, 2 ),
        makeEOrbit_( 0, 24, 0 ),

        makeEOrbit_( 1, 23, 0 ),
        makeEOrbit_( 0, 5, 1 ),
        makeEOrbit_( 2, 8, 0 ),
        makeEOrbit_( 1, 21, 0 ),
        makeEOrbit_( 0, 13, 1 ),
        makeEOrbit_( 2, 16, 0 ),
        makeEOrbit_( 1, 19, 0 ),
        makeEOrbit_( 0, 11, 1 ),
        makeEOrbit_( 2, 18, 0 ),
        makeEOrbit_( 1, 17, 0 ),
        makeEOrbit_( 0, 12, 2 ),
        makeEOrbit_( 2, 20, 0 ),
        makeEOrbit_( 1, 15, 0 ),
        makeEOrbit_( 0, 14, 2 ),
        makeEOrbit_( 2, 22, 0 ),
        makeEOrbit_( 1, 7, 0 ),
        makeEOrbit_( 0, 6, 2 ),
        makeEOrbit_( 2, 24, 0 ),

    -1 };

    /**
     * Orbit 1 has twelve entries at levels 0 to 2, giving depth 1. The same twelve open table 3.
     */
    static final int[] icosa6OrbitE_01_ = {
        makeEOrbit_( 1, 3, 0 ),
        makeEOrbit_( 0, 2, 0 ),
        makeEOrbit_( 2, 4, 0 ),
        makeEOrbit_( 0, 4, 1 ),
        makeEOrbit_( 0, 1, 0 ),
        makeEOrbit_( 0, 3, 2 ),
        makeEOrbit_( 0, 3, 0 ),
        makeEOrbit_( 0, 1, 2 ),
        makeEOrbit_( 0, 2, 1 ),
        makeEOrbit_( 0, 2, 2 ),
        makeEOrbit_( 0, 1, 1 ),
        makeEOrbit_( 0, 4, 0 ),

        -1
    };

    /**
     * Orbit 2 has eighteen entries at levels 0 to 2, giving depth 1. They also open table 0a and
     * follow the first six entries of table 8.
     */
    static final int[] icosa6OrbitE_02_ = {
        makeEOrbit_( 1, 7, 0 ),
        makeEOrbit_( 0, 3, 1 ),
        makeEOrbit_( 2, 6, 0 ),
        makeEOrbit_( 1, 5, 0 ),
        makeEOrbit_( 0, 4, 2 ),
        makeEOrbit_( 2, 8, 0 ),
        makeEOrbit_( 0, 8, 1 ),
        makeEOrbit_( 0, 1, 1 ),
        makeEOrbit_( 0, 5, 2 ),
        makeEOrbit_( 0, 6, 1 ),
        makeEOrbit_( 0, 2, 2 ),
        makeEOrbit_( 0, 7, 2 ),
        makeEOrbit_( 0, 7, 0 ),
        makeEOrbit_( 0, 2, 1 ),
        makeEOrbit_( 0, 3, 2 ),
        makeEOrbit_( 0, 4, 1 ),
        makeEOrbit_( 0, 1, 2 ),
        makeEOrbit_( 0, 8, 0 ),

        -1
    };

    /**
     * Orbit 3 is table 1 plus a second group that adds levels 3 and 6. Both map to depth 2 in
     * getCutDepthE, which is this table's maximum.
     */
    static final int[] icosa6OrbitE_03_ = {
        makeEOrbit_( 1, 3, 0 ),
        makeEOrbit_( 0, 2, 0 ),
        makeEOrbit_( 2, 4, 0 ),
        makeEOrbit_( 0, 4, 1 ),
        makeEOrbit_( 0, 1, 0 ),
        makeEOrbit_( 0, 3, 2 ),
        makeEOrbit_( 0, 3, 0 ),
        makeEOrbit_( 0, 1, 2 ),
        makeEOrbit_( 0, 2, 1 ),
        makeEOrbit_( 0, 2, 2 ),
        makeEOrbit_( 0, 1, 1 ),
        makeEOrbit_( 0, 4, 0 ),

        makeEOrbit_( 3, 3, 1 ),
        makeEOrbit_( 1, 4, 0 ),
        makeEOrbit_( 2, 1, 1 ),
        makeEOrbit_( 1, 4, 1 ),
        makeEOrbit_( 0, 3, 1 ),
        makeEOrbit_( 2, 2, 1 ),
        makeEOrbit_( 1, 2, 2 ),
        makeEOrbit_( 0, 4, 2 ),
        makeEOrbit_( 2, 3, 2 ),
        makeEOrbit_( 1, 1, 2 ),
        makeEOrbit_( 2, 3, 0 ),
        makeEOrbit_( 6, 4, 2 ),

        -1
    };

    /**
     * Orbit 4 has six level-0 entries, so its depth is 0.
     */
    static final int[] icosa6OrbitE_04_ = {
        makeEOrbit_( 0, 2, 2 ),
        makeEOrbit_( 0, 1, 1 ),
        makeEOrbit_( 0, 3, 2 ),
        makeEOrbit_( 0, 4, 1 ),
        makeEOrbit_( 0, 1, 2 ),
        makeEOrbit_( 0, 2, 1 ),

        -1
    };

    /**
     * Orbit 5 mixes levels 0, 1 and 2, giving depth 1. Tables 6 and 7 start with these same
     * fifteen entries.
     */
    static final int[] icosa6OrbitE_05_ = {
        makeEOrbit_( 0, 3, 0 ),
        makeEOrbit_( 0, 1, 0 ),
        makeEOrbit_( 0, 4, 0 ),
        makeEOrbit_( 0, 2, 2 ),
        makeEOrbit_( 0, 1, 1 ),
        makeEOrbit_( 0, 3, 2 ),
        makeEOrbit_( 0, 4, 1 ),
        makeEOrbit_( 0, 1, 2 ),
        makeEOrbit_( 0, 2, 1 ),
        makeEOrbit_( 1, 2, 2 ),
        makeEOrbit_( 0, 3, 1 ),
        makeEOrbit_( 2, 4, 0 ),
        makeEOrbit_( 1, 3, 0 ),
        makeEOrbit_( 0, 4, 2 ),
        makeEOrbit_( 2, 2, 1 ),

        -1
    };

    /**
     * Orbit 6 appends nine entries with levels up to 3, which raises its depth to 2.
     */
    static final int[] icosa6OrbitE_06_ = {
        makeEOrbit_( 0, 3, 0 ),
        makeEOrbit_( 0, 1, 0 ),
        makeEOrbit_( 0, 4, 0 ),
        makeEOrbit_( 0, 2, 2 ),
        makeEOrbit_( 0, 1, 1 ),
        makeEOrbit_( 0, 3, 2 ),
        makeEOrbit_( 0, 4, 1 ),
        makeEOrbit_( 0, 1, 2 ),
        makeEOrbit_( 0, 2, 1 ),
        makeEOrbit_( 1, 2, 2 ),
        makeEOrbit_( 0, 3, 1 ),
        makeEOrbit_( 2, 4, 0 ),
        makeEOrbit_( 1, 3, 0 ),
        makeEOrbit_( 0, 4, 2 ),
        makeEOrbit_( 2, 2, 1 ),

        makeEOrbit_( 1, 4, 1 ),
        makeEOrbit_( 0, 2, 0 ),
        makeEOrbit_( 2, 3, 2 ),
        makeEOrbit_( 3, 3, 1 ),
        makeEOrbit_( 1, 2, 1 ),
        makeEOrbit_( 2, 1, 2 ),
        makeEOrbit_( 3, 4, 2 ),
        makeEOrbit_( 1, 1, 1 ),
        makeEOrbit_( 2, 2, 2 ),

        -1
    };

    /**
     * Orbit 7 repeats table 6 and appends six entries. Levels 5 and 4 among them map to depth 3.
     */
    static final int[] icosa6OrbitE_07_ = {
        makeEOrbit_( 0, 3, 0 ),
        makeEOrbit_( 0, 1, 0 ),
        makeEOrbit_( 0, 4, 0 ),
        makeEOrbit_( 0, 2, 2 ),
        makeEOrbit_( 0, 1, 1 ),
        makeEOrbit_( 0, 3, 2 ),
        makeEOrbit_( 0, 4, 1 ),
        makeEOrbit_( 0, 1, 2 ),
        makeEOrbit_( 0, 2, 1 ),
        makeEOrbit_( 1, 2, 2 ),
        makeEOrbit_( 0, 3, 1 ),
        makeEOrbit_( 2, 4, 0 ),
        makeEOrbit_( 1, 3, 0 ),
        makeEOrbit_( 0, 4, 2 ),
        makeEOrbit_( 2, 2, 1 ),

        makeEOrbit_( 1, 4, 1 ),
        makeEOrbit_( 0, 2, 0 ),
        makeEOrbit_( 2, 3, 2 ),
        makeEOrbit_( 3, 3, 1 ),
        makeEOrbit_( 1, 2, 1 ),
        makeEOrbit_( 2, 1, 2 ),
        makeEOrbit_( 3, 4, 2 ),
        makeEOrbit_( 1, 1, 1 ),
        makeEOrbit_( 2, 2, 2 ),
        makeEOrbit_( 3, 1, 2 ),
        makeEOrbit_( 1, 3, 1 ),
        makeEOrbit_( 5, 2, 0 ),
        makeEOrbit_( 3, 1, 1 ),
        makeEOrbit_( 4, 2, 0 ),
        makeEOrbit_( 2, 4, 2 ),

        -1

    };

    /**
     * Orbit 8 has six level-0 entries, then table 2's eighteen, then groups that reach levels 3 to
     * 6. Levels 4 and 5 give depth 3.
     */
    static final int[] icosa6OrbitE_08_ = {
        makeEOrbit_( 0, 5, 0 ), 
        makeEOrbit_( 0, 1, 0 ), 
        makeEOrbit_( 0, 4, 0 ), 
        makeEOrbit_( 0, 3, 0 ), 
        makeEOrbit_( 0, 2, 0 ), 
        makeEOrbit_( 0, 6, 0 ), 
        makeEOrbit_( 1, 7, 0 ), 
        makeEOrbit_( 0, 3, 1 ), 
        makeEOrbit_( 2, 6, 0 ), 
        makeEOrbit_( 1, 5, 0 ), 
        makeEOrbit_( 0, 4, 2 ), 
        makeEOrbit_( 2, 8, 0 ), 
        makeEOrbit_( 0, 8, 1 ), 
        makeEOrbit_( 0, 1, 1 ), 
        makeEOrbit_( 0, 5, 2 ), 
        makeEOrbit_( 0, 6, 1 ), 
        makeEOrbit_( 0, 2, 2 ), 
        makeEOrbit_( 0, 7, 2 ), 
        makeEOrbit_( 0, 7, 0 ), 
        makeEOrbit_( 0, 2, 1 ), 
        makeEOrbit_( 0, 3, 2 ), 
        makeEOrbit_( 0, 4, 1 ), 
        makeEOrbit_( 0, 1, 2 ), 
        makeEOrbit_( 0, 8, 0 ), 

        makeEOrbit_( 1, 8, 1 ),
        makeEOrbit_( 0, 5, 1 ),
        makeEOrbit_( 2, 4, 0 ),
        makeEOrbit_( 1, 6, 1 ),
        makeEOrbit_( 0, 7, 1 ),
        makeEOrbit_( 2, 3, 2 ),
        makeEOrbit_( 1, 4, 1 ),
        makeEOrbit_( 0, 8, 2 ),
        makeEOrbit_( 2, 5, 2 ),
        makeEOrbit_( 1, 3, 0 ),
        makeEOrbit_( 0, 6, 2 ),
        makeEOrbit_( 2, 7, 2 ),
        makeEOrbit_( 3, 3, 1 ),
        makeEOrbit_( 1, 7, 2 ),
        makeEOrbit_( 2, 2, 2 ),
        makeEOrbit_( 3, 5, 1 ),
        makeEOrbit_( 1, 8, 0 ),
        makeEOrbit_( 2, 1, 2 ),
        makeEOrbit_( 3, 7, 1 ),
        makeEOrbit_( 1, 6, 0 ),
        makeEOrbit_( 2, 2, 0 ),
        makeEOrbit_( 1, 2, 1 ),
        makeEOrbit_( 2, 5, 0 ),
        makeEOrbit_( 6, 6, 2 ),
        makeEOrbit_( 1, 1, 0 ),
        makeEOrbit_( 2, 7, 0 ),
        makeEOrbit_( 6, 8, 2 ),
        makeEOrbit_( 1, 1, 1 ),
        makeEOrbit_( 2, 8, 1 ),
        makeEOrbit_( 6, 4, 2 ),
        makeEOrbit_( 1, 3, 1 ),
        makeEOrbit_( 5, 7, 1 ),
        makeEOrbit_( 6, 2, 2 ),

        makeEOrbit_( 3, 1, 1 ),
        makeEOrbit_( 4, 8, 2 ),
        makeEOrbit_( 2, 4, 2 ),

        -1
    };

    /**
     * Orbit 9 repeats the first two groups of table 8 and adds more entries, again including
     * levels 4 and 5, so its depth is also 3.
     */
    static final int[] icosa6OrbitE_09_ = {

        makeEOrbit_( 0, 5, 0 ), 
        makeEOrbit_( 0, 1, 0 ), 
        makeEOrbit_( 0, 4, 0 ), 
        makeEOrbit_( 0, 3, 0 ), 
        makeEOrbit_( 0, 2, 0 ), 
        makeEOrbit_( 0, 6, 0 ), 
        makeEOrbit_( 1, 7, 0 ), 
        makeEOrbit_( 0, 3, 1 ), 
        makeEOrbit_( 2, 6, 0 ), 
        makeEOrbit_( 1, 5, 0 ), 
        makeEOrbit_( 0, 4, 2 ), 
        makeEOrbit_( 2, 8, 0 ), 
        makeEOrbit_( 0, 8, 1 ), 
        makeEOrbit_( 0, 1, 1 ), 
        makeEOrbit_( 0, 5, 2 ), 
        makeEOrbit_( 0, 6, 1 ), 
        makeEOrbit_( 0, 2, 2 ), 
        makeEOrbit_( 0, 7, 2 ), 
        makeEOrbit_( 0, 7, 0 ), 
        makeEOrbit_( 0, 2, 1 ), 
        makeEOrbit_( 0, 3, 2 ), 
        makeEOrbit_( 0, 4, 1 ), 
        makeEOrbit_( 0, 1, 2 ), 
        makeEOrbit_( 0, 8, 0 ), 

        makeEOrbit_( 1, 8, 1 ),
        makeEOrbit_( 0, 5, 1 ),
        makeEOrbit_( 2, 4, 0 ),
        makeEOrbit_( 1, 6, 1 ),
        makeEOrbit_( 0, 7, 1 ),
        makeEOrbit_( 2, 3, 2 ),
        makeEOrbit_( 1, 4, 1 ),
        makeEOrbit_( 0, 8, 2 ),
        makeEOrbit_( 2, 5, 2 ),
        makeEOrbit_( 1, 3, 0 ),
        makeEOrbit_( 0, 6, 2 ),
        makeEOrbit_( 2, 7, 2 ),
        makeEOrbit_( 3, 3, 1 ),
        makeEOrbit_( 1, 7, 2 ),
        makeEOrbit_( 2, 2, 2 ),
        makeEOrbit_( 3, 5, 1 ),
        makeEOrbit_( 1, 8, 0 ),
        makeEOrbit_( 2, 1, 2 ),
        makeEOrbit_( 3, 7, 1 ),
        makeEOrbit_( 1, 6, 0 ),
        makeEOrbit_( 2, 2, 0 ),
        makeEOrbit_( 1, 2, 1 ),
        makeEOrbit_( 2, 5, 0 ),
        makeEOrbit_( 6, 6, 2 ),
        makeEOrbit_( 1, 1, 0 ),
        makeEOrbit_( 2, 7, 0 ),
        makeEOrbit_( 6, 8, 2 ),
        makeEOrbit_( 1, 1, 1 ),
        makeEOrbit_( 2, 8, 1 ),
        makeEOrbit_( 6, 4, 2 ),
        makeEOrbit_( 1, 3, 1 ),
        makeEOrbit_( 5, 7, 1 ),
        makeEOrbit_( 6, 2, 2 ),

        makeEOrbit_( 1, 5, 1 ),
        makeEOrbit_( 5, 8, 2 ),
        makeEOrbit_( 6, 1, 2 ),
        makeEOrbit_( 1, 7, 1 ),
        makeEOrbit_( 5, 6, 2 ),
        makeEOrbit_( 6, 2, 0 ),
        makeEOrbit_( 3, 1, 0 ),
        makeEOrbit_( 4, 5, 1 ),
        makeEOrbit_( 2, 8, 2 ),
        makeEOrbit_( 3, 1, 1 ),
        makeEOrbit_( 4, 8, 2 ),

        makeEOrbit_( 2, 4, 2 ),
        makeEOrbit_( 3, 2, 1 ),
        makeEOrbit_( 4, 7, 1 ),
        makeEOrbit_( 2, 6, 2 ),

        -1
    };

    /**
     * Orbit 0a is table 2's entries followed by entries on worlds 9 to 12. All levels stay within
     * 0 to 2, so the depth is 1.
     */
    static final int[] icosa6OrbitE_0a_ = {
        makeEOrbit_( 1, 7, 0 ),
        makeEOrbit_( 0, 3, 1 ),
        makeEOrbit_( 2, 6, 0 ),
        makeEOrbit_( 1, 5, 0 ),
        makeEOrbit_( 0, 4, 2 ),
        makeEOrbit_( 2, 8, 0 ),
        makeEOrbit_( 0, 8, 1 ),
        makeEOrbit_( 0, 1, 1 ),
        makeEOrbit_( 0, 5, 2 ),
        makeEOrbit_( 0, 6, 1 ),
        makeEOrbit_( 0, 2, 2 ),
        makeEOrbit_( 0, 7, 2 ),
        makeEOrbit_( 0, 7, 0 ),
        makeEOrbit_( 0, 2, 1 ),
        makeEOrbit_( 0, 3, 2 ),
        makeEOrbit_( 0, 4, 1 ),
        makeEOrbit_( 0, 1, 2 ),
        makeEOrbit_( 0, 8, 0 ),
        makeEOrbit_( 0, 9, 0 ),
        makeEOrbit_( 0, 11, 2 ),
        makeEOrbit_( 0, 12, 1 ),
        makeEOrbit_( 0, 12, 2 ),
        makeEOrbit_( 0, 11, 1 ),
        makeEOrbit_( 0, 10, 0 ),
        makeEOrbit_( 0, 10, 1 ),
        makeEOrbit_( 0, 11, 0 ),
        makeEOrbit_( 0, 9, 2 ),
        makeEOrbit_( 1, 9, 0 ),
        makeEOrbit_( 0, 12, 0 ),
        makeEOrbit_( 2, 10, 0 ),

        -1
    };

    /**
     * Orbit 0b has six level-0 entries, so its depth is 0.
     */
    static final int[] icosa6OrbitE_0b_ = {
        makeEOrbit_(0,3,0),
        makeEOrbit_(0,1,2),
        makeEOrbit_(0,2,1),
        makeEOrbit_(0,2,2),
        makeEOrbit_(0,1,1),
        makeEOrbit_(0,4,0),

        -1
    };

    /**
     * Orbit 0c has nine level-0 entries, giving depth 0. makeEOrbit_(0,0,0) packs to 0, not -1, so
     * scans do not stop at it; tables 0d to 11 hold the same 0 entry.
     */
    static final int[] icosa6OrbitE_0c_ = {
        makeEOrbit_(0,1,2),
        makeEOrbit_(0,0,0),
        makeEOrbit_(0,1,1),
        makeEOrbit_(0,2,2),
        makeEOrbit_(0,3,1),
        makeEOrbit_(0,5,0),
        makeEOrbit_(0,4,0),
        makeEOrbit_(0,3,2),
        makeEOrbit_(0,2,1),

        -1
    };

    /**
     * Orbit 0d starts with 0c's first three entries and reaches level 2, so its depth is 1.
     */
    static final int[] icosa6OrbitE_0d_ = {
        makeEOrbit_(0,1,2),
        makeEOrbit_(0,0,0),
        makeEOrbit_(0,1,1),
        makeEOrbit_(0,5,1),
        makeEOrbit_(0,3,0),
        makeEOrbit_(0,4,2),
        makeEOrbit_(1,4,0),
        makeEOrbit_(0,2,0),
        makeEOrbit_(2,5,0),
        makeEOrbit_(0,4,0),
        makeEOrbit_(0,3,2),
        makeEOrbit_(0,2,1),
        makeEOrbit_(0,2,2),
        makeEOrbit_(0,3,1),
        makeEOrbit_(0,5,0),

        -1
    };

    /**
     * Orbit 0e is the shortest table: three level-0 entries, depth 0.
     */
    static final int[] icosa6OrbitE_0e_ = {
        makeEOrbit_(0,1,2),
        makeEOrbit_(0,0,0),
        makeEOrbit_(0,1,1),

        -1
    };

    /**
     * Orbit 0f adds three world-1 entries at levels 1, 0 and 2 to table 0e's entries, so its depth
     * is 1.
     */
    static final int[] icosa6OrbitE_0f_ = {
        makeEOrbit_(0,1,2),
        makeEOrbit_(0,0,0),
        makeEOrbit_(0,1,1),
        makeEOrbit_(1,1,2),
        makeEOrbit_(0,1,0),
        makeEOrbit_(2,1,1),

        -1
    };

    /**
     * Orbit 10 is table 0d followed by 0f's three extra entries. Levels stay within 0 to 2.
     */
    static final int[] icosa6OrbitE_10_ = {
        makeEOrbit_(0,1,2),
        makeEOrbit_(0,0,0),
        makeEOrbit_(0,1,1),
        makeEOrbit_(0,5,1),
        makeEOrbit_(0,3,0),
        makeEOrbit_(0,4,2),
        makeEOrbit_(1,4,0),
        makeEOrbit_(0,2,0),
        makeEOrbit_(2,5,0),
        makeEOrbit_(0,4,0),
        makeEOrbit_(0,3,2),
        makeEOrbit_(0,2,1),
        makeEOrbit_(0,2,2),
        makeEOrbit_(0,3,1),
        makeEOrbit_(0,5,0),
        makeEOrbit_(1,1,2),
        makeEOrbit_(0,1,0),
        makeEOrbit_(2,1,1),

        -1
    };

    /**
     * Orbit 11 opens with 0f's six entries and continues with the last twelve of 0d. It then adds
     * entries at levels 3 and 6, so its depth is 2.
     */
    static final int[] icosa6OrbitE_11_ = {

        makeEOrbit_(0,1,2),
        makeEOrbit_(0,0,0),
        makeEOrbit_(0,1,1),
        makeEOrbit_(1,1,2),
        makeEOrbit_(0,1,0),
        makeEOrbit_(2,1,1),
        makeEOrbit_(0,5,1),
        makeEOrbit_(0,3,0),
        makeEOrbit_(0,4,2),
        makeEOrbit_(1,4,0),
        makeEOrbit_(0,2,0),
        makeEOrbit_(2,5,0),
        makeEOrbit_(0,4,0),
        makeEOrbit_(0,3,2),
        makeEOrbit_(0,2,1),
        makeEOrbit_(0,2,2),
        makeEOrbit_(0,3,1),
        makeEOrbit_(0,5,0),
        makeEOrbit_(3,4,1),
        makeEOrbit_(1,5,0),
        makeEOrbit_(2,3,1),
        makeEOrbit_(1,5,1),
        makeEOrbit_(0,4,1),
        makeEOrbit_(2,2,1),
        makeEOrbit_(1,2,2),
        makeEOrbit_(0,5,2),
        makeEOrbit_(2,4,2),
        makeEOrbit_(1,3,2),
        makeEOrbit_(2,4,0),
        makeEOrbit_(6,5,2),

        -1
    };

    /**
     * E tables indexed by orbit number 0 to 17, in order. Slot 18 is a null end marker, not a
     * table, so orbit arguments must stay within 0 to 17.
     */
    static final int[][] icosa6OrbitsE_ = {
        icosa6OrbitE_00_, icosa6OrbitE_01_, icosa6OrbitE_02_, icosa6OrbitE_03_,icosa6OrbitE_04_,
        icosa6OrbitE_05_, icosa6OrbitE_06_, icosa6OrbitE_07_,icosa6OrbitE_08_,
        icosa6OrbitE_09_, icosa6OrbitE_0a_,
        icosa6OrbitE_0b_, icosa6OrbitE_0c_, icosa6OrbitE_0d_, icosa6OrbitE_0e_, icosa6OrbitE_0f_,
        icosa6OrbitE_10_,  icosa6OrbitE_11_, 
        null
    };

    // packs level (bits 16 and up), world (bits 4 and up) and face (bits 0-3) into one entry
    static int makeEOrbit_( int level, int world, int face ) {
        // Example: makeEOrbit_(1, 23, 0) gives 0x10000 | 0x170 = 0x10170, and makeEOrbit_(6, 4, 2)
        // gives 0x60042. Shifting right by 16 gives back the level. Fields stay apart only while
        // world is below 4096 and face below 16.
        return ((level<<16)|(world<<4)|face);
    }

    /**
     * Returns a code from the first entry of row orbit whose fields match group and level in
     * either of two layouts, or -1 if no entry matches. Layout one keeps group in bits 28-31 and
     * level in bits 20-27 and yields bits 12-15. Layout two keeps group in bits 12-15 and level in
     * bits 4-11 and yields bits 28-31.
     */
    static int getOrbitType ( int orbit, int group, int level ) {
        // Level and group are shifted in advance into both candidate positions, so each entry is
        // tested by plain equality instead of field extraction.
        int lz = (level<<20) ;
        int l4 = (level<<4) ;
        int gz = (group<<28) ;
        int g4 = (group<<12) ;
        // type is the pattern for layout one and type4 for layout two. Group must fit in four bits
        // and level in eight, or the shifted value spills into a neighbouring field.
        int type = gz | lz;
        int type4 = g4 | l4;
        int ret = -1, gf, lf, l, g, jtype ;
        // ret changes only on a match, and any match returns at once, so the first matching entry
        // decides the result.
        for ( int i = 0; icosa6Orbits_[orbit][i]!=-1; i++ ) {
            // Splits the entry into the four fields the two layouts use. Bits 16-19 and 0-3 take
            // no part in matching and are read only by the flag checks below.
            gf =  (icosa6Orbits_[orbit][i] & 0xF0000000) ;
            lf =  (icosa6Orbits_[orbit][i] & 0x0000F000) ;
            l  =  (icosa6Orbits_[orbit][i] & 0x0FF00000)  ;
            g  =  (icosa6Orbits_[orbit][i] & 0x00000FF0)  ;
            jtype = gf|l ;
            // Example: group 1 and level 2 give type 0x10200000. Entry 0x10200000 matches it, and
            // bits 12-15 are zero, so ret becomes 0.
            if ( type == jtype ) {
                ret = lf >> 12  ;
            } else {
                // Layout two is tried only when layout one fails for this entry.
                jtype = lf | g ;
                if ( type4 == jtype ) {
                    ret = gf >> 28 ;
                }
            }
            if ( ret != -1 ) {
                // Adds bit 16 to a code of 1 under group 0, or to a code of 0 under group 1, when
                // the entry's top nibble is 1 and bits 12-15 are 0. In the example, entry
                // 0x10200000 passes this test, so the method returns 0x10000.
                if ( (group == 0&&ret==1)||(group==1&&ret==0) )
                    if ( (icosa6Orbits_[orbit][i] & 0xf000f000) == 0x10000000 )
                        ret |= 0x10000 ;
                // Under group 1 with code 1, the flag depends instead on bits 16-19 and 0-3 both
                // being zero. This test never follows the one above, because that one needs ret to
                // be 0 under group 1.
                if (group == 1&&ret==1) {
                    if ((icosa6Orbits_[orbit][i] & 0x000f000f) == 0x00000000) {
                        ret |= 0x10000 ;
                    }
                }
                return  ret ;
            }
        }
        // No entry in the row matched either layout.
        return -1 ;
    }

    /**
     * True when the row has an entry with top nibble 2, bits 16-19 zero, bits 12-15 one, group in
     * bits 4-11 and bits 0-3 one. The mask ignores bits 20-27. Example: group 3 needs a masked
     * entry equal to 0x20001031.
     */
    static boolean find_1to2 ( int orbit, int group ) {
        int match = 0x20001001 | (group<<4) ;
        int x = 0xf00fffff ;
        for ( int i = 0; icosa6Orbits_[orbit][i]!=-1; i++ ) {
            if ( (icosa6Orbits_[orbit][i] & x) == match ) {
                return true ;
            }
        }
        return false ;
    }
    /**
     * Like find_1to2, but the pattern depends on group parity. Odd groups need top nibble 3, bits
     * 16-19 one and bits 0-3 two; even groups need top nibble 2, bits 16-19 two and bits 0-3 one.
     * Example: group 1 gives 0x30011012 and group 2 gives 0x20021021.
     */
    static boolean find_1to2_2 ( int orbit, int group ) {
        int match = (group&1)==1?0x30011002:0x20021001 ;
        int x = 0xf00fffff ;
        // Group is ORed in after the base is chosen, so it must fit in bits 4-11.
        match |= (group<<4) ;
        for ( int i = 0; icosa6Orbits_[orbit][i]!=-1; i++ ) {
            if ( (icosa6Orbits_[orbit][i] & x) == match ) {
                return true ;
            }
        }
        return false ;
    }
    /**
     * Looks for top nibble 1, bits 16-19 one, bits 12-15 one and bits 0-3 two, with group checked
     * in a field chosen by parity. Returns true at the first hit.
     */
    static boolean find_1to1 ( int orbit, int group ) {
        int match = 0x10011002 ;
        // -4081 is 0xFFFFF00F, a mask that ignores bits 4-11.
        int x = -4081 ;
        // Even groups are compared in bits 20-27. Example: group 2 needs a masked entry equal to
        // 0x10211002.
        if ( (group&1)==0 ) {
            match |= (group<<20) ;
        } else {
            // -267386881 is 0xF00FFFFF, the same mask find_1to2 uses. Odd groups are compared in
            // bits 4-11 and bits 20-27 are ignored, so group 1 needs 0x10011012.
            x =  -267386881 ;
            match |= (group<<4) ;
        }
        for ( int i = 0; icosa6Orbits_[orbit][i]!=-1; i++ ) {
            if ( (icosa6Orbits_[orbit][i] & x) == match ) {
                return true ;
            }
        }
        return false ;
    }

    /**
     * Returns a bitset of the bits 16-17 values of every entry with top nibble 2, group in bits
     * 20-27, bits 12-15 one and bits 0-3 one. A result of 0 means no entry matched.
     */
    static int find_2to1 ( int orbit, int group ) {
        int match = 0x20001001 ;
        // -987121 is 0xFFF0F00F. Bits 16-19 and 4-11 are left out of the comparison, so bits 16-17
        // can differ between matches.
        int x =    -987121 ;
        int n = 0 ;
        match |= (group<<20) ;
        for ( int i = 0; icosa6Orbits_[orbit][i]!=-1; i++ ) {
            if ( (icosa6Orbits_[orbit][i] & x) == match ) {
                // Only the low two bits of bits 16-19 are kept, so the result lies in 0 to 15.
                // Example: matches with values 1 and 2 give 0b0110 = 6.
                n |= (1 << ((icosa6Orbits_[orbit][i]>>16)&3)) ;
            }
        }
        return n ;
    }

    /**
     * Uses the same mask as find_2to1 but needs top nibble 3 and bits 0-3 two. It stops at the
     * first match and returns one bit for that entry's bits 16-17; n never changes, so 0 means no
     * match.
     */
    static int find_3to1 ( int orbit, int group ) {
        int match = 0x30001002 ;
        int x =    -987121 ;
        int n = 0 ;
        match |= (group<<20) ;
        for ( int i = 0; icosa6Orbits_[orbit][i]!=-1; i++ ) {
            if ( (icosa6Orbits_[orbit][i] & x) == match ) {
                return (1 << ((icosa6Orbits_[orbit][i]>>16)&3)) ;
            }
        }
        return n ;
    }

    /**
     * Returns a bitset of bits 16-17 over entries with top nibble 2, group in bits 20-27 and bits
     * 12-15 three. Bits 0-11 take no part.
     */
    static int find_2to3 ( int orbit, int group ) {

        int match = 0x20003000 ;
        // -987136 is 0xFFF0F000, which drops bits 16-19 and 0-11 from the comparison.
        int x =    -987136 ;
        int n = 0 ;
        match |= (group<<20) ;
        for ( int i = 0; icosa6Orbits_[orbit][i]!=-1; i++ ) {
            if ( (icosa6Orbits_[orbit][i] & x) == match ) {
                n |= (1 << ((icosa6Orbits_[orbit][i]>>16)&3)) ;
            }
        }
        return n ;
    }

    /**
     * Returns a bitset of bits 0-1 over entries with top nibble 2, bits 12-15 three and group in
     * bits 4-11. Bits 16-27 and 0-3 are ignored in the comparison.
     */
    static int find_3to2 ( int orbit, int group ) {
        int match = 0x20003000 ;
        // -268369936 is 0xF000FFF0.
        int x =    -268369936 ;
        int n = 0 ;
        match |= (group<<4) ;
        for ( int i = 0; icosa6Orbits_[orbit][i]!=-1; i++ ) {
            if ( (icosa6Orbits_[orbit][i] & x) == match ) {
                // Example: matching entries whose low two bits are 1 and 3 give 0b1010 = 10.
                n |= (1 << ((icosa6Orbits_[orbit][i])&3)) ;
            }
        }
        return n ;
    }

    /**
     * Returns 2 if the row has any entry with top nibble 2 and bits 12-15 three. Otherwise returns
     * 1 if an entry has top nibble 2 and bits 12-15 one, and 0 if neither appears.
     */
    static int getCutDepthF(int orbit) {
        int ret = 0;
        test_:
        for ( int i = 0; icosa6Orbits_[orbit][i] != -1; i++ ){
            // The depth-2 pattern wins wherever it appears, so the scan stops there. A depth-1 hit
            // only records 1 and keeps scanning, since a later entry may still give 2.
            if ( (icosa6Orbits_[orbit][i] & 0xf000f000)==0x20003000 ){
                ret = 2;
                break test_;
            }
            if ( (icosa6Orbits_[orbit][i] & 0xf000f000)==0x20001000 ){
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * Returns the deepest cut among the entries of E table orbit. orbit must be 0 to 17, since
     * slot 18 of icosa6OrbitsE_ is null.
     */
    static int getCutDepthE(int orbit) {
        int ret = 0;
        int d = 0;
        int x = 0;
        for ( int i = 0; icosa6OrbitsE_[orbit][i] != -1; i++) {
            // E entries come from makeEOrbit_ with small nonnegative fields, so this shift yields
            // the level.
            x = icosa6OrbitsE_[orbit][i]>>16;
            // Levels map to depths in pairs: 1 and 2 give 1, 3 and 6 give 2, 4 and 5 give 3, and
            // level 0 or any other level passes through unchanged. Example: table 7 holds levels 0
            // to 5, so its depth is 3.
            switch ( x ) {
                case 1:
                case 2:
                    d = 1;
                    break;
                case 3:
                case 6:
                    d = 2;
                    break;
                case 4:
                case 5:
                    d = 3;
                    break;
                default:
                    d = x;
            }
            // Keeps the maximum; a table holding only the sentinel returns 0.
            if ( d>ret ) ret = d;
        }
        return ret;
    }
}
