/*
 * Shows a searchable, scrollable list of event categories fetched with getEventos("AMANHA").
 * loadCategories empties the CategoryAdapter, shows a loader GIF and stores the response in
 * originalCategories. filterCategories then builds the visible list from that unfiltered copy,
 * both after each load and on every change to the search box. A scroll listener and a floating
 * button offer a return to the top. While the fragment is started it listens on the default
 * EventBus, and an ApostasChangedEvent rebinds every row.
 */
package com.example.appbets;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bet.Category;
import bet.Match;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AmanhaFragment extends Fragment {

    private EditText pesquisar;
    private CategoryAdapter categoryAdapter;
    private ImageView loaderImage;
    private TextView noEventsMessage;
    private FloatingActionButton fabScrollTop;

    /**
     * Unfiltered result of the last load, and every search filters this list. Each load replaces
     * it, and a failed load resets it to empty, so a search then shows nothing.
     */
    private List<Category> originalCategories = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_amanha, container, false);

        pesquisar = view.findViewById(R.id.edit_text2);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        loaderImage = view.findViewById(R.id.loader_image);
        noEventsMessage = view.findViewById(R.id.no_events_message);
        fabScrollTop = view.findViewById(R.id.fabScrollTop);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        categoryAdapter = new CategoryAdapter(new ArrayList<>(), getContext());
        recyclerView.setAdapter(categoryAdapter);

        loadCategories();

        pesquisar.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including deletions; clearing the box to empty restores
                // the full list.
                filterCategories(s.toString());
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // Botão "voltar ao topo"
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Positions 0 and 1 count as near the top; from position 2 on, an upward scroll
            // reveals the button.
            private static final int FIRST_VISIBLE_THRESHOLD = 1;
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                boolean pastThreshold = firstVisible > FIRST_VISIBLE_THRESHOLD;
                // dy is negative when the content moves toward the top. Example: first visible 5
                // and dy -12 shows the button. Any downward scroll, or first visible 0 or 1, hides
                // it. dy 0 past the threshold leaves the button as it is.
                if (dy < 0 && pastThreshold) {
                    showFab();
                } else if (dy > 0 || !pastThreshold) {
                    hideFab();
                }
            }
        });

        fabScrollTop.setOnClickListener(v -> {
            // The button hides at once instead of waiting for the scroll to reach position 0,
            // where the listener would also hide it.
            recyclerView.smoothScrollToPosition(0);
            hideFab();
        });

        return view;
    }

    private void showFab() {
        // The visibility check skips show() while the button is already visible.
        if (fabScrollTop.getVisibility() != View.VISIBLE) fabScrollTop.show();
    }

    private void hideFab() {
        if (fabScrollTop.getVisibility() == View.VISIBLE) {
            // Only a visible button is hidden; when the hide animation ends, onHidden sets it to
            // GONE.
            fabScrollTop.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    fab.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            getActivity().setTitle("Eventos");
        }
    }

    public void refreshData() {
        TelaInicialActivity.apostas.clear();
        loadCategories();
    }

    private void loadCategories() {
        // Empties the list immediately, which also resets the adapter's expanded state, so old
        // categories do not stay on screen under the loader.
        categoryAdapter.updateCategories(new ArrayList<>());

        Glide.with(this).asGif().load(R.drawable.loader).into(loaderImage);
        loaderImage.setVisibility(View.VISIBLE);
        noEventsMessage.setVisibility(View.GONE);

        ApiService apiService = RetrofitClient.getRetrofitInstance().create(ApiService.class);
        // The request runs asynchronously through enqueue, and the loader stays visible until one
        // of the two callbacks hides it.
        Call<List<Category>> call = apiService.getEventos("AMANHA");

        call.enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(@NonNull Call<List<Category>> call,
                                   @NonNull Response<List<Category>> response) {
                loaderImage.setVisibility(View.GONE);
                // A successful status with a null body is treated the same as an error response.
                if (response.isSuccessful() && response.body() != null) {
                    originalCategories = response.body();
                    // Reapplies whatever text is in the search box at this moment, so text typed
                    // while the request was pending still filters the new data; an empty box shows
                    // everything.
                    filterCategories(pesquisar.getText().toString());
                } else {
                    // The adapter is not updated here; it was already emptied when the load
                    // started, so the list stays blank under the message.
                    noEventsMessage.setVisibility(View.VISIBLE);
                    originalCategories = new ArrayList<>();
                    // getContext() returns null once the fragment is detached; in that case only
                    // the views are updated and no Toast is shown.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Erro ao carregar os dados", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Category>> call,
                                  @NonNull Throwable t) {
                loaderImage.setVisibility(View.GONE);
                noEventsMessage.setVisibility(View.VISIBLE);
                originalCategories = new ArrayList<>();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Erro: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void filterCategories(String query) {
        // Empty query: the full list is shown, and the message appears only if the load produced
        // no categories.
        if (query.isEmpty()) {
            categoryAdapter.updateCategories(originalCategories);
            noEventsMessage.setVisibility(originalCategories.isEmpty() ? View.VISIBLE : View.GONE);
            return;
        }

        List<Category> filteredList = new ArrayList<>();
        // Matching is a case-insensitive substring test. The query and every compared name are
        // lowercased, and a null name becomes "", which matches no non-empty query.
        String queryLower = query.toLowerCase();

        for (Category category : originalCategories) {
            try {
                String categoryName = category.getName() != null ? category.getName().toLowerCase() : "";
                String categoryRegion = category.getRegiao() != null ? category.getRegiao().toLowerCase() : "";

                boolean categoryMatches = categoryName.contains(queryLower) || categoryRegion.contains(queryLower);

                List<Match> matchingMatches = new ArrayList<>();
                if (category.getMatches() != null) {
                    for (Match match : category.getMatches()) {
                        String homeTeam = (match.getLocalteam() != null && match.getLocalteam().getName() != null)
                                ? match.getLocalteam().getName().toLowerCase() : "";
                        String awayTeam = (match.getVisitorteam() != null && match.getVisitorteam().getName() != null)
                                ? match.getVisitorteam().getName().toLowerCase() : "";

                        if (homeTeam.contains(queryLower) || awayTeam.contains(queryLower)) {
                            matchingMatches.add(match);
                        }
                    }
                }

                // A category whose name or region contains the query keeps all its matches.
                // Otherwise it is kept only with the matches whose home or visitor team name
                // contains the query. Example: for "fla", a category "Liga X" in region "Norte"
                // with matches Aflo–Beta and Gama–Delta keeps only the Aflo match.
                if (categoryMatches || !matchingMatches.isEmpty()) {
                    // A new Category is built so filtering never rewrites objects in
                    // originalCategories; only name, region and matches are set on it.
                    Category filteredCategory = new Category();
                    filteredCategory.setName(category.getName());
                    filteredCategory.setRegiao(category.getRegiao());

                    if (categoryMatches) {
                        filteredCategory.setMatches(category.getMatches());
                    } else {
                        filteredCategory.setMatches(matchingMatches);
                    }

                    filteredList.add(filteredCategory);
                }
            } catch (Exception e) {
                // A category that throws while being filtered is logged and left out of the
                // results, and the loop moves on to the next one.
                Log.e("AmanhaFragment", "Erro ao filtrar categoria: " + e.getMessage());
            }
        }

        categoryAdapter.updateCategories(filteredList);
        noEventsMessage.setVisibility(filteredList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events arrive only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApostasChangedEvent(ApostasChangedEvent event) {
        // Rebinds every category row; each rebind builds a new MatchAdapter, so the rows redraw
        // from their current data.
        categoryAdapter.notifyDataSetChanged();
    }
}
