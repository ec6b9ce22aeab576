/*
 * Stand-in for AMap's com.amap.api.services.help.InputtipsQuery: a keyword, the city it is
 * searched in, and whether the tips must lie in that city.
 */
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;
    final String city;
    boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
