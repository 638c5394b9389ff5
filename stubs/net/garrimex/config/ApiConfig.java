// Stand-in for the GarriMex customer-support SDK's show settings (not served): entrance and welcome message.
package net.garrimex.config;

public class ApiConfig {
    public String entranceId, welcomeMessage;

    public static class Builder {
        private final ApiConfig config = new ApiConfig();

        public Builder setEntranceId(String v) { config.entranceId = v; return this; }

        public Builder setWelcomeMessage(String v) { config.welcomeMessage = v; return this; }

        public ApiConfig build() { return config; }
    }
}
