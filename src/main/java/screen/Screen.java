package screen;

import android.util.Pair;

import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.util.ArrayList;
import java.util.List;

/** The app's EPG sync job: the input's channels are the live channels of the API. */
public class Screen extends x9.EpgSyncJobService {
    @Override
    public List<Pair<String, String>> getChannels() throws Exception {
        CardResponseData live = obtevikAPI.getInstance().obtevikAPIService
                .fetchLiveTvChannels(ObtevikPrefs.decryptClientKey(), ObtevikPrefs.getUserLanguage()).execute().body();
        List<Pair<String, String>> channels = new ArrayList<>();
        for (CardData card : live.results) {
            channels.add(new Pair<>(card.generalInfo.title, String.valueOf(channels.size() + 1)));
        }
        return channels;
    }
}
