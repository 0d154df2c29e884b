package com.example.appbets;

import java.util.List;

import bet.Category;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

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
}
