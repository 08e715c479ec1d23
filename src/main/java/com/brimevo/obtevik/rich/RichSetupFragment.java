/*
 * Drives the channel setup screen of a TV input. It reads the input id, starts an EPG sync
 * whenever the screen starts, and listens for sync status broadcasts to show progress and scanned
 * channels. onCreate runs before onStart, so the sync request and the saved preference use the id
 * it reads. createChannelView registers the receiver and binds the views that onSyncStatus
 * updates. A finished sync ends the activity through completeSetup, which schedules a periodic
 * sync unless an error was seen; an error only shows a message and leaves the screen open.
 */
package com.brimevo.obtevik.rich;


import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Fragment;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.tv.TvInputInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.StatusReceiver;

import app.display.BaseScreen;

import com.suntv.sunnxt.R;

import x9.SetupCancelListener;
import x9.ChannelAdapter;
import x9.EpgSyncJobService;

/*
 * Setup screen for the rich TV input: shows the channel setup view and schedules the EPG sync job.
 */
public class RichSetupFragment extends Fragment {

  /**
   * Registered for sync status broadcasts in createChannelView and unregistered in onDestroy.
   */
  public final StatusReceiver broadcastReceiver =
          new StatusReceiver(this, 10);

  public ChannelAdapter channelAdapter;

  /**
   * Set by completeSetup. Once true, onSyncStatus ignores further broadcasts.
   */
  public boolean finished;
  /**
   * Set on any sync error. completeSetup then reports a canceled result and schedules no periodic
   * sync.
   */
  public boolean alreadyConfigured;

  public View rootView;
  public TextView tuneDescription;
  public TextView titleView;
  public ImageView iconView;
  public ProgressBar progressBar;
  public Button cancelButton;
  public View channelHolder;
  /**
   * Read from the launching intent in onCreate. If the intent lacks it, the value stays null and
   * no status broadcast matches it.
   */
  public String inputId = null;


  /**
   * Ends setup: marks it finished, disables the cancel button, sets the activity result and closes
   * the activity. onSyncStatus calls it on the "sync_finished" status.
   */
  public static void completeSetup(RichSetupFragment fragment) {
    fragment.finished = true;
    fragment.cancelButton.setEnabled(false);
    if (!fragment.alreadyConfigured) {
      // Drop pending sync jobs, then schedule the periodic EPG sync for this input
      ((JobScheduler) fragment.getActivity().getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancelAll();
      ComponentName jobServiceComponent = new ComponentName(fragment.getActivity(), BaseScreen.class);
      if (jobServiceComponent.getClass().isAssignableFrom(EpgSyncJobService.class)) {
        throw new IllegalArgumentException("This class does not extend EpgSyncJobService");
      }
      PersistableBundle extras = new PersistableBundle();
      extras.putString(EpgSyncJobService.BUNDLE_KEY_INPUT_ID, fragment.inputId);
      // 1209600000 ms is 14 days. The job itself repeats every 120000 ms (2 minutes), persists
      // across reboots and runs on any network type.
      extras.putLong("bundle_key_sync_period", 1209600000L);
      EpgSyncJobService.scheduleJob(fragment.getActivity(),
              new JobInfo.Builder(0, jobServiceComponent).setExtras(extras).setPeriodic(120000L).setPersisted(true)
              .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());
      // RESULT_OK is set only when no sync error was seen before the sync finished.
      fragment.getActivity().setResult(Activity.RESULT_OK);
    } else {
      fragment.getActivity().setResult(Activity.RESULT_CANCELED);
    }
    fragment.getActivity().finish();
  }

  /**
   * Inflates the setup layout and binds the views that onSyncStatus and onCreateView update. The
   * channel list gets an empty ChannelAdapter, and scanned channels are appended to it.
   */
  public final View createChannelView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.tif_channel_setup, container, false);
    v.requestFocus();
    progressBar = (ProgressBar) v.findViewById(R.id.tune_progress);
    tuneDescription = (TextView) v.findViewById(R.id.tune_description);
    titleView = (TextView) v.findViewById(R.id.tune_title);
    iconView = (ImageView) v.findViewById(R.id.tune_icon);
    channelHolder = v.findViewById(R.id.channel_holder);
    cancelButton = (Button) v.findViewById(R.id.tune_cancel);
    ListView channelList = (ListView) v.findViewById(R.id.channel_list);

    channelAdapter = new ChannelAdapter();
    channelList.setAdapter(channelAdapter);
    channelList.setOnItemClickListener(null);

    ViewGroup progressHolder = (ViewGroup) v.findViewById(R.id.progress_holder);
    LayoutTransition transition = new LayoutTransition();
    // CHANGING animates layout changes inside the progress holder that are not caused by views
    // being added or removed.
    transition.enableTransitionType(LayoutTransition.CHANGING);
    progressHolder.setLayoutTransition(transition);

    cancelButton.setOnClickListener(new SetupCancelListener(this, 0));

