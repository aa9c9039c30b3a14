/*
 * Fixed geometry data: scalar constants, direction vectors and small triangle meshes built from
 * them, each mesh a CVector3D vertex array next to short[][] tables that list its triangles. Every
 * value is set once, when the interface initializes. Several arrays reuse earlier vectors (v0_,
 * ef_, vf_, vff_, p30_, f1_, sb0_) directly or through CVector3D calls, so those vectors must stay
 * declared above their users. Implementing classes read all of it unqualified.
 */
package jzzz;

import jgeo.CVector3D;

/**
 * Implementers also inherit everything in CMathConstants, and every field here is implicitly
 * public static final.
 */
interface IGlFESphere extends CMathConstants
{
  /**
   * A bare literal, so unlike c40_ it depends on no other field's initialization order.
   */
  double deltaAngle_ = 0.01308996938995747;

//===========//      constants      //===========//

  double sqrt6_ = Math.sqrt( 6.0 );
  double c11_ = 0.11957315586905012;
  double c14_ = 0.1464466094067262;
  double b15_ = 0.1581659559360264;
  double c16_ = 0.1691019787257627;
  double c22_ = 0.2288885566602878;
  double c28_ = 0.28867513459481287;
  double c37_ = 0.3732261239576945;
  /**
   * Must stay below sqrt6_: interface fields initialize in textual order, and a forward reference
   * in an initializer is a compile error. 1 / sqrt(6) is about 0.4082.
   */
  double c40_ = 1.0 / sqrt6_;

  double c45_ = 0.45710678118654735;
  double c57_ = 0.5773502691896258;
  double c61_ = 0.6123724356957945;
  double c69_ = 0.6969234250586761;
  double c70_ = 0.7071067811865476;
  double c75_ = 0.756710002993201;
  double c81_ = 0.8164965809277261;
  double c85_ = 0.8535533905932737;
  double c86_ = 0.8660254037844386;
  double c95_ = 0.9571067811865475;
  double c98_ = 0.985598559653489;

  /**
   * k71_ reappears as a written-out literal, as the z of vslozenge1_[1] and [3], rather than by
   * reference.
   */
  double k11_ = 0.11399957103988201;
  double k24_ = 0.23914631173810028;
  double k71_ = 0.7024970098878439;
  double k77_ = 0.7806892520386907;

//===========//      directions      //===========//

  CVector3D v0_ = new CVector3D( -c57_, c57_, c57_ );
  /**
   * e2_ has length about 1, since 2 × 0.7071² ≈ 1.0; e0_ moves e2_'s y component into a negated x.
   */
  CVector3D e2_ = new CVector3D( 0, c70_, c70_ );
  CVector3D e0_ = new CVector3D( -c70_, 0, c70_ );
  /**
   * Reused as the last vertex of vscenter0_, the hub of both center fans.
   */
  CVector3D f1_ = new CVector3D( 0, 0, 1 );

//===========//      viz      //===========//

  CVector3D vf_ = new CVector3D( 0, c57_, c81_ );
  CVector3D ve_ = new CVector3D( 0, c16_, c98_ );
  /**
   * Length 1: 0.25 + 0.25 + 0.5. The same object is entry 2 of vslozenge1_ and entry 4 of vsfan_.
   */
  CVector3D ef_ = new CVector3D( -0.5, 0.5, c70_ );
  CVector3D fe_ = new CVector3D( -c70_, 0.5, 0.5 );

  /**
   * vff_ feeds the last vswing0_ vertex and is entry 0 of vsbullet2_, so changing it moves both
   * meshes.
   */
  CVector3D vff_ = new CVector3D( -c40_, c40_, c81_ );
  CVector3D vfff_ = new CVector3D( -c40_, -c28_, c86_ );

  CVector3D p4_ = new CVector3D( -k24_, c57_, k77_ );
  CVector3D p5_ = new CVector3D( -k11_, k71_, k71_ );
  /**
   * Close to vslozenge1_[1] but not equal: its y is c57_, whose last digit differs from that
   * literal.
   */
  CVector3D e13_ = new CVector3D( -0.4161305297203094, c57_, k71_ );

  /**
   * x and y have the same magnitude b15_. p30_ is also entry 3 of vsbullet2_ and an input to
   * vswing0_'s last vertex.
   */
  CVector3D p30_ = new CVector3D( -b15_, b15_, 0.9746625368637535 );

