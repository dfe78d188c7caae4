/*
 * The views of listitem_gdt_ad_draw_video, the gdt layout.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * Keeps one lookup per view of an inflated gdt draw item, so callers bind data without searching
 * the tree again; the fields are final and tied to that one view.
 */
public final class GDTDrawVideoAdViewHolder {
  public final FrameLayout layout_container_ad;
  public final FrameLayout video_layout;
  public final RelativeLayout adInfoContainer;
  /**
   * layoutTitle and layoutAction are typed as plain View, so any widget class carrying those ids
   * fits without a cast failure.
   */
  public final View layoutTitle;
  public final TextView ad_title;
  public final TextView ad_video_time;
  public final TextView tv_ad_desc;
  public final View layoutAction;
  public final TextView ad_action;
  public final RelativeLayout rl_ad_detail_card;
  public final ImageView iv_close;
  public final ImageView iv_app_icon;
  public final TextView tv_app_name;
  public final TextView tv_app_desc;
  public final TextView tv_video_ad_action;

  /**
   * Any id missing from the given view's subtree leaves its field null, and an id on a widget of
   * another class throws ClassCastException here.
   */
  public GDTDrawVideoAdViewHolder(View view) {
    layout_container_ad = view.findViewById(R.id.layout_container_ad);
    video_layout = view.findViewById(R.id.video_layout);
    adInfoContainer = view.findViewById(R.id.adInfoContainer);
    layoutTitle = view.findViewById(R.id.layoutTitle);
    ad_title = view.findViewById(R.id.ad_title);
    ad_video_time = view.findViewById(R.id.ad_video_time);
    tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
    layoutAction = view.findViewById(R.id.layoutAction);
    ad_action = view.findViewById(R.id.ad_action);
    rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
    iv_close = view.findViewById(R.id.iv_close);
    iv_app_icon = view.findViewById(R.id.iv_app_icon);
    tv_app_name = view.findViewById(R.id.tv_app_name);
    tv_app_desc = view.findViewById(R.id.tv_app_desc);
    tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
  }
}
