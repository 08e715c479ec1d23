/*
 * Bridges an ExoPlayer instance to the object passed as playerStateManager. The constructor stores
 * both, calls updatePlayerState when a player is given, looks up the optional prN logging method
 * by reflection, starts a repeating timer that runs updateMetrics, and registers the player name
 * and versions. The overridden setters each check a value and forward it to mStateManager, and
 * most of them turn an l5 exception into a debug log. cleanup cancels the timer and clears
 * mStateManager, after which every forwarding method does nothing, because each one tests a local
 * copy of that field for null first.
 */
package com.conviva.playerinterface;

import AUx.AuX.AUx.aux.aa;
import AUx.AuX.AUx.aux.fa;
import AUx.AuX.aux.Aux.n9;
import AUx.AuX.aux.Aux.u9;
import AUx.AuX.aux.aux.j9;
import AUx.AuX.aux.aux.k9;
import AUx.AuX.aux.aux.l9;
import AUx.AuX.aux.g5;
import AUx.AuX.aux.l5;
import AUx.AuX.aux.n5;

import android.util.Log;

import com.conviva.sdk.ConvivaSdkConstants;
import com.google.android.exoplayer2.ExoPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CVExoPlayerInterface extends CVExoPlayerListener implements j9, k9 {
    public static final String version = "2.145.6";
    private static final String TAG = CVExoPlayerInterface.class.getName();

    private l9 mStateManager= null;
    private ExoPlayer mPlayer = null;

    private u9 iTimerInterface = null;
    private n9 mTimer = null;

    private Method mSendLogMethod = null;
    /**
     * True only when checkIfLogMethodExist found prN. Log also requires mSendLogMethod to be set
     * before it uses reflection.
     */
    private boolean _mIsSendLogMethodAvailable = false;


    public CVExoPlayerInterface(l9 playerStateManager, ExoPlayer exoPlayerInstance)
    {
        super(exoPlayerInstance);


        // With no state manager the constructor stops here, so it never looks up prN, never starts
        // the timer, never registers the name and leaves mPlayer null. Because the flag is still
        // false, this error goes to logcat.
        if (playerStateManager == null)
        {
            Log("CVExoPlayerInterface(): Null playerStateManager argument", n5.a.ERROR);
            return;
        }

        mPlayer = exoPlayerInstance;
        mStateManager = playerStateManager;

        if(mPlayer != null)
            updatePlayerState();

        // Must run before any Log call that should reach the state manager. Earlier messages fall
        // back to logcat.
        _mIsSendLogMethodAvailable = checkIfLogMethodExist();

        //initialize timer
        iTimerInterface = new fa();
        // _pollStreamerTask is a field initializer, which runs after super() and before this body,
        // so it is already non-null here. The returned handle is kept so that cleanup can cancel
        // it.
        mTimer = iTimerInterface.aux(_pollStreamerTask, 200, "CVExoPlayerInterface");

        setPlayerNameAndVersion();
    }

    /**
     * Prefers prN on the state manager. An IllegalAccessException or InvocationTargetException
     * falls through to logcat, which takes only ERROR and WARNING. DEBUG messages are dropped
     * whenever prN can't be used, for example every debug log after cleanup.
     */
    private void Log(String message, n5.a logLevel) {
        l9 sm = mStateManager;
        Method sendlog = mSendLogMethod;
        if(_mIsSendLogMethodAvailable
                && sendlog != null
                && sm != null) {
            try {
                sendlog.invoke(sm, new Object[]{message,logLevel,this});
                return;
            } catch (IllegalAccessException | InvocationTargetException e) {
            }
        }
        // Fall back to logcat when the state manager cannot take the log
        switch (logLevel)
        {
            case ERROR:
                Log.e("CVExoPlayerInterface", message);
                break;
            case WARNING:
                Log.w("CVExoPlayerInterface", message);
                break;
            default:
                break;
        }
    }

    /**
     * getMethod either returns a method or throws, so the result is true exactly when l9 exposes a
     * public prN(String, n5.a, k9). Otherwise NoSuchMethodException sets it to false.
     */
    private boolean checkIfLogMethodExist() {
        boolean isLog = true;
        try
        {
            Method method = l9.class.getMethod("prN", String.class, n5.a.class, k9.class);
            if(method != null) {
                mSendLogMethod = method;
                isLog = true;
            }
        }
        catch (NoSuchMethodException ignored) {
            isLog = false;
        }
        return isLog;
    }

    @Override
    public int getBufferLength()
    {
        // Any negative length becomes -1, so -250 gives -1, while 0 and positive values pass
        // through unchanged.
        return bufferLength < 0 ? -1 : bufferLength;
    }


    public double getSignalStrength() {
        return aa.auX();
    }

    @Override
    public int getFrameRate() {
        return -1;
    }

    @Override
    public long getPHT() {
        return pht;
    }

    @Override
    public void getCDNServerIP() {
        super.getCDNServerIP();
    }


    @Override
    public void updatedMetrics()
    {
    }

    @Override
    public void setPlayerSeekEnd()
    {
        // Reads the field once, so the null test and the call use the same reference even if
        // cleanup clears mStateManager in between.
        l9 sm = mStateManager;
        if(sm != null) {
            try {
                sm.CoM1();
            } catch (l5 e) {
                Log(" Exception occured while processing seekEnd ",n5.a.DEBUG);
            }
        }
    }

    @Override
    public void setCDNServerIP(String ip) {
        try {
            l9 sm = mStateManager;
            // Null or empty addresses are skipped. A valid one is passed on together with the
            // fixed "CONVIVA" string.
            if(sm != null
                    && ip != null
                    && !ip.isEmpty()) {
                sm.pRN(ip,"CONVIVA");
            }
        } catch (l5 e) {
            Log(" Exception occured while checking CDN IP address " + e.toString(),n5.a.DEBUG);
        }
    }

    @Override
    public void setDuration(int duration)
    {
        l9 sm = mStateManager;
        // Only positive durations are forwarded: 0 and -1 are dropped.
        if(sm != null
                && duration > 0) {
            try {
                sm.com1(duration);
            } catch (l5 e) {
                Log(" Exception occured while processing seekEnd ",n5.a.DEBUG);
            }
        }
    }

    @Override
    public void setPlayerBitrateKbps(int bitrateKbps)
    {
        l9 sm = mStateManager;
        // Zero is forwarded but negative rates are not, and an l5 thrown here is discarded without
        // logging.
        if(sm != null
                && bitrateKbps >= 0) {
            try {
                sm.PrN(bitrateKbps);
            }
            catch (l5 ignored) {
            }
        }
    }

    public void setPlayerNameAndVersion() {
        String playerName = getPlayerName();
        // This local shadows the static version field, which is why the code below names
        // CVExoPlayerInterface.version to send the interface's own version.
        String version = getPlayerVersion();

        l9 sm = mStateManager;
        if(sm != null) {
            if(version != null && !version.isEmpty())
                sm.coM2(version);
            if(playerName != null && !playerName.isEmpty())
                sm.COm2(playerName);
            // Runs even when the player name or version was empty and skipped, so the listener and
            // the class name are always registered.
            sm.PRN(this); // Hand over the player interface events listener
            sm.COm1(getClass().getSimpleName(), CVExoPlayerInterface.version);
        }
    }

    @Override
    public void sendPlayerError(String message, g5.w level) {

        try
        {
            l9 sm = mStateManager;
            if(sm != null) {
                // A FATAL error first moves the state to STOPPED and then reports the message.
                // Other levels only report the message.
                if(level == g5.w.FATAL)
                    sm.cOm2(l9.l.STOPPED);
                sm.PRn(message, level);
            }
        } catch (l5 e) {
            Log("Exception occurred while reporting Error", n5.a.DEBUG);
        }
    }

    @Override
    public void setVideoResolution(int width, int height) {

        // Logs before the null check, so the message is written even after cleanup (as long as it
        // can go somewhere).
        Log("video size change. width:"+width+" height:"+height,n5.a.DEBUG);
        l9 sm = mStateManager;
        if(sm != null) {
            try {
                sm.COM2(width);
                sm.cOM2(height);
            } catch (l5 e) {
                Log("Exception occurred while reporting resolution", n5.a.DEBUG);
            }
        }
    }


    @Override
    public void cleanup() {

        Log("CVExoPlayerInterface.Cleanup()", n5.a.DEBUG);

        // The Log above runs while mStateManager is still set. Clearing the field after the timer
        // is cancelled makes later forwarding calls no-ops.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mStateManager = null;

        super.cleanup();

    }

    private Runnable _pollStreamerTask = new Runnable() {
        @Override
        public void run()
        {
            updateMetrics();
        }
    };

    @Override
    public void setPlayerState(ConvivaSdkConstants.PlayerState state) {

        try
        {
            l9 monitor = mStateManager;
            if(monitor != null) {
                // Each PlayerState maps to the l9.l value of the same name, and values without a
                // case are ignored. A null state throws NullPointerException, which the l5 catch
                // does not handle.
                switch(state) {
                    case BUFFERING:
                        Log ("onPlayerStateChanged : "
                                        + "STATE_BUFFERING : Conviva "
                                        + " Report BUFFERING ",n5.a.DEBUG);
                        monitor.cOm2(l9.l.BUFFERING);
                        break;

                    case PLAYING:
                        monitor.cOm2(l9.l.PLAYING);
                        Log("onPlayerStateChanged : "
                                + "STATE_READY : Conviva "
                                + " Report PLAYING ",
                                n5.a.DEBUG);
                        break;

                    case PAUSED:
                        monitor.cOm2(l9.l.PAUSED);
                        Log ("onPlayerStateChanged : "
                                        + "STATE_READY : Conviva "
                                        + " Report PAUSE ",
                                n5.a.DEBUG);
                        break;
                    case STOPPED:
                        monitor.cOm2(l9.l.STOPPED);
                        Log("onPlayerStateChanged : "
                                + "STATE_ENDED : Conviva "
                                + " Report STOPPED ",
                                n5.a.DEBUG);
                        break;
                }

            }
        }catch (l5 e){
            Log("Player state exception", n5.a.DEBUG);
        }
    }
}
