package com.meldelix.sdk.mobileads;

/**
 * One hook call, run by BaseAdSlotController on each life-cycle service.
 */
abstract class AdLifeCycleServiceAction {
    public abstract void perform(AdLifeCycleService service);
}
