/*
 * Runs a full-screen QR scanner started for a result. It tints the status bar, sets up a toolbar,
 * places a scanner view limited to QR codes in the content frame, and returns the first decoded
 * text to the caller. The camera runs only between onResume and onPause, and handleResult puts the
 * text in the result extra and finishes the screen.
 */
package com.android.obtevik.ui.sun.activities;

import app.core.ui.utils.FontUtils;
import app.core.ui.utils.NetworkUtils;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.android.obtevik.utils.CustomTypefaceSpan;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.suntv.sunnxt.R;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BarcodeZxing extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    public ZXingScannerView scannerView;
    public Activity activity;

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        SpannableStringBuilder spannableTitleStr = new SpannableStringBuilder(getString(R.string.scanQRCode));
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", FontUtils.getTypeface());
        spannableTitleStr.setSpan(typefaceSpan, 0, spannableTitleStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        toolbar.setTitle(spannableTitleStr);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activity is assigned in onCreate before setupToolbar runs, so this listener can
                // use it.
                activity.onBackPressed();
            }
        });
        // The toolbar gets a top margin equal to the status bar height, and onCreate does the same
        // for the content frame, so both sit below the tinted bar.
        int statusBarHeight = NetworkUtils.getStatusBarHeight(this);
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        params1.topMargin = statusBarHeight;
        toolbar.setLayoutParams(params1);
    }

    @Override
    public void handleResult(Result rawResult) {
        String format = rawResult.getBarcodeFormat().toString();
        // Result code 0 equals CommonStatusCodes.SUCCESS, which AddDeleteDeviceActivity checks,
        // and the text goes under the result key that it reads before the screen closes.
        if (format != null) {
            Intent in = new Intent();
            in.putExtra("result", rawResult.getText());
            this.setResult(0, in);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        SystemBarTintManager statusBarUtil = new SystemBarTintManager(this);
        statusBarUtil.setStatusBarTintEnabled(true);
        statusBarUtil.setStatusBarTintResource(R.color.theme_app_color);
        setContentView(R.layout.activity_barcode_zxing);
        activity = this;
        setupToolbar();
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        scannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        // Only QR_CODE is decoded, so other barcode types in view are ignored.
        ArrayList<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        formats.add(BarcodeFormat.QR_CODE);
        scannerView.setFormats(formats);
        contentFrame.addView(scannerView);
        int statusBarHeight = NetworkUtils.getStatusBarHeight(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
        params.topMargin = statusBarHeight;
        contentFrame.setLayoutParams(params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released whenever the screen leaves the foreground.
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        // onResume re-registers the handler and restarts the camera on every return to the
        // foreground, matching the stop in onPause.
        scannerView.startCamera();
    }
}
