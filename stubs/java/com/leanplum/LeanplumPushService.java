package com.leanplum;

/**
 * Stand-in for Leanplum's push registration (no GCM here): keeps the sender id or registration id
 * and the customizer that would shape Leanplum's notifications.
 */
public class LeanplumPushService {

    private static String sGcmSenderId;
    private static String sGcmRegistrationId;
    private static LeanplumPushNotificationCustomizer sCustomizer;

    public static void setGcmSenderId(String senderId) {
        sGcmSenderId = senderId;
    }

    public static void setGcmRegistrationId(String registrationId) {
        sGcmRegistrationId = registrationId;
    }

    public static void setCustomizer(LeanplumPushNotificationCustomizer customizer) {
        sCustomizer = customizer;
    }
}
