// Stand-in for the Testin crash reporter's configuration and its builder: the members the app
// calls; the builder keeps nothing and builds an empty configuration. The switches the app sets
// keep their one-letter names, as nothing tells which setting each one is.
package com.testin.agent;

import android.content.Context;

public class TestinAgentConfig {
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder withAppKey(String appKey) {
            return this;
        }

        public Builder withAppChannel(String channel) {
            return this;
        }

        public Builder withUserInfo(String userInfo) {
            return this;
        }

        public Builder a(boolean flag) {
            return this;
        }

        public Builder b(boolean flag) {
            return this;
        }

        public Builder c(boolean flag) {
            return this;
        }

        public Builder d(boolean flag) {
            return this;
        }

        public Builder e(boolean flag) {
            return this;
        }

        public Builder f(boolean flag) {
            return this;
        }

        public Builder g(boolean flag) {
            return this;
        }

        public Builder h(boolean flag) {
            return this;
        }

        public Builder i(boolean flag) {
            return this;
        }

        /**
         * Returns a configuration with no settings, whatever the builder was given, whereas the
         * real builder's output carries the key and channel.
         */
        public TestinAgentConfig build() {
            return new TestinAgentConfig();
        }
    }
}
