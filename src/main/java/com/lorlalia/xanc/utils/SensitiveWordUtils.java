package com.lorlalia.xanc.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Sensitive-word check (DFA). MainActivity loads the server's word list, which
 * SharedPreferenceUtils keeps, through addSensitiveWordToHashMap; the screens then test user text
 * with isContaintSensitiveWord before submitting it.
 *
 * The words are kept as a tree of nested maps, one level per character. A node whose "isEnd" is
 * "1" ends a word. For the words "西安" and "西安市" the tree is
 * 西 -> 安 (isEnd 1) -> 市 (isEnd 1).
 */
public class SensitiveWordUtils {

    public static final int minMatchTYpe = 1; //最小匹配规则：找到最短的词即结束
    public static final int maxMatchType = 2; //最大匹配规则：尽量匹配最长的词

    private static final String IS_END = "isEnd";

    private static SensitiveWordUtils instance;

    private HashMap sensitiveWordMap = new HashMap();

    private SensitiveWordUtils() {
    }

    public synchronized static SensitiveWordUtils getInstance() {
        if (instance == null) {
            instance = new SensitiveWordUtils();
        }
        return instance;
    }

    /**
     * 把敏感词库构建成DFA树，替换之前加载的词库。A null set (nothing stored yet) leaves the
     * library empty, so no text is rejected.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public synchronized void addSensitiveWordToHashMap(Set<String> keyWordSet) {
        HashMap wordMap = new HashMap(keyWordSet == null ? 0 : keyWordSet.size());
        if (keyWordSet != null) {
            for (String key : keyWordSet) {
                if (key == null || key.length() == 0) {
                    continue;
                }
                Map nowMap = wordMap;
                for (int i = 0; i < key.length(); i++) {
                    char keyChar = key.charAt(i);
                    Object next = nowMap.get(keyChar);
                    if (next != null) {
                        nowMap = (Map) next;
                    } else {
                        Map newWordMap = new HashMap();
                        newWordMap.put(IS_END, "0");
                        nowMap.put(keyChar, newWordMap);
                        nowMap = newWordMap;
                    }
                    if (i == key.length() - 1) {
                        nowMap.put(IS_END, "1");
                    }
                }
            }
        }
        sensitiveWordMap = wordMap;
    }

    /**
     * 判断文字是否包含敏感词。matchType is minMatchTYpe or maxMatchType; any other value checks as
     * the minimum rule. Whether a word is found does not depend on it.
     */
    public boolean isContaintSensitiveWord(String txt, int matchType) {
        if (txt == null) {
            return false;
        }
        for (int i = 0; i < txt.length(); i++) {
            if (checkSensitiveWord(txt, i, matchType) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从beginIndex开始检查，返回匹配到的敏感词长度，没有匹配时返回0
     */
    @SuppressWarnings("rawtypes")
    private int checkSensitiveWord(String txt, int beginIndex, int matchType) {
        int matchFlag = 0; // 已走过的字符数
        int wordLength = 0; // 最近一个完整敏感词的长度
        Map nowMap = sensitiveWordMap;
        for (int i = beginIndex; i < txt.length(); i++) {
            nowMap = (Map) nowMap.get(txt.charAt(i));
            if (nowMap == null) {
                break;
            }
            matchFlag++;
            if ("1".equals(nowMap.get(IS_END))) {
                wordLength = matchFlag;
                if (matchType != maxMatchType) {
                    break;
                }
            }
        }
        return wordLength;
    }
}
