package com.solnefen.daishu.bean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Alipay's result string "resultStatus={9000};result={...};memo={...}": 9000 paid, 8000 being
 * processed, 6001 cancelled by the user.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        Matcher m = Pattern.compile("resultStatus=\\{(.*?)\\}").matcher(rawResult);
        if (m.find()) {
            resultStatus = m.group(1);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
