/*
 * Filters WebView console output: returning false passes error-level messages, and any message
 * containing "error" in any letter case, on to the default console handling, while returning true
 * marks every other message as handled.
 */
package com.teltalio.sheepshead;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public class DHWebChromeClient extends WebChromeClient {
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR ||
                consoleMessage.message().toLowerCase().contains("error")) {
            return false;
        }
        return true;
    }
}
