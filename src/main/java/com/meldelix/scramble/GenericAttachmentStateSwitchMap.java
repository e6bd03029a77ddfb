/*
 * Fills a table indexed by the ordinal of each generic attachment state, giving
 * DOWNLOAD_NOT_STARTED, DOWNLOADING and DOWNLOADED the numbers 1, 2 and 3; any other state keeps
 * the array default 0.
 */
package com.meldelix.scramble;

import com.helpshift.conversation.activeconversation.message.AdminAttachmentMessageDM;

// Ordinal lookup table for switches over generic attachment download states.
class GenericAttachmentStateSwitchMap
{
    /**
     * Sized from values().length, so every constant has a slot even when it is not mapped.
     */
    static final int[] $SwitchMap$com$helpshift$conversation$activeconversation$message$AdminAttachmentMessageDM$AdminGenericAttachmentState = new int[AdminAttachmentMessageDM.AdminGenericAttachmentState.values().length];
    
    static {
        // Each entry sits in its own try, so a NoSuchFieldError for one constant leaves only that
        // slot at 0 and class initialization still completes.
        try {
            $SwitchMap$com$helpshift$conversation$activeconversation$message$AdminAttachmentMessageDM$AdminGenericAttachmentState[AdminAttachmentMessageDM.AdminGenericAttachmentState.DOWNLOAD_NOT_STARTED.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$helpshift$conversation$activeconversation$message$AdminAttachmentMessageDM$AdminGenericAttachmentState[AdminAttachmentMessageDM.AdminGenericAttachmentState.DOWNLOADING.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$helpshift$conversation$activeconversation$message$AdminAttachmentMessageDM$AdminGenericAttachmentState[AdminAttachmentMessageDM.AdminGenericAttachmentState.DOWNLOADED.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
    }
}
