/*
 * Runs when the splash video finishes and moves DeeplinkActivity or SPlashActivity to its next
 * network step, based on type. Each branch stops the player and the video view first, then checks
 * connectivity and either continues or shows the no-internet dialog.
 */
package com.brimevo.obtevik.ui.activity

import android.app.Activity
import android.media.MediaPlayer
import callbacks.SplashTask
import common.pendingAction
import network.ConnectionUtils

// type: 0 = DeeplinkActivity (startClientKeyConsent), other = SPlashActivity (fetchWebViewUrl)
class PlaybackCompletionListener(val activity: Activity, val type: Int) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        when (type) {
            0 -> {
                // A type that does not match the activity's real class throws ClassCastException
                // here.
                val deeplinkActivity = activity as DeeplinkActivity
                mediaPlayer?.stop()
                deeplinkActivity.getSplashVideoView().stopPlayback()
                if (ConnectionUtils.isNetworkAvailable(deeplinkActivity.activity)) {
                    deeplinkActivity.startClientKeyConsent()
                } else {
                    deeplinkActivity.showErrorDialog("No Internet Connection")
                }
            }
            else -> {
                val splashActivity = activity as SPlashActivity
                mediaPlayer?.stop()
                splashActivity.mSplashVideoView.stopPlayback()
                if (ConnectionUtils.isNetworkAvailable(splashActivity.activityRef)) {
                    splashActivity.fetchWebViewUrl()
                } else {
                    splashActivity.showErrorDialog("No Internet Connection")
                }
                // This is set after the branch, so the splash task of kind 11 is stored whether
                // the network was available or not.
                pendingAction = SplashTask(splashActivity, 11)
            }
        }
    }
}
