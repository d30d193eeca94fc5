// Stand-in for play-services-places' AutocompleteFilter (not served by any registry): the type
// filter and country the app restricts its queries to.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    final int typeFilter;
    final String country;

    AutocompleteFilter(int typeFilter, String country) {
        this.typeFilter = typeFilter;
        this.country = country;
    }

    public int getTypeFilter() {
        return typeFilter;
    }

    public static final class Builder {
        private int typeFilter;
        private String country;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter, country);
        }
    }
}
