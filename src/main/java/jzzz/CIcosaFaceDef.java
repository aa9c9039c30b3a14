/*
 * Keeps a set of static int and double tables, registers them under numeric ids, and builds face
 * definitions from them. It also derives split-line and edge-mask arrays from a rotation-state
 * list. NewInstance looks an id up with Find in icosaFaceDefs_ and passes the matching tables,
 * plus a fixed double, to the CTriangularFaceDef constructor; an unregistered id yields null.
 * GetSplitLineF and GetSplitLineV run their private builders twice, first with a null destination
 * to count entries and then to fill an array closed by -1. GetSplitLineE turns the rotation states
 * into per-piece 128-bit orbit masks and then expands them into one block of edge bits for each of
 * 20 faces.
 */
package jzzz;

class CIcosaFaceDef extends CTriangularFaceDef {
    /**
     * Same value as the second entry of p_icosa_00_ and of several other double tables below.
     */
    static final double r_ = 0.607062;

    /**
     * Like every int table here, it ends in -2 and uses -1 between groups; its entries are
     * identical to t_icosa_09_, but id 0 pairs it with p_icosa_00_ while id 9 pairs the copy with
     * p_icosa_02_.
     */
    final static int[] t_icosa_00_ = { 1, -1, 536870912, 4, 2, 536870915, -1, 2, 65537, 131073, -1, 536870913, 65539,
        65538, -1, 1, 131074, 537001988, -1, -2 };
    /**
     * Registered only for id 0. Each double table has an even number of entries and is handed
     * unchanged to CFaceDefInfo.
     */
    final static double[] p_icosa_00_ = { 0.0, 0.607062, 0.0, -0.303531, 0.0, 0.2592465135187806, -0.16245981346973537,
        0.32567328804113366 };

    /**
     * In every table name, the hex suffix matches the id it is registered under, so t_icosa_01_
     * goes with id 1 and t_icosa_2f_ with id 47.
     */
    final static int[] t_icosa_01_ = { 1, 196610, -1, 536870912, 131075, 536936452, -1, 2, 536936451, 131076, -1, 1,
        65540, 131075, -1, 2, 131076, 65537, -1, 2, 131073, 65539, -1, -2 };
    final static double[] p_icosa_01_ = { 0.0, 0.607062, 0.0, 0.17713839728603076, 0.0, -0.2073969253414077,
        -0.32491962693947096, 0.04428457608226699 };

    /**
     * Registered for id 9 together with p_icosa_02_, not with a p_icosa_09_ table.
     */
    final static int[] t_icosa_09_ = { 1, -1, 536870912, 4, 2, 536870915, -1, 2, 65537, 131073, -1, 536870913, 65539,
        65538, -1, 1, 131074, 537001988, -1, -2 };

    final static int[] t_icosa_02_ = { 2, 196609, -1, 536870912, 4, 2, 536870915, -1, 536870913, 65539, 65538, -1, 1,
        131074, 537001988, -1, -2 };

    /**
     * Shared by ids 2, 9 and 35, so any edit here changes all three face definitions.
     */
    final static double[] p_icosa_02_ = {
        0.0, 0.607062, 0.0, -0.303531, 0.0, 0.3591868495413011, -0.1004056865302646,
        0.4331542119588663, 0.0, -0.09624382626647071, -0.16101905961202384, -0.11744238762356739
    };

    /**
     * Registered for id 10 with p_icosa_0b_; no p_icosa_0a_ table exists.
     */
    final static int[] t_icosa_0a_ = { -1, 0, 537001985, 65537, -1, -2 };
    final static int[] t_icosa_0b_ = { -1, 0, 536870914, 65537, -1, 0, 537001985, 2, -1, -2 };
    /**
     * Shared by ids 10, 11 and 47.
     */
    final static double[] p_icosa_0b_ = { 0.0, 0.0, 0.0, 0.607062, 0.0, -0.303531, -0.2628655568360944, -0.303531 };

    /**
     * Registered for id 47, but paired with p_icosa_0b_.
     */
    final static int[] t_icosa_2f_ = { -1, 536870913, 65540, 537001987, -1, 0, 131075, 65540, -1, 0, 536870914, 3, -1, 0,
        536870916, 2, -1, -2 };

    final static int[] t_icosa_1a_ = { 1, 196610, -1, 536870912, 65540, 537001987, -1, 2, 536870916, 3, -1, 1, 131075,
        65540, -1, 2, 3, 65537, -1, 2, 131073, 4, -1, -2 };
    final static double[] p_icosa_1a_ = { 0.0, 0.607062, 0.0, 0.24282494020763135, 0.0, -0.2073971723105758,
        -0.23511413011155208, -0.303531 };

    /**
     * Uses larger entries than most tables, in a group before its first -1; it pairs with
     * p_icosa_1b_ for id 27.
     */
    final static int[] t_icosa_1b_ = { 1073741825, 1073807362, 1073872900, 1073938438, 786432, 1075118087, 1075183621,
        1075249155, -1, 1, 3, 5, 7, 537001984, 65536, 6, 4, 2, -1, -2 };
    final static double[] p_icosa_1b_ = {
        0.0, 0.6070618687426622, 0.0, -0.1626617374853406, -0.13724333112407985,
        -0.17165714065551127, -0.27213839080158664, -0.1984894363237843, -0.402377087161462, -0.24269951647195803
    };

    final static int[] t_icosa_18_ = { 2, -1, 536870912, 4, 1, 536870915, -1, 2, 536870918, 5, -1, 1, 65542, 65538,
        131074, 131077, -1, 536870917, 65539, 65537, -1, 6, 131073, 537001988, -1, -2 };
    final static double[] p_icosa_18_ = {
        0.0, 0.607062, 0.0, 0.32880961081502447, 0.0, -0.12141221233712995,
        -0.1299678507757883, 0.3819510304329069, -0.10514619999999997, -0.303531
    };

    /**
     * Registered for id 23, but paired with p_icosa_1c_, which id 28 also uses.
     */
    final static int[] t_icosa_17_ = { -1, 536870913, 4, 2, 536870915, -1, 0, 536870918, 5, -1, 0, 131077, 2, 65542, -1,
        536870917, 65539, 65538, -1, 6, 131074, 537001988, -1, -2 };

    final static int[] t_icosa_1c_ = { -1, 536870913, 4, 2, 536870915, -1, 131080, 536870918, 5, 65543, 1073741835,
        1073741836, -1, 7, 131077, 2, 65542, 8, 1073741834, 1073741833, -1, 536870917, 65539, 65538, -1, 6, 131074,
        537001988, -1, 0, 7, 9, 10, 8, -1, 0, 131080, 12, 11, 65543, -1, -2 };
    /**
     * Shared by ids 23 and 28.
     */
    final static double[] p_icosa_1c_ = {
        0.0, 0.0, 0.0, 0.607062, 0.0, 0.3751850090125204, -0.10830654231315691,
        0.41946952536075577, -0.1752436666666667, -0.303531, -0.10514619999999998, 0.18211853744570997,
        -0.036516899964236384, 0.20709756414020522, -0.036516899964236384, -0.20709756414020522
    };

