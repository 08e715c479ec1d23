package preview;

import android.os.AsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

/** Written from its caller: reads the downloaded preview VTT into the loader's map of cue start (ms) to thumbnail image. */
public final class PreviewVttTask extends AsyncTask<Void, Void, HashMap<Long, String>> {
    private final File file;
    private final PreviewLoader loader;

    public PreviewVttTask(File file, PreviewLoader loader) {
        this.file = file;
        this.loader = loader;
    }

    @Override
    protected HashMap<Long, String> doInBackground(Void... params) {
        HashMap<Long, String> cues = new HashMap<>();
        try {
            List<String> lines = Files.readAllLines(file.toPath());
            for (int i = 0; i + 1 < lines.size(); i++) {
                String line = lines.get(i);
                if (line.contains("-->")) {
                    cues.put(toMillis(line.substring(0, line.indexOf("-->")).trim()), lines.get(i + 1).trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cues;
    }

    @Override
    protected void onPostExecute(HashMap<Long, String> cues) {
        loader.loading = false;
        loader.loaded = !cues.isEmpty();
        loader.thumbnailMap.putAll(cues);
    }

    static long toMillis(String time) {
        String[] parts = time.replace(',', '.').split(":");
        double seconds = 0;
        for (String part : parts) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return Math.round(seconds * 1000);
    }
}
