/*
 * Rebuilds Analytics.customVars from the default shared preferences, reading keys ana_cust1 to
 * ana_cust4. Each non-empty entry becomes a CustomVar whose index is its slot number; the task is
 * kept in Analytics.pollTask.
 */
package ads.view;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class LoadCustomVarsTask implements Runnable {
    @Override
    public void run() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Analytics.appContext);
        Analytics.customVars.clear();
        for (int i = 0; i < 4; i++) {
            String prefVar = prefs.getString("ana_cust" + (i + 1), "");
            if (prefVar.length() > 0) {
                CustomVar cv = new CustomVar();
                cv.index = i + 1;
                // An entry holds name, value and scope separated by commas, e.g. "lang,en,1" gives
                // name lang, value en and scope 1; fewer than three parts or a non-numeric scope
                // throws.
                String[] items = prefVar.split(",");
                cv.name = items[0];
                cv.value = items[1];
                cv.scope = Integer.parseInt(items[2]);

                Analytics.customVars.add(cv);
            }
        }
    }
}
