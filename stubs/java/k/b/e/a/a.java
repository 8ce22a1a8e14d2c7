/*
 * Stand-in for Spring for Android's DefaultResponseErrorHandler (obfuscated name k.b.e.a.a): a 4xx or 5xx
 * status is an error and becomes a j_2 naming the status.
 */
package k.b.e.a;

import k.b.c.n.i_2;

public class a implements h_2 {

    @Override
    public boolean do_(i_2 response) {
        int series = response.final_() / 100;
        return series == 4 || series == 5;
    }

    @Override
    public void if__2(i_2 response) {
        throw new j_2(response.final_() + " " + response.e());
    }
}
