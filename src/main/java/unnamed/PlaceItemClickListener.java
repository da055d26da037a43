package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;
import cn.vellerex.watsons.activity.PlaceSecondActivity;

/**
 * Click handler for one row of a PlaceFirstAdapter; the row position is fixed when the listener is
 * created.
 */
final class PlaceItemClickListener implements View.OnClickListener {

	final PlaceFirstAdapter adapter;
	final int position;

	PlaceItemClickListener(PlaceFirstAdapter adapter, int position
			) {
		this.adapter=adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		// The row goes ahead if its id equals the app's area id or the network is reachable. Otherwise
		// a network alert is shown.
		if(adapter.getItems().get(position).getId().equals(adapter.app.getAreaId())||DeviceInfo.isNetworkAvailable(adapter.context)){
			// Id "10" with adapter.flag 1 opens PlaceSecondActivity and keeps this screen open.
			if (adapter.getItems().get(this.position).getId().equals(DbConstants.otherAreaId) && adapter.flag==1) {
				Intent i = new Intent(adapter.context, PlaceSecondActivity.class);
				adapter.context.startActivity(i);
			}else{
				DiscountCache.getOrSavePref("PlaceFirst", "1", adapter.context);
				Intent mainIntent = new Intent(adapter.context,BusinessFavoritesViewTabActivity.class);
				// If a BusinessFavoritesViewTabActivity is already running, CLEAR_TOP brings it
				// forward instead of stacking a new one.
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainIntent.putExtra(DbConstants.placeHotCityNameKey,adapter.getItems().get(this.position).getName());
				mainIntent.putExtra(DbConstants.placeHotCityKey, adapter.getItems().get(this.position).getId());
				// context must be an Activity, because it is cast and finished right after this
				// start.
				adapter.context.startActivity(mainIntent);
				((Activity) adapter.context).finish();
			}
		}else {
			DialogUtil.showAlertDialog(adapter.context, 2,
					adapter.context.getString(R.string.notifi)
					,adapter.context.getString(R.string.network_failed),
					ResourceIds.createOkButtonMap(), new NoOpChoiceListener())
					.show();
		}
	}
}
