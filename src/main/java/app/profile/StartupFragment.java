/*
 * A rows fragment that loads the saved content languages when it is created, schedules a
 * DispatchTask 400 ms later, and writes the list back to preferences when it detaches. indices
 * holds the positions 0 to 3 and gridView and adapter are open for other code to set.
 */
package app.profile;

import android.os.Bundle;
import android.os.Handler;

import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.VerticalGridView;

import app.common.DispatchTask;

import com.obtevik.util.ObtevikPrefs;

import java.util.ArrayList;
import java.util.List;

public class StartupFragment extends RowsFragment {

	public static final int DEFAULT_POSITION = 0;
	public final ArrayList indices = new ArrayList<>();
	public VerticalGridView gridView;
	public androidx.leanback.widget.ArrayObjectAdapter adapter;
	public List savedItems = new ArrayList<>();

	@Override
	public final void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Fills indices with 0, 1, 2 and 3.
		for (int i = 0; i < 4; i++) {
			indices.add(i);
		}
		ObtevikPrefs.getInstance();
		savedItems = ObtevikPrefs.getContentLanguages();
		// new Handler() binds to the looper of the current thread, which is the main thread in
		// onCreate, so the task runs there after 400 ms.
		new Handler().postDelayed(new DispatchTask(this, 4), 400);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// A null or empty list is never written back, so stored languages are not erased by a
		// fragment that had none.
		if (savedItems != null && savedItems.size() > 0) {
			ObtevikPrefs.getInstance();
			ObtevikPrefs.setContentLanguages(savedItems);
		}
	}
}
