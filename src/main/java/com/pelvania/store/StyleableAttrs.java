package com.pelvania.store;

public final class StyleableAttrs
{

  /**
   * Attribute id arrays. An entry's position is its index in the returned TypedArray, so
   * reordering changes which value each index reads.
   */
  public static final int attrsSet0[] = {
    0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 
    0x7f01001b
  };
  public static final int attrsSet1[] = {
    0x7f01000f
  };
  public static final int attrsSet2[] = {
    0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 
    0x7f010008
  };
  public static final int attrsSet3[] = {
    0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e
  };
  public static final int attrsSet4[] = {
    0x7f010010, 0x7f010011, 0x7f010012
  };
  public static final int attrsSet5[] = {
    0x7f01001c, 0x7f01001d
  };

}
