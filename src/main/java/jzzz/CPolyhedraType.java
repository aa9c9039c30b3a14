/*
 * Decodes a packed int mode into a polyhedron's kind, rotation axes, number, division, subtype and
 * per-axis layer counts, and shows that choice as a Swing menu item with a centered label over a
 * scaled preview image. The constructor splits the mode with the GetX_ helpers and stores a 64-bit
 * mask word. It then calls GetMask to flag the axes that hold a non-empty second mask, so the
 * fields must be filled before GetMask runs. GetMask turns the mask word into bit sets, either
 * straight from the word or through the static masks_ tables, which are indexed by kind, axis and
 * an 8-bit selector. Painting uses the shared static imageLoader_ on every repaint.
 */
package jzzz;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class CPolyhedraType extends JMenuItem implements CPolyhedraIF { 
 
	/**
	 * Equals 0x1000: kind 0, the face axis with a layer count of 1, number 0.
	 */
	private static final int defaultMode_ = toInt_(0,1,0);
	
	/**
	 * Read once when the class initializes, so CFont.fm_ must already be set by then; it fixes the
	 * label row height.
	 */
	private static final int ch_ = CFont.fm_.getHeight();
	
	private static final int dstSize_ = 80;
	private static final int srcSize_ = 128;

	private static final int m_ = 4;
	/**
	 * Items are 88 pixels wide: a 4-pixel margin on each side of the 80-pixel image.
	 */
	private static final int itemWidth_ = m_ + dstSize_ + m_;
	/**
	 * Stacks margin, text row, margin, image and margin, so the height is 92 plus the font height.
	 */
	private static final int itemHeight_ = m_ + ch_ + m_ + dstSize_ + m_;

	/**
	 * One loader is shared by every item; while it is null no image is drawn.
	 */
	static IImageLoader imageLoader_;

	static final long serialVersionUID = 42L;

    /**
     * Four bits, 0 to 15, taken from mode bits 28–30 plus bit 11.
     */
    public int type_ = 0;
    public int rotType_ = 1;   // 1:F 2:V 4:E
    /**
     * Ten bits, 0 to 1023, assembled by GetN_.
     */
    public int no_ = 0;
	/**
	 * Its layout depends on type_ and is read only through GetMask; for kinds 0 and 1, all 64 bits
	 * set acts as a wildcard.
	 */
	private long maskNo_ = 0;
	/**
	 * Six bits taken from mode bits 21–26.
	 */
	public int div_ = 0;
	/**
	 * Two bits taken from mode bits 9–10.
	 */
	public int subType_ = 0;

	/**
	 * Holds the icon fetched during the latest paint.
	 */
	ImageIcon imageIcon_ = null;

    /**
     * Nine bits from mode bits 12–20, read as three 3-bit layer counts: face in bits 0–2, vertex
     * in 3–5, edge in 6–8.
     */
    public int multlay_ = 0; 
    public int h_=0;
	public boolean halfColors_ = false;	

	String title_=null;

	/**
	 * Bit p is set when axis p has a layer count of at least 2 and GetMask(p, 2) is non-zero.
	 */
	private int isMultlay_ = 0;
	
	/**
	 * Compares only kind, axis set and number; division, subtype, layer counts and mask are
	 * ignored. It overloads equals(Object) rather than overriding it.
	 */
	public boolean equals(CPolyhedraType s){
		if(s==null) return false;
		return (type_ == s.type_) &&
			(rotType_ == s.rotType_) && 
			(no_ == s.no_);
	}

	// no
    static int GetN_(int mode){
		// Bits 0–4 stay in place and bit 31 becomes bit 5, because the arithmetic shift copies the
		// sign bit. Bit 8 becomes bit 6 and bits 5–7 move to bits 7–9; toInt_ reverses this.
		// Example: mode 0x80000103 gives 3 | 0x20 | 0x40 = 99.
		return (mode&0x1f)|((mode>>31)&0x20)|((mode>>2)&0x40)|((mode&0xe0)<<2);
	}
	private static int GetDiv_(int mode){
		return (mode&0x7e00000)>>21;
	}
	static int GetRotType_(int type){
		// An axis bit is set when its 3-bit layer-count field is non-zero, whatever the count.
		return
			(((type&0x7000) != 0)? 1:0)|
			(((type&0x38000) != 0)? 2:0)|
			(((type&0x1c0000) != 0)? 4:0);
	}
	static int GetType_(int mode){
		// Example: mode 0x10000800 gives 1 | 8 = 9.
		return ((mode&0x70000000)>>28) | ((mode&0x800)>>8);
	}
	private static int GetSubType_(int mode){
		return (mode&0x600)>>9;
	}
	private static int GetMultlay_(int mode){
		// Returns the three layer counts as one 9-bit value.
		return (mode&0x1ff000)>>12;
	}

	public int toInt() {
		// Encodes only kind, axes and number; division, subtype and mask are left out, and each
		// chosen axis gets a layer count of 1.
		return toInt_(type_, rotType_, no_);
	}
    /**
     * Example: toInt_(1, 3, 99) combines 0x10000000, 0x1000, 0x8000, low bits 3, bit 31 for 0x20
     * and bit 8 for 0x40, giving 0x90009103, which GetN_ turns back into 99.
     */
    private static int toInt_(int t,int r,int n){
		return(
			((t<<28)&0x70000000) |
			((t<<8)&0x800) |
			(n&0x1f)
			| (((r&1)!=0)?0x1000:0)
			| (((r&2)!=0)?0x8000:0)
			| (((r&4)!=0)?0x40000:0)
			
			| (((n&0x20)!=0)?0x80000000:0)
			| (((n&0x40)!=0)?0x100:0)
			| ((n&0x380)>>2)
			);
	}

	public boolean Is2D(){
		// GetMask also returns 1 for kind 7 on every axis.
		return type_ == 7;
	}

	public int GetPolyhedraNo(){
		return no_;
	}
	public int GetPolyhedraType(){
		return type_;
	}
	public int GetRotType(){
		return rotType_;
	} 
	public int GetDivType(){
		return div_;
	}
	public int GetSubType(){
		return subType_;
	}

	public int GetMultlay(int pno){
		// Picks the 3-bit count of axis pno (0 face, 1 vertex, 2 edge) out of multlay_.
		return (multlay_>>(pno*3))&7;
	}
	public int GetMultlay(){
		return (multlay_&0x1ff000)>>12;
	}
	public void setState(boolean b){
		setSelected(b);
	}
	public boolean IsMultlay(int pno){
		return (isMultlay_&(1<<pno)) !=0;
	}
	public CPolyhedraType(int mode,long mask){
		no_ = GetN_(mode);
		type_ = GetType_(mode);
		rotType_ = GetRotType_(mode);
		div_ = GetDiv_(mode);
		subType_ = GetSubType_(mode);
	    multlay_ = GetMultlay_(mode);
		maskNo_ = mask;
		isMultlay_ = 0;
		// type_, multlay_, no_ and maskNo_ must already be set here, because GetMask reads all
		// four. Example: kind 6 with a face count of 2 gives GetMask(0, 2) = 1, so bit 0 is set.
		if (GetMultlay(0) >= 2) {
			long n = GetMask(0, 2);
			if (n != 0) {
				isMultlay_ |= 1;
			}
		}
		if (GetMultlay(1) >= 2) {
			long n = GetMask(1, 2);
			if (n != 0) {
				isMultlay_ |= 2;
			}
		}
		if (GetMultlay(2) >= 2) {
			long n = GetMask(2, 2);
			if (n != 0) {
				isMultlay_ |= 4;
			}
		}
		setFont(CFont.font_);
	} 

	public void debPrint(){
		CTracer.println("CPolyhedraType:"+Integer.toHexString(type_));
		// Each line shows one axis's layer count and its second mask in hex.
		CTracer.println(" :"+GetMultlay(0)+","+Long.toString(GetMask(0,2),16));
		CTracer.println(" :"+GetMultlay(1)+","+Long.toString(GetMask(1,2),16));
		CTracer.println(" :"+GetMultlay(2)+","+Long.toString(GetMask(2,2),16));
	}
	public String toString(){ 
		// type_ is masked to its low three bits, so only kinds 0–3 get a name and the rest print
		// an empty string.
		String stypes[] =
            {"Dodeca", "Icosa","Hexa","Octa","","","",""};
		String s = GetMenuString()+
			":"+stypes[type_&0x7]+
			","+no_+
			","+div_+
			","+maskNo_;

		return s;
	}

	
	public void SetTitle(String title){
		title_=title;
		// Only titled items get a fixed preferred size here.
		setPreferredSize(new Dimension(itemWidth_, itemHeight_));
	}
	
	/**
	 * Example: rotType_ 3 and no_ 0 give "FV1"; the letters come in F, V, E order and the number
	 * is shown one-based.
	 */
	public String GetMenuString(){
		if(title_!=null){
			return title_;
		}

		String menuString = "";
		if((rotType_&1)!= 0)
			menuString = menuString + "F";
		if((rotType_&2)!= 0)
			menuString = menuString + "V";
		if((rotType_&4)!= 0)
			menuString = menuString + "E";

        return menuString + (no_+1); 
	}
	public long GetMask(int i){
		// Asks for the first mask only.
		return GetMask(i, 1);
	}
	/**
	 * t is a bit set choosing the first mask (1), the second (2) or both; i is the axis 0 to 2.
	 * How maskNo_ is read depends on the kind.
	 */
	public long GetMask(int i, int t){
		int typeNow = GetPolyhedraType();
		switch(typeNow){
 		default:
			{
				// Kinds without table-driven masks (2, 5 and any not listed) ignore i. A t of
				// exactly 2 selects the upper 32 bits and any other t the lower; kind 2 keeps 24
				// bits, the others 12.
				long mask = maskNo_;
				if(t == 2){
					mask >>= 32;
				}
				return mask & ((typeNow == 2)? 0xffffff: 0xfff);
			}
		case 1:
		case 0:
			{
				long m = 0;
				// For kinds 0 and 1 each axis owns 16 bits of the word: axis 0 uses bits 0–15,
				// axis 1 bits 16–31, axis 2 bits 32–47. The low byte picks the first table entry
				// and the high byte the second.
				int mul = i<<4;
				// A word with all bits set returns all bits set at once, without reading the
				// tables.
				if(maskNo_ == 0xffffffffffffffffL){
					return 0xffffffffffffffffL;
				}
				if((t&1) != 0){
					int s = (int)((maskNo_>>mul)&0xff);
					// Example: kind 0, axis 0, mask word 0x0201, t 3. Selectors 1 and 2 pick
					// Mask5F_[1] and Mask5F_[2], giving bits 0, 1, 2, 3, 8, 9, 21 and 23. A
					// selector must be below its table's length or the lookup throws
					// ArrayIndexOutOfBoundsException; entry 0 of every table is 0.
					m |= masks_[typeNow][i][s];
				}
				if((t&2) != 0){
					int s = (int)((maskNo_>>(mul+8))&0xff);
					m |= masks_[typeNow][i][s];
				}
				return m;
		    }
		case 6:
			// Yields 1 when the axis has at least t layers, else 0.
			return GetMultlay(i) >= t? 1: 0;

		case 7:
								return 1;
		case 3:
		case 4:{
			long mask = 0;
			// Kinds 3 and 4 keep one byte per axis in each 32-bit half, at bit 0, 8 or 16; any i
			// other than 1 or 2 reads as axis 0.
			int mul = (i==2)? 16: (i==1)? 8: 0;
			if((t&1) != 0){
				mask |= (maskNo_>>mul)&0xff;
			}
			if((t&2) != 0){
				// The second mask sits 32 bits above the first.
				mask |= (maskNo_>>(mul+32))&0xff;
			}
							// A t containing 4 adds extra bits only when the axis has four or more
							// layers, and only for kind 3 axis 0 with number 7–9 or kind 4 axis 2
							// with number 5–7. Example: kind 3, axis 0, no_ 8, t 7, count 4 ORs 12
							// onto both bytes.
							if((t&4) != 0 && GetMultlay(i)>=4){
								if(typeNow == 3){
									if(i == 0){
										switch(no_){
										case 7: //4
											mask |= 4;
											break;
										case 8: //8+4
											mask |= 12;
											break;
										case 9: //16+8+4
											mask |= 28;
											break;
										}
									}
								}else if(i == 2){
										switch(no_){
										case 5: //4
											mask |= 4;
											break;
										case 6: //8+4
											mask |= 12;
											break;
										case 7: //16+8+4
											mask |= 28;
											break;
										}
								}
							}
			return mask;
        }
		}
	}
	/**
	 * Sets one bit in the plain 64-bit numbering.
	 */
	private static final long B_(int bit){ return 1L<<bit;}

// 5 masks
	private static final long B5V_(int n){
		return 1L<<n;}
	/**
	 * B5V_, C5V_ and D5V_ place bit n in three bands starting at bits 0, 18 and 36; for example
	 * C5V_(5) is bit 23.
	 */
	private static final long C5V_(int n){
		return 1L<<(18+n);}
	private static final long D5V_(int n){
		return 1L<<(36+n);}
		
	private static final long Mask5V_Center0 = B5V_(0);
	private static final long Mask5V_Center1 = C5V_(0);

	private static final long Mask5V_Corner0 = B5V_(1);
	private static final long Mask5V_Corner1 = B5V_(2)|C5V_(1);
	private static final long Mask5V_Corner2 = B5V_(3)|C5V_(2)|D5V_(3);

	private static final long Mask5V_Edge10 = B5V_(15);
	private static final long Mask5V_Edge11 = B5V_(17);
	private static final long Mask5V_Edge12 = B5V_(14)|C5V_(15);
	private static final long Mask5V_Edge13 = B5V_(16)|C5V_(17);
	private static final long Mask5V_Edge14 = B5V_(13)|D5V_(13);

	private static final long Mask5V_Inside00 = B5V_(7);
	private static final long Mask5V_Inside01 = B5V_(8);
	private static final long Mask5V_Inside02 = B5V_(9);

	private static final long Mask5V_Inside10 = B5V_(4);
	private static final long Mask5V_Inside11 = B5V_(5);
	private static final long Mask5V_Inside12 = B5V_(6);

	private static final long Mask5V_Inside20 = B5V_(10);
	private static final long Mask5V_Inside21 = B5V_(11);
	private static final long Mask5V_Inside22 = B5V_(12);

	private static final long Mask5V_Inside30 = C5V_(7);
	private static final long Mask5V_Inside31 = C5V_(8);
	private static final long Mask5V_Inside32 = C5V_(9);

	private static final long Mask5V_Inside40 = C5V_(4);
	private static final long Mask5V_Inside41 = C5V_(5);
	private static final long Mask5V_Inside42 = C5V_(6);

	private static final long Mask5V_Inside50 = C5V_(10);
	private static final long Mask5V_Inside51 = C5V_(11);
	private static final long Mask5V_Inside52 = C5V_(12);

	/**
	 * The same bit as Mask5V_Inside12, B5V_(6).
	 */
	private static final long Mask5V_Edge00 = 
		Mask5V_Inside12;
	private static final long Mask5V_Edge01 = B5V_(5)|C5V_(6);
	private static final long Mask5V_Edge02 = B5V_(4)|D5V_(4);


	/**
	 * Vertex-axis table for kind 0, reached as masks_[0][1] and indexed by the 8-bit selector that
	 * GetMask reads. Each entry ORs named bits from the three bands, and entry 0 is the empty set.
	 */
	private static final long[] Mask5V_ = {
		0,

		Mask5V_Center0|
			Mask5V_Corner0|Mask5V_Corner1|
			Mask5V_Inside00|Mask5V_Inside01|
			Mask5V_Inside11|Mask5V_Inside12,

		Mask5V_Center0|
			Mask5V_Corner0|Mask5V_Corner1|
			Mask5V_Inside11|Mask5V_Inside12|
			Mask5V_Edge02|
			Mask5V_Center1|Mask5V_Corner2|
			C5V_(5)|C5V_(6),

		Mask5V_Edge02|Mask5V_Center1|Mask5V_Corner2|Mask5V_Inside02|
			C5V_(5)|C5V_(6)|C5V_(7)|C5V_(8)|
			D5V_(9),

		Mask5V_Center0|
			Mask5V_Corner0|Mask5V_Corner1|
			Mask5V_Inside00|Mask5V_Inside01|Mask5V_Inside02|
			Mask5V_Inside10|Mask5V_Inside11|Mask5V_Inside12|
			Mask5V_Edge02|
			Mask5V_Center1|Mask5V_Corner2|
			Mask5V_Inside02|
			C5V_(5)|C5V_(6)|C5V_(7)|C5V_(8)|
			D5V_(9),

		Mask5V_Corner0|Mask5V_Corner1|
			Mask5V_Inside00|Mask5V_Inside01|
			Mask5V_Edge00,

		Mask5V_Corner0|Mask5V_Corner1|Mask5V_Corner2|
			Mask5V_Inside00|Mask5V_Inside01|Mask5V_Inside02|
			Mask5V_Inside10|Mask5V_Inside11|Mask5V_Inside12|
			Mask5V_Inside20|Mask5V_Inside21|Mask5V_Inside22|
			Mask5V_Edge00|Mask5V_Edge01|Mask5V_Edge02|
			Mask5V_Edge10|Mask5V_Edge11|Mask5V_Edge12|Mask5V_Edge13|Mask5V_Edge14|
			Mask5V_Inside30|Mask5V_Inside31|Mask5V_Inside52|C5V_(14),

			Mask5V_Center0|
				Mask5V_Corner0|Mask5V_Corner1|
				Mask5V_Inside01|Mask5V_Inside02|
				Mask5V_Edge00|Mask5V_Edge01|
				B5V_(17)|B5V_(16)|B5V_(15)|B5V_(14)|
				C5V_(15),
			Mask5V_Center0|Mask5V_Center1|
				Mask5V_Corner0|Mask5V_Corner1|Mask5V_Corner2|
				Mask5V_Inside00|Mask5V_Inside01|Mask5V_Inside02|
				Mask5V_Inside10|Mask5V_Inside11|Mask5V_Inside12|
				Mask5V_Inside20|Mask5V_Inside21|Mask5V_Inside22|
				Mask5V_Edge00|Mask5V_Edge01|Mask5V_Edge02|
				Mask5V_Edge10|Mask5V_Edge11|Mask5V_Edge12|Mask5V_Edge13|Mask5V_Edge14|
				Mask5V_Inside30|Mask5V_Inside31|
				Mask5V_Inside51|Mask5V_Inside52|C5V_(14),

				Mask5V_Inside00|
					Mask5V_Edge00,

					Mask5V_Center0|
						Mask5V_Inside00|Mask5V_Inside01|Mask5V_Inside02|
						Mask5V_Edge00|Mask5V_Edge01|
						Mask5V_Inside10|
						Mask5V_Inside30,

					Mask5V_Corner0|Mask5V_Corner1|
						Mask5V_Inside00|Mask5V_Inside01|Mask5V_Inside02|
						Mask5V_Edge00|Mask5V_Edge01|
						B5V_(17)|B5V_(16)|B5V_(15)|B5V_(14)|
						C5V_(15)|
						Mask5V_Center0|
						Mask5V_Inside30,

						B5V_(16)|
							B5V_(1)|B5V_(2)|B5V_(3)|B5V_(4)|B5V_(5)|B5V_(6)|
							B5V_(17)|B5V_(14)|B5V_(15)|B5V_(16)|B5V_(13)|B5V_(17)|
							C5V_(1)|C5V_(13)|C5V_(14),

							B5V_(16)|
								B5V_(0)|
								B5V_(1)|B5V_(2)|B5V_(3)|B5V_(17)|
								B5V_(14)|B5V_(15)|B5V_(16)|B5V_(13)|
								C5V_(1)|C5V_(13)|C5V_(14),

								Mask5V_Inside02|
									Mask5V_Corner0|
									B5V_(4)|
									B5V_(10)|

									B5V_(17)|B5V_(15),	

									Mask5V_Center0|
										Mask5V_Corner0|
										Mask5V_Inside00|Mask5V_Inside01|
										Mask5V_Inside11|Mask5V_Inside12|
										B5V_(2)| 

										B5V_(15)|B5V_(17),

										B5V_(1)|
											B5V_(10)|B5V_(9)|
											B5V_(6)|

											B5V_(15)|B5V_(17),
										Mask5V_Corner0| 
											B5V_(2)|
											Mask5V_Inside10|
											Mask5V_Inside02|
											Mask5V_Inside11|
											B5V_(15)|B5V_(17),
										Mask5V_Corner0|
											B5V_(2)|
											Mask5V_Inside10|
											Mask5V_Inside02|
											Mask5V_Inside11|
											B5V_(12)|B5V_(15)|B5V_(17)
											,

											Mask5V_Corner0|
												B5V_(2)|
												Mask5V_Inside10|
												Mask5V_Inside02|
												Mask5V_Inside11|
												B5V_(58)|B5V_(57)|
												B5V_(15)|B5V_(17)
												
		};

	
	/**
	 * Face-axis names use plain B_ positions rather than the three bands.
	 */
	private static final long Mask5F_Center0 =   B_( 0);
	private static final long Mask5F_Corner0 =   B_( 1)|B_(23);
	private static final long Mask5F_Inside00 =  B_( 3);
	private static final long Mask5F_Inside01 =  B_( 4);
	private static final long Mask5F_Edge00 =    B_( 2)|B_( 8);
	private static final long Mask5F_Center1 =   B_( 6);
	private static final long Mask5F_Edge10 =    B_(21);

	private static final long Mask5F_Inside10 =  B_( 9);
	private static final long Mask5F_Inside11 =  B_(15);
	private static final long Mask5F_Inside12 =  B_(17);
	private static final long Mask5F_Inside13 =  B_( 8);
	private static final long Mask5F_Inside14 =  B_(21);
	private static final long Mask5F_Inside15 =  B_(12);
	private static final long Mask5F_Inside23 =  B_(10);
	private static final long Mask5F_Inside24 =  B_(16);
	private static final long Mask5F_Inside25 =  B_(13);

	private static final long Mask5F_Corner1 =   B_(19)|B_(39);
	private static final long Mask5F_Edge01 =    B_( 5)|B_(18);
	private static final long Mask5F_Edge11 =   B_(22);
	private static final long Mask5F_Edge12 =   B_(20);
	private static final long Mask5F_Corner2 =   B_( 7)|B_(51);


	/**
	 * Face-axis table for kind 0, reached as masks_[0][0]; each selector value indexes an entry
	 * directly.
	 */
	private static final long[] Mask5F_ = {
		0,
		B_(0)|B_(1)|B_(2)|B_(8)|B_(23),
		B_(0)|B_(1)|B_(2)|B_(3)|B_(8)|B_(9)|B_(21)|B_(23),
		B_(1)|B_(2)|B_(8)|B_(21)|B_(23),
		B_(0)|B_(1)|B_(2)|B_(3)|B_(6)|B_(8)|B_(15)|B_(17)|B_(21)|B_(23),
		B_(0)|B_(2)|B_(3)|B_(6)|B_(8)|B_(15)|B_(17)|B_(21),
		B_(0)|B_(1)|B_(2)|B_(3)|B_(6)|B_(8)|B_(15)|B_(17)|B_(19)|B_(21)|B_(23)|B_(39),
		B_(0)|B_(1)|B_(6)|B_(19)|B_(23)|B_(39),
		B_(6)|B_(9)|B_(12)|B_(15)|B_(19)|B_(21)|B_(39),
		B_(0)|B_(1)|B_(2)|B_(3)|B_(8)|B_(17)|B_(23),
		B_(0)|B_(1)|B_(2)|B_(3)|B_(6)|B_(8)|B_(9)|B_(12)|B_(15)|B_(17)|B_(19)|B_(21)|B_(23)|B_(39),
		B_(1)|B_(2)|B_(3)|B_(8)|B_(17)|B_(21)|B_(23),
		B_(0)|B_(1)|B_(2)|B_(3)|B_(4)|B_(5)|B_(8)|B_(18)|B_(23),
		B_(10)|B_(17)|B_(22),
		B_(0)|B_(1)|B_(2)|B_(3)|B_(4)|B_(5)|B_(8)|B_(18)|B_(23),
		B_(10)|B_(16)|B_(17)|B_(21)|B_(22),
		B_(9)|B_(12)|B_(41)|B_(44),
		B_(0)|B_(1)|B_(2)|B_(3)|B_(4)|B_(5)|B_(8)|B_(18)|B_(23),
		B_(10)|B_(17)|B_(21)|B_(22),
		B_(1)|B_(23),
		B_(7)|B_(9)|B_(12)|B_(19)|B_(39)|B_(41)|B_(44)|B_(51),
		B_(9)|B_(12)|B_(41)|B_(44),
		B_(0)|B_(2)|B_(3)|B_(4),
		B_(1)|B_(5)|B_(6)|B_(9)|B_(12)|B_(13)|B_(15)|B_(18)|B_(20)|B_(21)|B_(22)|B_(23),
		B_(0)|B_(1)|B_(2)|B_(3)|B_(4)|B_(5)|B_(6)|B_(9)|B_(12)|B_(13)|B_(15)|B_(18)|B_(20)|B_(21)|B_(22)|B_(23),
		B_(8)|B_(10)|B_(14)|B_(16)|B_(17)|B_(19)|B_(39)|B_(43),
		B_(0)|B_(1)|B_(2)|B_(3)|B_(5)|B_(8)|B_(17)|B_(18)|B_(22)|B_(23),
		B_(0)|B_(1)|B_(2)|B_(3)|B_(4)|B_(5)|B_(8)|B_(18)|B_(23),
		B_(6)|B_(9)|B_(13)|B_(15)|B_(16)|B_(20)|B_(21)|B_(22),
		B_(0)|B_(1)|B_(2)|B_(3)|B_(5)|B_(18),
		B_(8)|B_(17)|B_(22)|B_(23),
		B_(6)|B_(9)|B_(12)|B_(15)|B_(19)|B_(20)|B_(21),
		B_(0)|B_(1)|B_(3)|B_(4)|B_(5)|B_(6)|B_(9)|B_(13)|B_(15)|B_(16)|B_(18)|B_(20)|B_(22)|B_(23),
		B_(10)|B_(14)|B_(17)|B_(19)|B_(39)|B_(43),
		B_(0)|B_(1)|B_(2)|B_(5)|B_(8)|B_(18)|B_(23),
		B_(6)|B_(12)|B_(14)|B_(19)|B_(20)|B_(21)|B_(22)|B_(39)|B_(43),
		B_(0)|B_(1)|B_(2)|B_(3)|B_(5)|B_(6)|B_(9)|B_(12)|B_(15)|B_(18)|B_(19)|B_(20)|B_(21)|B_(22)|B_(23),
		B_(8)|B_(14)|B_(17)|B_(39)|B_(43),
		B_(1)|B_(2)|B_(3)|B_(4)|B_(5)|B_(10)|B_(18)|B_(24)|B_(31),
		B_(9)|B_(12)|B_(15)|B_(16)|B_(22)|B_(23)|B_(25)|B_(26),
		B_(1)|B_(2)|B_(3)|B_(4)|B_(5)|B_(10)|B_(18),
		B_(1)|B_(2)|B_(3)|B_(5)|B_(9)|B_(12)|B_(15)|B_(18)|B_(22)|B_(23)|B_(24)|B_(25)|B_(26)|B_(31),
		B_(1),
		B_(6)|B_(7)|B_(9)|B_(10)|B_(18),
		0,
		B_(7)|B_(9)|B_(10)|B_(18)
		};

	/**
	 * Only selectors 0–2 exist for the edge axis of kind 0, and only selector 1 is non-empty,
	 * giving bit 0.
	 */
	private static final long[] Mask5E_ = {
		0,
		Mask5F_Center0,
		0,
	};

// 3 masks
	private static final long[] Mask3F_ = {
			0, // none
			B_(0)|B_(1)|B_(3)|B_(4)|B_(5)|B_(7)|B_(11)|B_(12)|B_(13)|B_(16)|B_(27),

			B_(0)|B_(1)|B_(2)|B_(3)|B_(4)|B_(5)|B_(7)|B_(8)|B_(9)|B_(10)|B_(11)|B_(12)|B_(13)|
			B_(14)|B_(16)|B_(21)|B_(22)|B_(30),

			B_(0)|B_(1)|B_(4)|B_(5)|B_(6)|B_(7)|B_(12)|B_(13)|B_(14)|B_(15)|B_(16)|B_(17)|
			B_(25)|B_(26)|B_(27)|B_(29)|B_(30)|B_(50)|B_(60),

			B_(0)|B_(1)|B_(3)|B_(4)|B_(5)|B_(6)|B_(7)|B_(10)|B_(11)|B_(12)|B_(13)|B_(14)|B_(15)|
			B_(16)|B_(17)|B_(22)|B_(23)|B_(24)|B_(25)|B_(26)|B_(27)|B_(29)|B_(30)|B_(50)|B_(60),

			B_(1)|B_(2)|B_(3)|B_(4)|B_(5)|B_(7)|B_(8)|B_(11)|B_(12)|B_(13)|B_(16)|B_(27),

			B_(0)|B_(1)|B_(2)|B_(3)|B_(4)|B_(5)|B_(7)|B_(8)|B_(11)|B_(12)|B_(13)|B_(16)|B_(27),

			0,

			B_(1)|B_(2)|B_(3)|B_(4)|B_(7)|B_(8)|B_(9)|B_(10)|B_(11)|B_(12)|B_(13)|B_(14)|B_(16)|
			B_(20)|B_(21)|B_(22)|B_(26)|B_(27)|B_(30),
	};

	/**
	 * Vertex-axis table for kind 1, reached as masks_[1][1].
	 */
	private static final long[] Mask3V_ = 
	{
		0,
		B_(1)|B_(4),

			B_(0)|B_(1)|B_(4), 
			
			B_(0)|B_(2)|B_(3)|B_(12)|B_(1)|B_(4)|B_(6)|
			B_(13)|B_(5)|B_(43)|
			B_(16), 
			
			B_(1)|B_(2)|B_(3)|
			B_(12)|B_(4)|B_(6)|
			B_(13)|B_(5)|B_(16)|
			B_(43), 

			B_(2)|B_(10)|B_(12)|
			B_(0)|B_(1)|B_(43), 

			B_(0)|B_(2)|B_(3)|B_(13)|
			B_(12)|B_(6)|B_(4)|B_(8)|B_(18)|B_(16)|
			B_(7)|
			B_(43), 

			B_(0)|B_(3)|B_(4)|B_(15)|
			B_(2)|B_(6)|B_(8)|B_(17)|B_(18)|B_(13)|
			B_(12)|B_(14)|B_(16)|
			B_(7)|
			B_(10)|
			B_(46)|B_(47)|B_(51)|B_(19)|
			B_(42)|B_(43)|
			B_(49),

			B_(1)|B_(2)|
			B_(8)|B_(6)|B_(18)|
			B_(5)|B_(7)|
			B_(9)|B_(12)|
			B_(10)|
			B_(51)|B_(47)|B_(16)|
			B_(43)|
			B_(0)|
			B_(17),

			B_(4),

			B_(2)|B_(13)|B_(10)|
			B_(0)|B_(1)|B_(16)|
			B_(12)|B_(6)|B_(5)|B_(4)|
			B_(43)|
			B_(3), 

			B_(1),
			B_(0)|B_(2),
			B_(2)|B_(3),
			B_(2)|B_(3),
			B_(1)|B_(8),
			B_(0)|B_(4)|B_(7),
			B_(1)|B_(5)|B_(7),
			B_(0)|B_(4)|B_(6)|B_(9),
			B_(1)|B_(4)|B_(5)|B_(7)|B_(21),
			B_(6)|B_(9)|B_(20),
			B_(0)|B_(1)|B_(4)|B_(5)|B_(7)|B_(21),
			B_(6)|B_(9)|B_(20),
			B_(1)|B_(4)|B_(5)|B_(7),
			B_(0)|B_(6)|B_(9),
			B_(1),
			B_(2)|B_(3)|B_(4),
			B_(1)|B_(7)|B_(8),
			B_(2)|B_(9),
			B_(1)|B_(3)|B_(4)|B_(7)|B_(8),
			B_(2)|B_(9),
			B_(10)|B_(14)|B_(15)|B_(42)|B_(46)|B_(47),
			B_(14)|B_(15)|B_(46)|B_(47)
			
	};

	/**
	 * Holds only the empty entry, so selector 0 is the only value that can be read for kind 1's
	 * edge axis.
	 */
	private static final long[] Mask3E_ = {
		0,
	};

	/**
	 * The hexa and octa tables each hold a single empty entry.
	 */
	private static final long[] MaskHexaF_ = {
		0,
	};
	
	private static final long[] MaskHexaV_ = {
		0,
	};
	
	private static final long[] MaskHexaE_ = {
		0,
	};
	private static final long[] MaskOctaF_ = {
		0,
	};
	
	private static final long[] MaskOctaV_ = {
		0,
	};
	
	private static final long[] MaskOctaE_ = {
		0,
	};
	
	/**
	 * Each group lists its face, vertex and edge tables in axis order, matching i in GetMask.
	 */
	private static final long [][] Mask5_ =
	{Mask5F_, Mask5V_, Mask5E_};
	private static final long [][] Mask3_ =
	{Mask3F_, Mask3V_, Mask3E_};
	private static final long [][] MaskHexa_ =
	{MaskHexaF_, MaskHexaV_, MaskHexaE_};
	private static final long [][] MaskOcta_ =
	{MaskOctaF_, MaskOctaV_, MaskOctaE_};


	/**
	 * The outer index is the kind, so GetMask reads kinds 0 and 1 as masks_[type][axis][selector].
	 */
	private static final long [][][] masks_ = {
		Mask5_,
		Mask3_,
		MaskHexa_,
		MaskOcta_,
	};


	ImageIcon GetImageIcon(){
		// With no loader there is no image, and painting draws only the label.
		if(imageLoader_==null) return null;

		try{
			String imgfname = getImageName();
			return imageLoader_.GetImageIcon(imgfname);
		}catch(Exception ex){
			// Loader failures are logged and returned as null, so a missing image leaves just the
			// label.
			CTracer.println(ex);
		}
		return null;
	}
	public String getImageName(){
		return getImageName_(type_, rotType_, no_);
	}
	static String getImageName_(int type, int rotType, int no){
		// type indexes this array directly, so it must be 0 to 8 or the lookup throws.
		String[]  ptypename = {"dodeca", "icosa",	"hexa",	"octa",
			"tetra",
			"sphere",
			"tesse",
			"hexagon",
			"square"
		};
		String fname = ptypename[type]+"_";
		if((rotType & 1)!= 0)
			fname += "f";
		if((rotType & 2)!= 0)
			fname += "v";
		if((rotType & 4)!= 0)
			fname += "e";
		// Example: type 1, rotType 3, no 4 gives "icosa_fv4".
		return fname+no;
	} 

 	public void paint(Graphics g){
		// Swing draws the item first, then update_ paints the label and image over it.
		super.paint(g);
		update_(g);
	}

	public void update(Graphics g){
		super.update(g);
		update_(g);
	}
	
	private void update_(Graphics g){
		int x=m_;
		// The menu string is measured and drawn; it is title_ when SetTitle has been called.
		int w = CFont.fm_.stringWidth(GetMenuString());
		int y = m_+CFont.fm_.getAscent();

		// Centers the label: with the 88-pixel width and a 40-pixel label, drawing starts at x =
		// 24.
		g.drawString(GetMenuString(), (itemWidth_-w)>>1, y);

		// The icon is fetched through the loader again on every paint.
		imageIcon_ = GetImageIcon();
		if(imageIcon_ != null){
			y = m_ + ch_ + m_;

			imageUpdate(imageIcon_.getImage(), 32, 0, 0, dstSize_, dstSize_);
			// Scales the 128×128 source square to 80×80 below the label, with transparent parts
			// filled in the background color.
			g.drawImage(imageIcon_.getImage(), x, y, x+dstSize_, y+dstSize_, 0, 0, srcSize_, srcSize_, getBackground(), getParent());

		}
	}
}
