/*
 * Shows today's events, grouped in categories, fetched from the API with the "HOJE" key, with a
 * live text search and a floating button that scrolls back to the top. onCreateView wires the
 * views and starts loadCategories. Its asynchronous callback stores the response as it is in
 * originalCategories and applies the current search text through filterCategories, the method that
 * fills the adapter. Each keystroke re-runs the filter locally; only creation and refreshData
 * reach the server. Unlike DepoisFragment, categories without matches are not dropped, and there
 * is no event-bus subscription or activity title.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bet.Category;
import bet.Match;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HojeFragment extends Fragment {

    /**
     * Everything the search filters from. Each callback replaces it whole, and it keeps the
     * previous result while a new request is running.
     */
    private List<Category> originalCategories = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    private ImageView loaderImage;
    private EditText pesquisar;
    private TextView noEventsMessage;

    private List<Category> filteredCategories = new ArrayList<>();

    private FloatingActionButton fabScrollTop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hoje, container, false);

        pesquisar = view.findViewById(R.id.edit_text2);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        loaderImage = view.findViewById(R.id.loader_image);
        noEventsMessage = view.findViewById(R.id.no_events_message);

        // Capture o FloatingActionButton
        fabScrollTop = view.findViewById(R.id.fabScrollTop);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty, so nothing is listed until the first response arrives.
        categoryAdapter = new CategoryAdapter(new ArrayList<>(), getContext());
        recyclerView.setAdapter(categoryAdapter);

        // Runs before the watcher is attached; the callback reads the search field itself when the
        // data arrives.
        loadCategories();

        pesquisar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, including deletions; deleting all the text shows every
                // stored category.
                filterCategories(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The button is offered only once the first visible row is index 2 or later.
            private static final int FIRST_VISIBLE_THRESHOLD = 1; // Primeiro item visível (para 0-indexado)

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Encontra a posição do primeiro item visível
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // Verifica se o primeiro item visível está além do limiar
                boolean hasScrolledPastThreshold = firstVisibleItemPosition > FIRST_VISIBLE_THRESHOLD;

                // Example: dy = -12 with row 5 at the top shows the button; dy = 8, or row 1 or 0
                // at the top, hides it. dy = 0 past the threshold changes nothing. An empty list
                // gives NO_POSITION (-1), which hides it.
                if (dy < 0 && hasScrolledPastThreshold) { // Rolando para cima e passou do limiar
                    showFab();
                } else if (dy > 0 || !hasScrolledPastThreshold) { // Rolando para baixo ou está no topo
                    hideFab();
                }
            }
        });

        // Click listener para o botão de voltar pro topo
        fabScrollTop.setOnClickListener(v -> {
            // onScrolled keeps firing with negative dy during the animation, so the scroll
            // listener still decides visibility until the first rows are reached.
            recyclerView.smoothScrollToPosition(0); // Rola suavemente para o topo
            hideFab(); // Esconde o botão após o clique
        });

        return view;
    }

    private void showFab() {
        // The guard stops repeated scroll events from restarting the show animation.
        if (fabScrollTop.getVisibility() != View.VISIBLE) {
            fabScrollTop.show(); // Anima a aparição do botão
        }
    }

    private void hideFab() {
        // The guard stops the hide animation from restarting on each scroll event.
        if (fabScrollTop.getVisibility() == View.VISIBLE) {
            fabScrollTop.hide(new FloatingActionButton.OnVisibilityChangedListener() { // Anima o desaparecimento
                @Override
                public void onHidden(FloatingActionButton fab) {
                    // Set only after the animation ends, so both visibility checks read the final
                    // state.
                    fab.setVisibility(View.GONE);
                }
            });
        }
    }

    private void loadCategories() {
        // Clears the visible rows while loading; originalCategories still holds the old data, so
        // typing during the load filters that.
        categoryAdapter.updateCategories(new ArrayList<>());

        // Inicia e exibe o GIF como loader
        Glide.with(this).asGif().load(R.drawable.loader).into(loaderImage);
        loaderImage.setVisibility(View.VISIBLE);
        noEventsMessage.setVisibility(View.GONE);

        // Builds a new service proxy from the shared Retrofit instance on each load.
        ApiService service = RetrofitClient.getRetrofitInstance().create(ApiService.class);
        Call<List<Category>> call = service.getEventos("HOJE");

        // On Android, Retrofit delivers both callbacks on the main thread, which is why they can
        // change views directly.
        call.enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                loaderImage.setVisibility(View.GONE);

                if (response.isSuccessful() && response.body() != null) {
                    // Stored unfiltered, so with an empty query a category with no matches is
                    // listed as an empty group. With a query, such a category can still appear
                    // when its name or region matches.
                    originalCategories = response.body();
                    // Re-applies whatever is in the search field, so a query typed before the data
                    // arrived still holds.
                    filterCategories(pesquisar.getText().toString());
                } else {
                    noEventsMessage.setVisibility(View.VISIBLE);
                    originalCategories = new ArrayList<>();
                    // getContext returns null once the fragment is detached; the toast is then
                    // skipped.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Erro ao carregar os dados", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                loaderImage.setVisibility(View.GONE);
                noEventsMessage.setVisibility(View.VISIBLE);
                // If t.getMessage() returns null, the concatenation makes the toast read "Erro:
                // null".
                originalCategories = new ArrayList<>();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Erro: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Matches by case-insensitive substring using the default locale. A category whose name or
     * region contains the query keeps all its matches. Otherwise it is kept only with the matches
     * whose home or visitor team name contains the query. Example: "fla" against region "Brasil"
     * with Flamengo x Santos and Palmeiras x Gremio gives a copy holding only Flamengo x Santos.
     */
    private void filterCategories(String query) {
        if (query.isEmpty()) {
            // Quando o campo de pesquisa está vazio, mostra todos os eventos
            categoryAdapter.updateCategories(originalCategories);
            noEventsMessage.setVisibility(originalCategories.isEmpty() ? View.VISIBLE : View.GONE);
            return;
        }

        List<Category> filteredList = new ArrayList<>();
        String lowerCaseQuery = query.toLowerCase();

        for (Category category : originalCategories) {
            try {
                // Verifica se o nome ou região da categoria corresponde ao término pesquisado
                String categoryName = category.getName() != null ? category.getName().toLowerCase() : "";
                String categoryRegion = category.getRegiao() != null ? category.getRegiao().toLowerCase() : "";

                boolean categoryMatches = categoryName.contains(lowerCaseQuery) || categoryRegion.contains(lowerCaseQuery);

                // Verifica se algum evento (partida) da categoria corresponde ao término pesquisado
                List<Match> matchingMatches = new ArrayList<>();
                if (category.getMatches() != null) {
                    for (Match match : category.getMatches()) {
                        String hostTeamName = match.getLocalteam() != null && match.getLocalteam().getName() != null
                                ? match.getLocalteam().getName().toLowerCase() : "";
                        String guestTeamName = match.getVisitorteam() != null && match.getVisitorteam().getName() != null
                                ? match.getVisitorteam().getName().toLowerCase() : "";

                        if (hostTeamName.contains(lowerCaseQuery) || guestTeamName.contains(lowerCaseQuery)) {
                            matchingMatches.add(match);
                        }
                    }
                }

                // Só adiciona a categoria se tiver um nome/região correspondente ou se tiver eventos correspondentes
                if (categoryMatches || !matchingMatches.isEmpty()) {
                    // A new object is built so that originalCategories stays complete for the next
                    // keystroke. Only name, region and matches are copied.
                    Category filteredCategory = new Category();
                    filteredCategory.setName(category.getName());
                    filteredCategory.setRegiao(category.getRegiao());

                    // Se a categoria em si corresponde ao filtro, mantém todos os eventos
                    if (categoryMatches) {
                        // The copy shares the original match list object instead of duplicating
                        // it.
                        filteredCategory.setMatches(category.getMatches());
                    } else {
                        // Caso contrário, inclui apenas os eventos que correspondem ao filtro
                        filteredCategory.setMatches(matchingMatches);
                    }

                    filteredList.add(filteredCategory);
                }
            } catch (Exception e) {
                // The failing category is logged and left out; the loop continues with the others.
                Log.e("HojeFragment", "Erro ao filtrar categoria: " + e.getMessage());
            }
        }

        categoryAdapter.updateCategories(filteredList);
        noEventsMessage.setVisibility(filteredList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void refreshData() {
        // Empties the static bet list on TelaInicialActivity at once, then fetches again; the new
        // events appear only when the request completes.
        TelaInicialActivity.apostas.clear();
        loadCategories();
    }
}
