/*
 * Builds and animates a dodecahedron puzzle made of twelve face objects, and marks which parts of
 * them move for a chosen twist. Init creates face 0 from the puzzle definition and derives the
 * other eleven by rotation, so face 0 must be set up before any copy. SetCurDot is the entry point
 * for twist selection: it clears the current marks, picks a layer, and sends the work to the face,
 * vertex or edge routine. Those routines unpack packed split-line and layer words from the puzzle
 * definition and call SetSplit or the SetTwist family on faces_. TwistAnimation then picks an axis
 * and angle for the twist timer.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

// 正12面体パズルの描画
public class CGlDodeca extends CGlDodeca_
{

  /**
   * The base constructor runs first, so GetDivType, GetFaceDef and GetPuzzleDef can be read here
   * to set the border width and drawing flags.
   */
  public CGlDodeca(IObj3D pObj)
  {
    super(pObj);
    borderWidth_ = 0.0095703125;

    // Divide type 25 gets a thinner border than the default.
    if (GetDivType() == 25)
      borderWidth_ = 0.00625;

    CFaceDef faceDef = GetFaceDef();
    if (faceDef != null)
    {
      // 正12面体パズルを反対側も表現
      if (faceDef.GetFlag(30))
        SetDrawOpposite(true);
    }

    CPuzzleDef puzzleDef = GetPuzzleDef();

    // 正12面体パズルを特殊描画
    if ((puzzleDef == null ? 0 : puzzleDef.GetOrientMask()) != 0)
      SetCustomDraw(true);

  }

  /**
   * Face numbering pairs f with the opposite face 11-f, so 0/11, 1/10, 2/9 and so on, and each
   * face is copied from one built earlier. Faces 0, 1, 11 and 10 must exist before the loop
   * because faces 2-5 copy face 1 and faces 9-6 copy face 10.
   */
  public void Init()
  {
    int i;
    CMatrix3D mat;

    InitPartInfo((short[][]) null, (short[][]) null);
    GetPolyhedraType();

    for (i = 0; i < 12; i++)
      faces_[i] = FaceInstance(i);

    // 正12面体パズルの場合
    CPuzzleDef puzzleDef = GetPuzzleDef();
    if (puzzleDef != null)
    {
      // Only face 0 reads the definition directly, and every other face is a rotated copy of it.
      // Without a puzzle definition, face 0 keeps whatever state FaceInstance gave it.
      faces_[0].Init(puzzleDef.GetFaceDef());
    }

    mat = new CMatrix3D();
    // A half turn about this axis carries face 0 onto face 1.
    mat.rotate(eVectors50_[0][0], Math.PI);
    faces_[1].Copy(faces_[0], mat);

    mat = new CMatrix3D();
    // A half turn about X maps each face onto its partner near the opposite side, giving 11 from 0
    // and 10 from 1.
    mat.rotateX(Math.PI);

    faces_[11].Copy(faces_[0], mat);
    faces_[10].Copy(faces_[1], mat);

    for (i = 2; i < 6; i++)
    {
      mat = new CMatrix3D();
      // Each step is a further -72 degrees about Z. For example, i=2 gives -72 degrees (face 2
      // from 1, face 9 from 10), and i=5 gives -288 degrees (face 5, face 6).
      mat.rotateZ(-(i - 1) * Math.PI * 2 / 5);

      faces_[i].Copy(faces_[1], mat);
      faces_[11 - i].Copy(faces_[10], mat);
    }

    // Allocation happens only after all twelve faces hold their final geometry.
    for (i = 0; i < 12; i++)
      faces_[i].Allocate_();

  }

  protected CDodecaFace FaceInstance(int no)
  {
    return new CDodecaFace(this, no);
  }

  /**
   * Applies twists[i] to face faces[i] for the first n pairs. Both arrays must hold at least n
   * entries.
   */
  private void SetTwist(int[] faces, int[] twists, int n)
  {
    int i;

    for (i = 0; i < n; i++)
      faces_[faces[i]].SetTwist(twists[i]);
  }

  /**
   * Each split word packs type in bits 24-31, ring n in bits 16-23, offset m in bits 8-15 and id
   * in bits 0-7. The array ends at -1. Type 0 or 1 targets the given face and type 2 or 3 targets
   * 11-face. With bMirror, the same cut is also placed on the opposite side, for a middle layer.
   */
  private void SetSplitLineF(CPuzzleDef puzzleDef, int face, int layer, boolean bMirror)
  {
    int[] splitLine = puzzleDef.GetFSplit(layer);
    if (splitLine != null)
    {
      for (int k = 0; splitLine[k] != -1; k++)
      {
        int type = splitLine[k] >> 24 & 0xFF;
        int n = splitLine[k] >> 16 & 0xFF;
        int id = splitLine[k] & 0xFF;

        switch (type)
        {
        case 0:
        case 3:
        {
          // Ring 0 has no line around the face itself, so nothing is drawn.
          if (n == 0)
            break;

          // n > 0; この向うの面

          int f = type == 0 ? face : 11 - face;

          // Turns the ring number into the first index of its group of five, e.g. n=2 gives 6.
          n = 1 + (n - 1) * 5;

          for (int i = 0; i < 5; i++)
          {
            faces_[f].SetSplit(i, n, id);

            if (bMirror)
              faces_[(11 - f)].SetSplit(i, n, id);

          }
          break;
        }
        case 1:
        case 2:
        {
          int f = type == 1 ? face : 11 - face;

          int m = splitLine[k] >> 8 & 0xFF;
          for (int i = 0; i < 5; i++)
          {
            // l is the i-th neighbour of f, and k2 is the side of l that borders f.
            int l = CDodecaBase.GetFFLink50(f, i);
            int k2 = CDodecaBase.GetFFIndex0(l, f);

            // 0: com
            // 1: 最外
            int index;
            if (n == 0)
              index = 0;
            else
              index = 1 + (n - 1) * 5 + m;

            faces_[l].SetSplit(k2, index, id);

            if (bMirror)
            {
              // The mirrored cut lies on the face opposite l, on its side toward the face opposite
              // f.
              k2 = CDodecaBase.GetFFIndex0(11 - l, 11 - f);
              faces_[11 - l].SetSplit(k2, index, id);
            }
          }
          break;
        }
        }
      }
    }

    short[] circle = puzzleDef.GetFLayer(layer);
    if (circle != null)
    {
      // Each layer word holds type in bits 12-15, ring n in bits 8-11, a half-turn flag in 0x20
      // and a mask in the low bits. The list ends at -1.
      for (int k = 0; circle[k] != -1; k++)
      {
        short word = circle[k];
        int type = circle[k] & 0xF000;
        int n = (circle[k] & 0xF00) >> 8;
        boolean turnHalf = (circle[k] & 0x20) != 0;

        switch (type)
        {
        case 0x0:
        case 0x3000:
        {
          int f = type == 0x0 ? face : 11 - face;

          // Runs twice when mirrored; the second pass uses f flipped to 11-f at the end of the
          // loop body.
          int i = bMirror ? 1 : 0;
          for (; i >= 0; i--)
          {
            // 0: com
            // 1: 最外
            faces_[f].SetCircleTwist(n);

            if (turnHalf)
              faces_[f].SetCircleTwist(n + 1);

            f = 11 - f;
          }

          break;
        }
        default:
        {
          // Type 0x1000 uses the face itself, and any other type besides 0 and 0x3000 uses the
          // opposite face.
          int f = type == 0x1000 ? face : 11 - face;

          int i = bMirror ? 1 : 0;
          for (; i >= 0; i--)
          {
            for (int j = 0; j < 5; j++)
            {
              // 0: com
              // 1: 最外

              int k2 = CDodecaBase.GetFFLink50(f, j);

              if (n == 0)
              {
                // Ring 0 marks only the centre of each neighbour.
                faces_[k2].SetTwist0();
              }
              else
              {
                int l = CDodecaBase.GetFVLink51(f, j); // l は f より見た面k相対番号
                // l becomes the position, within neighbour k2, of the vertex that f's j-th entry
                // names, and the rings of k2 are counted from there.
                l = CDodecaBase.GetFVIndex0(k2, l);
                if (turnHalf)
                {
                  for (int m = 0; m < 5; m++)
                  {
                    if ((word & (1 << m)) == 0)
                      continue;

                    // Each mask bit m takes position l+m on ring n-1 and the mirrored position l-m
                    // on ring n. For example, l=3, m=1 gives 4 and 2.
                    int n2 = (l + m) % 5;
                    int m2 = (l + 5 - m) % 5;

                    faces_[k2].SetTwist1(n - 1, n2);
                    faces_[k2].SetTwist1(n, m2);
                  }
                }
                else
                {
                  // Bit 0 takes position l, bit 1 takes the pair l±1 and bit 2 the pair l±2, so
                  // each set is symmetric about l.
                  if ((word & 1) != 0)
                    faces_[k2].SetTwist1(n - 1, l);

                  if ((word & 2) != 0)
                  {
                    faces_[k2].SetTwist1(n - 1, (l + 1) % 5);
                    faces_[k2].SetTwist1(n - 1, (l + 4) % 5);
                  }

                  if ((word & 4) != 0)
                  {
                    faces_[k2].SetTwist1(n - 1, (l + 2) % 5);
                    faces_[k2].SetTwist1(n - 1, (l + 3) % 5);
                  }
                }
              }
            }

            f = 11 - f;
          }

          break;
        }
        }
      }
    }
  }

  /**
   * Vertex version of SetSplitLineF. Each cut is applied to the three faces around the vertex
   * (types 0 and 3) or to the three faces just beyond it, through its neighbour vertices (types 1
   * and 2).
   */
  private void SetSplitLineV(CPuzzleDef puzzleDef, int vertex, int layer, boolean bMirror)
  {
    int[] splitLine = puzzleDef.GetVSplit(layer);
    if (splitLine == null)
      return;

    for (int k = 0; splitLine[k] != -1; k++)
    {
      int type0 = splitLine[k] >> 24 & 0xFF;
      int l = splitLine[k] >> 16 & 0xFF;
      int m = splitLine[k] >> 8 & 0xFF;
      int id = splitLine[k] & 0xFF;

      // 鏡像の場合は反対側を先に処理し、その後に元の type を処理する
      int type = bMirror ? 3 - type0 : type0;

      do
      {
        for (int i = 0; i < 3; i++)
        {
          // type に応じて面 f と頂点 k2 を選ぶ

          int f;
          int k2;

          switch (type)
          {
          case 0:
          case 3:
          {

            k2 = vertex;
            int j = CDodecaBase.GetVFLink50(vertex, i);
            f = j;

            break;
          }
          default:
          {
            k2 = CDodecaBase.GetVVLink50(vertex, i);
            int j = CDodecaBase.GetVFLink51(vertex, i);
            f = j;
            break;
          }
          }

          if (type >= 2)
          {
            f = 11 - f;
            // Faces and vertices are paired with their opposites as 11-f and 19-v, so a type of 2
            // or more works on the far side.
            k2 = 19 - k2;
          }

          // SetSplit takes the vertex's position within face f, not its global number.
          k2 = CDodecaBase.GetFVIndex0(f, k2);

          // 0: com
          // 1: 最頂

          int n;
          if (l == 0)
            n = 0;
          else
            n = 1 + (l - 1) * 5 + m;

          faces_[f].SetSplit(k2, n, id);
        }

        if (type != type0)
        {
          type = 3 - type;
          continue;
        }

        break;

      }
      while (true);

    }

    short[] circle = puzzleDef.GetVLayer(layer);
    if (circle == null)
      return;

    for (int k = 0; circle[k] != -1; k++)
    {
      int type0 = (circle[k] & 0xF000) >> 12;
      int m = (circle[k] & 0xF00) >> 8;
      boolean turnHalf = (circle[k] & 0x20) != 0;

      // Only the low five bits select positions, which keeps the 0x20 half-turn flag out of the
      // mask.
      int word = circle[k] & 0x1F;

      int type = bMirror ? 3 - type0 : type0;

      do
      {
        // 目標点
        // 0: com
        // 1: 最外 type=0

        for (int z = 0; z < 3; z++)
        {
          // type に応じて面 f と頂点 k2 を選ぶ

          int f;
          int k2;

          switch (type)
          {
          case 0:
          case 3:
          {
            k2 = vertex;
            int j = CDodecaBase.GetVFLink50(vertex, z);
            f = j;

            break;
          }
          default:
          {
            k2 = CDodecaBase.GetVVLink50(vertex, z);
            int j = CDodecaBase.GetVFLink51(vertex, z);
            f = j;

            break;
          }
          }

          if (type >= 2)
          {
            f = 11 - f;
            k2 = 19 - k2;
          }

          if (m == 0)
          {
            // Ring 0 selects only the centre index of each face.
            faces_[f].SetTwist(0);
          }
          else
          {
            int l2 = CDodecaBase.GetFVIndex0(f, k2);

            // 0: com
            // 1: 最頂
            // 2: 第2
            // 3: 第3
            int n = 1 + (m - 1) * 5; // n = 1, 6, 11, 16, 21

            int n2;
            if (turnHalf)
            {
              // A half turn spans two rings, n and the next group at n+5.
              n2 = n + 5;
              for (int i = 0; i < 5; i++)
              {
                // dotをひねる
                int he = i + l2;
                if (he >= 5)
                  he -= 5;

                int na;
                if (i == 0)
                {
                  na = he;
                }
                else
                {
                  // Position i after l2 on ring n pairs with position i before l2 on the next
                  // ring. For example, l2=2, i=1 gives 3 and 1.
                  na = l2 + 5 - i;
                  if (na >= 5)
                    na -= 5;
                }

                if ((word & (1 << i)) != 0)
                {
                  faces_[f].SetTwist(n + he);
                  faces_[f].SetTwist(n2 + na);
                }
              }
            }
            else
            {
              for (int i = 0; i < 3; i++)
              {
                // dotをひねる
                if ((word & (1 << i)) == 0)
                  continue;

                int he = i + l2;
                if (he >= 5)
                  he -= 5;

                faces_[f].SetTwist(n + he);
                if (i != 0)
                {
                  // Bit 1 adds l2+4 (that is, l2-1) and bit 2 adds l2+3, mirroring the first
                  // position about l2.
                  he += (i == 1 ? 3 : 1);

                  if (he >= 5)
                    he -= 5;

                  faces_[f].SetTwist(n + he);
                }
              }
            }
          }

        }

        if (type != type0)
        {
          type = 3 - type;
          continue;
        }

        break;

      }
      while (true);

    }

  }

  /**
   * Edge version. Types 2 and 5 (of type & 7) cut the faces beyond the edge's end vertices and
   * their opposites. Other types cut the two faces on the edge, or the two faces at its ends,
   * optionally on the far side.
   */
  private void SetSplitLineE(CPuzzleDef puzzleDef, int edge, int layer, boolean bMirror)
  {
    int[] splitLine = puzzleDef.GetESplit(layer);
    if (splitLine == null)
      return;

    for (int i = 0; splitLine[i] != -1; i++)
    {
      int type = splitLine[i] >> 24 & 0xFF;
      int l = splitLine[i] >> 16 & 0xFF;
      int m = splitLine[i] >> 8 & 0xFF;
      int id = splitLine[i] & 0xFF;

      switch (type & 7)
      {
      case 2:
      case 5:
      {
        int g1v = CDodecaBase.GetEVLink51(edge, 0);
        int g2v = CDodecaBase.GetEVLink51(edge, 1);

        int g1f = CDodecaBase.GetEFLink50(edge, 0);
        int g2f = CDodecaBase.GetEFLink50(edge, 1);

        int g1i = CDodecaBase.GetFVIndex0(g1f, g1v);
        int g2i = CDodecaBase.GetFVIndex0(g2f, g2v);

        // g1 の次の面 g1c
        // g2 の次の面 g2c

        int g1c = CDodecaBase.GetNextVFLink0(g1v, g1f, 2);
        // g1c and g2c are the faces reached by stepping 2 and 1 places around g1v and g2v from the
        // edge's faces. s1 and s2 are their opposites.
        int g2c = CDodecaBase.GetNextVFLink0(g2v, g2f, 1);

        // s1 = 11 - g1c
        // s2 = 11 - g2c

        int s1 = 11 - g1c;
        int s2 = 11 - g2c;

        // Ring 0 adds no cut for these types.
        if (l == 0)
          break;

        // l > 0

        g1i = CDodecaBase.GetFVIndex0(g1c, g1v);
        g2i = CDodecaBase.GetFVIndex0(g2c, g2v);

        // s2 is indexed from g1v and s1 from g2v.
        int s2i = CDodecaBase.GetFVIndex0(s2, g1v);
        int s1i = CDodecaBase.GetFVIndex0(s1, g2v);

        l = 1 + (l - 1) * 5;

        // Type 5 cuts the g2 side and type 2 the g1 side, each with its opposite face.
        if ((type & 7) == 5)
        {
          faces_[g2c].SetSplit((g2i + m) % 5, l, id);
          faces_[s2].SetSplit((s2i + m) % 5, l, id);
        }
        else
        {
          faces_[g1c].SetSplit((g1i + m) % 5, l, id);
          faces_[s1].SetSplit((s1i + m) % 5, l, id);
        }
        break;
      }
      default:
      {
        int j1f, j2f, j1v, j2v;
        // An even type takes the edge's two faces with its two outer vertices, and an odd type
        // swaps which link tables are used.
        if ((type & 1) == 0)
        {
          j1f = CDodecaBase.GetEFLink50(edge, 0);
          j2f = CDodecaBase.GetEFLink50(edge, 1);
          j1v = CDodecaBase.GetEVLink51(edge, 0);
          j2v = CDodecaBase.GetEVLink51(edge, 1);
        }
        else
        {
          j1f = CDodecaBase.GetEFLink51(edge, 0);
          j2f = CDodecaBase.GetEFLink51(edge, 1);
          j1v = CDodecaBase.GetEVLink50(edge, 0);
          j2v = CDodecaBase.GetEVLink50(edge, 1);
        }

        // Unlike the switch, this test uses the full type, so 3 or more flips to the far side.
        if (type >= 3)
        {
          j1f = 11 - j1f;
          j2f = 11 - j2f;
          j1v = 19 - j1v;
          j2v = 19 - j2v;
        }

        int j1i = CDodecaBase.GetFVIndex0(j1f, j1v);
        int j2i = CDodecaBase.GetFVIndex0(j2f, j2v);

        int index = l == 0 ? 0 : 1 + (l - 1) * 5 + m;

        faces_[j1f].SetSplit(j1i, index, id);
        faces_[j2f].SetSplit(j2i, index, id);
        break;
      }
      }
    }

    short[] circle = puzzleDef.GetELayer(layer);
    if (circle == null)
      return;

    for (int i = 0; circle[i] != -1; i++)
    {
      int type = (circle[i] & 0xF000) >> 12;
      int l = (circle[i] & 0xF00) >> 8;
      int m = 0;
      int word = circle[i] & 0x1F;

      switch (type)
      {
      case 2:
      {
        // g2c, s2 側の層のずれ: 0, 5, -5
        m = (circle[i] & 0x60) >> 5;
        if (m == 2)
          m = -5;
        else if (m != 0)
          m = 5;

        int g1v = CDodecaBase.GetEVLink51(edge, 0);
        int g2v = CDodecaBase.GetEVLink51(edge, 1);

        int g1f = CDodecaBase.GetEFLink50(edge, 0);
        int g2f = CDodecaBase.GetEFLink50(edge, 1);

        int g1i = CDodecaBase.GetFVIndex0(g1f, g1v);
        int g2i = CDodecaBase.GetFVIndex0(g2f, g2v);

        // g1 の次の面 g1c
        // g2 の次の面 g2c

        int g1c = CDodecaBase.GetNextVFLink0(g1v, g1f, 2);
        int g2c = CDodecaBase.GetNextVFLink0(g2v, g2f, 1);

        // s1 = 11 - g1c
        // s2 = 11 - g2c

        int s1 = 11 - g1c;
        int s2 = 11 - g2c;

        // Ring 0 marks just the centres of all four faces.
        if (l == 0)
        {
          faces_[g1c].SetTwist0();
          faces_[g2c].SetTwist0();
          faces_[s2].SetTwist0();
          faces_[s1].SetTwist0();
          break;
        }

        g1i = CDodecaBase.GetFVIndex0(g1c, g1v);
        g2i = CDodecaBase.GetFVIndex0(g2c, g2v);

        int s2i = CDodecaBase.GetFVIndex0(s2, g1v);
        int s1i = CDodecaBase.GetFVIndex0(s1, g2v);

        int n = 1 + (l - 1) * 5;
        // For example, l=2 with shift +5 gives n=6 and mo=11.
        int mo = n + m;

        for (int h = 0, mask = 1; h < 5; h++, mask <<= 1)
        {
          if ((word & mask) == 0)
            continue;

          // The g2 side runs the other way round. For example, h=1 with g1i=0 and g2i=0 gives
          // index 7 on g1c and 15 on g2c.
          int disp = h == 0 ? 0 : 5 - h;

          faces_[g1c].SetTwist(n + (g1i + h) % 5);
          faces_[s1].SetTwist(n + (s1i + h) % 5);

          faces_[g2c].SetTwist(mo + (g2i + disp) % 5);
          faces_[s2].SetTwist(mo + (s2i + disp) % 5);
        }
        break;
      }
      default:
      {
        boolean turnHalf = (circle[i] & 0x20) != 0;

        int j1f, j2f, j1v, j2v;
        if ((type & 1) == 0)
        {
          j1f = CDodecaBase.GetEFLink50(edge, 0);
          j2f = CDodecaBase.GetEFLink50(edge, 1);
          j1v = CDodecaBase.GetEVLink51(edge, 0);
          j2v = CDodecaBase.GetEVLink51(edge, 1);
        }
        else
        {
          j1f = CDodecaBase.GetEFLink51(edge, 0);
          j2f = CDodecaBase.GetEFLink51(edge, 1);
          j1v = CDodecaBase.GetEVLink50(edge, 0);
          j2v = CDodecaBase.GetEVLink50(edge, 1);
        }

        if (type >= 3)
        {
          j1f = 11 - j1f;
          j2f = 11 - j2f;
          j1v = 19 - j1v;
          j2v = 19 - j2v;
        }

        if (l == 0)
        {
          faces_[j1f].SetTwist0();
          faces_[j2f].SetTwist0();
          break;
        }

        int i1 = CDodecaBase.GetFVIndex0(j1f, j1v);
        int i2 = CDodecaBase.GetFVIndex0(j2f, j2v);

        if (turnHalf)
        {
          m = 0;
          // m counts down from 0 with wraparound (0, 4, 3, 2, 1), so mask bit z pairs position z
          // on ring l-1 with position -z on ring l.
          for (int z = 0; z < 5; z++, m--)
          {
            if (m < 0)
              m += 5;

            if ((word & (1 << z)) != 0)
            {
              faces_[j1f].SetTwist1(l - 1, i1, z);
              faces_[j1f].SetTwist1(l, i1, m);
              faces_[j2f].SetTwist1(l - 1, i2, z);
              faces_[j2f].SetTwist1(l, i2, m);
            }
          }
          break;
        }
        else
        {
          // 正 3
          if ((word & 4) != 0)
            word |= 8;

          if ((word & 2) != 0)
            word |= 16;

          for (m = 0; m < 5; m++)
          {
            if ((word & (1 << m)) != 0)
            {
              faces_[j1f].SetTwist1(l - 1, i1, m);
              faces_[j2f].SetTwist1(l - 1, i2, m);
            }
          }
          break;
        }
      }
      }
    }

  }

  /**
   * id carries the face, vertex or edge number in its low bits; bit 24 selects the second layer
   * and bit 25 the third. A negative id only clears the current marks.
   */
  public void SetCurDot(int dotType, int id)
  {
    ClearTwists();

    if (id < 0)
      return;

    // 層番号を選ぶフラグ
    boolean bNeg = (id & 0x1000000) != 0;
    boolean bHalf = (id & 0x2000000) != 0;
    id = id & 0xFCFFFFFF;

    GetDivType();

    id = id & 0xFCFFFFFF;
    int face = id;

    CPuzzleDef pOrg = GetPuzzleDef();

    if (pOrg != null)
    {
      int numSlice = pOrg.GetNumLayers(dotType);
      // A layer past the middle folds back to layer 0. For example, numSlice=3 allows layers 0 and
      // 1, so a request for layer 2 becomes 0.
      int sliceNo = bHalf ? 2 : bNeg ? 1 : 0;
      // sliceNo: 0 1 2
      if (sliceNo >= (numSlice + 1) >> 1)
      {
        sliceNo = 0;
      }

      // With an odd count, the middle layer belongs to both halves, so its cuts are also drawn on
      // the opposite side. For example, numSlice=3 with layer 1.
      boolean bMirror = (numSlice & 1) == 1 && sliceNo == numSlice >> 1;

      switch (dotType)
      {
      case 0:
      {
        SetSplitLineF(pOrg, face, sliceNo, bMirror);
        break;
      }
      case 1:
      {
        SetSplitLineV(pOrg, face, sliceNo, bMirror);
        break;
      }
      case 2:
      {
        SetSplitLineE(pOrg, face, sliceNo, bMirror);
        break;
      }
      }
      return;
    }
  }

  /**
   * Fills the three faces and part indices of a ring around vertex v. d false uses the faces at v;
   * d true uses the faces beyond v, indexed from the neighbouring vertex. For example, m=8 with
   * k=4 gives no=1, d2=2 and index 1+5+1=7.
   */
  static void GetRing5V(int v, boolean d, int m, int[] f, int[] ind)
  {
    int no = (m - 1) / 5;
    int d2 = (m - 1) % 5;

    for (int i = 0; i < 3; i++)
    {
      int k;
      if (!d)
      {
        int j = CDodecaBase.GetVFLink50(v, i);
        f[i] = j;
        k = CDodecaBase.GetFVIndex0(j, v);
      }
      else
      {
        f[i] = CDodecaBase.GetVFLink51(v, i);

        int v2 = CDodecaBase.GetVVLink50(v, i);

        int vdot = CDodecaBase.GetFVIndex0(f[i], v2);
        k = vdot;
      }

      // Ring 0 yields the vertex's own position k, not an offset index.
      if (m == 0)
        ind[i] = k;
      else
        ind[i] = 1 + no * 5 + (k + d2) % 5;
    }

  }

  /**
   * Marks whole groups of five on face f. m=4 covers 26-30 then 21-25, m=5 covers 36-40 then
   * 31-35, and other m cover one group starting at 1+m*5 (m=2 gives 11-15).
   */
  private void SetInnerTwistF(int f, int m)
  {
    int no;
    int len = 5;
    int[] f2 = new int[len];
    int[] ind = new int[len];

    switch (m)
    {
    case 4:
      no = 26;
      break;
    case 5:
      no = 36;
      break;
    default:
      no = 1 + m * 5;
    }

    int i = (m == 4 || m == 5 ? 1 : 0);

    while (i >= 0)
    {
      for (int j = 0; j < len; j++)
      {
        ind[j] = no + j;
        f2[j] = f;
      }

      SetTwist(f2, ind, len);

      no -= len;
      i--;
    }

  }

  private void SetOuterTwistF(int f, int m)
  {
    int len = 5;

    int[] f2 = new int[len];
    int[] ind = new int[len];

    // Each row lists ring numbers for GetRing5F, ending at -1. indTable3 merges some rows of
    // indTable2 and has fewer rows, so m must stay below the chosen table's row count.
    final int[][] indTable2 = { { 0, -1 }, { 1, -1 }, { 6, -1 }, { 11, -1 },
        { 16, -1 }, { 29, 23, -1 }, { 9, 8, -1 }, { 19, 18, -1 }, { 24, 28, -1 },
        { 12, 15, -1 }, { 20, 17, -1 }, { 13, 14, -1 }, { 26, 21, -1 }, { 2, 5, -1 },
        { 30, 22, -1 }, { 10, 7, -1 }, { 25, 27, -1 }, { 3, 4, -1 }, { 31, 36, -1 },
        { 37, 35, -1 }, { 32, 40, -1 }, { 38, 34, -1 }, { 33, 39, -1 }, };

    final int[][] indTable3 = { { 0, -1 }, { 1, -1 }, { 6, -1 }, { 11, 36, 31, -1 },
        { 16, -1 }, { 29, 23, -1 }, { 9, 8, -1 }, { 19, 18, -1 }, { 24, 28, -1 },
        { 12, 15, 37, 35, 32, 40, -1 }, { 20, 17, -1 }, { 13, 14, 38, 34, 33, 39, -1 },
        { 26, 21, -1 }, { 2, 5, -1 }, { 30, 22, -1 }, { 10, 7, -1 }, { 25, 27, -1 },
        { 3, 4, -1 }, };

    int[][] tbl = indTable2;

    if (GetDivType() == 21)
      tbl = indTable3;

    // No row holds more than seven entries, so the -1 check ends the loop before j reaches 8.
    for (int j = 0; j < 8; j++)
    {
      int k = tbl[m][j];
      if (k < 0)
        break;

      GetRing5F(f, k, f2, ind);
      SetTwist(f2, ind, len);
    }
  }

  /**
   * Mode 0 is a face, 1 a vertex and 2 an edge. The angle is one step of the matching rotational
   * symmetry: 72 degrees, 120 degrees or 180 degrees.
   */
  public void TwistAnimation(int mode, int m, boolean bReverse)
  {
    double alpha = 0;
    CVector3D vector = new CVector3D();

    switch (mode)
    {
    case 0:
    {
      // f
      switch (m)
      {
      case 0:
      {
        vector = new CVector3D(0, 0, 1);
        break;
      }
      case 11:
      {
        vector = new CVector3D(0, 0, -1);
        break;
      }
      default:
      {
        // Faces 6-10 reuse the axis of their opposite face 11-m, negated.
        int face = m < 6 ? m : 11 - m;
        vector = new CVector3D(fVectors5_[face - 1]);

        if (m >= 6)
          vector = vector.mul(-1);

        break;
      }
      }

      alpha = Math.PI * 2 / 5;
      break;
    }
    case 1:
    {
      // v
      int no;
      boolean bNeg = false;

      if (m >= 10)
      {
        bNeg = true;
        // Vertices 10-19 reuse the axis of vertex 19-m, negated. For example, m=13 uses entry
        // [1][1] reversed.
        no = 19 - m;
      }
      else
        no = m;

      vector = new CVector3D(vVectors5_[no / 5][no % 5]);
      if (bNeg)
        vector = vector.mul(-1);

      alpha = Math.PI * 2 / 3;
      break;
    }
    case 2:
    {
      // e
      vector = eVectors_[m];

      alpha = Math.PI;
      break;
    }
    }

    // ひねりアニメーション中
    state_ |= 0x40000000;
    if (bReverse)
    {
      // Bit 0 of state_ records the reverse direction together with the flipped axis.
      vector = vector.mul(-1);
      // 逆回転
      state_ |= 1;
    }

    twistTimer_.Init(vector, alpha);
  }

  /**
   * Lists the five neighbours of face f and, for ring m, the matching part on each. m=0 gives
   * their centres (index 0). Otherwise, for example, m=7 gives no=1 and d2=1, so a vertex position
   * of 4 yields 1+5+0=6.
   */
  static private void GetRing5F(int f, int m, int[] f2, int[] ind)
  {
    int no = -1;
    int d2 = 0;

    if (m >= 1)
    {
      no = (m - 1) / 5;
      d2 = (m - 1) % 5;
    }

    for (int i = 0; i < 5; i++)
    {
      f2[i] = CDodecaBase.GetFFLink50(f, i);

      if (m == 0)
        ind[i] = 0;
      else
      {
        int j = CDodecaBase.GetFVLink51(f, i);
        ind[i] = 1 + no * 5 + (CDodecaBase.GetFVIndex0(f2[i], j) + d2) % 5;
      }
    }

  }

}
