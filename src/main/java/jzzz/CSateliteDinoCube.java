/*
 * Twisting vertex v ignores the passed cycle: it turns v with one fixed cycle, then turns the
 * three vertices linked to the opposite vertex 7-v with another cycle at depth 3-depth.
 */
package jzzz;

class CSateliteDinoCube extends CCube2 {
    private int             type_ = 0;

    CSateliteDinoCube(int type) {
        super(false, 3);
        type_  = type;
    }

    @Override
    public void twistV(int v, short[]cycle, int depth) {
        short[] cycle1 = {  257,553,-1,-2};
        short[] cycle2 = {  257,545,-1,-2};
        super.twistV(v, cycle1, depth);
        for(int i=0; i<3; i++) {
            super.twistV(GetVVLink(7-v, i), cycle2, 3-depth);
        }
    }
}
