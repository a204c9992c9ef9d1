package com.j.everydaypodcast.presentation.fragment.dummy;

import java.util.ArrayList;
import java.util.List;

/**
 * Placeholder items for the Shop and Recommended screens, which have no data of their own yet.
 */
public class DummyContent {

    public static final List<DummyItem> ITEMS = new ArrayList<>();

    private static final int COUNT = 25;

    static {
        for (int i = 1; i <= COUNT; i++) {
            ITEMS.add(new DummyItem(String.valueOf(i), "Item " + i));
        }
    }

    public static class DummyItem {
        public final String id;
        public final String content;

        public DummyItem(String id, String content) {
            this.id = id;
            this.content = content;
        }

        /**
         * List adapters show this text.
         */
        @Override
        public String toString() {
            return content;
        }
    }
}
