package x9;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

/** The TV input EPG sync job (the TV companion library's EpgSyncJobService): scans the channels of an input and reports each step. */
public abstract class EpgSyncJobService extends JobService {
    public static final String ACTION_SYNC_STATUS_CHANGED = "com.brimevo.obtevik.rich.ACTION_SYNC_STATUS_CHANGED";
    public static final String BUNDLE_KEY_INPUT_ID = "bundle_key_input_id";
    public static final String BUNDLE_KEY_CHANNELS_SCANNED = "bundle_key_channels_scanned";
    public static final String BUNDLE_KEY_CHANNEL_COUNT = "bundle_key_channel_count";
    public static final String BUNDLE_KEY_SCANNED_CHANNEL_DISPLAY_NAME = "bundle_key_scanned_channel_display_name";
    public static final String BUNDLE_KEY_SCANNED_CHANNEL_DISPLAY_NUMBER = "bundle_key_scanned_channel_display_number";
    public static final String BUNDLE_KEY_ERROR_REASON = "bundle_key_error_reason";
    public static final String PREFERENCE_EPG_SYNC = "epg_sync_preferences";

    /** Channels of the input as (display name, display number). */
    public abstract List<Pair<String, String>> getChannels() throws Exception;

    /** Requests one sync of inputId now. */
    public static void requestImmediateSync(Context context, String inputId, ComponentName jobService) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString(BUNDLE_KEY_INPUT_ID, inputId);
        scheduleJob(context, new JobInfo.Builder(1, jobService).setExtras(extras).setOverrideDeadline(0).build());
    }

    public static void scheduleJob(Context context, JobInfo job) {
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        String inputId = params.getExtras().getString(BUNDLE_KEY_INPUT_ID);
        new Thread(() -> {
            sync(inputId);
            jobFinished(params, false);
        }).start();
        return true;
    }

    /** One scan of inputId's channels, each step reported to the setup screen. */
    public void sync(String inputId) {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(this);
        broadcasts.sendBroadcast(new Intent(ACTION_SYNC_STATUS_CHANGED).putExtra(BUNDLE_KEY_INPUT_ID, inputId).putExtra("sync_status", "sync_started"));
        try {
            List<Pair<String, String>> channels = getChannels();
            for (int i = 0; i < channels.size(); i++) {
                broadcasts.sendBroadcast(new Intent(ACTION_SYNC_STATUS_CHANGED).putExtra(BUNDLE_KEY_INPUT_ID, inputId).putExtra("sync_status", "sync_scanned")
                        .putExtra(BUNDLE_KEY_CHANNELS_SCANNED, i).putExtra(BUNDLE_KEY_CHANNEL_COUNT, channels.size()).putExtra(BUNDLE_KEY_SCANNED_CHANNEL_DISPLAY_NAME, channels.get(i).first).putExtra(BUNDLE_KEY_SCANNED_CHANNEL_DISPLAY_NUMBER, channels.get(i).second));
            }
            broadcasts.sendBroadcast(new Intent(ACTION_SYNC_STATUS_CHANGED).putExtra(BUNDLE_KEY_INPUT_ID, inputId).putExtra("sync_status", "sync_finished"));
        } catch (Exception ex) {
            broadcasts.sendBroadcast(new Intent(ACTION_SYNC_STATUS_CHANGED).putExtra(BUNDLE_KEY_INPUT_ID, inputId).putExtra("sync_status", "sync_error").putExtra(BUNDLE_KEY_ERROR_REASON, 2));
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
