/*
 * Handles clicks on a partner blocker screen, reading that screen's source and screen fields. For
 * clickType 0 it either launches the partner's app or clears the isSnsLogin preference and signs
 * out. The app's package is picked from the source, the OS type and whether a client id exists.
 * Every other clickType always clears the preference and signs out.
 */
package com.brimevo.obtevik.ui.activity;

import android.view.View;

import app.callbacks.AppLauncher;
import com.obtevik.util.ObtevikPrefs;
import apiclient.ApiClientHelper;

public final class PartnerClickListener implements View.OnClickListener {
    public final int clickType;
    public final BlockerScreenForPartners partners;

    public PartnerClickListener(BlockerScreenForPartners blockerScreenForPartners, int clickType) {
        this.clickType = clickType;
        this.partners = blockerScreenForPartners;
    }

    @Override
    public final void onClick(View v) {
        switch (this.clickType) {
            case 0:
                String clientId = ApiClientHelper.getClientId();
                BlockerScreenForPartners blockerScreenForPartners = this.partners;
                // The Fire TV package names are used only when a client id exists and the OS type
                // is exactly fireOS; every other case falls through to the checks below.
                if (clientId != null) {
                    ObtevikPrefs.getInstance();
                    if (ObtevikPrefs.getOsType().equals("fireOS")) {
                        if (!blockerScreenForPartners.source.equalsIgnoreCase("vimtv")) {
                            if (!blockerScreenForPartners.source.equalsIgnoreCase("htmedia")) {
                                ObtevikPrefs.getInstance().putBooleanPref("isSnsLogin", false);
                                BlockerScreenForPartners.signOut(blockerScreenForPartners);
                                return;
                            } else {
                                AppLauncher.launchApp("com.ht.ottplay", blockerScreenForPartners.screen);
                                return;
                            }
                        } else {
                            AppLauncher.launchApp("com.vimtv.firetv", blockerScreenForPartners.screen);
                            return;
                        }
                    }
                }
                // Source matching ignores case, so a source of VimTV with no client id launches
                // com.vimtv, while an unknown source clears the preference and signs out.
                if (blockerScreenForPartners.source.equalsIgnoreCase("vimtv")) {
                    AppLauncher.launchApp("com.vimtv", blockerScreenForPartners.screen);
                    return;
                } else if (blockerScreenForPartners.source.equalsIgnoreCase("htmedia")) {
                    AppLauncher.launchApp("com.htlabs.ottplay", blockerScreenForPartners.screen);
                    return;
                } else {
                    ObtevikPrefs.getInstance().putBooleanPref("isSnsLogin", false);
                    BlockerScreenForPartners.signOut(blockerScreenForPartners);
                    return;
                }
            default:
                // The preference is cleared before signOut runs, in the same order as the other
                // sign-out paths.
                ObtevikPrefs.getInstance().putBooleanPref("isSnsLogin", false);
                BlockerScreenForPartners.signOut(this.partners);
                return;
        }
    }
}
