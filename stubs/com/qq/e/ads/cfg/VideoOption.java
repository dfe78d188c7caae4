/*
 * Stand-in for the gdt ad network's SDK (see com.qq.e.ads.GdtAdService): how a bound video plays;
 * the stand-in plays it by itself only under AutoPlayPolicy.ALWAYS. Its placeholder video has no
 * sound and no progress bar, so the other settings change nothing.
 */
package com.qq.e.ads.cfg;

public final class VideoOption {
  public enum AutoPlayPolicy { ALWAYS }

  private final Builder builder;

  private VideoOption(Builder builder) {
    this.builder = builder;
  }

  public boolean isAutoPlay() {
    return builder.autoPlayPolicy == AutoPlayPolicy.ALWAYS;
  }

  public static final class Builder {
    private AutoPlayPolicy autoPlayPolicy;

    public Builder setAutoPlayPolicy(AutoPlayPolicy policy) {
      autoPlayPolicy = policy;
      return this;
    }

    public Builder setAutoPlayMuted(boolean muted) {
      return this;
    }

    public Builder setDetailPageMuted(boolean muted) {
      return this;
    }

    public Builder setNeedProgressBar(boolean need) {
      return this;
    }

    public VideoOption build() {
      return new VideoOption(this);
    }
  }
}
