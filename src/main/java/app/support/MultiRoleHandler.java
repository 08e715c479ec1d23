/*
 * Gathers many unrelated callbacks in one class, and its mode, fixed in the constructor, picks
 * what createStorage, onFailure and onResponse do. Static helpers delete atomic spans around a
 * collapsed caret in an Editable, check a bundle's pt_id and read package signatures. The retry
 * methods read an IOException from a ModalHolder: getRetryAction maps HTTP status codes to a
 * fallback choice, and getRetryDelayMs maps the error to a capped delay. load fills the shared
 * TimeSync offset once under two locks. In mode 9, onResponse copies a user profile's ids into
 * analytics user properties, the session tag and stored preferences. Several interface methods are
 * no-ops, return a constant or always throw.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;

import app.carousel.CarouselDataCallback;
import app.chunks.ChunkSequence;
import app.clock.TimeSync;
import app.common.DispatchTask;
import app.digest.DigestUpdater;
import app.extractor.AdResponse;
import app.extractor.Creative;
import app.extractor.DetailsCallback2;
import app.futures.CompletionFailure;
import app.futures.FailureResolver;
import app.http.BlockedRequestException;
import app.http.CodedException;
import app.http.HttpStatusException;
import app.imaging.ImageLoadCallback;
import app.input.BatchEditConnection;
import app.decode.ModalHolder;
import app.logging.Log2;
import app.parsing.MalformedContentException;
import app.requests.RequestConfig;
import app.requests.RequestFactory;
import app.requests.RequestHandle;
import app.requests.impl.DefaultRequestHandle;
import app.selection.FallbackChoice;
import app.spans.AtomicSpan;
import app.tracking.AnalyticsReporter;
import app.upstream.ContentSource;
import app.upstream.FallbackAvailability;
import app.upstream.MediaFile;
import app.upstream.RetryPolicy;
import app.upstream.Seekable;
import app.verification.Verification;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtevik.model.MyResponseModel;
import com.obtevik.model.UserProfile;
import com.obtevik.model.UserProfileResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MultiRoleHandler implements Category, Clearable, FailureResolver, CarouselDataCallback, DigestUpdater, Log2, Callback<Object>, ChunkSequence, Verification, RetryPolicy, Seekable, RequestFactory, ContentSource {
    public static MultiRoleHandler primaryInstance;
    public static FirebaseAnalytics analytics;
    public static MultiRoleHandler secondaryInstance;

    /**
     * Mode 0 makes createStorage return a list, and any other value returns an ImageLoadCallback.
     * Mode 9 turns on the delayed dispatch in onFailure and the profile handling in onResponse.
     */
    public final int mode;

    public MultiRoleHandler(int mode){
        this.mode = mode;
    }

    /**
     * Returns true and deletes text only when an AtomicSpan overlaps the range to delete; the
     * range is then widened so every such span goes whole. In every other case it returns false
     * and leaves the text untouched: null text, a negative count, no caret, a non-empty selection,
     * a broken surrogate pair or no overlapping span. Example: with the caret at 5, deleteBefore
     * 1, deleteAfter 0 and a span over [2,5), the range [4,5) grows to [2,5).
     */
    public static boolean deleteSpansAroundSelection(BatchEditConnection frameworkRecord, Editable text,
                                                     int deleteBefore, int deleteAfter, boolean deleteWholeCharacters) {
        if (text == null || deleteBefore < 0 || deleteAfter < 0) {
            return false;
        }

        // Selection returns -1 for text that has no selection.
        int selectionStart = Selection.getSelectionStart(text);
        int selectionEnd = Selection.getSelectionEnd(text);

        // Since we don't handle ranges, we can just return.
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }

        int deleteStartIndex;
        int deleteEndIndex;

        // Scan through string iterating 1 UTF-16 code point at a time and deleting that number of
        // times.
        if (deleteWholeCharacters) {
            // This branch counts code points, so a surrogate pair counts as one. The else branch
            // counts UTF-16 units and clamps them to the text.
            deleteStartIndex = getIndexOfCodePoints(text, deleteBefore, selectionStart, -1);
            deleteEndIndex = getIndexOfCodePoints(text, deleteAfter, selectionEnd, +1);

            // The helper returns -1 when stepping would split or cross a malformed surrogate pair,
            // and deletion is then refused.
            if (deleteStartIndex == -1 || deleteEndIndex == -1) {
                return false;
            }
        } else {
            // Example: with the caret at 2 and deleteBefore 5, the start clamps to max(-3, 0) = 0.
            deleteStartIndex = Math.max(selectionStart - deleteBefore, 0);
            deleteEndIndex =  Math.min(selectionEnd + deleteAfter, text.length());
        }

        AtomicSpan[] spans = text
                .getSpans(deleteStartIndex, deleteEndIndex, AtomicSpan.class);

        if (spans != null && spans.length > 0) {
            for (AtomicSpan span : spans) {
                int spanStart = text.getSpanStart(span);
                int spanEnd = text.getSpanEnd(span);

                // The range keeps growing with each overlapping span, so it ends as the union of
                // the first range and every span's extent.
                deleteStartIndex = Math.min(spanStart, deleteStartIndex);
                deleteEndIndex = Math.max(spanEnd, deleteEndIndex);
            }

            // Make sure indices are valid before attempting to delete.
            deleteStartIndex = Math.max(deleteStartIndex, 0);
            deleteEndIndex = Math.min(deleteEndIndex, text.length());

            // Delete the text spans.
            frameworkRecord.beginBatchEdit();
            text.delete(deleteStartIndex, deleteEndIndex);
            frameworkRecord.endBatchEdit();

            return true;
        }
        return false;
    }

    /**
     * Walks from start one code point at a time, in the direction given by the sign of increment,
     * and returns the index reached. Going backward, that is the first unit of the last code point
     * counted; going forward, it is one past the last unit. Reaching either end before the count
     * runs out clamps to 0 or length. The result is -1 for a start outside [0, length], a negative
     * count, or a lone or mismatched surrogate. A count of 0 returns start.
     */
    private static int getIndexOfCodePoints(Editable text, int codePoints, int start, int increment) {
        int currentIndex = start;
        int length = text.length();

        // Keeps track of whether the previous character is part of a surrogate pair. This is used to
        // count both halves of a surrogate pair as a single code point.
        boolean previousCharacterIsPartOfSurrogate = false;

        // Base case where no code points are returned.
        if (currentIndex < 0 || length < currentIndex || codePoints < 0) {
            return -1;
        }

        while (codePoints != 0) {
            // Check for deletion safeguards.
            if (increment < 0) {
                // Backward steps decrement before reading, so the unit just before the caret is
                // examined first. Forward steps read at currentIndex and advance afterwards.
                currentIndex--;
                if (currentIndex < 0) {
                    // We reach the start of the text so just return.
                    if (previousCharacterIsPartOfSurrogate) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            } else if (currentIndex >= length) {
                // We reach the end of the text so just return.
                if (previousCharacterIsPartOfSurrogate) {
                    return -1;
                } else {
                    return length;
                }
            }

            // Example: the text is 'a', high surrogate, low surrogate, 'b', with start 3 and one
            // code point backward. Index 2 holds a low surrogate, which only opens a pair in this
            // direction. Index 1 holds the high surrogate that closes it, so the count reaches 0
            // and the method returns 1.
            char currentCharacter = text.charAt(currentIndex);

            // The surrogate half that completes a pair in the scan direction.
            boolean isClosingSurrogate = increment < 0
                    ? Character.isHighSurrogate(currentCharacter)
                    : Character.isLowSurrogate(currentCharacter);

            // Handle surrogate pairs.
            if (previousCharacterIsPartOfSurrogate) {
                if (isClosingSurrogate) {
                    codePoints--;
                    previousCharacterIsPartOfSurrogate = false;
                } else {
                    // Return early as previous and current code points should not
                    // be adjacent.
                    return -1;
                }
            } else if (!Character.isSurrogate(currentCharacter)) {
                // A unit that is not a surrogate is a whole code point by itself.
                codePoints--;
            } else if (isClosingSurrogate) {
                // A pair cannot begin with its closing half.
                return -1;
            } else {
                previousCharacterIsPartOfSurrogate = true;
            }

            if (increment > 0) {
                currentIndex++;
            }
        }
        return currentIndex;
    }

    /**
     * Returns true only when "pt_id" holds a non-empty string other than "0". extras itself must
     * not be null.
     */
    public static boolean hasValidPtId (Bundle extras) {
        String ptId = extras.getString("pt_id");
        return  ptId!=null && !"0".equals(ptId) && !ptId.isEmpty();
    }

    /**
     * Adds nothing to messageDigest for any chunk.
     */
    @Override
    public void updateDigest(byte[] chunkIndex, Object chunk, MessageDigest messageDigest) {

    }

    /**
     * Always throws, so callers must not ask this object for a position or duration.
     */
    @Override
    public long getPositionUs() {
        throw new NoSuchElementException();
    }

    @Override
    public long getDurationUs() {
        throw new NoSuchElementException();
    }

    @Override
    public void cancelLoad() {
        // Do nothing.
    }

    /**
     * Only a mode-0 result is a List, so it is the only kind clear2 can empty without a
     * ClassCastException.
     */
    @Override
    public Object createStorage() {
        switch (mode){
            case 0: return new ArrayList<>();
            default:return new ImageLoadCallback();
        }

    }

    @Override
    public DetailsCallback2 createSeekMap() {
        // -9223372036854775807L equals Long.MIN_VALUE + 1, the same value getRetryDelayMs returns
        // for errors it will not retry.
        return new AdResponse(-9223372036854775807L);
    }

    /**
     * The argument must be a List, such as the one createStorage builds in mode 0.
     */
    @Override
    public void clear2(Object object) {
        ((List<?>) object).clear();
    }

    /**
     * Reports -1 for any data source.
     */
    @Override
    public long getContentLength(Creative dataSource) {
        return -1L;
    }

    @Override
    public void setPositionUs(long positionUs) {

    }

    @Override
    public RequestHandle createRequest(RequestConfig config) {
        // Copies the config's context, name, callback, noBackup and allowDataLoss into a new
        // DefaultRequestHandle.
        return new DefaultRequestHandle(config.context, config.name, config.callback, config.noBackup, config.allowDataLoss);
    }

    /**
     * p.data must be an IOException, or the cast throws. Only an HttpStatusException whose code is
     * 403, 404, 410, 416, 500 or 503 gets a choice: type 1 for 300000 ms if it is available,
     * otherwise type 2 for 60000 ms. Example: a 404 where only type 2 is available gives
     * FallbackChoice(2, 60000). Anything else returns null.
     */
    public FallbackChoice getRetryAction(FallbackAvailability loadErrorInfo, ModalHolder p) {
        IOException exception = (IOException) p.data;
        if (!(exception instanceof HttpStatusException)) {
            return null;
        }
        int responseCode = ((HttpStatusException) exception).responseCode;
        if (responseCode == 403
                || responseCode == 404
                || responseCode == 410
                || responseCode == 416
                || responseCode == 500
                || responseCode == 503) {
            if (loadErrorInfo.isAvailable(1)) {
                return new FallbackChoice(1, 5 * 60 * 1000);
            } else if (loadErrorInfo.isAvailable(2)) {
                return new FallbackChoice(2, 60 * 1000);
            }
        }
        return null;
    }

    @Override
    public Object rethrowUnchecked(CompletionFailure failure) {
        // Never returns. The failure itself is rethrown, unwrapped, and the throw keyword only
        // satisfies the compiler's need for a return.
        throw MultiRoleHandler.<RuntimeException>sneakyThrow(failure);
    }

    /**
     * 7 maps to 6, and every other value maps to 3.
     */
    public int mapRenderType(int i) {
        if (i == 7) {
            return 6;
        } else {
            return 3;
        }
    }

    @Override
    public void load(){
        synchronized (TimeSync.loadLock) {
            synchronized (TimeSync.valueLock) {
                if (TimeSync.initialized) {
                    return;
                }
            }
            long nowMs = TimeSync.fetchOffsetMs();
            synchronized (TimeSync.valueLock) {
                SystemClock.elapsedRealtime();
                TimeSync.offsetMs = nowMs;
                TimeSync.initialized = true;
            }
        }
    }

    /**
     * Returns Long.MIN_VALUE + 1 for malformed content, a missing file, a blocked request, a
     * MediaFile error, or a CodedException with reason 2008 anywhere in the cause chain, the top
     * exception included. Otherwise the delay grows 1000 ms per count past the first and is capped
     * at 5000. Example: size 1 gives 0, size 3 gives 2000 and size 10 gives 5000.
     */
    public long getRetryDelayMs(ModalHolder p) {
        Throwable exception = (IOException) p.data;
        if (exception instanceof MalformedContentException ||
                exception instanceof FileNotFoundException ||
                exception instanceof BlockedRequestException ||
                exception instanceof MediaFile) {
            return -9223372036854775807L;
        }
        // A cause with reason 2008 anywhere in the chain is not retried.
        while (exception != null) {
            if (exception instanceof CodedException && ((CodedException) exception).reason == 2008) {
                return -9223372036854775807L;
            }
            exception = exception.getCause();
        }
        return Math.min((p.size - 1) * 1000, 5000);
    }

    @Override
    public void maybeThrowError() {
        // Do nothing.
    }

    /**
     * The package manager throws NameNotFoundException when packageName is not installed.
     */
    public Signature[] getSignatures(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    /**
     * Reports no further element on every call.
     */
    @Override
    public boolean next() {
        return false;
    }

    /**
     * In mode 9, the failure is handed to a DispatchTask posted 200 ms later. new Handler() binds
     * to the calling thread's Looper, so it must be called on a thread that has one. Other modes
     * only print the stack trace.
     */
    @Override
    public void onFailure(Call<Object> call, final Throwable t) {
        switch (mode){
            case 9:{
            Handler handler = new Handler();
            handler.postDelayed(new DispatchTask(t, 14), 200);
            break;
        }
        default:
            t.getMessage();

            t.printStackTrace();
        }
    }

    /**
     * In mode 9, the body is cast to UserProfileResponseData; code 200 with a profile records
     * "yes", the user id and the session tag. The session tag is _id if positive, else parent_id
     * if positive, else _id. Example: _id 0 and parent_id 42 give the tag "42", while the
     * preferences store 0. Code 401 records "no", and other codes send an empty map. Any
     * exception, such as a failed cast, is printed and nothing is sent.
     */
    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        switch (mode){
        case 9: {
        try {
            HashMap<String, String> mAnalyticsProperties = new HashMap<>();
            if ((response != null) && (response.body() != null) &&
                    (((UserProfileResponseData) response.body()).code == 200)) {
                if (((UserProfileResponseData) response.body()).result != null
                        && ((UserProfileResponseData) response.body()).result.profile != null) {


                    UserProfile profile = ((UserProfileResponseData) response.body()).result.profile;

                    mAnalyticsProperties.put("data available", "yes");
                    if (profile == null) {
                        mAnalyticsProperties.put("data available", "result is null");
                        AnalyticsReporter.updateUserProperties(mAnalyticsProperties);
                        return;
                    } else {
                        mAnalyticsProperties.put("user id", "" + profile._id);
                        if (profile._id > 0) {
                            AnalyticsReporter.sessionTag = "" + profile._id;
                        } else if (profile.parent_id > 0) {
                            AnalyticsReporter.sessionTag = "" + profile.parent_id;
                        } else {
                            AnalyticsReporter.sessionTag = "" + profile._id;
                        }

                        mAnalyticsProperties.put("new user id", "" + AnalyticsReporter.sessionTag);

                        ObtevikPrefs.getInstance().setUserId(profile._id);
                        ObtevikPrefs.getInstance().setNewUserId(profile._id);
                    }


                } else {
                    mAnalyticsProperties.put("data available", "result is null");
                }
            } else if ((response != null) && (response.body() != null) &&
                    (((UserProfileResponseData) response.body()).code == 401)) {
                mAnalyticsProperties.put("data available", "no");
            }
            AnalyticsReporter.updateUserProperties(mAnalyticsProperties);
            return;
            } catch(Exception e){
                e.printStackTrace();
            }
            return;
        }
        default:{
            // Unlike mode 9, this branch does not check response for null.
            if (response.isSuccessful() && response.body() != null) {
                MyResponseModel requestDto = (MyResponseModel) response.body();
                requestDto.toString();
            } else {
                response.code();
                response.message();
                // The error body's string() can throw IOException, so it is read inside the try.
                try {
                    if(response.errorBody()!= null){
                        response.errorBody().string();
                    }
                } catch (IOException e) {
                    e.getMessage();
                }
            }

            return;
        }
    }
    }

    /**
     * Rejects every sequence.
     */
    public boolean accepts(CharSequence sequence) {
        return false;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, and the call site infers T as RuntimeException, so
        // callers need no throws clause for checked exceptions.
        throw (T) thrown;
    }
}
