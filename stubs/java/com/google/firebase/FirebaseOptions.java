package com.google.firebase;

/**
 * Stand-in for Firebase's FirebaseOptions (push service set-up, not served here): holds the
 * identifiers the app hands over. The builder's setters are named as the app calls them.
 */
public final class FirebaseOptions {
    private final String applicationId;
    private final String gcmSenderId;
    private final String apiKey;
    private final String projectId;

    private FirebaseOptions(Builder builder) {
        applicationId = builder.applicationId;
        gcmSenderId = builder.gcmSenderId;
        apiKey = builder.apiKey;
        projectId = builder.projectId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getProjectId() {
        return projectId;
    }

    public static final class Builder {
        private String applicationId;
        private String gcmSenderId;
        private String apiKey;
        private String projectId;

        /** Sets the application id. */
        public Builder for_(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        /** Sets the sender id. */
        public Builder new_(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
            return this;
        }

        /** Sets the API key. */
        public Builder if__2(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        /** Sets the project id. */
        public Builder try_(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }
}
