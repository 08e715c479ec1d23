package app.decode;

import android.view.View;
import android.widget.Button;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.brimevo.obtevik.ui.fragment.LogoutCallback;
import com.brimevo.obtevik.ui.fragment.MenuClickListener;
import com.brimevo.obtevik.ui.fragment.OtpDialogFragment;
import com.brimevo.obtevik.ui.fragment.ProfilePreferenceFragment;
import com.brimevo.obtevik.ui.fragment.SignInFragment;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.UserProfileResponseData;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import app.data.obtevik.ResultsListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The app's multi-role result holder (kind 6: the next page of a details row, appended to the row's adapter b;
 * kind 11: the sign-in OTP check, which closes the OTP dialog and goes on with the signed-in account's packs; kind 12: an OTP sent
 * from the OTP dialog, which starts its resend timer; kind 10: the profile answer of the profile preference screen, which
 * shows its inflated view b with the profile's name, hands its buttons to MenuClickListener and asks for the web page's URL). */
public final class MultiTaskHolder implements ResultsListener, APICallback, Callback {
    public final int kind;
    public final Object a;
    public final Object b;

    public MultiTaskHolder(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void onResults(List results) {
        if (kind == 6 && results != null && !results.isEmpty()) {
            ArrayObjectAdapter adapter = (ArrayObjectAdapter) b;
            adapter.addAll(adapter.size(), results);
        }
    }

    @Override
    public void onResultsChanged(List results) {
        onResults(results);
    }

    @Override
    public void onError(int errorCode, Throwable t) {
    }

    @Override
    public void onResponse(APIResponse response) {
        BaseResponseData data = (BaseResponseData) response.body();
        boolean ok = data != null && (data.code == 200 || data.code == 201);
        if (kind == 11) {
            SignInFragment fragment = (SignInFragment) a;
            if (ok) { fragment.listener.dismiss(); fragment.loadPackages(); }
            else fragment.showErrorDialog(data != null ? data.message : "");
        } else if (kind == 12 && ok) {
            ((OtpDialogFragment) a).startResendTimer((View) b);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorCode) {
        if (kind == 11) ((SignInFragment) a).showErrorDialog(t.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (kind != 10) return;
        ProfilePreferenceFragment fragment = (ProfilePreferenceFragment) a;
        View view = (View) b;
        if (!fragment.isAdded()) return;
        fragment.container.addView(view);
        fragment.titleView = view.findViewById(R.id.title);
        fragment.subtitleView = view.findViewById(R.id.subtitle);
        UserProfileResponseData data = (UserProfileResponseData) response.body();
        if (data != null && data.code == 200 && data.result != null && data.result.profile != null) {
            fragment.titleView.setText(data.result.profile.first);
            fragment.subtitleView.setText(data.result.profile.mobile_no);
        }
        fragment.positiveButton = view.findViewById(R.id.positive_button);
        fragment.neutralButton = view.findViewById(R.id.neutral_button);
        fragment.negativeButton = view.findViewById(R.id.negative_button);
        fragment.closeButton = view.findViewById(R.id.close_button);
        if (!ObtevikPrefs.getInstance().hasLoginSession()) fragment.negativeButton.setText(R.string.signIn_button_text);
        Button[] buttons = {fragment.positiveButton, fragment.neutralButton, fragment.negativeButton, fragment.closeButton};
        for (int i = 0; i < buttons.length; i++) buttons[i].setOnClickListener(new MenuClickListener(fragment, i));
        fragment.positiveButton.requestFocus();
        obtevikAPI.getInstance().obtevikAPIService.getUserConsentUrl(ObtevikPrefs.decryptClientKey(), "privacyConsent",
                ObtevikPrefs.getInstance().getIntPref("currentApplicationVersionCode")).enqueue(new LogoutCallback(fragment, 1));
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
