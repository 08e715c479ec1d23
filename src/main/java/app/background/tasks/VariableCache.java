/*
 * Holds the variable state for one instance config and loads stored variables. loadFromStorage
 * reads a JSON string and turns it into a map. It merges that map into the current values through
 * mergeValuesFromAPI, then passes a snapshot of pendingKeys to syncVariables. syncVariables either
 * returns early, invokes the completion action, or hands the collected keys to the AssetCleaner.
 * loadFromStorage and runPending are synchronized on the instance; mergeValuesFromAPI and
 * syncVariables are not.
 */
package app.background.tasks;

import android.content.Context;

import app.decode.ResultMapper;
import app.dispatch2.DispatchRunnable;
import app.download.AssetCleaner;
import app.network.BaseAnalytics;
import app.optout.LogSettings;
import app.proxy.CoroutineUtils;
import app.store.ExtraStore;

import com.clevertap.android.sdk.CleverTapInstanceConfig;

import db.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class VariableCache {
	/**
	 * Result of merging variables with the last non-null map given to mergeValuesFromAPI; it stays
	 * null until such a map arrives.
	 */
	public Object diffs;
	public final HashMap variables = new HashMap<>();
	/**
	 * Concurrent map that loadFromStorage copies into a plain HashMap, so the merge and sync steps
	 * see one fixed snapshot.
	 */
	public final ConcurrentHashMap pendingKeys = new ConcurrentHashMap<>();
	/**
	 * Set to null by the constructor; runPending runs it only when it is non-null.
	 */
	public DispatchRunnable pendingTask;
	public HashMap current;
	public final Context appContext;
	public final CleverTapInstanceConfig config;
	public final AssetCleaner taskRunner;

	public VariableCache(CleverTapInstanceConfig config, Context context, AssetCleaner taskRunner, ExtraStore deviceInfo) {
		new HashMap<>();
		this.pendingTask = null;
		this.current = new HashMap<>();
		this.appContext = context;
		this.config = config;
		this.taskRunner = taskRunner;
	}

	/**
	 * A null current map leaves current and diffs unchanged. This is the path taken when the
	 * stored JSON was missing or could not be parsed.
	 */
	public final void mergeValuesFromAPI(HashMap current, HashMap pending) {
		Objects.toString(current);
		int logLevel = LogSettings.level;
		if (current != null) {
			this.current = current;
			Objects.toString(this.diffs = CoroutineUtils.merge(this.variables, current));
			for (Map.Entry entry : (Set<Map.Entry>) pending.entrySet()) {
				final String key = (String) entry.getKey();
				if (this.pendingKeys.get(key) != null) {
					throw new ClassCastException();
				}
			}
		}
	}

	/**
	 * Any exception from reading, merging or syncing is caught here. If an earlier step throws,
	 * onComplete is not invoked.
	 */
	public final synchronized void loadFromStorage(final Action onComplete) {
		try {
			final String fullDBKey = com.bumptech.glide.ViewHelpers.W(this.config, "variablesKey");
			String rawJSON = com.bumptech.glide.ViewHelpers.w(this.appContext, fullDBKey, "{}");
			int logLevel = LogSettings.level;
			HashMap migrated = null;
			if (rawJSON != null) {
				// A JSONException leaves migrated null, so the merge below makes no change.
				try {
					migrated = BaseAnalytics.jsonToMap(new JSONObject(rawJSON));
				} catch (JSONException jsonException) {
					int errorLogLevel = LogSettings.level;
				}
			}

			// Copying pendingKeys gives the merge and the sync the same set of keys, even if the
			// concurrent map changes meanwhile.
			HashMap pending = new HashMap<>(this.pendingKeys);
			this.mergeValuesFromAPI(migrated, pending);
			this.syncVariables(pending, onComplete);
		} catch (Exception exception) {
			int logLevel = LogSettings.level;
		}
	}

	/**
	 * An empty toWrite returns at once, without invoking onComplete.
	 */
	public final void syncVariables(HashMap toWrite, final Action onComplete) {
		if (toWrite.isEmpty()) {
			int logLevel = LogSettings.level;
			return;
		}

		ArrayList stringList = new ArrayList<>();
		for (Map.Entry entry : (Set<Map.Entry>) toWrite.entrySet()) {
			final String key = (String) entry.getKey();
			if (this.pendingKeys.get(key) != null) {
				throw new ClassCastException();
			}
		}

		int logLevel = LogSettings.level;
		// When no keys were collected, completion is reported right away instead of scheduling
		// work.
		if (stringList.isEmpty()) {
			onComplete.invoke();
			return;
		}

		// The AssetCleaner receives the collected keys together with a CompletionCallback built
		// around onComplete.
		CompletionCallback callback = new CompletionCallback(onComplete, 0);
		final AssetCleaner task = this.taskRunner;
		task.scheduleCleanup(stringList, callback, new ResultMapper(11), new ResultMapper(12));
	}

	/**
	 * Shares the instance lock with loadFromStorage, so a pending task never runs while a load is
	 * in progress on the same instance.
	 */
	public final synchronized void runPending() {
		DispatchRunnable task = this.pendingTask;
		if (task != null) {
			task.run();
		}
	}
}
