/*
 * Turns a buffer of ICY stream metadata into one IcyInfo entry. It decodes the bytes as UTF-8,
 * falls back to ISO-8859-1, then scans the text for key='value'; pairs and keeps StreamTitle and
 * StreamUrl. The raw bytes are always kept in the entry, even when neither charset decodes them.
 */
package app.icy;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.icy.IcyInfo;

import com.google.common.base.Ascii;

import androidx.media3.extractor.metadata.SimpleMetadataDecoder;
import androidx.media3.extractor.metadata.MetadataInputBuffer;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IcyMetadataDecoder extends SimpleMetadataDecoder {

    /**
     * Both decoders belong to the instance and are reset after every use. Since a CharsetDecoder
     * is not thread-safe, one instance must not decode two buffers at once.
     */
    public final CharsetDecoder utf8Decoder = StandardCharsets.UTF_8.newDecoder();
    public final CharsetDecoder latin1Decoder = StandardCharsets.ISO_8859_1.newDecoder();

    @Override
    public final Metadata decode(MetadataInputBuffer metadataInput, ByteBuffer currentBuffer) {
        CharsetDecoder latin1 = latin1Decoder;
        CharsetDecoder utf8 = utf8Decoder;

        String text = null;
        try {
            // A decoder from newDecoder reports malformed input as CharacterCodingException. That
            // leaves text null, which triggers the fallback below.
            text = utf8.decode(currentBuffer).toString();
        } catch (CharacterCodingException ignored) {
        } catch (Throwable t) {
            // Any other error still resets the decoder and rewinds the buffer before it
            // propagates.
            utf8.reset();
            currentBuffer.rewind();
            throw t;
        }
        // Decoding moves the buffer's position to its end. Rewinding sets it back to 0 for the
        // fallback decode and for the raw copy below.
        utf8.reset();
        currentBuffer.rewind();
        // Fall back to ISO-8859-1 when the bytes are not valid UTF-8.
        if (text == null) {
            try {
                text = latin1.decode(currentBuffer).toString();
            } catch (CharacterCodingException ignored) {
            } finally {
                latin1.reset();
                currentBuffer.rewind();
            }
        }
        // With the position at 0, this copies every byte up to the limit.
        byte[] rawBytes = new byte[currentBuffer.limit()];
        currentBuffer.get(rawBytes);
        Metadata.Entry[] entries;
        if (text == null) {
            // Neither charset decoded the bytes, so the entry carries only the raw bytes, with a
            // null title and url.
            entries = new Metadata.Entry[]{new IcyInfo(rawBytes, null, null)};
        } else {
            Matcher matcher = metadataPattern.matcher(text);
            String title = null;
            String url = null;
            // find(i) searches from i, and i moves to the end of each match.
            // "StreamTitle='A';StreamUrl='B';" yields key StreamTitle with value A, then key
            // StreamUrl with value B.
            for (int i = 0; matcher.find(i); i = matcher.end()) {
                String key = matcher.group(1);
                String value = matcher.group(2);
                if (key != null) {
                    // Keys compare case-insensitively, so "STREAMTITLE" also sets the title. Other
                    // keys are skipped, and a repeated key keeps its last value.
                    String lowerCase = Ascii.toLowerCase(key);
                    switch (lowerCase) {
                        case "streamtitle":
                            title = value;
                            break;
                        case "streamurl":
                            url = value;
                            break;
                    }
                }
            }
            entries = new Metadata.Entry[]{new IcyInfo(rawBytes, title, url)};
        }
        return new Metadata(entries);
    }

    /**
     * With DOTALL, values may span newlines. The lazy value ends at the first "';", so
     * "StreamTitle='It's';" yields "It's".
     */
    public static final Pattern metadataPattern = Pattern.compile("(.+?)='(.*?)';", Pattern.DOTALL);

}
