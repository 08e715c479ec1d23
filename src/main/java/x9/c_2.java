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
public abstract class c_2 extends JobService {
    public static final String a = "com.brimevo.obtevik.rich.ACTION_SYNC_STATUS_CHANGED";
    public static final String b = "bundle_key_input_id";
    public static final String c = "bundle_key_channels_scanned";
    public static final String d = "bundle_key_channel_count";
    public static final String e = "bundle_key_scanned_channel_display_name";
    public static final String f = "bundle_key_scanned_channel_display_number";
    public static final String g = "bundle_key_error_reason";
    public static final String h = "epg_sync_preferences";

    /** Channels of the input as (display name, display number). */
    public abstract List<Pair<String, String>> getChannels() throws Exception;

    /** Requests one sync of inputId now. */
    public static void a(Context context, String inputId, ComponentName jobService) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString(b, inputId);
        b(context, new JobInfo.Builder(1, jobService).setExtras(extras).setOverrideDeadline(0).build());
    }

    public static void b(Context context, JobInfo job) {
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        String inputId = params.getExtras().getString(b);
        new Thread(() -> {
            sync(inputId);
            jobFinished(params, false);
        }).start();
        return true;
    }

    /** One scan of inputId's channels, each step reported to the setup screen. */
    public void sync(String inputId) {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(this);
        broadcasts.sendBroadcast(new Intent(a).putExtra(b, inputId).putExtra("sync_status", "sync_started"));
        try {
            List<Pair<String, String>> channels = getChannels();
            for (int i = 0; i < channels.size(); i++) {
                broadcasts.sendBroadcast(new Intent(a).putExtra(b, inputId).putExtra("sync_status", "sync_scanned")
                        .putExtra(c, i).putExtra(d, channels.size()).putExtra(e, channels.get(i).first).putExtra(f, channels.get(i).second));
            }
            broadcasts.sendBroadcast(new Intent(a).putExtra(b, inputId).putExtra("sync_status", "sync_finished"));
        } catch (Exception ex) {
            broadcasts.sendBroadcast(new Intent(a).putExtra(b, inputId).putExtra("sync_status", "sync_error").putExtra(g, 2));
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
