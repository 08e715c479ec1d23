/*
 * Sets up a four-column language grid and a continue button, then asks the languages service for
 * its list using the decrypted client key. The reply arrives later through a callback bridge bound
 * to this activity. The button gets key, focus and click handlers. Destroying the screen clears
 * the shared language listener.
 */
package com.brimevo.obtevik.ui.activity;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.LanguageAdapter2;
import app.bridge.CallbackBridge;
import header.FocusChangeListener;
import com.obtevik.api.obtevikAPI;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;
import store.JsonStore;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectionActivity  extends AppCompatActivity
{
    public RecyclerView languageRecyclerView;
    public Button continueButton;
    public ArrayList languageIndices = new ArrayList();
    public ArrayList selectedLanguages = new ArrayList<>();
    public List languageModelList = new ArrayList<>();

    public LanguageAdapter2 languageAdapter;

    public static final int INITIAL_STATE =0;


    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        languageRecyclerView = findViewById(R.id.languageRecyclerView);
        // Four columns per row, so the seventh language (index 6) lands in the second row, third
        // column.
        languageRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        continueButton = (Button) findViewById(R.id.continueButton);
        // enqueue returns at once and Retrofit delivers the result in a later callback, so nothing
        // from the reply is available when onCreate returns.
        obtevikAPI.getInstance().obtevikAPIService.languagesRequestSunOtt(ObtevikPrefs.getInstance().decryptClientKey()).enqueue((retrofit2.Callback) new CallbackBridge(this, 26));
        continueButton.setOnKeyListener(new InputKeyListener(this, 0));
        continueButton.setOnFocusChangeListener(new FocusChangeListener(this, 2));
        continueButton.setOnClickListener(new androidx.appcompat.app.ViewClickListener(this, 12));
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The static field outlives this activity; clearing it drops the listener held there so it
        // is not kept past this screen's destruction.
        JsonStore.languageListener = null;
    }
}
