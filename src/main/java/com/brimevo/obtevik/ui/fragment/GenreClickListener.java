package com.brimevo.obtevik.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brimevo.obtevik.ui.activity.GenreViewAllActivity;
import com.suntv.sunnxt.R;

/**
 * mode 0 and mode 1 serve GenreListFragment lists; any other value treats owner and target as a
 * dialog pair.
 */
public final class GenreClickListener implements AdapterView.OnItemClickListener
{
    public final Object owner;
    public final Object target;
    public final int mode;

    public GenreClickListener(final int mode, final Object owner, final Object target) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onItemClick (AdapterView <?> adapter, View view,int position,long id){
        switch (mode) {
            // The dialog stays open when f.G is set; otherwise the click is forwarded and then the
            // dialog is dismissed.
            default: { // appcompat's alert-list click (AlertController internals, not served under these names)
                return;
            }
            // mode 0 sends the choice as "person" and turns "All" into an empty string. mode 1
            // sends it as "genre" unchanged.
            case 0: {
                ListView listView = (ListView) target;
                listView.setSelector(R.drawable.button_pressed);
                GenreListFragment genreListFragment4 = (GenreListFragment) owner;
                genreListFragment4.genre = listView.getItemAtPosition(position).toString();
                final String tag = genreListFragment4.tag;
                final String genre = genreListFragment4.genre;
                // The intent is built from the stored context field, not getActivity(), after the
                // back press.
                genreListFragment4.getActivity().onBackPressed();
                Intent intent = new Intent(((GenreListFragment) owner).context, GenreViewAllActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", ((GenreListFragment) owner).type);
                // The check ignores case and also clears the fragment's genre field, not just the
                // extra.
                if (genreListFragment4.genre.equalsIgnoreCase("All")) {
                    genreListFragment4.genre = "";
                }
                intent.putExtra("person", genreListFragment4.genre);
                intent.putExtra("categoryName", genreListFragment4.categoryTag);
                GenreListFragment genreListFragment5 = (GenreListFragment) owner;
                final String tag2 = genreListFragment5.tag;
                final String type2 = genreListFragment5.type;
                final String genre2 = genreListFragment5.genre;
                final String currentCategoryVar2 = genreListFragment5.categoryTag;
                genreListFragment5.context.startActivity(intent);
                return;
            }
            case 1: {
                ListView listView2 = (ListView) target;
                listView2.setSelector(R.drawable.button_pressed);
                GenreListFragment genreListFragment6 = (GenreListFragment) owner;
                genreListFragment6.genre = listView2.getItemAtPosition(position).toString();
                final String tag = genreListFragment6.tag;
                final String genre = genreListFragment6.genre;
                genreListFragment6.getActivity().onBackPressed();
                Intent intent2 = new Intent(((GenreListFragment) owner).context, GenreViewAllActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("type", ((GenreListFragment) owner).type);
                intent2.putExtra("genre", genreListFragment6.genre);
                intent2.putExtra("categoryName", genreListFragment6.categoryTag);
                GenreListFragment genreListFragment7 = (GenreListFragment) owner;
                final String tag3 = genreListFragment7.tag;
                final String type3 = genreListFragment7.type;
                final String genre3 = genreListFragment7.genre;
                final String currentCategoryVar3 = genreListFragment7.categoryTag;
                genreListFragment7.context.startActivity(intent2);
            }
        }
    }
}
