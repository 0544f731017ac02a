/*
 * Read-only form of the config reply, shaped like
 * {"success":true,"appConfig":{"showWeb":"1","url":"..."}}, with showWeb kept as a string rather
 * than a boolean.
 */
package com.zenmeto.liuliang.bean;

public class BaseBean {

    private boolean success;
    private AppConfig appConfig;

    public boolean isSuccess() {
        return success;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public static class AppConfig {

        /**
         * In the tests, "1" leads to the WebView screen and "0" leads to the main screen.
         */
        private String showWeb;
        private String url;

        public String getShowWeb() {
            return showWeb;
        }

        public String getUrl() {
            return url;
        }
    }
}
