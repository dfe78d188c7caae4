/*
 * Wraps one draw-feed video ad from a single network (tt feed, tt express, ks, gdt or adx) behind
 * the UnionDrawVideoAd interface. The constructor that was called fixes `source` and which one ad
 * field is non-null, and every accessor branches on that pair. setInteractionListener builds the
 * views and wires the network callbacks, so it must run before render, which for the tt feed path
 * reuses the viewHolder built there. Network callbacks go out to the caller's InteractionListener
 * and VideoListener and to AdReporter, and every show asks BAdManager to preload the next draw ad
 * for the same slot. When scene is 1, a static CountDownTimer drives an on-screen
 * remaining-seconds label.
 */
package com.lannevel.union.sdk.drawvideo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.download.DownloadHelper;
import com.lannevel.union.sdk.manager.BAdManager;
import com.lannevel.union.sdk.report.AdReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Per instance, exactly one network ad field is set, and `source` says which, so each public
 * method checks both the tag and that field before using it. State changes from network callbacks,
 * Handler posts and view listeners all land in the fields below.
 */
public final class DrawVideoAdImpl implements UnionDrawVideoAd {

    /**
     * Static, so one countdown is shared by every instance. Starting a countdown in any ad cancels
     * the one already running, and release() on any instance cancels it for all.
     */
    static CountDownTimer timer;
    /**
     * Passed to BAdManager.preloadDrawAdWf each time an ad of any network is shown, so the next ad
     * is loaded for the same slot.
     */
    UnionAdSlot adSlot;
    /**
     * Chooses the layout and behaviour. Values 1 to 3 use the compact template in the tt feed
     * path. 1 shows the countdown and the reward text, 3 hides the info container and slides it in
     * after the show, and 0 gives gdt its big card. Only the tt feed constructor reads it from the
     * slot. ks and gdt take it as an argument, and express and adx leave it at 0.
     */
    int scene;
    // region 所有的ad
    private LiquidDrawVideoAd adxDrawAd;
    /**
     * Only one of these network objects is non-null for a given instance, and release() or
     * destroy() clear or free them.
     */
    private TTDrawFeedAd ttDrawFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    private NativeUnifiedADData gdtAdData;
    /**
     * Loader-supplied metadata: id, title, cpm, video duration in milliseconds, cacheTimeout,
     * report info and download info. The getters fall back when it is null, but the video-error
     * handlers read adInfo.reportInfo directly, so those paths assume it is set.
     */
    AdInfo adInfo;
    // endregion

    private View drawView;
    /**
     * Lowercase network tag fixed by the constructor and compared case-insensitively everywhere.
     * getSource returns it, while source() returns adInfo.source instead.
     */
    private String source;

    /**
     * Only used by the non-template tt feed path. render cancels and replaces it each time so the
     * detail animation restarts from scratch.
     */
    private Animator detailAnimator;
    /**
     * Set at most once by setInteractionListener. release() nulls it, and every callback checks
     * for null before forwarding.
     */
    InteractionListener interactionListener;
    VideoListener videoListener;
    /**
     * One holder per layout: ttViewHolder for the tt template scenes, ksViewHolder for the ks
     * countdown label, gdtViewHolder for the gdt layout.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    KSDrawVideoAdViewHolder ksViewHolder;
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    /**
     * Notified of title clicks and of the download dialog's cancel and download buttons in the tt
     * template and gdt paths.
     */
    CustomItemClickListener customItemClickListener;

    /**
     * Holder for the non-template tt feed layout. render dereferences it, so render on that path
     * needs setInteractionListener to have run first.
     */
    DrawVideoAdViewHolder viewHolder;

    /**
     * Milliseconds left on the countdown, lowered by 1000 on each tick so a resume can build a new
     * timer from where the last one stopped. It stays 0 until a scene-1 countdown starts.
     */
    long remainTime;
    /**
     * Wall-clock time when playback started or last resumed. A pause reports the difference as
     * watched time and then resets this to 0.
     */
    long playStartTime = 0;

