package com.nortedor.enboard.util;

/**
 * Class Name : ClientMngr.java Description : Singleton that counts connected
 * clients.
 */
public class ClientMngr {
    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static ClientMngr instance = new ClientMngr();

    private int client = 0;

    public static ClientMngr getInstance() {
        return instance;
    }

    private ClientMngr() {
    }

    public void add() {
        // The increment is not synchronized, so concurrent binds from different request threads
        // can lose counts.
        client++;
    }

    /** Decrements the count, never going below zero. */
    public void remove() {
        // The guard keeps the count at zero when unbinds outnumber binds, for example after a
        // restart.
        if (client > 0)
            client--;
    }

    public int getCount() {
        return client;
    }

}
