package com.evsazo.client.util;

/**
 * Monitoring interne pour réguler l'envoi par flux.
 * 
 */
public class FlowSendMonitor {

    /** Envoi en cours. */
    private static boolean sendInProgress = false;

    /**
     * @return the sendInProgress
     */
    public static boolean isSendInProgress() {
        return sendInProgress;
    }

    /**
     * @param sendInProgress
     *            the sendInProgress to set
     */
    public static void setSendInProgress(boolean sendInProgress) {
        FlowSendMonitor.sendInProgress = sendInProgress;
    }
}
