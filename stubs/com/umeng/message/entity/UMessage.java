/* Stand-in for the Umeng push SDK (not served / cannot run here): a pushed message. Tests build one
 * with the no-arg constructor and fill the fields. */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public String title;
    public String text;
    public String ticker;
    public String custom;
    /** Page opened by openUrl. */
    public String url;
    /** Class name of the activity opened by openActivity. */
    public String activity;
    public Map<String, String> extra;
}
