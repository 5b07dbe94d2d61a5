/*
 * The start command of the host: runs PlayGame under Robolectric (StartSession) with the steps
 * given as arguments, separated by ';', and prints what a person would see after each.
 */
package com.pribenia.airfighter.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Start {
    public static void main(String[] args) {
        System.setProperty("steps", String.join(" ", args));
        Result result = new JUnitCore().run(StartSession.class);
        for (Failure failure : result.getFailures())
            System.out.println("failed: " + failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