    /**
     * Stamped in every constructor. It is the base for isValid and getCacheTime.
     */
    private long createTime = 0;

    // region 构造函数

    public DrawVideoAdImpl(TTDrawFeedAd tt, AdInfo info, UnionAdSlot slot) {
        source = "tt";
        ttDrawFeedAd = tt;
        adInfo = info;
        createTime = System.currentTimeMillis();
        adSlot = slot;
        scene = slot.getScene();
    }

    /**
     * Express ads never read scene, so it stays at its default 0 here.
     */
    public DrawVideoAdImpl(TTNativeExpressAd tt, AdInfo info, UnionAdSlot slot) {
        source = "tt";
        ttExpressAd = tt;
        adInfo = info;
        createTime = System.currentTimeMillis();
        adSlot = slot;
    }

    /**
     * Takes scene explicitly. In the ks path it only gates the countdown, which runs when it is 1.
     */
    public DrawVideoAdImpl(KsDrawAd ks, AdInfo info, int scene, UnionAdSlot slot) {
        source = "ks";
        ksDrawAd = ks;
        adInfo = info;
        this.scene = scene;
        createTime = System.currentTimeMillis();
        adSlot = slot;
    }

    /**
     * adx ads do their own rendering and playback, so scene is left at 0.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd adx, AdInfo adInfo, UnionAdSlot slot) {
        source = "adx";
        adxDrawAd = adx;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        adSlot = slot;
    }

    /**
     * Takes scene explicitly. createGdtAdView uses it to pick between the big card, the countdown
     * and the delayed slide-in.
     */
    public DrawVideoAdImpl(NativeUnifiedADData gdt, AdInfo info, int scene, UnionAdSlot slot) {
        source = "gdt";
        gdtAdData = gdt;
        adInfo = info;
        this.scene = scene;
        adSlot = slot;
        createTime = System.currentTimeMillis();
    }

    // endregion

    private static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void release() {
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        viewHolder = null;
        if (gdtViewHolder != null) {
            gdtViewHolder = null;
        }
        drawView = null;
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }

        // The timer is static, so this also stops a countdown started by another instance.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            // Posting to the main looper makes startVideo run on the UI thread whatever thread
            // called render.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
            return;

        }
        // 今日头条 draw video
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            // Template scenes have no detail strip or card, so there is nothing to animate.
            if (scene == 1 || scene == 2 || scene == 3) {
                return;
            }

            // 重置为初始状态后重新开始动画
            if (detailAnimator != null) {
                detailAnimator.cancel();
                detailAnimator = null;
            }
            // Puts every animated view back to its starting point: button hidden and unselected,
            // card hidden and pushed 1000 px left, detail strip at its resting position. Calling
            // render again therefore replays the same sequence rather than continuing from a
            // half-finished state.
            viewHolder.btn_video_ad_action.setVisibility(View.GONE);
            viewHolder.rl_ad_detail_card.setVisibility(View.GONE);
            viewHolder.rl_ad_detail_card.setTranslationX(-1000);
            viewHolder.rl_ad_detail_card.clearAnimation();
            viewHolder.ll_ad_detail.setTranslationX(0);
            viewHolder.ll_ad_detail.clearAnimation();
            viewHolder.btn_video_ad_action.setSelected(false);
            // The loaded animator targets ll_ad_detail. Its end triggers the card slide-in below.
            detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
            detailAnimator.setTarget(viewHolder.ll_ad_detail);
            detailAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Each call makes a Handler on the current thread's looper, so the button
                    // appears 3000 ms and becomes selected 5000 ms after the animation starts.
                    // These posts are separate from detailAnimator, so cancelling the animator
                    // does not remove them; they skip their change once release() has cleared
                    // the viewHolder field.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (viewHolder != null) {
                                viewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 3000);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (viewHolder != null) {
                                viewHolder.btn_video_ad_action.setSelected(true);
                            }
                        }
                    }, 5000);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the strip animation finishes, the card is made visible and slides from
                    // -1000 back to 0 over 300 ms. release() clears viewHolder before it cancels
                    // the animator, which also ends it, so the card is left alone then.
                    if (viewHolder != null) {
                        viewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        viewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            detailAnimator.start();
        }
    }

    @Override
    public View getDrawView() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getView();
        }
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            return drawView;
        }
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }

        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }

        if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            return drawView;
        }
        // Reached when the ad for the tag is gone, for example after release() cleared it.
        return null;
    }

    @Override
    public void destroy() {
        if (gdtAdData != null) {
            gdtAdData.destroy();
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    @Override
    public void setAdInfo(AdInfo info) {
        adInfo = info;
    }

    @Override
    public String source() {
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }

    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getId();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }

        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }
        return "";
    }

    @Override
    public int getProType() {
        // -1 marks the case where no ad info is attached.
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getTitle();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }

        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    @Override
    public String getCpm() {
        // The price string comes straight from adInfo, and "0" stands in when no info is attached.
        if (adInfo != null) {
            return adInfo.cpm;
        } else {
            return "0";
        }
    }

    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getDuration();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000.0;
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000.0;
        }

        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000.0;
        }

        return 0;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        // 重复调用，直接忽略
        if (interactionListener != null) {
            return;
        }
        // Stored before branching because the gdt branch and all later callbacks read the field
        // rather than the parameter.
        interactionListener = listener;
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            // Only render success is forwarded from adx. Its click, show and fail callbacks are
            // empty, and nothing is sent to AdReporter on this path.
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onRenderSuccess(View drawView, float width, float height) {
                    listener.onRenderSuccess(drawView, width, height);
                }
            });
            // This asks the adx ad to render itself, and its success arrives through the listener
            // just installed. Starting the adx video is left to this class's render().
            adxDrawAd.render();
            return;
        }
        // 今日头条
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            // Template scenes use listitem_tt_ad_draw_video with TTDrawVideoAdViewHolder. Every
            // other scene falls through to the detail-card layout further down.
            if (scene == 1 || scene == 2 || scene == 3) {
                if (ttDrawFeedAd != null) {
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    drawView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttViewHolder = new TTDrawVideoAdViewHolder(drawView);
                    // In scene 3 the info container starts hidden. onAdShow slides it in later.
                    if (scene == 3) {
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                    // The SDK's own video view is taken here and inserted into video_layout once
                    // all wiring is done.
                    View view = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl())
                                .into(ttViewHolder.img_thumb);
                    }
                    ttViewHolder.ad_title.setText(ttDrawFeedAd.getTitle());
                    // The action label is the download text for download-type ads and the landing
                    // text otherwise.
                    ttViewHolder.ad_action.setText(ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    // Scene 1 shows the countdown label only when a positive duration is known and
                    // uses the reward description. Other scenes hide the label and repeat the
                    // title as the description.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else  {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttViewHolder.tv_ad_desc.setText(ttDrawFeedAd.getTitle());
                    }
                    // The container and action area are always click views, and creativeViews
                    // stays empty. The title joins the click views only for non-download ads. For
                    // download ads it opens a confirm dialog instead, whose download button clicks
                    // layoutAction and so goes through the SDK's registered click.
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(ttViewHolder.layout_container_ad);
                    List<View> creativeViews = new ArrayList<>();
                    if (ttDrawFeedAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        clickViews.add(ttViewHolder.layoutTitle);
                    } else {
                        // A final copy of the ad is kept so the click listener can read its
                        // interaction type later.
                        final TTDrawFeedAd titleAd = ttDrawFeedAd;
                        ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                                // The dialog is built on every title click but shown only if the
                                // current activity exists and is neither destroyed nor finishing.
                                // onTitleClick is sent to the listener either way.
                                Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onCancel() {
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onCancel();
                                        }
                                    }

                                    @Override
                                    public void onDownload() {
                                        ttViewHolder.layoutAction.performClick();
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onDownload();
                                        }
                                    }
                                }, adInfo);
                                if (customItemClickListener != null) {
                                    customItemClickListener.onTitleClick(titleAd.getInteractionType());
                                }
                                if (UnionActivityUtils.getInstance().getCurrentActivity() != null
                                        && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                        && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                    dialog.show();
                                }
                            }
                        });
                    }
                    clickViews.add(ttViewHolder.layoutAction);

                    // Clicks are reported and forwarded only from onAdCreativeClick, and
                    // onAdClicked does nothing. The same AdInteractionListener shape is used in
                    // the non-template path.
                    ttDrawFeedAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdReporter.reportShow(adInfo);
                            AdReporter.reportExposure(adInfo);
                            BAdManager.getInstance().preloadDrawAdWf(adSlot);

                            // Scene 3 only: 3000 ms after the show, then another 500 ms later, the
                            // hidden info container is made visible and animated. It appears about
                            // 3.5 s after the ad is shown. Any exception while scheduling is
                            // swallowed.
                            final RelativeLayout slideLayout = ttViewHolder != null ? ttViewHolder.adInfoContainer : null;
                            if (slideLayout != null) {
                                try {
                                    if (scene == 3) {
                                        slideLayout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (slideLayout != null) {
                                                    // Y moves from 1 times the view's own height to 0,
                                                    // so the container slides up from just below its
                                                    // place over 400 ms.
                                                    TranslateAnimation mHiddenAction = new TranslateAnimation(
                                                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                                                            Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0
                                                    );
                                                    mHiddenAction.setDuration(400);
                                                    slideLayout.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            slideLayout.setVisibility(View.VISIBLE);
                                                            slideLayout.startAnimation(mHiddenAction);
                                                        }
                                                    }, 500);
                                                }
                                            }
                                        }, 3000);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    });
                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            // Stamped here so the next pause can report how long the video played.
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            // The countdown runs only for scene 1 with a known positive duration.
                            // Any running timer, even one from another instance, is cancelled
                            // first because the field is static.
                            if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                // Starts from the full duration in milliseconds. With 15000, the
                                // first tick shows about 15s, then 14s and so on, and each tick
                                // also takes 1000 off remainTime.
                                remainTime = adInfo.videoDuration;
                                timer = new CountDownTimer(remainTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            remainTime -= 1000;
                                            if (millisUntilFinished < 0) {
                                                ttViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttViewHolder.ad_video_time.setText("" + millisUntilFinished / 1000 + "s");
                                            }
                                        } catch (Exception e) {

                                        }
                                        BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                };
                                timer.start();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            // Reports milliseconds since playStartTime. For example, a start
                            // stamped at 1000 and a pause at 6000 report 5000.
                            AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            // The countdown stops on pause. In this tt path onVideoAdContinuePlay
                            // only restamps the start and forwards the event, so the label does
                            // not restart here.
                            if (timer != null) {
                                timer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            // Reported under "tt" with the code the other video-error paths use
                            // too, plus the two SDK codes joined by a colon. Error 5 with extra 2
                            // gives "5:2".
                            AdReporter.reportError(adInfo.reportInfo, "tt", 60009, errorCode + ":" + extraCode);

                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });
                    // Download tracking is attached only for download-type ads. The two flags make
                    // the start and finish reports fire at most once per listener, however often
                    // the SDK calls these methods.
                    if (ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean downloadActive = false;
                            private boolean downloadFinished = false;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!downloadActive) {
                                    AdReporter.reportDownloadStart(adInfo);
                                    downloadActive = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!downloadFinished) {
                                    AdReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        // The finish is always reported, but the download helper
                                        // runs only when ad info is present, since it needs
                                        // adInfo.downloadInfo.
                                        DownloadHelper.onDownloadFinished(adInfo.downloadInfo, adInfo);
                                    }
                                    downloadFinished = true;
                                }
                            }
                        });
                    }
                    // Clearing first keeps repeated setup from stacking several SDK video views in
                    // the same container.
                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(view);
                    // Success is reported right away with size 0 by 0, so the caller must size the
                    // view itself.
                    listener.onRenderSuccess(drawView, 0, 0);
                }
                return;
            }

            // Detail-card layout for every other scene. render() animates its strip, card and
            // button through viewHolder.
            if (ttDrawFeedAd != null) {
                final Context context = AdUnionTool.getAdTool().getContext();
                ttDrawFeedAd.setCanInterruptVideoPlay(true);
                drawView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                viewHolder = new DrawVideoAdViewHolder(drawView);
                viewHolder.video_layout.setVisibility(View.VISIBLE);
                View view = ttDrawFeedAd.getAdView();
                ttDrawFeedAd.setCanInterruptVideoPlay(true);
                // The same icon goes into both the head and the app icon. Without an icon URL,
                // both fall back to the SDK's ad logo bitmap.
                if (ttDrawFeedAd.getIcon() != null && ttDrawFeedAd.getIcon().getImageUrl() != null) {
                    Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(viewHolder.iv_head_icon);
                    Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(viewHolder.iv_app_icon);
                } else {
                    viewHolder.iv_head_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                    viewHolder.iv_app_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                }
                if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                    Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(viewHolder.img_thumb);
                }
                // Title and description are each shown twice: once in the bottom strip and once in
                // the detail card.
                viewHolder.user_nick_name.setText(ttDrawFeedAd.getTitle());
                viewHolder.tv_app_name.setText(ttDrawFeedAd.getTitle());
                viewHolder.tv_desc.setText(ttDrawFeedAd.getDescription());
                viewHolder.tv_app_desc.setText(ttDrawFeedAd.getDescription());

                Drawable drawableLeft;
                Resources res = context.getResources();
                drawableLeft = res.getDrawable(R.mipmap.draw_video_ad_logo_icon);
                // The logo is sized 28 by 16 dp. At density 3 that is 84 by 48 px (each value plus
                // 0.5, then truncated).
                drawableLeft.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                ImageSpan imageSpan = new ImageSpan(drawableLeft);
                SpannableString spannableString = new SpannableString(" ad");
                // The span covers characters 1 to 3 of " ad", so the drawable replaces "ad" and
                // the leading space separates it from the description it is appended to.
                spannableString.setSpan(imageSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.tv_desc.append(spannableString);

                viewHolder.video_layout.removeAllViews();
                viewHolder.video_layout.addView(view);

                // region 点击事件
                int duration = (int) (ttDrawFeedAd.getVideoDuration() * 1000);
                viewHolder.pb_ad.setMax(duration);
                viewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing reverses render's animation: the card slides back to -1000 over
                        // 300 ms. When that ends, the strip returns to 0, but only if the card
                        // really reached -1000, so an interrupting animation leaves the strip
                        // alone.
                        viewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (viewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                    viewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
                    }
                });

                // The text label is selected at once, whereas render selects the button only 5000
                // ms after the animation starts.
                viewHolder.tv_video_ad_action.setSelected(true);
                // When the SDK's button text equals the view_detail string, both labels get " >"
                // appended. Any other text is shown unchanged.
                if (context.getResources().getString(R.string.view_detail).equals(ttDrawFeedAd.getButtonText())) {
                    viewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                    viewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                } else {
                    viewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                    viewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                }
                // Container, button and text label are all click views. creativeViews stays empty,
                // as in the template path.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(viewHolder.layout_container_ad);
                ArrayList<View> creativeViews = new ArrayList<>();
                clickViews.add(viewHolder.btn_video_ad_action);
                clickViews.add(viewHolder.tv_video_ad_action);
                // Same show and click handling as the template path, without the scene-3 slide-in.
                ttDrawFeedAd.registerViewForInteraction(viewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {

                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        AdReporter.reportClick(adInfo);
                        if (interactionListener != null) {
                            interactionListener.onAdClick(view, 0);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(null, 0);
                        }
                        AdReporter.reportShow(adInfo);
                        AdReporter.reportExposure(adInfo);
                        BAdManager.getInstance().preloadDrawAdWf(adSlot);
                    }
                });
                // endregion
                ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoAdStartPlay(TTFeedAd ad) {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                    }

                    @Override
                    public void onVideoAdPaused(TTFeedAd ad) {
                        AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd ad) {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(current, duration);
                        }
                    }

                    @Override
                    public void onVideoLoad(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        if (videoListener != null) {
                            videoListener.onVideoError(errorCode, extraCode);
                        }
                        AdReporter.reportError(adInfo.reportInfo, "tt", 60009, errorCode + ":" + extraCode);

                    }

                    @Override
                    public void onVideoAdComplete(TTFeedAd ad) {
                        AdReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }
                });
                // Same once-only download start and finish reporting as the template path.
                if (ttDrawFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                        private boolean downloadActive = false;
                        private boolean downloadFinished = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloadActive) {
                                AdReporter.reportDownloadStart(adInfo);
                                downloadActive = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!downloadFinished) {
                                AdReporter.reportDownloadFinish(adInfo);
                                if (adInfo != null) {
                                    DownloadHelper.onDownloadFinished(adInfo.downloadInfo, adInfo);
                                }
                                downloadFinished = true;
                            }
                        }
                    });
                }
                // Reported synchronously with size 0 by 0, as in the template path.
                listener.onRenderSuccess(drawView, 0, 0);
            }
            return;
        }

        // region gdt

        if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            // The gdt view is built and bound synchronously. interactionListener holds the same
            // listener stored above.
            drawView = createGdtAdView(gdtAdData);
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }
        // endregion

        // 今日头条模版 draw video
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            // Express ads render asynchronously: listeners are installed first and render() is
            // called last, so the render success or fail reaches the caller through
            // onRenderSuccess or onRenderFail below.
            ttExpressAd.setCanInterruptVideoPlay(true);
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                // Unlike the feed paths, the SDK's view and interaction type are passed through to
                // the caller unchanged.
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdReporter.reportShow(adInfo);
                    AdReporter.reportExposure(adInfo);
                    BAdManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    // Watched time is measured from the stamp taken at onVideoAdStartPlay, as in
                    // the other paths.
                    AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    AdReporter.reportError(adInfo.reportInfo, "tt", 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdComplete() {
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onClickRetry() {

                }
            });
            // Once-only download reporting, the same as the tt feed paths.
            if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean downloadActive = false;
                    private boolean downloadFinished = false;

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloadActive) {
                            AdReporter.reportDownloadStart(adInfo);
                            downloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!downloadFinished) {
                            AdReporter.reportDownloadFinish(adInfo);
                            if (adInfo != null) {
                                DownloadHelper.onDownloadFinished(adInfo.downloadInfo, adInfo);
                            }
                            downloadFinished = true;
                        }
                    }
                });
            }

            // Triggers the asynchronous render whose result arrives at the express listener set
            // above.
            ttExpressAd.render();
            return;
        }

        // 快手
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            // ks reports success at once, before its interaction listener is attached. The size
            // passed is the screen width in dp from UIUtils together with UIUtils' height, and the
            // view comes from the current activity.
            if (listener != null) {
                float screenWidthDp = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()),
                        screenWidthDp, height);
            }
            // Show and click are reported with a null view and type 0, because ks callbacks carry
            // neither.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdReporter.reportShow(adInfo);
                    AdReporter.reportExposure(adInfo);
                    BAdManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdReporter.reportClick(adInfo);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoPlayStart");
                    // Same scene-1 countdown as the tt template path, but written to
                    // ksViewHolder's label. Label updates sit inside try so a failed update only
                    // skips that tick.
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        remainTime = adInfo.videoDuration;
                        timer = new CountDownTimer(remainTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainTime -= 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText("" + millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        timer.start();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG", "onVideoPlayPause");
                    // Pause reports watched time and stops the countdown, leaving remainTime at
                    // the value the last tick set.
                    AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (timer != null) {
                        timer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    playStartTime = System.currentTimeMillis();
                    BLogger.d("UAD_LOG", "onVideoPlayResume");
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // Resume builds a new timer from remainTime. Example: 15000 ms duration,
                    // paused after three ticks, gives remainTime 12000, so the label continues
                    // from about 12s.
                    if (scene == 1 && adInfo != null && remainTime > 0) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        timer = new CountDownTimer(remainTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainTime -= 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText("" + millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        timer.start();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        // The ks callback carries no codes, so the fixed value 403 fills both
                        // codes and the report text "403:403".
                        videoListener.onVideoError(403, 403);
                    }
                    AdReporter.reportError(adInfo.reportInfo, "ks", 60009, "403:403");
                }
            });
        }
    }

    /**
     * Inflates the gdt layout, shapes it by scene, binds click and creative views and attaches the
     * media view for video ads. It then registers the exposure, click, error and status listener.
     * The view is returned even when binding throws.
     */
    private View createGdtAdView(NativeUnifiedADData ad) {
        if (ad == null) {
            return null;
        }

        final Context context = AdUnionTool.getAdTool().getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(view);
        // Everything up to the bind is inside one try, so any failure leaves a partly filled view
        // that is still returned and still gets the media and event listeners below.
        try {
            // Scene 3 starts with the info container hidden, and onADExposed slides it in. Scene 1
            // shows it with the countdown label when a duration is known. Scene 0 hides it again
            // below for the big card.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.videoDuration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else  {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(ad.getTitle());
            }

            List<View> clickViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();

            // Scene 0 shows the big card instead of the strip. The app name comes from the ad's
            // MIIT info, and if that is missing or empty it falls back to adInfo.appName.
            if (scene == 0) {
                // region 大卡片
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = "";
                if (ad.getAppMiitInfo() != null) {
                    appName = ad.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(ad.getTitle());
                // Download text for app ads, landing text for others. onADStatusChanged later
                // rewrites this label.
                gdtViewHolder.tv_video_ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                // In the big card the icon is a creative view and the action text is the only
                // click view.
                creativeViews.add(gdtViewHolder.iv_app_icon);
                clickViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(ad.getIconUrl()).into(gdtViewHolder.iv_app_icon);

                // The close button only hides the card. No animation is involved here.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
                // endregion
            } else {
                gdtViewHolder.ad_title.setText(ad.getTitle());
                gdtViewHolder.ad_action.setText(ad.isAppAd() ?
                        R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Stores the ad's icon URL on adInfo, which is also handed to the download dialog
                // below.
                adInfo.iconUrl = ad.getIconUrl();
                // Non-app ads make the title a creative view. App ads make it open the confirm
                // dialog, whose download button clicks layoutAction, the registered click view.
                if (!ad.isAppAd()) {
                    creativeViews.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);
                            if (customItemClickListener != null) {
                                // Here the listener gets the gdt pattern type, while the tt
                                // template path passes its interaction type, so the value's
                                // meaning depends on source.
                                customItemClickListener.onTitleClick(ad.getAdPatternType());
                            }
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null
                                    && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()
                                    && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                }
                clickViews.add(gdtViewHolder.layoutAction);
            }

            // The container, null layout params and the two view lists are handed to the gdt SDK.
            // Clicks then arrive at onADClicked below.
            ad.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViews, creativeViews);
        } catch (Exception e) {
            // 绑定失败时保留未绑定的视图
        }

        // Only video-pattern ads get a media view: they always autoplay, play with sound in the
        // feed and show no progress bar.
        if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true); // 点击跳转详情页时，视频是否有声播放 / true: 静音播放 / false: 有声播放
            builder.setNeedProgressBar(false);
            ad.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                // Same scene-1 countdown as the other networks, written to the gdt label.
                @Override
                public void onVideoStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        remainTime = adInfo.videoDuration;
                        BLogger.d("UAD_LOG", "onVideoStart");
                        timer = new CountDownTimer(remainTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainTime -= 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText("" + millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        timer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    // Reports watched time and stops the countdown without clearing remainTime, so
                    // resume can continue from it.
                    AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    if (timer != null) {
                        timer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    // No scene check here, but remainTime stays 0 unless a scene-1 countdown has
                    // run, so in practice only that countdown is resumed, from its last value.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (remainTime > 0) {
                        timer = new CountDownTimer(remainTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainTime -= 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText("" + millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        timer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    // The label is set to 0s at completion, because the timer's empty onFinish
                    // never writes it.
                    if (gdtViewHolder != null && gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError error) {
                    if (videoListener != null) {
                        // gdt reports a single code, so it fills both code arguments. The report
                        // text joins the code and the message.
                        videoListener.onVideoError(error.getErrorCode(), error.getErrorCode());
                    }
                    AdReporter.reportError(adInfo.reportInfo, "gdt", 60009, error.getErrorCode() + ":" + error.getErrorMsg());
                }

                @Override
                public void onVideoStop() {
                }

                @Override
                public void onVideoClicked() {
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }
            });
        }

        // 注册需要关注的回调接口
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdReporter.reportShow(adInfo);
                AdReporter.reportExposure(adInfo);
                BAdManager.getInstance().preloadDrawAdWf(adSlot);
                final RelativeLayout slideLayout = gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null;
                if (slideLayout != null) {
                    try {
                        if (scene == 3) {
                            slideLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (slideLayout != null) {
                                        TranslateAnimation mHiddenAction = new TranslateAnimation(
                                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                                                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0
                                        );
                                        mHiddenAction.setDuration(400);
                                        slideLayout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                slideLayout.setVisibility(View.VISIBLE);
                                                slideLayout.startAnimation(mHiddenAction);
                                            }
                                        }, 500);
                                    }
                                }
                            }, 3000);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError error) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                try {
                    if (!ad.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    switch (ad.getAppStatus()) {
                        case 0:
                        case 32:
                            // 立即下载
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 1:
                            // 立即启动
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 4:
                            // 下载中
                            gdtViewHolder.ad_action.setText("下载" + ad.getProgress() + "%");
                            gdtViewHolder.tv_video_ad_action.setText("下载" + ad.getProgress() + "%");
                            break;
                        case 8:
                            // 立即安装
                            gdtViewHolder.ad_action.setText("安装");
                            gdtViewHolder.tv_video_ad_action.setText("安装");
                            break;
                        case 16:
                            // 下载失败，重新下载
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        default:
                            // 查看详情
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        customItemClickListener = listener;
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /**
     * 是否仍在缓存有效期内
     *
     * @return true(未失效)
     */
    @Override
    public boolean isValid() {
        // The default lifetime is 20 × 60 × 1000 = 1,200,000 ms, and a positive
        // adInfo.cacheTimeout overrides it. An ad created 19 minutes ago (1,140,000 ms) is still
        // valid. At exactly the timeout the strict comparison returns false.
        long cacheTimeout = 20 * 60 * 1000;
        if (adInfo != null && adInfo.cacheTimeout > 0) {
            cacheTimeout = adInfo.cacheTimeout;
        }
        return (System.currentTimeMillis() - createTime < cacheTimeout);
    }

    @Override
    public void resume() {
        if (gdtAdData != null) {
            gdtAdData.resume();
        }
    }

    @Override
    public String getCacheTime() {
        // Whole seconds since construction, as a string. 125,400 ms gives "125".
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }
}
