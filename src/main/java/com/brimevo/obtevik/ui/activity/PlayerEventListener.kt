/*
 * Turns media3 player callbacks from VideoPlaybackActivity into UI changes, media session updates,
 * analytics and Kafka events, Android TV watch-next rows and decisions to close the screen. The
 * class keeps only the activity reference. All other state lives on the activity, on static fields
 * of VideoPlaybackActivity, AndroidTVApplication and APIConstants, and in ObtevikPrefs, so these
 * handlers share it with other code. onPlaybackStateChanged is the main path: buffering starts a
 * stall clock, the ready state closes it and sends the start events the first time, the ended
 * state finishes the screen or chains the next video, and the idle state writes a watch-next row.
 * onPlayerError reads activity.playbackState, which the ready branch resets to 0, to choose a
 * Kafka failure label and to decide whether to finish.
 */
package com.brimevo.obtevik.ui.activity

import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.View
import apiclient.ApiClientHelper
import com.brimevo.obtevik.AndroidTVApplication
import com.brimevo.obtevik.ui.fragment.PlaybackControlsFragment
import com.obtevik.api.APIConstants
import com.obtevik.util.ObtevikPrefs
import com.suntv.sunnxt.R
import network.ConnectionUtils
import app.dispatch2.DispatchRunnable
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer.DecoderInitializationException as DecoderInitException
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.Tracks.Group as TracksGroup
import androidx.media3.exoplayer.ExoPlaybackException as PlayerException
import app.display.ContentHistoryTracker
import app.display.PlaybackUtils
import app.tracking.AnalyticsReporter
import app.tracking.KafkaEventPublisher
import watchnext.WatchNextProgram
import watchnext.WatchNextProgramBuilder
import android.media.tv.TvContract.WatchNextPrograms
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * Player event listener for VideoPlaybackActivity
 * Handles playback events, state changes, and UI updates
 */
class PlayerEventListener(@JvmField val activity: VideoPlaybackActivity) {

    /**
     * On success, marks the content loaded and posts activity.controlsHideRunnable on controlsHideHandler to run
     * 15,000 ms later. On error, the same reference is removed, so the error path cancels only the
     * most recently stored runnable.
     */
    fun scheduleControlsHide(error: Boolean) {
        if (!error) {
            activity.isLoaded = true

            activity.controlsHideRunnable = DispatchRunnable(this, 7)
            activity.controlsHideHandler.postDelayed(activity.controlsHideRunnable, 15000)
        } else {
            activity.isLoaded = false
            activity.controlsHideHandler.removeCallbacks(activity.controlsHideRunnable)
            // The error path also hides the paused overlay, so a failed load does not leave it on
            // screen.
            activity.hidePausedOverlay()

        }

    }

