package com.google.firebase.messaging.h1;

/**
 * Stand-in for Firebase Messaging's MessagingClientEvent: the fields of one delivery/open event.
 * Message type, SDK platform and event are their enum numbers.
 */
public final class a {
    private final long projectNumber;
    private final String messageId;
    private final String instanceId;
    private final int messageType;
    private final int sdkPlatform;
    private final String packageName;
    private final String collapseKey;
    private final int priority;
    private final int ttl;
    private final String topic;
    private final long bulkId;
    private final int event;
    private final String analyticsLabel;
    private final long campaignId;
    private final String composerLabel;

    public a(long projectNumber, String messageId, String instanceId, int messageType, int sdkPlatform, String packageName,
            String collapseKey, int priority, int ttl, String topic, long bulkId, int event, String analyticsLabel,
            long campaignId, String composerLabel) {
        this.projectNumber = projectNumber;
        this.messageId = messageId;
        this.instanceId = instanceId;
        this.messageType = messageType;
        this.sdkPlatform = sdkPlatform;
        this.packageName = packageName;
        this.collapseKey = collapseKey;
        this.priority = priority;
        this.ttl = ttl;
        this.topic = topic;
        this.bulkId = bulkId;
        this.event = event;
        this.analyticsLabel = analyticsLabel;
        this.campaignId = campaignId;
        this.composerLabel = composerLabel;
    }

    public long class_() {
        return projectNumber;
    }

    public String goto_() {
        return messageId;
    }

    public String else_() {
        return instanceId;
    }

    /**
     * Firebase's returns a MessageType enum here, so code casting this result to that enum would
     * throw.
     */
    public Object this_() {
        return messageType;
    }

    /**
     * Boxed int here; Firebase's gives an SDKPlatform enum.
     */
    public Object const_() {
        return sdkPlatform;
    }

    public String break_() {
        return packageName;
    }

    public String new_() {
        return collapseKey;
    }

    public int catch_() {
        return priority;
    }

    public int super_() {
        return ttl;
    }

    public String final_() {
        return topic;
    }

    public long if__2() {
        return bulkId;
    }

    /**
     * Boxed int here; Firebase's gives an Event enum.
     */
    public Object case_() {
        return event;
    }

    public String do_() {
        return analyticsLabel;
    }

    public long for_() {
        return campaignId;
    }

    public String try_() {
        return composerLabel;
    }
}
