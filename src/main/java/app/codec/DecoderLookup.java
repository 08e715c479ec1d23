package app.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import java.util.ArrayList;
import java.util.List;

public final class DecoderLookup {
    public static int maxH264FrameSize = -1;

    public static List<DecoderEntry> getDecoderInfos(String mimeType, boolean secure, boolean tunneling) {
        List<DecoderEntry> decoders = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                if (!type.equalsIgnoreCase(mimeType)) continue;
                MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(type);
                if (secure && !caps.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback)) continue;
                if (tunneling && !caps.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback)) continue;
                decoders.add(new DecoderEntry(info.getName(), caps));
            }
        }
        return decoders;
    }

    public static boolean isSizeAndRateSupportedV21(String mimeType, boolean secure, int width, int height, double frameRate) {
        for (DecoderEntry decoder : getDecoderInfos(mimeType, secure, false)) {
            MediaCodecInfo.VideoCapabilities video = decoder.capabilities.getVideoCapabilities();
            if (video != null && (frameRate > 0 ? video.areSizeAndRateSupported(width, height, frameRate) : video.isSizeSupported(width, height))) return true;
        }
        return false;
    }
}
