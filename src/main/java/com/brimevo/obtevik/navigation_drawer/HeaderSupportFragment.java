/*
 * Builds a leanback header list from a list of carousels. When a header row is selected, it loads
 * that row's carousel into the content browse fragment. populateHeaders turns each carousel that
 * has images and the layout type "menu" into a header row, and carouselIndexForPosition applies
 * the same filter to map a selected row back to its carousel. onRowSelected tells the activity
 * about the tab, then calls showCarousel, which resets the content fragment and refills it either
 * with per-language rows or through a menu fetch. carouselList needs to be set before the view is
 * created, because onViewCreated builds the rows from it; a later change needs another
 * populateHeaders call.
 */
package com.brimevo.obtevik.navigation_drawer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.HeaderPivotListener;
import androidx.leanback.app.BaseRowListFragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HeaderFocusHighlight;
import androidx.recyclerview.widget.RecyclerView;

import header.FocusChangeListener;
import app.header.HeaderPresenter;
import header.HeaderData;
import header.HeaderItem;
import app.header.FragmentListener;
import app.header.RowViewHolder;

import app.tv.presenters.CardPresenter;

import com.brimevo.obtevik.ui.activity.MainActivity;
import com.brimevo.obtevik.ui.fragment.ContentBrowseFragment;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.CarouselName;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.List;

public class HeaderSupportFragment extends BaseRowListFragment {
    /**
     * Position of the last row passed to onRowSelected. It is stored before any early return, so
     * it can also hold a negative position.
     */
    public int selectedIndex;
    /**
     * Position whose carousel was loaded last. After the first load, reselecting this position
     * does not reload the content.
     */
    public int lastSelectedIndex = 0;
    public MainActivity activity;
    public ArrayObjectAdapter rowsAdapter;
    public HeaderPresenter headerPresenter;
    public final FragmentListener itemSelectedListener = new FragmentListener(this, 0);
    public final FocusChangeListener focusChangeListener = new FocusChangeListener(this, 0);
    public final HeaderPivotListener pivotListener = new HeaderPivotListener(1);

    public MainActivity mainActivity;
    public List<CarouselInfoData> carouselList;
    /**
     * Static, so it is shared by every instance. Once any instance has loaded a carousel, later
     * instances skip the forced first load and compare against their own lastSelectedIndex, which
     * starts at 0.
     */
    public static boolean firstTime = true;

    public HeaderSupportFragment() {
        super(1);
        headerPresenter = new HeaderPresenter();

        ClassPresenterSelector selector = new ClassPresenterSelector();
        selector.addClassPresenter(Row.class, headerPresenter);
        // Only a different selector is installed, and setAdapterAndSelection() then runs again so the row selection
        // listener is attached to the current state.
        if (presenterSelector != selector) {
            presenterSelector = selector;
            setAdapterAndSelection();
        }

        bridgeAdapter.defaultSelector = new HeaderFocusHighlight();
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.headers_fragment;
    }

    @Override
    public final VerticalGridView findGridViewFromRoot(View view) {
        return (VerticalGridView) view.findViewById(R.id.browse_headers);
    }

    @Override
    public final void onRowSelected(RecyclerView.ViewHolder viewHolder, int position) {
        selectedIndex = position;
        System.out.println("called of isFirstTime " + ObtevikPrefs.getInstance().enableHints);
        // With hints disabled in preferences, the position is recorded but neither the activity
        // nor the content is updated.
        if (!ObtevikPrefs.getInstance().enableHints) {
            return;
        }
        if (activity == null)
            return;

        // A cleared selection, with no holder or a negative position, still reaches the activity,
        // but with a null row.
        if (viewHolder == null || position < 0) {
            activity.onTabSelected(null, position);
            return;
        }
        RowViewHolder vh = ((RowViewHolder) viewHolder);
        activity.onTabSelected((Row) vh.item, position);
        // Load content based on selected header position
        int carouselIndex = carouselList != null ? carouselIndexForPosition(position) : -1;
        // Example: with menu carousels at list indexes 0 and 3, position 1 maps to index 3. A
        // position past the last menu carousel gives -1, and nothing loads.
        if (carouselIndex >= 0) {
            // The first load across all instances always runs. After that, a carousel loads only
            // when the position differs from the one last loaded, so selecting the current row
            // again keeps its content.
            if (firstTime || lastSelectedIndex != position) {
                firstTime = false;
                lastSelectedIndex = position;
                showCarousel(carouselList.get(carouselIndex));
            }
        }
    }

