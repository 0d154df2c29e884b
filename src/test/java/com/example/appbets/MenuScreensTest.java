/*
 * Opens the rules and ticket screens from the toolbar menu and checks what they show and how Back
 * returns to the tabs. lookUp opens the ticket screen and searches. row binds an ApostaAdapter2
 * row by hand at any position, and text reads one TextView. setUp waits for the first HOJE load to
 * finish, so its request does not overlap the ones tested here.
 */
package com.example.appbets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppHost.waitUntil;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BetApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    private TelaInicialActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.use();
        activity = Robolectric.buildActivity(TelaInicialActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.loader_image).getVisibility() == View.GONE);
    }

    private void open(int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        // Menu screens appear through a fragment commit on the main looper, which is idled before
        // their views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Looks up a ticket on the ticket screen, as typed in. */
    private RecyclerView lookUp(String numero) {
        open(R.id.nav_consultar_bilhete);
        search(numero);
        return activity.findViewById(R.id.recyclerViewApostas);
    }

    /** Types the number on the ticket screen already shown and taps the search button. */
    private void search(String numero) {
        ((EditText) activity.findViewById(R.id.edt_bilhete_numero)).setText(numero);
        activity.findViewById(R.id.btn_buscar_bilhete).performClick();
    }

    /** The row at position, as ApostaAdapter2 binds it. */
    private View row(RecyclerView list, int position) {
        // The generic cast lets createViewHolder and bindViewHolder be called without knowing
        // ApostaAdapter2's holder type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void rulesReplaceTheTabsUntilBack() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        open(R.id.nav_regras);

        assertTrue(text(activity.getWindow().getDecorView(), R.id.regulamento_text).contains("REGULAMENTO"));
        assertEquals(View.GONE, activity.findViewById(R.id.tab_layout).getVisibility());
        ActionBar bar = activity.getSupportActionBar();
        // While the rules are open, the bar shows only a custom title view and the menu is empty.
        // The back stack listener puts back the saved options and title.
        assertEquals(ActionBar.DISPLAY_SHOW_CUSTOM, bar.getDisplayOptions());
        assertEquals("Regulamento", ((TextView) bar.getCustomView()).getText().toString());
        assertEquals(0, toolbar.getMenu().size());

        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_layout).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HojeFragment);
        // After Back, the container holds HOJE again, with all three menu items and the saved
        // title.
        assertEquals(3, toolbar.getMenu().size());
        assertEquals("AppBets", bar.getTitle().toString());
    }

    @Test
    public void knownTicketListsItsBets() throws Exception {
        RecyclerView list = lookUp("1001");
        // The adapter is set only on a successful answer, so its presence means the bets arrived.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());

        View pendente = row(list, 0);
        assertEquals("PENDENTE", text(pendente, R.id.tv_status));
        assertEquals("17/12 16:00", text(pendente, R.id.tv_data_hora2));
        assertEquals("Flamengo X Palmeiras", text(pendente, R.id.tv_confronto2));
        assertEquals("1.95", text(pendente, R.id.tv_cota2));
        // The PENDENTE row hides the primeiro_segundo_tempo block.
        assertEquals(View.GONE, pendente.findViewById(R.id.primeiro_segundo_tempo).getVisibility());

        View ganhou = row(list, 1);
        assertEquals("GANHOU", text(ganhou, R.id.tv_status));
        assertEquals(View.VISIBLE, ganhou.findViewById(R.id.primeiro_segundo_tempo).getVisibility());
        assertEquals("[1-0]", text(ganhou, R.id.primeiro_tempo));
        // The second half is derived score by score: the final [3-2] minus the first half [1-0]
        // gives [2-2].
        assertEquals("[2-2]", text(ganhou, R.id.segundo_tempo));
        assertEquals("[3-2]", text(ganhou, R.id.resultado_final));
        // CASA because the home side leads the final result, 3 against 2.
        assertEquals("CASA", text(ganhou, R.id.resultado_final2));
    }

    @Test
    public void winnerSideAndScoresThatAreNotNumbers() throws Exception {
        RecyclerView list = lookUp("1002");
        waitUntil(() -> list.getAdapter() != null);

        assertEquals("[1-2]", text(row(list, 0), R.id.segundo_tempo));
        assertEquals("FORA", text(row(list, 0), R.id.resultado_final2));
        assertEquals("EMPATE", text(row(list, 1), R.id.resultado_final2));
        // Row 2 has scores that are not numbers. Its second half then shows [0-0] and the side
        // shows a dash.
        assertEquals("[0-0]", text(row(list, 2), R.id.segundo_tempo));
        assertEquals("-", text(row(list, 2), R.id.resultado_final2));
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.primeiro_segundo_tempo).getVisibility());
    }

    @Test
    public void emptyNumberSendsNothingAndUnknownNumberIsReported() throws Exception {
        // No server behind this address: a request would end in an "Erro: ..." toast.
        BetApiStandIn gone = new BetApiStandIn(Paths.get("stubs/data/standin-data.json"), StandIn.DATA_DAY);
        // getRetrofitInstance compares the base URL on every call, so setting the property below
        // makes the next request use this stopped address.
        gone.stop();
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, gone.baseUrl());
        RecyclerView list = lookUp("  ");
        // Gives any request that was sent time to fail and post its toast before the toasts are
        // counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one toast, the empty-number message, so the trimmed "  " sent no request.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Informe o número do bilhete", ShadowToast.getTextOfLatestToast());

        // With StandIn.use() called again, the lookups below get answers: a 404 for 9999 and the
        // bets for 1001.
        StandIn.use();
        search("9999");
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Bilhete não encontrado", ShadowToast.getTextOfLatestToast());
        // The 404 branch cleared the adapter, so no rows remain.
        assertNull(list.getAdapter());

        // Back before the answer: the screen is gone when the 404 arrives, and it shows no toast.
        search("1001");
        waitUntil(() -> list.getAdapter() != null);
        search("9999");
        activity.getOnBackPressedDispatcher().onBackPressed();
        // The callback still runs after Back and clears the list, which this wait sees. Only the
        // toast is skipped, through the getContext() check.
        waitUntil(() -> list.getAdapter() == null);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
