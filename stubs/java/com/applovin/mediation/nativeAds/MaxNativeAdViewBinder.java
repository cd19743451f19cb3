// Stand-in for the AppLovin ad SDK, written from this project's callers: says which views of an
// ad layout show which asset of a native ad.
package com.applovin.mediation.nativeAds;

import android.view.View;

public final class MaxNativeAdViewBinder {
  final View mainView;
  final int titleTextViewId;
  final int bodyTextViewId;
  final int iconImageViewId;
  final int mediaContentViewGroupId;
  final int callToActionButtonId;

  private MaxNativeAdViewBinder(Builder builder) {
    mainView = builder.mainView;
    titleTextViewId = builder.titleTextViewId;
    bodyTextViewId = builder.bodyTextViewId;
    iconImageViewId = builder.iconImageViewId;
    mediaContentViewGroupId = builder.mediaContentViewGroupId;
    callToActionButtonId = builder.callToActionButtonId;
  }

  public static final class Builder {
    private final View mainView;
    private int titleTextViewId = View.NO_ID;
    private int bodyTextViewId = View.NO_ID;
    private int iconImageViewId = View.NO_ID;
    private int mediaContentViewGroupId = View.NO_ID;
    private int callToActionButtonId = View.NO_ID;

    /**
     * AppLovin's Builder also accepts a layout resource id; this one takes only a ready view.
     */
    public Builder(View mainView) {
      this.mainView = mainView;
    }

    public Builder setTitleTextViewId(int id) {
      titleTextViewId = id;
      return this;
    }

    public Builder setBodyTextViewId(int id) {
      bodyTextViewId = id;
      return this;
    }

    public Builder setIconImageViewId(int id) {
      iconImageViewId = id;
      return this;
    }

    public Builder setMediaContentViewGroupId(int id) {
      mediaContentViewGroupId = id;
      return this;
    }

    public Builder setCallToActionButtonId(int id) {
      callToActionButtonId = id;
      return this;
    }

    public MaxNativeAdViewBinder build() {
      return new MaxNativeAdViewBinder(this);
    }
  }
}
