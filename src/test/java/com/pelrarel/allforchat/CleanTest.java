/*
 * Checks Utilities.clean against the backend. It saves eight "frasesRecibidas" rows whose
 * sentences start with a random tag, calls clean and waits until three remain. It then compares
 * their sentences, and the finally deletes whatever tagged rows are left.
 */
package com.pelrarel.allforchat;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CleanTest extends AppTestBase {

    @Test
    public void cleanDeletesTheReceivedSentencesItsRulesNameAndKeepsTheOthers() throws Exception {
        // The random tag keeps these rows apart from any others on the shared backend, for both
        // the query and the clean-up.
        final String tag = "clean-" + UUID.randomUUID();
        // like, dislike, idioma, categoria: one row for each rule, then rows that match none
        Object[][] rows = {{null, 1, "en", "None"}, {3, 3, "en", "None"}, {1, 1, "en", "None"}, {2, 2, "en", "None"},
                {null, null, "es", "Love"}, {3, 2, "es", "Love"}, {4, 3, "en", "None"}, {null, null, "en", "Funny"}};
        for (int i = 0; i < rows.length; i++) {
            ParseObject row = new ParseObject("frasesRecibidas");
            row.put("frase", tag + " " + i);
            for (int f = 0; f < 4; f++) {
                // A null cell leaves that column unset instead of storing null.
                if (rows[i][f] != null) {
                    row.put(new String[]{"like", "dislike", "idioma", "categoria"}[f], rows[i][f]);
                }
            }
            row.save();
        }
        try {
            Utilities.clean();
            // Clean finishes in the background, so the test waits until only three tagged rows
            // remain.
            await(() -> left(tag).size() == 3);
            List<String> kept = new ArrayList<String>();
            for (ParseObject row : left(tag)) {
                kept.add(row.getString("frase"));
            }
            // Rows 5, 6 and 7 are the ones expected to survive.
            assertEquals(tag + " 5," + tag + " 6," + tag + " 7", String.join(",", kept));
        } finally {
            for (ParseObject row : left(tag)) {
                row.delete();
            }
        }
    }

    private static List<ParseObject> left(String tag) throws Exception {
        // Sorting by sentence is numeric here only because the suffixes 0 to 7 are single digits.
        return ParseQuery.getQuery("frasesRecibidas").whereStartsWith("frase", tag).orderByAscending("frase").find();
    }
}
