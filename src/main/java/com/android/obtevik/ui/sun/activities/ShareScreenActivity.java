/*
 * Shows a referral message and link and lists, in a grid sorted by name, every app that can take a
 * plain-text share. Tapping an app copies the share intent, aims it at that app's activity and
 * starts it, attaching the image named by the optional imagePath extra.
 */
package com.android.obtevik.ui.sun.activities;

import core.app.main.ui.adapters.ShareAppsAdapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.suntv.sunnxt.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ShareScreenActivity extends Activity {

    public Context context;
    /**
     * Path of a local file from the launching intent's imagePath extra; null when there are no
     * extras or no such key.
     */
    public String imagePath;
    public TextView linkTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_share_screen_layout);
        TextView messageTextView = (TextView) findViewById(R.id.referral_share_message);
        linkTextView = (TextView) findViewById(R.id.referral_share_link);

        linkTextView.setText(context.getString(R.string.refer_share_link));
        messageTextView.setText(context.getString(R.string.refer_message));

        if (getIntent().getExtras() != null) {
            imagePath = getIntent().getExtras().getString("imagePath");
        }

        showReferralLink();
        shareReferral();
    }

    public final void showReferralLink() {
        String link = getResources().getString(R.string.refer_share_link);
        linkTextView.setText(link);
    }

    public final void shareReferral() {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        String link = getString(R.string.refer_share_obtevik_link);
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.shares_with_me) + " " + link);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        final PackageManager pm = getPackageManager();
        // Lists every activity that accepts the text intent; grid positions index straight into
        // this list, so its order must match the adapter's.
        final List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);

        // Sorting by display name sets the grid order.
        Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(pm));
        ShareAppsAdapter appsAdapter = new ShareAppsAdapter(context, resolveInfos);
        GridView gridView = (GridView) findViewById(R.id.gridView1);
        gridView.setAdapter(appsAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ResolveInfo app = resolveInfos.get(position);
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(
                        activity.applicationInfo.packageName, activity.name);
                // Cloned so each tap starts from the text-only intent and an earlier tap's target
                // or image does not carry over.
                final Intent intent2 = (Intent) intent.clone();
                // setFlags replaces the flag set on the original intent, leaving only
                // FLAG_ACTIVITY_NEW_TASK.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setComponent(name);

                if (imagePath != null) {
                    Uri uri = Uri.fromFile(new File(imagePath));
                    intent2.setData(uri);
                    intent2.setType("image/*");
                    intent2.putExtra(Intent.EXTRA_STREAM, uri);
                }
                startActivity(intent2);
            }
        });
    }
}
