/*
 * Shows upcoming events, grouped in categories, fetched from the API with the "DEPOIS" key, with a
 * live text search and a floating button that scrolls back to the top. onCreateView wires the
 * views and starts loadCategories. Its asynchronous callback keeps only categories that have
 * matches, stores them in originalCategories and passes the current search text to
 * filterCategories, which fills the adapter from that stored list. Each keystroke re-runs the
 * filter locally, so the server is only queried on creation and on refreshData. While the fragment
 * is started it is registered on the default EventBus, so changes to bets redraw the rows.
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepoisFragment extends Fragment {

    /**
     * Full result of the last successful load. The search always filters from this list, never
     * from what the adapter shows, so clearing the query restores every category. Each callback
     * replaces the list rather than changing it.
     */
    private List<Category> originalCategories = new ArrayList<>();
    /**
     * Created in onCreateView; every method that uses it assumes the view has already been
     * created.
     */
    private CategoryAdapter categoryAdapter;
    private ImageView loaderImage;
    private EditText pesquisar;
    private TextView noEventsMessage;
    private FloatingActionButton fabScrollTop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_depois, container, false);

        pesquisar = view.findViewById(R.id.edit_text2);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        loaderImage = view.findViewById(R.id.loader_image);
        noEventsMessage = view.findViewById(R.id.no_events_message);
        fabScrollTop = view.findViewById(R.id.fabScrollTop);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty, so nothing is listed until the first response arrives.
        categoryAdapter = new CategoryAdapter(new ArrayList<>(), getContext());
        recyclerView.setAdapter(categoryAdapter);

        // Runs before the listeners are attached; the response comes later, and the callback reads
        // the search field again at that point.
        loadCategories();

        pesquisar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, including deletions; deleting all the text goes through
                // the show-all branch of filterCategories.
                filterCategories(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Positions are zero-based, so the button is offered only once the first visible row
            // is index 2 or later.
            private static final int FIRST_VISIBLE_THRESHOLD = 1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Returns RecyclerView.NO_POSITION (-1) when no row is shown, which counts as not
                // past the threshold and hides the button.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                boolean hasScrolledPastThreshold = firstVisibleItemPosition > FIRST_VISIBLE_THRESHOLD;

                // Example: scrolling up (dy = -12) with row 5 at the top shows the button;
                // scrolling down (dy = 8), or reaching row 1 or 0, hides it. A purely horizontal
                // scroll (dy = 0) past the threshold leaves the button as it is.
                if (dy < 0 && hasScrolledPastThreshold) {
                    showFab();
                } else if (dy > 0 || !hasScrolledPastThreshold) {
                    hideFab();
                }
            }
        });

        fabScrollTop.setOnClickListener(v -> {
            // The scroll is animated, and onScrolled keeps firing with negative dy while it runs,
            // so the scroll listener still decides visibility until the first rows are reached.
            recyclerView.smoothScrollToPosition(0);
            hideFab();
        });

        return view;
    }

    private void showFab() {
        // The guard keeps repeated scroll events from restarting the show animation.
        if (fabScrollTop.getVisibility() != View.VISIBLE) {
            fabScrollTop.show();
        }
    }

    private void hideFab() {
        if (fabScrollTop.getVisibility() == View.VISIBLE) {
            // The guard keeps the hide animation from restarting on every scroll event. When the
            // animation ends, the listener sets the view to GONE, so both visibility checks read
            // the final state.
            fabScrollTop.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    fab.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getActivity returns null when the fragment is not attached; the title is then left
        // unchanged.
        if (getActivity() != null) {
            getActivity().setTitle("Eventos");
        }
    }

    public void refreshData() {
        // Empties the static bet list held by TelaInicialActivity before fetching again. Callers
        // see the cleared list at once, but the new events only when the request completes.
        TelaInicialActivity.apostas.clear();
        loadCategories();
    }


    private void loadCategories() {
        // Clears the visible rows so old data is not shown under the loader. originalCategories
        // keeps the previous result until a callback replaces it, so text typed during the load
        // filters the old data.
        categoryAdapter.updateCategories(new ArrayList<>());

        // Inicia e exibe o GIF como loader
        Glide.with(this).asGif().load(R.drawable.loader).into(loaderImage);
        loaderImage.setVisibility(View.VISIBLE);
        noEventsMessage.setVisibility(View.GONE);

        // Builds a new service proxy from the shared Retrofit instance on each load.
        ApiService service = RetrofitClient.getRetrofitInstance().create(ApiService.class);
        Call<List<Category>> call = service.getEventos("DEPOIS");

        // enqueue runs the request off the main thread. On Android, Retrofit delivers both
        // callbacks on the main thread, which is why they can change views directly.
        call.enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                // Hidden before the branch, so the loader goes away whatever the response is.
                loaderImage.setVisibility(View.GONE);

                if (response.isSuccessful() && response.body() != null) {
                    List<Category> categories = response.body();
                    List<Category> filteredList = new ArrayList<>();

                    for (Category category : categories) {
                        // Categories whose match list is null or empty are dropped, so the
                        // show-all branch never shows an empty group. Example: [A with 3 matches,
                        // B with 0, C with null] stores only A.
                        if (category.getMatches() != null && !category.getMatches().isEmpty()) {
                            filteredList.add(category);
                        }
                    }

                    originalCategories = filteredList;
                    // Reads the search field again, so a query typed before the data arrived is
                    // applied to the new list instead of showing everything.
                    filterCategories(pesquisar.getText().toString());
                } else {
                    // A non-2xx status or a null body leaves the list empty (it was cleared at the
                    // start), drops the old data from the search too and shows the message.
                    noEventsMessage.setVisibility(View.VISIBLE);
                    originalCategories = new ArrayList<>();
                    // The response can arrive after the fragment is detached, when getContext
                    // returns null; the toast is then skipped.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Erro ao carregar os dados", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                loaderImage.setVisibility(View.GONE);
                noEventsMessage.setVisibility(View.VISIBLE);
                // Same reset as the error branch. If t.getMessage() returns null, the
                // concatenation makes the toast read "Erro: null".
                originalCategories = new ArrayList<>();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Erro: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Matches by case-insensitive substring using the default locale. A category whose name or
     * region contains the query is kept with all its matches. Otherwise it is kept only if a home
     * or visitor team name contains the query, and then only with those matches. Example: the
     * query "fla" against region "Brasil", with Flamengo x Santos and Palmeiras x Gremio, gives
     * one copy holding only Flamengo x Santos.
     */
    private void filterCategories(String query) {
        if (query.isEmpty()) {
            // Quando o campo de pesquisa está vazio, mostra todos os eventos
            categoryAdapter.updateCategories(originalCategories);
            // An empty stored list, whether from a failed load or from every category being
            // dropped, shows the message instead.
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
                    // A new Category is built so that originalCategories stays complete for the
                    // next keystroke. Only name, region and matches are copied into it.
                    Category filteredCategory = new Category();
                    filteredCategory.setName(category.getName());
                    filteredCategory.setRegiao(category.getRegiao());

                    // Se a categoria em si corresponde ao filtro, mantém todos os eventos
                    if (categoryMatches) {
                        // The original match list object is shared with the copy, not duplicated.
                        filteredCategory.setMatches(category.getMatches());
                    } else {
                        // Caso contrário, inclui apenas os eventos que correspondem ao filtro
                        filteredCategory.setMatches(matchingMatches);
                    }

                    filteredList.add(filteredCategory);
                }
            } catch (Exception e) {
                // A failure on one category is logged and that category is left out; the loop goes
                // on with the rest.
                Log.e("DepoisFragment", "Erro ao filtrar categoria: " + e.getMessage());
            }
        }

        categoryAdapter.updateCategories(filteredList);
        noEventsMessage.setVisibility(filteredList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the subscription lasts only while the fragment is
        // started. greenrobot EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // Método para receber o evento de atualização de apostas
    @Subscribe(threadMode = ThreadMode.MAIN) // Executa este método na thread principal (UI)
    public void onApostasChangedEvent(ApostasChangedEvent event) {
        // Quando as apostas mudam na TelaInicialActivity,
        // notificamos o CategoryAdapter para que ele atualize a si mesmo.
        categoryAdapter.notifyDataSetChanged();
    }
}
