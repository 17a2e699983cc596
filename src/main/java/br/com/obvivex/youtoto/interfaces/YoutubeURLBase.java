/*
 * Declares a Retrofit search call that lists a channel's results in a chosen order and parses them
 * into nVideoIdList.
 */
package br.com.obvivex.youtoto.interfaces;

import br.com.obvivex.youtoto.model.nVideoIdList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YoutubeURLBase {

    /**
     * The response's items array is read into the items list of nVideoIdList, and the fields
     * parameter limits what is returned.
     */
    @GET("youtube/v3/search")
    Call<nVideoIdList> getVideosList(
            @Query("order") String sortOrder,
            @Query("part") String part,
            @Query("channelId") String channelId,
            @Query("fields") String fields,
            @Query("maxResults") String maxResults,
            @Query("key") String apiKey);
}
