/* Stand-in for the Alibaba Baichuan (Taobao) trade SDK (not served / cannot run here): a trade's outcome. */
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {

    public String payResult;
}
