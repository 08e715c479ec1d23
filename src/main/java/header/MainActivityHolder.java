package header;

import com.brimevo.obtevik.ui.activity.MainActivity;

/** The main screen once its header menu is set up. */
public final class MainActivityHolder {
    public static MainActivity activity;
}
