/*
 * Thread subclass whose volatile flag starts true and is read through a synchronized accessor.
 */
package com.yandex.metrica.networktasks.impl;

public class c extends Thread {
    private volatile boolean try_ = true;
    
    public synchronized boolean do_() {
        return try_;
    }
}
