// Stand-in for AMap's InputtipsQuery (AMap search is answered locally: its web service can't be reached).
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;

    /**
     * city is ignored in this stub, unlike AMap, which uses it to narrow the tips.
     */
    public InputtipsQuery(String keyword, String city) { this.keyword = keyword; }
}
