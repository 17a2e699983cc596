/*
 * Gson-filled snippet of a YouTube search or channel item. It holds the title, description,
 * publishing time, thumbnails and channel title that Channels and VideosFragment read.
 */
package br.com.obvivex.youtoto.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class nSnippet {

    /**
     * A timestamp such as 2015-03-01T12:00:00Z.
     */
    @SerializedName("publishedAt")
    @Expose
    private String publishedAt;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Only the medium size is read, through nThumbnails.getMedium.
     */
    @SerializedName("thumbnails")
    @Expose
    private nThumbnails thumbnails;

    /**
     * VideosFragment copies this into each VideoModel.
     */
    @SerializedName("channelTitle")
    @Expose
    private String channelTitle;

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public nThumbnails getThumbnails() {
        return thumbnails;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

}
