package app.decode;

import android.view.View;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.brimevo.obtevik.ui.fragment.OtpDialogFragment;
import com.brimevo.obtevik.ui.fragment.SignInFragment;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.BaseResponseData;

import app.data.obtevik.ResultsListener;

import java.util.List;

/** The app's multi-role result holder (kind 6: the next page of a details row, appended to the row's adapter b;
 * kind 11: the sign-in OTP check, which closes the OTP dialog and goes on with the signed-in account's packs; kind 12: an OTP sent
 * from the OTP dialog, which starts its resend timer). */
public final class MultiTaskHolder implements ResultsListener, APICallback {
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
}