  // index arrays hold triangles as offsets (vertex index * 3) into the vertex arrays

  // kites:
  CVector3D[] vskite0_ =
  {
    new CVector3D( -0.5554630903844979, 0.587988416221146, 0.587988416221146 ),
    new CVector3D( -0.243552776517075, 0.7713311010458298, 0.587988416221146 ),
    new CVector3D( -0.243552776517075, 0.587988416221146, 0.7713311010458298 ),
    new CVector3D( -0.1304794583099534, 0.7010617344282675, 0.7010617344282675 ),
    new CVector3D( -0.4266260462935671, 0.587988416221146, 0.6872116406273014 ),
    new CVector3D( -0.4266260462935671, 0.6872116406273014, 0.587988416221146 ),
    new CVector3D( -0.3525085905477673, 0.6617165909927097, 0.6617165909927097 )
  };

  /**
   * Offsets divide by 3 into vertices 6, 3, 2, 4, 0, 5 and 1, so all six triangles share vertex 6
   * and walk the ring 3→2→4→0→5→1→3, e.g. {0x12,0x09,0x06} is (6,3,2). The vertex array used with
   * it needs at least seven entries.
   */
  short[][] kiteIndices_ =
  {
    { 0x12, 0x09, 0x06 },
    { 0x12, 0x06, 0x0c },
    { 0x12, 0x0c, 0x00 },
    { 0x12, 0x00, 0x0f },
    { 0x12, 0x0f, 0x03 },
    { 0x12, 0x03, 0x09 }
  };

  /**
   * Four vertices. Entries 1 and 3 differ only in the sign of x.
   */
  CVector3D[] vslozenge0_ =
  {
    new CVector3D( 0, 0.8013120666314247, 0.598246581161042 ),
    new CVector3D( 0.09757980899485459, 0.7037322576365701, 0.7037322576365701 ),
    new CVector3D( 0, 0.598246581161042, 0.8013120666314247 ),
    new CVector3D( -0.09757980899485459, 0.7037322576365701, 0.7037322576365701 )
  };

  /**
   * Entries 0 and 2 are the v0_ and ef_ objects themselves, not new vectors.
   */
  CVector3D[] vslozenge1_ =
  {
    v0_,
    new CVector3D( -0.4161305297203094, 0.5773502691896257, 0.7024970098878439 ),
    ef_,
    new CVector3D( -0.5773502691896257, 0.4161305297203094, 0.7024970098878439 )
  };

  /**
   * Seven entries, with ef_ at index 4. Entries 1 and 3, and likewise 5 and 6, exchange their x
   * and y magnitudes.
   */
  CVector3D[] vsfan_ =
  {
    new CVector3D( -0.566613196161687, 0.566613196161687, 0.5982465811610419 ),
    new CVector3D( -0.40525082623410835, 0.566613196161687, 0.7174407667340978 ),
    new CVector3D( -0.41577059636911035, 0.41577059636911035, 0.8088693481581241 ),
    new CVector3D( -0.566613196161687, 0.40525082623410835, 0.7174407667340978 ),
    ef_,
    new CVector3D( -0.26492799657653365, 0.5666131961616869, 0.7802324285527881 ),
    new CVector3D( -0.5666131961616869, 0.26492799657653365, 0.7802324285527881 )
  };

  /**
   * Vertices 2,3,1 and 0,1,3: the quad is split along the diagonal from vertex 1 to vertex 3.
   */
  short[][] lozengeIndices0_ =
  {
    { 0x06, 0x09, 0x03 },
    { 0x00, 0x03, 0x09 }
  };

  /**
   * Vertices 0,1,2 and 0,2,3: the quad is split along the diagonal from vertex 0 to vertex 2.
   */
  short[][] lozengeIndices1_ =
  {
    { 0x00, 0x03, 0x06 },
    { 0x00, 0x06, 0x09 }
  };

  /**
   * In vertex indices: (2,6,3), (4,2,3), (4,3,0), (2,1,5), (4,1,2), (4,0,1). It uses vertices 0 to
   * 6, and vertex 4 lies in four of the six triangles.
   */
  short[][] fanIndices_ =
  {
    { 0x06, 0x12, 0x09 },
    { 0x0c, 0x06, 0x09 },
    { 0x0c, 0x09, 0x00 },
    { 0x06, 0x03, 0x0f },
    { 0x0c, 0x03, 0x06 },
    { 0x0c, 0x00, 0x03 }
  };

