/*
 * Reacts to a parsed VastAd according to the int type fixed at construction, working through the
 * fields of a shared ResultsHandler host. Type 0 either hands the ad to a new AdRunner, which the
 * host keeps in b, or reports an outcome through the host's AdEventReporter in d, drops the ad
 * from the host's list in g and calls host.e(). Any other type acts only when the status matches
 * 3: it reads the first creative and builds a PendingAction for each group that holds a
 * TrackedElement.
 */
package ads;

import androidx.appcompat.widget.ResultsHandler;
import callbacks.PendingAction;
import support.SizeFactory;
import vast.AdCreative;
import vast.AdElement;
import vast.AdEventReporter;
import vast.AdSession;
import vast.SessionHolder;
import vast.TrackedElement;
import app.vast.VastAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class ActionDispatcher {

    /**
     * 0 selects the run-or-report branch of dispatch, and every other value selects the group
     * scan.
     */
    public final int type;
    public final ResultsHandler host;

    public ActionDispatcher(ResultsHandler host, int type) {
        this.type = type;
        this.host = host;
    }

    public final void dispatch(VastAd vastAd) {
        ResultsHandler host = this.host;
        switch (type) {
            case 0:
                {
                    // Status 3 starts playback, status 2 is reported as a failure.
                    if (SizeFactory.matches(vastAd.status, 3)) {
                        // The runner is built from the host's AdSession in c, and it is stored in
                        // host.b and given the host as handler before start() is called.
                        AdRunner runner = new AdRunner((AdSession) host.c, vastAd);
                        host.b = runner;
                        runner.handler = host;
                        runner.start();
                    } else {
                        // Only statuses other than 3 reach here. A match with 2 reports status 2
                        // and event 10, and anything else reports status 1 and event 6, each with
                        // the ad's details.
                        boolean failed = SizeFactory.matches(vastAd.status, 2);
                        AdEventReporter reporter = (AdEventReporter) host.d;
                        if (failed) {
                            AdSession session = SessionHolder.instance;
                            reporter.reportStatus(2, vastAd);
                            reporter.reportEvent(10, vastAd, vastAd.details);
                        } else {
                            AdSession session = SessionHolder.instance;
                            reporter.reportStatus(1, vastAd);
                            reporter.reportEvent(6, vastAd, vastAd.details);
                        }
                        // The list in host.g loses this ad, found by equals, before host.e() runs;
                        // if the ad is absent, the list stays unchanged.
                        ArrayList pending = (ArrayList) host.g;
                        pending.remove(vastAd);
                        pending.size();
                        host.e();
                    }
                    return;
                }
            default:
                {
                    if (SizeFactory.matches(vastAd.status, 3)) {
                        AdSession session = (AdSession) host.c;
                        AdEventReporter reporter = session.reporter;
                        // An ad with no creatives throws IndexOutOfBoundsException here.
                        AdCreative creative = (AdCreative) Collections.unmodifiableList(vastAd.creatives).get(0);
                        ArrayList actions = new ArrayList<>();
                        ArrayList groups = vastAd.groups;
                        if (groups != null) {
                            for (AdGroup group : (ArrayList<AdGroup>) groups) {
                                PendingAction action = new PendingAction(22);
                                TrackedElement tracked = null;
                                // The labelled block scans the group's elements for the first
                                // TrackedElement. Running out of elements breaks out with tracked
                                // still null, and a null element list is scanned as empty.
                                search: {
                                    if (group != null) {
                                        ArrayList elements = group.elements;
                                        Iterator iterator = (elements != null ? Collections.unmodifiableList(elements) : Collections.emptyList())
                                                .iterator();
                                        AdElement element;
                                        do {
                                            if (!iterator.hasNext()) {
                                                break search;
                                            }
                                            element = (AdElement) iterator.next();
                                        } while (!(element instanceof TrackedElement));
                                        tracked = (TrackedElement) element;
                                    }
                                }
                                // Only groups holding a TrackedElement keep their action; for
                                // example, groups [one with a TrackedElement, one without] give
                                // one action.
                                if (tracked != null) {
                                    actions.add(action);
                                }
                            }
                        }
                        ManagedSession managedSession = (ManagedSession) host.f_3;
                        if (managedSession != null && managedSession.active != null) {
                            AdSession current = SessionHolder.instance;
                        }
                    }
                    return;
                }
        }
    }
}
