package br.com.obvivex.youtoto.util;

import android.content.Context;

import br.com.obvivex.youtoto.R;

import java.util.HashMap;

public class ParseErros {

    private HashMap<Integer, String> erros = new HashMap<Integer, String>();
    private Context context;

    /**
     * Messages are read from resources once, at construction, in the context's locale at that
     * moment.
     */
    public ParseErros(Context context) {
        this.context = context;
        erros.put(201, context.getResources().getString(R.string.erroParse201));
        erros.put(202, context.getResources().getString(R.string.erroParse202));
        erros.put(203, context.getResources().getString(R.string.erroParse203));
        erros.put(204, context.getResources().getString(R.string.erroParse204));
        erros.put(205, context.getResources().getString(R.string.erroParse205));
    }

    /**
     * Returns null for any code other than 201 to 205.
     */
    public String getErro(int codErro) {
        return erros.get(codErro);
    }

}
