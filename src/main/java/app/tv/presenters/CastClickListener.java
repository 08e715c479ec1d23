package app.tv.presenters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brimevo.obtevik.model.RelatedCast;
import com.brimevo.obtevik.ui.activity.ArtistActivity;

/** Written from its caller (MovieCardPresenter): a cast card opens the artist page of that person. */
public final class CastClickListener implements View.OnClickListener {
    public final Context context;
    public final RelatedCast cast;

    public CastClickListener(Context context, RelatedCast cast) {
        this.context = context;
        this.cast = cast;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, ArtistActivity.class);
        intent.putExtra("person", cast.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
