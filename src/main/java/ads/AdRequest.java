/*
 * Starts loading one ad at most per request, and keeps a handle to the pending call. An ad marked
 * as media-required is handed straight to a new VideoPlayer with no load. Any other ad goes into
 * an AdLoadRequest whose callback reports back to that player.
 */
package ads;

import java.util.ArrayList;

public final class AdRequest {
    public app.vast.VastAd ad;
    public app.callbacks.RequestHandler requestParams;
    public handles.CodecHolder pendingCall;
    public ArrayList adRequests;

    /**
     * Does nothing when a call is already pending, so repeated calls
     * start at most one load.
     */
    public final void requestAd() {
        app.vast.VastAd vastAd = this.ad;
        if (this.pendingCall == null) {
            app.vast.SessionConfig sessionConfig = app.vast.DefaultSettings.defaults;
            player.VideoPlayer videoPlayer = new player.VideoPlayer(this, 16);
            app.callbacks.RequestHandler requestHandler = this.requestParams;
            boolean mediaRequired = vastAd.mediaRequired;
            app.vast.TypedHandler typedHandler = (app.vast.TypedHandler) requestHandler.tertiary;
            handles.CodecHolder codecHolder;
            // Media-required ads skip loading: the player gets the ad at once, and a CodecHolder
            // of type 1 stands in as the pending call.
            if (mediaRequired) {
                videoPlayer.onResult(vastAd);
                codecHolder = new handles.CodecHolder(typedHandler, 1);
            } else {
                // The ad's inRequest flag is set before loading, so the same ad cannot join a
                // second request at the same time.
                if (vastAd.inRequest) {
                    throw new IllegalStateException("The supplied ad is already part of an ongoing request.");
                }
                vastAd.inRequest = true;
                codecHolder = new AdLoadRequest(vastAd, new requests.AdResultCallback(20, videoPlayer, vastAd), typedHandler);
            }
            this.pendingCall = codecHolder;
        }
    }
}
