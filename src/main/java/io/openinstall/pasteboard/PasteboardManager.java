package io.openinstall.pasteboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 读取并清除剪贴板
 */
public class PasteboardManager {
    private final ClipboardManager clipboard;

    private PasteboardManager(Context context) {
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static PasteboardManager getInstance(Context context) {
        return new PasteboardManager(context);
    }

    public PasteboardData readData() {
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        ClipData.Item item = clip.getItemAt(0);
        return new PasteboardData(item.getText() == null ? null : item.getText().toString(), item.getHtmlText());
    }

    public void clearData() {
        clipboard.clearPrimaryClip();
    }
}
