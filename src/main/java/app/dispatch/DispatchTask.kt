/*
 * Executes one deferred action chosen by kind, with owner as the receiver and argument as its
 * input. Each branch casts both to the types it expects, so a wrong pairing throws
 * ClassCastException at run time. The branches cover player state updates and message delivery,
 * surface swaps, audio, analytics and font callbacks, DRM session preacquisition, HLS playlist
 * refreshes, WorkManager listener and future plumbing, constraint and network-type listeners, task
 * results and RTSP traffic. Kind 18 is the largest: it parses one received RTSP message given as
 * lines. It matches responses to pending requests by CSeq and reacts to their status codes, and it
 * answers incoming requests with 405.
 */
package app.dispatch

import android.app.job.JobParameters
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Surface

import androidx.media3.ui.PlayerView
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.base.Joiner
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableListMultimap
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.metadata.UserMetadata

import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

import activity.BackDispatcher
import activity.BaseComponentActivity
import analytics.AnalyticsHub
import analytics.MessageRecord
import analytics.StringEventTask
import audio.AudioEventTask
import audio.AudioTrackSetup
import audio.CodecAudioRenderer
import bandwidth.NetworkTypeListener
import common.ErrorResult
import common.MediaTimeline
import common.ParseFailure
import constraints.ConstraintListener
import drm.PreacquiredSession
import errors.StreamException
import extractor.SeekTable
import fonts.FontRetrievalCallback
import futures.AbstractResult
import futures.Cancellation
import futures.SettableResult
import hls.PlaylistRefreshTask
import hls.PlaylistSource
import hls.PlaylistVariant
import holders.ResultHolder
import options.OptionsResult
import playback.RendererCallback
import playlist.PlaylistBundle
import playlist.PlaylistTracker
import rtsp.Headers
import rtsp.HeadersBuilder
import rtsp.MessageUtil
import rtsp.MessageWriter
import rtsp.PendingRequest
import rtsp.SdpParser
import rtsp.SessionClient
import rtsp.TimingRange
import rtsp.TrackTiming
import rtsp.UnsupportedTransportException
import session.RequestRunner
import session.ResultForwarder
import shared.Envelope
import shared.ListenerDispatcher
import app.callbacks.TaggedCallback
import shared.WorkId
import source.ProgressivePeriod
import source.SourceEventListener
import spherical.SurfaceHost
import tasks.SuccessDispatch
import tasks.SuccessListener
import trackers.ConstraintTracker
import util.Diagnostics
import util.ListenerAction
import util.NetworkTypeWatcher
import util.PlatformUtil
import workimpl.ExecutionListener
import workimpl.RunToken
import workimpl.WorkProcessor
import workimpl.WorkRunner
import workprogress.ForegroundRunnable
import workresult.RetryResult
import workscheduling.StopScheduler
import workutil.WorkerConstants

/**
 * Deferred action; [kind] selects what is done with [owner] and [argument].
 */
class DispatchTask(val kind: Int, val owner: Any, val argument: Any?) : Runnable {

    /**
     * Fixes kind 19, so run() writes the bytes to the writer's output.
     */
    constructor(writer: MessageWriter, bytes: ByteArray, list: ImmutableList<*>) : this(19, writer, bytes)

    /**
     * Reports the work id to every execution listener with false, holding the processor's lock for
     * the whole loop.
     */
    private fun notifyListeners() {
        val processor = owner as WorkProcessor
        val workId = argument as WorkId
        synchronized(processor.lock) {
            for (listener in processor.executionListeners as ArrayList<ExecutionListener>) {
                listener.onExecuted(workId, false)
            }
        }
    }

