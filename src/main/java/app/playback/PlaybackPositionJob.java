/*
 * Coroutine body that copies the player's current position into the controller's shared
 * PlaybackInfo, or cancels the controller once the player is gone. create stores the scope
 * argument on the new job and invoke builds a job and runs it at once. invokeSuspend reads the
 * player through the controller's first delegated property and asks PositionExtractor for its
 * position.
 */
package app.playback;

import app.coroutines.Continuation2;
import app.coroutines.ContinuationImpl;
import app.coroutines.CoroutineScope;
import app.coroutines.Function2;
import app.model.Unit;
import app.proxy.CoroutineUtils;
import app.reflect.KProperty;

import logging.CommonUtils;

public final class PlaybackPositionJob extends ContinuationImpl implements Function2 {
    /**
     * Set only by create and read back by invokeSuspend as a CoroutineScope.
     */
    public Object scope;
    public final PlayerController watcher;

    public PlaybackPositionJob(PlayerController watcher, Continuation2 completion) {
        super(2, completion);
        this.watcher = watcher;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        PlaybackPositionJob job = new PlaybackPositionJob(watcher, completion);
        job.scope = value;
        return job;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PlaybackPositionJob job = (PlaybackPositionJob) create((CoroutineScope) scope, (Continuation2) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.scope;
        PlayerController ctrl = watcher;
        // The player delegate is read through its KProperty, entry 0 of the controller's delegated
        // properties.
        KProperty prop = PlayerController.delegatedProperties[0];
        Object player = ctrl.player.getValue(ctrl, prop);
        PlaybackInfo state = ctrl.stateCollector;
        Long position = null;
        if (player != null) {
            // The extractor gets both the player and the state object, and its result is cast to
            // Long; a null player skips the call, so position stays null.
            position = (Long) PositionExtractor.extractor.invoke(player, state);
        }
        if (position != null) {
            // The raw position, to which getPosition later adds the stored offset.
            state.position = position;
        } else {
            CommonUtils.logDebug(CoroutineScope.class.getSimpleName(), "PlaybackPositionWatcher: Player lost. Stopping");
            // A null position, whether from a missing player or from the extractor, ends watching
            // by cancelling the controller with the reason "player lost".
            ctrl.cancel("player lost");
        }
        return Unit.INSTANCE;
    }
}
