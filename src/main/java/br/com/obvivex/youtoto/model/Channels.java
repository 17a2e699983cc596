package br.com.obvivex.youtoto.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of both the channel search (YoutubeApiChannel) and the channels list (YoutubeListaCanais).
 */
public class Channels {

    @SerializedName("items")
    @Expose
    private List<Item> items = null;

    /**
     * Adds each item's title, id, medium thumbnail URL and publishing date to the four lists.
     */
    public void preencheListas(List<String> titulos, List<String> ids, List<String> imagens, List<String> datas) {
        for (Item item : items) {
            titulos.add(item.snippet.getTitle());
            ids.add(item.getId());
            imagens.add(item.snippet.getThumbnails().getMedium().getUrl());
            datas.add(item.snippet.getPublishedAt());
        }
    }

    private static class Item {

        /**
         * The search gives {kind, channelId}; channels?id= gives the id itself as a string.
         */
        @SerializedName("id")
        @Expose
        private JsonElement id;

        @SerializedName("snippet")
        @Expose
        private nSnippet snippet;

        String getId() {
            return id.isJsonObject() ? id.getAsJsonObject().get("channelId").getAsString() : id.getAsString();
        }
    }

}
