/*
 * Fetches the bets of a typed ticket number. The search button trims the text and calls
 * buscarBilhete, which sends getBilhete through the shared Retrofit. On the main-thread callback
 * it either sets a fresh ApostaAdapter2 or clears the list and shows a toast. A 404 gets its own
 * message, other unsuccessful statuses share one, and a network failure shows the exception's
 * message.
 */
package com.example.appbets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import web.Aposta;

/**
 * Looks up a ticket by its number and lists its bets through ApostaAdapter2.
 */
public class BilheteFragment extends Fragment {

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bilhete, container, false);
        EditText numero = view.findViewById(R.id.edt_bilhete_numero);
        recyclerView = view.findViewById(R.id.recyclerViewApostas);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Trimming here means a number of only spaces reaches buscarBilhete as empty and sends no
        // request.
        view.findViewById(R.id.btn_buscar_bilhete).setOnClickListener(v -> buscarBilhete(numero.getText().toString().trim()));
        return view;
    }

    /** An empty number only shows a message; nothing is sent. */
    private void buscarBilhete(String numero) {
        if (numero.isEmpty()) {
            Toast.makeText(getContext(), "Informe o número do bilhete", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiService service = RetrofitClient.getRetrofitInstance().create(ApiService.class);
        service.getBilhete(numero).enqueue(new Callback<List<Aposta>>() {
            @Override
            public void onResponse(Call<List<Aposta>> call, Response<List<Aposta>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A new adapter for each answer replaces the previous ticket's rows instead of
                    // adding to them.
                    recyclerView.setAdapter(new ApostaAdapter2(response.body(), getContext()));
                } else {
                    // Clearing the adapter keeps an unsuccessful answer from leaving the previous
                    // ticket's bets on screen.
                    recyclerView.setAdapter(null);
                    // getContext() is null once the fragment has left its activity, as after Back
                    // before the answer; the toast is then skipped, but the list above is still
                    // cleared.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), response.code() == 404 ? "Bilhete não encontrado"
                                : "Erro ao carregar os dados", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Aposta>> call, Throwable t) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Erro: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
