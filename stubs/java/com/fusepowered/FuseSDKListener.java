package com.fusepowered;

import com.fusepowered.player.Player;

import java.util.ArrayList;
import java.util.Date;

/**
 * Stand-in for the Fuse SDK's listener: the callbacks the ads SDK's Fuse service implements.
 */
public interface FuseSDKListener {
    void sessionStartReceived();

    void sessionLoginError(FuseError error);

    void adAvailabilityResponse(boolean available, String zoneId, int error);

    void adWillClose();

    void adFailedToDisplay();

    void adDidShow(int networkId, int mediaType);

    void rewardedAdCompleteWithObject(RewardedInfo rewardedInfo);

    void gameConfigurationReceived();

    void accountLoginComplete(int type, String accountId);

    void accountLoginError(String accountId, FuseError error);

    void notificationAction(String action);

    void notificationWillClose();

    void friendAdded(String fuseId, FuseError error);

    void friendRemoved(String fuseId, FuseError error);

    void friendAccepted(String fuseId, FuseError error);

    void friendRejected(String fuseId, FuseError error);

    void friendsMigrated(String fuseId, FuseError error);

    void friendsListUpdated(ArrayList<Player> friends);

    void friendsListError(FuseError error);

    void purchaseVerification(int verified, String transactionId, String originalTransactionId);

    void IAPOfferAcceptedWithObject(IAPOfferInfo offer);

    void virtualGoodsOfferAcceptedWithObject(VGOfferInfo offer);

    void timeUpdated(Date time);

    void didReceiveGCMRegistrationToken(String token);

    void handleAdClickWithUrl(String url);
}
