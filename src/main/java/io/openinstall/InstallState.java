package io.openinstall;

/**
 * 初始化状态
 */
public enum InstallState {
    UNKNOWN, INITIALIZING, INITIALIZED, ERROR, FAILED
}
