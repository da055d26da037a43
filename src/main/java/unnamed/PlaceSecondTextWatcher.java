/*
 * Text watcher that filters the second place screen's city list again after each edit of its
 * search field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.vellerex.watsons.activity.PlaceSecondActivity;

//Filter the city list on every change of the search text.
public final class PlaceSecondTextWatcher
  implements TextWatcher
{
  final PlaceSecondActivity activity;

  //Constructor.
  public PlaceSecondTextWatcher(PlaceSecondActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) { }

  @Override
  public void afterTextChanged(Editable s) {
    // The edited text is not passed along, because filterPlaces receives only the activity; an
    // edit that leaves the field empty triggers it as well.
    PlaceSecondActivity.filterPlaces(this.activity);
  }

}
