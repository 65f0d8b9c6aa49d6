package io.openinstall.pasteboard;

/**
 * 剪贴板内容：文本（类型 1）和 HTML（类型 2）
 */
public class PasteboardData {
    private final String text;
    private final String html;

    public PasteboardData(String text, String html) {
        this.text = text;
        this.html = html;
    }

    public boolean hasType(int type) {
        return type == 1 ? text != null : type == 2 && html != null;
    }

    public String getText() {
        return text;
    }

    public String getHtml() {
        return html;
    }
}
