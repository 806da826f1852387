/*
 * Upper-cases text and strips accents by NFD decomposition, keeping only ASCII characters.
 */
package com.nornero.zuti.core;

import java.text.Normalizer;

public final class TextNormalizer
{
    public static String stripAccents(String input)
    {
        StringBuilder sb = new StringBuilder(input.length());
        // Decomposed accents fall outside ASCII and are dropped
        for(char c : Normalizer.normalize(input.toUpperCase(), Normalizer.Form.NFD).toCharArray())
        {
            // "café" becomes "CAFE"; letters with no ASCII base, such as Greek, vanish entirely.
            if(c <= '\177')
                sb.append(c);
        }

        return sb.toString();
    }
}
