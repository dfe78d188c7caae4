/*
 * Stand-in for the gdt ad network's SDK (see com.qq.e.ads.GdtAdService): an error's code and message.
 */
package com.qq.e.comm.util;

public final class AdError {
  private final int errorCode;
  private final String errorMsg;

  public AdError(int errorCode, String errorMsg) {
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMsg() {
    return errorMsg;
  }
}
