/*
 * Handles a click on the version dialog, choosing its behaviour from the action code given at
 * construction. Action 0 opens the version's link in a VIEW intent and finishes the activity. Any
 * other action dismisses the dialog and finishes the activity only when the version type is
 * "Mandatory", ignoring case.
 */
package com.brimevo.obtevik.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obtevik.model.VersionData;

public final class VersionDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects the open-link branch, and every other value selects dismiss.
     */
    private final int action;
    public final MainActivity activity;
    public final VersionData versionData;

    public VersionDialogClickListener(MainActivity mainActivity, VersionData versionData, int action) {
        this.action = action;
        this.activity = mainActivity;
        this.versionData = versionData;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                MainActivity mainActivity = this.activity;
                VersionData data = this.versionData;
                Intent intent = new Intent("android.intent.action.VIEW");
                // With no link the click does nothing. If no app can handle the URI, startActivity
                // throws; the exception is printed and the activity stays open.
                if (data.link != null) {
                    intent.setData(Uri.parse(data.link));
                    try {
                        mainActivity.startActivity(intent);
                        mainActivity.finish();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                dialogInterface.dismiss();
                // A null type throws NullPointerException here, and the dialog has already been
                // dismissed.
                if (this.versionData.type.equalsIgnoreCase("Mandatory")) {
                    this.activity.finish();
                    return;
                }
                return;
        }
    }
}
