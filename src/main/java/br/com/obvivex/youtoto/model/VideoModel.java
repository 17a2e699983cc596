/*
 * Holds one video's id, title, description, thumbnail URL and channel title in final fields.
 * VideosFragment builds one from each search result, and the getters read the values back.
 */
package br.com.obvivex.youtoto.model;

/**
 * One video as CustomVideoAdapter shows it.
 */
public class VideoModel {

    private final String videoId;
    private final String videoTitle;
    private final String videoDesc;
    private final String imgUrl;
    private final String channelTitle;

    /**
     * Arguments come in the order id, title, description, image URL, channel title, and none is
     * checked for null.
     */
    public VideoModel(String videoId, String videoTitle, String videoDesc, String imgUrl, String channelTitle) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoDesc = videoDesc;
        this.imgUrl = imgUrl;
        this.channelTitle = channelTitle;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getChannelTitle() {
        return channelTitle;
    }
}
