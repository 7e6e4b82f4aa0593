package com.jaltarex.enver.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads after the given prefix and a running number, e.g. "ZWC-1".
 */
public class MyThreadFactory implements ThreadFactory {

    private final String name;
    private final AtomicInteger number = new AtomicInteger();

    public MyThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, name + "-" + number.incrementAndGet());
    }
}
