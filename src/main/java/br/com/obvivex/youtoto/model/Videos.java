package br.com.obvivex.youtoto.model;

/**
 * Answer type of YoutubeApiURL.listVideos; no screen makes that call.
 */
public class Videos {
}