    final static int[] t_icosa_1d_ = { -1, 536870913, 65541, 537001988, -1, 0, 536870915, 2, -1, 0, 131076, 65541, -1, 0,
        536870914, 4, -1, 0, 536870917, 3, -1, -2 };
    /**
     * Shared by ids 29 and 30.
     */
    final static double[] p_icosa_1d_ = {
        0.0, 0.0, 0.0, 0.607062, -0.04136942466823825, -0.303531, -0.391856814837668,
        -0.303531, -0.11766019176616138, -0.2828401961036146, -0.18611669563424102, -0.24331681582778517,
        -0.24218084178829352, -0.18759247620598912
    };
    final static int[] t_icosa_1e_ = {
        -1, 536870913, 65541, 537001988, -1, 0, 536870915, 2, -1, 131076, 65541, 65547,
        131082, -1, 536870914, 4, 10, 1073741832, 1073741830, -1, 11, 536870917, 3, 1073741831, 1073741833, -1, 0,
        131082, 65547, -1, 0, 2, 6, 8, 10, -1, 0, 11, 9, 7, 3, -1, -2
    };

    /**
     * Declared ahead of its int partner t_icosa_1f_; both belong to id 31.
     */
    final static double[] p_icosa_1f_ = {
        0.0, 0.6070618687426622, 0.0, 0.21269803108693666, 0.0, -0.24903119240069435,
        -0.07035886434162589, -0.3035309343713311, -0.1573272034875615, -0.3035309343713311
    };

    final static int[] t_icosa_1f_ = { 1, 196610, -1, 536870912, 65542, 1, 537001989, -1, 2, 536870916, 3, -1, 536870915,
        5, 65537, -1, 4, 131073, 536870918, -1, 2, 3, 65537, -1, 2, 131073, 4, -1, -2 };

    /**
     * Shared by ids 32 and 41; id 41 pairs it with t_icosa_29_.
     */
    final static double[] p_icosa_20_ = {
        0.0, 0.0, 0.0, 0.6070618687426622, -0.1571191731861276, -0.02068513156882024,
        -0.30353093437133105, -0.08133086874266224, -0.42925756398771425, -0.1778043047549479, -0.08133086874266231,
        -0.30353093437133105, -0.1752436666666667, -0.303530934371331, -0.06064573717384202, -0.1464117611852034
    };

    final static int[] t_icosa_20_ = { -1, 0, 65539, 65541, 65543, 1, 131078, 131076, 131074, -1, 0, 1073807362, 65540,
        65542, 537001985, 65537, 131079, 131077, 1073872899, -1, -2 };

    final static double[] p_icosa_21_ = {
        0.0, 0.0, 0.0, 0.6070618687426622, -0.1106282386565641, -0.010165307106494343,
        -0.21755151714844606, -0.04032079041169929, -0.31921913554827647, -0.0907061231746049, -0.409734316737063,
        -0.159131179718852, 0.0, 0.2212564773131282, 0.0, -0.2212564773131282, -0.07658064078695297,
        -0.20758091003190657
    };
    final static int[] t_icosa_21_ = { -1, 65541, 65543, 65545, 1, 131080, 131078, 131076, 1073741834, -1, 1073807361,
        131081, 131079, 131077, 12, 11, 13, 65540, 65542, 65544, 537001985, -1, 0, 65539, 65541, 10, 131076, 131074,
        -1, 0, 1073807362, 65540, 13, 11, 12, 131077, 1073872899, -1, -2 };

    final static double[] p_icosa_22_ = {
        0.0, 0.6070619982067017, 0.0, -0.16266177217512326, -0.10253798132194336,
        -0.16767343791265302, -0.24957719757377933, -0.19271123388723937, -0.3915941762339707, -0.23830290105844593,
        0.0, 0.1568400604024952, -0.15584943751564603, 0.20180177414216022, -0.21029244484765597,
        0.24282479928267747
    };

    final static int[] t_icosa_22_ = {
        -1, 0, 1073807367, 65541, 65539, 8, 131074, 131076, 1073872902, -1, 1, 3,
        1073872906, 537001996, 65547, 1073807369, 2, -1, 536936459, 65536, 6, 4, 2, 65545, -1, 131084, 131082, 3, 5,
        7, 537001984, -1, -2
    };

    final static int[] t_icosa_23_ = {
        2, 1074069511, 1074135045, 1074200582, -1, 5, 7, 131074, 1, 65538, 6, -1,
        536870913, 65539, 65538, -1, 1, 131074, 537001988, -1, 65536, 65538, 536936451, -1, 131072, 131076, 131074,
        -1, -2
    };

    /**
     * Shared by ids 36 and 37.
     */
    final static double[] p_icosa_24_ = {
        0.0, 0.6070619982067017, 0.0, -0.10590574603459157, 0.0, 0.06070618687425982,
        -0.4205848, -0.3035309343713351, -0.10403551242953735, -0.20248534631230022, -0.17632962210690903,
        -0.24589187712532207, -0.2544420433661597, -0.27765687132149924, -0.0431853792657723, 0.22351448797641787,
        0.0, -0.22764820077850131
    };

    final static int[] t_icosa_24_ = {
        1, 196610, -1, 131073, 131077, 131079, 131081, 537001987, 536870912, 65540, 65546,
        65544, 65542, 65537, 1073741826, -1, 1073741827, 9, 7, 5, 1, 6, 8, 10, 536870916, -1, -2
    };

    final static int[] t_icosa_25_ = {
        1, 196610, -1, 131077, 131079, 131081, 537001987, 536870912, 65540, 65546, 65544,
        65542, 1073741836, 1073741835, -1, 1073741827, 9, 7, 5, 13, 6, 8, 10, 536870916, -1, 131073, 131077, 11, 12,
        65542, 65537, 1073741826, -1, 1, 6, 13, 5, -1, -2
    };

    final static int[] t_icosa_26_ = {
        1, 196610, -1, 0, 65542, 1, 131077, -1, 2, 6, 536870916, 3, 5, -1, 536870915,
        65536, 5, -1, 4, 6, 537001984, -1, 2, 5, 65537, -1, 2, 131073, 6, -1, -2
    };

    /**
     * Shared by ids 38 and 39; id 38 pairs it with t_icosa_26_.
     */
    final static double[] p_icosa_27_ = {
        0.0, 0.6070618687426702, 0.0, 0.17201234711432686, 0.0, -0.1513069193854899,
        -0.15771929999999998, -0.3035309343713351, -0.15605782195528095, -0.20869322149207434, 0.0,
        0.26058953257981443, 0.0, -0.26058953257981443, -0.0822302725550962, -0.24727532583272588
    };

    final static int[] t_icosa_27_ = {
        1, 196610, -1, 131077, 0, 65542, 1073741831, -1, 6, 536870916, 3, 5, 1073741833,
        1073741832, 1073741834, -1, 536870915, 65536, 5, -1, 4, 6, 537001984, -1, 2, 5, 65537, -1, 2, 131073, 6, -1,
        1, 131077, 7, 65542, -1, 2, 6, 10, 8, 9, 5, -1, -2
    };

