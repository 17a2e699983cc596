/*
 * Maps five Parse error codes to messages from the app's string resources, so a caller can turn a
 * ParseException code into readable text.
 */
package br.com.obvivex.youtoto.util;

import android.content.Context;

import br.com.obvivex.youtoto.R;

import com.parse.ParseException;

import java.util.HashMap;

public class ParseErros {

    /**
     * Keyed by the ParseException error code constants, filled only in the constructor.
     */
    private HashMap<Integer, String> erros = new HashMap<Integer, String>();
    private Context context;

    public ParseErros(Context context) {
        this.context = context;
        // Resources are read here, so the context must be usable when the object is built and the
        // messages follow its locale at that moment.
        erros.put(ParseException.PASSWORD_MISSING, context.getResources().getString(R.string.erroParse201));
        erros.put(ParseException.USERNAME_TAKEN, context.getResources().getString(R.string.erroParse202));
        erros.put(ParseException.EMAIL_TAKEN, context.getResources().getString(R.string.erroParse203));
        erros.put(ParseException.EMAIL_MISSING, context.getResources().getString(R.string.erroParse204));
        erros.put(ParseException.EMAIL_NOT_FOUND, context.getResources().getString(R.string.erroParse205));
    }

    /**
     * Returns null for any code other than the five registered in the constructor, for example
     * 100.
     */
    public String getErro(int codErro) {
        return erros.get(codErro);
    }

}
