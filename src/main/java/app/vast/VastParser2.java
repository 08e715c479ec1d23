/*
 * Parses a VAST ad ticket into a single VastAd as a SAX handler, driven by a numeric state that
 * records which element the parser is inside. startElement moves state to a recognized child's
 * number and stores its attributes, while unrecognized elements raise skipDepth so their whole
 * subtree is ignored. endElement turns the text gathered by characters into ad fields, tracking
 * URLs, verifications, creatives and media sources, then moves state back to the parent. Every end
 * tag is checked against elementStack, and endDocument validates the finished ad, throwing
 * VastSaxException or logging lesser problems through VastParser.logger. takeUrl is the shared
 * step that turns gathered text into a URL.
 */
package app.vast;

import errors.AdError;

import app.common.CodeMappings;
import app.ui.nav.ContentTrack;
import ads.AdEvent2;
import ads.BaseEvent;
import ads.JsonParser;
import ads.OffsetEvent;
import ads.StringEvent;
import events.EventList;
import strings.StringUtils;
import support.SizeFactory;

import com.brimevo.obtevik.ui.activity.ActionHandler;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One instance holds all parse state across callbacks, so the SAX parser must call startDocument,
 * then the element and character callbacks in document order, then endDocument.
 */
public final class VastParser2 extends DefaultHandler {
    /**
     * Handler added to the handler list of VastParser.logger when a document starts, if it is not
     * null.
     */
    public ActionHandler context;
    /**
     * Position in the ticket, numbered from 1, for example 1 before the root, 2 inside VAST, 4
     * inside Ad and 5 inside InLine or Wrapper. A recognized start tag moves it to the child's
     * number, and that child's end tag sets it back to the parent's.
     */
    public int state;
    /**
     * Depth inside an ignored element. While it is above zero, start and end tags only count it up
     * and down and leave state alone, so a whole unknown subtree is passed over.
     */
    public int skipDepth;
    /**
     * Set only when the root element is VAST; without it endDocument throws code 13.
     */
    public boolean vastRootSeen;
    /**
     * Stays true until the first start tag, which lets endDocument tell an empty ticket from one
     * that lacks a VAST root.
     */
    public boolean emptyTicket;
    /**
     * Major version taken from the version attribute of VAST, which gates CompanionAds handling,
     * the UniversalAdId requirement and cache busting.
     */
    public int vastVersion;
    /**
     * The ticket's only ad. A VAST-level Error also creates it, as does endDocument for a ticket
     * with no Ad, both times with sequence 2.
     */
    public VastAd currentAd;
    /**
     * When set, takeUrl may append a cache-busting query parameter to tracking URLs.
     */
    public boolean cacheBusting;
    /**
     * Linear creatives gathered under Creatives. They are handed to currentAd.linearCreatives when the
     * Ad closes.
     */
    public ArrayList creatives;
    /**
     * Local names of the open elements, innermost first. Each end tag must match the top entry,
     * and the stack must be empty when the document ends.
     */
    public LinkedList elementStack;
    /**
     * Character data of the current element. It is replaced with a new builder at each start tag
     * outside a skipped subtree, and endElement and takeUrl read it.
     */
    public StringBuilder text;
    /**
     * Linear creative of the current Creative. It is created by Linear or CreativeExtension and
     * cleared when the Creative closes.
     */
    public MediaCreative linearCreative;
    /**
     * MediaSource entries built from MediaFile end tags; the list is assigned to the linear
     * creative when Linear closes.
     */
    public ArrayList mediaFiles;
    /**
     * Raw attribute strings of the open MediaFile, including nulls for absent ones, kept until its
     * end tag validates them.
     */
    public HashMap mediaAttributes;
    /**
     * AdSystem value under construction; moved to currentAd and cleared when AdSystem closes.
     */
    public ContentTrack adSystem;
    /**
     * UniversalAdId value; attached to the linear creative when its Creative closes, outside
     * wrappers only.
     */
    public ContentTrack universalAdId;
    /**
     * Category under construction; its authority comes from the attribute at the start tag and its
     * name from the text at the end tag.
     */
    public Tracker category;
    /**
     * Pricing under construction; kept on currentAd only if both model and value end up non-null.
     */
    public Pricing pricing;
    /**
     * Verification entry under construction. It collects viewability and verificationNotExecuted
     * URLs and is added to verificationResources when it closes.
     */
    public VastExtension verification;
    /**
     * Verifications of the open AdVerifications block, appended to currentAd.creatives when the
     * block closes.
     */
    public ArrayList verificationResources;
    /**
     * Set from the AdSystem text. It makes endDocument turn an ad with no clickThrough and no
     * error tracking into an empty ad.
     */
    public boolean isVideoplaza;
    /**
     * Event name for the open tracking element: the event attribute of a Tracking, or the element
     * name of a Viewable, NotViewable or ViewUndetermined child.
     */
    public String eventName;
    /**
     * offset attribute of a progress Tracking. It is required at the start tag and parsed at the
     * end tag.
     */
    public String progressOffset;
    /**
     * Survey under construction; appended to currentAd.trackingUrls when it closes outside a
     * wrapper.
     */
    public Survey survey;
    /**
     * Set by a Wrapper element. It enables VASTAdTagURI, rejects UniversalAdId, logs inline-only
     * children and makes endDocument require clickThrough.
     */
    public boolean inWrapper;
    /**
     * Set while inside an AdVerifications placed directly under InLine or Wrapper. It routes
     * viewability URLs to the verification, and closing the block returns to state 5.
     */
    public boolean inAdVerifications;
    /**
     * Same as inAdVerifications, but for an AdVerifications inside an Extension of type
     * AdVerifications; closing that block returns to state 28.
     */
    public boolean inExtensionVerifications;
    /**
     * Lets endDocument log an inline ad that had no AdSystem element.
     */
    public boolean hasAdSystem;
    /**
     * Lets endDocument log an inline ad that had no AdTitle element.
     */
    public boolean hasAdTitle;

