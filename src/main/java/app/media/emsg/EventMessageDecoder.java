/*
 * Decodes an event message from a byte buffer into media3 Metadata. Fields are read in a fixed
 * order: two required strings, two longs, then every byte left up to the limit as the message
 * data.
 */
package app.media.emsg;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.emsg.EventMessage;

import app.media.decoder.MetadataInput;
import app.media.metadata.JsonStore;
import app.media.util.TrackCallback;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

public final class EventMessageDecoder extends JsonStore {
    public static EventMessage parseEventMessage(TrackCallback trackCallback) {
        // requireNonNull throws NullPointerException if either string cannot be read, so a message
        // is never built with a null scheme id or value.
        String str = Objects.requireNonNull(trackCallback.readString());
        String str2 = Objects.requireNonNull(trackCallback.readString());
        long firstValue = trackCallback.readLong();
        long secondValue = trackCallback.readLong();
        // Copies rather than shares the remaining bytes, so the message keeps its data after the
        // buffer is reused.
        byte[] copyOfRange = Arrays.copyOfRange(trackCallback.data, trackCallback.position, trackCallback.limit);
        return new EventMessage(str, str2, firstValue, secondValue, copyOfRange);
    }

    @Override
    public final Metadata decode(MetadataInput metadataInput, ByteBuffer byteBuffer) {
        // array() throws for a buffer without an accessible backing array; only the limit is
        // passed along with it.
        return new Metadata(parseEventMessage(new TrackCallback(byteBuffer.array(), byteBuffer.limit())));
    }
}
