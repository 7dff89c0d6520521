/*
 * Holds one node of a char-keyed tree: its key char, an attached list stored as its value, and its
 * child nodes.
 */
package app.http;

import java.util.ArrayList;
import java.util.List;

public final class CharNode {
    public final ArrayList<CharNode> children;
    public final char key;
    public final Object value;

    public CharNode(char c, List list, ArrayList<CharNode> arrayList) {
        this.key = c;
        this.value = list;
        this.children = arrayList;
        // Per char: the only child with that key, or null when none or several match.
        CharNode[] wildcardIndex = new CharNode[256];
        // For each char code 0 to 255 every child is scanned; once z is true, any later match sets
        // the slot back to null, so two or three children with the same key all leave null.
        // Children with keys above 255 get no slot.
        for (int i = 0; i < 256; i++) {
            CharNode charNode = null;
            boolean z = false;
            for (CharNode charNode2 : arrayList) {
                if (charNode2.key == i) {
                    if (z) {
                        charNode = null;
                    } else {
                        charNode = charNode2;
                        z = true;
                    }
                }
            }
            wildcardIndex[i] = charNode;
        }
    }
}
