/*
 * Plays one stream full screen or in a reduced box beside a channel list and programme guide, for
 * live channels, favourites, movies and series episodes. onCreate reads the intent extras and
 * stored settings, lays out the views, picks ExoPlayer or LibVLC, and starts playback through
 * initExoPlayer or playVlcStream. For live categories, ChannelLoadTask builds the channel array in
 * the background. It then loads guide rows from local data (loadEpgForChannel) or from a network
 * request answered through onResponse and parseEpgData. Main-looper Handlers drive delayed hides
 * and refreshes; cancelPendingCallbacks and releasePlayers must run before finish. The AppSettings
 * keys ORT_WHICH_CAT and ORT_WHICH_PLAYER steer almost every method, and optional VAST ads run on
 * a second player.
 */
package com.synolix.meowmeowtv;

import a4.c2_2;
import a4.d1_2;
import a4.f1_2;
import a4.g2_2;
import a4.h2_2;
import a4.n0_2;
import a4.q1_2;
import a4.s1_2;
import a4.t1_2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AutoHideTask;
import androidx.appcompat.widget.CategoryLoadTask;
import androidx.lifecycle.AppSettings;

import c6.f0_2;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.synolix.meowmeowtv.encryption.Encrypt;
import com.synolix.meowmeowtv.exo.CustomTrackSelectionView;
import com.synolix.meowmeowtv.util.Config;
import com.synolix.meowmeowtv.util.Methods;

import d.MessageTask;

import e5.i0_2;
import e5.t0_2;
import e5.v_2;

import fb.AutoHideOnFocus;
import fb.ChannelAdapter;
import fb.ChannelClick;
import fb.ChannelUpOrDialogOkClick;
import fb.EpgAdapter;
import fb.EpisodeBackOrVideoClick;
import fb.FavouriteLongClick;
import fb.FromStartClick;
import fb.MessageOkClick;
import fb.NextEpisodeOrSubtitleClick;
import fb.ProgrammeClick;
import fb.ResumeClick;
import fb.TimeBarOrRefreshTask;
import fb.VlcSubtitleChoice;
import fb.ZoomOrAudioClick;

import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.util.HWDecoderUtil;

/**
 * Main player and guide screen. onResponse and onError receive the guide request that fetchEpgData
 * sends with the tag "getEPGEZS", and s() fills the second interface with an empty body. Almost
 * all state lives in public fields that the helper classes passed `this` (click handlers, timed
 * tasks, listeners) read and write directly, so renaming or retyping a field affects code outside
 * this class.
 */
public class PlayStreamEPGActivity extends Activity implements pb.RequestCallback, com.google.android.exoplayer2.ui.d_2.l_2 {
    /**
     * Assigned "yes" in the static block when the class loads.
     */
    public static final String THEME;
    /**
     * Filled once at class load from Methods.logoIconName(), so all instances share the same
     * value.
     */
    public static final String logoIcon;

    /**
     * Same object as `this`, kept so inner classes and helper objects can pass the activity where
     * a Context is needed.
     */
    public final PlayStreamEPGActivity context = this;
    /**
     * Opened twice in onCreate on the Config.BUNDLE_ID file. Holds user settings such as volume,
     * buffer sizes, player choice, ad tags and the stream format used in live URLs.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Name of the playing item. For live TV it is updated on every channel switch; for series it
     * becomes the episode title in playNextEpisode. Also used as the resume group for non-series
     * items and as the recording file name base.
     */
    public String channelName;
    /**
     * Channel name sent in the network guide request; set from channelName just before
     * fetchEpgData and when a category change schedules a refresh.
     */
    public String epgChannelName = "";
    public String streamUrl;
    /**
     * "1" while the side channel list and guide are on screen, "0" in full screen. Channel up/down
     * works only in "0", category left/right only in "1", and the back and centre keys branch on
     * it.
     */
    public String epgListMode;
    public String streamId;
    public String announceDisappearMinutes;
    public String dialogMessage;
    public boolean firstLoad = true;
    /**
     * Channels of the current category as JSON objects; channelPosition indexes it.
     * ChannelLoadTask replaces it on the background thread, and nextChannel/previousChannel read
     * name, stream_icon, stream_id and direct_source from it.
     */
    public JSONArray streamJsonArray;
    public JSONArray categoryJsonArray;
    public ListView channelListView;
    public ListView epgListView;
    /**
     * Parallel to categoryNames, both filled in onCreate from the same category array and indexed
     * by categoryPosition. ChannelLoadTask treats the ids "99999" and "99998" specially, as
     * favourites and recent searches.
     */
    public String[] categoryIds;
    public String[] categoryNames;
    public FrameLayout sideListLayout;
    public FrameLayout channelInfoLayout;
    public FrameLayout epgLayout;
    public FrameLayout customSubHolder;
    public FrameLayout topLayer;
    /**
     * Display density from the resources, used to turn small dp margins into pixels in the layout
     * methods.
     */
    public float density;
    public ProgressBar bufferingBar;
    public ImageView recordingLogo;
    public TextView announceView;
    public TextView catNameText;
    public TextView fastForwardText;
    public FrameLayout announceLayout;
    public FrameLayout seekbarHolder;
    public FrameLayout seekbarHolderVideo;
    public FrameLayout chUpDownLayout;
    public FrameLayout playerViewHolder;
    public gb.StreamDatabase streamDb;
    public gb.SeriesWatchingDatabase resumeDb;
    public gb.RecordingsDatabase recorder;
    public mb.Profile profile;
    /**
     * Index of the playing channel within streamJsonArray. Taken from the "position" extra and
     * moved by one in nextChannel/previousChannel; refreshChannelList selects this row.
     */
    public int channelPosition;
    public GestureDetector gestureDetector;
    /**
     * Each handler here pairs with the runnable field of the same purpose. The scheduling methods
     * remove the old runnable, create a new main-looper Handler and post a fresh task, so only the
     * latest post in each field can be cancelled.
     */
    public Handler announceHandler;
    public Handler hideControlsHandler;
    public Handler categoryHandler;
    public androidx.activity.AnnouncementHideTask announceRunnable;
    public androidx.activity.ControlsHideTask controlsAutoHide;
    public CategoryLoadTask categoryRunnable;
    /**
     * Set to false whenever an auto-hide is scheduled, in scheduleAutoHide and in the live-TV back
     * button path.
     */
    public boolean mediaControlsVisible = true;
    /**
     * Real display size in pixels from getRealMetrics, system bars included. All layout fractions
     * (0.3, 0.45, 0.25) are taken from screenWidth, and full screen uses both values.
     */
    public int screenHeight;
    public int screenWidth;
    public SeekBar audioVolumeSeekBar;
    public SeekBar videoVolumeSeekBar;
    public StyledPlayerView playerView;

    // Main player
    public c2_2 exoPlayerMain;
    /**
     * Built by ib.DataSources.httpFactory with userAgent when the main player is first created.
     * buildMediaSource reuses it for every later source, including error retries, so a user agent
     * change only applies after a rebuild.
     */
    public a6.j_2.a_2 dataSourceFactory;
    public y5.c_2 trackSelector;
    public y5.a_2.b_2 bandwidthMeter;
    public a4.m renderersFactory;
    public v_2 mediaSource;
    /**
     * Parameters object given to the track selector at build time; updateTrackSelectorParams
     * refreshes it from the selector before the subtitle dialog opens.
     */
    public y5.c_2.c_3 trackSelectorParameters;

    // Ads
    public StyledPlayerView adPlayerView;
    /**
     * Second player used only for ads. setupAdPlayer creates it; resumeAfterAd and releasePlayers
     * drop it, so it is non-null only while an ad is set up.
     */
    public c2_2 adPlayer;
    /**
     * Overlay shown above the ad player view while an ad is on screen, and hidden again by
     * resumeAfterAd.
     */
    public FrameLayout adOverlayView;

    /**
     * Text state of the main Exo player. The Exo listener sets "buffering" or "playing", the
     * play/pause key paths set "paused" and "playing", and those paths toggle on "paused". VLC
     * paths ask vlcPlayer.isPlaying() instead.
     */
    public String playbackState = "stopped";
    public ImageButton playButton;
    public ImageButton forwardButton;
    public ImageButton rewindButton;
    public ImageButton zoomButton;
    public ImageButton subtitleButton;
    public ImageButton customSubButton;
    public ImageButton audioButton;
    public ImageButton videoButton;
    public ImageButton recordButton;
    public FrameLayout mediaControlLayout;
    public TextView startTimeText;
    public TextView endTimeText;
    public TextView programNameText;
    public TextView programDescText;
    public TextView programDesc2Text;
    public TextView whichChannelEpgText;
    public SeekBar videoSeekBar;
    /**
     * Last seek target in milliseconds from the video seek bar, whose progress counts seconds.
     */
    public int seekPositionMs = 0;
    public Handler seekHandler;
    public Handler autoHideHandler;
    public Handler volumeHandler;
    public TimeBarOrRefreshTask seekRunnable;
    public Runnable autoHideRunnable;
    public androidx.activity.VolumeHideTask volumeRunnable;
    public Handler epgHandler;
    public Runnable epgRunnable;
    public String movieDesc;
    public float currentVolume;
    public int categoryPosition = 0;
    public ArrayList<mb.Channel> channelItems = new ArrayList<>();
    public ArrayList<HashMap<String, String>> channelMaps;
    public ArrayList<HashMap<String, String>> epgList;
    /**
     * "yes" or "no". While "yes", the play, pause and stop commands only hide the fast-forward
     * text and do not touch playback.
     */
    public String fastForwardShown = "no";
    public int resumeCount = 0;
    /**
     * Zoom index. For Exo it goes straight to playerView.setResizeMode; for VLC, applyZoomMode
     * maps 0 to 4 onto aspect and scale settings. onCreate defaults it to 3 for Exo and 4 for VLC
     * unless a stored value exists.
     */
    public int resizeMode = 0;
    /**
     * Largest buffer in milliseconds for the main Exo player's load control, 40000 unless
     * plyer_exo_buffer holds a number. It is read only when the player is first built.
     */
    public int exoBufferMs = 40000;
    /**
     * VLC caching options. onCreate replaces the three values with full option strings built from
     * plyer_vlc_buffer when that setting exists; playVlcStream passes the first two to LibVLC and
     * the third to each Media.
     */
    public String vlcLiveCaching = "300";
    public String vlcFileCaching = "300";
    public String vlcNetworkCaching = "300";
    public EpgAdapter epgAdapter;
    public TextView channelNameText;
    public TextView epgTitleText;
    public TextView epgTimeText;
    /**
     * When "yes", the next stored Exo resume point is applied without the dialog; playExoUrl then
     * resets it to "no", so it covers only one start.
     */
    public String skipResumeDialog = "no";
    /**
     * "epg" while the player sits in the reduced box, "full" after showFullScreen. playVlcStream
     * reads it to pick the VLC window size.
     */
    public String viewMode = "epg";
    public ArrayList<mb.Channel> favouriteItems = new ArrayList<>();
    public String channelSortOrder = "default";
    public ImageButton backButton;
    public SurfaceView surfaceView;
    public MediaPlayer vlcPlayer = null;
    public LibVLC libVLC;
    /**
     * Set by category changes. The next guide load sees it, clears it, and posts a delayed refresh
     * task instead of refreshing the channel list at once.
     */
    public boolean checkEpgTimer = false;
    /**
     * Extra "isTrailer" for movies. When it is "no", resume points are read on start and saved on
     * exit; trailers skip both and also skip the pre-roll.
     */
    public String isTrailer = "no";
    /**
     * When true, playVlcStream adds a duplicate output that writes the stream to an mp4 file while
     * it is displayed.
     */
    public boolean recordingEnabled = false;
    /**
     * Source type forced by buildMediaSource: "" lets the URL decide, "hls" forces HLS, "other"
     * forces progressive loading. playExoUrl resets it per URL, and the Exo error listener cycles
     * it to retry with the other kind.
     */
    public String exoplayerTypeSource = "";
    /**
     * User agent sent by both players' HTTP sources and the VLC ":http-user-agent" option.
     * onCreate may replace it from the "agent" setting before playback starts.
     */
    public String userAgent = Config.defaultUserAgent;
    /**
     * Count of programmes accepted by parseEpgData. Index 0 fills the current programme and index
     * 1 the next. fetchEpgData resets it to 0, and a value still 0 after parsing means no guide
     * data.
     */
    public int epgIndex = 0;
    /**
     * "Now" stamp taken when the guide request is sent; parseEpgData keeps only programmes ending
     * after it.
     */
    public String currentTimeStamp;
    public String epgTimeRange = "";
    public String epgTimeRangeNext = "";
    public String epgTitleNext = "";
    public String epgTitle = "";
    public Button nextEpisodeButton;
    public FrameLayout nextEpisodeLayout;
    public boolean nextEpisodeShowing = false;
    public boolean mediaControlsShown = false;
    /**
     * Stream id for which the description texts were last set. playExoUrl and playVlcStream
     * refresh programDescText and programNameText only when streamId differs from it.
     */
    public String lastStreamId = "";
    public CommandReceiver commandReceiver;
    public String categoryName = "";
    public boolean spareFlag = false;
    public int spareCount = 0;
    public String spareText = "";
    public ImageView channelIcon;
    public String streamIcon;
    public boolean showBuffering = true;
    public int spareIndex = -1;
    public ArrayList<HashMap<String, String>> recentSearchList;
    /**
     * Full ad tag URL of the current ad, the chosen roll URL with adParams appended. setupAdPlayer
     * keeps the previous value when the category matches no ad branch.
     */
    public String vastUrlInUse = "";
    public String vodPrerollUrl = "";
    public String vodMidrollUrl = "";
    public String vodPostrollUrl = "";
    public String seriesPrerollUrl = "";
    public String seriesMidrollUrl = "";
    public String seriesPostrollUrl = "";
    /**
     * Query string built once in onCreate and appended to every ad tag URL; empty unless ads are
     * enabled.
     */
    public String adParams = "";
    public int spareAdCount = 0;
    /**
     * Mid-roll intervals and the pre-roll length, read in onCreate from vmri, smri and prsa when
     * ads are enabled.
     */
    public int vodMidrollInterval = 7;
    public int seriesMidrollInterval = 7;
    public int prerollSeconds = 20;
    /**
     * Once true, resumePlayback starts the main player directly instead of a pre-roll. A pre-roll,
     * a resumed item or a trailer sets it, and playNextEpisode clears it so each episode can get
     * its own pre-roll.
     */
    public boolean adShown = false;
    public boolean postrollShown = false;
    /**
     * True from setupAdPlayer until resumeAfterAd. While set, the centre key, media keys, remote
     * commands, the subtitle button and the back button ignore input.
     */
    public boolean adPlaying = false;
    /**
     * Created in onCreate only when ads are enabled. setupAdPlayer attaches the new ad player to
     * it, and resumeAfterAd and releasePlayers call f() on it when it is non-null.
     */
    public h4.b_2 adsLoader;
    /**
     * The first initExoPlayer call builds the player and sets this; later calls only swap the
     * media through playExoUrl. releasePlayers does not clear it, so code that needs a fresh
     * player must reset it first, as playNextEpisode does.
     */
    public boolean exoInitialized = false;

