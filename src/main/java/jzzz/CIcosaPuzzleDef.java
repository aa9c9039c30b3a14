/*
 * Puzzle definition whose face definition CIcosaFaceDef builds from the division number.
 */
package jzzz;

class CIcosaPuzzleDef extends CPuzzleDef {

    CIcosaPuzzleDef(CPuzzleDefInfo puzzleInfo) {
        super(puzzleInfo);
        faceDef_ = CIcosaFaceDef.NewInstance(puzzleInfo.GetDivNo());
    }
}
