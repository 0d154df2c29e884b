package com.example.appbets;

import java.util.List;

import bet.Category;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import web.Aposta;

/**
 * Calls of the betting API.
 */
public interface ApiService {

    /**
     * "HOJE", "AMANHA" or "DEPOIS" chooses the group of events that the server returns, grouped
     * by league.
     */
    @GET("eventos")
    Call<List<Category>> getEventos(@Query("dia") String dia);

    /** The bets of a ticket. An unknown number answers 404. */
    @GET("bilhete/{numero}")
    Call<List<Aposta>> getBilhete(@Path("numero") String numero);
}