    /**
     * Attached to the top layer view in onCreate. Passing every touch to gestureDetector makes
     * single taps reach GestureListener.onSingleTapConfirmed.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            return PlayStreamEPGActivity.this.gestureDetector.onTouchEvent(event);
        }
    };

    /**
     * Registered in onResume for "PlayStreamEPGActivityProgramAndMessageReceiver". Each intent is
     * handed to MessageTask with selector 3 and run on the UI thread, because the task touches
     * views.
     */
    public BroadcastReceiver programReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            runOnUiThread(new MessageTask(PlayStreamEPGActivity.this, intent, 3));
        }
    };

    static {
        THEME = "yes";
        new CookieManager().setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        logoIcon = Methods.logoIconName();
    }

    /**
     * Ends an ad and returns to the main stream. The ad player listener calls it on either error
     * callback and on end value 4. The ad player is stopped if playing, finished and dropped, so
     * the next setupAdPlayer builds a new one. The ad views hide, and the main view holder, hidden
     * by setupAdPlayer, returns.
     */
    public static void resumeAfterAd(PlayStreamEPGActivity activity) {
        activity.adPlaying = false;
        if (activity.adPlayer != null) {
            if (activity.adPlayer.isPlaying()) {
                activity.adPlayer.k0();
            }
            activity.adPlayer.d0();
            activity.adPlayer = null;
        }
        if (activity.adsLoader != null) {
            activity.adsLoader.f();
        }
        activity.adPlayerView.setVisibility(View.GONE);
        activity.adOverlayView.setVisibility(View.GONE);
        activity.playerViewHolder.setVisibility(View.VISIBLE);
        // setupAdPlayer shrank the VLC window to 1x1. The VLC branch restores the full screen size
        // and zoom before playing again; Exo only needs its play call.
        if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            activity.exoPlayerMain.s(true);
        } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "VLC").equals("VLC")) {
            activity.vlcPlayer.getVLCVout().setWindowSize(activity.screenWidth, activity.screenHeight);
            activity.applyZoomMode(true);
            activity.vlcPlayer.setScale(0.0F);
            activity.vlcPlayer.play();
        }
    }

    /**
     * Cancels any pending guide refresh and category task, then posts CategoryLoadTask selector 4
     * after 1.5 s. Several calls within 1.5 s leave only the last post, so quick repeated input
     * triggers a single load.
     */
    public static void restartChannelTimer(PlayStreamEPGActivity activity) {
        if (activity.epgRunnable != null) {
            activity.epgHandler.removeCallbacks(activity.epgRunnable);
            activity.epgHandler.removeCallbacksAndMessages(null);
        }
        if (activity.categoryRunnable != null) {
            activity.categoryHandler.removeCallbacks(activity.categoryRunnable);
            activity.categoryHandler.removeCallbacksAndMessages(null);
        }
        activity.categoryHandler = new Handler(Looper.getMainLooper());
        activity.categoryRunnable = new CategoryLoadTask(activity, 4);
        activity.categoryHandler.postDelayed(activity.categoryRunnable, 1500L);
    }

    /**
     * The dialog text is the dialogMessage field, not the argument; callers must set dialogMessage
     * first. The argument s only goes to MessageOkClick, together with the dialog, for the OK
     * button.
     */
    public static void showMessageDialog(PlayStreamEPGActivity activity, String s) {
        View mDView = LayoutInflater.from(activity.context).inflate(R.layout.xcip_dialog_single_btn, null);
        AlertDialog mDialog = new AlertDialog.Builder(activity.context).create();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
        mDialog.setView(mDView);
        TextView message = mDView.findViewById(R.id.txt_title_xd);
        message.setText("Message!\n" + activity.dialogMessage);

        Button buttonYes = mDView.findViewById(R.id.button_yes);
        buttonYes.setText("OK");
        buttonYes.setOnClickListener(new MessageOkClick(activity, mDialog, s));
        mDialog.show();
    }

    /**
     * Schedules hiding of the media controls. scheduleHide posts a 10 s task on a new handler each
     * call, while the 5 s AutoHideTask (selector 7) is cancelled and reposted, so every call
     * pushes that 5 s deadline back.
     */
    public final void scheduleAutoHide() {
        mediaControlsVisible = false;
        scheduleHide();
        if (autoHideRunnable != null) {
            autoHideHandler.removeCallbacks(autoHideRunnable);
            autoHideHandler.removeCallbacksAndMessages(null);
        }
        autoHideHandler = new Handler(Looper.getMainLooper());
        autoHideRunnable = new AutoHideTask(this, 7);
        autoHideHandler.postDelayed(autoHideRunnable, 5000L);
    }

    /**
     * Replaces the handler and task fields with a new 10 s ControlsHideTask (selector 8); an
     * earlier post is not removed here.
     */
    public final void scheduleHide() {
        hideControlsHandler = new Handler(Looper.getMainLooper());
        controlsAutoHide = new androidx.activity.ControlsHideTask(this, 8);
        hideControlsHandler.postDelayed(controlsAutoHide, 10000L);
    }

    /**
     * Clearing and requesting focus makes the list re-take focus, so setSelection(channelPosition)
     * moves the highlight to the playing channel. The guide adapter, if one exists, is told to
     * redraw.
     */
    public final void refreshChannelList() {
        channelListView.clearFocus();
        channelListView.requestFocus();
        channelListView.setSelection(channelPosition);
        if (epgAdapter != null) epgAdapter.notifyDataSetChanged();
    }

    /**
     * Moves to the next category only for TV or FAV while the side list is shown (epgListMode
     * "1"). The last category is a hard stop: with 5 categories, position 4 does nothing.
     * checkEpgTimer is set before the check so the next guide load delays its refresh.
     */
    public final void nextCategory() {
        if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("TV")
                || AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
            checkEpgTimer = true;
            if (epgListMode.equals("1") && categoryPosition < categoryJsonArray.length() - 1) {
                categoryPosition++;
                new ChannelLoadTask().execute();
            }
        }
    }

    /**
     * Does nothing if the main Exo player was never built or has been released.
     */
    public final void pauseExo() {
        if (exoPlayerMain != null) {
            exoPlayerMain.s(false);
        }
    }

    /**
     * Reduced layout: list on the left 30 %, player box 45 % wide with a 0.56 height ratio, info
     * panel 25 %. With a 1920 px width and density 2 the box is 864 x 483 at x = 580, and the info
     * panel is 480 wide at 576 + 864 + 12 = 1452. Without ORT_LIVE_TV_EPG_MODE only the mode, list
     * visibility and control hiding change.
     */
    public final void showEpgView() {
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Calling playerEPGView");
        viewMode = "epg";
        channelListView.setVisibility(View.VISIBLE);
        mediaControlLayout.setVisibility(View.GONE);
        chUpDownLayout.setVisibility(View.GONE);
        mediaControlsShown = false;
        if (AppSettings.get().getString("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
            channelListView.setVisibility(View.VISIBLE);
            sideListLayout.setVisibility(View.VISIBLE);
            epgLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerViewHolder.getLayoutParams();
            params.width = (int) (screenWidth * 0.45);
            params.height = (int) (screenWidth * 0.45 * 0.56);
            params.gravity = Gravity.LEFT;
            params.setMargins((int) (screenWidth * 0.3) + (int) (density * 2.0F), (int) (density * 2.0F), 0, 0);
            playerViewHolder.setLayoutParams(params);
            LinearLayout.LayoutParams paramsInfo = (LinearLayout.LayoutParams) channelInfoLayout.getLayoutParams();
            paramsInfo.width = (int) (screenWidth * 0.25);
            paramsInfo.height = (int) (screenWidth * 0.45 * 0.56);
            paramsInfo.setMargins((int) (screenWidth * 0.3) + (int) (screenWidth * 0.45) + (int) (6.0F * density),
                    (int) (density * 2.0F), (int) (density * 2.0F), 0);
            channelInfoLayout.setLayoutParams(paramsInfo);
            ViewGroup.MarginLayoutParams paramsEpgList = (LinearLayout.LayoutParams) epgListView.getLayoutParams();
            paramsEpgList.setMargins((int) (screenWidth * 0.3) + (int) (density * 2.0F), (int) (density * 2.0F),
                    (int) (density * 2.0F), 0);
            epgListView.setLayoutParams(paramsEpgList);
            ViewGroup.MarginLayoutParams paramsWhichChannel = (LinearLayout.LayoutParams) whichChannelEpgText.getLayoutParams();
            paramsWhichChannel.setMargins((int) (screenWidth * 0.3), 0, 0, 0);
            whichChannelEpgText.setLayoutParams(paramsWhichChannel);
            // VLC draws into its own window size instead of following the view, so setVlcAspect
            // sets that size to the reduced box.
            if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                setVlcAspect();
            }
        }
        refreshChannelList();
    }

    /**
     * Mirror of nextCategory: only TV or FAV, only with the side list shown, and position 0 is the
     * lower stop. checkEpgTimer is set even when no move happens.
     */
    public final void previousCategory() {
        if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("TV")
                || AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
            checkEpgTimer = true;
            if (epgListMode.equals("1")) {
                if (categoryPosition > 0) {
                    categoryPosition = categoryPosition - 1;
                    new ChannelLoadTask().execute();
                }
            }
        }
    }

    /**
     * Parses the panel's plain-text guide. Each programme starts with a "starttime=" line followed
     * by stoptime, title and description lines. Prefixing every "starttime=" with "epg--" and
     * splitting on "epg--" yields one chunk per programme. Chunk 0, the text before the first
     * programme, is skipped. For example "x starttime=A\nstoptime=B\ntitle=T\ndescription=D"
     * splits into "x " and the programme chunk.
     */
    public final void parseEpgData(String data) {
        try {
            String[] separated = data.replaceAll("starttime=", "epg--starttime=").split("epg--");
            for (int i1 = 1; i1 < separated.length; i1++) {
                String[] innerSeparated = separated[i1].split("\\n");
                String startData = Methods.panelTimeToStamp(innerSeparated[0].replaceAll("starttime=", ""));
                String endData = Methods.panelTimeToStamp(innerSeparated[1].replaceAll("stoptime=", ""));

                // Only programmes that have not ended yet
                if (Methods.compareStamps(endData, currentTimeStamp).equals("larger")) {
                    // Caps the list at 16 rows: indexes 0 to 15 are added, and the loop breaks
                    // when a 17th would be counted.
                    if (epgIndex > 15) {
                        break;
                    }

                    // The first kept programme becomes the current one: its title, description and
                    // time range fill the detail fields. The 24-hour format uses the converted
                    // stamps with the pattern yyyyMMddHHmmss.
                    if (epgIndex == 0) {
                        epgTitle = innerSeparated[2].replaceAll("title=", "");
                        programDesc2Text.setText(innerSeparated[3].replaceAll("description=", ""));
                        programDesc2Text.setVisibility(View.VISIBLE);
                        if (AppSettings.get().getString("ORT_TIME_FORMAT", "12").equals("24")) {
                            epgTimeRange = Methods.to24Hour(context, startData, "yyyyMMddHHmmss") + " - "
                                    + Methods.to24Hour(context, endData, "yyyyMMddHHmmss");
                        } else {
                            epgTimeRange = Methods.stampTo12Hour(startData) + " - " + Methods.stampTo12Hour(endData);
                        }
                    }
                    // The second kept programme becomes "next". In 24-hour format the raw panel
                    // times are passed with the slash pattern "yyyy/MM/dd HH:mm:ss" instead of the
                    // converted stamps.
                    if (epgIndex == 1) {
                        if (AppSettings.get().getString("ORT_TIME_FORMAT", "12").equals("24")) {
                            epgTimeRangeNext = Methods.to24Hour(context, innerSeparated[0].replaceAll("starttime=", ""), "yyyy/MM/dd HH:mm:ss")
                                    + " - "
                                    + Methods.to24Hour(context, innerSeparated[1].replaceAll("stoptime=", ""), "yyyy/MM/dd HH:mm:ss");
                        } else {
                            epgTimeRangeNext = Methods.stampTo12Hour(Methods.panelTimeToStamp(innerSeparated[0].replaceAll("starttime=", ""))) + " - "
                                    + Methods.stampTo12Hour(Methods.panelTimeToStamp(innerSeparated[1].replaceAll("stoptime=", "")));
                        }
                        epgTitleNext = innerSeparated[2].replaceAll("title=", "");
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("title", innerSeparated[2].replaceAll("title=", ""));
                    map.put("description", innerSeparated[3].replaceAll("description=", ""));
                    map.put("start", Methods.stampTo12Hour(Methods.panelTimeToStamp(innerSeparated[0].replaceAll("starttime=", ""))));
                    map.put("end", Methods.stampTo12Hour(Methods.panelTimeToStamp(innerSeparated[1].replaceAll("stoptime=", ""))));
                    epgList.add(map);
                    epgIndex++;
                }
            }
        } catch (Exception e) {
            Log.d("XCIPTV_TAG", String.valueOf(e));
        }

        // No programme kept, either an empty response or all ended, gives a single placeholder row
        // so the guide list never shows empty.
        if (epgIndex == 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("title", context.getString(R.string.xc_epg_not_available_for_this_channel));
            map.put("description", context.getString(R.string.xc_epg_not_available_for_this_channel));
            map.put("start", context.getString(R.string.xc_unavailable));
            map.put("end", "");
            epgList.add(map);
        }

        // Current programme in green and next in orange on two lines. With no next programme the
        // second line holds only the empty strings.
        programDescText.setText(Html.fromHtml(epgTimeRange + "<font color=\"#08BF61\"> " + epgTitle + "</font><br>" + epgTimeRangeNext
                + "<font color=\"#F6A607\"> " + epgTitleNext + "</font><br>"));
        channelNameText.setText(channelName);
        epgTitleText.setText(epgTitle);
        epgTimeText.setText(epgTimeRange);
        com.bumptech.glide.b_2.e(context).n(streamIcon).h().g(R.drawable.xciptv_tv).C(channelIcon);

        // When nothing was kept, this overwrites the texts set just above with the "not available"
        // message and hides the second description.
        if (epgIndex == 0) {
            channelNameText.setText(channelName);
            epgTitleText.setText(context.getString(R.string.xc_epg_not_available_for_this_channel));
            epgTimeText.setText("");
            programDescText.setText(context.getString(R.string.xc_epg_not_available_for_this_channel));
            programDesc2Text.setVisibility(View.GONE);
        }

        epgAdapter = new EpgAdapter(this, epgList);
        epgListView.setAdapter(epgAdapter);
        epgListView.setFocusable(false);
        epgListView.setOnItemClickListener(new ProgrammeClick(this));

        // Any pending guide refresh is cancelled before deciding whether a new one is needed, so
        // at most one remains posted.
        if (epgRunnable != null) {
            epgHandler.removeCallbacks(epgRunnable);
            epgHandler.removeCallbacksAndMessages(null);
        }

        // After a category change (checkEpgTimer) a refresh task, TimeBarOrRefreshTask selector 1,
        // runs in 10 s for the current channel name. Otherwise the channel list is re-focused at
        // once.
        if (checkEpgTimer) {
            checkEpgTimer = false;
            epgChannelName = channelName;
            if (epgRunnable != null) {
                epgHandler.removeCallbacks(epgRunnable);
                epgHandler.removeCallbacksAndMessages(null);
            }
            epgHandler = new Handler(Looper.getMainLooper());
            epgRunnable = new TimeBarOrRefreshTask(this, 1);
            epgHandler.postDelayed(epgRunnable, 10000L);
        } else {
            refreshChannelList();
        }
    }

    /**
     * Releases only the player named by ORT_WHICH_PLAYER; the ad player and ads loader are handled
     * for both. The Exo branch drops the player and its factories so initExoPlayer can rebuild
     * them. The VLC branch releases the player and library but keeps their references.
     */
    public final void releasePlayers() {
        if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            if (exoPlayerMain != null) {
                Log.d("XCIPTV_TAG", "ExoPlayer not null");
                exoPlayerMain.d0();
                exoPlayerMain = null;
                trackSelector = null;
                dataSourceFactory = null;
                bandwidthMeter = null;
                renderersFactory = null;
            }
        } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            if (vlcPlayer != null) {
                vlcPlayer.release();
                libVLC.release();
            }
        }

        if (adPlayer != null) {
            adPlayer.d0();
            adPlayer = null;
        }
        if (adsLoader != null) {
            adsLoader.f();
        }
    }

    /**
     * Removes the runnable currently stored in each of the six timer fields. Must run before
     * finish, so no delayed task touches views or players after the activity is gone.
     */
    public final void cancelPendingCallbacks() {
        if (seekRunnable != null) {
            seekHandler.removeCallbacks(seekRunnable);
        }
        if (volumeRunnable != null) {
            volumeHandler.removeCallbacks(volumeRunnable);
        }
        if (autoHideRunnable != null) {
            autoHideHandler.removeCallbacks(autoHideRunnable);
        }
        if (controlsAutoHide != null) {
            hideControlsHandler.removeCallbacks(controlsAutoHide);
        }
        if (epgRunnable != null) {
            epgHandler.removeCallbacks(epgRunnable);
        }
        if (categoryRunnable != null) {
            categoryHandler.removeCallbacks(categoryRunnable);
        }
    }

    /**
     * Resets the flag that the play/pause/stop paths check first, so their next press acts on
     * playback again.
     */
    public final void hideFastForwardText() {
        fastForwardShown = "no";
        fastForwardText.setVisibility(View.GONE);
    }

    /**
     * Asks whether to resume or start over. ResumeClick and FromStartClick get the dialog and
     * selector 1. The callers remove the stored point before showing this, and resumeCount still
     * holds the position.
     */
    public final void showResumeDialog() {
        View mDView = LayoutInflater.from(context).inflate(R.layout.xciptv_dialog, null);
        AlertDialog mDialog = new AlertDialog.Builder(context).create();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
        mDialog.setView(mDView);
        TextView message = mDView.findViewById(R.id.txt_title_xd);
        message.setText("Do you want to Resume Playback?");

        Button buttonYes = mDView.findViewById(R.id.button_yes);
        buttonYes.setText("Resume");
        buttonYes.setOnClickListener(new ResumeClick(this, mDialog, 1));

        Button buttonNo = mDView.findViewById(R.id.button_no);
        buttonNo.setText("From Start");
        buttonNo.setOnClickListener(new FromStartClick(this, mDialog, 1));

        mDialog.show();
    }

    /**
     * Toggles the side list. The player holder first goes to the full screen size and the controls
     * appear. A visible-rect left edge of 0 is treated as "list shown": the list then slides left
     * by 40 % of the width (768 px at 1920) over 600 ms and mode becomes "0". Otherwise it slides
     * back in 100 ms and showEpgView shrinks the player again.
     */
    public final void showFullScreen() {
        viewMode = "full";
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        playerViewHolder.setLayoutParams(params);
        if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            if (vlcPlayer != null) {
                vlcPlayer.getVLCVout().setWindowSize(screenWidth, screenHeight);
                applyZoomMode(true);
            }
        }
        layoutMediaControls();

        Rect r = new Rect();
        refreshChannelList();
        sideListLayout.getLocalVisibleRect(r);
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + r.left);
        if (r.left == 0) {
            epgListMode = "0";
            sideListLayout.animate()
                    .translationX(-(int) (screenWidth * 0.4))
                    .alpha(0.0f)
                    .setDuration(600L)
                    .setListener(new AnimatorListenerAdapter() {
                        // Visibility changes wait until the slide ends; hiding at the start would
                        // cut the animation off.
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            channelListView.setVisibility(View.GONE);
                            sideListLayout.setVisibility(View.GONE);
                        }
                    });
            epgLayout.setVisibility(View.GONE);
        } else {
            epgListMode = "1";
            sideListLayout.animate()
                    .translationX(0.0f)
                    .alpha(1.0f)
                    .setDuration(100L)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            channelListView.setVisibility(View.VISIBLE);
                            sideListLayout.setVisibility(View.VISIBLE);
                        }
                    });
            showEpgView();
        }
    }

    /**
     * Mid-roll for Exo. The main player is paused with the false call before the ad player takes
     * over, and setupAdPlayer(false, false) selects the mid-roll tag.
     */
    public final void showAdPlayer() {
        adPlaying = true;
        exoPlayerMain.s(false);
        adPlayerView.setVisibility(View.VISIBLE);
        adOverlayView.setVisibility(View.VISIBLE);
        setupAdPlayer(false, false);
    }

    /**
     * VLC version of showAdPlayer: the VLC player is paused and isPostroll picks the post-roll tag
     * instead of the mid-roll tag.
     */
    public final void showAdPlayerVlc(boolean isPostroll) {
        adPlaying = true;
        vlcPlayer.pause();
        adPlayerView.setVisibility(View.VISIBLE);
        adOverlayView.setVisibility(View.VISIBLE);
        setupAdPlayer(false, isPostroll);
    }

    public final void resumeExo() {
        exoPlayerMain.s(true);
    }

    /**
     * Next channel, only in full screen and not past the last entry. Credentials are decoded from
     * settings and URL-encoded. A channel without direct_source plays
     * <server>/live/<user>/<pass>/<stream_id>.<streamFormat>; otherwise direct_source is used
     * unchanged. The player chosen by ORT_WHICH_PLAYER then loads the URL.
     */
    public final void nextChannel() {
        String urlUsername = Encrypt.decode(AppSettings.get().getString("ORT_PROFILE_USERNAME", ""));
        String urlPassword = Encrypt.decode(AppSettings.get().getString("ORT_PROFILE_PASSWORD", ""));
        // URLEncoder turns characters such as a space into "+" and "@" into "%40", so the
        // credentials stay single path segments.
        try {
            urlUsername = URLEncoder.encode(urlUsername, "UTF-8");
            urlPassword = URLEncoder.encode(urlPassword, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        if (channelPosition < streamJsonArray.length() - 1 && epgListMode.equals("0")) {
            ++channelPosition;
            try {
                channelName = streamJsonArray.getJSONObject(channelPosition).getString("name");
                streamIcon = streamJsonArray.getJSONObject(channelPosition).getString("stream_icon");
                streamId = streamJsonArray.getJSONObject(channelPosition).getString("stream_id");
                streamJsonArray.getJSONObject(channelPosition).getString("epg_channel_id");
                if (streamJsonArray.getJSONObject(channelPosition).getString("direct_source").equals("")) {
                    streamUrl = Encrypt.decode(AppSettings.get().getString("ORT_PROFILE_SERVER", "")) + "/live/" + urlUsername + "/"
                            + urlPassword + "/" + streamId + "." + prefs.getString("streamFormat", null);
                } else {
                    streamUrl = streamJsonArray.getJSONObject(channelPosition).getString("direct_source");
                }
                if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    initExoPlayer(streamUrl);
                } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                    playVlcStream(streamUrl);
                }
                layoutMediaControls();
                channelNameText.setText(channelName);
                programNameText.setText(channelName);
                categoryName = categoryNames[categoryPosition];
            } catch (JSONException e) {
                Log.d("XCIPTV_TAG", "JSON Error ----");
            }
            // Load EPG Data
            if (!AppSettings.get().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("xtreamcodes")
                    && !AppSettings.get().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("otr")) {
                if (AppSettings.get().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("ezserver")) {
                    epgChannelName = channelName;
                    fetchEpgData();
                }
            } else if (AppSettings.get().getInt("ORT_PROCESS_STATUS") == 0) {
                loadEpgForChannel(streamDb.getEpgChannelId(streamId), "no");
            }
        }
    }

    /**
     * Same steps as nextChannel, one entry back, stopping at position 0 and again only in full
     * screen.
     */
    public final void previousChannel() {
        String urlUsername = Encrypt.decode(AppSettings.get().getString("ORT_PROFILE_USERNAME", ""));
        String urlPassword = Encrypt.decode(AppSettings.get().getString("ORT_PROFILE_PASSWORD", ""));
        try {
            urlUsername = URLEncoder.encode(urlUsername, "UTF-8");
            urlPassword = URLEncoder.encode(urlPassword, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        if (channelPosition > 0 && epgListMode.equals("0")) {
            --channelPosition;
            try {
                channelName = streamJsonArray.getJSONObject(channelPosition).getString("name");
                streamIcon = streamJsonArray.getJSONObject(channelPosition).getString("stream_icon");
                streamId = streamJsonArray.getJSONObject(channelPosition).getString("stream_id");
                streamJsonArray.getJSONObject(channelPosition).getString("epg_channel_id");
                if (streamJsonArray.getJSONObject(channelPosition).getString("direct_source").equals("")) {
                    streamUrl = Encrypt.decode(AppSettings.get().getString("ORT_PROFILE_SERVER", "")) + "/live/" + urlUsername + "/"
                            + urlPassword + "/" + streamId + "." + prefs.getString("streamFormat", null);
                } else {
                    streamUrl = streamJsonArray.getJSONObject(channelPosition).getString("direct_source");
                }
                if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    initExoPlayer(streamUrl);
                } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                    playVlcStream(streamUrl);
                }
                layoutMediaControls();
                channelNameText.setText(channelName);
                programNameText.setText(channelName);
                categoryName = categoryNames[categoryPosition];
            } catch (JSONException e) {
                Log.d("XCIPTV_TAG", "JSON Error ----");
            }
            // Load EPG Data
            if (!AppSettings.get().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("xtreamcodes")
                    && !AppSettings.get().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("otr")) {
                if (AppSettings.get().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("ezserver")) {
                    epgChannelName = channelName;
                    fetchEpgData();
                }
            } else if (AppSettings.get().getInt("ORT_PROCESS_STATUS") == 0) {
                loadEpgForChannel(streamDb.getEpgChannelId(streamId), "no");
            }
        }
    }

    /**
     * Stores renderer indexes in button tags for the track dialogs. Each index passing the
     * non-zero check is matched by its w() value: 1 tags the audio button, 2 the video button, 3
     * the subtitle button. A type-2 entry sets the subtitle tag to 0; a later type-3 entry
     * overwrites that, since indexes rise in order.
     */
    public final void updateTrackTags() {
        if (this.exoPlayerMain == null) {
            return;
        }
        y5.f_2.a_2 mappedTrackInfo = trackSelector.c;
        if (mappedTrackInfo == null) {
            return;
        }
        for (int i1 = 0; i1 < mappedTrackInfo.a; i1++) {
            if (mappedTrackInfo.c[i1].a != 0) {
                Log.d("XCIPTV_TAG", "-----renderindex -----" + i1);
                exoPlayerMain.m0();
                int trackType = exoPlayerMain.d.d[i1].w();
                if (trackType == 1) {
                    audioButton.setTag(i1);
                } else if (trackType == 2) {
                    videoButton.setTag(i1);
                    subtitleButton.setTag(0);
                } else if (trackType == 3) {
                    subtitleButton.setTag(i1);
                }
            }
        }
    }

    /**
     * Keeps trackSelectorParameters in step with the selector, so dialogs opened afterwards start
     * from the current choices.
     */
    public final void updateTrackSelectorParams() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.a();
        }
    }

    /**
     * Volume down for movies and series, shown on the video volume bar. Exo volume runs 0 to 1 in
     * steps of 0.1, stored as a percent in "last_volume" (0.5 becomes about 0.4, stored "40"). VLC
     * runs 0 to 100 in steps of 10 under "last_volume_vlc" and is skipped on TV boxes. The bar
     * shows even at zero, but the hide timer and save happen only on a change.
     */
    public final void decreaseVolume() {
        if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            if (!mediaControlsShown && !nextEpisodeShowing) {
                currentVolume = exoPlayerMain.A;
                videoVolumeSeekBar.setProgress((int) (currentVolume * 100.0F));
                seekbarHolderVideo.setVisibility(View.VISIBLE);
                if (currentVolume > 0.0F) {
                    scheduleVolumeHide();
                    currentVolume -= 0.1F;
                    exoPlayerMain.j0(currentVolume);
                    videoVolumeSeekBar.setProgress((int) (currentVolume * 100.0F));
                    prefsEditor.putString("last_volume", String.valueOf((int) (currentVolume * 100.0F)));
                    prefsEditor.commit();
                }
            }
        } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC") && !Methods.isTvBox()
                && !mediaControlsShown && !nextEpisodeShowing) {
            currentVolume = vlcPlayer.getVolume();
            videoVolumeSeekBar.setProgress((int) currentVolume);
            seekbarHolderVideo.setVisibility(View.VISIBLE);
            if (currentVolume > 0.0F) {
                scheduleVolumeHide();
                currentVolume -= 10.0F;
                vlcPlayer.setVolume((int) currentVolume);
                videoVolumeSeekBar.setProgress((int) currentVolume);
                prefsEditor.putString("last_volume_vlc", String.valueOf((int) currentVolume));
                prefsEditor.commit();
            }
        }
    }

    /**
     * Live TV and favourites version of decreaseVolume, on the audio volume bar and its holder. It
     * does nothing while the media controls or the next-episode prompt are up.
     */
    public final void decreaseTvVolume() {
        if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            if (!mediaControlsShown && !nextEpisodeShowing && (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("TV")
                    || AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("FAV"))) {
                currentVolume = exoPlayerMain.A;
                audioVolumeSeekBar.setProgress((int) (currentVolume * 100.0F));
                seekbarHolder.setVisibility(View.VISIBLE);
                if (currentVolume > 0.0F) {
                    scheduleVolumeHide();
                    currentVolume -= 0.1F;
                    exoPlayerMain.j0(currentVolume);
                    audioVolumeSeekBar.setProgress((int) (currentVolume * 100.0F));
                    prefsEditor.putString("last_volume", String.valueOf((int) (currentVolume * 100.0F)));
                    prefsEditor.commit();
                }
            }
        } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC") && !Methods.isTvBox()
                && !mediaControlsShown && !nextEpisodeShowing
                && (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("TV")
                || AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("FAV"))) {
            currentVolume = vlcPlayer.getVolume();
            audioVolumeSeekBar.setProgress((int) currentVolume);
            seekbarHolder.setVisibility(View.VISIBLE);
            if (currentVolume > 0.0F) {
                scheduleVolumeHide();
                currentVolume -= 10.0F;
                vlcPlayer.setVolume((int) currentVolume);
                audioVolumeSeekBar.setProgress((int) currentVolume);
                prefsEditor.putString("last_volume_vlc", String.valueOf((int) currentVolume));
                prefsEditor.commit();
            }
        }
    }

    /**
     * Volume up for live TV and favourites. Exo stops stepping at 1.0 and VLC at 100; each step
     * restarts the 4 s bar hide and saves the new value.
     */
    public final void increaseTvVolume() {
        if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            if (!mediaControlsShown && !nextEpisodeShowing && (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("TV")
                    || AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("FAV"))) {
                currentVolume = exoPlayerMain.A;
                audioVolumeSeekBar.setProgress((int) (currentVolume * 100.0F));
                seekbarHolder.setVisibility(View.VISIBLE);
                if (currentVolume < 1.0F) {
                    scheduleVolumeHide();
                    currentVolume += 0.1F;
                    exoPlayerMain.j0(currentVolume);
                    audioVolumeSeekBar.setProgress((int) (currentVolume * 100.0F));
                    prefsEditor.putString("last_volume", String.valueOf((int) (currentVolume * 100.0F)));
                    prefsEditor.commit();
                }
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + currentVolume);
            }
        } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC") && !Methods.isTvBox()
                && !mediaControlsShown && !nextEpisodeShowing
                && (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("TV")
                || AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("FAV"))) {
            currentVolume = vlcPlayer.getVolume();
            Log.d("XCIPTV_TAG", "VLC current volume ----------------------------" + currentVolume);
            audioVolumeSeekBar.setProgress((int) currentVolume);
            seekbarHolder.setVisibility(View.VISIBLE);
            if (currentVolume < 100.0F) {
                scheduleVolumeHide();
                currentVolume += 10.0F;
                vlcPlayer.setVolume((int) currentVolume);
                audioVolumeSeekBar.setProgress((int) currentVolume);
                prefsEditor.putString("last_volume_vlc", String.valueOf((int) currentVolume));
                prefsEditor.commit();
            }
        }
    }

    /**
     * Volume up for movies and series on the video volume bar, with the same step sizes, limits
     * and stored keys as increaseTvVolume.
     */
    public final void increaseVolume() {
        if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            if (!mediaControlsShown && !nextEpisodeShowing) {
                currentVolume = exoPlayerMain.A;
                videoVolumeSeekBar.setProgress((int) (currentVolume * 100.0F));
                seekbarHolderVideo.setVisibility(View.VISIBLE);
                if (currentVolume < 1.0F) {
                    scheduleVolumeHide();
                    currentVolume += 0.1F;
                    exoPlayerMain.j0(currentVolume);
                    videoVolumeSeekBar.setProgress((int) (currentVolume * 100.0F));
                    prefsEditor.putString("last_volume", String.valueOf((int) (currentVolume * 100.0F)));
                    prefsEditor.commit();
                }
            }
        } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC") && !Methods.isTvBox()
                && !mediaControlsShown && !nextEpisodeShowing) {
            currentVolume = vlcPlayer.getVolume();
            videoVolumeSeekBar.setProgress((int) currentVolume);
            seekbarHolderVideo.setVisibility(View.VISIBLE);
            if (currentVolume < 100.0F) {
                scheduleVolumeHide();
                currentVolume += 10.0F;
                vlcPlayer.setVolume((int) currentVolume);
                videoVolumeSeekBar.setProgress((int) currentVolume);
                prefsEditor.putString("last_volume_vlc", String.valueOf((int) currentVolume));
                prefsEditor.commit();
            }
        }
    }

    /**
     * Saves, keeps or clears the resume point under "<profile id>-<stream id>". A position past 15
     * s and more than 119 s before the end is saved as milliseconds. Series are grouped under the
     * profile id joined to SeriesActivity.w0, other items under channelName. Inside the last 120 s
     * the point is removed, and series also drop the episode from resumeDb. Example: 600000 of
     * 3600000 ms saves "600000"; 3500000 removes.
     */
    public final void saveResumePosition() {
        String vId = AppSettings.get().getString("ORT_PROFILE_ID", "") + "-" + streamId;
        if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            if (exoPlayerMain != null) {
                String ldata = String.valueOf(exoPlayerMain.getCurrentPosition());
                if (Integer.parseInt(ldata) > 15000 && exoPlayerMain.getCurrentPosition() < exoPlayerMain.getDuration() - 119000L) {
                    if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        streamDb.setResumePoint(AppSettings.get().getString("ORT_PROFILE_ID", "") + "-" + SeriesActivity.w0, vId, ldata);
                    } else {
                        streamDb.setResumePoint(channelName, vId, ldata);
                    }
                } else if (exoPlayerMain.getCurrentPosition() > exoPlayerMain.getDuration() - 120000L) {
                    streamDb.removeResumePoint(vId);
                    if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        resumeDb.removeEpisode(vId);
                    }
                } else {
                    streamDb.removeResumePoint(vId);
                }
            }
        } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            if (vlcPlayer != null) {
                // LibVLC calls on a released or unready player may throw, so failures here only
                // log and skip the save.
                try {
                    String positionValue = String.valueOf(vlcPlayer.getTime());
                    if (vlcPlayer.getTime() > 15000L && vlcPlayer.getTime() < vlcPlayer.getLength() - 119000L) {
                        if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                            streamDb.setResumePoint(AppSettings.get().getString("ORT_PROFILE_ID", "") + "-" + SeriesActivity.w0, vId, positionValue);
                        } else {
                            streamDb.setResumePoint(channelName, vId, positionValue);
                        }
                    } else if (vlcPlayer.getTime() > vlcPlayer.getLength() - 120000L) {
                        streamDb.removeResumePoint(vId);
                        if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                            resumeDb.removeEpisode(vId);
                        }
                    } else {
                        streamDb.removeResumePoint(vId);
                    }
                } catch (Exception e1) {
                    Log.d("XCIPTV_TAG", "-----------Add Resume Exception");
                }
            }
        }
    }

    /**
     * A long-press key-down of the D-pad centre is swallowed by returning false without
     * dispatching; every other key event goes through normally.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER || event.getAction() != KeyEvent.ACTION_DOWN || !event.isLongPress()) {
            return super.dispatchKeyEvent(event);
        }
        return false;
    }

    /**
     * Builds a new ad player and loads one VAST tag. A pre-roll sets adShown so the next
     * resumePlayback plays the item directly. Movies and series pick their pre-, mid- or post-roll
     * URL plus adParams. Other categories set no URL and reuse the previous vastUrlInUse. The main
     * view holder is hidden, and VLC is shrunk to a 1x1 window while the ad plays.
     */
    public final void setupAdPlayer(boolean isPreroll, boolean isPostroll) {
        playerViewHolder.setVisibility(View.GONE);
        if (AppSettings.get().getString("ORT_WHICH_PLAYER", "VLC").equals("VLC")) {
            vlcPlayer.getVLCVout().setWindowSize(1, 1);
            applyZoomMode(true);
            vlcPlayer.setScale(0.0F);
        }
        adPlaying = true;

        if (isPreroll) {
            adShown = true;
            if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                vastUrlInUse = vodPrerollUrl + adParams;
            } else if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                vastUrlInUse = seriesPrerollUrl + adParams;
            }
        } else if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
            if (isPostroll) {
                vastUrlInUse = vodPostrollUrl + adParams;
            } else {
                vastUrlInUse = vodMidrollUrl + adParams;
            }
        } else if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
            if (isPostroll) {
                vastUrlInUse = seriesPostrollUrl + adParams;
            } else {
                vastUrlInUse = seriesMidrollUrl + adParams;
            }
        }

        adOverlayView.setVisibility(View.VISIBLE);
        adPlayerView.setVisibility(View.VISIBLE);

        // Load control
        a6.n_2 allocator = new a6.n_2();
        // The j calls repeat the values passed to the constructor below, with the parameter names
        // given in their strings. This ad player gets a 15 s minimum buffer, a 40 s maximum, 2.5 s
        // before playback and 5 s after a rebuffer, apart from exoBufferMs.
        a4.k_2.j(2500, 0, "bufferForPlaybackMs", "0");
        a4.k_2.j(5000, 0, "bufferForPlaybackAfterRebufferMs", "0");
        a4.k_2.j(15000, 2500, "minBufferMs", "bufferForPlaybackMs");
        a4.k_2.j(15000, 5000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        a4.k_2.j(40000, 15000, "maxBufferMs", "minBufferMs");
        a4.k_2 loadControl = new a4.k_2(allocator, 15000, 40000, 2500, 5000, -1, true);
        a4.m adRenderersFactory = new a4.m(this);
        adRenderersFactory.d = true;
        adRenderersFactory.c = 2;
        // The ad player uses its own HTTP source with the same user agent, so ad requests carry
        // the same header as the stream.
        a6.j_2.a_2 adDataSourceFactory = ib.DataSources.httpFactory(context, userAgent);
        e5.i_2 mediaSourceFactory = new e5.i_2(adDataSourceFactory);
        mediaSourceFactory.c = new w3.AdsLoaderProvider(this);
        mediaSourceFactory.d = adPlayerView;
        y5.c_2.d_2 trackSelectionFactory = new y5.c_2.d_2(context);
        y5.c_2.c_3 defaultTrackSelectionParameters = new y5.c_2.c_3(trackSelectionFactory);
        y5.a_2.b_2 adBandwidthMeter = new y5.a_2.b_2();
        y5.c_2 adTrackSelector = new y5.c_2(context, adBandwidthMeter);
        adTrackSelector.d(defaultTrackSelectionParameters);
        a4.r_2.b_2 exoplayerBuilder = new a4.r_2.b_2(this);
        exoplayerBuilder.d(adRenderersFactory);
        exoplayerBuilder.c(mediaSourceFactory);
        exoplayerBuilder.e(adTrackSelector);
        exoplayerBuilder.b(loadControl);
        adPlayer = (c2_2) exoplayerBuilder.a();
        adPlayerView.setPlayer(adPlayer);

        // Attach the ads loader to the ad player
        // The ads loader may only be attached on the main thread, with a player that runs on the
        // main looper. Calling setupAdPlayer from a background thread fails here.
        a3.e_2.v(Looper.myLooper() == Looper.getMainLooper());
        a3.e_2.v(adPlayer == null || adPlayer.d.p == Looper.getMainLooper());
        adsLoader.j = adPlayer;
        adsLoader.i = true;

        // The media item carries an empty content Uri and the tag Uri as its ads configuration, so
        // this player has only the ad to play.
        Uri adTagUri = Uri.parse(vastUrlInUse);
        d1_2.c_2 mediaItemBuilder = new d1_2.c_2();
        mediaItemBuilder.b = Uri.parse("");
        d1_2.b_2.a_2 adsConfigurationBuilder = new d1_2.b_2.a_2(adTagUri);
        adsConfigurationBuilder.b = adTagUri;
        mediaItemBuilder.i = new d1_2.b_2(adsConfigurationBuilder);
        d1_2 mediaItem = mediaItemBuilder.a();
        adPlayer.P(Collections.singletonList(mediaItem));
        adPlayer.prepare();
        adPlayer.s(true);

        // The ad starts at the same volume as the stream: "last_volume" is a percent, so "70"
        // gives 0.7. A missing or unparsable value keeps 0.9.
        float setVolume = 0.9F;
        if (prefs.contains("last_volume")) {
            String lastVolume = prefs.getString("last_volume", null);
            if (prefs.getString("last_volume", null) != null) {
                try {
                    setVolume = Integer.parseInt(lastVolume) / 100.0F;
                } catch (Exception ignored) {
                }
            }
        }
        adPlayer.j0(setVolume);

        // Both error callbacks and end value 4 lead to resumeAfterAd, so a failing or finished ad
        // always returns to the main stream. The other callbacks are empty.
        adPlayer.x(new t1_2.d_2() {
            @Override
            public final void A(boolean z) {}

            @Override
            public final void B(f1_2 metadata) {}

            @Override
            public final void C(q1_2 error) {
                PlayStreamEPGActivity.resumeAfterAd(PlayStreamEPGActivity.this);
            }

            @Override
            public final void H(s1_2 parameters) {}

            @Override
            public final void J(int value, boolean z) {}

            @Override
            public final void K(h2_2 tracksInfo) {}

            @Override
            public final void L(boolean z, int value) {}

            @Override
            public final void P(t0_2 trackGroups, y5.h_2 selections) {}

            @Override
            public final void Q(d1_2 item, int value) {}

            @Override
            public final void S(q1_2 error) {
                PlayStreamEPGActivity.resumeAfterAd(PlayStreamEPGActivity.this);
            }

            @Override
            public final void V(t1_2.c_2 commands) {}

            @Override
            public final void X(boolean z, int value) {}

            @Override
            public final void Z(a4.o_2 deviceInfo) {}

            @Override
            public final void a(boolean z) {}

            @Override
            public final void a0(g2_2 timeline, int value) {}

            @Override
            public final void b() {}

            @Override
            public final void c0(int width, int height) {}

            @Override
            public final void e(d6.s_2 videoSize) {}

            @Override
            public final void e0(y5.j_2 parameters) {}

            @Override
            public final void g() {}

            @Override
            public final void j(List list) {}

            @Override
            public final void k(v4.a_2 metadata) {}

            @Override
            public final void k0(boolean z) {}

            @Override
            public final void m(int value) {}

            @Override
            public final void n(t1_2.a_2 commands) {}

            @Override
            public final void onRepeatModeChanged(int repeatMode) {}

            @Override
            public final void q(boolean z) {}

            @Override
            public final void r(int value) {}

            @Override
            public final void t(boolean z) {}

            @Override
            public final void v(t1_2.e_2 oldPosition, t1_2.e_2 newPosition, int reason) {}

            @Override
            public final void x(float volume) {}

            @Override
            public final void y(int state) {
                // Ad playback ended
                if (state == 4) {
                    PlayStreamEPGActivity.resumeAfterAd(PlayStreamEPGActivity.this);
                }
            }
        });
    }

    /**
     * Loads a URL into the already built main player. Clearing exoplayerTypeSource lets
     * buildMediaSource detect the type anew. Live categories start playing at once. Movies and
     * series look up a resume point; none means resumePlayback, which may run a pre-roll first.
     */
    public final void playExoUrl(String endPointUrl) {
        exoplayerTypeSource = "";
        if (!streamId.equals(lastStreamId)) {
            lastStreamId = streamId;
            if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                programDescText.setText(movieDesc);
            }
            if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                programDescText.setText(movieDesc);
                programNameText.setText(channelName);
            }
        }

        // A type that buildMediaSource cannot handle throws from here, before any playback state
        // changes.
        mediaSource = buildMediaSource(Uri.parse(endPointUrl), dataSourceFactory);
        exoPlayerMain.g0(mediaSource);
        exoPlayerMain.prepare();

        switch (AppSettings.get().getString("ORT_WHICH_CAT", "TV")) {
            case "SERIES":
                programDescText.setText(movieDesc);
                resumeCount = streamDb.getResumePoint(AppSettings.get().getString("ORT_PROFILE_ID", "") + "-" + streamId);
                // A stored point skips the pre-roll (adShown). Unless skipResumeDialog is "yes",
                // the point is removed and the dialog decides, with the player given the true then
                // false calls first. With "yes" the flag is reset and playback goes on.
                if (resumeCount > 0) {
                    adShown = true;
                    if (skipResumeDialog.equals("no")) {
                        exoPlayerMain.s(true);
                        exoPlayerMain.s(false);
                        streamDb.removeResumePoint(AppSettings.get().getString("ORT_PROFILE_ID", "") + "-" + streamId);
                        showResumeDialog();
                    } else {
                        skipResumeDialog = "no";
                        resumePlayback();
                    }
                } else {
                    resumePlayback();
                }
                // Starts the position updater for seekable content; live categories do not get it
                // here.
                scheduleTimeUpdate();
                break;
            case "TV":
            case "FAV":
                exoPlayerMain.s(true);
                break;
            case "VOD":
                programDescText.setText(movieDesc);
                // Trailers never resume and never get a pre-roll; adShown is set before
                // resumePlayback.
                if (isTrailer.equals("no")) {
                    resumeCount = streamDb.getResumePoint(AppSettings.get().getString("ORT_PROFILE_ID", "") + "-" + streamId);
                    if (resumeCount > 0) {
                        adShown = true;
                        if (skipResumeDialog.equals("no")) {
                            exoPlayerMain.s(true);
                            exoPlayerMain.s(false);
                            streamDb.removeResumePoint(AppSettings.get().getString("ORT_PROFILE_ID", "") + "-" + streamId);
                            showResumeDialog();
                        } else {
                            skipResumeDialog = "no";
                            resumePlayback();
                        }
                    } else {
                        resumePlayback();
                    }
                } else {
                    adShown = true;
                    resumePlayback();
                }
                scheduleTimeUpdate();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the main Exo player on first use; later calls only swap the URL. releasePlayers runs
     * first so a previous player is freed before a new one is made. The track selector, HTTP
     * source, bandwidth meter and load control are kept in fields for playExoUrl, buildMediaSource
     * and the track dialogs.
     */
    public final void initExoPlayer(String playbackUrl) {
        if (exoInitialized) {
            playExoUrl(playbackUrl);
        } else {
            releasePlayers();
            exoInitialized = true;

            // Track selector
            y5.c_2.d_2 trackSelectionFactory = new y5.c_2.d_2(context);
            trackSelectorParameters = new y5.c_2.c_3(trackSelectionFactory);
            dataSourceFactory = ib.DataSources.httpFactory(context, userAgent);
            bandwidthMeter = new y5.a_2.b_2();
            trackSelector = new y5.c_2(context, bandwidthMeter);
            trackSelector.d(trackSelectorParameters);

            // Load control
            a6.n_2 allocator = new a6.n_2();
            // Main player buffering: 5 s minimum, exoBufferMs maximum (40000 unless overridden),
            // 2.5 s before playback and 5 s after a rebuffer. The j calls pair each value with its
            // lower bound and the names in their strings.
            int maxBufferMs = this.exoBufferMs;
            a4.k_2.j(2500, 0, "bufferForPlaybackMs", "0");
            a4.k_2.j(5000, 0, "bufferForPlaybackAfterRebufferMs", "0");
            a4.k_2.j(5000, 2500, "minBufferMs", "bufferForPlaybackMs");
            a4.k_2.j(5000, 5000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
            a4.k_2.j(maxBufferMs, 5000, "maxBufferMs", "minBufferMs");
            a4.k_2 loadControl = new a4.k_2(allocator, 5000, maxBufferMs, 2500, 5000, -1, true);
            renderersFactory = new a4.m(this);
            renderersFactory.d = true;
            renderersFactory.c = 2;

            // Build exo player
            e5.i_2 mediaSourceFactory = new e5.i_2(dataSourceFactory);
            mediaSourceFactory.d = playerView;
            a4.r_2.b_2 playerBuilder = new a4.r_2.b_2(this);
            playerBuilder.d(renderersFactory);
            playerBuilder.c(mediaSourceFactory);
            playerBuilder.e(trackSelector);
            playerBuilder.b(loadControl);
            exoPlayerMain = (c2_2) playerBuilder.a();

            // Listeners
            exoPlayerMain.x(new t1_2.d_2() {
                @Override
                public final void S(q1_2 error) {
                    Log.d("XCIPTV_TAG", "-------------onPlayerError-------------");
                    // Retry with another source type
                    switch (exoplayerTypeSource) {
                        case "":
                            exoplayerTypeSource = "hls";
                            break;
                        case "hls":
                            exoplayerTypeSource = "other";
                            break;
                        case "other":
                            exoplayerTypeSource = "hls";
                            break;
                        default:
                            break;
                    }
                    exoPlayerMain.k0();
                    mediaSource = buildMediaSource(Uri.parse(streamUrl), dataSourceFactory);
                    exoPlayerMain.g0(mediaSource);

                    // Repeat playback for TV
                    if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("TV")
                            || AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                        exoPlayerMain.setRepeatMode(2);
                    }
                    exoPlayerMain.prepare();
                    exoPlayerMain.s(true);
                }

                @Override
                public final void y(int playbackStateValue) {
                    // Value 2 shows the buffering bar, if showBuffering allows it. Every other
                    // value hides the bar and marks playbackState "playing".
                    if (playbackStateValue == 2) {
                        if (showBuffering) {
                            bufferingBar.setVisibility(View.VISIBLE);
                        }
                        playbackState = "buffering";
                    } else {
                        bufferingBar.setVisibility(View.INVISIBLE);
                        playbackState = "playing";
                    }
                }

                @Override
                public final void A(boolean z) {}

                @Override
                public final void B(f1_2 metadata) {}

                @Override
                public final void C(q1_2 error) {
                    Log.d("XCIPTV_TAG", "-------------onPlayerErrorChanged-------------");
                }

                @Override
                public final void H(s1_2 parameters) {}

                @Override
                public final void J(int value, boolean z) {}

                @Override
                public final void K(h2_2 tracksInfo) {}

                @Override
                public final void L(boolean z, int value) {}

                @Override
                public final void P(t0_2 trackGroups, y5.h_2 selections) {}

                @Override
                public final void Q(d1_2 item, int value) {}

                @Override
                public final void V(t1_2.c_2 commands) {}

                @Override
                public final void X(boolean z, int value) {}

                @Override
                public final void Z(a4.o_2 deviceInfo) {}

                @Override
                public final void a(boolean z) {}

                @Override
                public final void a0(g2_2 timeline, int value) {}

                @Override
                public final void b() {}

                @Override
                public final void c0(int width, int height) {}

                @Override
                public final void e(d6.s_2 videoSize) {}

                @Override
                public final void e0(y5.j_2 parameters) {}

                @Override
                public final void g() {}

                @Override
                public final void j(List list) {}

                @Override
                public final void k(v4.a_2 metadata) {}

                @Override
                public final void k0(boolean z) {}

                @Override
                public final void m(int value) {}

                @Override
                public final void n(t1_2.a_2 commands) {}

                @Override
                public final void onRepeatModeChanged(int repeatMode) {
                    Log.d("XCIPTV_TAG", "-------------onRepeatModeChanged-------------");
                }

                @Override
                public final void q(boolean z) {}

                @Override
                public final void r(int value) {}

                @Override
                public final void t(boolean z) {}

                @Override
                public final void v(t1_2.e_2 oldPosition, t1_2.e_2 newPosition, int reason) {}

                @Override
                public final void x(float volume) {}
            });

            // Restores the saved volume: "last_volume" is a percent, so "55" gives 0.55 and sets
            // the audio bar to 55. No value or a bad value keeps 0.9 and 90.
            float setVolume = 0.9F;
            int seekbarProgress = 90;
            if (prefs.contains("last_volume")) {
                String lastVolume = prefs.getString("last_volume", null);
                if (prefs.getString("last_volume", null) != null) {
                    try {
                        seekbarProgress = Integer.parseInt(lastVolume);
                        setVolume = seekbarProgress / 100.0F;
                    } catch (Exception ignored) {
                    }
                }
            }
            playerView.setPlayer(exoPlayerMain);
            playerView.setResizeMode(resizeMode);
            exoPlayerMain.j0(setVolume);

            // Repeat playback for TV
            if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("TV")
                    || AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                // Live categories get repeat mode 2 at build time; the error listener sets it
                // again on each retry.
                exoPlayerMain.setRepeatMode(2);
            }

            // The first URL starts only after the volume, view and repeat setup above, so it plays
            // with those settings.
            audioVolumeSeekBar.setProgress(seekbarProgress);
            playExoUrl(playbackUrl);
        }
    }

    /**
     * Hides the volume bars 4 s after the last change. Each call replaces the handler and task, so
     * holding a volume key keeps the bar up.
     */
    public final void scheduleVolumeHide() {
        if (volumeRunnable != null) {
            volumeHandler.removeCallbacks(volumeRunnable);
            volumeHandler.removeCallbacks(null);
        }
        volumeHandler = new Handler(Looper.getMainLooper());
        volumeRunnable = new androidx.activity.VolumeHideTask(this, 6);
        volumeHandler.postDelayed(volumeRunnable, 4000L);
    }

    /**
     * Used for live TV when livetv_mediacontrol is "off" or unset: seek bar, times and
     * play/forward/rewind go away, while zoom, audio and other buttons stay.
     */
    public final void hideControlButtons() {
        videoSeekBar.setVisibility(View.GONE);
        endTimeText.setVisibility(View.GONE);
        startTimeText.setVisibility(View.GONE);
        playButton.setVisibility(View.INVISIBLE);
        forwardButton.setVisibility(View.INVISIBLE);
        rewindButton.setVisibility(View.INVISIBLE);
    }

    public final void showControlButtons() {
        videoSeekBar.setVisibility(View.VISIBLE);
        endTimeText.setVisibility(View.VISIBLE);
        startTimeText.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        forwardButton.setVisibility(View.VISIBLE);
        rewindButton.setVisibility(View.VISIBLE);
    }

    /**
     * With VAST ads enabled (Config.vastAdsEnabled), the first start of an item runs a pre-roll
     * instead of playing. After adShown is set, it resumes the main player directly.
     */
    public final void resumePlayback() {
        if (Config.vastAdsEnabled) {
            if (adShown) {
                if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    exoPlayerMain.s(true);
                } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "VLC").equals("VLC")) {
                    vlcPlayer.play();
                }
            } else {
                // Pre-roll path: setupAdPlayer(true, false) sets adShown, and the main player does
                // not start here; resumeAfterAd starts it when the ad ends or fails.
                setupAdPlayer(true, false);
            }
        } else {
            if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                exoPlayerMain.s(true);
            } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "VLC").equals("VLC")) {
                vlcPlayer.play();
            }
        }
    }

    /**
     * Posts TimeBarOrRefreshTask selector 0 at once on a new handler; cancelPendingCallbacks and
     * playNextEpisode remove it through seekRunnable.
     */
    public final void scheduleTimeUpdate() {
        seekHandler = new Handler(Looper.getMainLooper());
        seekRunnable = new TimeBarOrRefreshTask(this, 0);
        seekHandler.postDelayed(seekRunnable, 0L);
    }

    /**
     * Only the guide request is handled; parseEpgData catches its own parse errors, and other tags
     * are ignored.
     */
    @Override
    public final void onResponse(String response, String task) {
        if ("getEPGEZS".equals(task)) {
            try {
                parseEpgData(response);
            } catch (Exception ignored) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity -- getEPGEZS");
            }
        }
    }

    /**
     * Icons are sized from the screen. For example, a height of 1080 gives 135 px when neither
     * Methods.isTelevision nor Methods.isTvBox holds. Otherwise a width of 1920 gives 80 px. Other
     * buttons are scaled down from that base, for example by a fifth for a 108 px record icon.
     */
    public final void layoutMediaControls() {
        mediaControlsShown = true;
        seekbarHolder.setVisibility(View.GONE);
        seekbarHolderVideo.setVisibility(View.GONE);
        mediaControlLayout.setVisibility(View.VISIBLE);
        int icSize;
        if (!Methods.isTelevision(context) && !Methods.isTvBox()) {
            icSize = screenHeight / 8;
        } else {
            icSize = (int) (screenWidth * 0.5) / 12;
        }
        FrameLayout.LayoutParams ppa = (FrameLayout.LayoutParams) playButton.getLayoutParams();
        ppa.height = icSize;
        ppa.width = icSize;
        ppa.setMargins((int) (density * 2.0F), 0, (int) (density * 5.0F), 0);
        playButton.setLayoutParams(ppa);
        FrameLayout.LayoutParams ppaf = (FrameLayout.LayoutParams) forwardButton.getLayoutParams();
        ppaf.height = icSize;
        ppaf.width = icSize;
        ppaf.setMargins((int) (density * 2.0F), 0, (int) (density * 5.0F), 0);
        forwardButton.setLayoutParams(ppaf);
        FrameLayout.LayoutParams ppar = (FrameLayout.LayoutParams) rewindButton.getLayoutParams();
        ppar.height = icSize;
        ppar.width = icSize;
        ppar.setMargins((int) (density * 2.0F), 0, (int) (density * 5.0F), 0);
        rewindButton.setLayoutParams(ppar);
        FrameLayout.LayoutParams ppa_S = (FrameLayout.LayoutParams) subtitleButton.getLayoutParams();
        ppa_S.height = icSize - icSize / 8;
        ppa_S.width = icSize;
        ppa_S.setMargins((int) (density * 2.0F), 0, (int) (density * 5.0F), 0);
        subtitleButton.setLayoutParams(ppa_S);
        FrameLayout.LayoutParams ppa_B = (FrameLayout.LayoutParams) backButton.getLayoutParams();
        // Back icon is square at icSize minus a seventh: 135 px gives 135 - 19 = 116. The subtitle
        // icon above keeps the full width but loses an eighth of its height, 135 - 16 = 119.
        ppa_B.width = ppa_B.height = icSize - icSize / 7;
        ppa_B.setMargins((int) (10.0F * density), 0, (int) (density * 15.0F), 0);
        backButton.setLayoutParams(ppa_B);
        FrameLayout.LayoutParams ppa_R = (FrameLayout.LayoutParams) recordButton.getLayoutParams();
        int smallIcSize = icSize - icSize / 5;
        ppa_R.height = smallIcSize;
        ppa_R.width = smallIcSize;
        ppa_R.setMargins((int) (density * 2.0F), 0, (int) (density * 5.0F), 0);
        recordButton.setLayoutParams(ppa_R);
        FrameLayout.LayoutParams ppa_CS = (FrameLayout.LayoutParams) customSubButton.getLayoutParams();
        ppa_CS.height = icSize;
        ppa_CS.width = icSize;
        ppa_CS.setMargins((int) (density * 2.0F), 0, (int) (density * 5.0F), 0);
        customSubButton.setLayoutParams(ppa_CS);
        FrameLayout.LayoutParams ppa_A = (FrameLayout.LayoutParams) audioButton.getLayoutParams();
        ppa_A.height = smallIcSize;
        ppa_A.width = smallIcSize;
        ppa_A.setMargins((int) (density * 2.0F), 0, (int) (density * 5.0F), 0);
        audioButton.setLayoutParams(ppa_A);
        FrameLayout.LayoutParams ppa_V = (FrameLayout.LayoutParams) videoButton.getLayoutParams();
        // Video icon square at icSize minus a sixth: 135 - 22 = 113 px.
        ppa_V.width = ppa_V.height = icSize - icSize / 6;
        ppa_V.setMargins((int) (density * 2.0F), 0, (int) (density * 5.0F), 0);
        videoButton.setLayoutParams(ppa_V);
        FrameLayout.LayoutParams ppa_Z = (FrameLayout.LayoutParams) zoomButton.getLayoutParams();
        ppa_Z.height = smallIcSize;
        ppa_Z.width = smallIcSize;
        ppa_Z.setMargins((int) (2.0F * density), 0, (int) (density * 5.0F), 0);
        zoomButton.setLayoutParams(ppa_Z);
        // Every showing of the controls restarts the hide timers, so they stay up only while the
        // user keeps acting.
        scheduleAutoHide();
        // Focus lands where a remote user needs it: play for movies and series, zoom for live
        // channels. The on-screen channel up/down buttons appear only on devices that are neither
        // a television nor a TV box.
        switch (AppSettings.get().getString("ORT_WHICH_CAT", "TV")) {
            case "SERIES":
                customSubHolder.setVisibility(View.GONE);
                playButton.requestFocus();
                break;
            case "TV":
            case "FAV":
                zoomButton.requestFocus();
                if (!Methods.isTelevision(context) && !Methods.isTvBox()) {
                    chUpDownLayout.setVisibility(View.VISIBLE);
                } else {
                    chUpDownLayout.setVisibility(View.GONE);
                }
                customSubHolder.setVisibility(View.GONE);
                break;
            case "VOD":
                customSubHolder.setVisibility(View.VISIBLE);
                playButton.requestFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the screen, reads extras and settings, chooses the player and starts playback last.
     * Extras needed: "name", "streamurl", "stream_id" and a numeric "position". Movies and series
     * also read "program_desc" and "movie_poster_from_list"; movies read "isTrailer".
     * Integer.parseInt on a missing position throws NumberFormatException.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prevent font scaling
        Configuration config = getResources().getConfiguration();
        config.fontScale = 1.0f;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 30 and above the real size comes from getDisplay(). Older versions call
        // getMetrics and then getRealMetrics, and the second call overwrites the first.
        if (sdkInt >= Build.VERSION_CODES.R) {
            getDisplay().getRealMetrics(displayMetrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        }
        // With fontScale forced to 1, scaledDensity equals density, so sp text sizes match dp
        // sizes whatever the system font setting.
        displayMetrics.scaledDensity = config.fontScale * displayMetrics.density;
        getBaseContext().getResources().updateConfiguration(config, displayMetrics);

        // Keeps the display awake for the whole activity; the VLC surface also sets keep-screen-on
        // on its holder.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_play_stream_epg);
        // Landscape is set first, then locked, so the screen stays on the landscape side it has.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        prefs = context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);

        // Content extends into the display cutout on API 28 and above, unless "cutout" is stored
        // with a value other than "on".
        if (prefs.contains("cutout")) {
            if (prefs.getString("cutout", null).equals("on") && sdkInt >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        } else if (sdkInt >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // Create Broadcast Receiver
        IntentFilter intentFilter = new IntentFilter("PlayStreamEPGActivity_finish_alert");
        commandReceiver = new CommandReceiver();
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(commandReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(commandReceiver, intentFilter);
        }

        // Reopened so the editor below is bound to the same preference file used for volume and
        // resume saves.
        prefs = context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        gb.ProfileDatabase db = new gb.ProfileDatabase(this);
        streamDb = new gb.StreamDatabase(this);
        resumeDb = new gb.SeriesWatchingDatabase(this);
        recorder = new gb.RecordingsDatabase(context);
        // Profile looked up by the name in ORT_PROFILE. Its server, user and password build series
        // and reminder URLs, and its server builds the guide request.
        profile = db.getProfile(AppSettings.get().getString("ORT_PROFILE", "Default (XC)"));

        // Get screen dimensions
        DisplayMetrics metrics = new DisplayMetrics();
        if (sdkInt >= Build.VERSION_CODES.R) {
            getDisplay().getRealMetrics(metrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        density = getResources().getDisplayMetrics().density;

        // Placeholder until the "position" extra is parsed further down.
        channelPosition = 0;
        gestureDetector = new GestureDetector(this, new GestureListener());

        // Init views
        channelNameText = findViewById(R.id.txt_epg_channel_name);
        epgTitleText = findViewById(R.id.txt_epg_programe_title);
        epgTimeText = findViewById(R.id.txt_epg_programe_time);
        whichChannelEpgText = findViewById(R.id.txt_which_ch_epg);
        whichChannelEpgText.setVisibility(View.GONE);

        catNameText = findViewById(R.id.txt_cat_name_player);
        catNameText.setText(AppSettings.get().getString("ORT_CAT_NAME", "").toUpperCase());

        fastForwardText = findViewById(R.id.txt_fastforward);
        fastForwardText.setVisibility(View.GONE);

        recordingLogo = findViewById(R.id.img_recording_logo);
        recordingLogo.setVisibility(View.GONE);

        bufferingBar = findViewById(R.id.progress_bar);
        bufferingBar.setVisibility(View.INVISIBLE);

        audioVolumeSeekBar = findViewById(R.id.seekBar_audio_volume);
        audioVolumeSeekBar.setMax(100);

        videoVolumeSeekBar = findViewById(R.id.seekBar_video_volume);
        videoVolumeSeekBar.setMax(100);

        playerViewHolder = findViewById(R.id.layout_playerview_holder);
        channelInfoLayout = findViewById(R.id.layout_tv_channel_info);

        epgLayout = findViewById(R.id.layout_epg_holder);
        epgLayout.setVisibility(View.GONE);

        sideListLayout = findViewById(R.id.layout_side_list_player);

        topLayer = findViewById(R.id.layout_player_top_layer);
        topLayer.setOnTouchListener(touchListener);

        announceLayout = findViewById(R.id.layout_ann_player);

        seekbarHolder = findViewById(R.id.layout_seekbar_holder);
        seekbarHolder.setVisibility(View.GONE);
        seekbarHolderVideo = findViewById(R.id.layout_seekbar_holder_video);
        seekbarHolderVideo.setVisibility(View.GONE);

        chUpDownLayout = findViewById(R.id.layout_ch_up_down);
        chUpDownLayout.setVisibility(View.GONE);

        announceView = findViewById(R.id.txt_announce_player);
        announceView.setSelected(true);

        channelListView = findViewById(R.id.listview_ch);
        epgListView = findViewById(R.id.listview_epg);

        Button btn_cat_up_down = findViewById(R.id.btn_cat_up_down);
        playButton = findViewById(R.id.btn_p_play);
        forwardButton = findViewById(R.id.btn_p_forward);
        rewindButton = findViewById(R.id.btn_p_rewind);
        zoomButton = findViewById(R.id.btn_p_zoom);
        subtitleButton = findViewById(R.id.btn_p_sub);
        customSubButton = findViewById(R.id.btn_p_cust_sub);
        customSubButton.setVisibility(View.GONE);
        customSubHolder = findViewById(R.id.btn_p_cust_sub_holder);
        customSubHolder.setVisibility(View.GONE);
        audioButton = findViewById(R.id.btn_p_audio);
        videoButton = findViewById(R.id.btn_p_video);
        recordButton = findViewById(R.id.btn_p_rec);
        recordButton.setVisibility(View.GONE);
        ImageButton btn_p_cast = findViewById(R.id.btn_p_cast);
        btn_p_cast.setVisibility(View.GONE);
        ImageButton btn_ch_up = findViewById(R.id.btn_ch_up);
        ImageButton btn_ch_down = findViewById(R.id.btn_ch_down);
        ImageButton btn_left_cat = findViewById(R.id.btn_left_cat);
        ImageButton btn_right_cat = findViewById(R.id.btn_right_cat);
        btn_cat_up_down.setFocusable(false);
        btn_left_cat.setFocusable(false);
        btn_right_cat.setFocusable(false);

        backButton = findViewById(R.id.btn_back);
        backButton.setVisibility(View.GONE);
        Button btn_play_episode_back = findViewById(R.id.btn_play_episode_back);
        nextEpisodeButton = findViewById(R.id.btn_play_next_episode);
        nextEpisodeLayout = findViewById(R.id.layout_play_next_episode);
        nextEpisodeLayout.setVisibility(View.GONE);
        channelIcon = findViewById(R.id.img_mf_channel_icon);

        // Debug text view
        TextView debugTextView = findViewById(R.id.debug_text_view);
        debugTextView.setVisibility(View.GONE);

        // Sort order passed to the channel and favourites queries; when the default order is not
        // set, ChannelListActivity.K supplies it.
        if (Methods.isDefaultChannelOrder(context)) {
            channelSortOrder = "default";
        } else {
            channelSortOrder = ChannelListActivity.K;
        }

        btn_play_episode_back.setOnClickListener(new EpisodeBackOrVideoClick(this, 0));
        nextEpisodeButton.setOnClickListener(new NextEpisodeOrSubtitleClick(this, 0));

        surfaceView = findViewById(R.id.surfaceView);
        btn_ch_up.setOnClickListener(new ChannelUpOrDialogOkClick(this, 1));
        btn_ch_down.setOnClickListener(new z5.NextChannelClick(this, 3));

        // Category button focus
        btn_cat_up_down.setOnFocusChangeListener(new AutoHideOnFocus(this));

        // Init media controls
        mediaControlLayout = findViewById(R.id.layout_mediacontrol);
        startTimeText = findViewById(R.id.txt_start_time);
        endTimeText = findViewById(R.id.txt_end_time);
        programNameText = findViewById(R.id.txt_program_name);
        programDescText = findViewById(R.id.txt_program_desc);
        programDesc2Text = findViewById(R.id.txt_program_desc2);
        videoSeekBar = findViewById(R.id.seekbar_video);
        playButton.setBackgroundResource(R.drawable.btn_player_pause);
        mediaControlLayout.setVisibility(View.GONE);

        // Set side list width
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sideListLayout.getLayoutParams();
        // Side list takes 30 % of the width and the full height; showEpgView's 0.3 margins rely on
        // this width.
        params.width = (int) (screenWidth * 0.3);
        params.height = screenHeight;
        sideListLayout.setLayoutParams(params);

        Bundle extras = getIntent().getExtras();
        channelName = extras.getString("name");
        streamUrl = extras.getString("streamurl");
        streamId = extras.getString("stream_id");

        // Load VAST ad tags
        if (prefs.contains("vadse") && prefs.getString("vadse", null).equals("yes")) {
            Config.vastAdsEnabled = true;
            vodPrerollUrl = prefs.getString("vpru", null);
            vodMidrollUrl = prefs.getString("vmru", null);
            vodPostrollUrl = prefs.getString("vporu", null);
            seriesPrerollUrl = prefs.getString("spru", null);
            seriesMidrollUrl = prefs.getString("smru", null);
            seriesPostrollUrl = prefs.getString("sporu", null);
            vodMidrollInterval = Integer.parseInt(prefs.getString("vmri", null));
            seriesMidrollInterval = Integer.parseInt(prefs.getString("smri", null));
            prerollSeconds = Integer.parseInt(prefs.getString("prsa", null));

            h4.b_2.a_2 adsLoaderBuilder = new h4.b_2.a_2();
            adsLoader = new h4.b_2(getApplicationContext(), new h4.c_2.a_2(10000L, -1, -1, true, true, -1), adsLoaderBuilder);

            String encodedAppName = "";
            try {
                // URLEncoder writes spaces as "+", which is swapped for "%20": "My App" becomes
                // "My%20App".
                encodedAppName = URLEncoder.encode(getString(R.string.app_name), "UTF-8").replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e1) {
                // do nothing
            }
            new WebView(context).getSettings().getUserAgentString();

            // Query for the ad server: "cd" is the current Unix time in seconds, then the stored
            // IP, bundle id, encoded app name, device ad id and the encoded item title.
            adParams = "&cd=" + System.currentTimeMillis() / 1000L +
                    "&ip=" + prefs.getString("external_ip", null) +
                    "&app_bundle=" + Config.BUNDLE_ID +
                    "&app_name=" + encodedAppName +
                    "&did=" + prefs.getString("device_ad_id", null) +
                    "&content_title=" + Uri.encode(channelName);
        }

        // Starts in the reduced layout; the category switch below may move to full screen.
        showEpgView();

        // A panel stored in preferences overrides ORT_WHICH_PANEL before any guide load reads it.
        if (prefs.contains("whichPanel")) {
            AppSettings.get().putString("ORT_WHICH_PANEL", prefs.getString("whichPanel", null));
        }

        // Movies and series always play full screen with mode "0", the side list hidden and a
        // seekable bar. Their stored player choice replaces ORT_WHICH_PLAYER. Live, favourites,
        // radio and catch-up load channel and category arrays from ke.LiveTvLists, choose the
        // starting layout, and start ChannelLoadTask.
        switch (AppSettings.get().getString("ORT_WHICH_CAT", "TV")) {
            case "SERIES":
                epgListMode = "0";
                showFullScreen();
                programNameText.setText(channelName);
                movieDesc = extras.getString("program_desc");
                sideListLayout.setVisibility(View.GONE);
                programDesc2Text.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                // playNextEpisode increments SeriesActivity.u0 and reads SeriesActivity.Y at that
                // index, so the position extra fixes where the next episode comes from.
                SeriesActivity.u0 = Integer.parseInt(extras.getString("position"));
                videoSeekBar.setFocusable(true);

                // Player type for streaming: For Series
                if (prefs.contains("whichplayer_series")) {
                    if (prefs.getString("whichplayer_series", null).equals("EXO")) {
                        AppSettings.get().putString("ORT_WHICH_PLAYER", "EXO");
                    } else {
                        AppSettings.get().putString("ORT_WHICH_PLAYER", "VLC");
                    }
                }

                showControlButtons();

                String series_icon = extras.getString("movie_poster_from_list");
                com.bumptech.glide.b_2.e(context).n(series_icon).h().g(R.drawable.xciptv_vod).C(channelIcon);
                break;

            case "TV":
            case "FAV":
            case "RADIO":
            case "CATCHUP":
                channelPosition = Integer.parseInt(extras.getString("position"));
                videoSeekBar.setFocusable(false);

                // Player type for streaming: For TV
                if (prefs.contains("whichplayer_tv")) {
                    if (prefs.getString("whichplayer_tv", null).equals("EXO")) {
                        AppSettings.get().putString("ORT_WHICH_PLAYER", "EXO");
                    } else {
                        AppSettings.get().putString("ORT_WHICH_PLAYER", "VLC");
                    }
                }

                streamJsonArray = new JSONArray(
                        ke.LiveTvLists.getChannels(context, false, "all", "default", AppSettings.get().getString("ORT_CAT_NAME", "")));

                // Parse category data
                categoryJsonArray = new JSONArray(ke.LiveTvLists.getCategories(context));
                categoryIds = new String[categoryJsonArray.length()];
                categoryNames = new String[categoryJsonArray.length()];
                for (int i1 = 0; i1 < categoryJsonArray.length(); i1++) {
                    try {
                        JSONObject catObj = categoryJsonArray.getJSONObject(i1);
                        categoryNames[i1] = catObj.getString("category_name");
                        categoryIds[i1] = catObj.getString("category_id");
                    } catch (JSONException ignored) {
                    }
                }

                // The recent-search category is fixed at index 1. Otherwise the index of
                // ORT_CAT_NAME among the names is used, and a name not in the list gives -1, which
                // fails on the next line.
                if (AppSettings.get().getString("ORT_CAT_NAME", "").toLowerCase().equals("recent search")) {
                    categoryPosition = 1;
                    recentSearchList = Methods.getRecentSearches(context);
                } else {
                    categoryPosition = Arrays.asList(categoryNames).indexOf(AppSettings.get().getString("ORT_CAT_NAME", ""));
                }
                categoryName = categoryNames[categoryPosition];
                // In guide mode the list opens, unless the one-shot ORT_isLoadLastLiveTVChannel
                // flag is set. That flag is cleared here and opens full screen. Without guide mode
                // full screen is always used.
                if (AppSettings.get().getString("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
                    epgListMode = "1";
                    if (AppSettings.get().getBoolean("ORT_isLoadLastLiveTVChannel", false)) {
                        AppSettings.get().putBoolean("ORT_isLoadLastLiveTVChannel", false);
                        epgListMode = "0";
                        showFullScreen();
                    }
                } else {
                    epgListMode = "0";
                    showFullScreen();
                }

                // Live channels hide the seek and transport buttons unless livetv_mediacontrol
                // exists and is not "off".
                if (prefs.contains("livetv_mediacontrol")) {
                    if (prefs.getString("livetv_mediacontrol", null).equals("off")) {
                        hideControlButtons();
                    } else {
                        showControlButtons();
                    }
                } else {
                    hideControlButtons();
                }

                new ChannelLoadTask().execute();
                break;

            case "VOD":
                epgListMode = "0";
                showFullScreen();
                programNameText.setText(channelName);
                movieDesc = extras.getString("program_desc");
                sideListLayout.setVisibility(View.GONE);
                programDesc2Text.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                isTrailer = extras.getString("isTrailer");
                videoSeekBar.setFocusable(true);

                // Player type for streaming for VOD
                if (prefs.contains("whichplayer_vod")) {
                    if (prefs.getString("whichplayer_vod", null).equals("EXO")) {
                        AppSettings.get().putString("ORT_WHICH_PLAYER", "EXO");
                    } else {
                        AppSettings.get().putString("ORT_WHICH_PLAYER", "VLC");
                    }
                }

                showControlButtons();

                String movie_icon = extras.getString("movie_poster_from_list");
                com.bumptech.glide.b_2.e(context).n(movie_icon).h().g(R.drawable.xciptv_vod).C(channelIcon);
                break;

            default:
                break;
        }

        programNameText.setText(channelName);
        // Parsed again for every category, so channelPosition always matches the extra, including
        // for movies and series.
        channelPosition = Integer.parseInt(extras.getString("position"));

        // Init player views
        playerView = findViewById(R.id.exo_player_view);
        adPlayerView = findViewById(R.id.exo_player_view_ad);
        adPlayerView.setVisibility(View.GONE);
        adPlayerView.setUseController(false);
        adPlayerView.setFocusable(false);
        adOverlayView = findViewById(R.id.AdOverlayView);
        adOverlayView.setVisibility(View.GONE);

        switch (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO")) {
            case "EXO":
                subtitleButton.setVisibility(View.VISIBLE);
                customSubHolder.setVisibility(View.VISIBLE);
                videoButton.setVisibility(View.VISIBLE);
                audioButton.setVisibility(View.VISIBLE);
                playerView.setUseController(false);

                // Exo zoom mode and buffer come from settings. Without stored values, resize mode
                // 3 and the 40000 ms field default are used.
                if (prefs.contains("video_resize_exo")) {
                    resizeMode = Integer.parseInt(prefs.getString("video_resize_exo", null));
                } else {
                    resizeMode = 3;
                }

                // Exo buffer
                if (prefs.contains("plyer_exo_buffer") && prefs.getString("plyer_exo_buffer", null) != null) {
                    exoBufferMs = Integer.parseInt(prefs.getString("plyer_exo_buffer", null));
                }
                break;

            case "VLC":
                if (prefs.contains("video_resize_vlc")) {
                    resizeMode = Integer.parseInt(prefs.getString("video_resize_vlc", null));
                } else {
                    resizeMode = 4;
                }

                // VLC buffer
                if (prefs.contains("plyer_vlc_buffer") && prefs.getString("plyer_vlc_buffer", null) != null) {
                    // The stored value goes into all three caching options: "1500" gives
                    // "--live-caching=1500", "--file-caching=1500" and ":network-caching=1500".
                    // The colon form is a per-media option.
                    vlcLiveCaching = "--live-caching=" + prefs.getString("plyer_vlc_buffer", null);
                    vlcFileCaching = "--file-caching=" + prefs.getString("plyer_vlc_buffer", null);
                    vlcNetworkCaching = ":network-caching=" + prefs.getString("plyer_vlc_buffer", null);
                }
                // VLC draws on surfaceView, so the Exo view is hidden; recording is offered only
                // with VLC, since only playVlcStream adds the file output.
                recordButton.setVisibility(View.VISIBLE);
                playerView.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        // Kept transparent until a "showAnn" command makes it opaque.
        announceLayout.setAlpha(0.0F);

        // Playback control buttons
        btn_left_cat.setOnClickListener(new z5.PreviousCategoryClick(this, 4));
        btn_right_cat.setOnClickListener(new z5.NextCategoryClick(this, 2));

        // Opens the subtitle chooser. Exo first refreshes the track parameters and button tags.
        // The subtitle tag picks the renderer, and 0 or no tag reports that none are available.
        // VLC lists the subtitle tracks only while playing. Nothing happens while an ad runs.
        subtitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (Config.vastAdsEnabled && adPlaying) {
                    Log.d("XCIPTV_TAG", "--------- AD_IS_STARTED_SHOWING");
                    return;
                }

                scheduleAutoHide();

                if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    if (exoPlayerMain == null) {
                        return;
                    }

                    updateTrackSelectorParams();
                    updateTrackTags();

                    // Subtitles: Exo
                    y5.f_2.a_2 mappedTrackInfo = trackSelector.c;
                    if (mappedTrackInfo != null) {
                        int index = view.getTag() == null ? 0 : (Integer) view.getTag();
                        // A tag of 0, or none (no video or text renderer set it), is the "no
                        // subtitle renderer" marker of updateTrackTags.
                        if (index == 0) {
                            Log.d("XCIPTV_TAG", "--------- rendererIndex == 0");
                            showInfoDialog("No Subtitles Available.");
                            return;
                        }
                        int trackType = mappedTrackInfo.b[index];
                        // Adaptive selection is offered when the type at the tagged index is 2, or
                        // when it is 1 and c() returns 0.
                        boolean allowAdaptiveSelections = trackType == 2 || (trackType == 1 && mappedTrackInfo.c() == 0);
                        Pair<AlertDialog, CustomTrackSelectionView> dialog =
                                CustomTrackSelectionView.getDialog(PlayStreamEPGActivity.this, channelName, trackSelector, index);

                        dialog.second.setShowDisableOption(true);
                        dialog.second.setAllowAdaptiveSelections(allowAdaptiveSelections);

                        dialog.first.show();
                    }
                } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC") && vlcPlayer.isPlaying()) {
                    if (vlcPlayer.getSpuTracksCount() == 0) {
                        showInfoDialog("No Subtitles Available.");
                        return;
                    }
                    MediaPlayer.TrackDescription[] spuTracks = vlcPlayer.getSpuTracks();
                    String[] spuTrackIds = new String[spuTracks.length];
                    String[] spuTrackNames = new String[spuTracks.length];
                    int spuTrackCurrent = 0;
                    for (int t = 0; t < spuTracks.length; t++) {
                        MediaPlayer.TrackDescription trackDescription = spuTracks[t];
                        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - loadSpuTrack " + trackDescription.name + ", id " + trackDescription.id);
                        if (vlcPlayer.getSpuTrack() == trackDescription.id) {
                            spuTrackCurrent = t;
                        }
                        spuTrackIds[t] = String.valueOf(trackDescription.id);
                        spuTrackNames[t] = trackDescription.name;
                    }

                    AlertDialog.Builder subtitleTrackDialog = new AlertDialog.Builder(context);
                    subtitleTrackDialog.setTitle("Choose Subtitle Language");
                    subtitleTrackDialog.setSingleChoiceItems(spuTrackNames, spuTrackCurrent, new VlcSubtitleChoice(PlayStreamEPGActivity.this, spuTrackIds));
                    subtitleTrackDialog.setNegativeButton("CLOSE", null);
                    subtitleTrackDialog.create().show();
                }
            }
        });

        customSubButton.setOnClickListener(new NextEpisodeOrSubtitleClick(this, 1));
        videoButton.setOnClickListener(new EpisodeBackOrVideoClick(this, 1));
        audioButton.setOnClickListener(new ZoomOrAudioClick(this, 1));
        zoomButton.setOnClickListener(new ZoomOrAudioClick(this, 0));
        forwardButton.setOnClickListener(new c9.ForwardClick(this, 2));
        rewindButton.setOnClickListener(new fb.RewindClick(this, 1));
        playButton.setOnClickListener(new z5.PlayPauseClick(this, 1));

        // For movies and series the back button saves the resume point (not for trailers), stops
        // timers and players, and closes. For live channels it hides the controls: AutoHideTask
        // selector 1 runs after 100 ms, and the guide layout comes back with the list sliding in
        // over 600 ms.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (Config.vastAdsEnabled && adPlaying) {
                    return;
                }
                if (!AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("TV")
                        && !AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                    if (isTrailer.equals("no")) {
                        saveResumePosition();
                    }
                    cancelPendingCallbacks();
                    releasePlayers();
                    finish();
                } else {
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - hideMediaControlview------called-----.");
                    mediaControlsVisible = false;
                    scheduleHide();
                    if (autoHideRunnable != null) {
                        autoHideHandler.removeCallbacks(autoHideRunnable);
                        autoHideHandler.removeCallbacksAndMessages(null);
                    }
                    autoHideHandler = new Handler(Looper.getMainLooper());
                    autoHideRunnable = new AutoHideTask(PlayStreamEPGActivity.this, 1);
                    autoHideHandler.postDelayed(autoHideRunnable, 100L);
                    showEpgView();

                    epgListMode = "1";
                    channelListView.setVisibility(View.VISIBLE);
                    sideListLayout.animate()
                            .translationX(0.0F)
                            .alpha(1.0f)
                            .setDuration(600L)
                            .setListener(new SideListShowListener());
                }
            }
        });

        recordButton.setOnClickListener(new z5.RecordClick(this, 1));
        subtitleButton.setOnFocusChangeListener(new AutoHideOnFocus(this));
        customSubButton.setOnFocusChangeListener(new AutoHideOnFocus(this));
        videoButton.setOnFocusChangeListener(new AutoHideOnFocus(this));
        audioButton.setOnFocusChangeListener(new AutoHideOnFocus(this));
        zoomButton.setOnFocusChangeListener(new AutoHideOnFocus(this));
        forwardButton.setOnFocusChangeListener(new AutoHideOnFocus(this));
        rewindButton.setOnFocusChangeListener(new AutoHideOnFocus(this));
        playButton.setOnFocusChangeListener(new AutoHideOnFocus(this));
        backButton.setOnFocusChangeListener(new AutoHideOnFocus(this));
        recordButton.setOnFocusChangeListener(new AutoHideOnFocus(this));
        videoSeekBar.setOnFocusChangeListener(new AutoHideOnFocus(this));

        // The seek bar counts seconds: progress 90 seeks to 90000 ms. Movies and series seek
        // during drags. Releasing the bar seeks in every category, using whichever player
        // ORT_WHICH_PLAYER names.
        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                if (fromUser) {
                    seekPositionMs = videoSeekBar.getProgress() * 1000;

                    if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("VOD")
                            || AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {

                        if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                            if (exoPlayerMain != null) {
                                exoPlayerMain.W(seekPositionMs);
                            }
                        } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                            if (vlcPlayer != null) {
                                vlcPlayer.setTime(seekPositionMs);
                            }
                        }
                        scheduleAutoHide();
                    }
                }
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    exoPlayerMain.W(videoSeekBar.getProgress() * 1000);
                } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                    vlcPlayer.setTime(videoSeekBar.getProgress() * 1000);
                }
                scheduleAutoHide();
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }
        });

        audioVolumeSeekBar.setFocusable(true);
        audioVolumeSeekBar.setOnSeekBarChangeListener(new AudioVolumeSeekListener());
        videoVolumeSeekBar.setOnSeekBarChangeListener(new VideoVolumeSeekListener());

        // "no" or no setting keeps Config.defaultUserAgent, "http" uses the system http.agent
        // property, and any other stored text is sent as is.
        if (prefs.contains("agent") && !prefs.getString("agent", null).equals("no")) {
            if (prefs.getString("agent", null).equals("http")) {
                userAgent = System.getProperty("http.agent");
            } else {
                userAgent = prefs.getString("agent", null);
            }
        }

        // Playback starts only now, after userAgent, resizeMode and the buffer values are settled,
        // since the player builders read them.
        switch (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO")) {
            case "EXO":
                initExoPlayer(streamUrl);
                break;
            case "VLC":
                playVlcStream(streamUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Marks the player as not visible and the user offline, frees players and timers, and
     * unregisters the command receiver. For live TV it saves the profile and channel name under
     * last_profile and last_channel_name.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppSettings.get().putBoolean("ORT_isPlayStreamEPGActivityVisible", false);
        AppSettings.get().putBoolean("ORT_isUpdateUserInfoRequired", true);
        AppSettings.get().putString("ORT_USER_ONLINE_STATUS", "no");
        Log.v("XCIPTV_TAG", "onDestroy()...");
        releasePlayers();
        cancelPendingCallbacks();
        if (vlcPlayer != null) {
            vlcPlayer.release();
        }
        // Leaving the player hands rotation back to the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        unregisterReceiver(commandReceiver);
        if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("TV")) {
            CategoriesActivity.y0 = true;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("last_profile", AppSettings.get().getString("ORT_PROFILE", "Default (XC)"));
            editor.putString("last_channel_name", channelName);
            editor.apply();
            editor.commit();
        }
        // Mirrors the registration done in onResume for programReceiver.
        if (!programReceiver.isOrderedBroadcast()) {
            d1.a_2.a(this).d(programReceiver);
        }
    }

    /**
     * Key handling on release. Up/down change channel for live TV (up is previousChannel) and
     * volume for movies and series. Left/right change category while the list is shown, or live
     * volume in full screen without controls. Centre, fast-forward, rewind, stop and play/pause
     * are ignored while an ad plays. STOP toggles like play/pause, and only STOP moves focus to
     * the play button when pausing Exo. Every handled key returns true.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.i("XCIPTV_TAG", "Keycode: " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("TV")
                        && !AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                    if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("VOD")
                            || AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        increaseVolume();
                    }
                } else {
                    previousChannel();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("TV")
                        && !AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                    if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("VOD")
                            || AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        decreaseVolume();
                    }
                } else {
                    nextChannel();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (epgListMode.equals("1")) {
                    previousCategory();
                } else if (!mediaControlLayout.isShown()) {
                    decreaseTvVolume();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (epgListMode.equals("1")) {
                    nextCategory();
                } else if (!mediaControlLayout.isShown()) {
                    increaseTvVolume();
                }
                return true;
            // In guide mode the centre key only shows controls in full screen; without guide mode
            // it toggles the side list through showFullScreen.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!adPlaying) {
                    if (AppSettings.get().getString("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
                        if (!epgListMode.equals("1")) {
                            layoutMediaControls();
                        }
                    } else {
                        showFullScreen();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (!adPlaying) {
                    fastForward();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (!adPlaying) {
                    rewind();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (!adPlaying) {
                    Log.d("XCIPTV_TAG", "Play Command Receive from remote!");
                    if (fastForwardShown.equals("yes")) {
                        hideFastForwardText();
                    } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                        if (playbackState.equals("paused")) {
                            resumeExo();
                            playbackState = "playing";
                            playButton.setBackgroundResource(R.drawable.btn_player_pause);
                            scheduleAutoHide();
                        } else {
                            layoutMediaControls();
                            pauseExo();
                            playbackState = "paused";
                            playButton.setBackgroundResource(R.drawable.btn_player_play);
                            playButton.requestFocus();
                        }
                    } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                        if (vlcPlayer.isPlaying()) {
                            vlcPlayer.pause();
                            playButton.setBackgroundResource(R.drawable.btn_player_play);
                            playButton.requestFocus();
                        } else {
                            vlcPlayer.play();
                            playButton.setBackgroundResource(R.drawable.btn_player_pause);
                            scheduleAutoHide();
                        }
                    }
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (!adPlaying) {
                    Log.d("XCIPTV_TAG", "Play Command Receive from remote!");
                    if (fastForwardShown.equals("yes")) {
                        hideFastForwardText();
                    } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                        if (playbackState.equals("paused")) {
                            resumeExo();
                            playbackState = "playing";
                            playButton.setBackgroundResource(R.drawable.btn_player_pause);
                            scheduleAutoHide();
                        } else {
                            layoutMediaControls();
                            pauseExo();
                            playbackState = "paused";
                            playButton.setBackgroundResource(R.drawable.btn_player_play);
                        }
                    } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                        if (vlcPlayer.isPlaying()) {
                            layoutMediaControls();
                            vlcPlayer.pause();
                            playButton.setBackgroundResource(R.drawable.btn_player_play);
                            playButton.requestFocus();
                        } else {
                            scheduleAutoHide();
                            vlcPlayer.play();
                            playButton.setBackgroundResource(R.drawable.btn_player_pause);
                        }
                    }
                }
                return true;
            // Back closes one layer at a time. Visible controls are hidden first. Movies and
            // series then save and close. In guide mode live TV moves from full screen back to the
            // list and closes from the list. Without guide mode live TV closes from full screen
            // and goes full screen from the list.
            case KeyEvent.KEYCODE_BACK:
                chUpDownLayout.setVisibility(View.GONE);
                if (AppSettings.get().getString("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
                    if (mediaControlLayout.isShown()) {
                        mediaControlLayout.setVisibility(View.GONE);
                    } else if (!AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("TV")
                            && !AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                        if (isTrailer.equals("no")) {
                            saveResumePosition();
                        }
                        cancelPendingCallbacks();
                        releasePlayers();
                        finish();
                    } else if (epgListMode.equals("0")) {
                        mediaControlLayout.setVisibility(View.GONE);
                        showFullScreen();
                    } else {
                        cancelPendingCallbacks();
                        releasePlayers();
                        finish();
                    }
                } else if (!AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("TV")
                        && !AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                    if (mediaControlLayout.isShown()) {
                        mediaControlLayout.setVisibility(View.GONE);
                    } else {
                        if (isTrailer.equals("no")) {
                            saveResumePosition();
                        }
                        cancelPendingCallbacks();
                        releasePlayers();
                        finish();
                    }
                } else if (epgListMode.equals("0")) {
                    cancelPendingCallbacks();
                    releasePlayers();
                    finish();
                } else {
                    showFullScreen();
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Players are released before the new intent replaces the stored one; nothing here reads the
     * new extras.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        releasePlayers();
        setIntent(intent);
    }

    @Override
    public final void onPause() {
        AppSettings.get().putBoolean("ORT_isPlayStreamEPGActivityVisible", false);
        Log.v("XCIPTV_TAG", "onPause()...");
        super.onPause();
    }

    /**
     * Registers programReceiver each time the screen returns and marks the user online; the play
     * button shows its pause image.
     */
    @Override
    public final void onResume() {
        super.onResume();
        AppSettings.get().putBoolean("ORT_isPlayStreamEPGActivityVisible", true);
        playButton.setBackgroundResource(R.drawable.btn_player_pause);
        if (!programReceiver.isOrderedBroadcast()) {
            d1.a_2.a(this).b(programReceiver, new IntentFilter("PlayStreamEPGActivityProgramAndMessageReceiver"));
        }
        AppSettings.get().putBoolean("ORT_isUpdateUserInfoRequired", true);
        AppSettings.get().putString("ORT_USER_ONLINE_STATUS", "yes");
    }

    @Override
    public final void onStart() {
        super.onStart();
        AppSettings.get().putBoolean("ORT_isPlayStreamEPGActivityVisible", true);
        Log.v("XCIPTV_TAG", "onStart()...");
    }

    /**
     * Stopping, such as leaving the app, always ends the activity: players and timers are released
     * and finish is called. onDestroy follows and runs its own cleanup.
     */
    @Override
    public final void onStop() {
        super.onStop();
        AppSettings.get().putBoolean("ORT_isPlayStreamEPGActivityVisible", false);
        Log.v("XCIPTV_TAG", "onStop()...");
        playButton.setBackgroundResource(R.drawable.btn_player_play);
        Log.v("XCIPTV_TAG", "onDestroy()...");
        releasePlayers();
        cancelPendingCallbacks();
        finish();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system bars unless the device counts as both a TV box and a television.
        if (hasFocus && (!Methods.isTvBox() || !Methods.isTelevision(context))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow().setDecorFitsSystemWindows(false);
                if (getWindow().getInsetsController() != null) {
                    getWindow().getInsetsController()
                            .hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    // The bars show briefly on a swipe and then hide again.
                    getWindow().getInsetsController()
                            .setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } else {
                // On older Android, 3846 combines fullscreen, hide-navigation, immersive and the
                // stable, fullscreen and hide-navigation layout flags.
                getWindow().getDecorView().setSystemUiVisibility(4098);
                getWindow().getDecorView().setSystemUiVisibility(3846);
            }
        }
    }

    /**
     * Sizes the VLC window to the reduced box, 45 % of the width plus one density unit, with a
     * 0.56 height ratio: 1920 px and density 2 give 866 x 483. The picture is forced to 16:9 with
     * scale 0.
     */
    public final void setVlcAspect() {
        if (vlcPlayer != null) {
            vlcPlayer.getVLCVout().setWindowSize((int) (screenWidth * 0.45) + (int) (density * 1.0F), (int) (screenWidth * 0.45 * 0.56));
            vlcPlayer.setAspectRatio("16:9");
            vlcPlayer.setScale(0.0F);
        }
    }

    /**
     * Builds a new LibVLC and player for each URL, since releasePlayers frees the previous ones
     * first. Spaces are removed from the URL, audio goes through OpenSL ES or AudioTrack to match
     * the device, and the user agent is set per media. After setup the window matches viewMode,
     * and the category decides whether to start at once or check a resume point.
     */
    public final void playVlcStream(String vu) {
        if (!streamId.equals(lastStreamId)) {
            lastStreamId = streamId;
            if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                programDescText.setText(movieDesc);
            }
            if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                programDescText.setText(movieDesc);
                programNameText.setText(channelName);
            }
        }

        streamUrl = vu.replaceAll(" ", "");

        releasePlayers();
        // Build VLC player
        ArrayList<String> options = new ArrayList<>();
        options.add(vlcLiveCaching);
        options.add(vlcFileCaching);
        options.add("--input-fast-seek");
        options.add("--http-reconnect");
        options.add("--repeat");
        options.add("--avcodec-hw=any");

        // Chooses the audio output that HWDecoderUtil reports for this device.
        if (HWDecoderUtil.getAudioOutputFromDevice() == HWDecoderUtil.AudioOutput.OPENSLES)
            options.add("--aout=opensles");
        else
            options.add("--aout=android_audiotrack");

        options.add("--audio-time-stretch");
        options.add("--avcodec-skip-frame");
        options.add("--avcodec-skip-idct");
        options.add("--no-ts-trust-pcr");
        options.add("--ts-seek-percent");

        libVLC = new LibVLC(context, options);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(new SurfaceCallback());

        // Media player
        vlcPlayer = new MediaPlayer(libVLC);
        vlcPlayer.setAudioDigitalOutputEnabled(true);
        Media media = new Media(libVLC, Uri.parse(streamUrl));
        media.addOption(vlcNetworkCaching);
        media.addOption(":no-sout-all");
        media.addOption(":sout-keep");
        media.addOption(":http-user-agent=" + userAgent);

        // Start recording
        if (recordingEnabled) {
            // The channel name is reduced to ASCII letters and digits so it is usable as a file
            // name. A time string is added to the name from Methods.nowStamp().
            String recordingName = channelName.replaceAll("[^a-zA-Z0-9]", "").replaceAll(" ", "");
            // Example: "News 24 HD" becomes "News24HD" followed by the time string and ".mp4"
            // inside the rec_path folder. The file is also registered in the recordings database
            // as "Recorded".
            String recordingPath = prefs.getString("rec_path", null) + "/" + recordingName + Methods.nowStamp() + ".mp4";
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Rec_path -----" + recordingPath);
            recorder.addRecording(recordingPath, channelName, streamUrl, "Recorded", "0", Methods.recordingDate());
            media.addOption(":sout=#duplicate{dst=display,dst=standard{access=file,mux=mp4,dst=" + recordingPath + "}}");
        }

        // Enable hardware acceleration
        if (prefs.contains("vlc_hw")) {
            // Hardware decoding is on unless vlc_hw is stored with a value other than "yes".
            if (prefs.getString("vlc_hw", null).equals("yes")) {
                media.setHWDecoderEnabled(true, false);
            } else {
                media.setHWDecoderEnabled(false, false);
            }
        } else {
            media.setHWDecoderEnabled(true, false);
        }

        vlcPlayer.setMedia(media);
        media.release();
        IVLCVout vlcVout = vlcPlayer.getVLCVout();
        vlcVout.setVideoView(surfaceView);
        vlcVout.attachViews();

        // Prevent VLC wrong ratio
        if (viewMode.equals("epg")) {
            setVlcAspect();
        } else {
            if (vlcPlayer != null) {
                vlcPlayer.getVLCVout().setWindowSize(screenWidth, screenHeight);
                applyZoomMode(true);
            }
        }

        vlcPlayer.setEventListener(new w3.VlcEventListener(this, 6));
        // Applied again after the listener is set, so the zoom mode holds in both layouts.
        applyZoomMode(true);

        // Start playing
        if (!AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("TV")
                && !AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
            if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                programDescText.setText(movieDesc);
                if (isTrailer.equals("no")) {
                    resumeCount = streamDb.getResumePoint(AppSettings.get().getString("ORT_PROFILE_ID", "") + "-" + streamId);
                    if (resumeCount > 0) {
                        adShown = true;
                        streamDb.removeResumePoint(AppSettings.get().getString("ORT_PROFILE_ID", "") + "-" + streamId);
                        vlcPlayer.play();
                        vlcPlayer.pause();
                        showResumeDialog();
                    } else {
                        resumePlayback();
                    }
                } else {
                    adShown = true;
                    resumePlayback();
                }
                scheduleTimeUpdate();
            } else if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                programDescText.setText(movieDesc);
                resumeCount = streamDb.getResumePoint(AppSettings.get().getString("ORT_PROFILE_ID", "") + "-" + streamId);
                if (resumeCount > 0) {
                    adShown = true;
                    streamDb.removeResumePoint(AppSettings.get().getString("ORT_PROFILE_ID", "") + "-" + streamId);
                    vlcPlayer.play();
                    vlcPlayer.pause();
                    showResumeDialog();
                } else {
                    resumePlayback();
                }
                scheduleTimeUpdate();
            }
        } else {
            vlcPlayer.play();
        }
    }

    /**
     * Applies resizeMode to VLC. 0 is best fit (no aspect, scale 0), 1 is 16:9, 2 is 4:3, 3 is
     * original size (scale 1), and 4 fills with the screen ratio, such as "1920:1080". Other
     * values change nothing and show an empty label. Unless silent, a toast names the mode; mode 2
     * keeps the initial "4:3" label.
     */
    public final void applyZoomMode(boolean silent) {
        String zoomTxt = "4:3";
        if (vlcPlayer != null) {
            if (resizeMode == 0) {
                vlcPlayer.setAspectRatio(null);
                vlcPlayer.setScale(0.0F);
                zoomTxt = "BEST FIT";
            } else if (resizeMode == 1) {
                vlcPlayer.setAspectRatio("16:9");
                vlcPlayer.setScale(0.0F);
                zoomTxt = "16:9";
            } else if (resizeMode == 2) {
                vlcPlayer.setAspectRatio("4:3");
                vlcPlayer.setScale(0.0F);
            } else if (resizeMode == 3) {
                vlcPlayer.setAspectRatio(null);
                vlcPlayer.setScale(1.0F);
                zoomTxt = "ORIGINAL SIZE";
            } else if (resizeMode == 4) {
                vlcPlayer.setAspectRatio(screenWidth + ":" + screenHeight);
                vlcPlayer.setScale(0.0F);
                zoomTxt = "FILL";
            } else {
                zoomTxt = "";
            }
        } else {
            zoomTxt = "";
        }

        if (!silent) {
            Toast.makeText(this, "ZOOM: " + zoomTxt, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Single-button notice with the given text; ChannelUpOrDialogOkClick selector 2 gets the
     * dialog for the OK button.
     */
    public final void showInfoDialog(String info) {
        View mDView = LayoutInflater.from(context).inflate(R.layout.xcip_dialog_single_btn, null);
        AlertDialog mDialog = new AlertDialog.Builder(context).create();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
        mDialog.setView(mDView);
        TextView message = mDView.findViewById(R.id.txt_title_xd);
        message.setText(info);

        Button buttonYes = mDView.findViewById(R.id.button_yes);
        buttonYes.setText("OK");
        buttonYes.setOnClickListener(new ChannelUpOrDialogOkClick(mDialog, 2));

        mDialog.show();
    }

    // Handle adaptive source mime errors
    public final v_2 buildMediaSource(Uri uri, a6.j_2.a_2 sourceFactory) {
        Log.d("XCIPTV_TAG", "------------exoplayerTypeSource---------------" + exoplayerTypeSource);
        i4.f_2 extractorsFactory = new i4.f_2();
        extractorsFactory.b();
        extractorsFactory.c(8);
        extractorsFactory.c(1);
        int type = f0_2.H(uri.getLastPathSegment());
        if (type == 0) {
            return new DashMediaSource.Factory(sourceFactory).c(d1_2.c(uri));
        }
        if (type == 1) {
            return new SsMediaSource.Factory(sourceFactory).c(d1_2.c(uri));
        }
        if (type == 2) {
            if (exoplayerTypeSource.equals("") || exoplayerTypeSource.equals("hls")) {
                exoplayerTypeSource = "hls";
                Log.d("XCIPTV_TAG", " --------------TYPE_HLS---------------");
                HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(sourceFactory);
                hlsFactory.i = true;
                hlsFactory.b = new j5.d_2(9, false);
                return hlsFactory.c(d1_2.c(uri));
            }
            if (exoplayerTypeSource.equals("other")) {
                Log.d("XCIPTV_TAG", " --------------TYPE_OTHER---------------");
                exoplayerTypeSource = "other";
                n0_2 progressiveExtractors = new n0_2(extractorsFactory);
                f4.d_2 drmProvider = new f4.d_2();
                a6.u_2 loadErrorPolicy = new a6.u_2();
                d1_2 mediaItem = d1_2.c(uri);
                Objects.requireNonNull(mediaItem.c);
                return new i0_2(mediaItem, sourceFactory, progressiveExtractors, drmProvider.e(mediaItem), loadErrorPolicy, 1048576);
            }
        }
        // A type-2 URL with a forced value other than "", "hls" or "other" falls through to here
        // and gets the progressive-or-HLS choice.
        if (type == 2 || type == 4) {
            if (exoplayerTypeSource.equals("") || exoplayerTypeSource.equals("other")) {
                exoplayerTypeSource = "other";
                Log.d("XCIPTV_TAG", " --------------TYPE_OTHER---------------");
                n0_2 progressiveExtractors = new n0_2(extractorsFactory);
                f4.d_2 drmProvider = new f4.d_2();
                a6.u_2 loadErrorPolicy = new a6.u_2();
                d1_2 mediaItem = d1_2.c(uri);
                Objects.requireNonNull(mediaItem.c);
                return new i0_2(mediaItem, sourceFactory, progressiveExtractors, drmProvider.e(mediaItem), loadErrorPolicy, 1048576);
            }
            if (exoplayerTypeSource.equals("hls")) {
                exoplayerTypeSource = "hls";
                Log.d("XCIPTV_TAG", " --------------TYPE_HLS---------------");
                HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(sourceFactory);
                hlsFactory.i = true;
                hlsFactory.b = new j5.d_2(9, false);
                return hlsFactory.c(d1_2.c(uri));
            }
        }
        throw new IllegalStateException("Unsupported type: " + type);
    }

    /**
     * Plays the following series episode or closes at the end of the list. The URL is
     * <portal>/series/<user>/<pass>/<id>.<container_extension>. ORT_SERIES_PORTAL is used unless
     * it is "no", otherwise the profile server; a non-empty direct_source replaces the URL. The
     * description becomes "Season: <n> Episode: <m>" in the localised words.
     */
    public final void playNextEpisode() {
        nextEpisodeShowing = false;
        nextEpisodeLayout.setVisibility(View.GONE);
        if (++SeriesActivity.u0 < SeriesActivity.Y.length()) {
            String urlUsername = Encrypt.decode(profile.user);
            String urlPassword = Encrypt.decode(profile.password);
            try {
                urlUsername = URLEncoder.encode(urlUsername, "UTF-8");
                urlPassword = URLEncoder.encode(urlPassword, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }

            try {
                JSONObject seriesObj = SeriesActivity.Y.getJSONObject(SeriesActivity.u0);
                String pUrl;
                if (!AppSettings.get().getString("ORT_SERIES_PORTAL", "no").equals("no")) {
                    pUrl = AppSettings.get().getString("ORT_SERIES_PORTAL", "no");
                } else {
                    pUrl = Encrypt.decode(profile.server);
                }
                streamUrl = pUrl + "/series/" + urlUsername + "/" + urlPassword + "/";
                if (seriesObj.getString("direct_source").equals("")) {
                    streamUrl = streamUrl + seriesObj.getString("id") + "." + seriesObj.getString("container_extension");
                } else {
                    streamUrl = seriesObj.getString("direct_source");
                }
                movieDesc = context.getString(R.string.xc_season) + ": " + seriesObj.getString("season") + " " +
                        context.getString(R.string.xc_episode_no) + ": " + seriesObj.getString("episode_num");

                channelName = seriesObj.getString("title");
                streamId = seriesObj.getString("id");
                programNameText.setText(channelName);
            } catch (JSONException ignored) {
            }

            // Release current player and stop timers
            releasePlayers();
            if (seekRunnable != null) {
                seekHandler.removeCallbacks(seekRunnable);
            }

            // Reset ad/playback state for next episode
            adShown = false;
            postrollShown = false;

            switch (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO")) {
                case "EXO":
                    // releasePlayers dropped the Exo player, so the flag is cleared to make
                    // initExoPlayer build a new one instead of calling playExoUrl on a missing
                    // player.
                    exoInitialized = false;
                    initExoPlayer(streamUrl);
                    break;
                case "VLC":
                    playVlcStream(streamUrl);
                    break;
                default:
                    break;
            }
        } else {
            finish();
        }
    }

    /**
     * Exo jumps 15 s forward. When that would pass the end it goes to 2 s before the end instead:
     * at 590 of 600 s, 605 > 600, so it seeks to 598 s. VLC jumps only while playing.
     */
    public final void fastForward() {
        scheduleAutoHide();
        if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            if (exoPlayerMain.getCurrentPosition() + 15000L > exoPlayerMain.getDuration()) {
                exoPlayerMain.W(exoPlayerMain.getDuration() - 2000L);
                hideFastForwardText();
                videoSeekBar.setProgress(videoSeekBar.getProgress());
            } else {
                exoPlayerMain.W((int) (exoPlayerMain.getCurrentPosition() + 15000L));
                videoSeekBar.setProgress((int) (exoPlayerMain.getCurrentPosition() / 1000L));
            }
        } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC") && vlcPlayer.isPlaying()) {
            if (vlcPlayer.getTime() + 15000L > vlcPlayer.getLength()) {
                vlcPlayer.setTime(vlcPlayer.getTime() - 15000L);
            } else {
                vlcPlayer.setTime(vlcPlayer.getTime() + 15000L);
            }
        }
    }

    /**
     * Exo jumps 15 s back. When less than 15 s has played it seeks to 1 ms, so 10 s becomes 1 ms.
     * VLC, only while playing, goes to 0 under 15 s.
     */
    public final void rewind() {
        scheduleAutoHide();
        if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            if (exoPlayerMain.getCurrentPosition() - 15000L < 0L) {
                exoPlayerMain.W(1L);
                hideFastForwardText();
            } else {
                exoPlayerMain.W((int) (exoPlayerMain.getCurrentPosition() - 15000L));
                videoSeekBar.setProgress((int) (exoPlayerMain.getCurrentPosition() / 1000L));
            }
        } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC") && vlcPlayer.isPlaying()) {
            if (vlcPlayer.getTime() < 15000L) {
                vlcPlayer.setTime(0L);
            } else {
                vlcPlayer.setTime(vlcPlayer.getTime() - 15000L);
            }
        }
    }

    /**
     * Builds the EPG request for the panel. Spaces become %20 and line breaks are stripped, so the
     * channel name and token cannot break the URL. The response arrives through onResponse() with
     * the tag "getEPGEZS".
     */
    public final void fetchEpgData() {
        // Resets the counter, "now" stamp and row list before the request, so parseEpgData starts
        // counting from zero against the time the request was sent. The request covers the current
        // month as both start and end.
        epgIndex = 0;
        currentTimeStamp = Methods.nowStamp();
        epgList = null;
        epgList = new ArrayList<>();

        String webServiceCompleted = (Encrypt.decode(profile.server) + "/server/get_epg_info?token=" + Encrypt.decode(prefs.getString("token", null))
                + "&ch_name=" + epgChannelName + "&from_year=" + Calendar.getInstance().get(Calendar.YEAR)
                + "&from_month=" + Methods.currentMonth() + "&to_month=" + Methods.currentMonth())
                .replaceAll(" ", "%20").replaceAll("[\\r\\n]+", "");
        try {
            new pb.GetRequest(this, this, "getEPGEZS", webServiceCompleted);
        } catch (Exception e1) {
            Log.d("XCIPTV_TAG", "XCUpdateContents -- VolleyGETStringRequest Error");
        }
    }

    /**
     * Builds guide rows from local data. With bg_epg_update on, the EPG database supplies
     * programmes in a window around its stored update date; an update date of 4 characters or
     * fewer gives no rows. Otherwise Config.programmes is filtered by channel id. Rows are sorted
     * by start and drive the now/next texts. isQuickEpg "no" also updates the channel name, title
     * and time fields.
     */
    public final void loadEpgForChannel(String channelId, String isQuickEpg) {
        Log.d("XCIPTV_TAG", "-------------------------Calling epgChannelID" + channelId);
        epgList = new ArrayList<>();
        String date_time_current = Methods.nowStamp();
        com.bumptech.glide.b_2.e(context).n(streamIcon).h().g(R.drawable.xciptv_tv).C(channelIcon);

        // With background EPG updates on, programmes come from the local EPG database. Otherwise
        // they come from the in-memory list in Config.programmes.
        if (AppSettings.get().getString("bg_epg_update", "yes").equals("yes")) {
            gb.EpgDatabase epgDb = new gb.EpgDatabase(context);
            String updateDate = epgDb.getUpdateDate(channelId);
            List<hb.m.Programme> programmes = new ArrayList<>();
            if (updateDate.length() > 4) {
                String[] dateRange = Methods.stampWindow(updateDate, 12);
                programmes = epgDb.getProgrammes(dateRange[0], dateRange[1], channelId);
            }

            if (programmes.size() > 0) {
                for (int i1 = 0; i1 < programmes.size(); i1++) {
                    String startTime_start = Methods.xmltvToStamp(programmes.get(i1).start);
                    String startTime_end = Methods.xmltvToStamp(programmes.get(i1).stop);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("title", programmes.get(i1).title);
                    map.put("description", programmes.get(i1).description);
                    map.put("start", startTime_start);
                    map.put("end", startTime_end);
                    epgList.add(map);
                }
            }
        } else {
            if (Config.programmes != null && Config.programmes.size() > 0) {
                for (int i1 = 0; i1 < Config.programmes.size(); i1++) {
                    if (Config.programmes.get(i1).channelId != null && Config.programmes.get(i1).channelId.equals(channelId)) {
                        String startTime_start = Methods.xmltvToStamp(Config.programmes.get(i1).start);
                        String startTime_end = Methods.xmltvToStamp(Config.programmes.get(i1).stop);
                        // Verify EPG Data
                        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        int checkDataAvailability;
                        try {
                            Date onlineDate = sdf.parse(startTime_end);
                            Date currentDate = sdf.parse(sdf.format(new Date()));
                            // Keeps a programme when the time left to its end, after removing
                            // whole days, is 2 to 1449 minutes, and its end is after now. Example:
                            // ending in 90 minutes gives difference 5400000 ms, 1 hour and 90
                            // minutes, so it is kept. A past end gives a negative result and is
                            // dropped, as does an unparsable time.
                            long difference = onlineDate.getTime() - currentDate.getTime();
                            long remainder = difference - (int) (difference / 86400000L) * 86400000;
                            int remainHours = (int) (remainder / 3600000L);
                            int totalMinutes = remainHours * 60 + (int) (remainder - 3600000 * remainHours) / 60000;
                            if (totalMinutes > 1 && totalMinutes < 1450) {
                                checkDataAvailability = 1;
                            } else {
                                checkDataAvailability = 0;
                            }
                        } catch (ParseException ignored) {
                            checkDataAvailability = 0;
                        }

                        if (checkDataAvailability != 0 && Methods.compareStamps(startTime_end, date_time_current).equals("larger")) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("title", Config.programmes.get(i1).title);
                            map.put("description", Config.programmes.get(i1).description);
                            map.put("start", startTime_start);
                            map.put("end", startTime_end);
                            epgList.add(map);
                        }
                    }
                }
            }
        }

        // Programmes may come in any order from both sources, so sorting by start puts the current
        // programme at index 0 and the next at index 1.
        if (epgList.size() > 0) {
            Collections.sort(epgList, new pb.StartTimeComparator());
        }

        // EPG list empty
        if (epgList.size() == 0) {
            if (isQuickEpg.equals("no")) {
                channelNameText.setText(channelName.toUpperCase());
                epgTitleText.setText(context.getString(R.string.xc_epg_not_available_for_this_channel));
                epgTimeText.setText("");
                programDescText.setText(context.getString(R.string.xc_epg_not_available_for_this_channel));
                programDesc2Text.setVisibility(View.GONE);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("title", context.getString(R.string.xc_epg_not_available_for_this_channel));
            map.put("description", context.getString(R.string.xc_epg_not_available_for_this_channel));
            map.put("start", context.getString(R.string.xc_unavailable));
            map.put("end", "");
            epgList.add(map);
        } else {
            String title = epgList.get(0).get("title");
            String timeRange;
            // Time format 12/24
            if (AppSettings.get().getString("ORT_TIME_FORMAT", "12").equals("24")) {
                timeRange = Methods.to24Hour(context, epgList.get(0).get("start"), "yyyyMMddHHmmss") + " - "
                        + Methods.to24Hour(context, epgList.get(0).get("end"), "yyyyMMddHHmmss");
            } else {
                timeRange = Methods.stampTo12Hour(epgList.get(0).get("start")) + " - " + Methods.stampTo12Hour(epgList.get(0).get("end"));
            }
            programDesc2Text.setText(epgList.get(0).get("description"));

            String nextTitle;
            String nextTimeRange;
            if (epgList.size() > 1) {
                nextTitle = epgList.get(1).get("title");
                if (AppSettings.get().getString("ORT_TIME_FORMAT", "12").equals("24")) {
                    nextTimeRange = Methods.to24Hour(context, epgList.get(1).get("start"), "yyyyMMddHHmmss") + " - "
                            + Methods.to24Hour(context, epgList.get(1).get("end"), "yyyyMMddHHmmss");
                } else {
                    nextTimeRange = Methods.stampTo12Hour(epgList.get(1).get("start")) + " - " + Methods.stampTo12Hour(epgList.get(1).get("end"));
                }
            } else {
                nextTitle = "";
                nextTimeRange = "";
            }
            // One line with the current title and time in green and "NEXT:" with the following
            // programme in orange; a single programme leaves the next part empty.
            programDescText.setText(Html.fromHtml("<font color=\"#08BF61\"> <b>" + title + " </b>" + timeRange
                    + "</font>  <font color=\"#F6A607\"> NEXT: <b>" + nextTitle + "</b> " + nextTimeRange + "</font>"));

            // If epg load for channel surfing then don't load details
            if (isQuickEpg.equals("no")) {
                channelNameText.setText(channelName.toUpperCase());
                epgTitleText.setText(title);
                epgTimeText.setText(timeRange);
            }
            programDesc2Text.setVisibility(View.VISIBLE);
        }

        epgAdapter = new EpgAdapter(this, epgList);
        epgListView.setAdapter(epgAdapter);
        epgListView.setFocusable(false);
        epgListView.setOnItemClickListener(new ProgrammeClick(this));

        // After a category change a ChannelListRefreshTask (selector 3) runs in 12 s instead of
        // refreshing now; the flag is cleared so only one delay is set.
        if (checkEpgTimer) {
            checkEpgTimer = false;
            if (epgRunnable != null) {
                epgHandler.removeCallbacks(epgRunnable);
                epgHandler.removeCallbacksAndMessages(null);
            }
            epgHandler = new Handler(Looper.getMainLooper());
            epgRunnable = new e5.ChannelListRefreshTask(this, 3);
            epgHandler.postDelayed(epgRunnable, 12000);
        } else {
            refreshChannelList();
        }
    }

    /**
     * A failed guide request is only logged; the texts and rows from the previous channel stay.
     */
    @Override
    public final void onError(int requestCode, String request, String response) {
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity -- onFailureJson Error");
    }

    /**
     * Returning true consumes every long press, so no default long-press handling runs.
     */
    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public final void s() {}

    /**
     * Handles commands sent to "PlayStreamEPGActivity_finish_alert" in the "comm" extra: volume
     * up/down by category, rewind, forward, play, pause/stop and "showAnn". A missing "comm" makes
     * the switch on null throw. Transport commands are ignored while an ad plays, and "play" or
     * "pause" only act when the state differs.
     */
    public final class CommandReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context receiverContext, Intent intent) {
            if (intent.getAction().equals("PlayStreamEPGActivity_finish_alert")) {
                String comm = intent.getStringExtra("comm");
                switch (comm) {
                    case "volumeup":
                        if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("TV")
                                || AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                            increaseTvVolume();
                        } else if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("VOD")
                                || AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                            increaseVolume();
                        }
                        break;
                    case "volumedown":
                        if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("TV")
                                || AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                            decreaseTvVolume();
                        } else if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("VOD")
                                || AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                            decreaseVolume();
                        }
                        break;
                    case "rewind":
                        if (!adPlaying) {
                            rewind();
                        }
                        break;
                    case "forward":
                        if (!adPlaying) {
                            fastForward();
                        }
                        break;
                    case "play":
                        if (!adPlaying) {
                            Log.d("XCIPTV_TAG", "Play Command Receive from remote!");
                            if (fastForwardShown.equals("yes")) {
                                hideFastForwardText();
                                break;
                            }
                            if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                                if (playbackState.equals("paused")) {
                                    resumeExo();
                                    playbackState = "playing";
                                    playButton.setBackgroundResource(R.drawable.btn_player_pause);
                                }
                                break;
                            }
                            if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC") && !vlcPlayer.isPlaying()) {
                                vlcPlayer.play();
                                playButton.setBackgroundResource(R.drawable.btn_player_pause);
                            }
                        }
                        break;
                    case "stop":
                    case "pause":
                        if (!adPlaying) {
                            Log.d("XCIPTV_TAG", "Pause or Stop Command Receive from remote!");
                            if (fastForwardShown.equals("yes")) {
                                hideFastForwardText();
                                break;
                            }
                            if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                                if (!playbackState.equals("paused")) {
                                    pauseExo();
                                    playbackState = "paused";
                                    playButton.setBackgroundResource(R.drawable.btn_player_play);
                                }
                                break;
                            }
                            if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC") && vlcPlayer.isPlaying()) {
                                vlcPlayer.pause();
                                playButton.setBackgroundResource(R.drawable.btn_player_play);
                            }
                        }
                        break;
                    // Shows the stored announcement only when ann_status is "ACTIVE", then hides
                    // it after ann_disappear minutes (default 1): "2" posts AnnouncementHideTask
                    // after 120000 ms, replacing an earlier hide.
                    case "showAnn":
                        if (prefs.contains("announcement")) {
                            String announcement = prefs.getString("announcement", null);
                            String ann_status = prefs.getString("ann_status", null);
                            announceDisappearMinutes = prefs.getString("ann_disappear", "1");

                            if (ann_status.equals("ACTIVE")) {
                                announceView.setSelected(true);
                                announceView.setText("");
                                announceView.setText(announcement);
                                announceLayout.setAlpha(1.0F);

                                if (announceRunnable != null) {
                                    announceHandler.removeCallbacks(announceRunnable);
                                }
                                announceHandler = new Handler(Looper.getMainLooper());
                                announceRunnable = new androidx.activity.AnnouncementHideTask(PlayStreamEPGActivity.this, 2);
                                announceHandler.postDelayed(announceRunnable, Integer.parseInt(announceDisappearMinutes) * 60000);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Switches to the channel of a programme reminder. The background step finds the reminder
     * channel's position in its category; with repeated names the last match wins. Afterwards this
     * screen is closed and a new one started on that channel as live TV, with the URL built the
     * same way as in nextChannel.
     */
    public final class ProgramReminderTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] params) {
            ArrayList<HashMap<String, String>> streamList = ke.LiveTvLists.getChannels(context, false, "all", channelSortOrder,
                    AppSettings.get().getString("ORT_program_reminder_Category_id", ""));
            for (int i1 = 0; i1 < streamList.size(); i1++) {
                if (streamList.get(i1).get("name").equals(AppSettings.get().getString("ORT_program_reminder_Channel_name", ""))) {
                    AppSettings.get().putInt("ORT_program_reminder_channel_pos", i1);
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            String urlUsername = Encrypt.decode(profile.user);
            String urlPassword = Encrypt.decode(profile.password);
            try {
                urlUsername = URLEncoder.encode(urlUsername, "UTF-8");
                urlPassword = URLEncoder.encode(urlPassword, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }

            releasePlayers();
            cancelPendingCallbacks();
            finish();
            // ORT_WHICH_CAT and ORT_CAT_NAME must change before startActivity, because the new
            // screen's onCreate reads them to load the reminder's category. A series in progress
            // also gets "SeriesActivity_finish_alert".
            if (AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                sendBroadcast(new Intent("SeriesActivity_finish_alert"));
            }
            AppSettings.get().putString("ORT_WHICH_CAT", "TV");
            AppSettings.get().putString("ORT_CAT_NAME", AppSettings.get().getString("ORT_program_reminder_Category_name", ""));

            Intent pIntent = new Intent(context, PlayStreamEPGActivity.class);
            if (AppSettings.get().getString("ORT_program_reminder_Direct_source", "").equals("")) {
                String url = Encrypt.decode(profile.server) + "/live/" + urlUsername + "/" + urlPassword + "/"
                        + AppSettings.get().getString("ORT_program_reminder_Stream_id", "") + "." + prefs.getString("streamFormat", null);
                pIntent.putExtra("streamurl", url);
            } else {
                pIntent.putExtra("streamurl", AppSettings.get().getString("ORT_program_reminder_Direct_source", ""));
            }
            pIntent.putExtra("name", AppSettings.get().getString("ORT_program_reminder_Channel_name", ""));
            pIntent.putExtra("stream_id", AppSettings.get().getString("ORT_program_reminder_Stream_id", ""));
            pIntent.putExtra("position", String.valueOf(AppSettings.get().getInt("ORT_program_reminder_channel_pos")));
            context.startActivity(pIntent);
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Rebuilds the favourites as maps with the same keys as the channel list, and stores them in
     * Config.favourites.
     */
    public final class FavouritesLoadTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] params) {
            gb.StreamDatabase favouritesDb = new gb.StreamDatabase(context);
            ArrayList playlist = new ArrayList<>();

            // Replaces the shared favouriteItems field from the database on the background thread,
            // then publishes the maps as Config.favourites.
            favouriteItems.clear();
            favouriteItems = favouritesDb.getFavourites(channelSortOrder, AppSettings.get().getString("ORT_PROFILE_ID", ""));
            for (int i1 = 0; i1 < favouriteItems.size(); i1++) {
                HashMap map = new HashMap<>();
                map.put("num", favouriteItems.get(i1).num);
                map.put("name", favouriteItems.get(i1).name);
                map.put("stream_type", favouriteItems.get(i1).streamType);
                map.put("stream_id", favouriteItems.get(i1).streamId);
                map.put("stream_icon", favouriteItems.get(i1).streamIcon);
                map.put("epg_channel_id", favouriteItems.get(i1).epgChannelId);
                map.put("added", favouriteItems.get(i1).added);
                map.put("category_id", favouriteItems.get(i1).categoryId);
                map.put("custom_sid", favouriteItems.get(i1).customSid);
                map.put("tv_archive", favouriteItems.get(i1).tvArchive);
                map.put("direct_source", favouriteItems.get(i1).directSource);
                map.put("tv_archive_duration", favouriteItems.get(i1).tvArchiveDuration);
                playlist.add(map);
            }

            // Live TV Data JSON
            Config.favourites = new JSONArray(playlist);
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            // Invalidating the list views redraws the rows so favourite marks follow the new
            // Config.favourites.
            super.onPostExecute(result);
            channelListView.invalidateViews();
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Loads the channels of categoryIds[categoryPosition] in the background into channelMaps and
     * streamJsonArray. "99999" reads favourites, "99998" reads the recent searches (empty if
     * none), and other ids read that category from the database. onPostExecute then shows the
     * category name, binds the list except for movies, and loads the guide for streamId.
     */
    public final class ChannelLoadTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] params) {
            streamJsonArray = null;
            streamJsonArray = new JSONArray();

            Log.d("XCIPTV_TAG", "------------category_id[cat_position]--" + categoryIds[categoryPosition]);
            if (categoryIds[categoryPosition].equals("99999")) {
                // Favourites
                channelItems.clear();
                channelItems = streamDb.getFavourites(channelSortOrder, AppSettings.get().getString("ORT_PROFILE_ID", ""));
                channelMaps = new ArrayList<>();
                for (int i1 = 0; i1 < channelItems.size(); i1++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("num", channelItems.get(i1).num);
                    map.put("name", channelItems.get(i1).name);
                    map.put("stream_type", channelItems.get(i1).streamType);
                    map.put("stream_id", channelItems.get(i1).streamId);
                    map.put("stream_icon", channelItems.get(i1).streamIcon);
                    map.put("epg_channel_id", channelItems.get(i1).epgChannelId);
                    map.put("added", channelItems.get(i1).added);
                    map.put("category_id", channelItems.get(i1).categoryId);
                    map.put("custom_sid", channelItems.get(i1).customSid);
                    map.put("tv_archive", channelItems.get(i1).tvArchive);
                    map.put("direct_source", channelItems.get(i1).directSource);
                    map.put("tv_archive_duration", channelItems.get(i1).tvArchiveDuration);
                    channelMaps.add(map);
                }
                streamJsonArray = new JSONArray(channelMaps);
            } else if (categoryIds[categoryPosition].equals("99998")) {
                // Recent Search List
                recentSearchList = Methods.getRecentSearches(context);
                if (recentSearchList.size() > 0) {
                    channelMaps = recentSearchList;
                    streamJsonArray = new JSONArray(channelMaps);
                } else {
                    channelMaps = null;
                    channelMaps = new ArrayList<>();
                    streamJsonArray = null;
                    streamJsonArray = new JSONArray();
                }
            } else {
                channelItems.clear();
                channelItems = streamDb.getChannels("all", categoryIds[categoryPosition], channelSortOrder);
                channelMaps = new ArrayList<>();
                for (int i1 = 0; i1 < channelItems.size(); i1++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("num", channelItems.get(i1).num);
                    map.put("name", channelItems.get(i1).name);
                    map.put("stream_type", channelItems.get(i1).streamType);
                    map.put("stream_id", channelItems.get(i1).streamId);
                    map.put("stream_icon", channelItems.get(i1).streamIcon);
                    map.put("epg_channel_id", channelItems.get(i1).epgChannelId);
                    map.put("added", channelItems.get(i1).added);
                    map.put("category_id", channelItems.get(i1).categoryId);
                    map.put("custom_sid", channelItems.get(i1).customSid);
                    map.put("tv_archive", channelItems.get(i1).tvArchive);
                    map.put("direct_source", channelItems.get(i1).directSource);
                    map.put("tv_archive_duration", channelItems.get(i1).tvArchiveDuration);
                    channelMaps.add(map);
                }
                streamJsonArray = new JSONArray(channelMaps);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            catNameText.setText(categoryNames[categoryPosition]);

            // Channel list
            if (!AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                ChannelAdapter streamAdapter = new ChannelAdapter(PlayStreamEPGActivity.this, channelMaps);
                channelListView.setAdapter(streamAdapter);
                channelListView.setOnItemLongClickListener(new FavouriteLongClick(PlayStreamEPGActivity.this));
                channelListView.setOnItemClickListener(new ChannelClick(PlayStreamEPGActivity.this, 0));
                channelListView.setOnItemSelectedListener(new ChannelItemSelectedListener(this));
            }

            try {
                // An index past the new list's end throws JSONException here, which is ignored, so
                // the previous icon stays.
                streamIcon = streamJsonArray.getJSONObject(channelPosition).getString("stream_icon");
            } catch (JSONException ignored) {
            }

            if (firstLoad) {
                firstLoad = false;
            }
            // The network guide request uses the playing channel's name, not the highlighted row.
            epgChannelName = channelName;

            // Server type
            if (!AppSettings.get().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("xtreamcodes")
                    && !AppSettings.get().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("otr")) {
                if (AppSettings.get().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("ezserver")) {
                    refreshChannelList();
                    fetchEpgData();
                }
            } else if (AppSettings.get().getInt("ORT_PROCESS_STATUS") == 0) {
                loadEpgForChannel(streamDb.getEpgChannelId(streamId), "no");
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Keeps the loading task that created it in task; selection changes are not acted on.
     */
    public final class ChannelItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public final ChannelLoadTask task;

        public ChannelItemSelectedListener(ChannelLoadTask task) {
            this.task = task;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Tap handling for the top layer. For live channels in guide mode, a tap leaves the list for
     * full screen, or shows the controls when already full screen. Without guide mode a tap
     * toggles the list. Movies and series follow the guide-mode rule. onDown returns true so the
     * detector keeps receiving the gesture and can confirm the single tap.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            if (!AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("VOD")
                    && !AppSettings.get().getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                if (AppSettings.get().getString("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
                    if (epgListMode.equals("1")) {
                        showFullScreen();
                    } else {
                        layoutMediaControls();
                    }
                } else {
                    showFullScreen();
                }
            } else if (epgListMode.equals("1")) {
                showFullScreen();
            } else {
                layoutMediaControls();
            }
            return true;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public final boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent e) {
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }
    }

    /**
     * Shows the list and its container only after the slide-in ends, as the live back button
     * expects.
     */
    public final class SideListShowListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            channelListView.setVisibility(View.VISIBLE);
            sideListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Added to the VLC surface in playVlcStream with empty callbacks; the surface size is set
     * through the VLC output instead.
     */
    public final class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    /**
     * Dragging the audio bar sets the player volume (Exo divides by 100, VLC uses the value as is)
     * and mirrors it on the video bar. The value is saved as "last_volume" for both players. The
     * bar hides 4 s after release.
     */
    public final class AudioVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    if (exoPlayerMain != null) {
                        exoPlayerMain.j0(progress / 100.0F);
                    }
                    videoVolumeSeekBar.setProgress(progress);
                } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                    if (vlcPlayer != null) {
                        vlcPlayer.setVolume(progress);
                        videoVolumeSeekBar.setProgress(progress);
                    }
                }
                prefsEditor.putString("last_volume", String.valueOf(progress));
                prefsEditor.commit();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            scheduleVolumeHide();
        }
    }

    /**
     * Same as the audio bar listener, for the movie and series volume bar, without mirroring to
     * the other bar.
     */
    public final class VideoVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    if (exoPlayerMain != null) {
                        exoPlayerMain.j0(progress / 100.0F);
                    }
                } else if (AppSettings.get().getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                    if (vlcPlayer != null) {
                        vlcPlayer.setVolume(progress);
                    }
                }
                prefsEditor.putString("last_volume", String.valueOf(progress));
                prefsEditor.commit();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            scheduleVolumeHide();
        }
    }
}
