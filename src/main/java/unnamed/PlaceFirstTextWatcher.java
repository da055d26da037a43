/*
 * Text watcher on the first place screen that sends any non-empty search text to the second place
 * screen as its "text" extra, so the city list opens already filtered.
 */
package unnamed;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import cn.vellerex.watsons.activity.PlaceFirstActivity;
import cn.vellerex.watsons.activity.PlaceSecondActivity;

//Open the city list with the typed text as its filter.
public final class PlaceFirstTextWatcher
  implements TextWatcher
{
  final PlaceFirstActivity activity;

  //Constructor.
  public PlaceFirstTextWatcher(PlaceFirstActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) { }

  @Override
  public void afterTextChanged(Editable s) {
    // This runs after every edit, so each non-empty change starts another screen, while clearing
    // the field to empty starts nothing.
    if(s.length() > 0) {
      Intent intent = new Intent(this.activity, PlaceSecondActivity.class);
      intent.putExtra("text", s.toString());
      this.activity.startActivity(intent);
    }
  }

}