    final static int[] t_icosa_29_ = {
        -1, 8, 10, 536870912, 1610612748, -1, 0, 11, 536870921, 1610612749, -1, 0, 10,
        537001989, 1610743811, -1, 65540, 11, 536870912, 1610678274, -1, 131077, 10, 536936449, 1610743815, -1,
        131073, 11, 536936452, 1610678278, -1, 536870913, 537001990, 131076, 536936453, 536936455, -1, 536870912,
        536936451, 65541, 537001988, 537001986, -1, 536870912, 536870925, 9, 536870920, 536870924, -1, -2
    };

    /**
     * Shared by ids 42 and 43.
     */
    final static double[] p_icosa_2a_ = {
        0.0, 0.0, 0.0, 0.6070618687426702, 0.0, -0.303531, 0.0, 0.303531,
        -0.17524366666666666, -0.303531, 0.0, 0.4047079124951135, 0.0, 0.20235395624755673, 0.0,
        -0.20235395624755673, -0.10117697812377835, -0.17524366666666896, -0.3233770437524502, -0.303530934371335
    };

    final static int[] t_icosa_2a_ = {
        -1, 536870912, 2, 4, -1,
        0, 5, 536870914, -1,
        0, 4, 536936451, -1,
        536870912, 131075, 5, -1,
        4, 536936449, 65539, -1,
        5, 537001987, 131073, -1, -2
    };

   final static int[] t_icosa_2b_ = {
    -1, 2, 4, 9, 8, -1,
    2, 8, 10, 5, -1,
    4, 65539, 65543, 9, -1,
    5, 10, 131079, 131075, -1,
    4, 11, 65542, 65539, -1,
    5, 131075, 131078, 12, -1,
    0, 8, 9, -1,
    0, 10, 8, -1,
    0, 9, 65543, -1,
    0, 131079, 10, -1,
    65537, 65542, 11, -1,
    131073, 12, 131078, -1, -2
   };

   /**
    * Shared by ids 44 and 45.
    */
   final static double[] p_icosa_2c_ = {
       0.0, 0.0, 0.0, 0.6070618687426702, -0.17524366666666666, -0.303531, 0.0,
       0.4047079124951135, 0.0, 0.20235395624755673, 0.0, -0.20235395624755673, -0.10117697812377835,
       -0.17524366666666896, -0.3233770437524502, -0.303530934371335
   };

   final static int[] t_icosa_2c_ = {
    -1, 536870913, 65539, 537001986, -1,
    536870912, 3, 536870914, -1,
    536870912, 131074, 536936451, -1, -2
   };

   final static int[] t_icosa_2d_ = {
    -1, 65546, 65539, 131074, 131081, 1073741828, -1,
    8, 3, 2, 7, 1073741830, -1,
    131079, 131074, 65539, 65544, 1073741829, -1,
    1, 65546, 4, 131081, -1,
    0, 8, 6, 7, -1,
    0, 131079, 5, 65544, -1, -2
   };

   /**
    * Shared by ids 46 and 51; id 51 pairs it with t_icosa_33_.
    */
   final static double[] p_icosa_2e_ = {
    0.0, 0.0, 0.0, 0.6070618687426702, 0.0, -0.3035309343713351, 0.0,
    0.3035309343713351, -0.1951059237704723, 0.23251818558987247, -0.10381369367745817, 0.28522577920899544
   };

   final static int[] t_icosa_2e_ = {
    -1, 0, 537001986, 536870913, 65538, -1, -2
   };

   final static double[] p_icosa_30_ = {
    0.0, 0.0, 0.0, 0.6070618687426702, -0.10514620000000277, -0.3035309343713351
   };

   final static int[] t_icosa_30_ = {
    -1, 0, 536870915, 2, -1,
             0, 536870914, 65537, -1,
             0, 537001985, 3, -1, -2
   };

   final static double[] p_icosa_31_ = {
    0.0, 0.0, 0.0, 0.607062, 0.0, -0.303531, 0.0, 0.2428248, 0.0, -0.2428248,
    -0.08305097289902684, -0.22818067270381406, -0.15608477276461197, -0.18601458869147722
   };

   final static int[] t_icosa_31_ = {
    -1, 4, 536870914, 65537, 65539, 1073741831, 1073741829, -1,
        131075, 537001985, 2, 4, 1073741830, 1073741832, -1,
    0, 4, 5, 7, 65539, -1,
    0, 131075, 8, 6, 4, -1, -2
   };

   final static double[] p_icosa_32_ = {
    0.0, 0.0, 0.0, 0.6070618687426622, -0.14526241979360627, -0.04930994924095211,
    -0.2828458577019597, -0.11715859927731942, -0.4103962219863917, -0.20238504041707306, -0.039960605605020086,
    -0.30353099776375525, -0.02992754119481742, -0.15045592037693856
    };

   final static int[] t_icosa_32_ = {
    -1, 0, 65539, 65541, 65543, 1, 131078, 131076, 131074, -1,
        0, 11, 536870921, 8, 10, -1,
        0, 10, 536870920, 65537, 1073872903, 1073872901, 1073872899, -1,
    537001985, 9, 11, 0, 1073807362, 1073807364, 1073807366, -1, -2
   };

   final static int[] t_icosa_33_ = {
    -1, 537001986, 536870913, 65538, 1073741829, 1073741831, 1073741827, 1073741830, 1073741828, -1,
    0, 131074, 4, 6, 3, 7, 5, 65538, -1, -2
   };

   final static double[] p_icosa_34_ = {
    0.0, 0.0, 0.0, 0.6070618687426702, 0.0, -0.3035309343713351,
    -0.07855958659306485, 0.010342565784410285, -0.15176546718566752, 0.04066543437133163, -0.21462878199385996,
    0.08890215237747512
   };

   final static int[] t_icosa_34_ = {
    -1, 0, 1073807364, 65542, 65544, 537001986, 536870913, 65538, 131079, 131077, 1073872899, -1,
    0, 65539, 65541, 65543, 2, 131080, 131078, 131076, -1, -2
   };

   final static double[] p_icosa_35_ = {
       0.0, 0.0, 0.0, 0.607062, 0.0, -0.303531, 0.0, 0.1517655, 0.0, -0.1517655,
       -0.09755298297788247, -0.11625911793217325, -0.05190685806189178, -0.14261292043988377
     };

     final static int[] t_icosa_35_ = {
      -1, 4, 536870914, 65537, 65539, 1073741829, 1073741831, -1,
          131075, 537001985, 2, 4, 1073741832, 1073741830, -1,
      0, 4, 7, 5, 65539, -1,
      0, 131075, 6, 8, 4, -1, -2
     };

     final static double[] p_icosa_36_ = {
      0.0, 0.0, 0.0, 0.607062, 0.0, 0.21247169999999999, -0.07009748182295944,
      -0.303531
    };

    final static int[] t_icosa_36_ = {
      -1, 536870915, 65537, 65538, -1,
        4, 131074, 537001985, -1,
        0, 3, 65538, -1,
        0, 131074, 4, -1,
        0, 536870916, 3, -1, -2
    };

    final static int[] t_icosa_37_ = {
     -1, 536870913, 65539, 537001986, -1,
                131077, 536870915, 2, 65540, 1073741832, 1073741833, -1,
            4, 131074, 65539, 5, 1073741831, 1073741830, -1,
            0, 131077, 9, 8, 65540, -1,
            0, 4, 6, 7, 5, -1, -2
    };

