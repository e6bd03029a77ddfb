/*
 * Four points around precaching and showing at which memory is sampled, each holding the uppercase
 * string reports carry in memoryString.
 */
package com.meldelix.sdk.mobileads.model;

/**
 * When a memory snapshot was taken.
 */
public enum AdEvent$MemoryState {
        BeforePrecache("BEFORE_PRECACHE"),
        AfterPrecache("AFTER_PRECACHE"),
        BeforeShow("BEFORE_SHOW"),
        AfterShow("AFTER_SHOW");

        public final String memoryString;

        AdEvent$MemoryState(String value) {
            memoryString = value;
        }
    }
