/*
 * Handles the search box on `NewHotelsScreen`'s toolbar. A submitted query of three or more
 * characters becomes the screen's `search_pattern` and starts the item search task. Shorter
 * queries clear the pattern and show a toast instead.
 */
package anthropic.trueguide.smartcity.customer;

import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

class  SearchQueryListener implements SearchView.OnQueryTextListener {

    final NewHotelsScreen screen;

    SearchQueryListener(NewHotelsScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        System.out.println("Query submitted "+query);

        if(query.length()==0){
            screen.search_pattern="";
        }

        // Any query under three characters stops here, empty included. For example, "ab" clears
        // the pattern and no search runs. Returning false leaves the `SearchView`'s default submit
        // handling in place.
        if(query.length()<3){
            screen.search_pattern="";
            Toast.makeText(screen,"Please Enter the item name more than three chars.",Toast.LENGTH_SHORT).show();
            return false;
        }

        if(query.length()>=3){
            screen.search_pattern=query;
        }
        screen.new AsyncTaskRunnercatitem().execute();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        System.out.println("Text Changed newText="+newText);

        return false;
    }
}
