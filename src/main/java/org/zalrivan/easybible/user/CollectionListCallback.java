/*
 * Handles the user-collection reply for CollectionListActivity. A status of 1 stamps the current
 * time as the last update and writes each returned collection through the activity's repository.
 * The list is then reloaded once. Request errors are ignored.
 */
package org.zalrivan.easybible.user;

import retrofit2.Call;

import java.util.List;

import net.melsatia.ApiCallback;
import org.zalrivan.easybible.api.entity.CollectionInfo;
import org.zalrivan.easybible.api.entity.UserCollectionData;

/**
 * Callback for the user collection request; stores received collections and reloads the list.
 */
final public class CollectionListCallback extends ApiCallback {
	public final CollectionListActivity activity;

	public CollectionListCallback(CollectionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Call call, String msg) {
	}

	@Override
	public final void showResult(Object result) {
		UserCollectionData data = (UserCollectionData) result;
		CollectionListActivity activity = this.activity;
		try {
			int status = data.getStatus();
			if (status == 1) {
				activity.updateTime.putUpdateTime(System.currentTimeMillis());
				List<CollectionInfo> list = data.getUserCollection();
				int length = list.size();
				// An empty list still records the update time but skips the reload.
				if (length > 0) {
					for (int i = 0; i < length; i++) {
						activity.collectionRepo.updateCollection(list.get(i));
					}
					activity.reloadCollections();
				}
			}
		} catch (Exception e) {
			// Any exception while reading the reply, such as a null list, is only printed, so the
			// screen keeps its previous data.
			e.printStackTrace();
		}
	}
}