    final static double[] p_icosa_37_ = {
     0.0, 0.0, 0.0, 0.607062, -0.175243704557394, -0.303531, -0.10514622273443634,
     0.1821185999999976, -0.03651689993279207, 0.20709763069764286, -0.03651689993279207, -0.20709763069764286
    };

   final static int[] t_icosa_38_ = {
    -1, 536870912, 536870916, 5, -1,
                          0, 536870918, 536870916, -1,
                  0, 536870917, 536936451, -1,
                  536870912, 537001987, 6, -1,
                  536936449, 536936450, 5, -1,
                  131073, 536870918, 537001986, -1,
                  536870914, 65542, 537001989, -1,
                  536870916, 6, 536870917, -1,
                  536870915, 131077, 536936454, -1, -2
   };

   final static double[] p_icosa_38_ = {
                  0.0, 0.0, 0.0, 0.607062, 0.0, 0.404708, 0.0, 0.202354, 0.0, -0.202354,
                  -0.175243704557394, -0.303531
   };

   final static int[] t_icosa_39_ = {
    -1, 2, 11, 4, 12, -1,
    536870914, 15, 13, 11, -1,
    2, 12, 14, 536870928, -1,
    0, 4, 9, 65539, -1,
    0, 131075, 10, 4, -1, -1, -2
   };

   final static double[] p_icosa_39_ = {
       0.0, 0.0, 0.0, 0.607062, 0.0, -0.303531, 0.0, 0.1517655, 0.0, -0.1517655,
       -0.07588274999999998, 0.13143277841804724, -0.1517655, 0.0, -0.07588274999999998, -0.13143277841804724,
       -0.07588274999999998, -0.17209822158195276, -0.1314327784180472, -0.22764825, -0.1517655, -0.303531
   };

  final static double[] p_icosa_3a_ = {
    0.0, 0.607062, 0.0, -0.303531, 0.0, 0.303531, -0.08762185227869815, 0.1517655,
    -0.10381371612378355, 0.28522584087976754, -0.19510596595576493, 0.2325182358643465
  };

  final static int[] t_icosa_3a_ = {
    3, 65540, -1, 537001985, 536870912, 65537, 1073741832, 1073741830, 1073741826, 1073741829, 1073741831, -1,
            1, 65539, 131076, -1,
            2, 4, 3, -1,
            2, 3, 131073, 7, 5, -1,
            2, 6, 8, 65537, 4, -1, -2
  };

  final static double[] p_icosa_3b_ = {
      0.0, 0.0, 0.0, 0.607062, 0.0, -0.303531, 0.0, -0.1517655, 0.0, 0.1517655, 0.0,
      0.303531, 0.0, 0.4552965, -0.0876218522786993, -0.1517655, -0.13143277841804896, -0.22764825,
      -0.1752437045573986, -0.303531, -0.2628655568360979, -0.303531, -0.3504874091147972, -0.303531
      };

  final static int[] t_icosa_3b_ = {
    -1, 7, 536870912, 3, -1,
        8, 536870915, 0, -1,
        7, 536870915, 2, -1,
        3, 8, 536870914, -1,
        7, 536870914, 9, -1,
        8, 536870922, 2, -1,
        11, 536870921, 2, -1,
        12, 536870914, 10, -1,
        7, 536936452, 0, -1,
        8, 536870912, 131076, -1,
        7, 536936453, 65540, -1,
        8, 537001988, 131077, -1,
        7, 536870921, 65541, -1,
        8, 537001989, 10, -1,
        11, 536936453, 9, -1,
        12, 536870922, 131077, -1,
        11, 536870925, 65541, -1,
        12, 537001989, 14, -1,
        15, 536936453, 13, -1,
        16, 536870926, 131077, -1,
        15, 536936454, 65541, -1,
        16, 537001989, 131078, -1,
        15, 536936449, 65542, -1,
        16, 537001990, 131073, -1, -2
    };

  final static double[] p_icosa_3c_ = {
    0.0, 0.607062, 0.0, -0.303531
  };

  final static int[] t_icosa_3c_ = {
    1, -1, 0, 65537, 131073, -1, -2
  };

  /**
   * Same entries as p_icosa_3f_. Shared by ids 61 and 62.
   */
  final static double[] p_icosa_3d_ = {
    0.0, 0.0, 0.0, 0.607062, 0.0, -0.303531, 0.0, 0.303531, 0.0, 0.1517655,
    -0.2628655568360979, -0.303531
  };

  final static int[] t_icosa_3d_ = {
      -1, 0, 537001986, 65538, -1,
            3, 536936450, 131074, -1,
            536870914, 65537, 65539, -1,
            2, 131075, 537001985, -1,
            -2
    };

    final static int[] t_icosa_3e_ = {
      -1, 536870914, 65540, 65536, -1,
            2, 131072, 537001988, -1,
            2, 65539, 536936452, -1,
            536870914, 131076, 131075, -1,
            536870914, 5, 65539, -1,
            2, 131075, 536870918, -1,
            536870917, 65537, 65539, -1,
            6, 131075, 537001985, -1, -2
    };

  /**
   * Registered only for id 63, even though its entries equal p_icosa_3d_.
   */
  final static double[] p_icosa_3f_ = {
    0.0, 0.0, 0.0, 0.607062, 0.0, -0.303531, 0.0, 0.303531, 0.0, 0.1517655,
    -0.2628655568360979, -0.303531
  };

  final static int[] t_icosa_3f_ = {
    -1, 0, 537001988, 536870914, 65540, -1,
             536870913, 65542, 3, 537001989, -1,
             536870914, 5, 65539, 536936452, -1,
             536870914, 131076, 131075, 536870918, -1, -2
  };

  final static double[] p_icosa_41_ = {
    0.0, 0.0, 0.0, 0.607062, 0.0, -0.303531, 0.0, 0.303531, 0.0,
    -0.055698976294426356, 0.0, 0.3592299762944263, -0.21462882840033395, -0.303531, -0.3111022852718549,
    -0.303531, -0.107314414200167, -0.1176569822208198, -0.214628828400334, -0.17961498814721313
  };

  final static int[] t_icosa_41_ = {
      -1, 536870914, 10, 4, -1,
          2, 4, 536870923, -1,
          2, 12, 536870922, -1,
          536870914, 11, 13, -1,
          536870914, 6, 12, -1,
          2, 13, 536870919, -1,
          65537, 65541, 536870920, -1,
          537001985, 9, 131077, -1,
          536870918, 8, 65541, 65539, 12, -1,
          7, 13, 131075, 131077, 536870921, -1,
          0, 131076, 537001994, 65547, 65540, -1,
          3, 65549, 536936459, 131082, 131084, -1, -2
   };

  final static double[] p_icosa_42_ = {
    0.0, 0.607062, 0.0, -0.303531, 0.0, 0.4552965, 0.0, -0.1517655,
    -0.1314327784180472, -0.22764825
    };

  final static int[] t_icosa_42_ = {
    3, -1, 2, 65541, 131076, -1, 131073, 131076, 65541, 536936449,
                         -1, 65537, 65539, 131075, 537001985, -1,
                         536870913, 65536, 65538, 4, -1,
                         1, 5, 131074, 537001984, -1, -2
};

