/*
 * Lets the user link a device by an activation code, typed or scanned as a QR code, and unlink
 * devices from a list of active ones. initViews builds the layout and calls setupToolbar, which
 * binds the list and no-data views, and only then calls loadActiveDevices. A scan comes back
 * through onActivityResult into activateDevice. Activation, deactivation and loading each check
 * the network, show a progress dialog, run a request through APIService, and report the outcome in
 * a dialog or toast. A successful activation or deactivation reloads the list once the user taps
 * OK.
 */
package com.android.obtevik.ui.sun.activities;

import app.common.notify.ToastUtils;
import app.core.ui.utils.FontUtils;
import app.core.ui.utils.ListDividerDecoration;
import app.core.util.Logger;
import app.core.ui.utils.NetworkUtils;
import app.core.ui.utils.PermissionUtils;
import app.core.ui.views.adapters.DeviceListAdapter;
import app.core.ui.views.base.BaseActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.obtevik.utils.CustomTypefaceSpan;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.DeviceActivation;
import com.obtevik.api.request.user.DeviceDeActivation;
import com.obtevik.api.request.user.GetListOfActiveDevices;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.DevicesAssociatedInfo;
import com.obtevik.model.EachDeviceInfo;
import com.suntv.sunnxt.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class AddDeleteDeviceActivity extends BaseActivity {
    public String tag = AddDeleteDeviceActivity.class.getSimpleName();
    public TextView noDataText;
    public EditText activationCodeInput;
    public TextView submitButton;
    public AlertDialog permissionDialog = null;
    public Toolbar toolbar;
    public RelativeLayout rootLayout;
    public LinearLayout focusLayout;
    /**
     * Set to this in initViews and again in setupToolbar, and used as the Context by the
     * callbacks, dialogs and toasts.
     */
    public Activity activity;
    public RecyclerView deviceList;
    /**
     * Holds the list last bound to the adapter, and item clicks index into it by position.
     */
    public List<EachDeviceInfo> devices;
    /**
     * True only when the starting intent carries the devicesScreen extra, and onBackPressed then
     * restarts MainActivity in a new task instead of only finishing.
     */
    public boolean cameFromDevicesScreen;

    /**
     * These static helpers forward to the instance methods, and the anonymous listeners call them
     * with AddDeleteDeviceActivity.this.
     */
    public static void startQrScanner(AddDeleteDeviceActivity activity) {
        activity.openScanner();
    }

    public static void reloadActiveDevices(AddDeleteDeviceActivity activity) {
        activity.loadActiveDevices();
    }

    @Override
    public void onLayoutChanged(int toolbarHeight) {
    }

    @Override
    public void initViews() {
        // The layout is inflated without a parent and added to contentContainer with -1, -1, which
        // is MATCH_PARENT in both directions, so it fills the container.
        rootLayout = (RelativeLayout) this.layoutInflater.inflate(R.layout.activity_add_delete_device, null);
        this.contentContainer.addView(rootLayout, new RelativeLayout.LayoutParams(-1, -1));
        submitButton = findViewById(R.id.submit_button);
        toolbar = findViewById(R.id.toolbar);
        activationCodeInput = findViewById(R.id.activationCodeEditText);
        // The separator colour is used below as the tint for the activation code field.
        ColorStateList sls = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.separatorColor));
        int statusBarHeight = NetworkUtils.getStatusBarHeight(context);
        // The toolbar is pushed down by the status bar height, so a 24 px status bar gives a 24 px
        // top margin and the toolbar sits below the tinted bar instead of under it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        params.topMargin = statusBarHeight;
        toolbar.setLayoutParams(params);
        SystemBarTintManager statusBarUtil = new SystemBarTintManager(this);
        statusBarUtil.setStatusBarTintEnabled(true);
        statusBarUtil.setStatusBarTintResource(R.color.brand_color_two);
        ViewCompat.setBackgroundTintList(activationCodeInput, sls);
        activity = this;
        RelativeLayout qrScannerLayout = findViewById(R.id.QRScannerLayout);

        qrScannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddDeleteDeviceActivity.startQrScanner(AddDeleteDeviceActivity.this);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input is refused with a toast before any network call, while any non-empty
                // text, including spaces, is sent unchanged.
                if (activationCodeInput != null) {
                    String activationCode = activationCodeInput.getText().toString();
                    if (!TextUtils.isEmpty(activationCode)) {
                        activateDevice(activationCode);
                    } else {
                        Toast.makeText(activity, "Activation Code is required.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        focusLayout = (LinearLayout) findViewById(R.id.LLFOCUS);
        // The keyboard stays hidden on entry, so the code field does not take input as soon as the
        // screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Only the presence of the extra sets the flag, and its value is never read.
            if (getIntent().hasExtra("devicesScreen")) {
                cameFromDevicesScreen = getIntent().hasExtra("devicesScreen");
            }
        }
        // setupToolbar has to run first, because it assigns deviceList and noDataText, which the
        // load callback uses.
        setupToolbar();
        loadActiveDevices();
    }

    /**
     * Request code for the scanner activity, matched in onActivityResult.
     */
    private static final int RC_HANDLE_CAMERA_PERM123 = 123;
    /**
     * Request code matched in onRequestPermissionsResult for the camera permission result.
     */
    private static final int RC_HANDLE_CAMERA_PERM124 = 124;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's result is handled here. SUCCESS (0, the code BarcodeZxing returns)
        // with non-null data sends the result extra to activateDevice, any other code is only
        // logged, and null data does nothing.
        if (requestCode == RC_HANDLE_CAMERA_PERM123) {
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    String token = data.getStringExtra("result");
                    activateDevice(token);
                }
            } else {
                Logger.error("QR", String.format(getString(R.string.barcode_error_format),
                        CommonStatusCodes.getStatusCodeString(resultCode)));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.debug(tag, "device Activity on Back pressed called deepLink :" + cameFromDevicesScreen);
        // When the user came from the devices screen, back leads to MainActivity with the old task
        // cleared instead of to whatever screen was underneath.
        if (cameFromDevicesScreen) {
            Intent mainIntent = new Intent(AddDeleteDeviceActivity.this, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The scanner opens only if no entry in grantResults differs from PERMISSION_GRANTED, and
        // a single denial shows the dialog that points to the app settings.
        if (requestCode == RC_HANDLE_CAMERA_PERM124) {
            boolean granted = true;
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            if (granted) {
                openScanner();
            } else {
                showCameraPermissionDialog();
            }
        }
    }

    public final void openScanner() {
        try {
            // The scanner starts only when PermissionUtils reports the camera permission as held,
            // and otherwise this method returns without starting anything.
            if (context != null && PermissionUtils.checkPermission(context, Manifest.permission.CAMERA)) {
                Intent intent = new Intent(activity, BarcodeZxing.class);
                startActivityForResult(intent, RC_HANDLE_CAMERA_PERM123);
            }
        } catch (Exception e) {

        }
    }

    public void activateDevice(String activationCode) {
        // Without a network this method only shows a toast and returns, so no progress dialog is
        // shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity.getString(R.string.error_network_not_available));
            return;
        } else {
            showProgressDialog();
            DeviceActivation deviceActivation = new DeviceActivation(this, activationCode,
                    new APICallback<BaseResponseData>() {
                        @Override
                        public void onResponse(APIResponse<BaseResponseData> response) {
                            // The progress dialog shown before the request is dismissed first in
                            // every callback, so it closes on both the response path and the
                            // failure path.
                            dismissProgressDialog();

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
                            // Success requires a non-null body whose code is 200, and a null
                            // response, a null body or any other code leads to the failure dialog.
                            // Both dialogs prefer the server's message and fall back to fixed
                            // text.
                            if (response != null && response.body() != null && response.body().code == 200) {
                                builder.setTitle(getString(R.string.app_name));
                                if (response.message() != null && !response.message().isEmpty()) {
                                    builder.setMessage(response.message());
                                } else {
                                    builder.setMessage("Device Activated Successfully");
                                }

                                builder.setPositiveButton(activity.getString(R.string.Okay), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // On OK after a success, the field is cleared and
                                        // unfocused, the keyboard is hidden, and focus moves to
                                        // focusLayout so the field does not take it back. The list
                                        // is then fetched again so the new device shows up.
                                        activationCodeInput.setText("");
                                        activationCodeInput.clearFocus();
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        if (imm != null) {
                                            imm.hideSoftInputFromWindow(activationCodeInput.getWindowToken(), 0);
                                        }
                                        focusLayout.requestFocus();

                                        reloadActiveDevices(AddDeleteDeviceActivity.this);
                                    }
                                });
                                // The dialog is shown only when NetworkUtils.isActivityAlive
                                // passes, because the response can arrive after the screen has
                                // gone.
                                if (NetworkUtils.isActivityAlive(activity))
                                    builder.show();
                            } else {
                                builder.setTitle(getString(R.string.app_name));
                                if (response != null && response.message() != null && !response.message().isEmpty()) {
                                    builder.setMessage(response.message());
                                } else {
                                    builder.setMessage("Device Activated Failed");
                                }
                                builder.setPositiveButton(activity.getString(R.string.Okay), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // OK on the failure dialog only clears the field so a new
                                        // code can be entered, and the list is not reloaded.
                                        if (activationCodeInput != null) {
                                            activationCodeInput.setText("");
                                        }
                                    }
                                });
                                if (NetworkUtils.isActivityAlive(activity))
                                    builder.show();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int code) {
                            dismissProgressDialog();
                            // Only connection failures (unknown host, refused connection or
                            // timeout) produce a toast, and any other error ends silently once the
                            // progress dialog has closed.
                            if (t instanceof UnknownHostException || t instanceof ConnectException || t instanceof SocketTimeoutException) {
                                Toast.makeText(activity, getString(R.string.error_network_not_available), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            APIService.getInstance().execute(deviceActivation);
        }
    }

    /**
     * Unlinks the device with the given id when its list item is clicked, and returns at once if
     * activity has not been set yet.
     */
    public void deactivateDevice(String deviceId) {
        if (activity == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity.getString(R.string.error_network_not_available));
            return;
        } else {
            showProgressDialog();
            DeviceDeActivation deviceDeActivation = new DeviceDeActivation(activity, deviceId,
                    new APICallback<BaseResponseData>() {
                        @Override
                        public void onResponse(APIResponse<BaseResponseData> response) {
                            dismissProgressDialog();
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
                            // The title is shared by both outcomes, and only the message and the
                            // OK action differ.
                            builder.setTitle(getString(R.string.app_name));
                            if (response != null && response.body() != null && response.body().code == 200) {
                                if (response.message() != null && !response.message().isEmpty()) {
                                    builder.setMessage(response.message());
                                } else {
                                    builder.setMessage("Device Deactivation Successful");
                                }

                                // A 200 body code makes OK reload the list so the removed device
                                // disappears, whereas OK on failure only closes the dialog.
                                builder.setPositiveButton(activity.getString(R.string.Okay), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        reloadActiveDevices(AddDeleteDeviceActivity.this);
                                    }
                                });
                            } else {
                                if (response != null && response.message() != null && !response.message().isEmpty()) {
                                    builder.setMessage(response.message());
                                } else {
                                    builder.setMessage("Device Deactivation Failed");

                                }

                                builder.setPositiveButton(activity.getString(R.string.Okay), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                            }
                            if (NetworkUtils.isActivityAlive(activity))
                                builder.show();
                        }

                        @Override
                        public void onFailure(Throwable t, int code) {
                            dismissProgressDialog();
                            if (t instanceof UnknownHostException || t instanceof ConnectException || t instanceof SocketTimeoutException) {
                                Toast.makeText(activity, getString(R.string.error_network_not_available), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            APIService.getInstance().execute(deviceDeActivation);
        }
    }

    public final void loadActiveDevices() {
        // Without a network this method only shows a toast, and whatever list is on screen stays
        // as it is.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity.getString(R.string.error_network_not_available));
            return;
        } else {
            showProgressDialog();
            APICallback<DevicesAssociatedInfo> callback = new APICallback<DevicesAssociatedInfo>() {
                @Override
                public void onResponse(APIResponse<DevicesAssociatedInfo> response) {
                    dismissProgressDialog();
                    // A body whose results are null shows only the no-data text. Every other
                    // response shows the list first, and the size check below may switch back to
                    // the no-data text.
                    if (response != null && response.body() != null && response.body().getResults() == null) {
                        noDataText.setVisibility(View.VISIBLE);
                        deviceList.setVisibility(View.GONE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                        deviceList.setVisibility(View.VISIBLE);
                        if (response != null && response.body() != null) {
                            if (response.body().getResults() != null) {
                                // An empty list toasts the server message and shows the no-data
                                // text in place of the old list.
                                if (response.body().getResults().size() == 0) {
                                    Toast.makeText(activity, response.body().message, Toast.LENGTH_SHORT).show();
                                    noDataText.setVisibility(View.VISIBLE);
                                    deviceList.setVisibility(View.GONE);
                                } else if (response.body().getResults().size() > 0) {
                                    // devices is replaced before the adapter is built, so click
                                    // positions index the same list that the adapter displays.
                                    devices = response.body().getResults();

                                    DeviceListAdapter deviceListAdapter = new DeviceListAdapter(activity, devices, new app.core.ui.utils.listeners.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // To De active the Devices.
                                            if (devices != null && devices.size() > position) {
                                                // The id is turned into a string for the
                                                // deactivation request, so an id of 42 becomes "42".
                                                String deviceId = devices.get(position).getId() + "";
                                                deactivateDevice(deviceId);
                                            }
                                        }
                                    });
                                    // Each successful non-empty load sets a new layout manager and
                                    // a new adapter, replacing the previous ones.
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                                    deviceList.setLayoutManager(layoutManager);
                                    deviceList.setAdapter(deviceListAdapter);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int code) {
                    dismissProgressDialog();
                    // A connection failure leaves the current list in place and only shows a
                    // toast, while any other failure hides the list and shows the no-data text.
                    if (t instanceof UnknownHostException || t instanceof ConnectException || t instanceof SocketTimeoutException) {
                        Toast.makeText(activity, getString(R.string.error_network_not_available), Toast.LENGTH_SHORT).show();
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                        deviceList.setVisibility(View.GONE);
                    }
                }
            };

            GetListOfActiveDevices activeDevices = new GetListOfActiveDevices(callback);
            APIService.getInstance().execute(activeDevices);

        }
    }

    /**
     * Sets the title in the app typeface and wires the back arrow, and also binds deviceList and
     * noDataText and adds the list's divider decoration.
     */
    public final void setupToolbar() {
        activity = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        SpannableStringBuilder spannableTitleStr = new SpannableStringBuilder(getString(R.string.connectADevice));
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", FontUtils.getTypeface());
        // The span runs from 0 to the full length, so every character of the title gets the
        // typeface.
        spannableTitleStr.setSpan(typefaceSpan, 0, spannableTitleStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        toolbar.setTitle(spannableTitleStr);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow goes through onBackPressed, so the devices-screen redirect applies to
                // it as well.
                activity.onBackPressed();
            }
        });
        deviceList = findViewById(R.id.recycler_view_list);
        noDataText = (TextView) findViewById(R.id.no_data_text);
        ListDividerDecoration listDividerDecoration = new ListDividerDecoration(context, LinearLayoutManager.HORIZONTAL);
        listDividerDecoration.setColor(ContextCompat.getColor(context, R.color.white_60));
        // The decoration is added once here, while each load only swaps the adapter, so dividers
        // do not pile up across reloads.
        deviceList.addItemDecoration(listDividerDecoration);

    }

    /**
     * The dialog cannot be cancelled, so one of its buttons has to be chosen. OK dismisses it,
     * opens this app's details page in system settings using a package URI built from
     * getPackageName, and finishes this screen. CANCEL only finishes the screen.
     */
    public final void showCameraPermissionDialog() {
        permissionDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.qr_code_camera_permission)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (permissionDialog != null)
                            permissionDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package",
                                getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        finish();

                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // permissionDialog is assigned from create() before show(), so it is set
                        // by the time any button can be pressed.
                        if (permissionDialog != null)
                            finish();
                    }
                })
                .create();
        permissionDialog.show();
    }

    @Override
    public void onPreLoad() {

    }

    @Override
    public void onPostSetup() {

    }
}
