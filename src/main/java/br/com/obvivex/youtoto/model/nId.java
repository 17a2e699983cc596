package br.com.obvivex.youtoto.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class nId {

    /**
     * Set for video search results, whose id is an object {kind, videoId}.
     */
    @SerializedName("videoId")
    @Expose
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

}