    /**
     * Handles a failure in three stages. It first reacts to connectivity, showing a toast when
     * offline and otherwise running a NetworkAsyncTask. It then builds a failure attribute map and
     * records session details. Only for a non-null error does it derive a reason, report it, maybe
     * publish a Kafka playererror event, and stop and finish the activity when
     * activity.playbackState is above zero.
     */
    fun onPlayerError(error: PlaybackException?) {
        // A null error passes through the nullable cast as null and makes the method return before
        // any error reporting.
        val exoError = error as PlayerException?
        if(!ConnectionUtils.isNetworkAvailable(activity)){
            activity.showToast(activity.activityContext.resources.getString(R.string.no_network_error))
        }else{
            NetworkAsyncTask(activity, 0).execute()
        }
        val player = VideoPlaybackActivity.player
        // Position times 100 divided by duration, with both truncated to Int first, and integer
        // division dropping the fraction. For example, 59,999 ms of 120,000 ms gives 49. The 100L
        // literal makes the product a Long, so it cannot overflow Int. Without a player, the
        // activity's saved position and duration are used instead.
        val progressPercentage = if (player != null) {
            player.currentPosition.toInt() * 100L / player.duration.toInt()
        } else {
            activity.savedPosition.toInt() * 100L / activity.savedDuration.toInt()
        }
        val eventAttri = HashMap<String, String?>()
        eventAttri.put("content id", Objects.toString(activity.cardData._id))
        eventAttri.put("content type", activity.cardData.generalInfo.type)
        eventAttri.put("content name", PlaybackUtils.getDisplayTitle(activity.cardData))
        // Records the numeric ExoPlaybackException type as text, or na when there is no error
        // object.
        eventAttri.put("Reason For Failure", exoError?.type?.toString() ?: "na")
        // Uses the card's own source when it has one, else the smart TV source details from
        // preferences.
        eventAttri.put(
            "source",
            (if ((activity.cardData.source == null)) ObtevikPrefs.getInstance()
                .getSmartTvSourceDetails() else activity.cardData.source)
        )
        val networkType = ConnectionUtils.getNetworkType(
            AndroidTVApplication.appContext
        )
        // An empty or null network type is recorded as NA.
        eventAttri.put("Network", if (TextUtils.isEmpty(networkType)) "NA" else networkType)
        eventAttri.put("stream profile", activity.cardData.streamingProfile)
        eventAttri.put(
            "Percentage Of Video After Which Error Occurred",
            progressPercentage.toString()
        )
        eventAttri.put("DRM Type", "Widevine Modular")
        AnalyticsReporter.trackSessionDetails()
        // Everything below needs the exception's type and cause, so a null error ends the handling
        // here with no report, no Kafka event and no finish.
        if (exoError == null) return
        val errorType = exoError.type
        var errorReason = ""
        // Only the source, renderer and unexpected types set a reason, taken by passing the
        // matching nested exception's message to VideoPlaybackActivity.getValueAfterColon. Any
        // other type, or a nested exception with no message, leaves the reason empty. Each getter
        // is called only under its own type, which media3 requires for these accessors.
        when (errorType) {
            PlayerException.TYPE_SOURCE -> {
                if (exoError.getSourceException().message != null) {
                    errorReason =
                        VideoPlaybackActivity.getValueAfterColon(exoError.getSourceException().message)
                }
            }

            PlayerException.TYPE_RENDERER -> {
                if (exoError.getRendererException().message != null) {
                    errorReason =
                        VideoPlaybackActivity.getValueAfterColon(exoError.getRendererException().message)
                }
            }

            PlayerException.TYPE_UNEXPECTED -> {
                if (exoError.getUnexpectedException().message != null) {
                    errorReason =
                        VideoPlaybackActivity.getValueAfterColon(exoError.getUnexpectedException().message)
                }
            }
        }
        AnalyticsReporter.reportError(
            errorReason,
            exoError.cause!!.message,
            "video playback",
            activity.cardData
        )
        // hasError is set before the Kafka and finish steps, so it is already true when the
        // activity is stopped below.
        activity.hasError = true
        // A Kafka event is published only when both the global Kafka flag and the player-error
        // flag read true, ignoring case, and activity.playbackState is 0. Whether the
        // content-started Kafka event has already fired picks the payload. Before it, VIDEO START
        // FAILURE is sent with position and time 0. After it, VIDEO PLAYBACK FAILURE is sent with
        // the current position and lastAnalyticsTime.
        if (ObtevikPrefs.getKafkaEnabledNew() != null) {
            if (ObtevikPrefs.getKafkaEnabledNew() !== "") {
                if (ObtevikPrefs.getKafkaEnabledNew().equals(
                        "true",
                        ignoreCase = true
                    )
                ) {
                    if (ObtevikPrefs.getKafkaPlayerError() != null) {
                        if (ObtevikPrefs.getKafkaPlayerError() !== "") {
                            if (ObtevikPrefs.getKafkaPlayerError()
                                    .equals("true", ignoreCase = true)
                            ) {
                                if (!ObtevikPrefs.isKafkaContentStartedFired()) {
                                    if (activity.playbackState == 0) {
                                        KafkaEventPublisher.sendKafkaEvent(
                                            activity.controlsFragment.buildPlaybackErrorParams(
                                                activity.cardData,
                                                AndroidTVApplication.playbackStartUtcTime,
                                                activity.contentType, exoError.cause!!.message,
                                                activity.isConcurrencyChecked,
                                                0, 0, activity.adIndex,
                                                "VIDEO START FAILURE"
                                            ),
                                            "playererror"
                                        )
                                    }
                                } else {
                                    if (activity.playbackState == 0) {
                                        KafkaEventPublisher.sendKafkaEvent(
                                            activity.controlsFragment.buildPlaybackErrorParams(
                                                activity.cardData,
                                                AndroidTVApplication.playbackStartUtcTime,
                                                activity.contentType, exoError.cause!!.message,
                                                activity.isConcurrencyChecked,
                                                activity.getPlayerPosition(),
                                                activity.lastAnalyticsTime.toInt(),
                                                activity.adIndex,
                                                "VIDEO PLAYBACK FAILURE"
                                            ),
                                            "playererror"
                                        )
                                    }
                                }

                            }
                        }
                    }

                }
            }
        }


        // Type 1 is ExoPlaybackException.TYPE_RENDERER. A renderer error closes the screen only
        // when it is a decoder initialisation failure and playbackState is above zero; any other
        // renderer error leaves the activity open. For other types, a cause message containing 403
        // closes it without reporting again, and any other error reports again and closes it. Both
        // of those also require playbackState above zero.
        if (errorType == 1) {
            if (exoError.getRendererException() is DecoderInitException && activity.playbackState > 0) {
                AnalyticsReporter.reportError(
                    errorReason,
                    exoError.cause!!.message,
                    "video playback",
                    activity.cardData
                )
                activity.stopPlayback()
                activity.finish()
            }
        } else if (exoError.cause?.message?.contains("403") == true) {
            if (activity.playbackState > 0) {
                activity.stopPlayback()
                activity.finish()
            }
        } else if (activity.playbackState > 0) {
            AnalyticsReporter.reportError(
                errorReason,
                exoError.cause!!.message,
                "video playback",
                activity.cardData
            )
            activity.stopPlayback()
            activity.finish()
        }
    }