  final static double[] p_icosa_43_ = {
    0.0, 0.0, 0.0, 0.607062, -0.04789096632285599, -0.303531, -0.03719628017017085,
    0.1944982703455454, -0.3908101844574898, -0.25644975940460757, -0.12470872053642745, -0.10572708446891428,
    -0.0499291757112188, -0.15568416355213463
  };

  final static int[] t_icosa_43_ = {
    -1, 4, 131078, 1, 65543, 5, -1,
                             0, 536870915, 2, -1,
              0, 4, 5, -1,
              0, 2, 65540, -1,
              0, 131077, 3, -1,
              65540, 536870914, 65537, 1073741830, -1,
              537001985, 3, 131077, 1073741831, -1, -2
    };

    final static double[] p_icosa_44_ = {
    0.0, 0.607062, 0.0, 0.10369861893056788, 0.0, -0.088569188174701,
    -0.12410833514348968, -0.303531, -0.1004057590784402, -0.12962326187872364, -0.2008114501191468,
    -0.17067730776336465
  };

  final static int[] t_icosa_44_ = {
    1, 196610, -1, 0, 65544, 131079, -1, 2, 6, 536870916, 3, 5, -1, 1, 131077, 131079,
               65544, 65542, -1, 2, 5, 65537, -1, 2, 131073, 6, -1, 3, 7, 5, -1, 4, 6, 8, -1, 536870915, 65536, 7, -1, 4,
               8, 537001984, -1, -2
  };

  final static double[] p_icosa_45_ = {
    0.0, 0.0, 0.0, 0.607062, -0.06571638920902448, -0.303531, -0.06571638920902448,
    -0.23781461079097552, -0.043741207695006584, 0.40627777431989776, -0.04374120769500667, 0.20078422568010235
    };
    final static int[] t_icosa_45_ = {
            -1, 0, 4, 65537, 1073807366, 1073807368, -1, 131073, 5, 0, 1073872905, 1073872903,
            -1, 0, 5, 4, -1, 0, 8, 6, 1, 7, 9, -1, 2, 4, 5, 536870915, -1, 536870914, 65537, 4, -1, 3, 5, 537001985, -1,
            -2
    };

    /**
     * Registry that Find scans from the front, so only the first entry with a given id can be
     * returned. Ids 3 to 8, 12 to 22, 25, 40 and 64 have no entry and make NewInstance return
     * null. Every entry passes Integer.MIN_VALUE as its second argument. Several entries reuse one
     * double table with different int tables.
     */
    private final static CFaceDefInfo icosaFaceDefs_[] = {
        new CFaceDefInfo(0, Integer.MIN_VALUE, t_icosa_00_, p_icosa_00_),

        new CFaceDefInfo(1, Integer.MIN_VALUE, t_icosa_01_, p_icosa_01_),
        new CFaceDefInfo(2, Integer.MIN_VALUE, t_icosa_02_, p_icosa_02_),
        new CFaceDefInfo(9, Integer.MIN_VALUE, t_icosa_09_, p_icosa_02_),

        new CFaceDefInfo(10, Integer.MIN_VALUE, t_icosa_0a_, p_icosa_0b_),
        new CFaceDefInfo(11, Integer.MIN_VALUE, t_icosa_0b_, p_icosa_0b_),

        new CFaceDefInfo(23, Integer.MIN_VALUE, t_icosa_17_, p_icosa_1c_),
        new CFaceDefInfo(24, Integer.MIN_VALUE, t_icosa_18_, p_icosa_18_),

        new CFaceDefInfo(26, Integer.MIN_VALUE, t_icosa_1a_, p_icosa_1a_),
        new CFaceDefInfo(27, Integer.MIN_VALUE, t_icosa_1b_, p_icosa_1b_),
        new CFaceDefInfo(28, Integer.MIN_VALUE, t_icosa_1c_, p_icosa_1c_),

        new CFaceDefInfo(29, Integer.MIN_VALUE, t_icosa_1d_, p_icosa_1d_),

        new CFaceDefInfo(30, Integer.MIN_VALUE, t_icosa_1e_, p_icosa_1d_),
        new CFaceDefInfo(31, Integer.MIN_VALUE, t_icosa_1f_, p_icosa_1f_),
        new CFaceDefInfo(32, Integer.MIN_VALUE, t_icosa_20_, p_icosa_20_),
        new CFaceDefInfo(33, Integer.MIN_VALUE, t_icosa_21_, p_icosa_21_),
        new CFaceDefInfo(34, Integer.MIN_VALUE, t_icosa_22_, p_icosa_22_),
        new CFaceDefInfo(35, Integer.MIN_VALUE, t_icosa_23_, p_icosa_02_),

        new CFaceDefInfo(36, Integer.MIN_VALUE, t_icosa_24_, p_icosa_24_),
        new CFaceDefInfo(37, Integer.MIN_VALUE, t_icosa_25_, p_icosa_24_),
        new CFaceDefInfo(38, Integer.MIN_VALUE, t_icosa_26_, p_icosa_27_),

        new CFaceDefInfo(39, Integer.MIN_VALUE, t_icosa_27_, p_icosa_27_),

        new CFaceDefInfo(41, Integer.MIN_VALUE, t_icosa_29_, p_icosa_20_),

        new CFaceDefInfo(42, Integer.MIN_VALUE, t_icosa_2a_, p_icosa_2a_),
        new CFaceDefInfo(43, Integer.MIN_VALUE, t_icosa_2b_, p_icosa_2a_),

        new CFaceDefInfo(44, Integer.MIN_VALUE, t_icosa_2c_, p_icosa_2c_),

        new CFaceDefInfo(45, Integer.MIN_VALUE, t_icosa_2d_, p_icosa_2c_),
        new CFaceDefInfo(46, Integer.MIN_VALUE, t_icosa_2e_, p_icosa_2e_),
        new CFaceDefInfo(47, Integer.MIN_VALUE, t_icosa_2f_, p_icosa_0b_),

        new CFaceDefInfo(48, Integer.MIN_VALUE, t_icosa_30_, p_icosa_30_),
        new CFaceDefInfo(49, Integer.MIN_VALUE, t_icosa_31_, p_icosa_31_),
        new CFaceDefInfo(50, Integer.MIN_VALUE, t_icosa_32_, p_icosa_32_),

        new CFaceDefInfo(51, Integer.MIN_VALUE, t_icosa_33_, p_icosa_2e_),
        new CFaceDefInfo(52, Integer.MIN_VALUE, t_icosa_34_, p_icosa_34_),
        new CFaceDefInfo(53, Integer.MIN_VALUE, t_icosa_35_, p_icosa_35_),

        new CFaceDefInfo(54, Integer.MIN_VALUE, t_icosa_36_, p_icosa_36_),
         new CFaceDefInfo(55, Integer.MIN_VALUE, t_icosa_37_, p_icosa_37_),
        new CFaceDefInfo(56, Integer.MIN_VALUE, t_icosa_38_, p_icosa_38_),

        new CFaceDefInfo(57, Integer.MIN_VALUE, t_icosa_39_, p_icosa_39_),

        new CFaceDefInfo(58, Integer.MIN_VALUE, t_icosa_3a_, p_icosa_3a_),
        new CFaceDefInfo(59, Integer.MIN_VALUE, t_icosa_3b_, p_icosa_3b_),
        new CFaceDefInfo(60, Integer.MIN_VALUE, t_icosa_3c_, p_icosa_3c_),

        new CFaceDefInfo(61, Integer.MIN_VALUE, t_icosa_3d_, p_icosa_3d_),
        new CFaceDefInfo(62, Integer.MIN_VALUE, t_icosa_3e_, p_icosa_3d_),
        new CFaceDefInfo(63, Integer.MIN_VALUE, t_icosa_3f_, p_icosa_3f_),

        new CFaceDefInfo(65, Integer.MIN_VALUE, t_icosa_41_, p_icosa_41_),
        new CFaceDefInfo(66, Integer.MIN_VALUE, t_icosa_42_, p_icosa_42_),
        new CFaceDefInfo(67, Integer.MIN_VALUE, t_icosa_43_, p_icosa_43_),
        new CFaceDefInfo(68, Integer.MIN_VALUE, t_icosa_44_, p_icosa_44_),

        new CFaceDefInfo(69, Integer.MIN_VALUE, t_icosa_45_, p_icosa_45_)

    };

