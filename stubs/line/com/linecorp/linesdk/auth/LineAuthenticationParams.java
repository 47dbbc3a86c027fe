/*
 * Stand-in for the login SDK (com.linecorp.linesdk): what a login asks for.
 */
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.List;
import java.util.Locale;

public class LineAuthenticationParams {
    public enum BotPrompt { normal, aggressive }

    public enum WebAuthenticationMethod { email, qrCode }

    private LineAuthenticationParams() {
    }

    public static class Builder {
        /**
         * Every setter drops its argument here, but the SDK's builder keeps each one for the login
         * request.
         */
        public Builder scopes(List<Scope> scopes) {
            return this;
        }

        public Builder nonce(String nonce) {
            return this;
        }

        public Builder uiLocale(Locale uiLocale) {
            return this;
        }

        public Builder botPrompt(BotPrompt botPrompt) {
            return this;
        }

        public Builder initialWebAuthenticationMethod(WebAuthenticationMethod method) {
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams();
        }
    }
}
