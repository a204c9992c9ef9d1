/*
 * Lists other apps taken from the cached app configuration and opens an app's store page when its
 * row is tapped. It inflates and binds its own view in onCreateView, then fills the list and sets
 * the activity title there. createPresenter is empty, so this screen has no presenter. Its options
 * menu is cleared, and nothing is inflated into it.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.App;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.utils.AppConfigManager;
import com.j.everydaypodcast.presentation.view.bindingadapter.DefaultViewItemBinder;
import com.j.everydaypodcast.presentation.view.bindingadapter.ListAdapter;

public class MoreAppFragment extends BaseFragment {
    @BindView(R.id.rvApps)
    RecyclerView recyclerView;

    /**
     * Holds the App items on display; click handling reads items back from it by position.
     */
    private ListAdapter<App> adapter;

    public MoreAppFragment() {
        // Required empty public constructor
    }

    public static MoreAppFragment newInstance() {
        MoreAppFragment fragment = new MoreAppFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void retrieveArguments() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_more_app, container, false);
        ButterKnife.bind(this, v);
        // setupView runs after binding because it uses the bound recycler view.
        setupView();
        setTitle();
        return v;
    }

    @Override
    protected void createPresenter(View view) {

    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_more_app;
    }

    @Override
    public String getTitle() {
        return "Get mor apps";
    }

    @Override
    public int getToolbarColor() {
        return 0;
    }

    @Override
    public boolean canBack() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu without inflating anything leaves this screen with no option items.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void setTitle() {
        getActivity().setTitle(getTitle());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupView() {
        // Each row is inflated from list_item_app and filled by the default binder.
        DefaultViewItemBinder<App> binder = new DefaultViewItemBinder<>(R.layout.list_item_app);
        this.adapter = new ListAdapter<>(binder);
        this.adapter.setItemClickListener((position, view) -> onItemClick(position, view));
        // Items are read once, from the cached configuration, when the view is set up.
        this.adapter.setItems(AppConfigManager.cachedConfig(getContext()).apps);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // setHasFixedSize tells the RecyclerView that its own size does not depend on the
        // adapter's contents, so changes to the items do not force a layout pass of the list
        // itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void onItemClick(int position, View view) {
        // The clicked position is mapped back to its App, and that app's store URL is handed to
        // the navigator.
        App app = this.adapter.getItem(position);

        Navigator.getInstance().navigateToWeb(app.storeUrl);
    }
}
