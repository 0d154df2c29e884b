/*
 * Drives TelaInicialActivity under Robolectric, with StandIn.use() called before each test. It
 * checks the day lists, search, error answers, refresh, folding and the scroll-to-top button.
 * listed(list()) is compared with header and match texts in screen order. Waiting for the loader
 * image to hide is how each test knows an answer has been handled.
 */
package com.example.appbets;

import static com.example.appbets.StandIn.listed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppHost.waitUntil;

import android.graphics.drawable.PictureDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BetApiStandIn;
import web.CadastroAposta;

@RunWith(RobolectricTestRunner.class)
public class EventListsTest {

    private TelaInicialActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.use();
        // apostas is static, so selections from an earlier test would otherwise carry into this
        // one.
        TelaInicialActivity.apostas.clear();
    }

    private void start() throws InterruptedException {
        activity = Robolectric.buildActivity(TelaInicialActivity.class).setup().get();
        // The events request answers asynchronously, so setup() alone does not leave a filled
        // list.
        waitLoaded();
    }

    private void waitLoaded() throws InterruptedException {
        waitUntil(() -> activity.findViewById(R.id.loader_image).getVisibility() == View.GONE);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recycler_view);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void showTab(int position) throws InterruptedException {
        ((TabLayout) view(R.id.tab_layout)).getTabAt(position).select();
        // The tab listener's fragment commit runs on the main looper, so the looper is idled
        // before the new fragment's loader is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        waitLoaded();
    }

    @Test
    public void eachTabListsItsDayAndDepoisLeavesOutEmptyLeagues() throws Exception {
        start();
        // HOJE keeps leagues without matches as bare headers, as the last two show.
        assertEquals(Arrays.asList("BRASIL - SÉRIE A", "Flamengo x Palmeiras", "Corinthians x São Paulo",
                "BRASIL - SÉRIE B", "Goiás x Coritiba", "Sport x Ceará",
                "INGLATERRA - PREMIER LEAGUE", "Liverpool x Everton", "Arsenal x Chelsea",
                "ESPANHA - LA LIGA", "Barcelona x Girona", "ITÁLIA - SERIE A", "Milan x Inter",
                "ARGENTINA - PRIMERA DIVISIÓN", "MUNDO - AMISTOSOS"), listed(list()));

        showTab(1);
        assertEquals(Arrays.asList("BRASIL - SÉRIE A", "Grêmio x Internacional", "BRASIL - SÉRIE B",
                "INGLATERRA - PREMIER LEAGUE", "ESPANHA - LA LIGA", "Real Madrid x Sevilla", "ITÁLIA - SERIE A",
                "ARGENTINA - PRIMERA DIVISIÓN", "Boca Juniors x River Plate", "MUNDO - AMISTOSOS"), listed(list()));

        showTab(2);
        // DEPOIS leaves out leagues without matches, so three headers remain here against seven on
        // HOJE and AMANHÃ.
        assertEquals(Arrays.asList("BRASIL - SÉRIE A", "Santos x Botafogo", "INGLATERRA - PREMIER LEAGUE",
                "Leeds x Burnley", "MUNDO - AMISTOSOS", "Brasil x Argentina"), listed(list()));
    }

    @Test
    public void leagueShowsItsCountryFlagOrThePlaceholder() throws Exception {
        start();
        CategoryAdapter adapter = (CategoryAdapter) list().getAdapter();
        // Binding by hand lets positions off screen be checked without scrolling. Position 6 is
        // the seventh and last league of HOJE.
        CategoryAdapter.CategoryViewHolder row = adapter.createViewHolder(list(), 0);
        adapter.bindViewHolder(row, 0);
        assertTrue(row.imageViewCategoryLogo.getDrawable() instanceof PictureDrawable);

        adapter.bindViewHolder(row, 6);
        // SvgUtils sets a PictureDrawable when the asset parses and the placeholder resource
        // otherwise; the shadow records that resource id.
        assertEquals(R.drawable.placeholder_image,
                shadowOf(row.imageViewCategoryLogo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void searchNarrowsTheList() throws Exception {
        start();
        EditText search = (EditText) view(R.id.edit_text2);

        // Matching ignores case and looks at league and team names. A team hit keeps its league
        // header but only the matching match, as the flamengo case shows.
        search.setText("premier");
        assertEquals(Arrays.asList("INGLATERRA - PREMIER LEAGUE", "Liverpool x Everton", "Arsenal x Chelsea"),
                listed(list()));
        search.setText("ESPANHA");
        assertEquals(Arrays.asList("ESPANHA - LA LIGA", "Barcelona x Girona"), listed(list()));
        search.setText("flamengo");
        assertEquals(Arrays.asList("BRASIL - SÉRIE A", "Flamengo x Palmeiras"), listed(list()));
        assertEquals(View.GONE, view(R.id.no_events_message).getVisibility());

        search.setText("xyz");
        assertTrue(listed(list()).isEmpty());
        // The no-events message follows the filtered result: hidden while any row matches, shown
        // once none does.
        assertEquals(View.VISIBLE, view(R.id.no_events_message).getVisibility());
    }

    @Test
    public void errorStatusShowsTheMessageAndToastOnTheShownTabOnly() throws Exception {
        // A data path that is not there, so the events requests get an error status.
        BetApiStandIn broken = new BetApiStandIn(Paths.get("target/no-such-data.json"), StandIn.DATA_DAY);
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, broken.baseUrl());
        try {
            start();
            assertEquals(View.VISIBLE, view(R.id.no_events_message).getVisibility());
            assertEquals("Erro ao carregar os dados", ShadowToast.getTextOfLatestToast());

            // DEPOIS, HOJE and AMANHÃ are each left while their request is still out.
            List<View> loaders = new ArrayList<>();
            // Tabs are switched before the answers arrive. Each loader is kept, so the wait covers
            // fragments already replaced as well.
            for (int position : new int[] {2, 0, 1, 2}) {
                ((TabLayout) view(R.id.tab_layout)).getTabAt(position).select();
                // Running the transaction now makes the new fragment's view exist, so the lookup
                // gets that fragment's loader and not the previous one.
                activity.getSupportFragmentManager().executePendingTransactions();
                loaders.add(view(R.id.loader_image));
            }
            waitUntil(() -> loaders.stream().allMatch(loader -> loader.getVisibility() == View.GONE));
        } finally {
            broken.stop();
        }
        // Two toasts: one from the first HOJE load and one from the final DEPOIS tab. The
        // fragments left earlier show none.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void refreshClearsTheBetsAndLoadsAgain() throws Exception {
        start();
        List<String> before = listed(list());
        TelaInicialActivity.apostas.add(new CadastroAposta());

        // Right after the click, before the new answer, the bets are cleared, the loader shows and
        // the old rows are gone.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        assertTrue(TelaInicialActivity.apostas.isEmpty());
        assertEquals(View.VISIBLE, view(R.id.loader_image).getVisibility());
        assertTrue(listed(list()).isEmpty());

        waitLoaded();
        assertEquals(before, listed(list()));
    }

    @Test
    public void headerTapFoldsAndUnfoldsTheLeague() throws Exception {
        start();
        View row = list().findViewHolderForAdapterPosition(0).itemView;
        View matches = row.findViewById(R.id.expandContainer);

        row.findViewById(R.id.trt).performClick();
        // A second of looper time lets any fold animation finish before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, matches.getVisibility());

        // A rebind, as when the row scrolls back into view, keeps the league folded.
        list().getAdapter().notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Looked up again, since the rebind may put a different holder at position 0.
        row = list().findViewHolderForAdapterPosition(0).itemView;
        matches = row.findViewById(R.id.expandContainer);
        assertEquals(View.GONE, matches.getVisibility());

        row.findViewById(R.id.trt).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, matches.getVisibility());
    }

    @Test
    public void scrollToTopButton() throws Exception {
        start();
        RecyclerView list = list();
        View fab = view(R.id.fabScrollTop);

        list.scrollBy(0, 5000);
        list.scrollBy(0, -20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, fab.getVisibility());

        fab.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(fab.getVisibility() != View.VISIBLE);
    }
}
