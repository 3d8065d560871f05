// Stand-in for the Testin crash reporter's configuration and its builder, under the names the app
// calls: the builder keeps nothing and builds an empty configuration.
package com.testin.agent;

import android.content.Context;

public class b_2 {
    public static class a_2 {
        public a_2(Context context) {
        }

        public a_2 a(String appKey) {
            return this;
        }

        public a_2 b(String channel) {
            return this;
        }

        public a_2 c(String userInfo) {
            return this;
        }

        public a_2 a(boolean flag) {
            return this;
        }

        public a_2 b(boolean flag) {
            return this;
        }

        public a_2 c(boolean flag) {
            return this;
        }

        public a_2 d(boolean flag) {
            return this;
        }

        public a_2 e(boolean flag) {
            return this;
        }

        public a_2 f(boolean flag) {
            return this;
        }

        public a_2 g(boolean flag) {
            return this;
        }

        public a_2 h(boolean flag) {
            return this;
        }

        public a_2 i(boolean flag) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
