/*
 * Starts the stand-in for the app's server (StubServer) once, before the first test of a test run.
 * Registered in the pom as surefire's JUnit "listener".
 */
package stub.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StartServer extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        StubServer.start();
    }
}
