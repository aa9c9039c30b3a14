/*
 * Integer codes for polyhedron kinds and for one packed puzzle word. Pt_ numbers the shapes. Rt_
 * flags face, vertex and edge rotation, and they combine with OR. The masks place the type in bits
 * 28-30 or bit 11, the subtype in bits 9-10, three 3-bit R fields from bit 12, a 6-bit div field
 * in bits 21-26, and N parts in bits 0-4, 5-7, 8 and 31. C_ values are types already shifted into
 * place.
 */
package jzzz;

public interface CPolyhedraIF {

  public static final int Pt_Dodeca = 0,  
  Pt_Icosa = 1,  
  Pt_Hexa = 2,  
  Pt_Octa = 3,  
  Pt_Tetra = 4,  
  Pt_Cubocta = 5,  
  Pt_HyperCube = 6,  
  Pt_2D = 7,  
  Pt_KleinQuartic = 8,  
  
  Rt_F = 1,  
  Rt_V = 2,  
  Rt_E = 4,  
  
  Rt_FV = Rt_F | Rt_V,  
  Rt_FE = Rt_F | Rt_E,  
  Rt_VE = Rt_V | Rt_E,  
  Rt_FVE = Rt_FV | Rt_E,  
  
  SUBTYPE_SHIFT_ = 9,  
  R_SHIFT_ = SUBTYPE_SHIFT_ + 3,  
  DIV_SHIFT_ = 12 + 9,  
  TYPE_SHIFT0_ = 28,
  TYPE_SHIFT1_ = SUBTYPE_SHIFT_ - 1,  
  RF_MASK_ = 7 << R_SHIFT_,  
  RV_MASK_ = 7 << (R_SHIFT_+3),  
  RE_MASK_ = 7 << (R_SHIFT_+6),  
  N3_MASK_ = 0x7<<5,  
  N2_MASK_ = 1<<8,  
  N1_MASK_ = 1<<31 ,  
  N0_MASK_ = (1<<5) - 1,  
  N_MASK_ = N0_MASK_|N1_MASK_|N2_MASK_|N3_MASK_,  
  DIV_MASK_ = 0x3f<<DIV_SHIFT_,  
  R_MASK_ = 0x1ff<<R_SHIFT_,  
  SUBTYPE_MASK_ = 0x3<<SUBTYPE_SHIFT_,  
  TYPE_MASK0_ = 0x7<<TYPE_SHIFT0_,  
  TYPE_MASK1_ = 1<<11,  
  TYPE_MASK_ = TYPE_MASK0_|TYPE_MASK1_,  
  OLD_N_MASK_ = N0_MASK_|N1_MASK_,  // old format
  
  C_DODECA_ = 0x0<<TYPE_SHIFT0_,  
  C_ICOSA_ = 0x1<<TYPE_SHIFT0_,  
  C_HEXA_ = 0x2<<TYPE_SHIFT0_,  
  C_OCTA_ = 0x3<<TYPE_SHIFT0_,  
  C_TETRA_ = 0x4<<TYPE_SHIFT0_,  
  C_CUBOCTA_ = 0x5<<TYPE_SHIFT0_,  
  C_2D_ = 0x7<<TYPE_SHIFT0_,  
  C_HYPERCUBE_ = 0x6<<TYPE_SHIFT0_,  
  C_KLEINQUARTIC_ = 0x1<<11;  
}