  /**
   * Eight ring points, then f1_ at index 8 (offset 0x18 = 24), which serves as the hub.
   */
  CVector3D[] vscenter0_ =
  {
    new CVector3D( 0, 0.15618640480744128, 0.9877275975456626 ),
    new CVector3D( 0.14670093926945327, 0.14670093926945327, 0.9782421320076747 ),
    new CVector3D( 0.15618640480744128, 0, 0.9877275975456626 ),
    new CVector3D( 0.14670093926945327, -0.14670093926945327, 0.9782421320076747 ),
    new CVector3D( 0, -0.15618640480744128, 0.9877275975456626 ),
    new CVector3D( -0.14670093926945327, -0.14670093926945327, 0.9782421320076747 ),
    new CVector3D( -0.15618640480744128, 0, 0.9877275975456626 ),
    new CVector3D( -0.14670093926945327, 0.14670093926945327, 0.9782421320076747 ),
    f1_
  };

  /**
   * Eight triangles around vertex 8, each closing one ring step: 0x15 is vertex 7, so the first is
   * (8,7,0) and the last is (8,6,7).
   */
  short[][] centerIndices0_ =
  {
    { 0x18, 0x15, 0x00 },
    { 0x18, 0x00, 0x03 },
    { 0x18, 0x03, 0x06 },
    { 0x18, 0x06, 0x09 },
    { 0x18, 0x09, 0x0c },
    { 0x18, 0x0c, 0x0f },
    { 0x18, 0x0f, 0x12 },
    { 0x18, 0x12, 0x15 }
  };

  /**
   * The same eight triangles as centerIndices0_, with its last triangle moved to the front.
   */
  short[][] centerIndices1_ =
  {
    { 0x18, 0x12, 0x15 },
    { 0x18, 0x15, 0x00 },
    { 0x18, 0x00, 0x03 },
    { 0x18, 0x03, 0x06 },
    { 0x18, 0x06, 0x09 },
    { 0x18, 0x09, 0x0c },
    { 0x18, 0x0c, 0x0f },
    { 0x18, 0x0f, 0x12 }
  };

  /**
   * Entries 1 and 2, and entries 4 and 5, are mirror pairs in x. Entry 6 is the hub used by
   * bulletIndices_.
   */
  CVector3D[] vsbullet0_ =
  {
    new CVector3D( 0, 0.5554630903844977, 0.8315411927382212 ),
    new CVector3D( 0.14292722083741957, 0.1731563469442159, 0.9744684135756408 ),
    new CVector3D( -0.14292722083741957, 0.1731563469442159, 0.9744684135756408 ),
    new CVector3D( 0, 0.18198857789056883, 0.983300644521994 ),
    new CVector3D( -0.08159018471932193, 0.3994172370591398, 0.9131313774575432 ),
    new CVector3D( 0.08159018471932193, 0.3994172370591398, 0.9131313774575432 ),
    new CVector3D( 0, 0.37645248513171936, 0.9264359267850921 )
  };

  /**
   * Entry for entry identical to kiteIndices_: a six-triangle fan around vertex 6.
   */
  short[][] bulletIndices_ =
  {
    { 0x12, 0x09, 0x06 },
    { 0x12, 0x06, 0x0c },
    { 0x12, 0x0c, 0x00 },
    { 0x12, 0x00, 0x0f },
    { 0x12, 0x0f, 0x03 },
    { 0x12, 0x03, 0x09 }
  };

  /**
   * Eleven vertices. The last one, index 10 (offset 0x1e), is computed at initialization from p30_
   * and vff_ through midPoint and normal.
   */
  CVector3D[] vswing0_ =
  {
    new CVector3D( -0.1695242132156201, 0.1695242132156201, 0.9708362798470452 ),
    new CVector3D( -0.566613196161687, 0, 0.8239839112115221 ),

    new CVector3D( -0.566613196161687, 0.2346988704697375, 0.7898518380909593 ),
    new CVector3D( -0.2346988704697375, 0.566613196161687, 0.7898518380909593 ),

    new CVector3D( 0, 0.566613196161687, 0.8239839112115221 ),
    new CVector3D( -0.40065603331571237, 0.4006560333157123, 0.8239839112115221 ),

    new CVector3D( -0.02236818104492827, 0.5666131961616873, 0.8236802476763534 ),
    new CVector3D( -0.12388904351908955, 0.35868427714660245, 0.9252011101505148 ),

    new CVector3D( -0.35868427714660245, 0.12388904351908955, 0.9252011101505148 ),
    new CVector3D( -0.5666131961616873, 0.02236818104492827, 0.8236802476763534 ),

    p30_.midPoint( vff_ ).normal()
  };

