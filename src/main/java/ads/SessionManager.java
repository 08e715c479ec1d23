/*
 * Tracks which ad triggers a playback session has registered and decides which of them fire.
 * extendSession files each new trigger of a break under its event in triggersByEvent and keeps a
 * running ad count. pickTriggers looks up the triggers for an incoming event, tests them with
 * matchesConditions and removes the ones it returns from that event's list. matchesConditions
 * reads currentEvent, which pickTriggers sets first, and records crossed offsets in
 * triggersByOffset for pickTriggers to choose from. The maps, the set and session are not created
 * here and must be assigned before use.
 */
package ads;

import androidx.appcompat.widget.ResultsHandler;
import text.StringBuilders;
import support.SizeFactory;
import app.vast.DefaultSettings;
import app.vast.OffsetTrackingGroup;
import app.vast.SessionConfig;
import app.vast.TrackingGroup;
import app.vast.TrackingTrigger;
import app.vast.VastAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class SessionManager
{
    /**
     * Policy 1 returns the first match, 2 the earliest matching offset, 3 the latest, 4 every
     * matching offset.
     */
    public int policy;
    public SessionConfig session;
    public HashMap triggersByEvent;
    public HashSet processed;
    /**
     * Filled by matchesConditions and never cleared here; pickTriggers only reads the offsets
     * matched in its current call.
     */
    public TreeMap triggersByOffset;
    public String position;
    public TrackingTrigger currentEvent;
    /**
     * Running total across every extendSession call.
     */
    public int adCount;

    /**
     * Returns null for a null or empty list; every ad gets an AdRequest whose requestParams is
     * session.player.
     */
    public final ResultsHandler createSession(ArrayList adBreaks)
    {
        if (adBreaks == null || adBreaks.isEmpty())
            return null;

        ArrayList ads = new ArrayList();

        // Elements are cast to AdTrigger and only the first ad group's items are taken, so a
        // trigger with no ad groups throws IndexOutOfBoundsException.
        for (AdTrigger trigger : (ArrayList<AdTrigger>)adBreaks)
        {
            ads.addAll(Collections.unmodifiableList(((AdGroup)Collections.unmodifiableList(trigger.adGroups).get(0)).items));
        }

        ResultsHandler session = new ResultsHandler(4);
        session.c = this.session;
        session.d = this.session.pool;
        session.e = new ArrayList();
        session.g = new ArrayList();

        for (VastAd ad : (ArrayList<VastAd>)ads)
        {
            if (!ad.mediaRequired || ad.sequence == 3)
            {
                ((ArrayList)session.g).add(ad);
            }
            AdRequest adRequest = new AdRequest();
            adRequest.ad = ad;
            adRequest.requestParams = this.session.player;
            adRequest.adRequests = new ArrayList();
            ((ArrayList)session.e).add(adRequest);
        }
        ((ArrayList)session.g).size();
        return session;
    }

    /// Returns the triggers whose conditions match the given event; among matching offset-based
    /// triggers the policy picks the earliest, the latest or all of them
    public final ArrayList pickTriggers(TrackingTrigger event, PlaybackClock clock)
    {
        ArrayList triggers = (ArrayList)this.triggersByEvent.get(event);
        ArrayList breaks = new ArrayList();

        // Set before matching because event-driven conditions are compared with this field; it
        // stays set even on the null return below.
        currentEvent = event;
        // Sorted offset-to-index map, so the earliest and latest matches are its first and last
        // keys; a repeated offset keeps the later index.
        TreeMap offsets = new TreeMap();
        if (triggers == null)
            return null;
        for (int i = 0; i < triggers.size(); i++)
        {
            AdTrigger trigger = (AdTrigger)triggers.get(i);
            if (!matchesConditions(Collections.unmodifiableList(trigger.conditions), clock, trigger))
                continue;
            // The first matching trigger fires alone and is removed, so it cannot fire again for
            // this event.
            if (this.policy == 1)
            {
                breaks.add(trigger);
                triggers.remove(i);
                return breaks;
            }
            else
            {
                // Under the other policies a match whose first condition is not offset-based still
                // fires at once.
                if (!(Collections.unmodifiableList(Collections.unmodifiableList(trigger.conditions)).isEmpty()) && !(Collections.unmodifiableList(Collections.unmodifiableList(trigger.conditions)).get(0) instanceof OffsetTrackingGroup))
                {
                    breaks.add(trigger);
                    triggers.remove(i);
                    return breaks;
                }
                // Keep track of matching offset-based triggers by offset
                offsets.put(((OffsetTrackingGroup)Collections.unmodifiableList(trigger.conditions).get(0)).offset, i);
            }
        }

        // Pick among the matching offset-based triggers according to the policy
        if (!offsets.isEmpty()) switch (this.policy) {
            case 2:
                // Example: matches at offsets 30 and 10 give keys {10, 30}, so policy 2 removes
                // and returns the trigger at 10 and policy 3 the one at 30, taken from
                // triggersByOffset.
                AdTrigger earliestTrigger = (AdTrigger)triggers.get((Integer)offsets.firstEntry().getValue());
                triggers.remove(earliestTrigger);
                breaks.add(this.triggersByOffset.get(offsets.firstKey()));
                break;
            case 3:
                AdTrigger latestTrigger = (AdTrigger)triggers.get((Integer)offsets.lastEntry().getValue());
                triggers.remove(latestTrigger);
                breaks.add(this.triggersByOffset.get(offsets.lastKey()));
                break;
            case 4:
                AdTrigger trigger;
                // Adds the triggers in ascending offset order, then removes each from the event's
                // list.
                for (Map.Entry offset : (Set<Map.Entry>)offsets.entrySet())
                {
                    trigger = (AdTrigger)this.triggersByOffset.get(offset.getKey());
                    breaks.add(trigger);
                }
                for (AdTrigger matching : (ArrayList<AdTrigger>)breaks)
                    triggers.remove(matching);
                break;
        }

        // A policy outside 1 to 4 with only offset matches ends here with null.
        if (breaks.isEmpty())
            return null;
        else
            return breaks;
    }

    // Adds the not yet known triggers of the given AdBreak to the session and counts their ads
    public final void extendSession(AdBreak adBreak)
    {
        for (AdTrigger adTrigger : (List<AdTrigger>)Collections.unmodifiableList(adBreak.triggers))
        {
            TrackingTrigger event;
            // A trigger without conditions is skipped because its event comes from the first
            // condition.
            if (this.processed.contains(adTrigger))
                continue;
            if (Collections.unmodifiableList(Collections.unmodifiableList(adTrigger.conditions)).size() <= 0)
                continue;
            event = ((TrackingGroup)Collections.unmodifiableList(Collections.unmodifiableList(adTrigger.conditions)).get(0)).trigger;

            // Ordinals 0, 1, 2 and 4 get fixed labels; any other event uses its own name.
            this.position = event.ordinal() != 0 ? (event.ordinal() != 1 ? (event.ordinal() != 2 ? (event.ordinal() != 4 ? event.toString() : "overlay") : "pause") : "postroll") : "preroll";
            // ON_PAUSE triggers are neither filed nor marked processed, so pickTriggers never
            // returns them and a later call with the same break counts their ads again.
            if (event.equals(TrackingTrigger.ON_PAUSE))
            {
                VastAd ad = (VastAd)Collections.unmodifiableList(Collections.unmodifiableList(((AdGroup)Collections.unmodifiableList(adTrigger.adGroups).get(0)).items)).get(0);
            }
            else
            {
                if (!this.triggersByEvent.containsKey(event))
                    this.triggersByEvent.put(event, new ArrayList());

                ArrayList conditions = (ArrayList)this.triggersByEvent.get(event);
                conditions.add(adTrigger);
                this.triggersByEvent.put(event, conditions);
                this.processed.add(adTrigger);
            }

            List adGroup = Collections.unmodifiableList(((AdGroup)Collections.unmodifiableList(adTrigger.adGroups).get(0)).items);
            // Ads with sequence 2 are not counted; e.g. sequences 1, 2, 3 add two.
            for (int n = 0; n < adGroup.size(); ++n)
            {
                VastAd ad = (VastAd)adGroup.get(n);
                if (ad.sequence == 2)
                    continue;
                ++this.adCount;
            }
            if (event.equals(TrackingTrigger.PLAYBACK_POSITION))
            {
                OffsetTrackingGroup offset = (OffsetTrackingGroup)Collections.unmodifiableList(Collections.unmodifiableList(adTrigger.conditions)).get(0);
                if (this.adCount > 0)
                {
                    StringBuilders.of("Extending session with ").append(this.adCount).append("midroll/overlay ads at ").append(offset.offset).append('s');
                    SessionConfig defaults = DefaultSettings.defaults;
                }
                else
                {
                    StringBuilders.of("Couldn't extend session with midroll/overlay ads at ").append(offset.offset).append("s; no ads returned");
                    SessionConfig defaults = DefaultSettings.defaults;
                }
                continue;
            }
            if (this.adCount > 0)
            {
                StringBuilders.of("Extending session with ").append(this.adCount).append(" ").append(this.position).append(" ad");
                SessionConfig defaults = DefaultSettings.defaults;
                continue;
            }
            StringBuilders.of("Couldn't extend session with ").append(this.position).append("ads; no ads returned");
            SessionConfig defaults = DefaultSettings.defaults;
        }
    }

    // Conditions match when there are none, or when any condition and its own trackers match
    public final boolean matchesConditions(List<TrackingGroup> conditions, PlaybackClock clock, AdTrigger adTrigger)
    {
        if (conditions.size() > 0)
        {
            // anyMatch stops at the first matching condition, so later offset conditions are
            // neither evaluated nor recorded.
            if (!((conditions.stream().anyMatch(condition -> {
                boolean matched = false;
                switch (condition.trigger.ordinal())
                {
                    // Event-driven triggers match the current event
                    case 0:
                    case 1:
                    case 2:
                        matched = currentEvent == condition.trigger;
                        break;
                    case 3:
                        // Unless the policy takes the first match, offsets passed since the last position are
                        // collected and evaluated in pickTriggers() to find the earliest/latest ad eligible
                        if (this.policy != 1)
                        {
                            if (condition instanceof OffsetTrackingGroup)
                            {
                                OffsetTrackingGroup offset = (OffsetTrackingGroup)condition;
                                // Matches when the offset lies between the last position and the
                                // elapsed time, with 0.3 s slack. Elapsed is media time cut to
                                // whole seconds: offset 10, lastPosition 9.5 and mediaTime 10.9
                                // give 10 >= 9.7 and 9.5 < 10.3, a match; at mediaTime 9.9 elapsed
                                // is 9 and it fails.
                                matched = clock.getElapsed(condition.trigger) >= offset.offset - 0.3f && clock.lastPosition < offset.offset + 0.3f;
                                // Recorded before the trackers are checked, so the offset is
                                // stored even if they then fail.
                                if (matched)
                                    this.triggersByOffset.put(offset.offset, adTrigger);
                            }
                            // A non-offset condition of this kind matches only under policy 1.
                            break;
                        }
                        // fall through
                    // Time-based triggers
                    case 4:
                    case 5:
                        if (condition instanceof OffsetTrackingGroup)
                        {
                            // Kind 4 always yields 0, kind 5 whole seconds of wall-clock time
                            // since startTimeMillis; under policy 1 kind 3 lands here with media
                            // time.
                            float position = clock.getElapsed(condition.trigger);
                            OffsetTrackingGroup offset = (OffsetTrackingGroup)condition;
                            switch (SizeFactory.ordinal(offset.progressPercent))
                            {
                                // Ordinal 0 needs the position in (offset - 0.3, offset + 0.3], so
                                // with whole seconds offset 10 matches only at 10; ordinal 1
                                // matches from offset - 0.3 on; any other leaves false.
                                case 0: matched = position <= offset.offset + 0.3f && position > offset.offset - 0.3f;
                                    break;
                                case 1: matched = position >= offset.offset - 0.3f;
                                    break;
                            }
                        }
                        break;
                }

                // A matching condition also needs its own trackers to match
                if (matched)
                    matched = matchesConditions(Collections.unmodifiableList(condition.trackers), clock, adTrigger);
                return matched;
            }))))
                return false;
        }

        return true;
    }
}
