/*
 * An Activity that offers a partner login and a direct login, with the partner button's label
 * chosen from the optional source extra of the launching intent. Both buttons get a focus listener
 * and a click listener from the same two classes, told apart by 0 for the partner button and 1 for
 * the direct one. Pressing back finishes this activity and then removes every task of the app.
 * signOut is a static helper that enqueues a sign-out request.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.wrapper.TaggedWrapper;

import com.obtevik.api.obtevikAPI;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.List;

public class BlockerScreenForPartners extends Activity   {


    public Button partnerLoginButton;
    public Button directLoginButton;
    public TextView descriptionText;
    public BlockerScreenForPartners screen;
    /**
     * Defaults to empty, so the source checks in onCreate fall through to the generic label when
     * no source extra is given.
     */
    public String source="";
    @Override
    public final void onBackPressed() { // finish and remove all of the app's tasks
        super.onBackPressed();
        // screen is set in onCreate, so it holds this activity here. Each AppTask from getAppTasks
        // is finished and removed from recents, which closes the app's other tasks as well as this
        // one.
        try {
            final Context appContext = screen;
            try {
                final ActivityManager am = (ActivityManager) appContext.getSystemService(ACTIVITY_SERVICE);
                // getSystemService can return null, hence the check.
                if (am != null) {
                    final List<ActivityManager.AppTask> appTasks = am.getAppTasks();
                    if (appTasks != null) {
                        for (ActivityManager.AppTask appTask : appTasks) {
                            appTask.finishAndRemoveTask();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_blocker_screen_partners);
        screen=this;
        if(getIntent()!=null &&getIntent().hasExtra("source")) {
            source = getIntent().getExtras().getString("source");
        }
        partnerLoginButton = (Button) findViewById(R.id.partner_login_button);
        directLoginButton=(Button)findViewById(R.id.direct_login_button);
        descriptionText=(TextView)findViewById(R.id.textView1);

        // Source matching ignores case: vimtv and htmedia get their own login label and anything
        // else gets the default. The description text is the same in all three cases.
        if(source.equalsIgnoreCase("vimtv")){
            partnerLoginButton.setText(getString(R.string.vi_text_login_through));
            descriptionText.setText(getString(R.string.watch_sunnxt_desc));
        }else if(source.equalsIgnoreCase("htmedia")){
            partnerLoginButton.setText(getString(R.string.ottplay_text_login_through));
            descriptionText.setText(getString(R.string.watch_sunnxt_desc));
        }else{
            partnerLoginButton.setText(getString(R.string.text_login_through));
            descriptionText.setText(getString(R.string.watch_sunnxt_desc));
        }
        // D-pad right from the partner button moves to the direct button, and left moves back.
        partnerLoginButton.setFocusable(true);
        partnerLoginButton.setNextFocusRightId(R.id.direct_login_button);
        directLoginButton.setNextFocusLeftId(R.id.partner_login_button);
        partnerLoginButton.setOnFocusChangeListener(new FocusBackgroundListener(this,0));
        partnerLoginButton.setOnClickListener(new PartnerClickListener(this,0));
        directLoginButton.setOnFocusChangeListener(new FocusBackgroundListener(this,1));
        directLoginButton.setOnClickListener(new PartnerClickListener(this,1));

    }
    public static void signOut(BlockerScreenForPartners screen){

        obtevikAPI instance = obtevikAPI.getInstance();
        // The TaggedWrapper is cast to a raw retrofit2.Callback so that it receives the
        // asynchronous sign-out response.
        instance.obtevikAPIService.signOut(ObtevikPrefs.getInstance().decryptClientKey()).enqueue((retrofit2.Callback) new TaggedWrapper(screen,25));
    }
}