    @Override
    public final void startDocument() {
        TypedHandler logger = VastParser.logger;
        if (this.context != null) {
            ((LinkedList) logger.handlers).add(this.context);
        }
        // Version 1 remains when VAST has no version attribute or one that startElement does not
        // match.
        this.vastVersion = 1;
        this.state = 1;
        this.skipDepth = 0;
        this.inWrapper = false;
        this.emptyTicket = true;
    }

    @Override
    public final void endDocument() throws VastSaxException {
        if (!this.elementStack.isEmpty()) {
            StringBuilder message = new StringBuilder("Received malformed xml ticket. The ");
            // pop returns the innermost unclosed element, the one pushed last. For a ticket where
            // VAST and Ad are both left open, the message names Ad.
            throw new VastSaxException(16, StringUtils.concatThree(message, (String) this.elementStack.pop(), " element was not closed"));
        } else if (this.emptyTicket) {
            throw new VastSaxException(13, "Empty ticket.");
        } else if (!this.vastRootSeen) {
            throw new VastSaxException(13, "VAST root missing.");
        } else {
            if (this.currentAd != null) {
                // Two Creative elements that each hold a Linear leave a list of size 2 here and
                // are rejected.
                if (this.currentAd.linearCreatives != null && this.currentAd.linearCreatives.size() > 1) {
                    throw new VastSaxException(14, "Invalid VAST. Ads with multiple linear creatives are not supported.");
                }

                // An ad flagged isVideoplaza with no clickThrough and no ERROR tracking is turned
                // into an empty ad. Its impression URLs become error URLs, and the later checks
                // are skipped by returning.
                if (this.isVideoplaza && this.currentAd.clickThrough == null && !this.currentAd.trackingList.hasEvent(AdEvent2.ERROR)) {
                    this.currentAd.id = null;
                    this.currentAd.sequence = 2;
                    // The impression URLs are copied into the ERROR event before the AD_IMPRESSION
                    // entry is removed below, so that removal does not lose them.
                    Iterator impressionUrls = ((ArrayList<URL>) this.currentAd.trackingList.getEvent(AdEvent2.AD_IMPRESSION).pending).iterator();

                    while (impressionUrls.hasNext()) {
                        URL impressionUrl = (URL) impressionUrls.next();
                        this.currentAd.trackingList.addUrl(AdEvent2.ERROR, impressionUrl, false);
                    }

                    // The impression entry is removed from events by passing a new BaseEvent for
                    // AD_IMPRESSION.
                    this.currentAd.trackingList.events.remove(new BaseEvent(AdEvent2.AD_IMPRESSION));
                    return;
                }

                // clickThrough is set only by a VASTAdTagURI inside a Wrapper, so a wrapper
                // without that tag fails here.
                if (this.inWrapper && this.currentAd.clickThrough == null) {
                    throw new VastSaxException(14, "Wrapper with no third party URL is invalid.");
                }

                // Only inline ads whose sequence is not 2 get the content checks. In this handler
                // that means an Ad that had an id attribute, which gives sequence 3; ads without
                // an id and empty ads pass unchecked.
                if (this.currentAd.sequence != 2 && !this.inWrapper) {
                    TypedHandler logger;
                    // A missing AdTitle or AdSystem is only logged, not thrown, and only when a
                    // logger exists.
                    if (!this.hasAdTitle) {
                        logger = VastParser.logger;
                        if (logger != null) {
                            CodeMappings.logAdError(1, 8, new AdError("Core", 14, "Ad has no AdTitle tag"), logger);
                        }
                    }

                    if (!this.hasAdSystem) {
                        logger = VastParser.logger;
                        if (logger != null) {
                            CodeMappings.logAdError(1, 8, new AdError("Core", 14, "Ad has no AdSystem tag."), logger);
                        }
                    }

                    // A null creatives list and an empty one both fail.
                    if (this.currentAd.linearCreatives == null || Collections.unmodifiableList(this.currentAd.linearCreatives).isEmpty()) {
                        throw new VastSaxException(14, "Ad has no creatives.");
                    }

                    if (!this.currentAd.trackingList.hasEvent(AdEvent2.AD_IMPRESSION)) {
                        throw new VastSaxException(14, "Ad has no impression tracking.");
                    }

                    Iterator creativeIterator = Collections.unmodifiableList(this.currentAd.linearCreatives).iterator();

                    while (creativeIterator.hasNext()) {
                        MediaCreative creative = (MediaCreative) creativeIterator.next();
                        // skipOffset holds the Duration parsed when Duration closes; a value of
                        // zero is treated as no duration.
                        if (creative.skipOffset == 0.0F) {
                            throw new VastSaxException(14, "Creative has no duration.");
                        }

                        if (Collections.unmodifiableList(creative.mediaFiles).isEmpty()) {
                            throw new VastSaxException(14, "Creative has no media files.");
                        }

                        // Only version 4 inline creatives must carry UniversalAdId.
                        if (this.vastVersion == 4 && !this.inWrapper && creative.universalAdId == null) {
                            throw new VastSaxException(14, "Creative has no UniversalAdId tag.");
                        }
                    }
                }

            } else {
                // The ticket had a VAST root but no Ad or VAST-level Error, so an empty ad of
                // sequence 2 is produced without error.
                this.currentAd = new VastAd();
                this.currentAd.sequence = 2;
            }
        }
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws VastSaxException {
        this.emptyTicket = false;
        this.elementStack.push(localName);
        if (this.skipDepth > 0) {
            ++this.skipDepth;
        } else {
            this.text = new StringBuilder();
            // The parser state is numbered from 1; the switch works on its zero-based index.
            switch (SizeFactory.toIndex(this.state)) {
                // Before the root, only VAST is accepted. Any other root is skipped with its
                // subtree, which leaves vastRootSeen false and makes endDocument report a missing
                // root.
                case 0:
                    if (localName.equals("VAST")) {
                        String version = attributes.getValue("version");
                        if (version != null) {
                            // For example, "4.2" gives 4 and "3.0" gives 3, but "3.1" matches
                            // nothing and leaves 1.
                            if (version.startsWith("4.")) {
                                this.vastVersion = 4;
                            } else if (version.equals("3.0")) {
                                this.vastVersion = 3;
                            } else if (version.equals("2.0")) {
                                this.vastVersion = 2;
                            }
                        }

                        this.vastRootSeen = true;
                        this.state = 2;
                        return;
                    }
                    break;
                // Inside VAST, only Ad and a VAST-level Error are entered.
                case 1:
                    if (localName.equals("Ad")) {
                        // A second Ad is rejected, and so is an Ad after a closed VAST-level
                        // Error, because that Error's end tag already created currentAd.
                        if (this.currentAd != null) {
                            throw new VastSaxException(14, "Only one ad per ticket is allowed.");
                        }

                        // Without an id attribute the ad gets id "" and sequence 2. Any id
                        // attribute, even an empty one, gives sequence 3, and endDocument runs its
                        // content checks only for that case.
                        int adSequence = 2;
                        String adId = "";
                        String idValue = attributes.getValue("id");
                        if (idValue != null) {
                            adId = idValue;
                            adSequence = 3;
                        }

                        this.currentAd = new VastAd();
                        this.currentAd.id = adId;
                        this.currentAd.sequence = adSequence;
                        if (this.vastVersion == 4 && attributes.getValue("conditionalAd") != null) {
                            Boolean.getBoolean(attributes.getValue("conditionalAd"));
                        }

                        if (attributes.getValue("sequence") != null) {
                            Integer.parseInt(attributes.getValue("sequence"));
                        }

                        this.state = 4;
                        return;
                    }

                    if (localName.equals("Error")) {
                        this.state = 3;
                        return;
                    }
                    break;
                // InLine and Wrapper both lead to state 5; only Wrapper sets inWrapper, which
                // later code uses to tell them apart.
                case 3:
                    if (localName.equals("InLine")) {
                        this.state = 5;
                        return;
                    }

                    if (localName.equals("Wrapper")) {
                        this.state = 5;
                        this.inWrapper = true;
                        return;
                    }
                    break;
                // Children of InLine or Wrapper; any element not listed here is skipped with its
                // subtree.
                case 4:
                    if (localName.equals("AdTitle")) {
                        this.hasAdTitle = true;
                        this.state = 7;
                        return;
                    }

                    if (localName.equals("AdSystem")) {
                        this.hasAdSystem = true;
                        this.adSystem = new ContentTrack(9);
                        attributes.getValue("version");
                        this.state = 6;
                        return;
                    }

                    if (localName.equals("Error")) {
                        this.state = 24;
                        return;
                    }

                    if (localName.equals("Impression")) {
                        this.state = 25;
                        return;
                    }

                    if (localName.equals("Survey")) {
                        this.survey = new Survey();
                        attributes.getValue("type");
                        this.state = 26;
                        return;
                    }

                    // VASTAdTagURI is recognized only inside a Wrapper; inside InLine it is
                    // skipped.
                    if (this.inWrapper && localName.equals("VASTAdTagURI")) {
                        this.state = 23;
                        return;
                    }

                    // The authority attribute is parsed now, while the category name arrives as
                    // text at the end tag.
                    if (localName.equals("Category")) {
                        this.category = new Tracker();

                        try {
                            this.category.uri = new URL(attributes.getValue("authority"));
                        } catch (MalformedURLException e) {
                            // A missing or invalid authority is reported when the element closes.
                        }

                        this.state = 8;
                        return;
                    }

                    if (localName.equals("Description")) {
                        this.state = 9;
                        return;
                    }

                    if (localName.equals("Advertiser")) {
                        this.state = 10;
                        return;
                    }

                    // The model goes through setModel and the currency attribute into value; the
                    // end tag drops the pricing if either is null.
                    if (localName.equals("Pricing")) {
                        this.pricing = new Pricing();
                        this.pricing.setModel(attributes.getValue("model"));
                        this.pricing.value = attributes.getValue("currency");
                        this.state = 11;
                        return;
                    }

                    // A fresh list is started for each AdVerifications block; the end tag of the
                    // block moves its contents to currentAd.creatives.
                    if (localName.equals("AdVerifications")) {
                        this.inAdVerifications = true;
                        this.verificationResources = new ArrayList();
                        this.state = 16;
                        return;
                    }

                    if (localName.equals("ViewableImpression")) {
                        this.state = 12;
                        return;
                    }

                    if (localName.equals("Creatives")) {
                        this.creatives = new ArrayList();
                        this.state = 32;
                        return;
                    }

                    if (localName.equals("Extensions")) {
                        this.state = 27;
                        return;
                    }
                    break;
                // Inside ViewableImpression, eventName carries the child's element name to the end
                // tag, where JsonParser.parseEventType maps it to an event type.
                case 11:
                    if (localName.equals("Viewable")) {
                        this.eventName = "Viewable";
                        this.state = 13;
                        return;
                    }

                    if (localName.equals("NotViewable")) {
                        this.eventName = "NotViewable";
                        this.state = 14;
                        return;
                    }

                    if (localName.equals("ViewUndetermined")) {
                        this.eventName = "ViewUndetermined";
                        this.state = 15;
                        return;
                    }
                    break;
                // Inside AdVerifications, each Verification starts a new entry labeled with its
                // vendor attribute when one is present.
                case 15:
                    if (localName.equals("Verification")) {
                        this.verification = new VastExtension();
                        if (attributes.getValue("vendor") != null) {
                            this.verification.label = attributes.getValue("vendor");
                        }

                        this.state = 17;
                        return;
                    }
                    break;
                // Inside a Verification, a nested ViewableImpression reuses state 12, and the end
                // tag of ViewableImpression sends state back to 17 because a verification flag is
                // set.
                case 16:
                    if (localName.equals("ViewableImpression")) {
                        this.state = 12;
                        return;
                    }

                    if (localName.equals("FlashResource")) {
                        if (attributes.getValue("apiFramework") != null) {
                            attributes.getValue("apiFramework");
                            this.verification.getClass();
                        }

                        this.state = 18;
                        return;
                    }

                    if (localName.equals("JavaScriptResource")) {
                        if (attributes.getValue("apiFramework") != null) {
                            attributes.getValue("apiFramework");
                            this.verification.getClass();
                        }

                        if (attributes.getValue("browserOptional") != null) {
                            Boolean.parseBoolean(attributes.getValue("browserOptional"));
                            this.verification.getClass();
                        }

                        this.state = 19;
                        return;
                    }

                    // TrackingEvents of a Verification has its own state 30, separate from the
                    // TrackingEvents of a Linear.
                    if (localName.equals("TrackingEvents")) {
                        this.state = 30;
                        return;
                    }

                    if (localName.equals("VerificationParameters")) {
                        this.state = 29;
                        return;
                    }
                    break;
                case 20:
                    if (localName.equals("CreativeExtension")) {
                        this.state = 22;
                        return;
                    }
                    // Other elements are handled like the children of a Linear element.
                case 33:
                    // Inside Linear, Duration, TrackingEvents, VideoClicks and MediaFiles each
                    // open their own state, and their end tags return to state 34.
                    if (localName.equals("Duration")) {
                        this.state = 35;
                        return;
                    }

                    if (localName.equals("TrackingEvents")) {
                        this.state = 36;
                        return;
                    }

                    if (localName.equals("VideoClicks")) {
                        this.state = 38;
                        return;
                    }

                    if (localName.equals("MediaFiles")) {
                        this.state = 41;
                        return;
                    }
                    break;
                // Inside Extensions, only an Extension with type AdVerifications is entered; other
                // extensions are skipped whole.
                case 26:
                    if (localName.equals("Extension")) {
                        String extensionType = attributes.getValue("type");
                        if ("AdVerifications".equals(extensionType)) {
                            this.state = 28;
                            return;
                        }
                    }
                    break;
                // The AdVerifications of such an Extension sets inExtensionVerifications so that
                // its end tag returns to state 28 rather than 5.
                case 27:
                    if (localName.equals("AdVerifications")) {
                        this.inExtensionVerifications = true;
                        this.verificationResources = new ArrayList();
                        this.state = 16;
                        return;
                    }
                    break;
                // Only a Tracking with event verificationNotExecuted is entered; other
                // verification tracking is skipped.
                case 29:
                    if (localName.equals("Tracking")) {
                        String trackingEvent = attributes.getValue("event");
                        if ("verificationNotExecuted".equals(trackingEvent)) {
                            this.state = 31;
                            return;
                        }
                    }
                    break;
                // Each Creative under Creatives opens state 33; the id attribute and a numeric
                // sequence are read but not stored.
                case 31:
                    if (localName.equals("Creative")) {
                        attributes.getValue("id");
                        String creativeSequence = attributes.getValue("sequence");
                        if (creativeSequence != null) {
                            try {
                                Integer.parseInt(creativeSequence);
                            } catch (NumberFormatException e) {
                                // An invalid sequence number is ignored.
                            }
                        }

                        this.state = 33;
                        return;
                    }
                    break;
                // Inside a Creative, Linear is handled, NonLinearAds and required companions are
                // rejected, and CompanionAds is otherwise skipped.
                case 32:
                    if (localName.equals("Linear")) {
                        // A CreativeExtension closed earlier in the same Creative may already have
                        // created linearCreative, and Linear then keeps it.
                        if (this.linearCreative == null) {
                            this.linearCreative = new MediaCreative();
                        }

                        this.state = 34;
                        return;
                    }

                    // Every element other than NonLinearAds is tested below; NonLinearAds reaches
                    // the throw after this block.
                    if (!localName.equals("NonLinearAds")) {
                        if (localName.equals("CompanionAds")) {
                            // Example: with version 2, CompanionAds is skipped whatever it
                            // requires. With version 3 or 4, required "all" or "any" throws code
                            // 14, and any other value, or no attribute, is skipped.
                            if (this.vastVersion != 3 && this.vastVersion != 4) {
                                ++this.skipDepth;
                                return;
                            }

                            String required = attributes.getValue("required");
                            if (required != null && (required.equals("all") || required.equals("any"))) {
                                throw new VastSaxException(14, "Third party companion banners not supported, but ticket requires them to be displayed.");
                            }

                            ++this.skipDepth;
                            return;
                        }

                        if (localName.equals("UniversalAdId")) {
                            // UniversalAdId inside a Wrapper is an error rather than being
                            // ignored.
                            if (this.inWrapper) {
                                throw new VastSaxException(14, "Creative inside Wrapper tag should not include UniversalAdId tag.");
                            }

                            this.universalAdId = new ContentTrack(12);
                            attributes.getValue("idRegistry");
                            this.state = 20;
                            return;
                        }

                        if (localName.equals("CreativeExtensions")) {
                            this.state = 21;
                            return;
                        }
                        break;
                    }

                    throw new VastSaxException(14, "Third party nonlinear creatives are not supported.");
                // Inside the TrackingEvents of a Linear, each Tracking records its event name for
                // the end tag.
                case 35:
                    if (localName.equals("Tracking")) {
                        this.eventName = attributes.getValue("event");
                        // progress is matched ignoring case and must carry an offset, which is
                        // kept as a string until the end tag parses it.
                        if (this.eventName != null && this.eventName.compareToIgnoreCase("progress") == 0) {
                            this.progressOffset = attributes.getValue("offset");
                            if (this.progressOffset == null) {
                                throw new VastSaxException(15, "Progress event has no offset.");
                            }
                        }

                        this.state = 37;
                        return;
                    }
                    break;
                // Inside VideoClicks, ClickThrough and ClickTracking each get their own state.
                case 37:
                    if (localName.equals("ClickThrough")) {
                        this.state = 39;
                        return;
                    }

                    if (localName.equals("ClickTracking")) {
                        this.state = 40;
                        return;
                    }
                    break;
                // Inside MediaFiles, each MediaFile stores its attributes for the end tag.
                case 40:
                    if (localName.equals("MediaFile")) {
                        // Validation waits for the end tag, because only then is the URI text
                        // known; an empty MediaFile is then accepted without checks.
                        this.mediaAttributes = new HashMap();
                        this.mediaAttributes.put("width", attributes.getValue("width"));
                        this.mediaAttributes.put("height", attributes.getValue("height"));
                        this.mediaAttributes.put("bitrate", attributes.getValue("bitrate"));
                        this.mediaAttributes.put("codec", attributes.getValue("codec"));
                        this.mediaAttributes.put("type", attributes.getValue("type"));
                        this.mediaAttributes.put("delivery", attributes.getValue("delivery"));
                        this.mediaAttributes.put("apiFramework", attributes.getValue("apiFramework"));
                        this.state = 42;
                        return;
                    }
                    break;
                default:
                    break;
            }

            // Reached by every unrecognized element; it starts a skipped subtree that ends when
            // the matching end tag brings skipDepth back to zero.
            ++this.skipDepth;
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws VastSaxException {
        String popName = (String) this.elementStack.pop();
        // Example: if InLine is still open when an Ad end tag arrives, InLine is popped, the names
        // differ, and code 16 is thrown.
        if (!localName.equals(popName)) {
            throw new VastSaxException(16, CodeMappings.concatFour("Received malformed xml ticket. The ", localName, " element is getting closed instead of ", popName));
        } else if (this.skipDepth > 0) {
            --this.skipDepth;
        } else {
            switch (SizeFactory.toIndex(this.state)) {
                // Closing VAST returns to the state before the root.
                case 1:
                    this.state = 1;
                    break;
                // A VAST-level Error creates an empty ad of sequence 2 that holds only its error
                // URL. takeUrl gets isTracking false, so no cache-busting parameter is added, and
                // blank text yields a null URL for addUrl.
                case 2:
                    this.currentAd = new VastAd();
                    this.currentAd.sequence = 2;
                    this.currentAd.trackingList.addUrl(AdEvent2.ERROR, this.takeUrl("VAST Error tag has invalid URL.", false), false);
                    this.state = 2;
                    break;
                case 3:
                    // The creatives gathered under Creatives become the ad's linearCreatives list,
                    // which endDocument validates.
                    this.currentAd.linearCreatives = this.creatives;
                    this.state = 2;
                    break;
                // Closing InLine or Wrapper returns to the Ad state; inWrapper stays set for
                // endDocument.
                case 4:
                    this.state = 4;
                    break;
                // AdSystem text is compared ignoring case but not surrounding whitespace, so
                // padded text does not set isVideoplaza.
                case 5:
                    if (this.text.toString().compareToIgnoreCase("videoplaza karbon") == 0) {
                        this.isVideoplaza = true;
                    }

                    if (this.text != null && this.text.length() != 0) {
                        this.adSystem.getClass();
                    }

                    // The AdSystem value is moved to the ad and cleared so that it cannot leak
                    // into a later element.
                    this.currentAd.adSystem = this.adSystem;
                    this.adSystem = null;
                    this.state = 5;
                    break;
                // For an inline ad, the title text is stored in currentAd.tracking; in a wrapper
                // it is only logged.
                case 6:
                    if (!this.inWrapper && this.text != null) {
                        this.currentAd.tracking = this.text.toString();
                    } else if (this.inWrapper) {
                        TypedHandler titleLogger = VastParser.logger;
                        if (titleLogger != null) {
                            CodeMappings.logAdError(1, 8, new AdError("Core", 14, "Title on wrapper is not allowed."), titleLogger);
                        }
                    }

                    this.state = 5;
                    break;
                // Category content is used only outside wrappers, and the name is taken from
                // non-empty text.
                case 7:
                    if (!this.inWrapper) {
                        if (this.text != null && this.text.length() != 0) {
                            this.category.name = this.text.toString();
                        }

                        // A category with a name but no parsed authority is logged and not kept. A
                        // category with no text is neither logged nor kept, and a complete one is
                        // added to currentAd.verifications.
                        if (this.category.name != null && this.category.uri == null) {
                            TypedHandler authorityLogger = VastParser.logger;
                            if (authorityLogger != null) {
                                CodeMappings.logAdError(1, 8, new AdError("Core", 14, "Ad has category tag but the authority is either missing or invalid."), authorityLogger);
                            }
                        } else if (!this.inWrapper && this.category.name != null) {
                            this.currentAd.verifications.add(this.category);
                        }
                    } else {
                        TypedHandler categoryLogger = VastParser.logger;
                        if (categoryLogger != null) {
                            CodeMappings.logAdError(1, 8, new AdError("Core", 14, "Category on wrapper is not allowed."), categoryLogger);
                        }
                    }

                    // Cleared after each Category so that the next one starts from a new Tracker.
                    this.category = null;
                    this.state = 5;
                    break;
                // Description, like Advertiser below, is only logged when it appears in a wrapper.
                case 8:
                    if (!this.inWrapper && this.text != null) {
                        this.currentAd.getClass();
                    } else if (this.inWrapper) {
                        TypedHandler descriptionLogger = VastParser.logger;
                        if (descriptionLogger != null) {
                            CodeMappings.logAdError(1, 8, new AdError("Core", 14, "Description on wrapper is not allowed."), descriptionLogger);
                        }
                    }

                    this.state = 5;
                    break;
                case 9:
                    if (!this.inWrapper) {
                        this.currentAd.getClass();
                        this.text.getClass();
                    } else if (this.inWrapper) {
                        TypedHandler advertiserLogger = VastParser.logger;
                        if (advertiserLogger != null) {
                            CodeMappings.logAdError(1, 8, new AdError("Core", 14, "Advertiser on wrapper is not allowed."), advertiserLogger);
                        }
                    }

                    this.state = 5;
                    break;
                // A non-empty amount must parse as a float; Float.parseFloat throws
                // NumberFormatException for other text, and this code does not catch it.
                case 10:
                    if (this.text != null && this.text.length() != 0) {
                        Float.parseFloat(this.text.toString());
                        this.pricing.getClass();
                    }

                    // Both model and currency are needed. Otherwise pricing is cleared on the ad,
                    // and each missing part is logged separately.
                    if (this.pricing.model != null && this.pricing.value != null) {
                        this.currentAd.pricing = this.pricing;
                    } else {
                        this.currentAd.pricing = null;
                        TypedHandler pricingLogger = VastParser.logger;
                        if (pricingLogger != null) {
                            if (this.pricing.model == null) {
                                CodeMappings.logAdError(1, 8, new AdError("Core", 14, "Ad has invalid model value for Pricing."), pricingLogger);
                            }

                            if (this.pricing.value == null) {
                                CodeMappings.logAdError(1, 8, new AdError("Core", 14, "Ad has invalid currency value for Pricing."), pricingLogger);
                            }
                        }
                    }

                    this.state = 5;
                    break;
                // ViewableImpression may sit under InLine or under a Verification, and the flags
                // pick which parent state to return to.
                case 11:
                    if (this.inAdVerifications || this.inExtensionVerifications) {
                        this.state = 17;
                    } else {
                        this.state = 5;
                    }
                    break;
                // Outside verifications, the URL goes to the ad's tracking list. Inside a
                // verification it goes to that verification, but only outside wrappers, so a
                // wrapper's verification viewability URLs are dropped.
                case 12:
                    if (!this.inAdVerifications && !this.inExtensionVerifications) {
                        this.currentAd.trackingList.addUrl(JsonParser.parseEventType(this.eventName), this.takeUrl("Viewable tag has malformed URL.", true), false);
                    } else if ((this.inAdVerifications || this.inExtensionVerifications) && !this.inWrapper) {
                        this.verification.tracking.addUrl(JsonParser.parseEventType(this.eventName), this.takeUrl("Viewable tag under AdVerification has malformed URL.", true), false);
                    }

                    this.state = 12;
                    break;
                case 13:
                    if (!this.inAdVerifications && !this.inExtensionVerifications) {
                        this.currentAd.trackingList.addUrl(JsonParser.parseEventType(this.eventName), this.takeUrl("NotViewable tag has malformed URL.", true), false);
                    }

                    if ((this.inAdVerifications || this.inExtensionVerifications) && !this.inWrapper) {
                        this.verification.tracking.addUrl(JsonParser.parseEventType(this.eventName), this.takeUrl("NotViewable tag under AdVerification has malformed URL.", true), false);
                    }

                    this.state = 12;
                    break;
                case 14:
                    if (!this.inAdVerifications && !this.inExtensionVerifications) {
                        this.currentAd.trackingList.addUrl(JsonParser.parseEventType(this.eventName), this.takeUrl("viewableUndetermined tag has malformed URL.", true), false);
                    } else if ((this.inAdVerifications || this.inExtensionVerifications) && !this.inWrapper) {
                        this.verification.tracking.addUrl(JsonParser.parseEventType(this.eventName), this.takeUrl("viewableUndetermined tag under AdVerification has malformed URL.", true), false);
                    }

                    this.state = 12;
                    break;
                // Closing AdVerifications appends every gathered verification to
                // currentAd.creatives and clears the matching flag. It returns to InLine or
                // Wrapper (5) for the direct block, or to the Extension (28) for the nested one.
                case 15:
                    if (this.inAdVerifications) {
                        this.inAdVerifications = false;
                        this.currentAd.creatives.addAll(this.verificationResources);
                        this.state = 5;
                    } else if (this.inExtensionVerifications) {
                        this.inExtensionVerifications = false;
                        this.currentAd.creatives.addAll(this.verificationResources);
                        this.state = 28;
                    }
                    break;
                // Each closed Verification joins the list of its AdVerifications block.
                case 16:
                    this.verificationResources.add(this.verification);
                    this.state = 16;
                    break;
                // The resource URL is parsed only so that a malformed one throws; nothing from it
                // is stored here.
                case 17:
                    this.takeUrl("AdVerification flashResources tag has malformed URL.", false);
                    this.verification.getClass();
                    this.state = 17;
                    break;
                case 18:
                    this.takeUrl("AdVerification javaScriptResources tag has malformed URL.", false);
                    this.verification.getClass();
                    this.state = 17;
                    break;
                // Returns to the Creative state; the UniversalAdId object itself is attached when
                // the Creative closes.
                case 19:
                    if (!this.inWrapper && this.text != null) {
                        this.universalAdId.getClass();
                    }

                    this.state = 33;
                    break;
                case 20:
                    this.state = 33;
                    break;
                // A CreativeExtension outside a wrapper creates linearCreative if needed, so a
                // Linear later in the same Creative reuses that object.
                case 21:
                    if (!this.inWrapper) {
                        if (this.linearCreative == null) {
                            this.linearCreative = new MediaCreative();
                        }

                        if (this.text != null && this.text.length() != 0) {
                            this.linearCreative.getClass();
                        }
                    }

                    this.state = 21;
                    break;
                // Only inside a wrapper does the tag URI become currentAd.clickThrough, the field
                // endDocument requires for wrappers.
                case 22:
                    if (this.inWrapper) {
                        this.currentAd.clickThrough = this.takeUrl("VAST Error tag has invalid URL.", false);
                    }

                    this.state = 5;
                    break;
                // Error URLs inside an ad count as tracking, so they may get the cache-busting
                // parameter, unlike the VAST-level Error.
                case 23:
                    this.currentAd.trackingList.addUrl(AdEvent2.ERROR, this.takeUrl("Ad Error tag has malformed URL.", true), false);
                    this.state = 5;
                    break;
                // Impression URLs feed the AD_IMPRESSION event, whose presence endDocument
                // requires for checked inline ads.
                case 24:
                    this.currentAd.trackingList.addUrl(AdEvent2.AD_IMPRESSION, this.takeUrl("Ad Impression tag has malformed URL.", true), false);
                    this.state = 5;
                    break;
                // Outside wrappers, the survey URL is parsed so that a malformed one throws code
                // 14, and the Survey is then added to currentAd.trackingUrls.
                case 25:
                    if (!this.inWrapper) {
                        this.takeUrl("Survey tag has malformed URL.", false);
                        this.survey.getClass();
                        this.currentAd.trackingUrls.add(this.survey);
                        this.survey = null;
                    }

                    this.state = 5;
                    break;
                case 26:
                    this.state = 5;
                    break;
                case 27:
                    this.state = 27;
                    break;
                case 28:
                    if (this.text != null && this.text.length() != 0) {
                        this.text.toString();
                    }

                    this.verification.getClass();
                    this.state = 17;
                    break;
                case 29:
                    this.state = 17;
                    break;
                case 30:
                    this.verification.tracking.addUrl(AdEvent2.VERIFICATION_NOT_EXECUTED, this.takeUrl("verificationNotExecuted tag has malformed URL.", true), false);
                    this.state = 30;
                    break;
                case 31:
                    this.state = 5;
                    break;
                // Closing a Creative attaches any UniversalAdId to its linear creative, then
                // clears linearCreative so that the next Creative's Linear starts a new one.
                case 32:
                    if (this.universalAdId != null && !this.inWrapper && this.linearCreative != null) {
                        this.linearCreative.universalAdId = this.universalAdId;
                    }

                    this.linearCreative = null;
                    this.state = 32;
                    break;
                // Each Linear adds one entry to creatives, which becomes currentAd.linearCreatives
                // when Ad closes; endDocument rejects more than one.
                case 33:
                    this.creatives.add(this.linearCreative);
                    this.linearCreative.mediaFiles = this.mediaFiles;
                    this.state = 33;
                    break;
                // Duration in a wrapper is logged but still parsed into skipOffset.
                case 34:
                    if (this.inWrapper) {
                        TypedHandler durationLogger = VastParser.logger;
                        if (durationLogger != null) {
                            CodeMappings.logAdError(1, 8, new AdError("Core", 14, "Duration on wrapper is not allowed."), durationLogger);
                        }
                    }

                    if (this.text != null && this.text.length() != 0) {
                        this.linearCreative.skipOffset = JsonParser.parseTimeToSeconds(this.text.toString());
                    }

                    this.state = 34;
                    break;
                case 35:
                    this.state = 34;
                    break;
                // Turns a closed Tracking into an event on the linear creative's tracking list.
                // Custom names are kept as text keys, progress events get an offset, and known
                // events take the URL directly.
                case 36:
                    if (this.eventName != null) {
                        AdEvent2 eventType = JsonParser.parseEventType(this.eventName);
                        if (eventType == AdEvent2.CUSTOM) {
                            EventList customEvents = this.linearCreative.trackingEvents;
                            String trimName = this.eventName.trim();
                            URL customUrl = this.takeUrl("Tracking event has malformed URL.", true);
                            customEvents.getClass();
                            // A custom event is keyed by its trimmed name, so the key does not
                            // carry surrounding whitespace from the attribute.
                            StringEvent stringEvent = new StringEvent(eventType);
                            stringEvent.key = trimName;
                            customEvents.addEvent(stringEvent, customUrl, false);
                        } else {
                            int position;
                            float offset;
                            if (eventType == AdEvent2.CREATIVE_PROGRESS) {
                                // Example: an offset of "25%" gives offset 25.0 with position 1. A
                                // time string without "%" is converted by
                                // JsonParser.parseTimeToSeconds and gets position 2.
                                if (this.progressOffset.endsWith("%")) {
                                    try {
                                        offset = Float.parseFloat(this.progressOffset.replace("%", ""));
                                        position = 1;
                                    } catch (NumberFormatException e) {
                                        throw new VastSaxException(15, "Progess event offset invalid.");
                                    }
                                } else {
                                    offset = JsonParser.parseTimeToSeconds(this.progressOffset);
                                    position = 2;
                                }

                                EventList progressEvents = this.linearCreative.trackingEvents;
                                URL progressUrl = this.takeUrl("Progress tracking event has malformed URL.", true);
                                progressEvents.getClass();
                                OffsetEvent offsetEvent = new OffsetEvent(eventType);
                                offsetEvent.position = position;
                                offsetEvent.offset = offset;
                                progressEvents.addEvent(offsetEvent, progressUrl, false);
                            } else {
                                this.linearCreative.trackingEvents.addUrl(eventType, this.takeUrl("Tracking event has malformed URL.", true), false);
                            }
                        }
                    }

                    this.state = 36;
                    break;
                case 37:
                    this.state = 34;
                    break;
                // ClickThrough is parsed only so that a malformed URL throws; it is not stored on
                // the creative here.
                case 38:
                    this.takeUrl("Creative has malformed clickthrough URL.", false);
                    this.linearCreative.getClass();
                    this.state = 38;
                    break;
                // ClickTracking URLs are stored under CREATIVE_CLICK_THROUGH on the linear
                // creative and count as tracking for cache busting.
                case 39:
                    this.linearCreative.trackingEvents.addUrl(AdEvent2.CREATIVE_CLICK_THROUGH, this.takeUrl("Creative clickthrough tracking has malformed URL.", true), false);
                    this.state = 38;
                    break;
                // MediaFiles in a wrapper are logged; the state still returns to Linear.
                case 40:
                    if (this.inWrapper) {
                        TypedHandler mediaFilesLogger = VastParser.logger;
                        if (mediaFilesLogger != null) {
                            CodeMappings.logAdError(1, 8, new AdError("Core", 14, "MediaFiles on wrapper is not allowed."), mediaFilesLogger);
                        }
                    }

                    this.state = 34;
                    break;
                // In a wrapper, a MediaFile is only logged. Otherwise its URI and attributes are
                // validated, and a MediaSource is added to mediaFiles.
                case 41:
                    this.state = 41;
                    if (this.inWrapper) {
                        TypedHandler mediaFileLogger = VastParser.logger;
                        if (mediaFileLogger != null) {
                            CodeMappings.logAdError(1, 8, new AdError("Core", 14, "MediaFiles on wrapper is not allowed."), mediaFileLogger);
                        }
                    } else {
                        // Blank text leaves mediaUri null, so the file is neither validated nor
                        // added, and no error is raised.
                        URI mediaUri = null;
                        if (this.text != null && this.text.length() != 0) {
                            String trimmedUri = this.text.toString().trim();

                            try {
                                mediaUri = new URI(trimmedUri);
                            } catch (URISyntaxException e) {
                                throw new VastSaxException(14, "Media file has malformed URI.");
                            }
                        }

                        if (mediaUri != null && !mediaUri.toString().trim().equals("")) {
                            String width = (String) this.mediaAttributes.get("width");
                            // Width and height must both be present and parse as int; codes 15
                            // distinguish a missing value from an illegal one.
                            if (width == null) {
                                throw new VastSaxException(15, "Media file is missing width.");
                            }

                            try {
                                Integer.parseInt(width);
                            } catch (NumberFormatException e) {
                                throw new VastSaxException(15, "Media file has illegal width.");
                            }

                            String height = (String) this.mediaAttributes.get("height");
                            if (height == null) {
                                throw new VastSaxException(15, "Media file is missing height.");
                            }

                            try {
                                Integer.parseInt(height);
                            } catch (NumberFormatException e) {
                                throw new VastSaxException(15, "Media file has illegal height.");
                            }

                            // Example: a file with no bitrate gets "0" and priority 0, while
                            // bitrate "abc" throws code 15.
                            String bitrate = (String) this.mediaAttributes.get("bitrate");
                            if (bitrate == null) {
                                bitrate = "0";
                            }

                            int bitrateValue;

                            try {
                                bitrateValue = Integer.parseInt(bitrate);
                            } catch (NumberFormatException e) {
                                throw new VastSaxException(15, "Media file has illegal bitrate.");
                            }

                            if ((String) this.mediaAttributes.get("type") == null) {
                                throw new VastSaxException(15, "Media file is missing MIME-type.");
                            }

                            String codec = (String) this.mediaAttributes.get("codec");
                            String delivery = (String) this.mediaAttributes.get("delivery");
                            if (delivery == null) {
                                throw new VastSaxException(15, "Media file is missing delivery method.");
                            }

                            // delivery is compared ignoring case, so "Progressive" and "STREAMING"
                            // pass, while "download" throws code 15 and is quoted in the message.
                            if (delivery.compareToIgnoreCase("progressive") != 0 && delivery.compareToIgnoreCase("streaming") != 0) {
                                throw new VastSaxException(15, StringUtils.joinThree("Media file has unrecognized delivery method \"", delivery, "\"."));
                            }

                            String apiFramework = (String) this.mediaAttributes.get("apiFramework");
                            // The bitrate becomes the source's priority; the codec and
                            // apiFramework values read above are not stored.
                            MediaSource mediaSource = new MediaSource();
                            mediaSource.uri = mediaUri;
                            mediaSource.priority = bitrateValue;
                            this.mediaFiles.add(mediaSource);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        for (int index = 0; index < length; ++index) {
            this.text.append(ch[start + index]);
        }
    }

    /**
     * Turns the current element's text into a URL: null text or text that is blank after trimming
     * gives null. Otherwise a cache-busting parameter may be appended, and a MalformedURLException
     * becomes code 14 with the caller's message.
     */
    public final URL takeUrl(String errorText, boolean isTracking) throws VastSaxException {
        if (this.text == null) {
            return null;
        } else {
            String trimmedUrl = this.text.toString().trim();
            if (trimmedUrl.length() == 0) {
                return null;
            } else {
                // Cache busting needs the flag, a tracking URL, and a version whose index from the
                // same SizeFactory.toIndex mapping used for state is below 2.
                boolean addCacheBuster = this.cacheBusting && isTracking && SizeFactory.toIndex(this.vastVersion) < 2;
                // A URL that already contains the macro is left alone. Any other URL gets an rnd
                // parameter carrying the encoded macro.
                if (addCacheBuster && !trimmedUrl.contains("[CACHEBUSTING]") && !trimmedUrl.contains("%5BCACHEBUSTING%5D")) {
                    // A URL without a query gets the parameter after "?", and a URL that already
                    // has one gets it after "&".
                    String separator = "?";
                    if (trimmedUrl.contains(separator)) {
                        separator = "&";
                    }

                    trimmedUrl = StringUtils.appendQueryParam(trimmedUrl, separator, "rnd=%5BCACHEBUSTING%5D");
                }

                try {
                    return new URL(trimmedUrl);
                } catch (MalformedURLException e) {
                    throw new VastSaxException(14, errorText);
                }
            }
        }
    }
}
