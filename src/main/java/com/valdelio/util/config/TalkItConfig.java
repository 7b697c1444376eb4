/*
 * Holds one integer setting, the timeout between two conversations, which is 0 until set; no unit
 * or range is checked here.
 */
package com.valdelio.util.config;

public class TalkItConfig {

    private int timeoutBetween2Conversations;

    public int getTimeoutBetween2Conversations() {
        return timeoutBetween2Conversations;
    }

    public void setTimeoutBetween2Conversations(int timeoutBetween2Conversations) {
        this.timeoutBetween2Conversations = timeoutBetween2Conversations;
    }
}
