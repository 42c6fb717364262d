/*
 * Keeps a process-wide list of formation names read from formation.txt in the app's files
 * directory and ranks them against query text by fuzzy partial matching. getInstance builds the
 * list once; matchFormations and containsFormation only read it afterwards.
 */
package app.data.db;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FormationRepository {

    private List<String> formationNames = null;

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile FormationRepository instance;

    private FormationRepository(Context context) {
        formationNames = new ArrayList<>();
        File file = context.getFilesDir();
        file = new File(file, "formation.txt");
        InputStream in = null;
        Reader reader = null;

        try {
            in = new FileInputStream(file);
            reader = new InputStreamReader(in, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // A missing file leaves the list empty rather than null, so later calls simply see no
        // names.
        if (reader == null) {
            return;
        }

        BufferedReader br = new BufferedReader(reader);
        try {
            String line;
            while ((line = br.readLine()) != null) {
                // Each line is stored trimmed; blank lines become empty names.
                this.formationNames.add(line.trim());
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static FormationRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (FormationRepository.class) {
                if (instance == null) {
                    instance = new FormationRepository(context);
                }
            }
        }
        return instance;
    }

    public List<ScoredItem> matchFormations(String text, int number) {
        List<ScoredItem> result = new ArrayList<>();
        Comparator<ScoredItem> compare = new Comparator<ScoredItem>() {
            @Override
            public int compare(ScoredItem o1, ScoredItem o2) {
                if (o1.score < o2.score) {
                    return 1;
                } else if (o1.score > o2.score) {
                    return -1;
                } else {
                    return 0;
                }
            }
        };

        for (String formationName : formationNames) {
            // partialRatio scores 0 to 100 by how well the best-fitting part of the longer string
            // matches the shorter.
            int score = me.xdrop.fuzzywuzzy.FuzzySearch.partialRatio(text, formationName);

            ScoredItem item = new ScoredItem();
            item.name = formationName;
            item.score = score;
            result.add(item);
        }

        // A negative number, or one at least the list size, returns every scored item in file
        // order, unsorted. With five names, number 5 returns all five as read, number 3 the three
        // best.
        if (number < 0 || number >= formationNames.size()) {
            return result;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Highest score first; both sorts are stable, so tied names keep file order.
            result.sort(compare);
        } else {
            Collections.sort(result, compare);
        }

        // The result is a view backed by the full list; number 0 gives an empty list.
        return result.subList(0, number);
    }

    public boolean containsFormation(String name)
    {
        return formationNames == null ? false : formationNames.contains(name);
    }
}