    /**
     * Maps a header position to an index in carouselList by counting only the carousels that
     * populateHeaders turns into rows: non-empty images and a "menu" layout type, compared
     * case-insensitively. The two filters must stay identical. count++ is evaluated last, so
     * non-menu carousels are not counted. For a list [menu, grid, menu], position 0 returns 0,
     * position 1 returns 2, and position 2 returns -1.
     */
    public int carouselIndexForPosition(int position) {
        int count = 0;
        for (int i = 0; i < carouselList.size(); i++) {
            CarouselInfoData info = carouselList.get(i);
            if (info.images.size() > 0 && info.layoutType.equalsIgnoreCase("menu") && count++ == position) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void setAdapterAndSelection() {
        // The listener is set after super.setAdapterAndSelection() and again on every later setAdapterAndSelection() call, including those
        // from the constructor and populateHeaders.
        super.setAdapterAndSelection();
        bridgeAdapter.listener = itemSelectedListener;
    }

    /**
     * When expand is false, selectedId becomes the selected id and the header collapses. When expand
     * is true, selectedId is ignored and the header only expands. Both paths refresh the adapter.
     */
    public final void setSelectedPosition(int selectedId, boolean expand) {
        if (headerPresenter != null) {
            if (!expand) {
                // The expanded flag changes only when the presenter has a bound holder, while
                // selectedId is stored either way.
                if (headerPresenter.currentHolder != null) {
                    headerPresenter.expanded = false;
                }
                headerPresenter.selectedId = selectedId;
                refreshAdapter();
            } else {
                if (headerPresenter.currentHolder != null) {
                    headerPresenter.expanded = true;
                }
                // An expand from a focus change inside the menu's layout rebinds once that layout ends.
                if (verticalGridView != null && verticalGridView.isComputingLayout()) verticalGridView.post(this::refreshAdapter); else refreshAdapter();
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (verticalGridView == null) {
            return;
        }
        final Drawable background = verticalGridView.getBackground();
        int rootBackgroundColor = Color.TRANSPARENT;
        // Only a solid grid background is copied. The root's gradient then runs from transparent
        // to that color, and mutate() keeps the change off other views that share the same
        // drawable resource.
        if (background instanceof ColorDrawable) {
            rootBackgroundColor = ((ColorDrawable) background).getColor();
            View rootView = getView().findViewById(R.id.browse_headers_root);
            Drawable rootViewBg = rootView.getBackground();
            if (rootViewBg instanceof GradientDrawable) {
                rootViewBg.mutate();
                ((GradientDrawable) rootViewBg).setColors(new int[]{Color.TRANSPARENT, rootBackgroundColor });
            }
        }
        // Rows are built only now, from whatever carouselList holds when the view is created.
        populateHeaders();
    }

    /**
     * Width taken by the icon of the currently bound header holder: its measured width plus its
     * end padding, for example 48 + 12 = 60 px. It is 0 before any holder is bound or measured.
     */
    public final int getHeaderWidth() {
        int activeHeaderWidth = 0;
        if (headerPresenter != null){
            if (headerPresenter.currentHolder != null) {
                activeHeaderWidth = headerPresenter.currentHolder.iconView.getMeasuredWidth()+headerPresenter.currentHolder.iconView.getPaddingEnd();
            }
        }

        return activeHeaderWidth;
    }

    /**
     * Builds a new adapter with one HeaderItem per menu carousel. A HeaderData id is the
     * carouselList index, not the row position, so skipped carousels leave gaps: rows built from
     * indexes 0 and 3 get ids 0 and 3.
     */
    public final void populateHeaders() {
        if (carouselList != null && carouselList.size() > 0) {
            ListRowPresenter rowPresenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM);
            rowsAdapter = new ArrayObjectAdapter(rowPresenter);
            for (int i = 0; i < carouselList.size(); i++) {
                if (carouselList.get(i).images.size() > 0){
                    if (carouselList.get(i).layoutType.equalsIgnoreCase("menu")) {
                        // Pick the first xxhdpi icon image of the carousel
                        String iconUrl = null;
                        List<CardDataImagesItem> images = carouselList.get(i).images;
                        if (images != null) {
                            // The first image whose type is "icon" and whose profile is "xxhdpi"
                            // wins, both compared case-insensitively; later matches are ignored.
                            for (CardDataImagesItem image : images) {
                                if ("icon".equalsIgnoreCase(image.type) && "xxhdpi".equalsIgnoreCase(image.profile)) {
                                    iconUrl = image.link;
                                    break;
                                }
                            }
                        }
                        String name = carouselList.get(i).title;
                        // The "{ICON}" placeholder in the link becomes "selected". Without that
                        // icon the link is empty, and the header shows no icon.
                        String selectedIconUrl = iconUrl != null ? iconUrl.replace("{ICON}", "selected") : "";
                        HeaderData headerData = new HeaderData(i, name);
                        headerData.id = i;
                        headerData.iconLink = selectedIconUrl;
                        rowsAdapter.add(new HeaderItem(headerData));
                    }

                }
            }

            // The adapter built above is a new object, so it always differs from the current one.
            // Each call therefore installs it and reattaches the selection listener through
            // setAdapterAndSelection.
            if (adapter != rowsAdapter) {
                adapter = rowsAdapter;
                setSelectedPosition(0);
                setAdapterAndSelection();
            }

        }
        // This call runs even when carouselList is null or empty and no adapter was installed.
        setSelectedPosition(1);
    }

    /**
     * Rebinds every header so the presenter's selectedId and expanded values reach the visible
     * rows, with child layout animation turned off. It does nothing while the grid is computing a
     * layout, because RecyclerView rejects notifyDataSetChanged during layout. setSelectedPosition
     * posts the call in that case for expands, but a collapse requested during layout does not
     * rebind here.
     */
    public final void refreshAdapter() {
        if(verticalGridView != null  && verticalGridView.getAdapter() != null && verticalGridView.isComputingLayout() == false){
            verticalGridView.setAnimateChildLayout(false);
            verticalGridView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Makes carouselInfoData the active carousel on MainActivity and in the content browse
     * fragment, clears that fragment's previous carousels, rows and pending requests, then refills
     * it. A carousel whose name contains "Live" (case-sensitive) gets one empty row per language
     * plus a fetch of each named carousel into the same adapter. Any other carousel triggers a
     * menu fetch. The fragment with id content_browse_fragment must be present.
     */
    public final void showCarousel(CarouselInfoData carouselInfoData) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).carouselInfo = carouselInfoData;
        }
        ContentBrowseFragment contentBrowseFragment = (ContentBrowseFragment)
                getFragmentManager().findFragmentById(R.id.content_browse_fragment);
        contentBrowseFragment.languagesLoaded = false;
        contentBrowseFragment.isRefreshing = true;
        contentBrowseFragment.carouselData = carouselInfoData;
        if (contentBrowseFragment.carousels != null && contentBrowseFragment.carousels.size() > 0) {
            contentBrowseFragment.carousels.clear();
        }
        if (carouselInfoData.name != null && carouselInfoData.name.contains("Live")) {
            if (contentBrowseFragment.rowsAdapter != null) {
                contentBrowseFragment.rowsAdapter.clear();
            }
            if (contentBrowseFragment.pendingRequests != null) {
                contentBrowseFragment.pendingRequests.clear();
            }
            if (contentBrowseFragment.browseListener != null) {
                contentBrowseFragment.browseListener.onCarouselInfoLoaded(null);
            }
            // Live carousels get one empty row per language, then the named carousels are fetched
            CardPresenter cardPresenter = new CardPresenter();
            cardPresenter.selectionListener = contentBrowseFragment;
            // All language rows exist before the first fetchCarouselData call is made with the
            // same adapter.
            for (int i = 0; i < ContentBrowseFragment.getLanguageList().size(); i++) {
                androidx.leanback.widget.HeaderItem header = new androidx.leanback.widget.HeaderItem(0L, (String) ContentBrowseFragment.getLanguageList().get(i));
                ArrayObjectAdapter channelListRowAdapter = new ArrayObjectAdapter(cardPresenter);
                contentBrowseFragment.rowsAdapter.add(contentBrowseFragment.rowsAdapter.size(), new ListRow(header, channelListRowAdapter));
            }
            for (int i = 0; i < contentBrowseFragment.getCarouselNames().size(); i++) {
                contentBrowseFragment.fetchCarouselData(new CarouselName((String) contentBrowseFragment.getCarouselNames().get(i)), contentBrowseFragment.rowsAdapter);
            }
            ((MainActivity) contentBrowseFragment.getActivity()).refreshHeaderSelection();
        } else {
            if (contentBrowseFragment.rowsAdapter != null) {
                contentBrowseFragment.rowsAdapter.clear();
            }
            if (contentBrowseFragment.pendingRequests != null) {
                contentBrowseFragment.pendingRequests.clear();
            }
            // When the activity was started with the "isApp" extra, the menu is fetched from the
            // action URL of the CardData stored under "isAppCard"; otherwise an empty URL is
            // passed.
            if (contentBrowseFragment.getActivity().getIntent().getBooleanExtra("isApp", false)) {
                contentBrowseFragment.fetchMenu(((CardData) contentBrowseFragment.getActivity().getIntent().getSerializableExtra("isAppCard")).generalInfo.actionURL);
            } else {
                contentBrowseFragment.fetchMenu("");
            }
        }
    }
}
