package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.view.View;

/**
 * Service that provides a hook whenever a stage in an ad creative's life cycle occurs.
 */
public interface AdLifeCycleService extends AdService {
  /**
   * BaseAdSlotController calls each hook on every AdLifeCycleService in its ad service map and
   * skips other services.
   */
  void onCreatedCreativeAdapter(Activity activity, CreativeAdapter adapter);

  void onCreatedView(View view, CreativeAdapter adapter);

  void onBeforeShow(CreativeAdapter adapter, AdContainer container);

  void onBeforeReuse(CreativeAdapter adapter);

  void onBeforeDestroy(CreativeAdapter adapter);
}
