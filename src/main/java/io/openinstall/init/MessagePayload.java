package io.openinstall.init;

/**
 * 消息的参数、超时和回调
 */
class MessagePayload {
    final Object arg;
    final Long timeout;
    final Object listener;

    MessagePayload(Object arg, Long timeout, Object listener) {
        this.arg = arg;
        this.timeout = timeout;
        this.listener = listener;
    }
}