    // The receiver is registered only after the views are bound, so a status broadcast never finds
    // them unset. onDestroy unregisters it.
    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity())
            .registerReceiver(broadcastReceiver, new IntentFilter(EpgSyncJobService.ACTION_SYNC_STATUS_CHANGED));

    rootView = v;
    // The channel list starts hidden; onCreateView makes it visible right after this method
    // returns.
    channelHolder.setVisibility(View.GONE);

    // Change the color of the channel setup background
    int color = getResources().getColor(android.R.color.holo_blue_dark);
    // onCreateView sets this background again with detail_background, so that color is the one
    // left on screen.
    rootView.findViewById(R.id.channel_setup_layout).setBackgroundColor(color);

    return v;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    inputId = getActivity().getIntent().getStringExtra(TvInputInfo.EXTRA_INPUT_ID);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View v = createChannelView(inflater, container, savedInstanceState);

    // Change the color of the channel setup background
    int color = androidx.core.content.ContextCompat.getColor(getActivity(), R.color.detail_background);
    rootView.findViewById(R.id.channel_setup_layout).setBackgroundColor(color);

    iconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
    channelHolder.setVisibility(View.VISIBLE);
    titleView.setText(getString(R.string.rich_input_label));
    tuneDescription.setText(getString(R.string.app_name));
    // onStart replaces this label with the in-progress text.
    cancelButton.setText(getString(R.string.rich_setup_add_channel));
    return v;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity())
            .unregisterReceiver(broadcastReceiver);
  }

  @Override
  public final void onStart() {
    // Runs on every start, so returning to the screen cancels all of the app's scheduled jobs and
    // begins another immediate sync.
    super.onStart();
    // Drop pending sync jobs and start an immediate sync for this input
    ((JobScheduler) getActivity().getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancelAll();

    EpgSyncJobService.requestImmediateSync(getActivity(), inputId,
            new ComponentName(getActivity(), BaseScreen.class));

    // Stores the input id under BUNDLE_KEY_INPUT_ID in the PREFERENCE_EPG_SYNC preferences.
    // apply() writes it asynchronously.
    SharedPreferences.Editor editor = getActivity().getSharedPreferences(EpgSyncJobService.PREFERENCE_EPG_SYNC, Activity.MODE_PRIVATE).edit();
    editor.putString(EpgSyncJobService.BUNDLE_KEY_INPUT_ID, inputId);
    editor.apply();
    cancelButton.setText(getString(R.string.rich_setup_in_progress));
  }

  /** A sync status broadcast of the EPG job: progress, the scanned channel, the end or an error. */
  public static void onSyncStatus(RichSetupFragment fragment, Intent intent) {
            // Broadcasts that arrive after setup finished, that carry no input id, or that name
            // another input are ignored.
            if (!fragment.finished) {
                String syncInputId = intent.getStringExtra(x9.EpgSyncJobService.BUNDLE_KEY_INPUT_ID);
                if (syncInputId != null) {
                    if (syncInputId.equals(fragment.inputId)) {
                        String syncStatus = intent.getStringExtra("sync_status");
                        if (syncStatus.equals("sync_started")) {
                            return;
                        }
                        if (syncStatus.equals("sync_scanned")) {
                            int scannedIndex = intent.getIntExtra(x9.EpgSyncJobService.BUNDLE_KEY_CHANNELS_SCANNED, 0);
                            int channelCount = intent.getIntExtra(x9.EpgSyncJobService.BUNDLE_KEY_CHANNEL_COUNT, 0);
                            // The scanned index is taken as zero-based, so index 4 of 10 channels
                            // shows 5 of 10. A count of 0 leaves the bar unchanged but still adds
                            // the channel to the list.
                            int progress = scannedIndex + 1;
                            if (channelCount > 0) {
                                fragment.progressBar.setMax(channelCount);
                                fragment.progressBar.setProgress(progress);
                            }
                            String channelName = intent.getStringExtra(x9.EpgSyncJobService.BUNDLE_KEY_SCANNED_CHANNEL_DISPLAY_NAME);
                            String channelNumber = intent.getStringExtra(x9.EpgSyncJobService.BUNDLE_KEY_SCANNED_CHANNEL_DISPLAY_NUMBER);
                            x9.ChannelAdapter adapter = fragment.channelAdapter;
                            adapter.channels.add(new Pair<>(channelName, channelNumber));
                            adapter.notifyDataSetChanged();
                        } else {
                            if (syncStatus.equals("sync_finished")) {
                                RichSetupFragment.completeSetup(fragment);
                            } else {
                                if (syncStatus.equals("sync_error")) {
                                    int errorReason = intent.getIntExtra(x9.EpgSyncJobService.BUNDLE_KEY_ERROR_REASON, 0);
                                    // Any error blocks the later scheduling in completeSetup but
                                    // does not finish the activity.
                                    fragment.alreadyConfigured = true;
                                    int errorCanceled = 1;
                                    // Code 1 shows the canceled message, codes 3 and 4 show the
                                    // no-data message, and any other code shows a general message
                                    // that includes the code.
                                    if (errorReason != errorCanceled) {
                                        int errorNoPrograms = 3;
                                        int errorNoChannels = 4;
                                        if (errorReason != errorNoPrograms && errorReason != errorNoChannels) {
                                            fragment.tuneDescription.setText(fragment.getString(R.string.sync_error_other, Integer.valueOf(errorReason)));
                                        } else {
                                            fragment.tuneDescription.setText(R.string.sync_error_no_data);
                                        }
                                    } else {
                                        fragment.tuneDescription.setText(R.string.sync_error_canceled);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
            return;
  }
}
