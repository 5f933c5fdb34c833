/*
 * Item click handler for YouHuiViewActivity. It takes the tapped row from the activity's
 * youhuiItems array, stores its id, image type and name on the activity, shows a wait dialog and
 * requests that item's detail by id under request code 27.
 */
package com.pelmedex.ibidu7082;

import android.view.View;
import android.widget.AdapterView;

final class YouHuiItemClickListener implements AdapterView.OnItemClickListener {

	private YouHuiViewActivity activity;

	YouHuiItemClickListener(final YouHuiViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position indexes youhuiItems directly, so the list rows and the array must stay
		// in the same order.
		DateRangeItem item = activity.youhuiItems[position];
		// The reply (27) opens YouhuiContent with these values.
		activity.youhuiId = item.id;
		activity.imageType = item.imageType;
		activity.youhuiTitle = item.name;
		activity.dialog = DialogUtil.createProgressDialog(activity,
				IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, activity);
		activity.dialog.show();
		HttpRequest request = new HttpRequest();
		request.addParam("muid", ApiConfig.deviceId);
		request.addParam("acid", String.valueOf(item.id));
		activity.request = request;
		request.startRequest(ApiConfig.activityDetailUrl, activity, 27);
	}
}
