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

    public List<Item> getItems() {
        return items;
    }

    public static class Item {

        /**
         * The search gives {kind, channelId}; channels?id= gives the id itself as a string.
         */
        @SerializedName("id")
        @Expose
        private JsonElement id;

        @SerializedName("snippet")
        @Expose
        private nSnippet snippet;

        public String getId() {
            return id.isJsonObject() ? id.getAsJsonObject().get("channelId").getAsString() : id.getAsString();
        }

        public nSnippet getSnippet() {
            return snippet;
        }
    }

}
