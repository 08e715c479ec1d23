package app.adcore;

/** Extra details an ad's report carries; the VAST ticket does not fill them. */
public final class AdDetails {
}
