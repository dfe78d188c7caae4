/*
 * Stand-in for the gdt ad network's SDK (see com.qq.e.ads.GdtAdService): ad pattern types.
 */
package com.qq.e.comm.constants;

public final class AdPatternType {
  public static final int NATIVE_VIDEO = 2;

  private AdPatternType() {
  }
}
