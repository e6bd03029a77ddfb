// Stand-in for the customer-support SDK's agent image attachment message (members under the names the app calls).
package com.helpshift.conversation.activeconversation.message;

public class AdminImageAttachmentMessageDM extends AdminAttachmentMessageDM {
    public enum AdminImageAttachmentState {
        DOWNLOAD_NOT_STARTED,
        THUMBNAIL_DOWNLOADING,
        THUMBNAIL_DOWNLOADED,
        IMAGE_DOWNLOADING,
        IMAGE_DOWNLOADED
    }

    /** Download state of the thumbnail and then the image. */
    public AdminImageAttachmentState a_9 = AdminImageAttachmentState.DOWNLOAD_NOT_STARTED;
    /** Local path of the thumbnail. */
    public String thumbnailPath;

    public AdminImageAttachmentMessageDM(String fileName, long size, long createdAt) {
        super(fileName, size, createdAt);
    }

    /** The thumbnail's local path. */
    public String b_3() {
        return thumbnailPath;
    }

    /** The full image's local path. */
    public String c() {
        return filePath;
    }
}
