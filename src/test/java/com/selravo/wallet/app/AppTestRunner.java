/*
 * Starts one RewardsServer the first time a runner is built and keeps it in a static field for the
 * rest of the JVM. createClassLoaderConfig keeps the rewardsserver package and this runner out of
 * Robolectric's instrumented class loaders, so tests in every sandbox see the same static server.
 */
package com.selravo.wallet.app;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.nio.file.Paths;

import rewardsserver.RewardsServer;

/**
 * Robolectric with the rewards server stand-in: one server for the whole test JVM, shared by every
 * sandbox, since neither it nor this runner is loaded into a sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static RewardsServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startServer();
    }

    /**
     * Synchronized and null-checked, so the runners built for several test classes start the
     * server only once. A failure to start becomes an InitializationError, which fails that test
     * class.
     */
    static synchronized void startServer() throws InitializationError {
        if (server == null) {
            try {
                // Reads its data from stubs/server and listens on port 443 with the keystore at
                // target/server.p12. Both paths are relative to the working directory the tests
                // run in.
                server = new RewardsServer(Paths.get("stubs/server"));
                server.start(Paths.get("target/server.p12"), 443);
            } catch (Exception e) {
                throw new InitializationError(e);
            }
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("rewardsserver")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }
}
