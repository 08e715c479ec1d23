/*
 * Holds an immutable description of one media period: its id, four microsecond positions and four
 * ad-related flags. The constructor rejects inconsistent flag combinations. The two with-methods
 * return this when the value is unchanged, or otherwise a copy with that one field replaced.
 * equals and hashCode both cover every field.
 */
package app.dispatch;

import java.util.Objects;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

public final class PeriodInfo {
    public final MediaPeriodId id;
    public final long startPositionUs;
    public final long requestedContentPositionUs;
    public final long durationUs;
    public final long endPositionUs;
    public final boolean isPlaceholder;
    public final boolean hasAdGroup;
    public final boolean hasPostrollMarker;
    public final boolean isAfterPostroll;

    public PeriodInfo(MediaPeriodId id, long startPositionUs, long requestedContentPositionUs, long durationUs, long endPositionUs, boolean isPlaceholder, boolean hasAdGroup, boolean hasPostrollMarker, boolean isAfterPostroll) {
        boolean flagsValid;
        this.id = id;
        this.startPositionUs = startPositionUs;
        this.requestedContentPositionUs = requestedContentPositionUs;
        this.durationUs = durationUs;
        this.endPositionUs = endPositionUs;
        this.isPlaceholder = isPlaceholder;
        this.hasAdGroup = hasAdGroup;
        this.hasPostrollMarker = hasPostrollMarker;
        this.isAfterPostroll = isAfterPostroll;
        // The rules are that after-postroll and a postroll marker each require an ad group, and
        // that a placeholder may carry none of the three ad flags. For example, isPlaceholder
        // together with hasAdGroup throws IllegalArgumentException.
        Assertions.checkArgument(!isAfterPostroll || hasAdGroup);
        Assertions.checkArgument(!hasPostrollMarker || hasAdGroup);
        if (isPlaceholder && (hasAdGroup || hasPostrollMarker || isAfterPostroll)) {
            flagsValid = false;
        } else {
            flagsValid = true;
        }
        Assertions.checkArgument(flagsValid);
    }

    /**
     * The argument replaces requestedContentPositionUs. An equal value returns this instance and
     * allocates nothing.
     */
    public final PeriodInfo withRequestedContentPositionUs(long durationUs) {
        PeriodInfo period;
        if (durationUs == this.requestedContentPositionUs) {
            period = this;
        } else {
            period = new PeriodInfo(this.id, this.startPositionUs, durationUs, this.durationUs, this.endPositionUs, this.isPlaceholder, this.hasAdGroup, this.hasPostrollMarker, this.isAfterPostroll);
        }
        return period;
    }

    /**
     * Keeps every other field, so the new instance passes the same constructor checks as this one.
     */
    public final PeriodInfo withStartPositionUs(long startPositionUs) {
        PeriodInfo period;
        if (startPositionUs == this.startPositionUs) {
            period = this;
        } else {
            period = new PeriodInfo(this.id, startPositionUs, this.requestedContentPositionUs, this.durationUs, this.endPositionUs, this.isPlaceholder, this.hasAdGroup, this.hasPostrollMarker, this.isAfterPostroll);
        }
        return period;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Requires the exact class rather than instanceof, so only PeriodInfo instances can
        // compare equal.
        if (other == null || PeriodInfo.class != other.getClass()) {
            return false;
        }
        PeriodInfo mediaPeriodInfo = (PeriodInfo) other;
        // The primitive fields are compared first; the id is checked only when all of them match.
        if (this.startPositionUs != mediaPeriodInfo.startPositionUs || this.requestedContentPositionUs != mediaPeriodInfo.requestedContentPositionUs || this.durationUs != mediaPeriodInfo.durationUs || this.endPositionUs != mediaPeriodInfo.endPositionUs || this.isPlaceholder != mediaPeriodInfo.isPlaceholder || this.hasAdGroup != mediaPeriodInfo.hasAdGroup || this.hasPostrollMarker != mediaPeriodInfo.hasPostrollMarker || this.isAfterPostroll != mediaPeriodInfo.isAfterPostroll) {
            return false;
        }
        int sdkInt = Util.SDK_INT;
        return Objects.equals(this.id, mediaPeriodInfo.id);
    }

    @Override
    public final int hashCode() {
        // Starts from 527 (17 × 31) and mixes each field with factor 31. Positions are cast to
        // int, so positions that differ only in their upper 32 bits hash alike. A null id throws
        // here, even though equals accepts null ids.
        return ((((((((((((((((this.id.hashCode() + 527) * 31) + ((int) this.startPositionUs)) * 31) + ((int) this.requestedContentPositionUs)) * 31) + ((int) this.durationUs)) * 31) + ((int) this.endPositionUs)) * 31) + (this.isPlaceholder ? 1 : 0)) * 31) + (this.hasAdGroup ? 1 : 0)) * 31) + (this.hasPostrollMarker ? 1 : 0)) * 31) + (this.isAfterPostroll ? 1 : 0);
    }
}
