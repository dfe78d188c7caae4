/*
 * Stand-in for the tt ad network's SDK (see TTAdService): an ad image by its URL.
 */
package com.bytedance.sdk.openadsdk;

public final class TTImage {
  private final String imageUrl;

  public TTImage(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getImageUrl() {
    return imageUrl;
  }
}
