package app.codec;

import android.media.MediaCodecInfo;

public final class DecoderEntry {
    public final String name;
    public final MediaCodecInfo.CodecCapabilities capabilities;

    public DecoderEntry(String name, MediaCodecInfo.CodecCapabilities capabilities) {
        this.name = name;
        this.capabilities = capabilities;
    }
}
