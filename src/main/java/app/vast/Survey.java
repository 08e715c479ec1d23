package app.vast;

/** A VAST Survey resource of an ad; kept in the ad's trackingUrls. */
public final class Survey {
}
