/*
 * Models the ad list as parsed from JSON, one entry per ad with name, icon and link strings.
 */
package com.bramerel.frame.model;

import java.util.List;

/**
 * The app's own ads file: the ads to show, each a name, an icon url and the link it opens.
 */
public class AdsResponse {
    public List<Ad> ads;

    public static class Ad {
        public String name;
        public String icon;
        public String link;
    }
}
