/*
 * Handles Verses' search action. Expanding is always allowed; collapsing clears the query, turns
 * filtering off and restarts loader 0 so the full chapter reloads.
 */
package biblia.latinoamericana;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;

/**
 * Closing the search ends filtering and shows the whole chapter again.
 */
public class SearchExpandListener implements MenuItemCompat.OnActionExpandListener {
    private final Verses verses;

    public SearchExpandListener(Verses verses) {
        this.verses = verses;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the item expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Clearing the query here, before the view collapses, keeps its own clearing from calling
        // onQueryTextChange, which would start filtering again.
        ((SearchView) item.getActionView()).setQuery("", false);
        verses.filtering = false;
        verses.getSupportLoaderManager().restartLoader(0, null, verses);
        return true;
    }
}
