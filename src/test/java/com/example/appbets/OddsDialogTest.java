/*
 * Tests the odds dialog that opens from the first match row of the home screen. Each test builds
 * TelaInicialActivity against the API served for StandIn's data, waits for loading to end, and
 * listens on the default EventBus. The tests then tap odd values in the dialog and check the
 * shared static TelaInicialActivity.apostas list and the events posted. The helper odds binds the
 * dialog's adapter by hand, so tests can find each odd by market and name.
 */
package com.example.appbets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.AppHost.waitUntil;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import web.CadastroAposta;

@RunWith(RobolectricTestRunner.class)
public class OddsDialogTest {

    private TelaInicialActivity activity;
    /**
     * Collects each ApostasChangedEvent posted while this test is registered, so tests can count
     * one event per tap.
     */
    private final List<ApostasChangedEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Sets the base URL property before the activity is built, so its first request goes to
        // the served data.
        StandIn.use();
        // apostas is static and outlives each test, so bets left from an earlier test would break
        // the size checks.
        TelaInicialActivity.apostas.clear();
        activity = Robolectric.buildActivity(TelaInicialActivity.class).setup().get();
        // The list rows exist only after loading ends, and openOdds needs them.
        waitUntil(() -> activity.findViewById(R.id.loader_image).getVisibility() == View.GONE);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this, the default bus would keep delivering events to earlier test instances.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onApostasChanged(ApostasChangedEvent event) {
        events.add(event);
    }

    /** Opens the odds of the list's first match, Flamengo x Palmeiras, from its row. */
    private AlertDialog openOdds() {
        RecyclerView categories = activity.findViewById(R.id.recycler_view);
        RecyclerView matches = categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerViewMatches);
        matches.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buttonMoreOdds).performClick();
        // Runs the queued click work so the dialog is shown before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** "MARKET: name" of each odd row, as the dialog's adapter binds it, to its value view. */
    private static Map<String, TextView> odds(AlertDialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.recyclerViewOdds);
        OddDetailAdapter adapter = (OddDetailAdapter) list.getAdapter();
        Map<String, TextView> odds = new LinkedHashMap<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View type 0 is passed for every position; each row gets a fresh holder, bound like
            // the screen binds it.
            OddDetailAdapter.OddDetailViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            for (int j = 0; j < holder.layoutOddDetails.getChildCount(); j++) {
                LinearLayout row = (LinearLayout) holder.layoutOddDetails.getChildAt(j);
                // Keys look like "TOTAL DE GOLS: Mais de 2.5": the market title, then the first
                // child's text; the second child is the clickable value. LinkedHashMap keeps
                // adapter order, and a repeated key keeps only its last view.
                odds.put(holder.tvOddTitle.getText() + ": " + ((TextView) row.getChildAt(0)).getText(),
                        (TextView) row.getChildAt(1));
            }
        }
        return odds;
    }

    @Test
    public void tapPicksReplacesAndDropsABet() {
        AlertDialog dialog = openOdds();
        // Tapping an odd stores one bet and dismisses the dialog.
        odds(dialog).get("VENCEDOR DO ENCONTRO: Casa").performClick();
        assertEquals(1, TelaInicialActivity.apostas.size());
        CadastroAposta aposta = TelaInicialActivity.apostas.get(0);
        assertEquals("Flamengo X Palmeiras", aposta.getEvento());
        assertEquals("Casa", aposta.getAposta());
        assertEquals("1.95", aposta.getCota());
        assertEquals(1, events.size());
        assertFalse(dialog.isShowing());

        // A second pick on the same match replaces the bet instead of adding one, so the size
        // stays 1.
        odds(openOdds()).get("VENCEDOR DO ENCONTRO: Empate").performClick();
        assertEquals(1, TelaInicialActivity.apostas.size());
        assertEquals("Empate", TelaInicialActivity.apostas.get(0).getAposta());

        TextView empate = odds(openOdds()).get("VENCEDOR DO ENCONTRO: Empate");
        // The picked odd is drawn in white when the dialog is reopened; tapping it again removes
        // the bet.
        assertEquals(Color.WHITE, empate.getCurrentTextColor());
        empate.performClick();
        assertTrue(TelaInicialActivity.apostas.isEmpty());
        // Three taps, three events: add, replace and remove.
        assertEquals(3, events.size());
    }

    @Test
    public void filterMatchesMarketNamesIgnoringCaseAndAccents() throws Exception {
        AlertDialog dialog = openOdds();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) dialog.findViewById(R.id.recyclerViewOdds)).getAdapter();
        EditText filter = dialog.findViewById(R.id.etFilter);

        filter.setText("proximo");
        // Filtering may finish later, so the test polls the adapter. "proximo" matches "PRÓXIMO
        // GOL", so only that market remains.
        waitUntil(() -> adapter.getItemCount() == 1);
        assertEquals(Arrays.asList("PRÓXIMO GOL: Casa", "PRÓXIMO GOL: Nenhum", "PRÓXIMO GOL: Fora"),
                new ArrayList<>(odds(dialog).keySet()));

        filter.setText("");
        // Clearing the filter brings back all four markets.
        waitUntil(() -> adapter.getItemCount() == 4);
    }

    @Test
    public void handicapEntriesTakeTheDetailName() {
        Map<String, TextView> odds = odds(openOdds());
        // The handicap rows take their detail name, for example "Casa -1", and keep the data's
        // order.
        assertEquals(Arrays.asList("VENCEDOR DO ENCONTRO: Casa", "VENCEDOR DO ENCONTRO: Empate",
                "VENCEDOR DO ENCONTRO: Fora", "TOTAL DE GOLS: Mais de 2.5", "TOTAL DE GOLS: Menos de 2.5",
                "HANDICAP ASIÁTICO: Casa -1", "HANDICAP ASIÁTICO: Fora -1", "PRÓXIMO GOL: Casa",
                "PRÓXIMO GOL: Nenhum", "PRÓXIMO GOL: Fora"), new ArrayList<>(odds.keySet()));
        assertEquals("1.90", odds.get("TOTAL DE GOLS: Mais de 2.5").getText().toString());
    }
}
