package br.com.obvivex.youtoto.util;

/**
 * MainActivity holds a Logger and calls nothing on it.
 */
public class Logger {
}