    /**
     * Mirrors the player state into the media session, then does per-state work. The when cases
     * use the raw values 1 to 4, which are media3's Player.STATE_IDLE, STATE_BUFFERING,
     * STATE_READY and STATE_ENDED.
     */
    fun onPlaybackStateChanged(playbackState: Int) {
        // READY maps to PLAYING even when playWhenReady is false. IDLE and ENDED both map to NONE.
        val state: Int = if (playbackState == Player.STATE_READY) {
            PlaybackStateCompat.STATE_PLAYING
        } else if (playbackState == Player.STATE_BUFFERING) {
            PlaybackStateCompat.STATE_BUFFERING
        } else {
            PlaybackStateCompat.STATE_NONE
        }
        val player = VideoPlaybackActivity.player
        // -1 is reported as the session position when no player exists.
        val playerPosition = if (player != null) player.currentPosition else -1L
        // The same action set is advertised in every state, so remote controls can send play,
        // pause, seek, rewind and fast-forward at any time.
        val sessionState = PlaybackStateCompat.Builder()
            .setActions(PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY or
                PlaybackStateCompat.ACTION_REWIND or PlaybackStateCompat.ACTION_FAST_FORWARD or
                PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_PLAY_PAUSE)
            .setState(
                state,
                playerPosition,
                1.0f
            )
            .build()
        val mediaSession = activity.mediaSession
        // An active session with a known controller state is written only when the mapped state
        // differs, so two READY callbacks in a row write once. An inactive session, or one lacking
        // a controller state, is activated and written without comparing. A null session is
        // skipped.
        if (null != mediaSession && mediaSession.isActive && activity.mediaSession.controller != null && activity.mediaSession.controller.playbackState != null) {
            if (state != activity.mediaSession.controller.playbackState.state) {
                activity.mediaSession.setPlaybackState(sessionState)
            }
        } else {
            val session = activity.mediaSession
            if (null != session) {
                session.isActive = true
                activity.mediaSession.setPlaybackState(sessionState)
            }
        }


        when (playbackState) {
            2 -> {
                activity.controlsTimeout = 2
                val controlsFragment = activity.controlsFragment
                if (controlsFragment != null && controlsFragment.isAdded) {
                    activity.controlsFragment.updatePlayPauseIcon()
                }
                // For live or program content, when the stored user_country exists and is not IN,
                // the bottom controls are hidden instead of showing the progress bar. A missing
                // country falls through to the progress bar. The ready branch repeats this check.
                if (activity.isLiveOrProgram() && ObtevikPrefs.getInstance()
                        .getStringPref("user_country") != null && !ObtevikPrefs.getInstance()
                        .getStringPref("user_country").equals("IN", ignoreCase = true)
                ) {
                    val bottomControls = activity.controlsFragment.bottomControls
                    if (bottomControls != null) bottomControls.visibility = View.INVISIBLE
                } else {
                    activity.showProgressBar()
                }
                // Remember when buffering started
                if (activity.stallStartMs == 0L) {
                    // The zero check keeps the first start time across repeated buffering
                    // callbacks, so a stall is measured from its first buffering event until the
                    // ready branch clears stallStartMs.
                    activity.stallStartMs = System.currentTimeMillis()
                    activity.isBuffering = true
                }
            }

            // isDrmEnabled is set inside this block and nothing here clears it, so the completion
            // work runs once and later ENDED callbacks do nothing until the flag is reset.
            4 -> if (!activity.isDrmEnabled) {
                if (activity.thumbnailView.visibility == View.VISIBLE || !activity.thumbnailView.isPrepared) {
                    activity.thumbnailView.visibility = View.INVISIBLE
                }
                activity.hideProgressBar()
                activity.isDrmEnabled = true
                activity.isPlaybackStarted = true
                // Completion stop events are sent before the result is set and before the ads
                // helper or player is torn down.
                activity.sendStopEvents("complete", "content completed")
                // The result always carries timeElapsed 0. Deeplinked content returns result code
                // 12, and other content returns RESULT_OK.
                val data = Intent()
                data.putExtra("timeElapsed", 0)
                if (activity.intent.hasExtra("isDeeplinkContent")) {
                    activity.setResult(12, data)
                } else {
                    activity.setResult(Activity.RESULT_OK, data)
                }
                // With an ads helper, the content end is signalled and the helper released;
                // playback stops and the activity finishes only if either call throws. Without a
                // helper, playback just stops here.
                val adsHelper = activity.adsHelper
                if (adsHelper != null) {
                    try {
                        adsHelper.onContentEnded()
                        activity.adsHelper.release()
                        System.currentTimeMillis()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        activity.stopPlayback()
                        activity.finish()
                    }
                } else {
                    activity.stopPlayback()
                }

                // A missing or already GONE thumbnail view ends the activity. Otherwise the
                // thumbnail is set to GONE and the next video starts in this same activity.
                val thumbnailView = activity.thumbnailView
                if (thumbnailView == null || thumbnailView.visibility == View.GONE) {
                    activity.stopPlayback()
                    activity.finish()
                    return
                }
                activity.thumbnailView.visibility = View.GONE
                VideoPlaybackActivity.startNextVideo(activity)
            }

            3 -> {
                // playbackState goes back to 0 on every ready. While it stays 0, onPlayerError may
                // publish a Kafka event but never finishes the activity.
                activity.playbackState = 0
                activity.controlsTimeout = 1
                activity.isControlsVisible = true

                // The ads helper is told content started on every ready callback, not only the
                // first.
                val adsHelper = activity.adsHelper
                if (adsHelper != null) {
                    adsHelper.onContentStarted()
                }

                val lastPlaybackPosition = activity.lastPlaybackPosition
                // The live seek runs only while isPaused is false, and isPaused is set true at the
                // end, so it happens once per resume. A lastPlaybackPosition of 0 skips it.
                if (lastPlaybackPosition != 0L && !activity.isPaused) {
                    if (lastPlaybackPosition != 0L) {
                        // Time of day in milliseconds from the ISO timestamp, minus the saved live position
                        val isoTimestamp = PlaybackUtils.getIsoTimestamp()
                        // Takes hour, minute and second from between T, the colons and Z. For a
                        // time part of 10:15:30 that is 36,930,000 ms, and with a
                        // lastPlaybackPosition of 36,000,000 the result is 930,000.
                        val tpos = isoTimestamp.indexOf("T")
                        val fPos = isoTimestamp.indexOf(":")
                        val lPos = isoTimestamp.lastIndexOf(":")
                        val zPos = isoTimestamp.indexOf("Z")
                        val hour = isoTimestamp.substring(tpos + 1, fPos)
                        val mins = isoTimestamp.substring(fPos + 1, lPos)
                        val sec = isoTimestamp.substring(lPos + 1, zPos)
                        val lastLiveTime = hour.toInt() * 60 * 60 * 1000 + mins.toInt() * 60 * 1000 +
                                sec.toInt() * 1000 - activity.lastPlaybackPosition
                        // Remaining time is duration minus lastLiveTime. For example, 3,600,000 -
                        // 930,000 = 2,670,000. That value is used as the seek target when it is
                        // non-negative and below the duration; otherwise no seek happens.
                        val remainingPlayTime =
                            (VideoPlaybackActivity.player.duration - lastLiveTime).toInt()
                        val livePlayer = VideoPlaybackActivity.player
                        if (livePlayer != null && remainingPlayTime >= 0) {
                            val duration = livePlayer.duration
                            val seekPosition = remainingPlayTime.toLong()
                            if (duration > seekPosition) {
                                VideoPlaybackActivity.player.seekTo(seekPosition)
                            }
                        }
                        val controlsFragment = activity.controlsFragment
                        if (controlsFragment != null) {
                            VideoPlaybackActivity.player.currentPosition
                            // The controls receive the duration in ms truncated to Int, so they
                            // match the live window after the seek.
                            controlsFragment.setDuration(VideoPlaybackActivity.player.duration.toInt())
                        }
                    }

                    activity.isPaused = true
                }

                // Play events fire once while isPlayerActive is false. The flag is set at the end
                // even when no platform matched.
                if (!activity.isPlayerActive) {
                    val eventAttri = HashMap<String, String?>()
                    // TE1 is the time from APIConstants.FIRST_SAVED_TE1_TIME to now, and TE2 is
                    // the time from LAST_SAVED_TE1_TIME to now. LAST_SAVED_TE1_TIME is then moved
                    // to now, so the next TE2 measures from this play.
                    val currentTime = PlaybackUtils.getCurrentTimeString()
                    eventAttri.put(
                        "TE1",
                        PlaybackUtils.getTimeDifferenceSeconds(
                            APIConstants.FIRST_SAVED_TE1_TIME,
                            currentTime
                        )
                    )
                    eventAttri.put(
                        "TE2",
                        PlaybackUtils.getTimeDifferenceSecondsAlt(
                            APIConstants.LAST_SAVED_TE1_TIME,
                            currentTime
                        )
                    )
                    APIConstants.LAST_SAVED_TE1_TIME = currentTime
                    // Each branch checks that an API client exists and tests one platform. The
                    // first match picks the event-name prefix, and live content gets the live
                    // suffix. When no client exists or no platform matches, no play event is
                    // tracked.
                    if (null != ApiClientHelper.getClient() && ApiClientHelper.isPlatform("jioOS")) {
                        if (PlaybackUtils.isLiveContent(activity.cardData)) {
                            activity.trackPlayEvent(eventAttri, "jio_live_Play")
                        } else {
                            activity.trackPlayEvent(eventAttri, "jio_vod_Play")
                        }
                    } else if (null != ApiClientHelper.getClient() && ApiClientHelper.isPlatform("tsBingePlusOS")) {
                        if (PlaybackUtils.isLiveContent(activity.cardData)) {
                            activity.trackPlayEvent(eventAttri, "tataskybingeplus_live_Play")
                        } else {
                            activity.trackPlayEvent(eventAttri, "tataskybingeplus_vod_Play")
                        }
                    } else if (null != ApiClientHelper.getClient() && ApiClientHelper.isPlatform("tsBingeOS")) {
                        if (PlaybackUtils.isLiveContent(activity.cardData)) {
                            activity.trackPlayEvent(eventAttri, "tataskybinge_live_Play")
                        } else {
                            activity.trackPlayEvent(eventAttri, "tataskybinge_vod_Play")
                        }
                    } else if (null != ApiClientHelper.getClient() && ApiClientHelper.isPlatform("fireOS")) {
                        if (PlaybackUtils.isLiveContent(activity.cardData)) {
                            activity.trackPlayEvent(eventAttri, "fireos_live_Play")
                        } else {
                            activity.trackPlayEvent(eventAttri, "fireos_vod_Play")
                        }
                    } else if (null != ApiClientHelper.getClient() && ApiClientHelper.isPlatform("androidOS")) {
                        if (PlaybackUtils.isLiveContent(activity.cardData)) {
                            activity.trackPlayEvent(eventAttri, "androidsony_live_Play")
                        } else {
                            activity.trackPlayEvent(eventAttri, "androidsony_vod_Play")
                        }
                    }
                    activity.isPlayerActive = true
                }

                // All controls, stall, tracker and start-event work needs a controls fragment,
                // unblocked input and playWhenReady. A ready state reached while paused skips it
                // all and only hides the progress bar below.
                if (activity.controlsFragment != null && !activity.isInputBlocked
                    && activity.exoPlayer!!.playWhenReady
                ) {
                    activity.controlsTimeout = 1

                    activity.controlsFragment.updatePlayPauseIcon()

                    val readyPlayer = VideoPlaybackActivity.player
                    if (readyPlayer != null) {
                        activity.controlsFragment.setDuration(readyPlayer.duration.toInt())
                    }

                    activity.controlsFragment.startProgressUpdates()

                    if (activity.isLiveOrProgram() && ObtevikPrefs.getInstance()
                            .getStringPref("user_country") != null && !ObtevikPrefs.getInstance()
                            .getStringPref("user_country").equals("IN", ignoreCase = true)
                    ) {
                        val bottomControls = activity.controlsFragment.bottomControls
                        if (bottomControls != null) bottomControls.visibility = View.INVISIBLE
                    }

                    activity.controlsFragment.thumbnailView = activity.thumbnailView

                    // Both counters grow on every qualifying ready. The blocks below act only when
                    // a counter equals 1, so start events go out on the first ready only.
                    activity.readyCount++
                    activity.sessionReadyCount++

                    // Add the time spent buffering to the total
                    if (activity.isBuffering) {
                        if (activity.stallStartMs != 0L) {
                            // Whole seconds now, plus the previous total, minus whole seconds at
                            // stall start. For a stall from 100,400 ms to 103,900 ms with a total
                            // of 0, that gives 103 + 0 - 100 = 3. Clearing stallStartMs lets the
                            // next buffering event start a fresh interval.
                            activity.stalledSeconds = TimeUnit.MILLISECONDS.toSeconds(
                                System.currentTimeMillis()
                            ) + activity.stalledSeconds - TimeUnit.MILLISECONDS.toSeconds(activity.stallStartMs)
                            activity.stallStartMs = 0L
                        }
                        activity.isBuffering = false
                    }

                    val onCompleteRunnable = activity.onCompleteRunnable
                    if (activity.readyCount == 1) {
                        // The null check keeps a single ContentHistoryTracker. When readyCount and
                        // sessionReadyCount reach 1 together, the matching block further down
                        // finds it already set and skips its own setup.
                        if (activity.elapsedClock == null) {
                            activity.stalledSeconds = 0L
                            activity.stallStartMs = 0L

                            val historyTracker = ContentHistoryTracker(
                                activity.exoPlayer,
                                activity.cardData
                            )
                            activity.elapsedClock = historyTracker
                            // The counters are zeroed and running is set before start().
                            // Thread.start makes these writes visible to the task thread, so the
                            // task begins with the reset values and the current tick time.
                            historyTracker.timerThread = Thread(historyTracker.task)
                            historyTracker.totalMillis = 0L
                            historyTracker.watchedMillis = 0L
                            historyTracker.durationSeconds = 0L
                            historyTracker.lastTickMillis = System.currentTimeMillis()
                            historyTracker.running = true
                            Date(historyTracker.lastTickMillis).toString()
                            historyTracker.timerThread!!.start()
                            // The main-thread handler is stored statically on
                            // VideoPlaybackActivity. onCompleteRunnable, when present, runs 1,500
                            // ms later, and the ad start is scheduled after that post.
                            val mainHandler = Handler(Looper.getMainLooper())
                            VideoPlaybackActivity.mainHandler = mainHandler
                            if (onCompleteRunnable != null) {
                                mainHandler.postDelayed(onCompleteRunnable, 1500)
                            }
                            activity.scheduleAdStart()
                        }

                        // The field is read as a millisecond timestamp and replaced by the whole
                        // seconds elapsed since it. For example, 1,000,000 and a current time of
                        // 1,004,500 give 4. Later calls pass it as seconds with toInt().
                        activity.lastAnalyticsTime = (System.currentTimeMillis() - activity.lastAnalyticsTime) / 1000L

                        val cardData = activity.cardData
                        val eventAttri = HashMap<String, String?>()
                        // The Autoplay source is written before the source attribute is read
                        // further down, so autoplay content reports Autoplay.
                        if (cardData.isAutoPlay) {
                            cardData.setSource("Autoplay")
                        }
                        eventAttri["content name"] = (PlaybackUtils.getDisplayTitle(cardData))
                        eventAttri["content genre"] = (cardData.genre)
                        // Live content takes its series name from the current program stored in
                        // preferences. Other content uses PlaybackUtils.getTitleOrNa.
                        if ("live".equals(cardData.generalInfo.type, ignoreCase = true)) {
                            eventAttri["series name"] = (ObtevikPrefs.getCurrentProgramName())
                        } else {
                            eventAttri["series name"] = (PlaybackUtils.getTitleOrNa(cardData))
                        }
                        eventAttri["content type"] = (PlaybackControlsFragment.getContentTypeKey(cardData))
                        eventAttri["content language"] = (cardData.getLanguage())

                        // Live or program content has no fixed duration or start point, so both
                        // are na. Other content reports them in whole seconds; for example, a
                        // duration of 5,400,000 ms becomes 5400.
                        if (activity.isLiveOrProgram()) {
                            eventAttri["content duration"] = "na"
                            eventAttri["start point"] = "na"
                        } else {
                            eventAttri["content duration"] =
                                (activity.getPlayerDuration() / 1000).toString()
                            eventAttri["start point"] =
                                (activity.getPlayerPosition() / 1000).toString()
                        }

                        eventAttri["content id"] = (Objects.toString(cardData._id))
                        // The global id is sent only for non-live content with a non-empty
                        // globalServiceId, using the first value PlaybackUtils.firstValueOrEmpty
                        // gives.
                        if (!TextUtils.isEmpty(cardData.globalServiceId) && !cardData.generalInfo.type.equals(
                                "live",
                                ignoreCase = true
                            )
                        ) {
                            eventAttri["global id"] =
                                (PlaybackUtils.firstValueOrEmpty(cardData.globalServiceId))
                        } else {
                            eventAttri["global id"] = "na"
                        }
                        eventAttri["consumption type"] = ("streaming")
                        eventAttri["tab"] = (AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getCurrentTab()))
                        val userLang = ObtevikPrefs.getUserLanguage()
                        // An empty preferred language falls back to the fixed list of language
                        // names.
                        if (!ObtevikPrefs.getUserLanguage().isEmpty()) {
                            eventAttri["preferred language"] = ObtevikPrefs.getUserLanguage()
                        } else {
                            eventAttri["preferred language"] =(("telugu,tamil,kannada,malayalam,bengali"))
                        }
                        eventAttri["source"] = (if (null == cardData.getSource()) ObtevikPrefs.getInstance().getSmartTvSourceDetails() else cardData.getSource());
                        val sourceDetails1 = cardData.getSourceDetails()
                        val carouselName = Objects.toString(cardData.getLiveCarouselName())

                        var pageName = ObtevikPrefs.getInstance().smartTvStatusText
                        // The lowercased smart TV status text takes priority whenever it is set.
                        // Without it, live content uses the carousel name or na, and other content
                        // uses the card's source details, then activity.sourceDetails.
                        if (null != cardData && cardData.generalInfo.type.equals("live", ignoreCase = true)) {
                            eventAttri["source details"] =
                                (if (ObtevikPrefs.getInstance().smartTvStatusText != null) (AnalyticsReporter.toLowerOrNa(
                                    ObtevikPrefs.getInstance().smartTvStatusText
                                )) else (if (null == cardData || null == cardData.getLiveCarouselName()) "na" else cardData.getLiveCarouselName().toString()))
                        } else {
                            eventAttri["source details"] =
                                (if (ObtevikPrefs.getInstance().smartTvStatusText != null) (AnalyticsReporter.toLowerOrNa(
                                    ObtevikPrefs.getInstance().smartTvStatusText
                                )) else (if (cardData.getSourceDetails() != null) cardData.getSourceDetails() else activity.sourceDetails))
                        }
                        pageName = ObtevikPrefs.getInstance().smartTvStatusText
                        val page = cardData.getSourceDetails()

                        eventAttri["start up time"] = "na"
                        eventAttri["start bitrate"] = "na"
                        eventAttri["content model"] = (if (cardData.getFreeType()) "Free" else "Paid")
                        if (ObtevikPrefs.getAcquisitionPartner() != null) {
                            eventAttri["acquisition partner"] = (ObtevikPrefs.getAcquisitionPartner().lowercase(Locale.getDefault()))
                        } else {
                            eventAttri["acquisition partner"] = ("na")
                        }
                        var obtevikId = ""
                        // A positive stored user id is used; otherwise the new-user id is sent.
                        if (ObtevikPrefs.getUserId() > 0
                        ) obtevikId =
                            java.lang.String.valueOf(ObtevikPrefs.getUserId()) else obtevikId =
                            java.lang.String.valueOf(ObtevikPrefs.getNewUserId())
                        eventAttri["user id"] = (obtevikId)


                        if (cardData.getLanguage() != null) {
                            eventAttri["audio language"] = (AnalyticsReporter.toLowerOrNa(cardData.getLanguage()))
                        } else {
                            eventAttri["audio language"] =("null")
                        }
                        var subtitleLang = ""
                        // The first subtitle entry's language is taken when the card lists any.
                        // The subtitle attributes default to null and off, and switch to that
                        // language and on only when subtitles are displayed and the card has a
                        // subtitle link.
                        if (cardData != null && cardData.subtitles != null && cardData.subtitles.values != null && cardData.subtitles.values.size > 0) {
                            subtitleLang =
                                cardData.subtitles.values.get(0).language
                        } else {
                            subtitleLang = "null"
                        }
                        eventAttri["subtitle language"] = ("null")
                        eventAttri["subtitles"] = ("off")
                        if (ObtevikPrefs.getInstance().isSubtitleDisplayed() && PlaybackUtils.hasSubtitleLink(
                                cardData
                            )
                        ) {
                            eventAttri["subtitle language"] = (AnalyticsReporter.toLowerOrNa(subtitleLang))
                            eventAttri["subtitles"] = ("on")
                        }

                        eventAttri["sub source details"] = (AnalyticsReporter.toLowerOrNa(cardData.customPlaylistSource))
                        eventAttri["audio setting"] = ("null")

                        AnalyticsReporter.trackSessionDetails()
                        AnalyticsReporter.trackEventWithParams(
                            3,
                            "content started",
                            eventAttri
                        )
                        AndroidTVApplication.initialized = true
                        // playbackStartUtcTime is reused in later player-error and content-started params.
                        // An empty string stands for no UTC time. Exceptions are printed so the
                        // event flow continues.
                        try {
                            var reserveCurrentUIThreadValue = PlaybackUtils.getUtcTime()
                            if (!TextUtils.isEmpty(reserveCurrentUIThreadValue)) {
                                AndroidTVApplication.playbackStartUtcTime = reserveCurrentUIThreadValue
                            } else {
                                AndroidTVApplication.playbackStartUtcTime = ""
                            }
                            AndroidTVApplication.setFormattedDuration(System.currentTimeMillis())
                            // The UTC date string goes into AndroidTVApplication.appVersion, or an
                            // empty string when it is missing.
                            reserveCurrentUIThreadValue = PlaybackUtils.getUtcDate()
                            if (reserveCurrentUIThreadValue != null && !TextUtils.isEmpty(
                                    reserveCurrentUIThreadValue
                                )
                            ) {
                                AndroidTVApplication.appVersion = reserveCurrentUIThreadValue
                            } else {
                                AndroidTVApplication.appVersion = ""
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // A Start concurrency update is sent for this content id after the
                        // analytics start event.
                        PlaybackUtils.sendConcurrencyUpdate(
                            activity,
                            activity,
                            activity,
                            activity.cardData._id,
                            "Start"
                        )

                        // The content-started report uses the current position, the elapsed
                        // seconds computed above and the UTC start time captured just before.
                        activity.reportContentStarted(
                            activity.getPlayerPosition(), activity.lastAnalyticsTime.toInt(),
                            AndroidTVApplication.playbackStartUtcTime,
                            activity.sourceDetails

                        )


                        // Marked only after all first-ready start reporting has run.
                        ObtevikPrefs.setNewClevertapContentStartedFired(true)
                    }


                    // Runs when sessionReadyCount first reaches 1. It repeats the tracker setup,
                    // which is skipped when a tracker exists, and the UTC capture. It then sends
                    // the Kafka contentstarted event, with both Kafka flags required to read true.
                    if (activity.sessionReadyCount == 1) {
                        if (activity.elapsedClock == null) {
                            activity.stalledSeconds = 0L
                            activity.stallStartMs = 0L

                            val historyTracker = ContentHistoryTracker(
                                activity.exoPlayer,
                                activity.cardData
                            )
                            activity.elapsedClock = historyTracker
                            historyTracker.timerThread = Thread(historyTracker.task)
                            historyTracker.totalMillis = 0L
                            historyTracker.watchedMillis = 0L
                            historyTracker.durationSeconds = 0L
                            historyTracker.lastTickMillis = System.currentTimeMillis()
                            historyTracker.running = true
                            Date(historyTracker.lastTickMillis).toString()
                            historyTracker.timerThread!!.start()
                            val mainHandler = Handler(Looper.getMainLooper())
                            VideoPlaybackActivity.mainHandler = mainHandler
                            if (onCompleteRunnable != null) {
                                mainHandler.postDelayed(onCompleteRunnable, 1500)
                            }
                            activity.scheduleAdStart()
                        }
                        try {
                            var reserveCurrentUIThreadValue = PlaybackUtils.getUtcTime()

                            if (!TextUtils.isEmpty(reserveCurrentUIThreadValue)) {
                                AndroidTVApplication.playbackStartUtcTime = reserveCurrentUIThreadValue
                            } else {
                                AndroidTVApplication.playbackStartUtcTime = ""
                            }
                            AndroidTVApplication.setFormattedDuration(System.currentTimeMillis())
                            reserveCurrentUIThreadValue = PlaybackUtils.getUtcDate()
                            if (reserveCurrentUIThreadValue != null && !TextUtils.isEmpty(
                                    reserveCurrentUIThreadValue
                                )
                            ) {
                                AndroidTVApplication.appVersion = reserveCurrentUIThreadValue
                            } else {
                                AndroidTVApplication.appVersion = ""
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // When the app_goes_background preference is true, the event is labelled
                        // content resumed instead of content started; the payload and gating are
                        // otherwise the same.
                        if (ObtevikPrefs.preferenceStore.getBoolean(
                                "app_goes_background",
                                false
                            )
                        ) {
                            if (ObtevikPrefs.getKafkaEnabledNew() != null) {
                                if (ObtevikPrefs.getKafkaEnabledNew() !== "") {
                                    if (ObtevikPrefs.getKafkaEnabledNew().equals(
                                            "true",
                                            ignoreCase = true
                                        )
                                    ) {
                                        if (ObtevikPrefs.getKafkaContentStarted() != null) {
                                            if (ObtevikPrefs.getKafkaContentStarted() !== "") {
                                                if (ObtevikPrefs.getKafkaContentStarted()
                                                        .equals("true", ignoreCase = true)
                                                ) {
                                                    KafkaEventPublisher.sendKafkaEvent(
                                                        activity.controlsFragment.buildPlaybackStartParams(
                                                            activity.lastAnalyticsTime.toInt(),
                                                            activity.cardData,
                                                            activity.sourceDetails,
                                                            "content resumed",
                                                            AndroidTVApplication.playbackStartUtcTime
                                                        ),
                                                        "contentstarted"
                                                    )
                                                    // onPlayerError reads this fired flag to choose
                                                    // between the start-failure and playback-failure
                                                    // Kafka payloads.
                                                    ObtevikPrefs.setKafkaContentStartedFired(true)
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } else {

                            if (ObtevikPrefs.getKafkaEnabledNew() != null) {
                                if (ObtevikPrefs.getKafkaEnabledNew() !== "") {
                                    if (ObtevikPrefs.getKafkaEnabledNew().equals(
                                            "true",
                                            ignoreCase = true
                                        )
                                    ) {
                                        if (ObtevikPrefs.getKafkaContentStarted() != null) {
                                            if (ObtevikPrefs.getKafkaContentStarted() !== "") {
                                                if (ObtevikPrefs.getKafkaContentStarted()
                                                        .equals("true", ignoreCase = true)
                                                ) {
                                                    KafkaEventPublisher.sendKafkaEvent(
                                                        activity.controlsFragment.buildPlaybackStartParams(
                                                            activity.lastAnalyticsTime.toInt(),
                                                            activity.cardData,
                                                            activity.sourceDetails,
                                                            "content started",
                                                            AndroidTVApplication.playbackStartUtcTime
                                                        ),
                                                        "contentstarted"
                                                    )
                                                    ObtevikPrefs.setKafkaContentStartedFired(true)
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                        }

                    }
                }
                // The progress bar is hidden on every ready, including the paused case that
                // skipped the controls work above.
                activity.hideProgressBar()
                activity.hasPendingHide = true
            }

            1 -> {
                val contentId = activity.cardData._id
                // Adds the content to the Android TV "watch next" row
                val cardData = activity.cardData
                // A watch-next row is written only when the preference enables it, a player
                // exists, and the card has a non-empty id, display title and brief description.
                if (ObtevikPrefs.getInstance().getBooleanPref("isGoogleTvWatchNextEnabled", false)
                    && VideoPlaybackActivity.player != null
                    && cardData != null && cardData.generalInfo != null
                    && cardData.generalInfo._id != null && !cardData.generalInfo._id.isEmpty()
                    && !PlaybackUtils.getDisplayTitle(activity.cardData).isEmpty()
                    && activity.cardData.generalInfo.briefDescription != null
                    && !activity.cardData.generalInfo.briefDescription.isEmpty()) {

                    val videoId = activity.cardData.generalInfo._id
                    val uriText = "streamapp://deeplink/"
                    val posterArtUri = activity.cardData.getImageLink("coverposter")
                    // Position and duration are read in milliseconds and truncated to Int before
                    // being stored.
                    val playbackPositionMillis = VideoPlaybackActivity.player.currentPosition.toInt()
                    val durationMillis = VideoPlaybackActivity.player.duration.toInt()

                    val titleDisplay = PlaybackUtils.getDisplayTitle(activity.cardData)
                    val descriptionDisplay = activity.cardData.generalInfo.briefDescription
                    var watchNextUri: Uri? = null
                    try {
                        val intentUriData = uriText + videoId
                        val watchBuilder = WatchNextProgramBuilder()
                        // The builder and both WatchNextProgram objects share this one
                        // ContentValues instance, so every put below is visible through all three.
                        val values = ContentValues()
                        watchBuilder.contentValues = values
                        values.put("type", 0)
                        values.put("watch_next_type", 0)
                        values.put("title", titleDisplay)
                        values.put("short_description", descriptionDisplay)
                        val posterArtUriValue = if (posterArtUri != null) Uri.parse(posterArtUri) else null
                        values.put("poster_art_uri", posterArtUriValue?.toString())
                        val intentUri = Uri.parse(intentUriData)
                        values.put("intent_uri", intentUri?.toString())
                        values.put("internal_provider_id", videoId)
                        values.put("last_playback_position_millis", Integer.valueOf(playbackPositionMillis))
                        values.put("duration_millis", Integer.valueOf(durationMillis))
                        values.put("poster_art_aspect_ratio", 0)
                        values.put("content_id", videoId)
                        val contentResolver = activity.contentResolver
                        val contentUri = WatchNextPrograms.CONTENT_URI
                        val watchNextProgram = WatchNextProgram()
                        watchNextProgram.contentValues = watchBuilder.contentValues
                        // The row is inserted at TvContract.WatchNextPrograms.CONTENT_URI. Any
                        // exception from building or inserting is caught and printed, so the
                        // handler continues and still sets controlsTimeout.
                        watchNextUri = contentResolver.insert(contentUri, watchNextProgram.toContentValues())
                        val program = WatchNextProgram()
                        program.contentValues = watchBuilder.contentValues
                        try {
                            ContentUris.parseId(
                                watchNextUri!!
                            )
                        } catch (e: SecurityException) {
                        }
                        if (watchNextUri != null) {
                            watchNextUri.toString()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        e.printStackTrace()
                    }
                    if (watchNextUri != null) {
                        watchNextUri.toString()
                        activity.cardData.generalInfo.briefDescription
                    }
                }

                // Set on every idle callback, whether or not a watch-next row was written.
                activity.controlsTimeout = 4
            }
        }
    }

    /**
     * Sets activity.isCompleted when any track group holds exactly one format whose sample MIME
     * type contains video. For example, a group with one video/avc format sets it, while a group
     * with three video renditions does not. The flag is never cleared here, and exceptions are
     * printed and ignored.
     */
    fun onTracksChanged(tracks: Tracks) {
        try {
            for (i in 0 until tracks.getGroups().size) {
                val trackGroup = tracks.getGroups().get(i) as TracksGroup
                val group = trackGroup.mediaTrackGroup
                for (j in 0 until group.length) {
                    val mimeType = group.getFormat(j).sampleMimeType
                    if (mimeType != null && mimeType.contains("video") && group.length == 1) {
                        activity.isCompleted = true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
