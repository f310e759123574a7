package com.lorlalia.xanc.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Input text helpers.
 */
public class FontUtils {

    /**
     * 禁止输入表情符号。The filter is added after the EditText's existing filters (such as a
     * maxLength from the layout), so those stay in force.
     */
    public static void addEmojiFilter(EditText editText) {
        InputFilter[] oldFilters = editText.getFilters();
        InputFilter[] newFilters = new InputFilter[oldFilters.length + 1];
        System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.length);
        newFilters[oldFilters.length] = new EmojiFilter();
        editText.setFilters(newFilters);
    }

    /**
     * Drops emoji from typed or pasted text and keeps everything else, e.g. "好的😀" becomes
     * "好的".
     */
    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = null;
            int i = start;
            while (i < end) {
                int codePoint = Character.codePointAt(source, i);
                int count = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    if (sb == null) {
                        sb = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (sb != null) {
                    sb.appendCodePoint(codePoint);
                }
                i += count;
            }
            // null keeps the source as it is.
            return sb == null ? null : sb.toString();
        }
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) // 表情、符号、旗帜等
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号与装饰符号
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xE000 && codePoint <= 0xF8FF) // 私用区（旧式表情）
                || codePoint == 0x200D // 零宽连接符
                || codePoint == 0x20E3 // 组合用键帽
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F); // 变体选择符
    }
}
