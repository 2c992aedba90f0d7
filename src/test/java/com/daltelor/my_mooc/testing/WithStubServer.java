package com.daltelor.my_mooc.testing;

import org.junit.After;
import org.junit.Before;

import lmsstub.LmsServer;

/**
 * Base of the tests that run the app against the stand-in server: a fresh server, with its seed
 * state, for each test.
 */
public abstract class WithStubServer {
    protected LmsServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