    /**
     * Turns an id into a face definition using the registry entry's flags_, t_ and p_; returns
     * null when Find has no match, so callers must check the result.
     */
    static CTriangularFaceDef NewInstance(int index_index) {

        CFaceDefInfo t =Find(index_index);
        if (t != null) {
            return new CIcosaFaceDef(t.flags_, t.t_, t.p_);
        }
        return null;

    }

    /**
     * Private, so instances come only from NewInstance; every face definition passes the same
     * fixed double to the superclass.
     */
    private CIcosaFaceDef(int flags, final int[] t, final double[] p) {
        super(flags, t, p, 0.79465447229176);
    }

    @Override
    int[] GetSplitLineF(int TYPE, short[] rotState) {
        if ( rotState == null) return null;

       int nElements = GetSplitLineF_(TYPE, rotState, null);
       int[] dst = new int[nElements + 1];
       if (dst != null) {
          dst[nElements] = -1;
          GetSplitLineF_(TYPE, rotState, dst);
       }
       return dst;
    }

    @Override
    int[] GetSplitLineV(int TYPE, short[] rotState) {
       if ( rotState == null) return null;

       int nElements = GetSplitLineV_(TYPE, rotState, null);
       int[] dst = new int[nElements + 1];
       if (dst != null) {
          dst[nElements] = -1;
          GetSplitLineV_(TYPE, rotState, dst);
       }
       return dst;
    }

    /**
     * Runs through rotState up to its -1 sentinel, threading the running count through
     * GetSplitLine1; without the sentinel the loop reads past the array end and throws.
     */
    private int GetSplitLineV_(int TYPE, short[] rotState, int[] dst) {

       int nCount = 0;

       for (int i = 0; rotState[i] != -1; i++) {

          // Takes only bits 12 to 13 as the mode, whereas GetSplitLineF_ reads bits 12 to 15; an
          // entry 0x5103 gives mode (5 & 3) = 1 here.
          nCount = GetSplitLine1(rotState, i, dst, nCount, (rotState[i] >> 12) & 0x3);

       }
       return nCount;
    }

    @Override
    int[] GetSplitLineE(int TYPE, short[] rotState) {
       if ( rotState == null) return null;

       int[] orbitsE = GetOrbitsE(rotState);
       int[] dst = null;

       if (orbitsE != null) {

          // 5 * 4 is the 20 face blocks that SetEdgeMasks0 indexes as k*nX with k below 20. With
          // numPieces_ = 4, nX = 10 and the array has 200 ints.
          dst = new int[((1 + (numPieces_ - 1) * 3)) * 5 * 4];
          for (int i = ((1 + (numPieces_ - 1) * 3)) * 5 * 4 - 1; i >= 0; i--) {
            dst[i] = 0;
          }

          // The masks are toggled with XOR, so they must start at zero.
          SetEdgeMasks0(orbitsE, dst);

       }

       return dst;
    }

    /**
     * Linear search over icosaFaceDefs_ by id_; returns the first match, or null.
     */
    static CFaceDefInfo Find(int no) {
        for (int i = 0; i < icosaFaceDefs_.length; i++) {
            if (icosaFaceDefs_[i].id_ == no)
                return icosaFaceDefs_[i];
        }
        return null;
    }

    /**
     * Picks a builder from bits 12 to 15 of each entry. Values 0 and 5 go to GetSplitLine0, 1 and
     * 4 to GetSplitLine1 with mode 1, and anything else, including 2, 3 and 6 to 15, to
     * GetSplitLine2. Each builder gets the running count and returns the new one. The extra
     * entries from GetSplitLineF0_ are appended after all rotState entries.
     */
    private int GetSplitLineF_(int TYPE, short[] rotState, int[] dst) {

       int nCount = 0;

       for (int i = 0; rotState[i] != -1; i++) {
          switch ((rotState[i] >> 12) & 0xF) {
          case 0:
          case 5:
            nCount = GetSplitLine0(rotState, i, dst, nCount);
            break;
          case 1:
          case 4:
            nCount = GetSplitLine1(rotState, i, dst, nCount, 1);

            break;
          default:
            nCount = GetSplitLine2(rotState, i, dst, nCount);
            break;
          }
       }
       return GetSplitLineF0_(rotState, dst, nCount);
    }

    @Override
    protected int[] GetOrbitsF(short[] rotState) {

       int[] orbits = new int[numPieces_ + 1];
       for (int i = 0; i < numPieces_; i++) {
          orbits[i] = 0;
       }
       orbits[numPieces_] = -1;

       for (int i = 0; rotState[i] != -1; i++) {

          int part = GetPart(rotState[i]);
          // rotIJK keeps the low four bits, so the 0x3f mask used for parts 2 and 3 keeps all of
          // them.
          int rotIJK = rotState[i] & 0x0F;
          int dir = rotState[i] & 0x20;
          int index = (rotState[i] >> 8) & 0x0F;
          int info = 0;

          // Example: a GetPart 1 entry with rotIJK 5 and dir clear gives (5 & 3) << 1 = 0x02. A
          // GetPart 2 entry with rotIJK 0xB and dir set gives (0xB & 0x3f) << 4 = 0xB0.
          switch (part) {
          case 1:
          case 4:
            info = ((rotIJK) & (dir == 0 ? 0x03 : 0x07)) << 1;
            break;

          case 2:
          case 3:
            info = ((rotIJK) & (dir == 0 ? 0x07 : 0x3f)) << (dir == 0 ? 3 : 4);

            break;
          default:
            info = 0x01;
            break;

          }

          // Parts 3 and above move to the upper half, so parts 1 and 2 decide the low bits 0x04
          // and 0x08 that GetSplitLineF0_ tests.
          if (part >= 3) {
            info <<= 16;
          }

          // Bit 30 marks a piece touched by an entry with dir bit 0x20 set; GetSplitLineF0_ skips
          // such pieces.
          orbits[index] |= info | (dir == 0 ? 0 : 0x40000000);
       }
      return orbits;
    }

