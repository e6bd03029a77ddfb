/*
 * Builds a table indexed by ordinal that numbers the five image attachment states 1 to 5, in order
 * from DOWNLOAD_NOT_STARTED to IMAGE_DOWNLOADED; any other state keeps 0.
 */
package com.meldelix.scramble;

import com.helpshift.conversation.activeconversation.message.AdminImageAttachmentMessageDM;

// Ordinal lookup table for switches over image attachment download states.
class ImageAttachmentStateSwitchMap
{
    /**
     * Its length comes from values().length, so every ordinal, listed or not, is a valid index.
     */
    static final int[] $SwitchMap$com$helpshift$conversation$activeconversation$message$AdminImageAttachmentMessageDM$AdminImageAttachmentState = new int[AdminImageAttachmentMessageDM.AdminImageAttachmentState.values().length];
    
    static {
        // Each assignment has its own try, so a NoSuchFieldError while resolving one constant is
        // swallowed and its slot stays 0. The later entries and class initialization still run.
        try {
            $SwitchMap$com$helpshift$conversation$activeconversation$message$AdminImageAttachmentMessageDM$AdminImageAttachmentState[AdminImageAttachmentMessageDM.AdminImageAttachmentState.DOWNLOAD_NOT_STARTED.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$helpshift$conversation$activeconversation$message$AdminImageAttachmentMessageDM$AdminImageAttachmentState[AdminImageAttachmentMessageDM.AdminImageAttachmentState.THUMBNAIL_DOWNLOADING.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$helpshift$conversation$activeconversation$message$AdminImageAttachmentMessageDM$AdminImageAttachmentState[AdminImageAttachmentMessageDM.AdminImageAttachmentState.THUMBNAIL_DOWNLOADED.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            // Example: a lookup at the ordinal of IMAGE_DOWNLOADING gives 4, while 0 means the
            // state is not among the five listed here or its entry failed.
            $SwitchMap$com$helpshift$conversation$activeconversation$message$AdminImageAttachmentMessageDM$AdminImageAttachmentState[AdminImageAttachmentMessageDM.AdminImageAttachmentState.IMAGE_DOWNLOADING.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$helpshift$conversation$activeconversation$message$AdminImageAttachmentMessageDM$AdminImageAttachmentState[AdminImageAttachmentMessageDM.AdminImageAttachmentState.IMAGE_DOWNLOADED.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) {}
    }
}
