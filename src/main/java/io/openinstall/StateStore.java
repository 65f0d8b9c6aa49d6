package io.openinstall;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 初始化状态，及其变化
 */
public class StateStore {
    private InstallState state;
    private final LinkedBlockingQueue<InstallState> changes = new LinkedBlockingQueue<>();

    public synchronized InstallState getState() {
        return state;
    }

    public synchronized void setState(InstallState state) {
        this.state = state;
        changes.offer(state == null ? InstallState.UNKNOWN : state);
        notifyAll();
    }

    /**
     * 等待初始化结束，成功时为 true
     */
    public synchronized boolean awaitInit(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (state != InstallState.INITIALIZED && state != InstallState.ERROR && state != InstallState.FAILED) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return state == InstallState.INITIALIZED;
    }

    /**
     * 最多等待 seconds 秒的状态变化
     */
    public InstallState pollState(long seconds) throws InterruptedException {
        return changes.poll(seconds, TimeUnit.SECONDS);
    }

    public void flush() {
        changes.clear();
    }
}
