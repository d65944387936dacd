package com.lorredex.push.core;

/**
 * Kind of realtime publish: an event on an event topic, or a track on the track topic.
 */
public enum EmitType {
    event,
    track
}
