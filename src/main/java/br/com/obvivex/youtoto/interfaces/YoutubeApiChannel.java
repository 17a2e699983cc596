/*
 * Declares a Retrofit call to the YouTube Data API search endpoint, which returns the results for
 * a query string as a Channels object.
 */
package br.com.obvivex.youtoto.interfaces;

import br.com.obvivex.youtoto.model.Channels;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YoutubeApiChannel {

    /**
     * Each argument becomes a query parameter of the same name.
     */
    @GET("youtube/v3/search")
    Call<Channels> listChannels(
            @Query("part") String part,
            @Query("maxResults") String maxResult,
            @Query("q") String channelName,
            @Query("type") String type,
            @Query("key") String apiKey
    );

}
