package app.data.obtevik;

import android.app.Dialog;
import android.text.TextUtils;

import androidx.leanback.widget.c3_2;
import androidx.leanback.widget.g3_2;
import androidx.leanback.widget.l3_2;
import androidx.leanback.widget.y2_2;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.g0;

import b3.DetailsCallback2;
import b3.MediaFile;
import b3.SampleCallback;
import b3.SampleHolder;
import b3.TrackCallback;

import b7.ImageLoadCallback;
import b7.ImageLoader;
import b7.ImageLoaderWrapper;
import b7.ImageUrl;
import b7.PositionExtractor;

import app.anim.CodedType;

import app.profile.ForwardRewindTouchListener;

import com.brimevo.obtevik.ui.fragment.OtpDialogFragment;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.BaseResponseProfileData;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.ProfileUserDetail;
import com.obtevik.util.DialogCallback;
import com.obtevik.util.ObtevikPrefs;

import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The mode fixed at construction selects the behaviour of each callback method; most methods
 * behave the same for every mode.
 */
public final class PlexCallbackHandler implements Callback, androidx.customview.widget.c_2, androidx.customview.widget.d_2, SampleCallback, TrackCallback, ImageLoadCallback, ForwardRewindTouchListener, y2_2, DialogCallback {
  public static PlexCallbackHandler primaryInstance;
  public static PlexCallbackHandler secondaryInstance;
  public static final int defaultMode = 0;

  public final int mode;

  public PlexCallbackHandler(int s) {
    this.mode = s;
  }

  @Override
  public long mapValue(long n) {
    switch (mode) {
      default : return n;
    }
  }

  private void clearState() {
    switch (mode) {
      default :
    }
  }

  /**
   * Returns the first CodedType whose code equals s, or null when none match; each code must be
   * non-null.
   */
  public static CodedType fromValue(String s) {
    CodedType[] types = CodedType.values();
    for( CodedType type : types){
      if(type.code.equals(s)){
        return type;
      }
    }
    return null;
  }

  @Override
  public ImageLoader createLoader(PositionExtractor positionExtractor) {
    switch (mode) {
      // Builds a loader that takes ImageUrl inputs and reads them as InputStream.
      default : return new ImageLoaderWrapper(positionExtractor.build(ImageUrl.class, InputStream.class), 1);
    }
  }

  @Override
  public void endTracks() {
    switch (mode) {
      // Mode 11 rejects this call, and every other mode ignores it.
      case 11 : throw new UnsupportedOperationException();
      default :
    }
  }

  @Override
  public void onDialogShown(Dialog dialog) {
    switch (mode) {
      default :
    }
  }

  /**
   * Clears the static PIN field when the dialog is dismissed. Modes 25 and default catch any
   * exception, including a null field, while mode 26 checks for null first.
   */
  @Override
  public void onDialogDismissed() {
    switch (mode) {
      case 25:
        try {
          OtpDialogFragment.pinEditText.setText("");
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case 26:
        try {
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
  public void onDetails(DetailsCallback2 detailsCallback2) {
    switch (mode) {
      case 11 : throw new UnsupportedOperationException();
      default :
    }
  }

  @Override
  public void k(c3_2 itemViewHolder, Object item, l3_2 rowViewHolder, Object row) {
    g3_2 ele;
    switch (mode) {
      case 21 :
        // The row is cast for every mode, so a row of another type throws ClassCastException.
        ele = (g3_2)row;
        com.bumptech.glide.d_2.l("ContentSearchFragment" + item);
        break;
      default :
        ele = (g3_2)row;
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
          // Mode 23 stores the profile count only when the code is 200, and then message and its
          // results must be non-null.
          if (((BaseResponseProfileData)response.body()).code == 200) {
            List<ProfileUserDetail> results = ((BaseResponseProfileData)response.body()).message.results;
            int size = results.size();
            ObtevikPrefs.getInstance().setSmartTvProfileCount(size);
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
   * Mode 8 expects an EditTextPreference and other modes expect a ListPreference; an empty value
   * shows the not_set string instead.
   */
  public CharSequence provideSummary(Preference p) {
    switch (mode) {
      case 8 : {
        String str;
        EditTextPreference pref = (EditTextPreference)p;
        if(TextUtils.isEmpty(pref.i0)){
          String sum = pref.a_5.getString(
              g0.not_set);
          str = sum;
        }
        else {
          str =pref.i0;
        }

        return str;
      }
      default : {
        CharSequence str;
        ListPreference pref = (ListPreference)p;
        if(TextUtils.isEmpty(pref.x())){
          String sum = pref.a_5.getString(
              g0.not_set);
          str = sum;
        }
        else {
          str =pref.x();
        }

        return str;
      }
    }
  }

  @Override
  public SampleHolder createHolder(int i, int i1) {
    switch (mode) {
      // Mode 11 rejects the call, and other modes return a new MediaFile each time.
      case 11 : throw new UnsupportedOperationException();
      default : return new MediaFile();
    }
  }

  /**
   * Tries xxhdpi, xhdpi, hdpi and mdpi in that order and returns the first link found, or null.
   * For example, if only hdpi and mdpi exist, the hdpi link is returned. All four lookups run
   * every time.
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
   * The first item matching both type and profile wins; images must hold only CardDataImagesItem
   * with non-null type and profile.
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
