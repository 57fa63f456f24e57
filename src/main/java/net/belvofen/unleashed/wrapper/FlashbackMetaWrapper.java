/*
 * Getter and setter pair for a server start time stored on flashback metadata.
 */
package net.belvofen.unleashed.wrapper;

public interface FlashbackMetaWrapper {

    long wonders_unleashed$serverStartTime();

    void wonders_unleashed$serverStartTime(long serverStartTime);

}
