/*
 * Forwards every broadcast it gets to one listener fixed at construction; it reads neither the
 * action nor the extras, so the filter it is registered with decides what counts.
 */
package com.fenridex.gjmz.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener that a message arrived (broadcast gjbs_message).
 */
public class MessageReceiver extends BroadcastReceiver {

    private final MessageListener listener;

    public MessageReceiver(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null listener the receiver does nothing.
        if (listener != null) {
            listener.onMessage();
        }
    }

    public interface MessageListener {
        void onMessage();
    }
}
