/*
 * Declares a Retrofit call that lists the items of a playlist, given its id, through the YouTube
 * Data API and parses them into Videos.
 */
package br.com.obvivex.youtoto.interfaces;

import br.com.obvivex.youtoto.model.Videos;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YoutubeApiURL {

    /**
     * The fields parameter limits which parts of the response the API sends back.
     */
    @GET("youtube/v3/playlistItems")
    Call<Videos> listVideos(
            @Query("part") String part,
            @Query("maxResults") String maxResults,
            @Query("playlistId") String playlistUploadID,
            @Query("fields") String fields,
            @Query("key") String apiKey
    );

}