    /**
     * Adds four entries for each piece p from 1 up, provided the piece has a corner index of 0 or
     * more, no bit 30 in its orbit word, and exactly one of bits 0x04 and 0x08. The count grows by
     * 4 even when dst is null, so the counting and filling passes agree.
     */
    private int GetSplitLineF0_(short[] rotState, int[] dst, int nCount) {

       int orbitsF[] = GetOrbitsF(rotState);
       if (orbitsF == null) return nCount;

          for (int p = 1; p < numPieces_; p++) {
            int w_index = GetCornerIndexOfPiece(p);

            if (w_index < 0)
                continue;
            if ((orbitsF[p] & 0x40000000) != 0)
                continue;
            // 0x04 comes from a GetPart 1 entry with rotIJK bit 1 and dir clear; 0x08 comes from a
            // GetPart 2 entry with rotIJK bit 0 and dir clear. A piece with both bits, value 0x0C,
            // or neither adds nothing.
            switch (orbitsF[p] & (0x04 | 0x08)) {
            case 0x04:
            case 0x08:

                if (dst != null) {
                  dst[nCount] = MakeSplitLineInfo(1, p, 1, w_index);
                  // The two mirror-edge entries are tagged 1 and 2 in their top byte; the
                  // surrounding MakeSplitLineInfo entries use types 1 and 10.
                  dst[nCount + 1] = (0x01 << 24) | GetMirrorEdge1(p, 1, w_index);
                  dst[nCount + 2] = (0x02 << 24) | GetMirrorEdge1(p, 0, w_index);
                  dst[nCount + 3] = MakeSplitLineInfo(10, p, 0, w_index);
                }

                nCount += 4;

                break;
            default:

                break;
            }
          }
          return nCount;
    }

    /**
     * Each bits_index slot holds four ints, 128 bits, of which indices 0 to 119 are used. Index 70
     * goes to word 2, bit 6; with mirror_flag it becomes 119 - 70 = 49, in word 1, bit 17. Every
     * call in this class passes false for mirror_flag.
     */
    private static void setEBit(int[] editmask, int bits_index, int index, boolean t, boolean mirror_flag) {
        if (mirror_flag) {
            index = 119-index;
        }
        if (t)
            editmask[(bits_index<<2)+(index>>5)] |= 1 << (index & 31);
        else
            editmask[(bits_index<<2)+(index>>5)] &= ~(1 << (index & 31));
    }

    /**
     * Reads a bit with the same slot, word and mirror mapping as setEBit.
     */
    private static boolean getEBit(int[] editmask, int bits_index, int index, boolean mirror_flag) {
        if (mirror_flag) {
            index = 119-index;
        }
        return (editmask[(bits_index<<2)+(index>>5)] & (1 << (index & 31))) != 0;
    }

    @Override
    protected int[] GetOrbitsE(short[] rotState) {

       int[] orbits = new int[(numPieces_ << 2) + 1];
       for (int i = 0; i < (numPieces_ << 2); i++) {
          orbits[i] = 0;
       }
       orbits[(numPieces_ << 2)] = -1;

       for (int i = 0; rotState[i] != -1; i++) {

          switch (GetPart(rotState[i])) {
          case 2:
          case 3:
          case 4:
            GetOrbitsE1(orbits, rotState[i]);
            break;
          default:
            GetOrbitsE0(orbits, rotState[i]);
            break;
          }

       }

       return orbits;
    }

   /**
    * Parts 0 and 1 use eeaList rows 0 and 1, and parts 5 and 6 become rows 2 and 3 after
    * subtracting 3. Any other part reaching this method indexes outside eeaList and throws. Each
    * row names two faces whose six-bit groups get marked.
    */
   private void GetOrbitsE0(int[] orbits, int rotState_i) {

      int part = GetPart(rotState_i);
      if (part > 1)
         part -= 3;

      int rotIJK = rotState_i & 0x0F;
      // Here dir is the two-bit field at bits 4 to 5, whereas GetOrbitsF tests only bit 0x20.
      int dir = (rotState_i & 0x30) >> 4;
      int[][] eeaList = {
            { 0, 1 },
            { 9, 6 },
            { 10, 13 },
            { 19, 18 }};
      int index = (rotState_i >> 8) & 0x0f;
      for (int ii = 0; ii < 2; ii++) {
        // First bit of the face's group. For part 1 the faces are 9 and 6, so the groups start at
        // bits 54 and 36.
        int ccc = eeaList[part][ii]*6;

        // Index 0 marks all six bits of both faces, regardless of rotIJK or dir.
        if (index == 0) {
          for (int j = 0; j < 6; j++)
            setEBit(orbits, index, ccc+j, true, false);
        } else if (dir == 0) {
          // With dir 0, rotIJK bit 0 sets group bits 0 to 1 and bit 1 sets bits 2 to 5. For
          // example rotIJK 3 sets all six, in slot index.
          int eaList[][] = { { 0, 1, -1 }, { 2, 3, 4, 5, -1 } };
          for (int j = 0; j < 2; j++) {
            if ((rotIJK & (1 << j)) != 0) {
              for (int k = 0; eaList[j][k] != -1; k++)
                setEBit(orbits, index, ccc+0+eaList[j][k], true, false);
            }
          }
        } else {
          // With dir nonzero, rotIJK bits 0 to 2 pick the pairs (0,1), (2,5) and (4,3). The first
          // bit of a pair goes into slot index and the second into slot index + 1, so index + 1
          // must be below numPieces_.
          int eaList[][] = { { 0, 1 }, { 2, 5 }, { 4, 3 } };

          for (int j = 0; j < 3; j++) {

            if ((rotIJK & (1 << j)) != 0) {
              for (int k = 0; k < 2; k++)
                setEBit(orbits, index + k, ccc+eaList[j][k], true, false);
            }
          }
        }
      }
   }

