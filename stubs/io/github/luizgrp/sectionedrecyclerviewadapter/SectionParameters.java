/*
 * Stand-in for the sectioned RecyclerView adapter library (not served here): a section's item and
 * header layouts, written from this app's callers.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

public class SectionParameters {
    public final int itemResourceId;
    public final int headerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int itemResourceId;
        private int headerResourceId;

        public Builder itemResourceId(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
