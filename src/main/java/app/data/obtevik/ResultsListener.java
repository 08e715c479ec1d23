package app.data.obtevik;

import java.util.List;

//listener for card results
public interface ResultsListener {
    /***
     * Called with the loaded cards, or null when there are none.
     * @param results - card list
     */
    void onResults(List results);

    /**
     * This is separate from onResults; the card callbacks in this package only call onResults and
     * onError.
     */
    void onResultsChanged(List results);

    /**
     * Called when loading the results failed.
     */
    void onError(int errorCode, Throwable t);
}