   private void GetOrbitsE1(int[] orbits, int rotState_i) {

      // Parts 2, 3 and 4 select phList rows 0, 1 and 2; each row lists four faces.
      int part = GetPart(rotState_i) - 2;

      // each entry: face << 12 | rotation << 8 | mirror flag
      int[][] phList = {
            { 0x2100, 0x3201, 0x7200, 0x8101 },
            { 0x4000, 0x5001, 0xe201, 0xf100 },
            { 0xb200, 0xc101, 0x10100, 0x11201 }
         };

      int rotIJK = rotState_i & 0x0F;
      int dir = (rotState_i & 0x30) >> 4;
      int index = (rotState_i >> 8) & 0x0F;

      for (int ii = 0; ii < 4; ii++) {
         // Decoding example: 0x10100 gives face 16, rotation 1, no mirror; 0xe201 gives face 14,
         // rotation 2, mirror set.
         int ph = (phList[part][ii] >> 12);
         int mirror = ((phList[part][ii] & 0x01) != 0) ? 1 : 0;
         int rot = ((phList[part][ii] >> 8) & 0x03);
         int ccc = ph*6;

        // As in GetOrbitsE0, index 0 marks whole six-bit groups without looking at rotIJK.
        if (index == 0) {
          for (int j = 0; j < 6; j++)
            setEBit(orbits, index, ccc+j, true, false);
        } else if (dir == 0) {
          int eaList[][] = {
                  { 0, 1 },
                  { 2, 3 },
                  { 4, 5 }
               };

          // rotIJK bit j chooses a pair after mirroring j to 3 - j and adding the face rotation
          // mod 3. For mirror set with rot 2, j = 0 gives 3, then 5 % 3 = 2, pair (4,5). j = 1
          // gives pair (2,3), and j = 2 gives pair (0,1).
          for (int j = 0; j < 3; j++) {
            int jj = j;
            if (mirror != 0)
                jj = 3-jj;
            jj = (jj+rot)%3;

            if ((rotIJK & (1 << j)) != 0) {
              for (int k = 0; k < 2; k++)
                setEBit(orbits, index, ccc+eaList[jj][k], true, false);
            }
          }
        } else {
          int eaList[][][] = {
            { { 0, 2, 4 }, { 1, 5, 3 }, { 1, 3, 5 }, { 0, 4, 2 }, },
            { { 2, 4, 0 }, { 3, 1, 5 }, { 3, 5, 1 }, { 2, 0, 4 }, },
            { { 4, 0, 2 }, { 5, 3, 1 }, { 5, 1, 3 }, { 4, 2, 0 } },
          };
          // Dir 3 selects columns 2 to 3 of eaList[rot] and other nonzero dirs columns 0 to 1;
          // mirror adds 1. Example: dir 3 with mirror gives column 3, and for rot 0, j 0 it sets
          // group bit 0.
          int dii = ((dir == 3) ? 2 : 0)+((mirror != 0) ? 1 : 0);

          for (int j = 0; j < 3; j++) {
            int jj = (j+rot)%3;

            if ((rotIJK & (1 << j)) != 0) {

               // The bit goes into slot index + 1 only when the face's mirror flag and the dir-3
               // test differ; otherwise it goes into slot index.
               setEBit(orbits, index+((mirror != ((dir == 3) ? 1 : 0)) ? 1 : 0),
                     ccc+eaList[rot][dii][j], true, false);

            }
          }
        }
      }
   }

   /**
    * Fills dst, laid out as 20 face blocks of nX ints. Within a block, int 0 holds piece 0's edge
    * bits and piece i from 1 up has three ints at 1 + (i - 1) * 3 + h. Bits are toggled with XOR,
    * so an edge reached twice cancels out.
    */
   private void SetEdgeMasks0(int[] orbitsE, int[] dst) {

       int nX = (1 + (numPieces_ - 1) * 3);

       for (int i = 0; i < numPieces_; i++) {
          int bits_index = 0;
          int k = 0;
          // k: face number, bits_index: first orbit bit of the face
          while (k < 20) {

             // Piece 0 tests only the first bit of the face's group; when it is set, every edge of
             // piece 0 in this face is toggled along with its neighbour edge.
             if (i == 0) {
                if (getEBit(orbitsE, i, bits_index, false)) {
                 //
                 // mask bits
                 //

                   for (int e = 0; e < numEdgesOfPiece_[0]; e++) {
                      dst[k*nX+(0)] ^= 1 << e;
                      // Neighbour results pack piece << 16, slot << 8 and edge; -1 means no
                      // neighbour, and neighbours on piece 0 are skipped here.
                      int ne = FindAdjacentEdge0(e);
                      if (ne == -1) {
                         continue;
                      }
                      int ni = (ne >> 16) & 0xFF;
                      int nh = (ne >> 8) & 0xFF;
                      int nm = ne & 0xFF;
                      if (ni == 0)
                         continue;
                      dst[k*nX+(1 + (ni - 1) * 3 + nh)] ^= 1 << nm;

                   }
                }
              } else {
                 for (int h = 0; h < 3; h++) {
                   // Each slot h tests bit 2h of the face group, or 2h + 1 when the piece's low
                   // two attribute bits equal 2.
                   int kk = h << 1;
                   if ((pieceAttributes_[i] & 0x03) == 2)
                       kk++;

                   if (getEBit(orbitsE, i, bits_index+kk, false)) {

                      for (int e = 0; e < numEdgesOfPiece_[i]; e++) {
                         // Toggles edge e of piece i, slot h, in this face's block; 1 << e limits
                         // a slot to 32 edges.
                         dst[k*nX+(1 + (i - 1) * 3 + h)] ^= 1 << e;
                         int ne = FindAdjacentEdge1(i, h, e);
                         if (ne != -1) {
                            int ni = (ne >> 16) & 0xFF;
                            int nh = (ne >> 8) & 0xFF;
                            int nm = ne & 0xFF;
                            if (ni == 0) {
                               // A neighbour on piece 0 is mapped to a flat bit number. With 6
                               // edges on piece 0 and numEdges_ 3, sc = 2, so nh 1 and nm 1 give
                               // bit 3.
                               int sc = numEdgesOfPiece_[0]/numEdges_;
                               int ib = nh*sc + nm;
                               dst[k*nX+(0)] ^= 1 << ib;
                            } else {
                               dst[k*nX+(1 + (ni - 1) * 3 + nh)] ^= 1 << nm;
                            }
                         } else {

                            // With no neighbour in this face, the edge continues in an adjacent
                            // face. a picks which side of face k is crossed, GetFFLink0 gives that
                            // face, and GetFFIndex0 gives the reverse index used to rotate the
                            // slot number.
                            int pp = getFaceEdgeNo(i, e);
                            int a = (pp + h)%3;
                            int ffk_up = CIcosaBase.GetFFLink0(k, a);
                            int aa = CIcosaBase.GetFFIndex0(ffk_up, k);

                            // For pieces whose attribute bits are 0, the target slot comes from
                            // a_list rather than by rotation. For example aa + a = 4 selects row
                            // 1, so h 0 maps to slot 1.
                            if ((pieceAttributes_[i] & 0x03) == 0) {
                             if (k == 2 && i == 2 && h == 2) {
                                 i++;
                                 i--;
                             }

                             int[][] a_list = {
                                   { 0, 2, 1 },
                                   { 1, 0, 2 },
                                   { 2, 1, 0 }
                                 };
                             int tx = GetMirrorEdge1(i, 0, e);

                             dst[nX*ffk_up+1 + (((tx >> 16) & 0xFF) - 1) * 3 + a_list[(aa+a)%3][h]] ^= 1 << (tx & 0xFF);

                            } else {

                             // Other pieces take the mirror edge for slot h and rotate its slot by
                             // (aa + a) mod 3. Here the slot is masked to two bits, unlike the
                             // 0xFF used for neighbour slots above.
                             int tx = GetMirrorEdge1(i, h, e);
                             int ni = (tx >> 16) & 0xFF;
                             int nh = (tx >> 8) & 0x03;
                             int nm = tx & 0xFF;

                             if (k == 2 && i == 2 && h == 2) {
                                    i++;
                                    i--;
                             }
                             dst[nX*ffk_up+(1 + (ni - 1) * 3 + ((nh + (aa+a))%3))] ^= 1 << nm;
                             }

                            }
                        }
                      }
                   }
               }
              // Moving to the next face advances the bit position by the six bits each face owns.
              k++;
              bits_index += 6;
          }
       }
    }
    /**
     * Empty entry point: running the class does nothing.
     */
    public static void main(String[] args) {
    }

}
