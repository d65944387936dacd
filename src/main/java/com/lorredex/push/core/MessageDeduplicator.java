package com.lorredex.push.core;

/**
 * Whether a pushed message already arrived over the realtime link. A pure query: ids are recorded
 * where messages are received, not here.
 */
public class MessageDeduplicator {

    public static boolean isDuplicate(String messageId) {
        return messageId != null && RealtimeClient.isReceived(messageId);
    }
}
