/*
 * Declares a Retrofit call that fetches channel resources by id from the YouTube Data API and
 * parses them into Channels.
 */
package br.com.obvivex.youtoto.interfaces;

import br.com.obvivex.youtoto.model.Channels;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YoutubeListaCanais {

    @GET("youtube/v3/channels")
    Call<Channels> listCanais(
            @Query("part") String part,
            @Query("id") String channelID,
            @Query("key") String apiKey
    );

}
