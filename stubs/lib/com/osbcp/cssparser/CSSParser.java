/* Stand-in for the CSS parser com.osbcp.cssparser: a small replacement written for this app, with only the members the app calls. */
package com.osbcp.cssparser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a style sheet into rules: "sel1, sel2 { prop: value; ... }" blocks, comments left out.
 * At-rules (@media, @font-face ...) are skipped whole.
 */
public final class CSSParser {
    private CSSParser() {
    }

    public static List<Rule> parse(String css) throws Exception {
        ArrayList<Rule> rules = new ArrayList<>();
        if (css == null) {
            return rules;
        }
        String text = stripComments(css);
        int pos = 0;
        int length = text.length();
        while (pos < length) {
            int open = text.indexOf('{', pos);
            if (open < 0) {
                if (!text.substring(pos).trim().isEmpty()) {
                    throw new IncorrectFormatException("Text without a rule: " + text.substring(pos).trim());
                }
                break;
            }
            String selectorText = text.substring(pos, open).trim();
            int close = matchingBrace(text, open);
            if (close < 0) {
                throw new IncorrectFormatException("Unclosed rule: " + selectorText);
            }
            if (!selectorText.startsWith("@")) {
                Rule rule = new Rule();
                for (String selector : selectorText.split(",")) {
                    String name = selector.trim();
                    if (name.isEmpty()) {
                        throw new IncorrectFormatException("Empty selector in: " + selectorText);
                    }
                    rule.addSelector(new Selector(name));
                }
                for (String declaration : text.substring(open + 1, close).split(";")) {
                    if (declaration.trim().isEmpty()) {
                        continue;
                    }
                    int colon = declaration.indexOf(':');
                    if (colon < 0) {
                        throw new IncorrectFormatException("Declaration without a value: " + declaration.trim());
                    }
                    rule.addPropertyValue(new PropertyValue(declaration.substring(0, colon).trim(),
                            declaration.substring(colon + 1).trim()));
                }
                rules.add(rule);
            }
            pos = close + 1;
        }
        return rules;
    }

    private static String stripComments(String css) {
        StringBuilder out = new StringBuilder(css.length());
        int pos = 0;
        while (pos < css.length()) {
            int start = css.indexOf("/*", pos);
            if (start < 0) {
                out.append(css, pos, css.length());
                break;
            }
            out.append(css, pos, start);
            int end = css.indexOf("*/", start + 2);
            pos = end < 0 ? css.length() : end + 2;
        }
        return out.toString();
    }

    private static int matchingBrace(String text, int open) {
        int depth = 0;
        for (int i = open; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return i;
            }
        }
        return -1;
    }
}
