/*
 * Builds, transforms and renders one trigonal-pyramid piece. init computes 26 points once, in
 * piece space, into vertices_. apply or apply_ maps those points through a 3x4 matrix into a float
 * array. Draw, DrawFade, Paint and PaintFade then emit polygons from such an array through CGL,
 * picking points with the fixed offset tables. init has to run before apply, and the draw methods
 * read the array in the layout that apply writes.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CVector3D;

/**
 * Trigonal pyramid.
 */
class CTrigonalPyramid implements CMathConstants {
  /**
   * size sets how far the piece is shifted along its top-face centroid, topSize sets the scale,
   * and intermediateSize with topSize sets how far faces shrink; topSize must be nonzero.
   */
  void init(
    int orientation, double size, double topSize, double intermediateSize
    ) {
    final int NL = 3;
    /* Creating coordinates: the four triangles (0..2, 3..5, 6..8, 9..11)
       share their corner points */
    CVector3D[] vertices = new CVector3D[26];
    // The corner slots start out sharing one object per corner, but the shrink loop below assigns
    // new results into slots 0..11 rather than editing these objects.
    CVector3D apex = new CVector3D(0.0, 0.0, 1.0);
    vertices[9] = apex;
    vertices[6] = apex;
    vertices[0] = apex;
    CVector3D origin = new CVector3D(0.0, 0.0, 0.0);
    vertices[11] = origin;
    vertices[7] = origin;
    vertices[3] = origin;
    CVector3D left = new CVector3D(-1.0, 1.0, 1.0);
    vertices[8] = left;
    vertices[5] = left;
    vertices[1] = left;
    CVector3D right = new CVector3D(1.0, 1.0, 1.0);
    vertices[10] = right;
    vertices[4] = right;
    vertices[2] = right;
    // disp is the centroid of triangle 0, which is (0, 2/3, 1), scaled by (size - topSize)/2; for
    // example, size 3 and topSize 1 give (0, 2/3, 1).
    int i, j;
    /* Displacement of the whole piece */
    CVector3D disp = vertices[0].add(vertices[1]).
      add(vertices[2]).div(3.0).mul(size/2.0).
      sub(vertices[0].add(vertices[1]).
          add(vertices[2]).div(3.0).mul(topSize/2.0));
    /* Centers of faces */
    vertices[12] = vertices[0].add(vertices[1]).add(vertices[2]).div(3.0);
    vertices[13] = vertices[3].add(vertices[4]).add(vertices[5]).div(3.0);
    vertices[14] = vertices[6].add(vertices[7]).add(vertices[8]).div(3.0);
    vertices[15] = vertices[9].add(vertices[10]).add(vertices[11]).div(3.0);
    /* Shrinking each face towards its center */
    double d0 = (topSize - intermediateSize)/topSize;
    // For example, topSize 1 and intermediateSize 0.8 give d0 = 0.2. Results overwrite slots
    // 0..11, so every point derived below averages shrunken corners.
    for (i = 0; i < 4; i++) {
      for (j = 0; j < 3; j++) {
        vertices[i*NL + j] = vertices[12+i].interpolate(vertices[i*NL + j],
                                                        d0);
      }
    }
    // Slots 16..19 average the three shrunken copies of one original corner: apex 0,9,6; origin
    // 3,7,11; left 1,8,5; right 2,4,10.
    vertices[16] = vertices[0].add(vertices[9]).add(vertices[6]).div(3.0);
    vertices[17] = vertices[3].add(vertices[7]).add(vertices[11]).div(3.0);
    vertices[18] = vertices[1].add(vertices[8]).add(vertices[5]).div(3.0);
    vertices[19] = vertices[2].add(vertices[4]).add(vertices[10]).div(3.0);
    // Slots 20..25 average the four shrunken points that flank one pyramid edge; for example, slot
    // 20 takes 6,7 and 9,11 along the apex–origin edge that triangles 2 and 3 share.
    vertices[20] =
      vertices[6].add(vertices[9]).add(vertices[11]).add(vertices[7]).div(4.0);
    vertices[21] =
      vertices[0].add(vertices[6]).add(vertices[8]).add(vertices[1]).div(4.0);
    vertices[22] =
      vertices[0].add(vertices[2]).add(vertices[10]).add(vertices[9]).div(4.0);
    vertices[23] =
      vertices[5].add(vertices[8]).add(vertices[7]).add(vertices[3]).div(4.0);
    vertices[24] =
      vertices[4].add(vertices[3]).add(vertices[11]).add(vertices[10]).div(4.0);
    vertices[25] =
      vertices[1].add(vertices[5]).add(vertices[4]).add(vertices[2]).div(4.0);
    /* Constructing all */
    double lsize = topSize/2.0;
    // Each point is scaled by topSize/2, then shifted by disp, then oriented, so disp is rotated
    // together with the shape.
    CMatrix3D matrix = CCubeBase.getOrientMatrix(orientation);
    for (i = 0; i < 26; i++) {
      CVector3D v = vertices[i].mul(lsize);
      v.add_(disp);
      v.mul_(matrix);
      // Point i occupies floats 3*i..3*i+2, which is why the index tables store vertex number
      // times 3.
      vertices_[3*i + 0] = (float)(v.x_);
      vertices_[3*i + 1] = (float)(v.y_);
      vertices_[3*i + 2] = (float)(v.z_);
    }
  }
  /**
   * Each table row begins with a derived center point, followed by the points around it, and count
   * is the row width. Face rows 2 and 3 use triangles 9..11 and 6..8 respectively.
   */
  static void drawFace_(float[] vertices, int index) {
    CGL.
      drawPolygonWithNorm_(vertices, faceIndices_, 4*index, 4);
  }
  void drawVertex_(float[] vertices, int index) {
    CGL.
      drawPolygonWithNorm_(vertices, vertexIndices_, 4*index, 4);
  }
  void drawEdge_(float[] vertices, int index) {
    CGL.
      drawPolygonWithNorm_(vertices, edgeIndices_, 5*index, 5);
  }
  void paintFace_(float[] vertices, int index) {
    CGL.
      drawPolygon_(vertices, faceIndices_, 4*index, 4);
  }
  void paintVertex_(float[] vertices, int index) {
    CGL.
      drawPolygon_(vertices, vertexIndices_, 4*index, 4);
  }
  void paintEdge_(float[] vertices, int index) {
    CGL.
      drawPolygon_(vertices, edgeIndices_, 5*index, 5);
  }
  void apply(CMatrix3F matrix, float[] vertices) {
    // Steps from offset 75, the last point, down to 0. Each point is read into locals before any
    // write, so apply_ can transform vertices_ in place.
    for (int i = 3*26 - 3; i >= 0; i -= 3) {
      float x = vertices_[i + 0];
      float y = vertices_[i + 1];
      float z = vertices_[i + 2];
      // m_ holds the rotation in columns at 0..8 and the translation at 9..11.
      vertices[i + 0] =
        matrix.m_[0]*x + matrix.m_[3]*y + matrix.m_[6]*z + matrix.m_[9];
      vertices[i + 1] =
        matrix.m_[1]*x + matrix.m_[4]*y + matrix.m_[7]*z + matrix.m_[10];
      vertices[i + 2] =
        matrix.m_[2]*x + matrix.m_[5]*y + matrix.m_[8]*z + matrix.m_[11];
    }
  }
  void apply_(CMatrix3F matrix) {
    apply(matrix, vertices_);
  }
  /**
   * materials needs at least five entries. Entry 4 colors the corner caps and edges 3..5, entries
   * 1..3 color edges 0..2, and entries 0..3 color the faces, which get the stronger 0.5 emission.
   */
  void Draw(float[] vertices, boolean frn, int[] materials) {
    int i;
    CGL.setAmbient_(materials[4]);
    CGL.setEmission_(materials[4], 0.25);
    for (i = 0; i < 4; i++) 
      drawVertex_(vertices, i);
    for (i = 5; i >= 3; i--) 
      drawEdge_(vertices, i);
    for (i = 2; i >= 0; i--) {
      CGL.setAmbient_(materials[1 + i]);
      CGL.setEmission_(materials[1 + i], 0.25);
      drawEdge_(vertices, i);
    }
    for (i = 0; i < 4; i++) {
      CGL.setAmbient_(materials[i]);
      CGL.setEmission_(materials[i], 0.5);
      drawFace_(vertices, i);
    }
  }
  /**
   * Same order and materials as Draw, with ambient and emission scaled by fade.
   */
  void DrawFade(float[] vertices, boolean frn, int[] materials, float fade) {
    int i;
    CGL.setAmbient_(materials[4], fade);
    CGL.setEmission_(materials[4], 0.25*fade);
    for (i = 0; i < 4; i++) drawVertex_(vertices, i);
    for (i = 5; i >= 3; i--) drawEdge_(vertices, i);
    for (i = 2; i >= 0; i--) {
      CGL.setAmbient_(materials[1 + i], fade);
      CGL.setEmission_(materials[1 + i], 0.25*fade);
      drawEdge_(vertices, i);
    }
    for (i = 0; i < 4; i++) {
      CGL.setAmbient_(materials[i], fade);
      CGL.setEmission_(materials[i], 0.5*fade);
      drawFace_(vertices, i);
    }
  }
  /**
   * Flat-colored version of Draw, using the same material mapping.
   */
  void Paint(float[] vertices, boolean frn, int[] materials) {
    int i;
    CGL.setColor_(materials[4]);
    for (i = 0; i < 4; i++) paintVertex_(vertices, i);
    for (i = 5; i >= 3; i--) paintEdge_(vertices, i);
    for (i = 2; i >= 0; i--) {
      CGL.setColor_(materials[1 + i]);
      paintEdge_(vertices, i);
    }
    for (i = 0; i < 4; i++) {
      CGL.setColor_(materials[i]);
      paintFace_(vertices, i);
    }
  }
  /**
   * Flat-colored version of DrawFade, with every color scaled by fade.
   */
  void PaintFade(float[] vertices, boolean frn, int[] materials, float fade) {
    int i;
    CGL.setColor_(materials[4], fade);
    for (i = 0; i < 4; i++) paintVertex_(vertices, i);
    for (i = 5; i >= 3; i--) paintEdge_(vertices, i);
    for (i = 2; i >= 0; i--) {
      CGL.setColor_(materials[1 + i], fade);
      paintEdge_(vertices, i);
    }
    for (i = 0; i < 4; i++) {
      CGL.setColor_(materials[i], fade);
      paintFace_(vertices, i);
    }
  }
  /* Offsets into the coordinate array (vertex number times 3) */
  private static final int faceIndices_[] =
    new int[] {36, 0, 3, 6,
               39, 9, 12, 15,
               45, 27, 30, 33,
               42, 18, 21, 24};
  /**
   * Each row is one corner point (16..19) followed by its three shrunken copies.
   */
  private static final int vertexIndices_[] =
    new int[] {48, 0, 27, 18,
               51, 9, 21, 33,
               54, 3, 24, 15,
               57, 6, 12, 30};
  /**
   * Each row is one edge point (25, 22, 21, 23, 24, 20) followed by the four shrunken points it
   * averages.
   */
  private static final int edgeIndices_[] =
    new int[] {75, 3, 15, 12, 6,
               66, 0, 6, 30, 27,
               63, 0, 18, 24, 3,
               69, 15, 24, 21, 9,
               72, 12, 9, 33, 30,
               60, 18, 27, 33, 21};
  /**
   * Untransformed points that init writes; apply reads them as its source.
   */
  private float[] vertices_ = new float[26*3];
}