  /**
   * Eight triangles fan around vertex 10: (10,0,8), (10,8,9), (10,9,2), (10,2,5), (10,7,0),
   * (10,6,7), (10,3,6), (10,5,3). The two others, (1,2,9) and (4,6,3), leave out vertex 10. The
   * trailing comma is legal Java.
   */
  short[][] wingIndices_ =
  {
    { 0x1e, 0x00, 0x18 },
    { 0x1e, 0x18, 0x1b },
    { 0x1e, 0x1b, 0x06 },
    { 0x1e, 0x06, 0x0f },
    { 0x03, 0x06, 0x1b },

    { 0x1e, 0x15, 0x00 },
    { 0x1e, 0x12, 0x15 },
    { 0x1e, 0x09, 0x12 },
    { 0x1e, 0x0f, 0x09 },
    { 0x0c, 0x12, 0x09 },
  };

  /**
   * Base point for vsbullet1_ and vsbullet2_, which derive further entries from it through negateX
   * and rot90Z.
   */
  CVector3D sb0_ = new CVector3D( -0.12691120565861644, 0.30639075391815274, 0.9434077865863432 );
  CVector3D sb1_ = new CVector3D( 0, 0.22368043999043472, 0.974662536863753 );

  /**
   * Seven entries, laid out like vsbullet0_. Entries 1 and 2 come from sb0_ with and without
   * negateX, and entries 4 and 5 differ only in the sign of x.
   */
  CVector3D[] vsbullet1_ =
  {
    vf_,
    sb0_.negateX(),
    sb0_,

    sb1_,

    new CVector3D( -0.07308521690130529, 0.45089109110932507, 0.8895817978290315 ),
    new CVector3D( 0.07308521690130529, 0.45089109110932507, 0.8895817978290315 ),
    new CVector3D( 0, 0.40824829046386335, 0.9128709291752769 )
  };

  /**
   * Seven entries again. Entry 2 is sb0_ passed through negateX and then rot90Z(1), and entries 4
   * and 5 exchange their x and y magnitudes.
   */
  CVector3D[] vsbullet2_ =
  {
    vff_,
    sb0_,
    sb0_.negateX().rot90Z( 1 ),
    p30_,
    new CVector3D( -0.37050720057540787, 0.2671490956246025, 0.8895817978290315 ),
    new CVector3D( -0.2671490956246025, 0.37050720057540787, 0.8895817978290315 ),
    new CVector3D( -0.2886751345948131, 0.2886751345948131, 0.9128709291752769 )
  };

  CVector3D[] vstriangle0_ =
  {
    new CVector3D( -0.21332365041027884, 0.5879884162211458, 0.7802324285527881 ),
    new CVector3D( -0.11410042600412301, 0.6872116406273016, 0.7174407667340976 ),
    new CVector3D( -0.02299887845939602, 0.5879884162211458, 0.8085423142788252 )
  };

  /**
   * vstriangle0_ with x negated and its last two vertices swapped. A mirror reverses a triangle's
   * winding and the swap reverses it back, so the shared order in triangleIndices_ gives both
   * triangles the same winding sense.
   */
  CVector3D[] vstriangle1_ =
  {
    new CVector3D( 0.21332365041027884, 0.5879884162211458, 0.7802324285527881 ),
    new CVector3D( 0.02299887845939602, 0.5879884162211458, 0.8085423142788252 ),
    new CVector3D( 0.11410042600412301, 0.6872116406273016, 0.7174407667340976 )
  };

  /**
   * Lets a caller pick either triangle by index 0 or 1.
   */
  CVector3D[][] vstriangles_ = { vstriangle0_, vstriangle1_ };

  /**
   * One triangle over vertices 0, 1 and 2, applied to each entry of vstriangles_.
   */
  short[][] triangleIndices_ =
  {
    { 0x00, 0x03, 0x06 }
  };
}
