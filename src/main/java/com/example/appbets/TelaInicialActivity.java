/*
 * Shows one container at a time: the day fragment for the selected tab, or a menu screen pushed on
 * the back stack. Tab changes replace the container with no back stack entry. showScreen hides the
 * tabs, saves the bar title and adds an entry, and a back stack listener restores tabs, display
 * options and title once the stack is empty. apostas is static, so it outlives the activity and
 * its fragments.
 */
package com.example.appbets;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import web.CadastroAposta;

/**
 * The launcher: the HOJE, AMANHÃ and DEPOIS tabs under the toolbar. The rules and the ticket lookup
 * open from its menu in place of the tabs, and Back returns to them.
 */
public class TelaInicialActivity extends AppCompatActivity {

    /** The bet selections that the event screens and the odds dialog share. */
    public static List<CadastroAposta> apostas = new ArrayList<>();

    private TabLayout tabLayout;
    /**
     * The tabs' bar title, saved before the first menu screen and put back when the back stack
     * empties.
     */
    private CharSequence tabsTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tela_inicial);
        setSupportActionBar(findViewById(R.id.toolbar));

        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
        // A recreated activity gets its shown fragment back from the fragment manager, so adding
        // one here would replace it.
        if (savedInstanceState == null) {
            showTab(tabLayout.getSelectedTabPosition());
        }

        // FragmentRegulamento leaves its own title in the bar: back on the tabs, the bar is restored.
        ActionBar actionBar = getSupportActionBar();
        // Read once at creation, before any menu screen changes the bar, so Back can restore the
        // tabs' bar as it was.
        int displayOptions = actionBar.getDisplayOptions();
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // Only an empty stack means the tabs are shown again. With two menu screens stacked,
            // one Back still leaves a screen up.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                tabLayout.setVisibility(View.VISIBLE);
                actionBar.setDisplayOptions(displayOptions);
                actionBar.setTitle(tabsTitle);
            }
        });
    }

    private void showTab(int position) {
        // 0 gives HOJE and 1 gives AMANHÃ. Any other position, including the -1 of no selected
        // tab, gives DEPOIS.
        Fragment fragment = position == 0 ? new HojeFragment()
                : position == 1 ? new AmanhaFragment() : new DepoisFragment();
        // No back stack entry, so Back on a tab does not step through the tabs seen before.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /** Shows a screen of the menu in place of the tabs, until Back. */
    private void showScreen(Fragment screen) {
        // With a menu screen already up, the bar shows that screen's title, so the title is saved
        // only while the tabs are shown.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            tabsTitle = getSupportActionBar().getTitle();
        }
        tabLayout.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, screen)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // The refresh goes to the fragment now in the container. On a menu screen none of the
            // three types matches, and the item does nothing else.
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (shown instanceof HojeFragment) {
                ((HojeFragment) shown).refreshData();
            } else if (shown instanceof AmanhaFragment) {
                ((AmanhaFragment) shown).refreshData();
            } else if (shown instanceof DepoisFragment) {
                ((DepoisFragment) shown).refreshData();
            }
            return true;
        } else if (item.getItemId() == R.id.nav_regras) {
            showScreen(new FragmentRegulamento());
            return true;
        } else if (item.getItemId() == R.id.nav_consultar_bilhete) {
            showScreen(new BilheteFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
