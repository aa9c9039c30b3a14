/*
 * Declares what a puzzle object exposes to drawing code: per-part face, vertex and edge numbers,
 * split and division info, colors, border width and masks, and the underlying polyhedron. Its draw
 * calls come in a one-matrix form and a two-matrix form.
 */
package jzzz;

import jgeo.CMatrix3D;

/**
 * Extending CMathConstants gives every implementer that interface's constants.
 */
public interface CGlObjIF extends CMathConstants
{
    public double GetBorderWidth();
    public int GetState();
    public CColor GetColor(int index);
    public int[] GetNV();
    public int[] GetBorderMasks();
    public int GetNumParts();
    public int GetDivType();
    public int GetFaceNo(int index);
    public int GetVertexNo(int index);
    public int GetEdgeNo(int index);
    public int GetSubType();
    public int GetDim();
    public int GetSplitInfo();
    public boolean GetSide();
    public int GetViewMode();
    public boolean IsCustomDraw();
    public void println(String str);
    public void print(String str);
    public void SetCustomDraw(boolean mode);
    public int GetRotType();
    public IObj3D GetPolyhedra();
    public int GetPolyhedraNo();
    public int GetPolyhedraType();
    public int GetFacetColor(int index, int num);
    public boolean IsOrientedCenter();
    public void PrepareDraw(CMatrix3D mat);
    public void PrepareDraw2(CMatrix3D mat, CMatrix3D mat2);
    public boolean TwistTick();
    public void DrawFace(int index, CMatrix3D mat);
    public void DrawFace2(int index, CMatrix3D mat, CMatrix3D mat2);
    public void SetColorTable(CColor[] ctbl);
}