    /**
     * The flag check and the future update sit in one synchronized block, so other code locking
     * the same object sees them as a single step. Depending on the flag, the worker's future
     * either settles to a RetryResult or follows the given future through setFuture.
     */
    private fun completeFuture() {
        val worker = owner as ConstraintTrackingWorker
        val future = argument as ListenableFuture<*>
        synchronized(worker.f) {
            if (worker.g) {
                val result = worker.future
                val traceCode = WorkerConstants.code
                result.set(RetryResult())
            } else {
                worker.future.setFuture(future)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val player = owner as PlayerCore
                val update = argument as PlaybackStateUpdate
                // Subtracts the operations this update acknowledges; the remainder counts
                // operations still outstanding.
                player.pendingOperationAcks -= update.operationAcks
                val remaining = player.pendingOperationAcks
                // A discontinuity is remembered even while acks are pending, so it is not lost
                // before a later update is applied.
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason
                    player.pendingDiscontinuity = true
                }
                // The snapshot is applied only once every pending operation is acknowledged.
                // Example: with 2 pending and an update acking 1, nothing is applied; the next
                // update acking 1 reaches 0 and is applied.
                if (remaining == 0) {
                    val timeline = (update.snapshot as PlaybackSnapshot).timeline
                    // Going from a non-empty to an empty timeline resets the masking index to -1
                    // and the masking position to 0.
                    if (!player.playbackSnapshot.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingIndex = -1
                        player.maskingPositionMs = 0L
                    }
                    if (!timeline.isEmpty()) {
                        // Each holder receives the child timeline at its position, so the child
                        // count must equal the holder count; checkState fails otherwise.
                        val list = Arrays.asList(*(timeline as PlaylistTimeline).timelines)
                        Diagnostics.checkState(list.size == player.holderSnapshots.size)
                        for (index in list.indices) {
                            (player.holderSnapshots[index] as HolderSnapshot).timeline = list[index] as MediaTimeline
                        }
                    }
                    var discontinuity = false
                    // This value is passed on unchanged unless a changed discontinuity computes a
                    // position below.
                    var discontinuityPositionUs = -9223372036854775807L
                    if (player.pendingDiscontinuity) {
                        // A pending discontinuity is reported only if the period id or the
                        // requested position differs from the current snapshot.
                        val changed = (update.snapshot as PlaybackSnapshot).periodId != player.playbackSnapshot.periodId ||
                            (update.snapshot as PlaybackSnapshot).requestedPositionUs != player.playbackSnapshot.positionUs
                        if (changed) {
                            // For a non-ad period in a non-empty timeline, the period is looked up
                            // into player.period and its window offset is added. Example:
                            // requested 5,000,000 µs plus positionInWindowUs 1,000,000 gives
                            // 6,000,000. Ads and empty timelines use the requested position as it
                            // is.
                            discontinuityPositionUs = if (!timeline.isEmpty() && !(update.snapshot as PlaybackSnapshot).periodId.isAd()) {
                                val period = player.period
                                timeline.getPeriodByUid(((update.snapshot as PlaybackSnapshot).periodId).periodUid, period)
                                val periodInfo = player.period
                                ((update.snapshot as PlaybackSnapshot).requestedPositionUs) + periodInfo.positionInWindowUs
                            } else {
                                (update.snapshot as PlaybackSnapshot).requestedPositionUs
                            }
                        }
                        discontinuity = changed
                    }
                    // Cleared whether or not the discontinuity was reported, so it never carries
                    // over into the next applied update.
                    player.pendingDiscontinuity = false
                    player.updatePlaybackSnapshot(update.snapshot as PlaybackSnapshot, 1, discontinuity, player.pendingDiscontinuityReason, discontinuityPositionUs, -1, false)
                }
            }
            1 -> {
                val message = argument as QueuedMessage
                try {
                    // The empty block acquires and releases the message's monitor, ordering this
                    // thread after writes another thread made while holding it.
                    synchronized(message) {}
                    try {
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        // Sits in finally so the message is marked processed even when the handler
                        // throws.
                        message.markProcessed(true)
                    }
                } catch (failure: PlaybackFailure) {
                    Diagnostics.logError("Unexpected error delivering message on external thread.", failure)
                    throw RuntimeException(failure)
                }
            }
            2 -> {
                val host = owner as SurfaceHost
                val surfaceTexture = host.surfaceTexture
                val surface = host.surface
                val surfaceTexture2 = argument as SurfaceTexture
                // The new surface is stored and given to every player before the old texture and
                // surface are released, so no player is left holding a released surface.
                val surface2 = Surface(surfaceTexture2)
                host.surfaceTexture = surfaceTexture2
                host.surface = surface2
                val set = host.listeners as CopyOnWriteArrayList<PlayerComponentListener>
                for (holder in set) {
                    val player = holder.player
                    player.setVideoSurface(surface2)
                }
                // Both are null on the first swap, so the safe calls skip the release.
                surfaceTexture?.release()
                surface?.release()
            }
            3 -> {
                val runnable = argument as Runnable
                val executor = owner as androidx.appcompat.app.v_2
                try {
                    runnable.run()
                } finally {
                    // Sits in finally so the owner's follow-up call happens whether or not the
                    // runnable throws.
                    executor.c()
                }
            }
            4 -> {
                BaseComponentActivity.addObserverForBackInvoker(owner as androidx.fragment.app.g0, argument as BackDispatcher)
            }
            5 -> {
                val callback = owner as FontRetrievalCallback
                callback.onFontRetrieved(argument as Typeface)
            }
            6 -> {
                val bridge = owner as ListenerDispatcher
                val sdkInt = PlatformUtil.sdkInt
                val holder = bridge.listener as PlayerComponentListener
                val hub = holder.player.analyticsHub as AnalyticsHub
                val eventTime = hub.readingEventTime()
                // The event time is taken from the hub's reading period, and the argument string
                // is sent with it.
                hub.sendEvent(eventTime, 1012, StringEventTask(eventTime, argument as String, 1))
            }
            7 -> {
                val config = argument as AudioTrackSetup
                val callback = owner as RendererCallback
                val renderer = callback.renderer as CodecAudioRenderer
                val dispatcher = renderer.eventDispatcher
                val handler = dispatcher.handler as Handler?
                if (handler != null) {
                    handler.post(AudioEventTask(dispatcher, config, 1))
                }
            }
            8 -> {
                JobInfoSchedulerService.a(owner as JobInfoSchedulerService, argument as JobParameters)
            }
            9 -> {
                RemovalListeners.a(owner as RemovalListener<Any?, Any?>, argument as RemovalNotification<Any?, Any?>)
            }
            10 -> {
                UserMetadata.b(owner as UserMetadata, argument as List<Nothing>)
            }
            11 -> {
                val subscription = owner as PreacquiredSession
                val loader = subscription.manager
                // A session is acquired only while the manager's prepare count is nonzero and the
                // subscription is not released; otherwise nothing happens.
                if (loader.prepareCount != 0 && !subscription.released) {
                    // Throws NullPointerException if the manager has no playback looper.
                    val looper: Looper = loader.playbackLooper!!
                    subscription.session = loader.acquireSession(looper, subscription.eventDispatcher, argument as androidx.media3.common.b_2, false)
                    loader.preacquiredSessions.add(subscription)
                }
            }
            12 -> {
                val task = owner as PlaylistRefreshTask
                val callback = task.callback
                val call = argument as PlaylistVariant
                val source = callback.target as PlaylistSource
                val tracker = source.tracker as PlaylistTracker
                val bundles = tracker.playlistBundles
                val key = call.url
                (bundles.get(key) as PlaylistBundle).refresh(true)
            }
            13 -> {
                val channel = owner as PlaylistBundle
                // The pending flag is cleared before loading, so the bundle can schedule another
                // load afterwards.
                channel.loadPending = false
                channel.loadPlaylistImmediately(argument as Uri)
            }
            14 -> {
                notifyListeners()
            }
            15 -> {
                val runner = owner as WorkRunner
                val future: AbstractResult<*> = argument as SettableResult<*>
                // Cancellation of the runner's result future is passed on by cancelling the
                // argument future.
                if (runner.resultFuture.value is Cancellation) {
                    future.cancel(true)
                }
            }
            16 -> {
                val scheduler = owner as StopScheduler
                val token = argument as RunToken
                (scheduler.launcher as Envelope).stopWork(token, 3)
            }
            17 -> {
                PlayerView.a(owner as PlayerView, argument as Bitmap?)
            }
            18 -> {
                val callback = owner as TaggedCallback
                val lines = argument as ImmutableList<String>
                val client = callback.client as SessionClient
                val requestPattern: Pattern = MessageUtil.REQUEST_LINE
                val firstLine = lines[0]
                // A first line that matches the status-line pattern marks a response; any other
                // message is treated as a request.
                if (MessageUtil.STATUS_LINE.matcher(firstLine).matches()) {
                    val statusLine = lines[0]
                    val matcher = MessageUtil.STATUS_LINE.matcher(statusLine)
                    Diagnostics.checkArgument(matcher.matches())
                    val statusText = matcher.group(1)!!
                    val status = statusText.toInt()
                    // The blank line separates headers from body and must come after at least the
                    // first line; indexOf gives -1 when it is absent. Example: ["RTSP/1.0 200 OK",
                    // "CSeq: 3", "", "v=0"] gives separator 2, headers ["CSeq: 3"] and body "v=0".
                    val separator = lines.indexOf("")
                    Diagnostics.checkArgument(separator > 0)
                    val headerLines = lines.subList(1, separator)
                    val headersBuilder = HeadersBuilder()
                    headersBuilder.addAll(headerLines)
                    val parsedHeaders = Headers(headersBuilder)
                    val body = Joiner.on(MessageUtil.CRLF)
                        .join(lines.subList(separator + 1, lines.size))
                    val response = MessageRecord(parsedHeaders, status, 8, body)
                    val headers = response.headers as Headers
                    val cSeqValue = headers.get("CSeq")
                    Diagnostics.checkNotNull(cSeqValue)
                    val cSeq = cSeqValue!!.toInt()
                    // A response whose CSeq matches no pending request is ignored.
                    val pending = SessionClient.pendingRequests(client).get(cSeq) as PendingRequest?
                    if (pending != null) {
                        // Removed before handling, so a repeated response with the same CSeq finds
                        // nothing.
                        SessionClient.pendingRequests(client).remove(cSeq)
                        val code = response.number
                        val method = pending.method
                        // Successful branches return early; a ParseFailure or
                        // IllegalArgumentException thrown inside becomes the error, which is
                        // wrapped in a StreamException and dispatched.
                        val error: Exception = try {
                            // 200 dispatches by method. 401 may retry with credentials, 461
                            // reports a transport error, and 301 or 302 redirect; every other code
                            // becomes a StreamException named after the method and code.
                            if (code != 200) {
                                if (code != 401) {
                                    if (code != 461) {
                                        if (code != 301 && code != 302) {
                                            SessionClient.dispatchError(client, StreamException(MessageUtil.methodName(method) + " " + code))
                                            return
                                        }
                                        // A redirect resets the state to 0 unless it is -1.
                                        if (client.state != -1) {
                                            client.state = 0
                                        }
                                        val location = headers.get("Location")
                                        if (location == null) {
                                            client.listener.onRequestFailed("Redirection without new location.", null)
                                            return
                                        }
                                        // User info is moved out of the new URI into credentials,
                                        // and OPTIONS is re-sent to the stripped URI.
                                        val uri = Uri.parse(location)
                                        client.uri = MessageUtil.stripUserInfo(uri)
                                        client.credentials = MessageUtil.parseUserInfo(uri)
                                        SessionClient.messageSender(client).sendOptions(SessionClient.sessionUri(client), client.sessionId)
                                        return
                                    }
                                    val message = MessageUtil.methodName(method) + " " + code
                                    val transport = pending.headers.get("Transport")
                                    Diagnostics.checkNotNull(transport)
                                    SessionClient.dispatchError(
                                        client,
                                        if (method == 10 && !transport!!.contains("TCP")) UnsupportedTransportException(message) else StreamException(message)
                                    )
                                    return
                                }
                                // Credentials are retried at most once; without credentials, or
                                // after a retry, a 401 is reported as an error.
                                if (client.credentials != null && !client.authRetried) {
                                    val challenges = headers.values("WWW-Authenticate")
                                    if (challenges.isEmpty()) {
                                        throw ParseFailure.malformed("Missing WWW-Authenticate header in a 401 response.", null as Throwable?)
                                    }
                                    // Stops at the first challenge whose scheme is 2; otherwise
                                    // the last parsed challenge is kept.
                                    for (i in 0 until challenges.size) {
                                        client.authInfo = MessageUtil.parseAuthHeader(challenges[i])
                                        if (client.authInfo.scheme == 2) break
                                    }
                                    SessionClient.messageSender(client).retryLastRequest()
                                    client.authRetried = true
                                    return
                                }
                                SessionClient.dispatchError(client, StreamException(MessageUtil.methodName(method) + " " + code))
                                return
                            }
                            when (method) {
                                // These methods need no callback on success.
                                1, 3, 7, 8, 9, 11, 12 -> return
                                2 -> {
                                    callback.onDescribe(Envelope(21, headers, SdpParser.parse(response.payload as String)))
                                    return
                                }
                                4 -> {
                                    callback.onOptions(OptionsResult(MessageUtil.parsePublicHeader(headers.get("Public"))))
                                    return
                                }
                                5 -> {
                                    callback.onPause()
                                    return
                                }
                                6 -> {
                                    val range = headers.get("Range")
                                    // A missing Range header falls back to the default timing.
                                    val timing = if (range == null) TimingRange.DEFAULT else TimingRange.parse(range)
                                    // An unparsable RTP-Info header yields an empty list instead
                                    // of failing the play response.
                                    val trackTimings: ImmutableList<*> = try {
                                        val rtpInfo = headers.get("RTP-Info")
                                        if (rtpInfo == null) ImmutableList.of<Any>() else TrackTiming.parseTrackTiming(SessionClient.sessionUri(client), rtpInfo)
                                    } catch (failure: ParseFailure) {
                                        ImmutableList.of<Any>()
                                    }
                                    callback.onPlay(TaggedCallback(timing, trackTimings))
                                    return
                                }
                                10 -> {
                                    val session = headers.get("Session")
                                    val transport = headers.get("Transport")
                                    // Missing headers throw ParseFailure, which the catch below
                                    // turns into a dispatched StreamException.
                                    if (session == null || transport == null) {
                                        throw ParseFailure.malformed("Missing mandatory session or transport header", null as Throwable?)
                                    }
                                    val sessionHeader = MessageUtil.parseSessionHeader(session)
                                    callback.onSetup(ResultHolder(sessionHeader, 11))
                                    return
                                }
                                else -> throw IllegalStateException()
                            }
                        } catch (failure: ParseFailure) {
                            failure
                        } catch (failure: IllegalArgumentException) {
                            failure
                        }
                        SessionClient.dispatchError(client, StreamException(error))
                    }
                } else {
                    // The request line, method, URI and headers are validated, and checkArgument
                    // throws on a malformed request, but only CSeq is used afterwards.
                    val requestLine = lines[0]
                    val matcher = MessageUtil.REQUEST_LINE.matcher(requestLine)
                    Diagnostics.checkArgument(matcher.matches())
                    val methodText = matcher.group(1)!!
                    MessageUtil.parseMethod(methodText)
                    val uriText = matcher.group(2)!!
                    Uri.parse(uriText)
                    val separator = lines.indexOf("")
                    Diagnostics.checkArgument(separator > 0)
                    val headerLines = lines.subList(1, separator)
                    val headersBuilder = HeadersBuilder()
                    headersBuilder.addAll(headerLines)
                    val requestHeaders = headersBuilder.build()
                    Joiner.on(MessageUtil.CRLF)
                        .join(lines.subList(separator + 1, lines.size))
                    val cSeqValue = requestHeaders.get("CSeq")!!
                    val cSeq = cSeqValue.toInt()
                    val sender = client.sender
                    val senderClient = sender.payload as SessionClient
                    // Every incoming request is answered with 405, using the sender's user agent
                    // and session id and echoing the request's CSeq.
                    val response = MessageRecord(HeadersBuilder(senderClient.userAgent, senderClient.sessionId, cSeq).build(), 405, 8, "")
                    val responseHeaders = response.headers as Headers
                    Diagnostics.checkArgument(responseHeaders.get("CSeq") != null)
                    val builder = ImmutableList.Builder<String>()
                    val code = response.number
                    // Maps a status code to its reason phrase; any code outside the table throws
                    // IllegalArgumentException. Here 405 gives "Method Not Allowed".
                    val reason = when (code) {
                        200 -> "OK"
                        301, 302, 400, 401, 404, 405 -> {
                            when (code) {
                                301 -> "Move Permanently"
                                302 -> "Move Temporarily"
                                400 -> "Bad Request"
                                401 -> "Unauthorized"
                                404 -> "Not Found"
                                405 -> "Method Not Allowed"
                                else -> throw IllegalArgumentException()
                            }
                        }
                        454, 455, 456, 457 -> {
                            when (code) {
                                454 -> "Session Not Found"
                                455 -> "Method Not Valid In This State"
                                456 -> "Header Field Not Valid"
                                457 -> "Invalid Range"
                                else -> throw IllegalArgumentException()
                            }
                        }
                        500 -> "Internal Server Error"
                        505 -> "RTSP Version Not Supported"
                        461 -> "Unsupported Transport"
                        else -> throw IllegalArgumentException()
                    }
                    val version = "RTSP/1.0"
                    // For example "RTSP/1.0 405 Method Not Allowed".
                    builder.add(PlatformUtil.formatInvariant("%s %s %s", version, code, reason))
                    val multimap: ImmutableListMultimap<String, String> = responseHeaders.asMultiMap()
                    // Each value of a multi-valued header gets its own "Key: value" line.
                    for (key in multimap.keySet()) {
                        val elements = multimap.get(key)
                        for (i in 0 until elements.size) {
                            val line = PlatformUtil.formatInvariant("%s: %s", key, elements[i])
                            builder.add(line)
                        }
                    }
                    // The blank line ends the headers, and the payload follows as the last line.
                    builder.add("")
                    builder.add(response.payload as String)
                    val message = builder.build()
                    val channel = senderClient.channel
                    channel.send(message)
                    val last = sender.number
                    // Raises the sender's counter past the request's CSeq. Example: counter 3 and
                    // CSeq 7 give 8, while counter 9 stays 9.
                    sender.number = Math.max(last, cSeq + 1)
                }
            }
            19 -> {
                val writer = owner as MessageWriter
                val bytes = argument as ByteArray
                // Write failures are caught here and do not propagate out of run().
                try {
                    writer.output.write(bytes)
                } catch (e: Exception) {
                    if (!writer.channel.closed) {
                        val callback: TaggedCallback = writer.channel.callback
                    }
                }
            }
            20 -> {
                val listenersList = owner as List<ConstraintListener<Any?>>
                val tracker = argument as ConstraintTracker<*>
                val iterator = listenersList.iterator()
                while (iterator.hasNext()) {
                    val listener = iterator.next()
                    // The tracker's current state is read once per listener while iterating.
                    listener.onConstraintChanged(tracker.currentState)
                }
            }
            21 -> {
                val task = owner as ForegroundRunnable
                val future = argument as SettableResult<Any?>
                // If the task's future was cancelled, the argument future is cancelled too;
                // otherwise it follows the worker's foreground info future.
                if (task.future.value !is Cancellation) {
                    future.setFuture(task.worker.foregroundInfoAsync())
                } else {
                    future.cancel(true)
                }
            }
            22 -> {
                val action = owner as ListenerAction
                val listener = argument as SourceEventListener
                action.accept(listener)
            }
            23 -> {
                val period = owner as ProgressivePeriod
                period.applySeekTable(argument as SeekTable)
            }
            24 -> {
                completeFuture()
            }
            25 -> {
                val watcher = owner as NetworkTypeWatcher
                // The network type is read when the task runs, not when it was created.
                val networkType = watcher.networkType()
                val listener = argument as NetworkTypeListener
                listener.onNetworkTypeChanged(networkType)
            }
            26 -> {
                val dispatch = owner as SuccessDispatch
                val listener = dispatch.listener as SuccessListener<Any?>
                listener.onSuccess(argument)
            }
            27 -> {
                val forwarder = owner as ResultForwarder
                val callback = forwarder.callback
                // The exception is wrapped in an error result before it reaches the callback.
                val result = ErrorResult.of(argument as Exception)
                callback.onResult(result)
            }
            28 -> {
                val runner = owner as RequestRunner
                val result = ErrorResult.of(argument as InterruptedException)
                // An interruption completes the pending request with an error result rather than
                // leaving it open.
                runner.pending.complete(result)
            }
            else -> {
                val status = (argument as MessageRecord).number
            }
        }
    }
}
