/*
 * Empty marker event that AdManager posts on EventBus when a video ad flow ends, so the screen
 * waiting on it can continue.
 */
package com.solvono.rseven.ad;

public class ADCloseEvent {
}
