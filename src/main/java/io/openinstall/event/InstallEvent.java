package io.openinstall.event;

/**
 * 统计事件：名称和数值
 */
public class InstallEvent {
    private final String name;
    private final long value;

    public InstallEvent(String name, long value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public long getValue() {
        return value;
    }
}
