/*
 * Serves as one mode-switched handler for network replies, leanback row selection and dialog
 * events. It also has static helpers that pick an image link by screen density. The mode given at
 * construction selects the branch in each callback, and most callbacks and private handlers have
 * no branch that does anything. Dismissing a dialog clears the OTP pin field. A successful profile
 * reply in mode 23 saves the profile count to preferences.
 */
package app.data.obtevik;

import app.extractor.DetailsCallback2;
import android.app.Dialog;
import android.text.TextUtils;
import app.extractor.DetailsCallback2;

import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.brimevo.obtevik.ui.fragment.OtpDialogFragment;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.BaseResponseProfileData;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.ProfileUserDetail;
import com.obtevik.util.DialogCallback;
import com.obtevik.util.ObtevikPrefs;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PlexCallbackHandler implements Callback, OnItemViewSelectedListener, DialogCallback {
  public static PlexCallbackHandler primaryInstance;
  public static PlexCallbackHandler secondaryInstance;
  public static final int defaultMode = 0;

  /**
   * Chooses the branch in every callback. Values such as 0 and 21 to 26 have their own cases in
   * some callbacks; every other value takes the default branch.
   */
  public final int mode;

  public PlexCallbackHandler(int mode) {
    this.mode = mode;
  }

  private void clearState() {
    switch (mode) {
      default :
    }
  }

  @Override
  public void onDialogShown(Dialog dialog) {
    switch (mode) {
      default :
    }
  }

  @Override
  public void onDialogDismissed() {
    switch (mode) {
      // Mode 25 and the default branch assume the pin field exists; if it is null, the exception
      // is caught and printed instead of escaping.
      case 25:
        try {
          OtpDialogFragment.pinEditText.setText("");
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case 26:
        try {
          // Only mode 26 checks the static pin field for null before clearing it.
          if(OtpDialogFragment.pinEditText != null)
          {
            OtpDialogFragment.pinEditText.setText("");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      default : try {
        OtpDialogFragment.pinEditText.setText("");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
    Row ele;
    switch (mode) {
      // Only mode 21 logs the selected item; other modes build strings and discard them.
      case 21 :
        ele = row;
        com.bumptech.glide.ViewHelpers.log("ContentSearchFragment" + item);
        break;
      default :
        ele = row;
        Objects.toString(item);
        Objects.toString(ele);
    }
  }

  @Override
  public void onFailure(Call call, Throwable t) {
    switch (mode) {
      default :
    }
  }

  private void handleNetworkFailure(Call call, Throwable t) {
    switch (mode) {
      default :
    }
  }

  private void handleRequestFailure(Call call, Throwable t) {
    switch (mode) {
      default :
    }
  }

  private void handleRetryError(Call call, Throwable t) {
    switch (mode) {
      default :
    }
  }

  private void handleFetchError(Call call, Throwable t) {
    switch (mode) {
      default :
    }
  }

  private void handleFetchFailure(Call call, Throwable t) {
    switch (mode) {
      default :
    }
  }

  private void handleTrackEvent(DetailsCallback2 detailsCallback2) {
    switch (mode) {
      default :
    }
  }

  private void handleDialogOpened(Dialog dialog) {
  }

  private void handleDialogClosed(Dialog dialog) {
  }

  private void handleDialogCancelled(Dialog dialog) {
  }

  @Override
  public void onResponse(Call call, Response response) {
    switch (mode) {
      case 0 :
        // Modes 0, 22, 24 and the default branch only read the status field and discard it.
        if (response != null && response.body() != null) {
          String status = ((BaseResponseData)response.body()).status;
        }
        break;
      case 22 :
        if (response != null && response.body() != null) {
          String status = ((BaseResponseData)response.body()).status;
        }
        break;
      case 23 :
        if (response != null && response.body() != null) {
          // The count is saved only when the body reports code 200; it is the size of the profile
          // results list.
          if (((BaseResponseProfileData)response.body()).code == 200) {
            List<ProfileUserDetail> results = ((BaseResponseProfileData)response.body()).message.results;
            ObtevikPrefs.getInstance().setSmartTvProfileCount(results.size());
          }
        }
        break;
      case 24 :
        if (response != null && response.body() != null) {
          String status = ((BaseResponseData)response.body()).status;
        }
        break;
      default :
        if (response != null && response.body() != null) {
          String status = ((BaseResponseData)response.body()).status;
        }
    }
  }

  /**
   * Runs all four lookups first, then returns the first non-null link in the order xxhdpi, xhdpi,
   * hdpi, mdpi. For example, with only hdpi and mdpi entries of the type, the hdpi link wins; with
   * none, the result is null.
   */
  public static String pickBestImageLink(String imageType, List images) {
    /* Prefers the highest-density image of the given type. */
    String xxhdpiImageLink = findImageLinkByProfile(imageType, "xxhdpi", images);
    String xhdpiImageLink = findImageLinkByProfile(imageType, "xhdpi", images);
    String hdpiImageLink = findImageLinkByProfile(imageType, "hdpi", images);
    String mdpiImageLink = findImageLinkByProfile(imageType, "mdpi", images);

    if (xxhdpiImageLink != null) {
      return xxhdpiImageLink;
    } else if (xhdpiImageLink != null) {
      return xhdpiImageLink;
    } else if (hdpiImageLink != null) {
      return hdpiImageLink;
    } else if (mdpiImageLink != null) {
      return mdpiImageLink;
    } else {
      return null;
    }
  }

  /**
   * Returns the link of the first item, in list order, whose type and profile exactly equal the
   * arguments, case-sensitively; every element is treated as a CardDataImagesItem.
   */
  public static String findImageLinkByProfile(String imageType, String targetProfile, List images) {
    for (CardDataImagesItem image : (List<CardDataImagesItem>) images) {
      if (image.type.equals(imageType) && image.profile.equals(targetProfile)) {
        return image.link;
      }
    }
    return null;
  }
}
