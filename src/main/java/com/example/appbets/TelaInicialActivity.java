package com.example.appbets;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import web.CadastroAposta;

/**
 * The launcher: the HOJE, AMANHÃ and DEPOIS tabs under the toolbar.
 */
public class TelaInicialActivity extends AppCompatActivity {

    /** The bet selections that the event screens and the odds dialog share. */
    public static List<CadastroAposta> apostas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tela_inicial);
        setSupportActionBar(findViewById(R.id.toolbar));

        TabLayout tabLayout = findViewById(R.id.tab_layout);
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
        if (savedInstanceState == null) {
            showTab(tabLayout.getSelectedTabPosition());
        }
    }

    private void showTab(int position) {
        Fragment fragment = position == 0 ? new HojeFragment()
                : position == 1 ? new AmanhaFragment() : new DepoisFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (shown instanceof HojeFragment) {
                ((HojeFragment) shown).refreshData();
            } else if (shown instanceof AmanhaFragment) {
                ((AmanhaFragment) shown).refreshData();
            } else if (shown instanceof DepoisFragment) {
                ((DepoisFragment) shown).refreshData();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
